package com.peldelia.common.l7e.impl.pirate;

import com.peldelia.common.l7e.impl.ImprimaturUtil;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javassist.bytecode.AttributeInfo;
import javassist.bytecode.ClassFile;
import javassist.bytecode.FieldInfo;

public class PirateValidate {
	
	public static boolean validateAll(){
		
		try {
			boolean as = PirateValidate.validate("");
			boolean cluster = PirateValidate.validate("");
			boolean concurrency = PirateValidate.validate("");
			boolean cpu = PirateValidate.validate("");
			boolean date = PirateValidate.validate("");
			boolean db = PirateValidate.validate("");
			boolean foundation = PirateValidate.validate("");
			boolean international = PirateValidate.validate("");
			boolean ip = PirateValidate.validate("");
			boolean managermodel = PirateValidate.validate("");
			boolean os = PirateValidate.validate("");
			boolean report = PirateValidate.validate("");
			boolean richweb = PirateValidate.validate("");
			boolean server = PirateValidate.validate("");
			boolean workflow = PirateValidate.validate("");
			boolean constant = PirateValidate.validate("");
			boolean startup = PirateValidate.validate("");
			boolean dynamic = PirateValidate.validate("");
			boolean distributed = PirateValidate.validate("");
			boolean scaAssembly = PirateValidate.validate("");
			boolean scaCaller = PirateValidate.validate("");
			boolean wsBinding = PirateValidate.validate("");
			boolean wsCaller = PirateValidate.validate("");
			boolean parser = PirateValidate.validate("");
			boolean parserUtil = PirateValidate.validate("");
			boolean util = PirateValidate.validate("");
			boolean impr = PirateValidate.validate("");
			boolean imprMgr = PirateValidate.validate("");

			
			if(as && cluster && concurrency && cpu &&
			   date && db && foundation&& 
			   international && ip && managermodel &&
			   os && report && richweb &&
			   server && workflow && constant &&
			   startup && dynamic && distributed &&
			   scaAssembly && scaCaller && wsBinding &&
			   wsCaller && parser && parserUtil &&
			   util && impr && imprMgr){
				return true;
			}else{
				return false;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static long getSeed(String encryptedName) throws Exception {
		Class<?> clz = Class.forName(ImprimaturUtil.decrypt(encryptedName));
		long result = PirateUtil.processClassSize(clz);
		return result;
	}
	
	public static boolean validate(String encryptedName) throws Exception{
		boolean attributeOk = false;
		boolean hasFirstField = false;
		boolean hasSecondField = false;
		boolean hasThirdField = false;
		Class<?> clz = Class.forName(ImprimaturUtil.decrypt(encryptedName));
		DataInputStream in =null;
		JarFile jarFile = null;
		
		String filePath = PirateUtil.getPathFromClass(clz);
		if(filePath.endsWith(".class")){		
			in =  new DataInputStream(new FileInputStream(filePath));
		}else if(filePath.endsWith(".jar")){
			jarFile = new JarFile(filePath);
			String uri = clz.getName().replace('.', '/');		
			uri +=".class";
			JarEntry jarEntry = jarFile.getJarEntry(uri);
			in =  new DataInputStream(jarFile.getInputStream(jarEntry));
		}		
		
		
			ClassFile classFile = new ClassFile(in);
			AttributeInfo attrInfo = classFile.getAttribute(ImprimaturUtil.decrypt(""));
			if(attrInfo != null){
				byte[] contents = attrInfo.get();
				if(contents.length == 4){
					if(contents[0] == (new Integer(ImprimaturUtil.decrypt("")).intValue()) &&
					   contents[1] == (new Integer(ImprimaturUtil.decrypt("")).intValue()) && 
					   contents[2] == (new Integer(ImprimaturUtil.decrypt("")).intValue()) &&
					   contents[3] == (new Integer(ImprimaturUtil.decrypt("")).intValue())){
						   
						attributeOk = true;
					}else{
						attributeOk = false;
					}
				
				}else{
					attributeOk = false;
				}
				
			}
			
			List<?> list = classFile.getFields();
			for(Object obj : list){				  
					if(ImprimaturUtil.decrypt("").equals(((FieldInfo)obj).getName())){
						hasFirstField = true;						
					}
								
					if(ImprimaturUtil.decrypt("").equals(((FieldInfo)obj).getName())){
						hasSecondField = true;				
					}
					
					if(ImprimaturUtil.decrypt("").equals(((FieldInfo)obj).getName())){
						hasThirdField = true;						
					}	
				
			}	
			
			if(in != null){
				in.close();
			}
			if(jarFile != null){
				jarFile.close();
			}
	
		if(attributeOk && hasFirstField && hasSecondField && hasThirdField){
			return true;
		}else{
			return false;
		}
		
	}
}

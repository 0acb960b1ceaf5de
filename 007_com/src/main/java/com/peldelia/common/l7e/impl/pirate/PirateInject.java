package com.peldelia.common.l7e.impl.pirate;

import com.peldelia.common.l7e.impl.ImprimaturUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javassist.bytecode.AttributeInfo;
import javassist.bytecode.ClassFile;
import javassist.bytecode.ConstPool;
import javassist.bytecode.FieldInfo;

public class PirateInject {

	/**
	 * Adds the marker fields and the marker attribute to the class file at the given path
	 * and writes the class file back in place.
	 */
	public static void processInject(String path) throws Exception {
		String fieldName = null;
		String desc = null;
		
		DataOutputStream os = null;
		DataInputStream in = null;
		String filePath =  path;
			
			try{		    
			    in =  new DataInputStream(new FileInputStream(filePath));
	
				ClassFile classFile = new ClassFile(in);
				
				ConstPool cp = classFile.getConstPool();
				
				if(fieldName != null && desc != null) {
					FieldInfo fieldInfo = new FieldInfo(cp, fieldName, desc);
					classFile.addField(fieldInfo);
				} else {			
					FieldInfo fieldInfo = new FieldInfo(cp, ImprimaturUtil.decrypt(""), ImprimaturUtil.decrypt(""));
					classFile.addField(fieldInfo);
					
					fieldInfo = new FieldInfo(cp, ImprimaturUtil.decrypt(""), ImprimaturUtil.decrypt(""));
					classFile.addField(fieldInfo);
					
					fieldInfo = new FieldInfo(cp, ImprimaturUtil.decrypt(""), ImprimaturUtil.decrypt(""));
					classFile.addField(fieldInfo);
					
					AttributeInfo attr = new AttributeInfo(cp, ImprimaturUtil.decrypt(""), new byte[]{41, 42, 43, 44});
					classFile.addAttribute(attr);
				}
				
				os = new DataOutputStream(new FileOutputStream(filePath));
				classFile.write(os);
				os.flush();				
			} catch(Exception e) {
				throw e;	
			} finally {
				if(os != null) {
					os.close();
				}
				if(in != null) {
					in.close();
				}
			}
	}
	public static void main(String[] args) throws Exception {

		for(int i=0;i<args.length;i++){
			processInject(args[i]);
			System.out.println("*** inject "+args[i]);
		}

		System.out.println("***inject all classes successfully***");

		boolean success = PirateValidate.validateAll();
		
		if(success){
			System.out.println("***verification ok***");
		}else{
			System.out.println("***verification failed***");
		}
	}
}

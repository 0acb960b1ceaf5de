/*
 * Converts objects to and from Java serialization bytes for EJB calls. Decoding uses an
 * ObjectInputStream that tries the default class lookup first and then a supplied class loader.
 * Both directions print the error and return a fallback value instead of throwing.
 */
package com.peldelia.ext.access.ejb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class EJBParamSerializeHelper {
	
	/**
	 * On any failure the original byte array is returned, so callers must check whether the result
	 * is still a byte[].
	 */
	public static Object resolveParamFromBytes(byte[] param,ClassLoader _appClassLoader){
		ByteArrayInputStream input = new ByteArrayInputStream(param);
		__ObjectInputStream oin = null;
		try{
			oin = new __ObjectInputStream(input,_appClassLoader);
			Object res = oin.readObject();
			return res;
		}
		catch(Throwable t){
			t.printStackTrace();
			return param;
		}
		finally{
			try{
				// If the stream constructor failed, oin is null; the resulting
				// NullPointerException is caught and ignored here.
				oin.close();
			}
			catch(Throwable t){
				
			}
			try {
				input.close();
			} catch (IOException e) {
				
			}
		}
	}
	
	/**
	 * Falls back to the given class loader when a class cannot be resolved by default.
	 */
	static class __ObjectInputStream extends ObjectInputStream {
		
		private ClassLoader classLoader = null;

		public __ObjectInputStream(InputStream in,ClassLoader classLoader)throws IOException {
			super(in);
			this.classLoader = classLoader;
		}
		
		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws ClassNotFoundException, IOException {
			try {
				return super.resolveClass(desc);
			} catch (ClassNotFoundException ce) {
				return Class.forName(desc.getName(), false, this.classLoader);
			}
		}
		
	}
	
	/**
	 * Returns null when writing fails, for example when the object graph holds a value that is not
	 * Serializable.
	 */
	public static byte[] input2Bytes(Object in){
		ByteArrayOutputStream bout = null;
		ObjectOutputStream oout = null;
		try{
			bout = new ByteArrayOutputStream();
			oout = new ObjectOutputStream(bout);
			oout.writeObject(in);
			byte[] bs = bout.toByteArray();
			return bs;
		}
		catch(Throwable t){
			t.printStackTrace();
			return null;
		}
		finally{
			try {
				bout.close();
			} catch (IOException e) {
				
			}
			try {
				oout.close();
			} catch (IOException e) {
				
			}
		}
	}

}

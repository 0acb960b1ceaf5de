/*
 * Prints each token of a classpath text file split on a fixed delimiter set, as a quick look at
 * its fields.
 */
package com.tortevan.cargotrans.edi.test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

public class StringTokeTest {
	/**
	 * Each character is its own delimiter, delimiters are not returned as tokens, and empty fields
	 * between adjacent delimiters produce no token.
	 */
	private static final String Delim=":+,?'";
	
	public static void main(String[] args) {
		try {
			String str = readToString("com/tortevan/cargotrans/edi/test/CONTRL - IFTMIN.TXT");
			StringTokenizer tokenizer = new StringTokenizer(str,Delim);
			while(tokenizer.hasMoreElements()){
				System.out.println(tokenizer.nextElement());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Reads the resource one byte at a time, then decodes the whole buffer with the platform
	 * default charset.
	 */
	private static String readToString(String pathName) throws Exception{
		InputStream is = StringTokeTest.class.getClassLoader().getResourceAsStream(pathName);
		try{
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int n;
			while((n=is.read())!=-1){
				os.write(n);
			}
			return new String(os.toByteArray());
		}finally{
			if (is!=null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

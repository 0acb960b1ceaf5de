/*
 * Encrypts and decrypts files, in-memory file content and strings with a symmetric cipher in ECB
 * mode with PKCS5 padding, and generates new keys. Each encrypt or decrypt method turns a null
 * algorithm into DES, then gets a ready Cipher from getCipher. getCipher loads the key through
 * loadKey, either from a serialized key file or, when no file name is given, from the built-in
 * DESKey bytes, and picks the provider from a system property. Strings are encrypted as UTF-8
 * bytes and carried as Base64 text. Public methods catch every Exception and report failure only
 * as false or null.
 */
package com.peldelia.ext.infra.security;

import com.peldelia.infra.security.impl.DESKey;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对字符串进行加密和解密
 */

public class Encdec {
	
    /**
     * 	默认提供者
     */
    private static String defaultProvider = "SunJCE"; 
    
    /**
     * Reads the provider name from a system property on every call, falling back to the current
     * value, and writes it back into the static field. Once a property value has been seen it
     * stays the default, even if the property is later cleared.
     */
    private static String getProvider(){
    	defaultProvider = System.getProperty("EOSCipherProvider", defaultProvider);
    	return defaultProvider;
    }    
    
    /**
     * 	加密文件
     * 	@param algorithm 算法
     * 	@param inFile	抽需要加密的文件
     * 	@param outFile	输出文件
     * 	@param keyFileName	制定密钥文件
     *	@return	加密成功或者失败
     */
    public boolean encryptFile(String algorithm, String inFile, String outFile, String keyFileName){
    	if ( algorithm == null ) algorithm = "DES";
    	
        try{
            Cipher cipher = getCipher(algorithm, keyFileName, Cipher.ENCRYPT_MODE);
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(inFile));
            CipherOutputStream out = new CipherOutputStream(
                                   new BufferedOutputStream(new FileOutputStream(
                                   outFile)), cipher);
            
            // Bytes are copied one at a time; the CipherOutputStream collects them into cipher
            // blocks as they arrive.
            int i = 0;
            while ((i = in.read())!= -1){
                out.write(i);
            }
            in.close();
            // Closing the cipher stream runs the final cipher step and writes the last padded
            // block, so output that is never closed lacks its tail. For example, under DES 13
            // input bytes become 16 output bytes and 16 become 24, because PKCS5 always adds 1 to
            // 8 bytes.
            out.close();
            return true;
        }
        catch (Exception ignore){
        	return false;
        }
    }
    
    /**
     * 	解密文件
     * 	@param algorithm 算法
     * 	@param inFile	抽需要解密的文件
     * 	@param outFile	输出文件
     * 	@param keyFileName	制定密钥文件
     *	@return	解密成功或者失败
     */
    public boolean decryptFile(String algorithm, String inFile, String outFile, String keyFileName){
    	if ( algorithm == null ) algorithm = "DES";
    	
        try {
            Cipher cipher = getCipher(algorithm, keyFileName, Cipher.DECRYPT_MODE);
            CipherInputStream in = new CipherInputStream(
                                   new BufferedInputStream(new FileInputStream(
                                   inFile)), cipher);
            BufferedOutputStream out = new BufferedOutputStream(
                                       new FileOutputStream(outFile));
            int i = 0;
            // Reading until -1 drives the cipher through its final block, so the bytes written out
            // are already stripped of padding.
            while ( (i = in.read())!= -1 ){
                out.write(i);
            }
            in.close();
            out.close();
            return true;
        }
        catch (Exception ignore){
            return false;
        }
    }
    
    
    /**
     * 	解密文件
     * 	@param algorithm 算法
     * 	@param inFile	抽需要解密的文件
     * 	@param keyFileName	制定密钥文件
     *	@return	解密成功的文件内容,否则返回null
     */
    public byte[] decryptFile(String algorithm, String inFile, String keyFileName){
    	// Unlike the overload that writes to a file, this one reads the whole file into memory and
    	// decrypts it in one doFinal call. The file length must be a multiple of the block size (8
    	// for DES) and the padding must check out, otherwise null is returned.
    	if ( algorithm == null ) algorithm = "DES";
    	try {
	    	FileInputStream fis = new FileInputStream( inFile );
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        int theByte = 0;
	        while((theByte = fis.read()) != -1)
	        {
	            baos.write(theByte);
	        }
	        fis.close();
	        byte[] fileBytes = baos.toByteArray();
	        baos.close();
	        
	        Cipher cipher = getCipher(algorithm, keyFileName, Cipher.DECRYPT_MODE);
	
	        byte[] plainText = cipher.doFinal(fileBytes);
	        
	        return plainText; 
    	}catch(Exception ignore) {
    		return null;
    	}
    }

    
    
    /**
     * 	加密
     * 	@param algorithm 算法
     * 	@param plaintext	明文
     * 	@param keyFileName	制定密钥文件
     *	@return	加密成功的密文,否则返回null
     */
    public String encrypt(String algorithm, String plaintext, String keyFileName){
    	if ( algorithm == null ) algorithm = "DES";
    	
        try{
            Cipher cipher = getCipher(algorithm, keyFileName, Cipher.ENCRYPT_MODE);
            
            // UTF-8 is used here and again in decrypt so the text round-trips. For example, 5
            // ASCII characters become 5 bytes, which pad to a single 8-byte DES block.
            byte[] b = plaintext.getBytes("UTF8");
            byte[] cipherByteArray = cipher.doFinal(b);
            BASE64Encoder encoder = new BASE64Encoder();
            String ciphertext = encoder.encode(cipherByteArray);
            return ciphertext;
        }
        catch (Exception ignore){
        	return null;
        }
    }
    
    /**
     * 	解密
     * 	@param algorithm 算法
     * 	@param ciphertext	密文
     * 	@param keyFileName	制定密钥文件
     *	@return	解密成功返回字符串内容,否则返回null
     */
    public String decrypt(String algorithm, String ciphertext, String keyFileName){
    	if ( algorithm == null ) algorithm = "DES";
        try {
            Cipher cipher = getCipher(algorithm, keyFileName, Cipher.DECRYPT_MODE);


        	/**
        	 * 	把密文字符串使用base64解码为Byte字节数组
        	 */
        	BASE64Decoder decoder = new BASE64Decoder();
        	byte[] decodebyte = decoder.decodeBuffer(ciphertext);
        	
        	byte[] plaintext = cipher.doFinal(decodebyte);
        	// The same charset as encrypt turns the decrypted bytes back into the original text.
        	return new String( plaintext, "UTF8");
        }
        catch (Exception ignore)  {
        	return null;
        }
    }
    
	/**
	 * With no key file, the key is DESKey.BYTES_KEY labelled with whatever algorithm name was
	 * passed, so its length must suit that algorithm or Cipher.init fails. With a key file, the
	 * file must hold one serialized SecretKey, the form generateKey writes. Failures are rethrown
	 * to the caller.
	 */
	private static SecretKey loadKey(String algorithm, String keyFileName) throws Exception{
    	
    	SecretKey key = null;
    	try{
		    if ( keyFileName == null ) {
		    	byte[] signedData = DESKey.BYTES_KEY;
		    	SecretKeySpec secrectKeySpec = new SecretKeySpec (signedData, algorithm);
		    	key = (SecretKey)secrectKeySpec;
		    }else{
		        ObjectInputStream keyFile = new ObjectInputStream(new FileInputStream( keyFileName ) );
			    key = (SecretKey)keyFile.readObject();
		        keyFile.close();
		    }
    	}catch(Exception e){
    		throw e;
    	}
        // A key file that deserializes to null stops here with an exception, so a null key never
        // reaches Cipher.init.
        if ( key != null ) return key;
        else throw new Exception("load secret key error.");
    }
	
	
    /**
     * 	产生密钥
     * 	@param algorithm 算法
     * 	@param strongth	密钥长度
     * 	@param keyFile	密钥文件路径
     *	@return	产生密钥成功或者失败
     */
	public boolean generateKey(String algorithm, int strongth, String keyFile){
		// strongth is the key size in bits given to KeyGenerator.init, for example 56 for DES or
		// 128 for AES. A null or unknown algorithm, or an unsupported size, makes a call throw,
		// and the method returns false.
		try{
		    KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
		    keyGenerator.init(strongth);
		    SecretKey secretKey = keyGenerator.generateKey();      
		    
		    BASE64Encoder encoder = new BASE64Encoder();
		    String key = encoder.encode(secretKey.getEncoded());
		    
		    // The Base64 source file is written before the key file, so if writing it fails, no
		    // key file is created.
		    createKeyFile(key);
		    
		    // The SecretKey object itself is serialized; this is the form loadKey reads back with
		    // readObject.
		    ObjectOutputStream objectoutputstream = new ObjectOutputStream(new FileOutputStream(keyFile));

		    objectoutputstream.writeObject(secretKey);
		    objectoutputstream.close();
	      	return true;
		}catch(Exception ignore){
			return false;
		}
	}
	
	/**
	 * Writes DESKey.java into the process's working directory, overwriting any earlier file, with
	 * the Base64 key as a string constant. Base64 text is ASCII, so the default charset used by
	 * getBytes does not change it.
	 */
	private void createKeyFile(String key) throws Exception{
		StringBuffer buf = new StringBuffer();
		
		buf.append("package com.peldelia.tp.common.crypto;\n");
		buf.append("public class DESKey\n");
		buf.append("{\n");
		buf.append("\tpublic static final String DESKEY = \"");
		buf.append(key);
		buf.append("\";\n");
		buf.append("}\n");
		
		
		FileOutputStream out = new FileOutputStream("DESKey.java");
		out.write(buf.toString().getBytes());
		out.flush();
		out.close();
	}
	
    /**
     * Builds a transformation such as DES/ECB/PKCS5Padding, so the algorithm name must work both
     * as a key algorithm and as the cipher name. ECB needs no IV, so the key alone initialises the
     * cipher for either mode. The key is loaded before the cipher is looked up.
     */
    private static Cipher getCipher(String algorithm, String keyFileName, int mode) throws Exception {
    	String spec = algorithm + "/ECB/PKCS5Padding";

        Cipher cipher = null;
        SecretKey key = loadKey( algorithm, keyFileName );
        
        cipher = Cipher.getInstance(spec, getProvider());
        cipher.init( mode, key );

        return cipher;
    }
    
}

/*
 * Exercises FtpClientBean against the server described by Config.getFtpConfig. main raises the
 * client's logger to Level.ALL and then uploads one classpath file from the test package.
 * listFileTest, which lists the remote folder and downloads one entry, is not called from main.
 */
package com.tortevan.cargotrans.edi.test;

import com.tortevan.cargotrans.edi.bean.EdiIntfFtpConfig;
import com.tortevan.cargotrans.edi.bean.FtpClientBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.net.ftp.FTPFile;

public class FtpTest {

	public static void main(String[] args) {
		Logger.getLogger(FtpClientBean.class.getName()).setLevel(Level.ALL);
		sendFileTest();
	}
	
	static void listFileTest(){
		EdiIntfFtpConfig config = Config.getFtpConfig();
		FtpClientBean client = new FtpClientBean();
		client.setFtpConfig(config);
		try {
			FTPFile[] files = client.getRemoteFilesInfo(null);
			for (FTPFile file : files) {
				System.out.println(String.format("%s - %s", file.getName(), file.getUser()));
				// Only the entry named sql.txt is downloaded, and its bytes are printed after
				// decoding with the platform default charset.
				if ("sql.txt".equals(file.getName())) {
					byte[] bytes = client.downloadFile(file.getName());
					System.out.println(new String(bytes));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs on success and on failure alike, so the connection is released either way.
			client.disConnect();
		}
	}
	
	static void sendFileTest(){
		EdiIntfFtpConfig config = Config.getFtpConfig();
		FtpClientBean senderService = new FtpClientBean();
		senderService.setFtpConfig(config);
		String fileName = "cargotransUAT.txt";
		InputStream is = FtpTest.class.getClassLoader().getResourceAsStream("com/tortevan/cargotrans/edi/test/"+fileName);
		try{
			senderService.uploadFile(fileName,is);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Disconnects before closing the local stream, and a failure while closing the stream
			// is printed rather than rethrown.
			senderService.disConnect();
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Wraps one Apache Commons Net FTPClient that is opened lazily from an EdiIntfFtpConfig and then
 * reused for listing, downloading, uploading and deleting files. Every public operation goes
 * through getFtpClient, which checks the cached connection with a NOOP and reconnects when it is
 * gone. Members that touch the connection are synchronized on the bean, so calls from several
 * threads run one after another. disConnect logs out and clears the cache, and the next operation
 * opens a fresh connection.
 */
package com.tortevan.cargotrans.edi.bean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP access for the EDI services. Connects on first use with the settings of ftpConfig, changes to
 * the remote folder, and keeps the connection until disConnect(). One call at a time uses it.
 */
public class FtpClientBean {
	protected final Log log = LogFactory.getLog(FtpClientBean.class);

	private EdiIntfFtpConfig ftpConfig;
	/**
	 * Null until the first successful connect and again after disConnect; only a logged-in client
	 * already set to the configured folder is stored here.
	 */
	private FTPClient ftpClient;

	public EdiIntfFtpConfig getFtpConfig() {
		return ftpConfig;
	}

	public void setFtpConfig(EdiIntfFtpConfig ftpConfig) {
		this.ftpConfig = ftpConfig;
	}

	protected synchronized FTPClient getFtpClient() throws IOException {
		if (ftpClient != null) {
			// a connection the server has dropped meanwhile (idle timeout) is opened again
			try {
				// The NOOP round trip notices a connection the server has closed; a false reply
				// and an IOException both lead to disConnect and a new login.
				if (ftpClient.isConnected() && ftpClient.sendNoOp()) {
					return ftpClient;
				}
			} catch (IOException e) {
				log.debug("reconnect: " + e);
			}
			disConnect();
		}
		if (ftpConfig == null) {
			throw new IllegalStateException("ftpConfig must not null!");
		}
		FTPClient client = new FTPClient();
		if (ftpConfig.getConnectTimeout() > 0) {
			// The setting is in seconds and the client takes milliseconds, so 30 becomes 30000.
			client.setConnectTimeout(ftpConfig.getConnectTimeout() * 1000);
		}
		log.debug("connect " + ftpConfig.getFtpServer() + ":" + ftpConfig.getFtpPort());
		client.connect(ftpConfig.getFtpServer(), ftpConfig.getFtpPort());
		// Any failure after connect disconnects this new client before rethrowing, so no
		// half-opened socket is left and ftpClient stays null.
		try {
			if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
				throw new IOException("FTP server refused connection: " + client.getReplyString());
			}
			if (!client.login(ftpConfig.getFtpAccount(), ftpConfig.getFtpPassword())) {
				throw new IOException("FTP login failed: " + client.getReplyString());
			}
			client.setFileType(ftpConfig.isBinaryTransfer() ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE);
			if (ftpConfig.isEnablePassiveMode()) {
				client.enterLocalPassiveMode();
			} else {
				client.enterLocalActiveMode();
			}
			String folder = ftpConfig.getRemoteFolder();
			// A null or empty folder keeps the login directory.
			if (folder != null && folder.length() > 0 && !client.changeWorkingDirectory(folder)) {
				throw new IOException("No remote folder " + folder + ": " + client.getReplyString());
			}
		} catch (IOException e) {
			client.disconnect();
			throw e;
		}
		ftpClient = client;
		return client;
	}

	/**
	 * Files of the given folder; null means the configured remote folder.
	 */
	public synchronized FTPFile[] getRemoteFilesInfo(String folder) throws IOException {
		FTPClient client = getFtpClient();
		return folder == null ? client.listFiles() : client.listFiles(folder);
	}

	public synchronized List<String> getRemoteFilesList(String folder) throws IOException {
		List<String> names = new ArrayList<String>();
		for (FTPFile file : getRemoteFilesInfo(folder)) {
			// Directories and other entries that are not plain files are left out.
			if (file.isFile()) {
				names.add(file.getName());
			}
		}
		return names;
	}

	public synchronized byte[] downloadFile(String fileName) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The whole file is buffered in memory; the ftpClient in the message is the connection
		// getFtpClient has just stored.
		if (!getFtpClient().retrieveFile(fileName, os)) {
			throw new IOException("Download " + fileName + " failed: " + ftpClient.getReplyString());
		}
		log.info("downloaded " + fileName + " (" + os.size() + " bytes)");
		return os.toByteArray();
	}

	public synchronized String downloadTextFile(String fileName) throws IOException {
		// Decodes the bytes with the platform default charset.
		return new String(downloadFile(fileName));
	}

	public synchronized void uploadFile(String fileName, InputStream is) throws IOException {
		if (!getFtpClient().storeFile(fileName, is)) {
			throw new IOException("Upload " + fileName + " failed: " + ftpClient.getReplyString());
		}
		log.info("uploaded " + fileName);
	}

	public synchronized void deleteFile(String fileName) throws IOException {
		if (!getFtpClient().deleteFile(fileName)) {
			throw new IOException("Delete " + fileName + " failed: " + ftpClient.getReplyString());
		}
		log.info("deleted " + fileName);
	}

	public synchronized void disConnect() {
		if (ftpClient == null) {
			return;
		}
		try {
			if (ftpClient.isConnected()) {
				ftpClient.logout();
				ftpClient.disconnect();
			}
		} catch (IOException e) {
			log.warn("disconnect failed", e);
		}
		// Cleared even when logout or disconnect failed, so the next call connects again.
		ftpClient = null;
	}
}

/*
 * Holds the FTP settings that FtpClientBean reads each time it opens a connection; the bean has no
 * logic beyond its defaults.
 */
package com.tortevan.cargotrans.edi.bean;

/**
 * FTP connection settings of one EDI interface: server, account, remote folder and transfer mode.
 * The connect timeout is in seconds.
 */
public class EdiIntfFtpConfig {
	private String ftpServer;
	/**
	 * Defaults to the standard FTP control port.
	 */
	private int ftpPort = 21;
	private String ftpAccount;
	private String ftpPassword;
	private String remoteFolder;
	/**
	 * Binary transfer and passive mode stay on unless set otherwise; FtpClientBean chooses the
	 * file type and the local data connection mode from these two flags.
	 */
	private boolean binaryTransfer = true;
	private boolean enablePassiveMode = true;
	/**
	 * Zero, the default, leaves the FTP client's own connect timeout in place, since FtpClientBean
	 * applies this value only when it is above zero.
	 */
	private int connectTimeout;

	public String getFtpServer() {
		return ftpServer;
	}

	public void setFtpServer(String ftpServer) {
		this.ftpServer = ftpServer;
	}

	public int getFtpPort() {
		return ftpPort;
	}

	public void setFtpPort(int ftpPort) {
		this.ftpPort = ftpPort;
	}

	public String getFtpAccount() {
		return ftpAccount;
	}

	public void setFtpAccount(String ftpAccount) {
		this.ftpAccount = ftpAccount;
	}

	public String getFtpPassword() {
		return ftpPassword;
	}

	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}

	public String getRemoteFolder() {
		return remoteFolder;
	}

	public void setRemoteFolder(String remoteFolder) {
		this.remoteFolder = remoteFolder;
	}

	public boolean isBinaryTransfer() {
		return binaryTransfer;
	}

	public void setBinaryTransfer(boolean binaryTransfer) {
		this.binaryTransfer = binaryTransfer;
	}

	public boolean isEnablePassiveMode() {
		return enablePassiveMode;
	}

	public void setEnablePassiveMode(boolean enablePassiveMode) {
		this.enablePassiveMode = enablePassiveMode;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
}

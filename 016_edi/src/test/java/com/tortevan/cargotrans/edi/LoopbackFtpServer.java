/*
 * Starts an embedded FTP server for tests and manual runs and publishes its address and login as
 * system properties. The constructor prepares the home folders, picks a port, registers the single
 * user and starts listening before it sets those properties, so a context built afterwards finds a
 * running server. stop() ends the server; main wraps another program's main between start and
 * stop.
 */
package com.tortevan.cargotrans.edi;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Apache MINA FtpServer on a free loopback port with one account (edi/edi) whose home holds the
 * folders inbound/ and outbound/. It sets the system properties edi.ftp.* that Config and
 * edi-context.xml read. main(className, args...) runs that program's main against it.
 */
public class LoopbackFtpServer {
	public final File home;
	public final int port;
	private final FtpServer server;

	public LoopbackFtpServer(File home) throws Exception {
		this.home = home;
		new File(home, "inbound").mkdirs();
		new File(home, "outbound").mkdirs();
		// Binding port 0 lets the operating system choose a free port; the probe socket is closed
		// so the FTP listener can take that port.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		// The user file sits beside the home folder, not inside it, so it never shows in FTP
		// listings; it is created empty for the user manager to save into.
		File userFile = new File(home.getParentFile(), home.getName() + "-users.properties");
		userFile.createNewFile();
		users.setFile(userFile);
		// Passwords are kept as clear text in that file.
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName("edi");
		user.setPassword("edi");
		user.setHomeDirectory(home.getAbsolutePath());
		// WritePermission lets the account upload and delete files.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		userManager.save(user);
		factory.setUserManager(userManager);
		server = factory.createServer();
		server.start();

		System.setProperty("edi.ftp.server", "127.0.0.1");
		System.setProperty("edi.ftp.port", String.valueOf(port));
		System.setProperty("edi.ftp.account", "edi");
		System.setProperty("edi.ftp.password", "edi");
	}

	public void stop() {
		server.stop();
	}

	public static void main(String[] args) throws Exception {
		LoopbackFtpServer ftp = new LoopbackFtpServer(new File("target/ftp-home"));
		System.out.println("FTP server on 127.0.0.1:" + ftp.port + ", home " + ftp.home.getAbsolutePath());
		try {
			// args[0] names the class; with no arguments this throws
			// ArrayIndexOutOfBoundsException, and the finally block still stops the server.
			Method main = Class.forName(args[0]).getMethod("main", String[].class);
			// The cast passes the remaining arguments as the single String[] argument instead of
			// spreading them as varargs.
			main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
			for (String folder : new String[] { "inbound", "outbound" }) {
				System.out.println(folder + "/ now holds " + Arrays.toString(new File(ftp.home, folder).list()));
			}
		} finally {
			ftp.stop();
		}
	}
}

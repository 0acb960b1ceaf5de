/*
 * Runs each sample main program of the test package and checks what it prints or, for the FTP
 * sample, what it uploads. The output helper swaps System.out for an in-memory stream around one
 * run and puts the old stream back in a finally block, so later tests print to the real console
 * even when a program throws. The FTP test starts a loopback FTP server in a fresh temporary
 * directory, runs the uploader against it, stops the server and then reads the uploaded file from
 * the server's home directory.
 */
package com.tortevan.cargotrans.edi;

import static org.junit.Assert.*;

import com.tortevan.cargotrans.edi.test.EdiReadTest;
import com.tortevan.cargotrans.edi.test.FtpTest;
import com.tortevan.cargotrans.edi.test.GStringTemplateTest;
import com.tortevan.cargotrans.edi.test.StoredProcedureTest;
import com.tortevan.cargotrans.edi.test.StringTokeTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The main programs of the test package, run as their users run them.
 */
public class MainProgramsTest {

	/**
	 * A main call that may throw checked exceptions, so each test can pass a lambda around
	 * main(...) where a Runnable would not compile.
	 */
	interface Program {
		void run() throws Exception;
	}

	private static String output(Program program) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			program.run();
		} finally {
			System.setOut(old);
		}
		return buffer.toString();
	}

	@Test
	public void ftpTestUploadsTheSampleFile() throws Exception {
		// The server must be listening before FtpTest.main runs, and it is stopped in the finally
		// block even when the upload throws.
		LoopbackFtpServer ftp = new LoopbackFtpServer(Files.createTempDirectory("edi-ftp").toFile());
		try {
			FtpTest.main(new String[0]);
		} finally {
			ftp.stop();
		}
		// The uploaded file must begin with the EDIFACT UNA service string advice.
		assertTrue(new String(Files.readAllBytes(new File(ftp.home, "inbound/cargotransUAT.txt").toPath())).startsWith("UNA:+.? '"));
	}

	@Test
	public void storedProcedureTestPrintsTheOutValue() throws Exception {
		assertTrue(output(() -> StoredProcedureTest.main(new String[0])).contains("count=3"));
	}

	@Test
	public void ediReadTestPrintsTheResultSet() throws Exception {
		assertTrue(output(() -> EdiReadTest.main(new String[0])).contains("#result-set-1=[{USER_ID=1, NOTE=IFTMIN sent}"));
	}

	@Test
	public void gStringTemplateTestRendersTheTemplate() throws Exception {
		String html = output(() -> GStringTemplateTest.main());
		// The rendered HTML is the failure message, so a failing run shows the whole output.
		assertTrue(html, html.contains("Dear jane smith,") && html.contains("<li>city: GUANG ZHOU</li>"));
	}

	@Test
	public void stringTokeTestSplitsTheSample() throws Exception {
		assertTrue(output(() -> StringTokeTest.main(new String[0])).contains("UCI\n7\nCARGOTRANS"));
	}
}

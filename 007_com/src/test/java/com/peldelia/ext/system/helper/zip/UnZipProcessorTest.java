/*
 * Checks UnZipProcessor, a thread given its entries and target paths by push before start. It
 * writes each entry and then closes the ZipFile it was made with. A second processor sharing that
 * ZipFile must still be able to finish its own extraction.
 */
package com.peldelia.ext.system.helper.zip;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** The unzip worker thread writes every pushed entry, then closes the shared zip. */
public class UnZipProcessorTest {
	@Test
	public void extractsPushedEntries() throws Exception {
		File root = Files.createTempDirectory("uzp").toFile();
		File zipFile = new File(root, "a.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		out.putNextEntry(new ZipEntry("one.txt"));
		out.write("1".getBytes());
		out.putNextEntry(new ZipEntry("two.txt"));
		out.write("22".getBytes());
		out.close();
		ZipFile zip = new ZipFile(zipFile);
		UnZipProcessor processor = new UnZipProcessor(zip);
		processor.push(zip.getEntry("one.txt"), new File(root, "one.txt").getPath());
		processor.push(zip.getEntry("two.txt"), new File(root, "two.txt").getPath());
		processor.start();
		processor.join();
		assertEquals(1, new File(root, "one.txt").length());
		assertEquals(2, new File(root, "two.txt").length());
		// ZipFile.getEntry throws IllegalStateException once the zip is closed, which is how the
		// worker's close is detected.
		try {
			zip.getEntry("one.txt");
			fail("the zip stays open");
		} catch (IllegalStateException closed) {
			// closed by the worker once no task is left
		}
	}

	@Test(timeout = 20000)
	public void zipStaysOpenWhileAnotherProcessorExtracts() throws Exception {
		File root = Files.createTempDirectory("uzp").toFile();
		File zipFile = new File(root, "b.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		out.putNextEntry(new ZipEntry("slow.txt"));
		out.write(new byte[100000]);
		out.putNextEntry(new ZipEntry("fast.txt"));
		out.write("3".getBytes());
		out.close();
		// the slow entry goes to a pipe, so its processor waits until the fast one has finished
		File pipe = new File(root, "slow.pipe");
		// Needs a Unix-like system with mkfifo; opening a FIFO for writing blocks until a reader
		// opens it.
		assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
		ZipFile zip = new ZipFile(zipFile);
		UnZipProcessor slow = new UnZipProcessor(zip);
		slow.push(zip.getEntry("slow.txt"), pipe.getPath());
		UnZipProcessor fast = new UnZipProcessor(zip);
		fast.push(zip.getEntry("fast.txt"), new File(root, "fast.txt").getPath());
		slow.start();
		// Polling slow's stack until it is blocked opening the FIFO makes fast run and finish
		// while slow is still mid-extraction.
		while (!java.util.Arrays.toString(slow.getStackTrace()).contains("FileOutputStream.open")) {
			Thread.sleep(10);
		}
		fast.start();
		fast.join();
		// Reading the pipe releases slow; getting all 100000 bytes shows the shared zip stayed
		// open after fast had finished.
		assertEquals(100000, Files.readAllBytes(pipe.toPath()).length);
		slow.join();
		assertEquals(1, new File(root, "fast.txt").length());
	}
}

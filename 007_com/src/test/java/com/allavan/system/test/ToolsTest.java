/*
 * Exercises command-line mains and helpers: ProductInfo and SupportInfo output, EOSZipper zipping,
 * appending and unzipping, FileSystemManager copying, and the include filters for files and zip
 * entries. ProductInfo's main, which prints, is run through runMain, which captures System.out
 * into a buffer and restores the original stream even when the main throws. Test data is written
 * into fresh temporary folders with ServerHome.write, so the tests share no files.
 */
package com.allavan.system.test;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.allavan.system.ProductInfo;
import com.peldelia.ext.system.config.SupportInfo;
import com.peldelia.ext.system.helper.zip.EOSZipper;
import com.peldelia.ext.system.helper.zip.FileIncludeFilter;
import com.peldelia.ext.system.helper.zip.FileSystemManager;
import com.peldelia.ext.system.helper.zip.ZipEntryIncludeFilter;

/** Product information, supported databases, zip and files. */
public class ToolsTest {

	/**
	 * System.out is swapped only while main runs; the finally restores it, otherwise a failing
	 * main would leave later output going into the buffer. toString decodes the captured bytes
	 * with the platform charset.
	 */
	private static String runMain(Runnable main) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	public void productInfoMainPrintsProductAndComponents() throws Exception {
		final File version = new File(Files.createTempDirectory("ver").toFile(), "version");
		ServerHome.write(new File(version, "version.properties"),
				"product.family=Backend\nname=core\nversion=6.0.1\nbuild.date=2026-01-02 03:04\nextra=x\n");
		ServerHome.write(new File(version, "component/web.properties"), "name=web\nversion=1.2\nbuild.date=bad\n");
		String out = runMain(new Runnable() {
			public void run() {
				ProductInfo.main(new String[] { version.getPath() });
			}
		});
		assertTrue(out, out.contains("version=6.0.1") && out.contains("build.date=2026-01-02 03:04"));
		assertTrue(out, out.contains("extra=x") && out.contains("#Component web") && out.contains("version=1.2"));
		// a malformed component date is left empty instead of failing the whole file
		assertNull(ProductInfo.parse(version).getComponentInfo("web").getBuildDate());
		// A folder with no version.properties still yields a result, just with a null name, rather
		// than an exception.
		assertNull(ProductInfo.parse(new File(version, "missing")).getName());
	}

	@Test
	public void supportInfoMainWritesDataThatIsReadBack() throws Exception {
		SupportInfo.main(new String[0]);
		SupportInfo info = SupportInfo.getInstance();
		// The data written by main and read back by getInstance lists six databases; Oracle
		// accepts 10.x but not 11.x, and Postgres rejects 10.x.
		assertEquals(6, info.getSupportedDBInfos().length);
		assertTrue(info.isSupportedDBVersion("Oracle", "10.x"));
		assertFalse(info.isSupportedDBVersion("Oracle", "11.x"));
		assertFalse(info.isSupportedDBVersion("Postgres", "10.x"));
		assertNotNull(info.getSupportedDBInfo("MySql").getSupportedDriver("MySQL Driver(Type4)"));
	}

	@Test
	public void zipAppendAndUnzip() throws Exception {
		File root = Files.createTempDirectory("zip").toFile();
		File data = new File(root, "data");
		ServerHome.write(new File(data, "A.class"), "a");
		ServerHome.write(new File(data, "top.xml"), "<x/>");
		ServerHome.write(new File(data, "sub/in.xml"), "<y/>");
		final File zip = new File(root, "out/data.zip");
		EOSZipper.main(new String[] { data.getPath(), zip.getPath() });
		ZipFile z = new ZipFile(zip);
		assertNotNull(z.getEntry("A.class"));
		assertNotNull(z.getEntry("top.xml"));
		assertNull(z.getEntry("sub/in.xml"));
		z.close();
		// append replaces an entry of the same name and keeps the others
		ServerHome.write(new File(data, "top.xml"), "<changed/>");
		// Only xml files under sub are added here, so top.xml in the archive keeps <x/> although
		// the file on disk now reads <changed/>, and sub/in.xml joins the existing entries.
		EOSZipper.zip(data.getPath(), zip.getPath(), new FileIncludeFilter(data, "sub", "*.xml"), null, true);
		File out = new File(EOSZipper.unZip(zip.getPath(), new File(root, "un").getPath(), true));
		assertEquals("<x/>", ServerHome.read(new File(out, "top.xml")));
		assertEquals("<y/>", ServerHome.read(new File(out, "sub/in.xml")));
		assertTrue(new File(out, "A.class").isFile());

		FileSystemManager.main(new String[] { data.getPath(), new File(root, "copy").getPath() });
		assertFalse(new File(root, "copy/top.xml").exists());
	}

	@Test
	public void unzipRefusesEntriesOutsideTheTarget() throws Exception {
		File root = Files.createTempDirectory("slip").toFile();
		File zip = new File(root, "evil.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// An entry named ../escaped.txt would resolve beside the target folder t; unZip must skip
		// it while still extracting the ordinary entry that follows.
		out.putNextEntry(new ZipEntry("../escaped.txt"));
		out.write(1);
		out.putNextEntry(new ZipEntry("ok/in.txt"));
		out.write(2);
		out.close();
		String dir = EOSZipper.unZip(zip.getPath(), new File(root, "t").getPath(), false);
		assertFalse(new File(root, "escaped.txt").exists());
		assertTrue(new File(dir, "ok/in.txt").isFile());
	}

	@Test
	public void dirPatternsMatchWholeFolderNames() throws Exception {
		File base = Files.createTempDirectory("flt").toFile();
		File x = ServerHome.write(new File(base, "x/a.txt"), "");
		File xy = ServerHome.write(new File(base, "x/y/b.txt"), "");
		File xyz = ServerHome.write(new File(base, "xyz/c.txt"), "");
		FileIncludeFilter filter = new FileIncludeFilter(base, "x/*", "*.txt");
		assertTrue(filter.accept(x));
		assertTrue(filter.accept(xy));
		assertFalse(filter.accept(xyz));
		ZipEntryIncludeFilter entries = new ZipEntryIncludeFilter("x/*", "*.txt");
		assertTrue(entries.accept(null, "x/y/b.txt"));
		assertFalse(entries.accept(null, "xyz/c.txt"));
		// processPath collapses repeated slashes and ends the result with one, so a///b becomes
		// a/b/.
		assertEquals("a/b/", FileSystemManager.processPath("a///b"));
	}
}

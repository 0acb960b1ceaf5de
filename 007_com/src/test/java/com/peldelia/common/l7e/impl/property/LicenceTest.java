/*
 * Tests the licence checks from start-up down to single rules. licence builds a licence XML with a
 * fixed set of elements, letting each test choose only the expiry date and the sign attribute.
 * Start-up, the start-up listener and LicenseManager.updateLicense refuse the unsigned files,
 * after which the ImprimaturMgr queries tested report no right; the rules themselves are checked
 * on the parsed Imprimatur. The @After hook clears ImprimaturMgr so state loaded by one test does
 * not leak into the next.
 */
package com.peldelia.common.l7e.impl.property;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javassist.bytecode.ClassFile;

import org.junit.After;
import org.junit.Test;

import com.allavan.system.license.LicenseModel;
import com.allavan.system.test.ServerHome;
import com.peldelia.common.l7e.impl.ImprimaturParserUtil;
import com.peldelia.common.l7e.impl.ImprimaturUtil;
import com.peldelia.common.l7e.impl.pirate.PirateInject;
import com.peldelia.common.l7e.impl.pirate.PirateValidate;
import com.peldelia.ext.common.l7e.ConcurrencyManager;
import com.peldelia.ext.common.l7e.Constant;
import com.peldelia.ext.common.l7e.Imprimatur;
import com.peldelia.ext.common.l7e.ImprimaturMgr;
import com.peldelia.ext.common.l7e.ImprimaturStartUp;
import com.peldelia.ext.common.l7e.ImprimaturStartUpListener;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturException;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturRuntimeException;
import com.peldelia.system.impl.license.LicenseManager;

/**
 * No licence can be signed here, so every check refuses; the rules behind the
 * signature are reached directly.
 */
public class LicenceTest {
	/**
	 * Expiry is written as yyyy-MM-dd; the limits checked below are cluster 2, concurrency 3, app
	 * servers other and tomcat, and languages zh,en.
	 */
	static String licence(String expiry, String sign) {
		return "<license-group format=\"1.0\" productFamily=\"Peldelia EOS\" release=\"6.0\" embed=\"false\">"
				+ "<license edition=\"standard\" licensee=\"Test Co\" sign=\"" + sign + "\">"
				+ "<license-element key=\"cpus\" value=\"unlimited\"/><license-element key=\"as\" value=\"other,tomcat\"/>"
				+ "<license-element key=\"os\" value=\"linux,windows\"/><license-element key=\"expiration\" value=\"" + expiry + "\"/>"
				+ "<license-element key=\"ip\" value=\"unlimited\"/><license-element key=\"cluster\" value=\"2\"/>"
				+ "<license-element key=\"concurrency\" value=\"3\"/><license-element key=\"international\" value=\"zh,en\"/>"
				+ "<license-element key=\"wsCaller\" value=\"true\"><license-element-component key=\"soap\" value=\"true\"/></license-element>"
				+ "</license></license-group>";
	}

	@After
	public void clear() {
		ImprimaturMgr.clearImprimatur();
	}

	@Test
	public void startUpRefusesAnUnsignedLicence() throws Exception {
		File file = ServerHome.write(new File(Files.createTempDirectory("lic").toFile(), "license.xml"),
				licence("2099-01-01", "AAAA"));
		try {
			ImprimaturStartUp.start(file.getPath());
			fail("an unsigned licence must be refused");
		} catch (EOSImprimaturException e) {
			assertTrue(e.getMessage().contains("signature"));
		}
		try {
			ImprimaturStartUpListener.getInstance().start();
			fail("the start-up listener refuses too");
		} catch (EOSImprimaturException e) {
			assertTrue(e.getMessage().contains("signature"));
		}
		// After the refused starts no licence is in force, so component checks, including the
		// sub-component form wsCaller:soap, fail and no language is authorized.
		assertFalse(ImprimaturMgr.checkComponent("wsCaller"));
		assertFalse(ImprimaturMgr.checkComponent("concurrency", "1"));
		assertFalse(ImprimaturMgr.checkComponent("wsCaller:soap"));
		assertNull(ImprimaturMgr.getAuthorizedLanguage());
	}

	@Test
	public void rulesBehindTheSignature() throws Exception {
		File file = ServerHome.write(new File(Files.createTempDirectory("lic").toFile(), "license.xml"),
				licence("2030-06-30", ""));
		Map<String, Imprimatur> map = ImprimaturParserUtil.parseImprimaturFile(file.getPath());
		Imprimatur imprimatur = map.get("standard");
		assertEquals("Test Co", imprimatur.getLicensee());
		// Parsing does not verify the signature, so the rules can be checked on an unverified
		// licence; the map is keyed by edition.
		assertFalse(imprimatur.isVerified());
		ImprimaturConcurrency concurrency = (ImprimaturConcurrency) imprimatur.getProperty("concurrency");
		assertEquals(3, concurrency.getCocurrentyCount());
		// check compares with the licensed count 3, so 3 passes and 4 fails; validate returns
		// false even for 1 on this unsigned licence.
		assertTrue(concurrency.check("3"));
		assertFalse(concurrency.check("4"));
		assertFalse(concurrency.validate("1"));
		AbstractImprimaturProperty date = (AbstractImprimaturProperty) imprimatur.getProperty("expiration");
		// The expiry day itself still passes and the day after fails, so the limit is inclusive.
		assertTrue(date.check("2030-06-30"));
		assertFalse(date.check("2030-07-01"));
		assertTrue(((AbstractImprimaturProperty) imprimatur.getProperty("as")).check("tomcat"));
		assertFalse(((AbstractImprimaturProperty) imprimatur.getProperty("as")).check("weblogic"));
		assertTrue(((AbstractImprimaturProperty) imprimatur.getProperty("cluster")).check("2"));
		assertFalse(((AbstractImprimaturProperty) imprimatur.getProperty("cluster")).check("3"));
		assertEquals("zh,en", ((ImprimaturInternational) imprimatur.getProperty("international")).getAuthorizedLanguage());
		// A component element such as soap under wsCaller is reached through getComps and passes
		// check with a null value.
		assertTrue(((AbstractImprimaturProperty) imprimatur.getProperty("wsCaller").getComps().get("soap")).check(null));

		// the install model reads the expiry without needing the signature
		String days = ImprimaturMgr.getInstallModel(file.getPath()).getExpireDay();
		// getExpireDay is a day count as text, positive for an expiry in the future.
		assertTrue(days, Integer.parseInt(days) > 0);
		// Three days in the past, formatted like the licence, makes the count negative, so the
		// text starts with a minus sign.
		String past = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 3L * 86400000));
		ServerHome.write(file, licence(past, ""));
		assertTrue(ImprimaturMgr.getInstallModel(file.getPath()).getExpireDay().startsWith("-"));

		try {
			ImprimaturUtil.decrypt(Constant.IMPRIMATUR_SIGN_ERROR);
			fail("hidden strings stay hidden");
		} catch (EOSImprimaturRuntimeException e) {
			// refused
		}
	}

	@Test
	public void licenceManagerKeepsTheLicenceInForceUnlessSigned() throws Exception {
		File home = ServerHome.create(2, 0);
		File current = ServerHome.write(new File(home, "license.xml"), licence("2099-01-01", ""));
		File candidate = ServerHome.write(new File(home, "new.xml"), licence("2099-12-31", "AAAA"));
		try {
			// The candidate carries a sign value but is refused, and the current licence.xml must
			// keep its 2099-01-01 expiry afterwards.
			LicenseManager.updateLicense(candidate.getPath());
			fail();
		} catch (EOSImprimaturException e) {
			// refused: not signed by the vendor
		}
		assertTrue(ServerHome.read(current).contains("2099-01-01"));
		// listLicenses still finds the one unsigned licence in the home and reports it invalid,
		// with its licensee read from the file.
		LicenseModel[] models = LicenseManager.listLicenses();
		assertEquals(1, models.length);
		assertFalse(models[0].isValid());
		assertEquals("Test Co", models[0].getLicensee());
		assertTrue(LicenseManager.viewLicense("license.xml").contains("license-group"));
		try {
			// A name that climbs out of the licence folder raises a RuntimeException instead of
			// returning a path.
			LicenseManager.getLicenseFilePath("../new.xml");
			fail();
		} catch (RuntimeException e) {
			// only licence files are reachable
		}
	}

	@Test
	public void concurrencyManagerCountsRunningRequests() {
		ConcurrencyManager manager = ConcurrencyManager.getInstance("app");
		// Counting is per key: t1 twice and t2 once give 2, and a single exit of t1 leaves 1, so a
		// repeated entry for a key adds nothing.
		manager.entry("t1");
		manager.entry("t2");
		manager.entry("t1");
		assertEquals(2, manager.getConcurrencyCount());
		manager.exit("t1");
		// getInstance returns the same manager for the same name, and a manager under another name
		// starts at zero.
		assertEquals(1, ConcurrencyManager.getInstance("app").getConcurrencyCount());
		assertEquals(0, ConcurrencyManager.getInstance("other").getConcurrencyCount());
	}

	@Test
	public void pirateMarksNeedTheHiddenNamesAndValidationFailsClosed() throws Exception {
		File original = new File(ConcurrencyManager.class.getResource("ConcurrencyManager.class").toURI());
		File copy = new File(Files.createTempDirectory("pirate").toFile(), "ConcurrencyManager.class");
		// The copy is injected instead of the class on the classpath; before holds its bytes to
		// show that the failed injection left the file unchanged.
		Files.copy(original.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		byte[] before = Files.readAllBytes(copy.toPath());
		try {
			// the mark names are hidden strings that are not in this code base, so the three
			// marks cannot be told apart and the class is left as it was
			PirateInject.main(new String[] { copy.getPath() });
			fail();
		} catch (javassist.bytecode.DuplicateMemberException e) {
			assertArrayEquals(before, Files.readAllBytes(copy.toPath()));
		}
		ClassFile classFile = new ClassFile(new java.io.DataInputStream(new java.io.ByteArrayInputStream(before)));
		assertNull(classFile.getAttribute(""));
		assertFalse(PirateValidate.validateAll());
		assertFalse(ImprimaturMgr.validatePirate());
	}
}

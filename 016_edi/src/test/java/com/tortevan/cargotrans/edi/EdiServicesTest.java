/*
 * Runs the EDI services from edi-context.xml end to end against a LoopbackFtpServer in a temporary
 * folder. The FTP server starts first because it sets the edi.ftp.* system properties the context
 * reads, and the inbound poll interval is shortened so a reply is seen within seconds. The tests
 * share one context and one server, and each uses its own booking number so one test's history
 * rows never match another's lookups.
 */
package com.tortevan.cargotrans.edi;

import static org.junit.Assert.*;

import com.tortevan.cargotrans.edi.bean.ProcedureBean;
import com.tortevan.cargotrans.edi.model.EdiIntfHisModel;
import com.tortevan.cargotrans.edi.service.EdiIntfManager;
import com.tortevan.cargotrans.edi.service.EdiOutboundService;
import com.tortevan.cargotrans.edi.utils.Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The services as edi-context.xml wires them, against a loopback FTP server: outbound writes and
 * uploads a booking, the inbound poll picks up the CONTRL reply to it.
 */
public class EdiServicesTest {
	private static LoopbackFtpServer ftp;
	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void start() throws Exception {
		ftp = new LoopbackFtpServer(Files.createTempDirectory("edi-ftp").toFile());
		// Set before the context is built, so the 200 ms poll interval applies from the start.
		System.setProperty("edi.inbound.pollMillis", "200");
		context = new ClassPathXmlApplicationContext("com/tortevan/cargotrans/edi/config/edi-context.xml");
	}

	@AfterClass
	public static void stop() {
		// The context closes first so the poll stops before its FTP server goes away.
		context.close();
		ftp.stop();
	}

	private static Map<String, String> booking(String no) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("bookingNo", no);
		param.put("pol", "CNSHA");
		param.put("pod", "NLRTM");
		// The + in goods has to reach the message escaped with the release character.
		param.put("goods", "Shoes+bags");
		return param;
	}

	@Test
	public void outboundBookingThenInboundReply() throws Exception {
		EdiOutboundService outbound = context.getBean(EdiOutboundService.class);
		EdiIntfManager manager = context.getBean(EdiIntfManager.class);
		outbound.process("IFTMIN_BOOKING", booking("BK1"));

		// The newest history row for BK1 names the file, the sender and the exact content
		// uploaded.
		EdiIntfHisModel his = manager.getHisModel("BK1", "IFTMIN_BOOKING");
		assertEquals("IFTMIN_BK1.txt", his.getEdiName());
		assertEquals("CARGOTRANS", his.getEdiSender());
		String sent = new String(Files.readAllBytes(new File(ftp.home, "outbound/IFTMIN_BK1.txt").toPath()), StandardCharsets.UTF_8);
		assertEquals(his.getEdiContent(), sent);
		// The interchange control reference in UNZ is the history id, which the reply's UCI
		// segment carries back below.
		assertTrue(sent, sent.contains("FTX+AAA+++Shoes?+bags'") && sent.contains("UNZ+1+" + his.getHisId() + "'"));

		// a reply to that interchange, with an upper-case suffix, and a file the poll must leave alone
		File inbound = new File(ftp.home, "inbound");
		Files.write(new File(inbound, "notes.xml").toPath(), "x".getBytes());
		String reply = "UNA:+.? '\nUNB+UNOC:3+INTTRA+CARGOTRANS+261212:1300+9'\nUNH+1+CONTRL:D:3:UN'\nUCI+"
			+ his.getHisId() + "+CARGOTRANS+INTTRA+7'\nUNT+3+1'\nUNZ+1+9'\n";
		// Writing under a temporary name and renaming into inbound/ keeps the poll from picking up
		// a half-written file.
		File tmp = new File(ftp.home, "reply.tmp");
		Files.write(tmp.toPath(), reply.getBytes());
		File remote = new File(inbound, "CONTRL - IFTMIN.TXT");
		assertTrue(tmp.renameTo(remote));
		// Waits up to 100 times 100 ms, ten seconds, for the poll to delete the file.
		for (int i = 0; i < 100 && remote.exists(); i++) {
			Thread.sleep(100);
		}
		assertFalse("the poll deletes the handled file", remote.exists());
		assertTrue(new File(inbound, "notes.xml").exists());
		// The reply is linked to BK1 through the history id it carries and stored verbatim under
		// interface CONTRL.
		EdiIntfHisModel contrl = manager.getHisModel("BK1", "CONTRL");
		assertEquals("CONTRL - IFTMIN.TXT", contrl.getEdiName());
		assertEquals(reply, contrl.getEdiContent());
	}

	@Test
	public void noSendKeepsHistoryWithoutUploadAndRepeatUpdatesIt() throws Exception {
		EdiOutboundService outbound = context.getBean(EdiOutboundService.class);
		EdiIntfManager manager = context.getBean(EdiIntfManager.class);
		Map<String, String> param = booking("BK2");
		param.put("noSend", "true");
		outbound.process("IFTMIN_BOOKING", param);
		// noSend writes a history row but uploads nothing; repeating the call updates that same
		// row, keeping its id, and uploads this time.
		Integer first = manager.getHisModel("BK2", "IFTMIN_BOOKING").getHisId();
		assertFalse(new File(ftp.home, "outbound/IFTMIN_BK2.txt").exists());
		param.remove("noSend");
		outbound.process("IFTMIN_BOOKING", param);
		assertEquals(first, manager.getHisModel("BK2", "IFTMIN_BOOKING").getHisId());
		assertTrue(new File(ftp.home, "outbound/IFTMIN_BK2.txt").exists());
	}

	@Test
	public void procedureThroughTheSessionFactory() throws Exception {
		// The procedure counts history rows for a business id; BK4 is processed exactly once, so
		// the OUT value n is 1.
		new JdbcTemplate(context.getBean(DataSource.class)).execute("CREATE PROCEDURE sp_his(IN b VARCHAR(64), OUT n INT) "
			+ "READS SQL DATA BEGIN ATOMIC SET n = (SELECT COUNT(*) FROM EDI_INTF_HIS WHERE BIZ_ID = b); END");
		context.getBean(EdiOutboundService.class).process("IFTMIN_BOOKING", booking("BK4"));
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("biz", "BK4");
		// The spec names each parameter with its direction and SQL type, biz takes its value from
		// the map, and true runs the call in a transaction of its own.
		ProcedureBean sp = Utils.parseProcedure("sp_his(biz in varchar(64), n out int)", param, context.getBean(SessionFactory.class), true);
		assertEquals(1, ((Map<?, ?>) sp.execute()).get("n"));
	}

	@Test
	public void outboundRefusesMissingKeyAndUnknownInterface() throws Exception {
		EdiOutboundService outbound = context.getBean(EdiOutboundService.class);
		Map<String, String> param = booking("BK3");
		param.remove("bookingNo");
		try {
			outbound.process("IFTMIN_BOOKING", param);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("bookingNo value Must not null!", e.getMessage());
		}
		// The refused call must leave no history row, not even under the text null.
		assertNull(context.getBean(EdiIntfManager.class).getHisModel("null", "IFTMIN_BOOKING"));
		try {
			outbound.process("NOSUCH", booking("BK3"));
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("edi model must not null!", e.getMessage());
		}
	}
}

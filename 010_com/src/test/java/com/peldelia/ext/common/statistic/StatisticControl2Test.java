/*
 * Tests StatisticControl2's demo main and its per-type counts and run times of pushed and popped
 * messages. Sleeps give messages different run times and let queued messages be processed before
 * results are read.
 */
package com.peldelia.ext.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavan.common.statistic.StatisticMessage;
import com.allavan.common.statistic.StatisticTypeManager;
import com.allavan.common.statistic.StatisticTypeModel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class StatisticControl2Test {

	@After
	public void close() {
		// Closes statistics after each test so that one test's session does not carry into the
		// next.
		StatisticControl2.closeStatistic();
	}

	/** The demo run prints counts and times, slowest first. */
	@Test
	public void mainPrintsCountsAndTimes() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, even if main throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			StatisticControl2.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString();
		assertTrue(printed, printed.contains("MSG_B = 2"));
		assertTrue(printed, printed.contains("MSG_A = 1"));
		// 17 is the length of the 16-character header plus one, which skips the single character
		// that follows it.
		String times = printed.substring(printed.indexOf("----  times ----") + 17);
		assertTrue(printed, times.startsWith("MSG_B = 5"));
	}

	private static StatisticMessage message(String name, String type) {
		StatisticMessage m = new StatisticMessage();
		m.setName(name);
		m.setType(type);
		return m;
	}

	/** Only open types are counted; the time list keeps the slowest, up to the queue length. */
	@Test
	public void countsOpenTypesAndKeepsSlowest() throws Exception {
		Thread.sleep(50); // an earlier session's worker empties the queue as it ends
		StatisticControl2.openStatistic();
		Map<String, StatisticTypeModel> types = new HashMap<String, StatisticTypeModel>();
		StatisticTypeModel model = new StatisticTypeModel();
		model.setName("T");
		model.setOpen(true);
		// A queue length of 2 caps the time list at two messages.
		model.setQueueLength(2);
		types.put("T", model);
		StatisticTypeManager.getInstance().setTypes(types);

		// Popping with nothing pushed must not fail; the stack gives null when it is empty.
		StatisticControl2.pop();
		for (String name : new String[] { "fast", "slow", "middle", "fast" }) {
			StatisticControl2.push(message(name, "T"));
			// Each round pushes an open type and a closed type, then pops both, latest first.
			StatisticControl2.push(message(name, "CLOSED"));
			// Sleeps of 60, 30 and 1 ms rank slow, middle and fast from slowest to fastest.
			Thread.sleep(name.equals("slow") ? 60 : name.equals("middle") ? 30 : 1);
			StatisticControl2.pop();
			StatisticControl2.pop();
		}
		// Gives the queued messages time to be processed before the lists are read.
		Thread.sleep(200);

		List<StatisticMessage> times = StatisticControl2.getRunTime("T");
		assertEquals(2, times.size());
		// Of four timings only the two slowest remain, slowest first.
		assertEquals("slow", times.get(0).getName());
		assertEquals("middle", times.get(1).getName());
		List<StatisticMessage> counts = StatisticControl2.getRunCount("T");
		assertEquals("fast", counts.get(0).getName());
		// fast was pushed twice, so it is counted as one entry with count 2 and comes first.
		assertEquals(2, counts.get(0).getCount());
		assertEquals(0, StatisticControl2.getRunCount("CLOSED").size());
		// Every pushed message was popped, so no message of type T is still running.
		assertEquals(0, StatisticControl2.getRunningObjects("T").size());
	}
}

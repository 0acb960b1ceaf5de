/*
 * Test of 004_com's jobs, run against the stand-in enterprise and OLAP server of this module.
 */
package com.ralnetia.standin;

import com.ralnetia.api.session.EssLoadTester;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

/** The load tester's threads sign on, open a view, run the grid operations and report. */
public class LoadTesterJobTest extends StandInHost
{
	@Test
	public void threadsRunAllOperationsAndReport() throws Exception
	{
		EssLoadTester.s_port = s_server.getPort();
		EssLoadTester.s_cntThreads = 3;
		EssLoadTester.s_cntIterations = 6;
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			System.setOut(new PrintStream(bytes, true, "UTF-8"));
			EssLoadTester.main(new String[] { "run" });
		}
		finally
		{
			System.setOut(out);
		}
		String text = bytes.toString("UTF-8");
		for (int i = 0; i < 3; i++)
			assertTrue(text, text.contains("Thread-" + i + " iterations: Succeeded..6  Failed..0."));
		assertTrue(text, text.contains("Operation: zoomin\n-"));
		assertTrue(text, text.contains("Actual\tSales\tEast\t1060\t1140\t1220"));
		assertTrue(text, text.contains("Actual\tSales\t7080"));
		assertTrue(text, text.contains("Test Complete."));
	}
}

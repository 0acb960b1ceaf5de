/*
 * Test of 004_com's jobs, run against the stand-in enterprise and OLAP server of this module.
 */
package com.ralnetia.standin;

import com.ralnetia.api.base.IEssSequentialIterator;
import com.ralnetia.api.datasource.IEssCube;
import com.ralnetia.api.datasource.IEssMaxlResultSet;
import com.ralnetia.api.datasource.IEssMaxlSession;
import com.ralnetia.api.datasource.IEssOlapFileObject;
import com.ralnetia.api.datasource.IEssOlapApplication;
import com.ralnetia.api.datasource.IEssOlapServer;
import com.ralnetia.api.domain.IEssDomain;
import com.ralnetia.api.session.IRalnetia;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Cube and application administration through EssOlapServer, EssOlapApplication, EssCube and a MaxL session. */
public class AdminJobTest extends StandInHost
{
	@Test
	public void applicationsCubesDataReportsAndMaxl() throws Exception
	{
		IRalnetia ess = ess();
		IEssDomain domain = signOn(ess, "admin", "password");
		IEssOlapServer olap = domain.getOlapServer("localhost");
		olap.connect();
		IEssOlapApplication app = olap.getApplication("Sample").copy("Budget2");
		assertEquals(3, olap.getApplications().getCount());
		IEssCube cube = app.getCube("Basic");
		cube.setDescription("planning copy");
		cube.updatePropertyValues();
		assertEquals("planning copy", olap.getApplication("budget2").getCube("basic").getDescription());
		assertEquals(5, cube.getCountDimensions());

		String[][] rejected = cube.loadData("Jan Stereo New_York Actual Sales 1000\nJan Stereo Nowhere Actual Sales 5\n",
				0, null, true, false, false);
		assertEquals(1, rejected.length);
		assertTrue(rejected[0][1], rejected[0][1].contains("Nowhere"));
		String spec = "<PAGE (Accounts, Scenario, Product) Sales Actual Stereo <COLUMN (Year) Jan <ROW (Market) <ICHILD East !";
		String text = cube.report(spec, false, false);
		assertTrue(text, text.contains("New_York\t1000"));
		IEssSequentialIterator it = cube.report("<COLUMN (Year) Jan <ROW (Market) <CHILD East !", false, false, false, false);
		int lines = 0;
		while (!it.isEndOfData()) { it.getNextString(); lines++; }
		assertEquals(3, lines);
		assertTrue(cube.executeMdxQuery("SELECT {Qtr1.Children} ON COLUMNS FROM Budget2.Basic WHERE (New_York, Stereo, Sales, Actual)", 0)
				.contains("1000"));
		// a calc script kept on the server as a file object, copied, locked and run by name
		File script = File.createTempFile("clear", ".csc");
		Files.write(script.toPath(), "CLEARDATA Actual;".getBytes("UTF-8"));
		cube.copyOlapFileObjectToServer(1, "clear", script.getPath(), false);
		cube.copyOlapFileObject(1, "clear", "Sample", "Basic", "clear2");
		assertEquals("clear2", ((IEssOlapFileObject) olap.getApplication("Sample").getCube("Basic").getOlapFileObjects(1).getAt(0)).getName());
		cube.lockOlapFileObject(1, "clear");
		assertEquals("admin", cube.getOlapFileObject(1, "clear").getLockUserName());
		cube.calculate(false, "clear");
		text = cube.report(spec, false, false);
		assertTrue(text, text.contains("New_York") && !text.contains("1000"));
		cube.loadData(false, true, "Jan Stereo New_York Actual Sales 250\n");
		assertTrue(cube.report(spec, false, false).contains("New_York\t250"));
		cube.exportData(script.getPath(), IEssCube.EEssDataLevel.ALL_DATA, false);
		assertTrue(new String(Files.readAllBytes(script.toPath()), "UTF-8").contains("\"Jan\" \"Sales\" \"Stereo\" \"New_York\" \"Actual\" 250.0\n"));
		cube.createSecurityFilter("east_read");
		assertEquals(1, cube.getSecurityFilters().getCount());
		cube.getSecurityFilter("east_read").delete();
		assertEquals(IEssCube.EEssCubeAccess.DESIGN_CUBE, cube.getUserOrGroupAccess("admin"));
		cube.setUserOrGroupAccess("analyst", IEssCube.EEssCubeAccess.READ_CUBE_DATA);
		assertEquals(IEssCube.EEssCubeAccess.READ_CUBE_DATA, cube.getUserOrGroupAccess("analyst"));
		cube.copyOlapFileObjectFromServer(1, "clear", script.getPath(), false);
		assertEquals("CLEARDATA Actual;", new String(Files.readAllBytes(script.toPath()), "UTF-8"));
		script.delete();
		IEssCube copy = cube.copy("Basic2", app);
		assertEquals(2, app.getCubes().getCount());
		copy.delete();
		IEssCube other = cube.copy("Basic3", olap.getApplication("Demo"));
		assertEquals("Demo", other.getApplication().getName());
		other.delete();
		assertEquals(1, olap.getApplication("Demo").getCubes().getCount());
		app.delete();
		olap.disconnect();

		IEssMaxlSession maxl = domain.openMaxlSession("admin", "localhost");
		assertTrue(maxl.execute("display database Demo;"));
		IEssMaxlResultSet rs = maxl.getResultSet();
		assertTrue(rs.next());
		assertEquals("Basic", rs.getString(1));
		maxl.close();
		assertNull(maxl.getResultSet());
		ess.signOff();
	}
}

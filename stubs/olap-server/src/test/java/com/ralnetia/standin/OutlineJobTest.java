/*
 * Test of 004_com's jobs, run against the stand-in enterprise and OLAP server of this module.
 */
package com.ralnetia.standin;

import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.datasource.IEssCube;
import com.ralnetia.api.datasource.IEssOlapServer;
import com.ralnetia.api.metadata.IEssCubeOutline;
import com.ralnetia.api.metadata.IEssDimension;
import com.ralnetia.api.metadata.IEssMember;
import com.ralnetia.api.metadata.IEssMemberSelection;
import com.ralnetia.api.session.IRalnetia;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Outline and members through EssCubeOutline, EssDimension, EssMember and EssMemberSelection. */
public class OutlineJobTest extends StandInHost
{
	@Test
	public void readEditSaveAndSelectMembers() throws Exception
	{
		IRalnetia ess = ess();
		IEssOlapServer olap = signOn(ess, "admin", "password").getOlapServer("localhost");
		olap.connect();
		IEssCube cube = olap.getApplication("Demo").getCube("Basic");

		IEssCubeOutline otl = cube.openOutline();
		IEssIterator dims = otl.getDimensions();
		assertEquals(5, dims.getCount());
		assertEquals("Year", ((IEssDimension) dims.getAt(0)).getName());
		IEssMember qtr1 = otl.findMember("Qtr1");
		assertEquals("Year", qtr1.getParentMemberName());
		assertEquals(3, qtr1.getChildMembers().getCount());
		assertEquals(1, qtr1.getLevelNumber());
		IEssMember east = otl.findMember("East");
		east.createChildMember("Vermont");
		east.sortChildren(true);
		assertEquals("Boston", ((IEssMember) east.getChildMembers().getAt(0)).getName());
		IEssDimension year = otl.findDimension("Year");
		year.setGenerationName(2, "Quarters");
		IEssMember oregon = otl.findMember("Oregon");
		oregon.setAlias(null, "Ducks");
		oregon.deleteAlias(null);
		assertEquals("", oregon.getAlias(null));
		oregon.setAlias("Default", "Beaver_State");
		oregon.rename("Washington");
		otl.save();
		otl.close();

		otl = cube.openOutline();
		assertEquals("Quarters", otl.findDimension("Year").getGenerationName(2));
		assertEquals("Beaver_State", otl.findMember("Washington").getAlias("Default"));
		otl.close();
		// the renamed member keeps its cells (Jan sales of the four products)
		String text = cube.report("<PAGE (Accounts, Scenario) Sales Actual <COLUMN (Year) Jan <ROW (Market) Washington West !", false, false);
		assertTrue(text, text.contains("Washington\t580\nWest\t1140"));

		IEssMemberSelection sel = cube.openMemberSelection("query");
		sel.executeQuery("East", IEssMemberSelection.QUERY_TYPE_CHILDREN, 0, "", "", "", 0, 10);
		assertEquals(3, sel.getCountMembers());
		sel.executeQuery("Market", "V*");
		assertEquals("Vermont", ((IEssMember) sel.getMembers().getAt(0)).getName());
		assertEquals(3, sel.getDimensionGenerations("Year").getCount());
		sel.close();
		sel.open();
		assertEquals(3, sel.getDimensionGenerations("Year").getCount());
		sel.close();
		olap.disconnect();
		ess.signOff();
	}
}

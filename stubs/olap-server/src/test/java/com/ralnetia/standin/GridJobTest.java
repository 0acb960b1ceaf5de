/*
 * Test of 004_com's jobs, run against the stand-in enterprise and OLAP server of this module.
 */
package com.ralnetia.standin;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.dataquery.IEssCubeView;
import com.ralnetia.api.dataquery.IEssGridView;
import com.ralnetia.api.dataquery.IEssMdAxis;
import com.ralnetia.api.dataquery.IEssMdDataSet;
import com.ralnetia.api.dataquery.IEssOpMdxQuery;
import com.ralnetia.api.dataquery.IEssOpRetrieve;
import com.ralnetia.api.dataquery.IEssOpZoomIn;
import com.ralnetia.api.domain.IEssDomain;
import com.ralnetia.api.session.IRalnetia;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Grid queries through EssCubeView, EssGridView, the EssOp* operations and EssMdDataSet. */
public class GridJobTest extends StandInHost
{
	private static void layout(IEssGridView g) throws Exception
	{
		g.setSize(3, 5);
		g.setValue(0, 2, "Product");
		g.setValue(0, 3, "Market");
		g.setValue(1, 2, "Jan");
		g.setValue(1, 3, "Feb");
		g.setValue(1, 4, "Mar");
		g.setValue(2, 0, "Actual");
		g.setValue(2, 1, "Sales");
	}

	@Test
	public void retrieveZoomLockUpdateConditionalAndMdx() throws Exception
	{
		IRalnetia ess = ess();
		IEssDomain domain = signOn(ess, "admin", "password");
		IEssCubeView view = domain.openCubeView("grid", "localhost", "Sample", "Basic", false, false, false, false);
		IEssGridView g = view.getGridView();
		layout(g);
		view.performOperation(view.createIEssOpRetrieve());
		// Jan sales over 4 products x 4 markets: 16 * 100 + 20 * 6 * 4 + 5 * 6 * 4
		assertEquals(2200.0, g.getDoubleValue(2, 2), 0);

		IEssOpZoomIn zoom = view.createIEssOpZoomIn();
		zoom.addRange(0, 3, 1, 1);
		view.performOperation(zoom);
		// the page member Market moves down the rows as its children East and West
		assertEquals("East", g.getStringValue(2, 2));
		assertEquals("West", g.getStringValue(3, 2));
		assertEquals(1060.0 + 1140.0, g.getDoubleValue(2, 3) + g.getDoubleValue(3, 3), 0);

		layout(g);
		g.setValue(0, 2, "Stereo");
		g.setValue(0, 3, "New_York");
		g.setValue(2, 2, 500.0);
		try
		{
			view.performOperation(view.createIEssOpUpdate());
			fail("update without a lock");
		}
		catch (EssException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("lock"));
		}
		view.performOperation(view.createIEssOpLock());
		g.setValue(2, 2, 500.0);
		view.performOperation(view.createIEssOpUpdate());
		view.performOperation(view.createIEssOpUnlock());
		layout(g);
		g.setValue(0, 2, "Stereo");
		g.setValue(0, 3, "New_York");
		view.performOperation(view.createIEssOpRetrieve());
		assertEquals(500.0, g.getDoubleValue(2, 2), 0);

		IEssOpRetrieve cond = view.createIEssOpRetrieve();
		cond.setQuery("{TabDelim}<Column (Scenario, Year)<Row (Market, Product) <Ichild Market <Ichild Product !",
				IEssCubeView.EEssQueryGrammar.RALNETIA);
		view.performOperation(cond);
		assertEquals(2 + 3 * 3, g.getCountRows());
		assertEquals("East", g.getStringValue(2, 0));

		IEssOpMdxQuery mdx = view.createIEssOpMdxQuery();
		mdx.setQuery(false, "SELECT {Jan, Feb} ON COLUMNS, {East, West} ON ROWS FROM Sample.Basic WHERE (Actual, Sales)", true,
				IEssOpMdxQuery.EEssMemberIdentifierType.NAME);
		view.performOperation(mdx);
		IEssMdDataSet ds = view.getMdDataSet();
		IEssMdAxis[] axes = ds.getAllAxes();
		assertEquals(3, axes.length);
		assertTrue(axes[0].isSlicerAxis());
		assertEquals(4, ds.getCellCount());
		// the axes in either order; a report command that the stand-in does not serve is refused
		mdx.setQuery(false, "SELECT {East, West} ON ROWS, {Jan, Feb} ON COLUMNS FROM Sample.Basic WHERE (Actual, Sales)", true,
				IEssOpMdxQuery.EEssMemberIdentifierType.NAME);
		view.performOperation(mdx);
		assertEquals("Year", view.getMdDataSet().getAllAxes()[1].getAllDimensions()[0].getName());
		assertEquals(4, view.getMdDataSet().getCellCount());
		cond.setQuery("<Column (Year) <Row (Product) <IDESCENDANTS Audio !", IEssCubeView.EEssQueryGrammar.RALNETIA);
		try
		{
			view.performOperation(cond);
			fail("command not served");
		}
		catch (EssException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("<IDESCENDANTS"));
		}
		view.close();
		ess.signOff();
	}
}

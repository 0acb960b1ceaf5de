package com.ralnetia.standin;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.dataquery.IEssCubeView;
import com.ralnetia.api.dataquery.IEssGridView;
import com.ralnetia.api.dataquery.IEssOpKeepOnly;
import com.ralnetia.api.domain.EssDomain;
import com.ralnetia.api.domain.EssUser;
import com.ralnetia.api.domain.IEssDomain;
import com.ralnetia.api.session.IRalnetia;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The rules and error paths the jobs rest on. */
public class RulesTest extends StandInHost
{
	private static void expect(String message, Runnable2 r) throws Exception
	{
		try
		{
			r.run();
			fail("expected: " + message);
		}
		catch (EssException e)
		{
			assertEquals(message, e.getMessage());
		}
	}

	interface Runnable2
	{
		void run() throws Exception;
	}

	@Test
	public void accessRulesAndFactoryOptions() throws Exception
	{
		final IRalnetia ess = ess();
		expect("Cannot sign on user admin: invalid user name or password", () -> signOn(ess, "admin", "bad"));
		final IEssDomain domain = signOn(ess, "guest", "password");
		expect("Access is denied: guest is not an administrator", () -> domain.createUser("eve"));
		expect("Cannot create user object Invalid factory option", () -> new EssUser("eve", "x", 9, (EssDomain) domain));
		expect("OLAP server nowhere is not registered in the domain",
				() -> domain.openCubeView("v", "nowhere", "Demo", "Basic", false, false, false, false));
		ess.signOff();
	}

	@Test
	public void gridOperationErrors() throws Exception
	{
		IRalnetia ess = ess();
		final IEssCubeView view = signOn(ess, "admin", "password").openCubeView("v", "localhost", "Demo", "Basic", false, false,
				false, false);
		final IEssGridView g = view.getGridView();
		g.setSize(2, 2);
		g.setValue(0, 1, "Jan");
		g.setValue(1, 0, "Sales");
		expect("Operation not supported", () -> view.performOperation(view.createIEssOpUndo()));
		final IEssOpKeepOnly keep = view.createIEssOpKeepOnly();
		keep.addRange(0, 0, 1, 1);
		expect("The selected cells hold no member names", () -> view.performOperation(keep));
		g.setSize(2, 3);
		g.setValue(0, 1, "Jan");
		g.setValue(0, 2, "Feb");
		g.setValue(1, 0, "Qtr1");
		expect("Dimension Year stands in more than one place of the grid", () -> view.performOperation(view.createIEssOpRetrieve()));
		view.close();
		expect("Cannot perform operation Cube view is closed", () -> view.performOperation(view.createIEssOpRetrieve()));
		ess.signOff();
	}
}

/*
 * Test of 004_com's jobs, run against the stand-in enterprise and OLAP server of this module.
 */
package com.ralnetia.standin;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.dataquery.IEssCubeView;
import com.ralnetia.api.domain.EssDomain;
import com.ralnetia.api.domain.EssUser;
import com.ralnetia.api.domain.IEssDomain;
import com.ralnetia.api.domain.IEssUser;
import com.ralnetia.api.session.IRalnetia;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The client's own refusals on the jobs' paths. */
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
	public void userFactoryOptionAndCubeViewOperations() throws Exception
	{
		IRalnetia ess = ess();
		final IEssDomain domain = signOn(ess, "admin", "password");
		expect("Cannot create user object Invalid factory option", () -> new EssUser("eve", "x", 9, (EssDomain) domain));
		final IEssCubeView view = domain.openCubeView("v", "localhost", "Demo", "Basic", false, false, false, false);
		expect("Operation not supported", () -> view.performOperation(view.createIEssOpUndo()));
		view.close();
		expect("Cannot perform operation Cube view is closed", () -> view.performOperation(view.createIEssOpRetrieve()));
		ess.signOff();
	}

	@Test
	public void nonAdministratorChangesOnlyItsOwnUser() throws Exception
	{
		IRalnetia ess = ess();
		IEssDomain domain = signOn(ess, "guest", "password");
		IEssIterator users = domain.getUsers();
		for (int i = 0; i < users.getCount(); i++)
		{
			final IEssUser user = (IEssUser) users.getAt(i);
			if (user.getName().equals("guest"))
			{
				user.setPassword("changed");
				user.setCustomProperty("colour", "blue");
			}
			else
			{
				expect("Access is denied", () -> user.setPassword("changed"));
				expect("Access is denied", () -> user.setCustomProperty("colour", "blue"));
			}
		}
		ess.signOff();
	}
}

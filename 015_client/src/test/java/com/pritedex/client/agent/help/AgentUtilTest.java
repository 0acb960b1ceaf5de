/*
 * Checks AgentUtil's two conversions: workflow delegation items into AgentItemDetailInfo rows, and
 * SDO DataObjects into WFAgent beans. The item helper builds each WFAgentItem from an id, an item
 * type and an access type, and the tests read the converted rows back by position.
 */
package com.pritedex.client.agent.help;

import static org.junit.Assert.*;

import com.pritedex.client.agent.AgentItemDetailInfo;
import com.allavan.workflow.data.WFAgent;
import com.allavan.workflow.data.WFAgentItem;

import commonj.sdo.DataObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Delegation items against the in-memory workflow server's sample processes (1 leaveProcess with
 * activity approve, 2 expenseProcess).
 */
public class AgentUtilTest {

	private static WFAgentItem item(String id, String type, String access) {
		WFAgentItem item = new WFAgentItem();
		item.setItemID(id);
		item.setItemType(type);
		item.setAccessType(access);
		return item;
	}

	@Test
	public void itemsToDetails() throws Exception {
		// Five items go in: process 2, activity approve of process 1, an item of type OTHER, an
		// unknown process 77 and an unknown activity gone of process 1.
		AgentItemDetailInfo[] infos = AgentUtil.getAgentItemDetailInfo(Arrays.asList(item("2", "PROCESS", "ALL"),
			item("approve$1", "ACTIVITY", null), item("x", "OTHER", null), item("77", "PROCESS", "ALL"), item("gone$1", "ACTIVITY", null)));
		// The OTHER item yields no row, so the four rows keep the order of the rest: 2, approve$1,
		// 77, gone$1.
		assertEquals(4, infos.length);
		assertEquals("报销流程", infos[0].getDefCHName());
		assertEquals("ALL", infos[0].getAccessType());
		// An activity id is split at the $: the part before it is the definition id and the part
		// after it the process definition id, and the display name joins the activity name and the
		// process name with $.
		assertEquals("approve", infos[1].getDefID());
		assertEquals("Manager approval$leaveProcess", infos[1].getDefCHName());
		assertEquals("1", infos[1].getProDefID());
		assertEquals("Not existed process", infos[2].getProDefName());
		assertEquals("Not existed activity$leaveProcess", infos[3].getDefCHName());
		// A null list gives an empty array, not null.
		assertEquals(0, AgentUtil.getAgentItemDetailInfo(null).length);
	}

	@Test(expected = StringIndexOutOfBoundsException.class)
	public void activityItemNeedsItsProcess() throws Exception {
		// An activity id without $ has no process part, and the conversion fails with
		// StringIndexOutOfBoundsException instead of giving a row.
		AgentUtil.getAgentItemDetailInfo(Arrays.asList(item("approve", "ACTIVITY", null)));
	}

	@Test
	public void dataObjectsToAgents() {
		final Map<String, Object> values = new HashMap<String, Object>();
		values.put("agentID", 7L);
		values.put("agentFrom", "tiger");
		values.put("agentTo", "lion");
		values.put("startTime", new Date(0));
		DataObject agent = (DataObject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DataObject.class },
			new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					// Each DataObject call is answered from the map by its first argument, the
					// property name; a long getter needs 0L for an absent key, because a null
					// returned for a primitive return type throws NullPointerException.
					Object value = values.get(args[0]);
					return value == null && method.getReturnType() == long.class ? 0L : value;
				}
			});
		WFAgent[] agents = AgentUtil.dataObject2WFAgent(new DataObject[] { agent, null });
		assertEquals(2, agents.length);
		assertEquals(7L, agents[0].getAgentID());
		assertEquals("lion", agents[0].getAgentTo());
		// The expected text is formatted here in the default time zone, so the check does not
		// depend on where the test runs.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(0)), agents[0].getStartTime());
		assertNull(agents[0].getEndTime());
		// A null entry in the array still yields a WFAgent, with its fields left null.
		assertNull(agents[1].getAgentFrom());
		assertEquals(0, AgentUtil.dataObject2WFAgent(null).length);
	}
}

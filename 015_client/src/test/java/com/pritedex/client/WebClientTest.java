/*
 * Tests the pages end to end: one embedded server is started before all tests and stopped after
 * them, and each test sends requests as tiger, lion or bear, pulls ids out of the HTML with
 * regular expressions, and checks some results against the MemoryBpsServer singleton that the
 * webapp also uses. Workflow state is shared across tests, which run in no order they may rely on.
 */
package com.pritedex.client;

import static org.junit.Assert.*;

import com.peldelia.workflow.memory.MemoryBpsServer;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web client's pages, requested over HTTP from the running web application; the workflow
 * server is the in-memory stand-in with its sample state (tiger, lion, bear).
 */
public class WebClientTest {
	private static WebClientServer web;

	@BeforeClass
	public static void start() throws Exception {
		web = new WebClientServer();
	}

	@AfterClass
	public static void stop() throws Exception {
		web.stop();
	}

	private static String ok(Object[] response) {
		// Puts the body in the failure message, so a wrong status shows the page.
		assertEquals(response[1].toString(), 200, response[0]);
		return (String) response[1];
	}

	private static String failed(Object[] response) {
		// Server-side failures are expected to show up as status 500 with the error text in the
		// body.
		assertEquals(500, response[0]);
		return (String) response[1];
	}

	private static long started(String page) {
		Matcher m = Pattern.compile("<span id=\"processInstID\">(\\d+)</span>").matcher(page);
		assertTrue(page, m.find());
		return Long.parseLong(m.group(1));
	}

	/** The work item ids of a list page, in order. */
	private static String ids(String page) {
		StringBuilder ids = new StringBuilder();
		// Takes the first cell of each workitem row, and returns an empty string when there is
		// none.
		Matcher m = Pattern.compile("<tr class=\"workitem\">\\s*<td>(\\d+)</td>").matcher(page);
		while (m.find()) {
			ids.append(ids.length() == 0 ? "" : ",").append(m.group(1));
		}
		return ids.toString();
	}

	@Test
	public void processesListDetailStart() throws Exception {
		// begin 1 and length 1 ask for the second published process only; with isCount set, the
		// page reports the total of 3 and row 2 as its start.
		String page = ok(web.get("tiger", "/process/queryProcessInfoList.do?pageCond.begin=1&pageCond.length=1&pageCond.isCount=true&pageCond.count=0"));
		assertTrue(page, page.contains("<td>报销流程</td>") && !page.contains("<td>请假流程</td>"));
		assertTrue(page, page.contains("共 3 条, 从第 2 条起") && page.contains("name=\"pageCond.begin\" value=\"2\""));
		assertTrue(ok(web.get("tiger", "/process/queryProcessInfoDetail.do?processDefID=3")).contains("<td>purchaseProcess</td>"));
		// An unknown definition id still answers 200, with a not-found message in the page.
		assertTrue(ok(web.get("tiger", "/process/queryProcessInfoDetail.do?processDefID=99")).contains("流程不存在"));
		assertTrue(ok(web.get("tiger", "/process/displayStartProcessPage.do?processDefID=2"))
			.contains("name=\"processDefName\" value=\"expenseProcess\""));

		// autoFormSubmit.* fields become relative data named without the prefix, and the values
		// stay strings, so amount is "120".
		long withForm = started(ok(web.post("tiger", "/process/startProcess.do",
			"processDefName=expenseProcess&processInstName=Trip&processInstDesc=Train&autoFormSubmit.reason=Fair&autoFormSubmit.amount=120")));
		Map<String, Object> data = MemoryBpsServer.getInstance().getRelativeData(withForm);
		assertEquals("Fair", data.get("reason"));
		assertEquals("120", data.get("amount"));
		long plain = started(ok(web.post("tiger", "/process/startProcess.do", "processDefName=leaveProcess&processInstName=Plain")));
		assertTrue(MemoryBpsServer.getInstance().getRelativeData(plain).isEmpty());
		assertTrue(failed(web.post("tiger", "/process/startProcess.do", "processDefName=nosuch")).contains("nosuch is not published"));
	}

	@Test
	public void workLists() throws Exception {
		assertTrue(ids(ok(web.get("tiger", "/task/list/forSelf.do"))).startsWith("1004,1006"));
		assertEquals("1001", ids(ok(web.get("tiger", "/task/list/forOthers.do"))));
		assertEquals("1007", ids(ok(web.get("tiger", "/task/list/finishedforOthers.do"))));
		assertEquals("1008", ids(ok(web.get("tiger", "/task/list/finishedforSelf.do"))));
		// Zero-based begin 1 with length 1 shows lion's second item, 1003, and the page counts it
		// as row 2.
		String page = ok(web.get("lion", "/task/list/forSelf.do?pageCond.begin=1&pageCond.length=1&pageCond.isCount=true&pageCond.count=0"));
		assertEquals("1003", ids(page));
		assertTrue(page, page.contains("从第 2 条起"));
	}

	@Test
	public void workListsByCondition() throws Exception {
		// COMPETE selects 1004, and SELF with expenseProcess selects 1006, of tiger's items.
		assertEquals("1004", ids(ok(web.get("tiger", "/task/query/forSelf.do?competePara=COMPETE&bizPara=ALL"))));
		assertEquals("1006", ids(ok(web.get("tiger", "/task/query/forSelf.do?competePara=SELF&bizPara=expenseProcess"))));
		assertEquals("", ids(ok(web.get("tiger", "/task/query/forOthers.do?bizPara=expenseProcess"))));
		assertEquals("1007", ids(ok(web.get("tiger", "/task/query/finishedforOthers.do?bizPara=leaveProcess"))));
		assertEquals("1008", ids(ok(web.get("tiger", "/task/query/finishedforSelf.do?bizPara=leaveProcess"))));
		// A non-numeric begin fails the request with 500, and the body names the condition-query
		// action.
		assertTrue(failed(web.get("tiger", "/task/query/forSelf.do?competePara=ALL&pageCond.begin=x")).contains("按条件查询任务"));
	}

	@Test
	public void watchAndWithdraw() throws Exception {
		// showTitle appears as the heading, and the delegation log row shows type DELEG from tiger
		// to bear.
		String page = ok(web.get("tiger", "/task/watch.do?workitemID=1007&showType=entrust&showTitle=Bob"));
		assertTrue(page, page.contains("<h3>Bob</h3>") && page.contains("<td>105 Leave of Bob</td>"));
		assertTrue(page, page.contains("<tr class=\"delegation\"><td>DELEG</td><td>tiger</td><td>bear</td>"));
		page = ok(web.get("tiger", "/task/withdraw.do?workitemID=1007&showType=entrust"));
		assertTrue(page, page.contains("收回委托的任务") && page.contains("当前由 Bear 处理"));
		assertTrue(failed(web.get("tiger", "/task/watch.do?workitemID=4711")).contains("No work item 4711"));
	}

	@Test
	public void delegation() throws Exception {
		// Lion starts a fresh instance, so the test has its own item to delegate.
		long inst = started(ok(web.post("lion", "/process/startProcess.do", "processDefName=expenseProcess&processInstName=Delegated")));
		String lionsList = ok(web.get("lion", "/task/query/forSelf.do?competePara=SELF&bizPara=expenseProcess&pageCond.begin=0&pageCond.length=100&pageCond.isCount=true&pageCond.count=0"));
		// The row whose activity is Audit and whose instance name is Delegated gives the new
		// item's id.
		Matcher m = Pattern.compile("<td>(\\d+)</td>\\s*<td>Audit</td>\\s*<td>Delegated</td>").matcher(lionsList);
		assertTrue(lionsList, m.find());
		String item = m.group(1);
		String form = ok(web.get("lion", "/task/help.do?workitemID=" + item));
		assertTrue(form, form.contains("name=\"workitemID\" value=\"" + item + "\"") && form.contains("name=\"participant.ids\""));

		// names, ids and typeCodes are comma-separated in the same order, with two entries each
		// here: a HELP delegation to bear and tiger.
		assertTrue(ok(web.post("lion", "/task/help.do", "workitemID=" + item + "&delegType=HELP&names=Bear,Tiger&ids=bear,tiger&typeCodes=person,person"))
			.contains("操作成功"));
		// After the delegation, the item appears in bear's own list and in lion's
		// finishedforOthers list.
		assertTrue(ids(ok(web.get("bear", "/task/list/forSelf.do?pageCond.begin=0&pageCond.length=100&pageCond.isCount=true&pageCond.count=0"))).contains(item));
		assertTrue(ids(ok(web.get("lion", "/task/list/finishedforOthers.do"))).contains(item));
		assertEquals(inst, MemoryBpsServer.getInstance().queryWorkItemDetail(Long.parseLong(item)).getProcessInstID());
	}

	@Test
	public void tagsInPages() throws Exception {
		String page = ok(web.get("tiger", "/task/list/forSelf.do"));
		// 1006: expense (priority 80, one participant), 1004: purchase (40, offered to two)
		assertTrue(page, page.matches("(?s).*<td>1006</td>.*?<td>高</td>\\s*<td>运行</td>.*"));
		assertTrue(page, page.matches("(?s).*<td>1004</td>.*?<td>低</td>\\s*<td>待领取</td>.*"));
		// Process labels render with an onClick that passes the type, label and definition id.
		page = ok(web.get("tiger", "/process/queryProcessInfoList.do"));
		assertTrue(page, page.contains("<span onClick=\"showProcessDetail('process', '采购流程', '3')\">采购流程</span>"));
		// The base already ends in /wfclient, so this page sits in a wfclient folder of the
		// webapp.
		page = ok(web.get("tiger", "/wfclient/resourceSelector.jsp?loader=com.pritedex.client.tag.ParticipantTreeLoader&title=x"));
		assertTrue(page, page.contains("<span onClick=\"selectResourceNode('person', 'Bear', 'bear')\">Bear</span>"));
		// A loader name that is not a tree loader yields no node spans.
		assertFalse(ok(web.get("tiger", "/wfclient/resourceSelector.jsp?loader=java.lang.Thread")).contains("<span"));
		// A user missing from the store is refused with 401.
		assertEquals(401, web.get("nobody", "/task/list/forSelf.do")[0]);
	}
}

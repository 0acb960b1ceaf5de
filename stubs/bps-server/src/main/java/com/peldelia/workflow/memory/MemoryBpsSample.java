// Stand-in for the workflow (BPS) server, which cannot be had here: an in-memory server behind the workflow API.
package com.peldelia.workflow.memory;

import com.allavan.workflow.omservice.WFParticipant;

/**
 * Stand-in for the workflow (BPS) server's sample state: three people (tiger, lion, bear), three
 * published processes and a few instances, made through the server's own operations.
 */
class MemoryBpsSample {

	static void load(MemoryBpsServer server) {
		try {
			server.addPerson("tiger", "Tiger");
			server.addPerson("lion", "Lion");
			server.addPerson("bear", "Bear");
			server.deploy("leaveProcess", "请假流程", "Leave request: the manager approves, HR files it", 60,
				"approve:Manager approval:tiger", "hr:HR filing:lion,bear");
			server.deploy("expenseProcess", "报销流程", "Expense claim: audit, then payment", 80,
				"audit:Audit:lion", "pay:Payment:tiger");
			server.deploy("purchaseProcess", "采购流程", "Purchase: check by either buyer, then order", 40,
				"check:Check:tiger,lion", "order:Order:bear");

			long leave = server.createAndStartProcessInstance("leaveProcess", "Leave of Ann", "3 days in May", false);
			server.finishWorkItem(firstItem(server, leave), "tiger");
			server.createAndStartProcessInstance("expenseProcess", "Taxi receipts", "42.00", false);
			server.createAndStartProcessInstance("purchaseProcess", "Laptops", "5 laptops", false);
			long hotel = server.createAndStartProcessInstance("expenseProcess", "Hotel", "2 nights", false);
			server.finishWorkItem(firstItem(server, hotel), "lion");
			long leave2 = server.createAndStartProcessInstance("leaveProcess", "Leave of Bob", "1 day", false);
			server.delegateWorkItem(firstItem(server, leave2), new WFParticipant[] { person("bear") }, "DELEG");
			long leave3 = server.createAndStartProcessInstance("leaveProcess", "Leave of Cid", "2 days", false);
			long item = firstItem(server, leave3);
			server.delegateWorkItem(item, new WFParticipant[] { person("lion") }, "DELEG");
			server.finishWorkItem(item, "lion");
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load the sample workflow state", e);
		}
	}

	private static long firstItem(MemoryBpsServer server, long processInstID) throws Exception {
		for (long id = 1001; ; id++) {
			if (server.queryWorkItemDetail(id).getProcessInstID() == processInstID) {
				return id;
			}
		}
	}

	private static WFParticipant person(String id) {
		WFParticipant participant = new WFParticipant();
		participant.setId(id);
		participant.setTypeCode("person");
		return participant;
	}
}

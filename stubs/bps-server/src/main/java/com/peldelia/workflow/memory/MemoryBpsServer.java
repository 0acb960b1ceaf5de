// Stand-in for the workflow (BPS) server, which cannot be had here: an in-memory server behind the workflow API.
package com.peldelia.workflow.memory;

import com.allavan.workflow.api.IWFActivityInstManager;
import com.allavan.workflow.api.IWFAgentManager;
import com.allavan.workflow.api.IWFAppointActivityManager;
import com.allavan.workflow.api.IWFDefinitionQueryManager;
import com.allavan.workflow.api.IWFDelegateManager;
import com.allavan.workflow.api.IWFFreeFlowManager;
import com.allavan.workflow.api.IWFProcessInstManager;
import com.allavan.workflow.api.IWFProcessLogManager;
import com.allavan.workflow.api.IWFQueryManager;
import com.allavan.workflow.api.IWFRelativeDataManager;
import com.allavan.workflow.api.IWFSecurityManager;
import com.allavan.workflow.api.IWFWorkItemManager;
import com.allavan.workflow.api.IWFWorklistQueryManager;
import com.allavan.workflow.data.WFActivityDefine;
import com.allavan.workflow.data.WFProcessDefine;
import com.allavan.workflow.data.WFWorkItem;
import com.allavan.workflow.omservice.IWFOMService;
import com.allavan.workflow.omservice.IWFPermissionService;
import com.allavan.workflow.omservice.WFParticipant;
import com.peldelia.workflow.api.PageCond;
import com.peldelia.workflow.api.PagedList;
import com.peldelia.workflow.api.WFServiceException;
import com.peldelia.workflow.bizresource.manager.api.IWFBizCatalog4PermManager;
import com.peldelia.workflow.manager.api.IBPSWSManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the workflow (BPS) server: process definitions (each a row of manual activities
 * with their participants), process instances and work items, kept in memory. Starting a
 * process creates the work item of its first activity; finishing a work item moves the instance
 * to the next activity, or completes it after the last one.
 */
public class MemoryBpsServer implements IWFDefinitionQueryManager, IWFProcessInstManager, IWFWorklistQueryManager,
		IWFWorkItemManager, IWFDelegateManager, IBPSWSManager, IWFActivityInstManager, IWFAgentManager,
		IWFAppointActivityManager, IWFQueryManager, IWFFreeFlowManager, IWFProcessLogManager, IWFRelativeDataManager,
		IWFSecurityManager, IWFOMService, IWFPermissionService, IWFBizCatalog4PermManager {

	public static final int WORKITEM_WAITING = 4;
	public static final int WORKITEM_RUNNING = 10;
	public static final int WORKITEM_COMPLETED = 12;
	public static final int PROCESS_RUNNING = 2;
	public static final int PROCESS_COMPLETED = 7;

	private static final MemoryBpsServer INSTANCE = new MemoryBpsServer();

	private static class ProcessDef {
		WFProcessDefine define;
		int priority;
		List<WFActivityDefine> activities = new ArrayList<WFActivityDefine>();
		List<List<String>> participants = new ArrayList<List<String>>();
	}

	private static class ProcessInst {
		long id;
		String name;
		String desc;
		ProcessDef def;
		int state;
		int activityIndex;
		Map<String, Object> relativeData = new HashMap<String, Object>();
	}

	private static class WorkItem {
		WFWorkItem item;
		ProcessInst inst;
		List<String> participants;
		String delegatedFrom;
		String finishedBy;
	}

	private final Map<Long, ProcessDef> defs = new LinkedHashMap<Long, ProcessDef>();
	private final Map<Long, ProcessInst> insts = new LinkedHashMap<Long, ProcessInst>();
	private final Map<Long, WorkItem> workItems = new LinkedHashMap<Long, WorkItem>();
	private final List<Map<String, Object>> delegateLog = new ArrayList<Map<String, Object>>();
	private final Map<String, String> personNames = new HashMap<String, String>();
	private long nextDefID = 1;
	private long nextInstID = 101;
	private long nextActInstID = 501;
	private long nextWorkItemID = 1001;

	public static MemoryBpsServer getInstance() {
		return INSTANCE;
	}

	private MemoryBpsServer() {
		MemoryBpsSample.load(this);
	}

	public synchronized void addPerson(String id, String name) {
		personNames.put(id, name);
	}

	/**
	 * Publishes a process; each activity is "id:name:participant,participant…".
	 */
	public synchronized long deploy(String name, String chName, String description, int priority, String... activities) {
		ProcessDef def = new ProcessDef();
		def.define = new WFProcessDefine();
		def.define.setProcessDefID(nextDefID++);
		def.define.setProcessDefName(name);
		def.define.setProcessChName(chName);
		def.define.setDescription(description);
		def.define.setVersionSign("1.0.0");
		def.define.setCatalogName("sample");
		def.define.setPublishTime(new Date());
		def.priority = priority;
		for (String activity : activities) {
			String[] parts = activity.split(":");
			WFActivityDefine act = new WFActivityDefine();
			act.setId(parts[0]);
			act.setName(parts[1]);
			act.setType("manual");
			act.setProcessDefId(def.define.getProcessDefID());
			def.activities.add(act);
			def.participants.add(Arrays.asList(parts[2].split(",")));
		}
		defs.put(def.define.getProcessDefID(), def);
		return def.define.getProcessDefID();
	}

	// ---- definitions

	public synchronized List<WFProcessDefine> queryPublishedProcesses(PageCond pageCond) throws WFServiceException {
		List<WFProcessDefine> all = new ArrayList<WFProcessDefine>();
		for (ProcessDef def : defs.values()) {
			all.add(def.define);
		}
		return page(all, pageCond);
	}

	public synchronized WFProcessDefine queryProcessByID(long processDefID) throws WFServiceException {
		ProcessDef def = defs.get(processDefID);
		return def == null ? null : def.define;
	}

	public synchronized WFActivityDefine getActivity(long processDefID, String activityDefID) throws WFServiceException {
		ProcessDef def = defs.get(processDefID);
		if (def != null) {
			for (WFActivityDefine act : def.activities) {
				if (act.getId().equals(activityDefID)) {
					return act;
				}
			}
		}
		return null;
	}

	// ---- process instances

	public long createAndStartProcessInstance(String processDefName, String processInstName, String processInstDesc,
			boolean transactionSpan) throws WFServiceException {
		return createAndStartProcInstAndSetRelativeData(processDefName, processInstName, processInstDesc, transactionSpan, null);
	}

	public synchronized long createAndStartProcInstAndSetRelativeData(String processDefName, String processInstName,
			String processInstDesc, boolean transactionSpan, Map<String, Object> relativeData) throws WFServiceException {
		ProcessDef def = null;
		for (ProcessDef candidate : defs.values()) {
			if (candidate.define.getProcessDefName().equals(processDefName)) {
				def = candidate;
			}
		}
		if (def == null) {
			throw new WFServiceException("Process definition " + processDefName + " is not published");
		}
		ProcessInst inst = new ProcessInst();
		inst.id = nextInstID++;
		inst.name = processInstName == null || processInstName.trim().length() == 0 ? def.define.getProcessChName() : processInstName;
		inst.desc = processInstDesc;
		inst.def = def;
		inst.state = PROCESS_RUNNING;
		if (relativeData != null) {
			inst.relativeData.putAll(relativeData);
		}
		insts.put(inst.id, inst);
		createWorkItem(inst);
		return inst.id;
	}

	public synchronized Map<String, Object> getRelativeData(long processInstID) {
		ProcessInst inst = insts.get(processInstID);
		return inst == null ? null : inst.relativeData;
	}

	private void createWorkItem(ProcessInst inst) {
		WFActivityDefine act = inst.def.activities.get(inst.activityIndex);
		WorkItem wi = new WorkItem();
		wi.inst = inst;
		wi.item = new WFWorkItem();
		wi.item.setWorkItemID(nextWorkItemID++);
		wi.item.setWorkItemName(act.getName());
		wi.item.setPriority(inst.def.priority);
		wi.item.setProcessInstID(inst.id);
		wi.item.setProcessInstName(inst.name);
		wi.item.setProcessDefID(inst.def.define.getProcessDefID());
		wi.item.setProcessDefName(inst.def.define.getProcessDefName());
		wi.item.setProcessChName(inst.def.define.getProcessChName());
		wi.item.setActivityInstID(nextActInstID++);
		wi.item.setActivityDefID(act.getId());
		wi.item.setCreateTime(new Date());
		setParticipants(wi, new ArrayList<String>(inst.def.participants.get(inst.activityIndex)));
		workItems.put(wi.item.getWorkItemID(), wi);
	}

	private void setParticipants(WorkItem wi, List<String> participants) {
		wi.participants = participants;
		StringBuilder ids = new StringBuilder();
		StringBuilder names = new StringBuilder();
		for (String id : participants) {
			ids.append(ids.length() == 0 ? "" : ",").append(id);
			String name = personNames.get(id);
			names.append(names.length() == 0 ? "" : ",").append(name == null ? id : name);
		}
		wi.item.setParticipant(ids.toString());
		wi.item.setPartiName(names.toString());
		wi.item.setCurrentState(participants.size() == 1 ? WORKITEM_RUNNING : WORKITEM_WAITING);
	}

	/**
	 * The person finishes a pending work item of his; the instance goes on to its next activity.
	 */
	public synchronized void finishWorkItem(long workItemID, String personID) throws WFServiceException {
		WorkItem wi = pending(workItemID);
		if (!wi.participants.contains(personID)) {
			throw new WFServiceException("Work item " + workItemID + " is not " + personID + "'s");
		}
		wi.item.setCurrentState(WORKITEM_COMPLETED);
		wi.item.setEndTime(new Date());
		wi.finishedBy = personID;
		ProcessInst inst = wi.inst;
		if (++inst.activityIndex < inst.def.activities.size()) {
			createWorkItem(inst);
		} else {
			inst.state = PROCESS_COMPLETED;
		}
	}

	private WorkItem pending(long workItemID) throws WFServiceException {
		WorkItem wi = workItems.get(workItemID);
		if (wi == null) {
			throw new WFServiceException("No work item " + workItemID);
		}
		if (wi.item.getCurrentState() == WORKITEM_COMPLETED) {
			throw new WFServiceException("Work item " + workItemID + " is finished");
		}
		return wi;
	}

	// ---- work items and work lists

	public synchronized WFWorkItem queryWorkItemDetail(long workItemID) throws WFServiceException {
		WorkItem wi = workItems.get(workItemID);
		if (wi == null) {
			throw new WFServiceException("No work item " + workItemID);
		}
		return wi.item;
	}

	public synchronized List<WFWorkItem> queryPersonWorkItems(String personID, String competePara, String bizPara,
			PageCond pageCond) throws WFServiceException {
		if (!"ALL".equals(competePara) && !"SELF".equals(competePara) && !"COMPETE".equals(competePara)) {
			throw new WFServiceException("Unknown competePara " + competePara);
		}
		List<WFWorkItem> result = new ArrayList<WFWorkItem>();
		for (WorkItem wi : workItems.values()) {
			if (wi.item.getCurrentState() != WORKITEM_COMPLETED && wi.participants.contains(personID) && biz(wi, bizPara)
					&& ("ALL".equals(competePara) || ("SELF".equals(competePara) == (wi.participants.size() == 1)))) {
				result.add(wi.item);
			}
		}
		return page(result, pageCond);
	}

	public synchronized List<WFWorkItem> queryPersonFinishedWorkItems(String personID, String bizPara, boolean onlyLatest,
			PageCond pageCond) throws WFServiceException {
		List<WorkItem> result = new ArrayList<WorkItem>();
		for (WorkItem wi : workItems.values()) {
			if (personID.equals(wi.finishedBy) && biz(wi, bizPara)) {
				result.add(wi);
			}
		}
		return page(latest(result, onlyLatest), pageCond);
	}

	public synchronized List<WFWorkItem> queryPersonEntrustWorkItems(String personID, String bizPara, PageCond pageCond)
			throws WFServiceException {
		List<WFWorkItem> result = new ArrayList<WFWorkItem>();
		for (WorkItem wi : workItems.values()) {
			if (wi.item.getCurrentState() != WORKITEM_COMPLETED && personID.equals(wi.delegatedFrom) && biz(wi, bizPara)) {
				result.add(wi.item);
			}
		}
		return page(result, pageCond);
	}

	public synchronized List<WFWorkItem> queryPersonEntrustFinishedWorkItems(String personID, String bizPara,
			boolean onlyLatest, PageCond pageCond) throws WFServiceException {
		List<WorkItem> result = new ArrayList<WorkItem>();
		for (WorkItem wi : workItems.values()) {
			if (wi.item.getCurrentState() == WORKITEM_COMPLETED && personID.equals(wi.delegatedFrom) && biz(wi, bizPara)) {
				result.add(wi);
			}
		}
		return page(latest(result, onlyLatest), pageCond);
	}

	private static boolean biz(WorkItem wi, String bizPara) {
		return bizPara == null || bizPara.length() == 0 || "ALL".equals(bizPara) || bizPara.equals(wi.item.getProcessDefName());
	}

	private static List<WFWorkItem> latest(List<WorkItem> items, boolean onlyLatest) {
		Map<Long, WFWorkItem> byInstance = new LinkedHashMap<Long, WFWorkItem>();
		List<WFWorkItem> result = new ArrayList<WFWorkItem>();
		for (WorkItem wi : items) {
			if (onlyLatest) {
				byInstance.put(wi.inst.id, wi.item);
			} else {
				result.add(wi.item);
			}
		}
		return onlyLatest ? new ArrayList<WFWorkItem>(byInstance.values()) : result;
	}

	/**
	 * Rows begin .. begin+length-1 (all rows when length is 0 or less); count is the total when
	 * isCount is set.
	 */
	private static <T> List<T> page(List<T> all, PageCond cond) {
		PageCond applied = new PageCond(0, 0, false);
		if (cond == null) {
			return new PagedList<T>(all, applied);
		}
		int begin = Math.max(0, Math.min(cond.getBegin(), all.size()));
		int end = cond.getLength() > 0 ? Math.min(all.size(), begin + cond.getLength()) : all.size();
		applied = new PageCond(begin, cond.getLength(), cond.getIsCount());
		applied.setCount(cond.getIsCount() ? all.size() : cond.getCount());
		return new PagedList<T>(all.subList(begin, end), applied);
	}

	// ---- delegation

	public synchronized void delegateWorkItem(long workItemID, WFParticipant[] participants, String delegType)
			throws WFServiceException {
		WorkItem wi = pending(workItemID);
		if (!"DELEG".equals(delegType) && !"HELP".equals(delegType)) {
			throw new WFServiceException("Unknown delegType " + delegType);
		}
		if (participants == null || participants.length == 0) {
			throw new WFServiceException("No participant to delegate work item " + workItemID + " to");
		}
		if (wi.participants.size() != 1) {
			throw new WFServiceException("Work item " + workItemID + " must be taken by one person before it is delegated");
		}
		String owner = wi.participants.get(0);
		List<String> to = new ArrayList<String>("HELP".equals(delegType) ? wi.participants : new ArrayList<String>());
		StringBuilder toNames = new StringBuilder();
		for (WFParticipant participant : participants) {
			if (!"person".equals(participant.getTypeCode())) {
				throw new WFServiceException("Only persons can take work item " + workItemID + ", not " + participant.getTypeCode());
			}
			if (participant.getName() != null) {
				personNames.put(participant.getId(), participant.getName());
			}
			if (!to.contains(participant.getId())) {
				to.add(participant.getId());
			}
			toNames.append(toNames.length() == 0 ? "" : ",").append(participant.getId());
		}
		wi.delegatedFrom = owner;
		setParticipants(wi, to);
		Map<String, Object> log = new LinkedHashMap<String, Object>();
		log.put("workItemID", String.valueOf(workItemID));
		log.put("delegType", delegType);
		log.put("delegateFrom", owner);
		log.put("delegateTo", toNames.toString());
		log.put("delegateTime", new Date());
		delegateLog.add(log);
	}

	public synchronized List getDelegateProcessLog(long processInstID, String activityInstID, String workItemID,
			String activityDefID) throws WFServiceException {
		WorkItem wi = workItems.get(Long.valueOf(workItemID));
		if (wi == null || wi.inst.id != processInstID) {
			throw new WFServiceException("No work item " + workItemID + " in process instance " + processInstID);
		}
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> log : delegateLog) {
			if (workItemID.equals(log.get("workItemID"))) {
				result.add(log);
			}
		}
		return result;
	}
}

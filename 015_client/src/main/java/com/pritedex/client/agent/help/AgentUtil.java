/*
 * Turns workflow agent records into display objects for the client. getAgentItemDetailInfo walks a
 * list of agent items and looks up each referenced process or activity definition through the
 * definition query manager from BPSServiceFacade. When a lookup returns null it substitutes a
 * placeholder definition, then hands the result to one of two private builders that fill an
 * AgentItemDetailInfo. dataObject2WFAgent separately copies fields from SDO DataObjects into
 * WFAgent beans, turning the two time fields into strings.
 */
package com.pritedex.client.agent.help;

import com.pritedex.client.agent.AgentItemDetailInfo;
import com.pritedex.client.common.BPSServiceFacade;
import com.pritedex.client.common.Util;
import com.allavan.workflow.api.IWFDefinitionQueryManager;
import com.allavan.workflow.data.WFActivityDefine;
import com.allavan.workflow.data.WFAgent;
import com.allavan.workflow.data.WFAgentItem;
import com.allavan.workflow.data.WFProcessDefine;
import com.peldelia.workflow.api.WFServiceException;

import commonj.sdo.DataObject;

import java.util.ArrayList;
import java.util.List;

public final class AgentUtil {
	/**
	 * Returns one detail entry per PROCESS or ACTIVITY item, in list order. Items of any other
	 * type are skipped, so the array can be shorter than the input. A null list gives an empty
	 * array.
	 */
	public static AgentItemDetailInfo[] getAgentItemDetailInfo(List<WFAgentItem> agentItemList) throws WFServiceException, NumberFormatException {
        if (agentItemList == null) {
            return new AgentItemDetailInfo[0];
        }
        List<AgentItemDetailInfo> agentDetailInfoList = new ArrayList<AgentItemDetailInfo>();
        // Obtained once before the loop; every lookup below goes through this same manager.
        IWFDefinitionQueryManager definitionManagerService = BPSServiceFacade.getInstance().getDefinitionQueryManager();
        for (WFAgentItem item : agentItemList) {
            AgentItemDetailInfo agentInfoDetail;
        	String itemID = item.getItemID();
            // 流程
            if ("PROCESS".equals(item.getItemType())) {
                // For PROCESS items the ID is the process definition ID itself; a non-numeric ID
                // raises NumberFormatException and aborts the whole conversion, not just this
                // item.
                long processDefID = Long.parseLong(itemID);
                // 检查流程是否存在
                WFProcessDefine wfProcessDefine = definitionManagerService.queryProcessByID(processDefID);
                // A missing definition is replaced by a placeholder carrying the requested ID, so
                // a deleted process still appears in the result instead of being dropped.
                if (wfProcessDefine == null) {
                	wfProcessDefine = new WFProcessDefine();
                    wfProcessDefine.setProcessDefID(processDefID);
                    wfProcessDefine.setProcessDefName("Not existed process");
                    wfProcessDefine.setProcessChName("流程已经不存在");
                }
                agentInfoDetail = creatAgentProcessInfo(wfProcessDefine, item.getAccessType());
                agentDetailInfoList.add(agentInfoDetail);
            } else if ("ACTIVITY".equals(item.getItemType())) {
            	// ACTIVITY IDs have the form activityID$processDefID, split at the first "$": for
            	// "act1$42" the activity is "act1" and the process is 42. With no "$", indexOf
            	// returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
            	String activityDefID = itemID.substring(0, itemID.indexOf("$"));
                long processDefID = Long.parseLong(itemID.substring(itemID.indexOf("$") + 1));
                // 检查流程是否存在
                WFProcessDefine wfProcessDefine = definitionManagerService.queryProcessByID(processDefID);
                if (wfProcessDefine == null) {
                	wfProcessDefine = new WFProcessDefine();
                    wfProcessDefine.setProcessDefID(processDefID);
                    wfProcessDefine.setProcessDefName("Not existed process");
                    wfProcessDefine.setProcessChName("流程已经不存在");
                }
                // 检查环节是否存在
                WFActivityDefine wfActDefine = definitionManagerService.getActivity(processDefID, activityDefID);
                // The placeholder activity keeps both parsed IDs so the entry can still be
                // identified.
                if (wfActDefine == null) {
                	wfActDefine = new WFActivityDefine();
                    wfActDefine.setProcessDefId(processDefID);
                    wfActDefine.setId(activityDefID);
                    wfActDefine.setName("Not existed activity");
                }
                agentInfoDetail = creatAgentActivityInfo(wfProcessDefine, wfActDefine);
                agentDetailInfoList.add(agentInfoDetail);
            }
        }
        // The zero-length argument only supplies the element type; toArray allocates an array of
        // the right size.
        return agentDetailInfoList.toArray(new AgentItemDetailInfo[0]);
    }

    /**
     * 创建委托流程的详细信息对象
     * @param wfProDef 流程定义
     * @param accessType 访问类型
     * @return 委托流程的详细信息对象
     * @throws WFServiceException 服务异常 
     */
    private static AgentItemDetailInfo creatAgentProcessInfo(WFProcessDefine wfProDef, String accessType) throws WFServiceException {
    	AgentItemDetailInfo agentInfoDetail = new AgentItemDetailInfo();
        // DefID holds the process definition ID as a string; ProDefID is not set for process
        // entries.
        agentInfoDetail.setDefID(String.valueOf(wfProDef.getProcessDefID()));
        agentInfoDetail.setItemType("PROCESS");
        agentInfoDetail.setDefCHName(wfProDef.getProcessChName());
        agentInfoDetail.setProDefName(wfProDef.getProcessDefName());
        agentInfoDetail.setAccessType(accessType);
        return agentInfoDetail;
    }

    /**
     * 创建委托环节的详细信息对象
     * @param wfProcessDefine 流程定义对象
     * @param wfActDef 环节定义对象
     * @return 委托环节的详细信息对象
     * @throws WFServiceException 服务异常
     */
    private static AgentItemDetailInfo creatAgentActivityInfo(WFProcessDefine wfProcessDefine, WFActivityDefine wfActDef) throws WFServiceException {
    	AgentItemDetailInfo agentInfoDetail = new AgentItemDetailInfo();
        agentInfoDetail.setDefID(String.valueOf(wfActDef.getId()));
        agentInfoDetail.setItemType("ACTIVITY");
        // Joins the activity name and process name with "$", e.g. "Approve$leaveProcess"; with a
        // placeholder process the suffix is "Not existed process".
        agentInfoDetail.setDefCHName(wfActDef.getName() + "$" + wfProcessDefine.getProcessDefName());
        // Taken from the activity definition, which for a placeholder holds the ID parsed from the
        // item.
        agentInfoDetail.setProDefID(String.valueOf(wfActDef.getProcessDefId()));
        agentInfoDetail.setProDefName(wfProcessDefine.getProcessDefName());
        return agentInfoDetail;
    }
    
    /**
     * 将 DataObject 数组转换成 WFAgent 数组
     * @param wfagents 委托数据对象数组
     * @return WFAgent 数组
     */
	public static WFAgent[] dataObject2WFAgent(DataObject[] wfagents) {
		// Null and empty input both yield an empty array rather than null.
		if (wfagents == null || wfagents.length == 0) {
			return new WFAgent[0];
		}
		WFAgent[] retValue = new WFAgent[wfagents.length];
		for (int i = 0; i < wfagents.length; i++) {
			// Every slot gets a WFAgent even when its source is null, so the result has no null
			// elements; for a null source none of the setters below are called.
			retValue[i] = new WFAgent();
			if (wfagents[i] != null) {
				retValue[i].setAgentID(wfagents[i].getLong("agentID"));
				retValue[i].setAgentFrom(wfagents[i].getString("agentFrom"));
				retValue[i].setAgentTo(wfagents[i].getString("agentTo"));
				retValue[i].setAgentToType(wfagents[i].getString("agentToType"));
				retValue[i].setAgentType(wfagents[i].getString("agentType"));
				// Both times are read as dates from the DataObject and passed to Util.data2String
				// with the pattern yyyy-MM-dd HH:mm:ss.
				retValue[i].setStartTime(Util.data2String("yyyy-MM-dd HH:mm:ss", wfagents[i].getDate("startTime")));
				retValue[i].setEndTime(Util.data2String("yyyy-MM-dd HH:mm:ss", wfagents[i].getDate("endTime")));
				retValue[i].setAgentReason(wfagents[i].getString("agentReason"));
			}
		}
		return retValue;
	}
}

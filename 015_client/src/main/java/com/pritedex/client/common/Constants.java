/*
 * Shared string keys for the client: function identifiers, the default client ID, the session
 * attribute name, paging and query flags, button types, two action names and delegation types.
 */
package com.pritedex.client.common;

/**
 * Interface fields are implicitly public static final, so callers reference them as Constants.NAME
 * or by implementing the interface. DEFAULT_CLIENT_ID equals the literal BPSServiceFacade uses for
 * its UDDI lookup.
 */
public interface Constants {
	/** 功能标识 */
  	public static final String COMMON_FUNCTION = "common";
  	public static final String FRAME_FUNCTION = "frame";
  	public static final String USER_FUNCTION = "user";
  	public static final String PROCESS_FUNCTION = "process";
  	public static final String TASK_FUNCTION = "task";
  	public static final String AGENT_FUNCTION = "agent";
  	/** clientID信息 */
  	public static final String DEFAULT_CLIENT_ID = "default";
  	
  	/** Session Key */
  	public static final String USER_ATTRIBUTE_KEY_SESSION = "user";
  	
	/** 默认分页查询标识 */
	public static final String DEFAULT_PAGECOND_FLAG = "pageCond.begin";
	
	/** 默认标识 */
	public static final String DEFAULT_FLAG = "default";
	/** 条件查询标识 */
	public static final String CONDITION_QUERY_FLAG = "condition";
	
		
	/** 按钮类型标识 */
	/** 单击 */
	public static final String BUTTON_TYPE_OK = "ok";
	/** 执行 */
	public static final String BUTTON_TYPE_EXECUTE = "execute";
	/** 保存 */
	public static final String BUTTON_TYPE_SAVE = "save";
	
	public static final String START_PROCESS = "startProcess";
	public static final String PROCESS_DETAIL = "processDetail";
	
  	/** 委托类型 */
  	/** 撤单 */
  	public static final String DELEGATE_TYPE_WITHDRAW = "withdraw";
  	/** 重填单 */
  	public static final String DELEGATE_TYPE_REDO = "redo";
  	/** 驳回 */
  	public static final String DELEGATE_TYPE_REJECT = "reject";
  	
}

/*
 * Turns a numeric state code into a Chinese label, with flag choosing between the task table and
 * the process table. The same number can mean different states: 7 is 停止 for a task but 完成 for a
 * process, and 8 is 挂起 versus 终止.
 */
package com.pritedex.client.tag;

import com.pritedex.client.tag.base.BaseBodyTagSupport;

public class DisplayProcessInstancesCurrentStateTag extends BaseBodyTagSupport {

	private static final long serialVersionUID = 315208950534028156L;

	private int currentState;
	private String flag;
	
	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}
	
	public int getCurrentState() {
		return this.currentState;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	public String getFlag() {
		return this.flag;
	}
	
	@Override
	protected String toHtml() {		
		// flag must be set, since equals is called on it. Unknown flags and unlisted codes both
		// render an empty string.
		if(flag.equals("task")) {
			switch(currentState){
				case 4:
					return "待领取";	//工作或任务已经分配并且正在等待执行
				case 8:
					return "挂起";
				case 7:
					return "停止";
				case 10:
					return "运行";		//已经开始执行其工作的任务
				case 12:
					return "完成";		//已得到正常结果，并且不能再被分配或执行的活动
				case 13:
					return "终止";		//由于在执行该活动过程中某些情况的发生而不能被激活的活动
				case 14:
					return "取消";		//已通过执行手段被取消的活动
				default:
					return "";
			}	
		}
		else if(flag.equals("process")) {
			switch(currentState){
				case 1:
					return "未启动";	//流程首次创建或者已经执行复位操作而将要执行
				case 2:
					return "运行";
				case 3:
					return "挂起";
				case 7:
					return "完成";
				case 8:
					return "终止";
				case 9:
					return "取消";
				default:
					return "";
			}
		}
		else {
			return "";
		}
	}
}

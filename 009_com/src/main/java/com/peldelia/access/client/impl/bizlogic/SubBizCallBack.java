/*
 * Resumes a suspended business-logic flow once a sub-call finishes. callBack loads the saved
 * IBizRuntimeContext by uuid and writes either the sub-call's throwable or its return values into
 * that context. It then finds the owning component from the context name and resumes it. If
 * resuming fails, the failure is handed to the context's own callback.
 */
package com.peldelia.access.client.impl.bizlogic;

import com.allavan.access.client.ServiceContext;
import com.allavan.engine.component.ILogicComponentAsyn;
import com.allavan.engine.core.bizlogic.BizResult;
import com.allavan.engine.core.bizlogic.IBizCallBack;
import com.allavan.engine.core.bizlogic.IBizResult;
import com.allavan.engine.core.state.IStateManager;
import com.allavan.engine.core.state.StateManagerHelper;
import com.peldelia.ext.engine.core.IBizRuntimeContext;

public class SubBizCallBack implements IBizCallBack {

	private String uuid;

	/**
	 * Names under which the sub-call's return values are stored in the context, matched to those
	 * values by position.
	 */
	private String[] resultArray;

	public SubBizCallBack() {

	}

	public SubBizCallBack(String uuid, String[] resultArray) {
		this.uuid = uuid;
		this.resultArray = resultArray;
	}

	/**
	 * @return the resultArray
	 */
	public String[] getResultArray() {
		return resultArray;
	}

	/**
	 * @param resultArray
	 *            the resultArray to set
	 */
	public void setResultArray(String[] resultArray) {
		this.resultArray = resultArray;
	}

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * @param uuid
	 *            the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void callBack(IBizResult result) throws Throwable {

		IStateManager stateManager = StateManagerHelper.getInstance().getStateManager();
		Object obj = stateManager.loadState(uuid);
		// State that is not an IBizRuntimeContext, including none at all, makes the whole callback
		// do nothing.
		if (obj instanceof IBizRuntimeContext) {
			IBizRuntimeContext context = (IBizRuntimeContext) obj;
			if (result.isException()) {
				context.set("__sub__exception", result.getThrowable());
			} else {
				// A count mismatch stores a bare RuntimeException and none of the values; for
				// example, two names and three values store nothing.
				if (result.getReturnValue().length != resultArray.length) {
					context.set("__sub__exception", new RuntimeException());
				} else {
					for (int i = 0; i < result.getReturnValue().length; i++) {
						context.set(resultArray[i], result.getReturnValue()[i]);
					}
				}
			}
			try {
				String qName = context.getName();
				// Two trailing dot segments are cut from the context name, so "a.b.c.d" gives the
				// component name "a.b". A name with fewer than two dots throws here, and the catch
				// below handles it.
				qName = qName.substring(0, qName.lastIndexOf("."));
				String fullName = qName.substring(0, qName.lastIndexOf("."));
				ServiceContext ctx = new ServiceContext();
				ILogicComponentAsyn component = (ILogicComponentAsyn) ctx.locateBizLogic(fullName);
				component.resumeBizLogic(context);
			}
			catch (Throwable e) {
				context.set("__sub__exception", e);
				// The failure is also reported through the context's callback as an exception
				// result, so whoever waits on the resumed flow hears of it.
				IBizCallBack callBack = context.getBizCallBack();
				if (callBack != null) {
					BizResult subResult = new BizResult();
					subResult.setException(true);
					subResult.setThrowable(e);
					callBack.callBack(subResult);
				}
			}
		}
	}
}

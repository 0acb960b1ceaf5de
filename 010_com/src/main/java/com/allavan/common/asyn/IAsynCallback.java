package com.allavan.common.asyn;

/**
 * Called once an asynchronous call has ended, with its value or its failure.
 */
public interface IAsynCallback {

	public void doCallBack(Object value, Throwable e);

	/**
	 * This callback ignores both the value and the failure; callers share INSTANCE where no
	 * callback is wanted.
	 */
	public static final class NullAsynCallback implements IAsynCallback {

		public static final NullAsynCallback INSTANCE = new NullAsynCallback();

		private NullAsynCallback() {
		}

		public void doCallBack(Object value, Throwable e) {
		}
	}
}

package com.allavan.data.datacontext;

/**
 * The data context of the current thread: the user's MUO data, the session, the call stack and
 * whether the current call is already authorized.
 */
public class DataContextManager {

	/**
	 * Each thread gets its own manager, created on its first current() call.
	 */
	private static final ThreadLocal<DataContextManager> CURRENT = new ThreadLocal<DataContextManager>() {
		protected DataContextManager initialValue() {
			return new DataContextManager();
		}
	};

	private IMUODataContext muoDataContext;

	private ISessionMap sessionCtx;

	private ContextStack contextStack = new ContextStack();

	private boolean authorized;

	public static DataContextManager current() {
		return CURRENT.get();
	}

	public IMUODataContext getMUODataContext() {
		return muoDataContext;
	}

	public void setMUODataContext(IMUODataContext muoDataContext) {
		this.muoDataContext = muoDataContext;
	}

	public ISessionMap getSessionCtx() {
		return sessionCtx;
	}

	public void setSessionCtx(ISessionMap sessionCtx) {
		this.sessionCtx = sessionCtx;
	}

	public ContextStack getContextStack() {
		return contextStack;
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	/**
	 * Forgets everything the current thread holds and returns the MUO data it held.
	 */
	public IMUODataContext reset() {
		IMUODataContext old = muoDataContext;
		// The next current() builds a new manager with an empty stack and authorized false. This
		// instance keeps its fields, so a reference taken earlier still sees the old values.
		CURRENT.remove();
		return old;
	}

}

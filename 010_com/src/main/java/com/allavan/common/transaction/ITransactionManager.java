package com.allavan.common.transaction;

/**
 * A thread's transactions on one resource. Each begin is closed by one commit or rollback, the
 * latest first. The begin code tells how it stands to a transaction already running on the
 * thread (no code is JOIN).
 */
public interface ITransactionManager {

	/** Joins the running transaction, or starts one. */
	public static final int JOIN = 0;

	/** Joins the running transaction; without one the work runs without a transaction. */
	public static final int SUPPORTS = 1;

	/** Suspends the running transaction and starts its own; commit or rollback resumes the other. */
	public static final int NEW = 4;

	/**
	 * Every begin must be matched by exactly one commit or rollback.
	 */
	public void begin(int... codes);

	/**
	 * This ends the latest open begin.
	 */
	public void commit();

	/**
	 * This ends the latest open begin and undoes its work.
	 */
	public void rollback();

}

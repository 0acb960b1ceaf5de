package com.peldelia.common.transaction.impl.datasource;

import com.allavan.common.transaction.ITransactionManager;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.sql.DataSource;

import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * ITransactionManager on a JDBC data source, through Spring's DataSourceTransactionManager: the
 * transaction's connection is bound to the thread, so DataSourceUtils.getConnection(dataSource)
 * hands it out. Each thread keeps its own stack of open begins. With no data source nothing is
 * managed and the calls do nothing.
 */
public class DataSourceTransactionManager implements ITransactionManager {

	private final DataSource dataSource;

	private final org.springframework.jdbc.datasource.DataSourceTransactionManager platform;

	/**
	 * The stack is per thread because Spring binds each transaction to the thread that began it.
	 */
	private final ThreadLocal<Deque<TransactionStatus>> statuses = new ThreadLocal<Deque<TransactionStatus>>() {
		protected Deque<TransactionStatus> initialValue() {
			return new ArrayDeque<TransactionStatus>();
		}
	};

	public DataSourceTransactionManager(DataSource dataSource) {
		this.dataSource = dataSource;
		// A null platform marks a manager with no resource; every call below then returns at once.
		this.platform = dataSource == null ? null : new org.springframework.jdbc.datasource.DataSourceTransactionManager(dataSource);
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void begin(int... codes) {
		if (platform == null) {
			return;
		}
		Deque<TransactionStatus> stack = statuses.get();
		// a begin whose commit failed is already completed; it is dropped here
		while (!stack.isEmpty() && stack.peek().isCompleted()) {
			stack.pop();
		}
		// Only the first code is read; with no code it is JOIN.
		int code = codes == null || codes.length == 0 ? JOIN : codes[0];
		// Any code other than SUPPORTS or NEW also joins or starts a transaction.
		int propagation = TransactionDefinition.PROPAGATION_REQUIRED;
		if (code == SUPPORTS) {
			propagation = TransactionDefinition.PROPAGATION_SUPPORTS;
		} else if (code == NEW) {
			propagation = TransactionDefinition.PROPAGATION_REQUIRES_NEW;
		}
		// A status is pushed even when SUPPORTS finds no transaction, so each commit or rollback
		// still has its own entry.
		stack.push(platform.getTransaction(new DefaultTransactionDefinition(propagation)));
	}

	/**
	 * If the commit fails the status stays on the stack, completed, so that a rollback after it
	 * ends this begin and not an outer one.
	 */
	public void commit() {
		// A commit with no open begin does nothing.
		if (platform == null || statuses.get().isEmpty()) {
			return;
		}
		// The status is popped only after the commit succeeds.
		platform.commit(statuses.get().peek());
		statuses.get().pop();
	}

	public void rollback() {
		if (platform == null || statuses.get().isEmpty()) {
			return;
		}
		TransactionStatus status = statuses.get().pop();
		// A status already completed by a failed commit is only dropped; Spring refuses to roll
		// back a completed transaction.
		if (!status.isCompleted()) {
			platform.rollback(status);
		}
	}
}

/*
 * Hibernate CurrentSessionContext that hands out the Session Spring bound to the current thread
 * for this session factory, and fails outside a transaction.
 */
package com.tortevan.cargotrans.edi.utils;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.context.spi.CurrentSessionContext;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.springframework.orm.hibernate4.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * getCurrentSession() gives the session that Spring's HibernateTransactionManager bound to the
 * current transaction. (Spring 3.2's own SpringSessionContext needs Hibernate 4.0-4.2 classes.)
 */
public class TxSessionContext implements CurrentSessionContext {
	private static final long serialVersionUID = 1L;

	private final SessionFactoryImplementor sessionFactory;

	public TxSessionContext(SessionFactoryImplementor sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public Session currentSession() throws HibernateException {
		// The binding is keyed by the session factory itself, so several factories each find their
		// own session.
		Object holder = TransactionSynchronizationManager.getResource(sessionFactory);
		if (holder instanceof SessionHolder) {
			return ((SessionHolder) holder).getSession();
		}
		// Outside a transaction there is no holder, and getCurrentSession fails instead of opening
		// a session.
		throw new HibernateException("No Session found for current thread");
	}
}

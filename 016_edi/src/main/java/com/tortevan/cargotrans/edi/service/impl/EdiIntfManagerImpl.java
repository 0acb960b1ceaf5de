/*
 * Reads and writes EDI interface definitions and their history rows through the session bound to
 * the current transaction. The class-level @Transactional gives each public call a Spring
 * transaction, which getCurrentSession needs, and the session factory must be injected before any
 * call.
 */
package com.tortevan.cargotrans.edi.service.impl;

import com.tortevan.cargotrans.edi.model.EdiIntfHisModel;
import com.tortevan.cargotrans.edi.model.EdiIntfModel;
import com.tortevan.cargotrans.edi.model.impl.EdiIntfHisModelImpl;
import com.tortevan.cargotrans.edi.model.impl.EdiIntfModelImpl;
import com.tortevan.cargotrans.edi.service.EdiIntfManager;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interface definitions and history records through the current Hibernate session.
 */
@Transactional
public class EdiIntfManagerImpl implements EdiIntfManager {
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	public EdiIntfModel get(String intfId) {
		return (EdiIntfModel) session().get(EdiIntfModelImpl.class, intfId);
	}

	/**
	 * Returns the newest history row for a business id and interface, the one with the highest
	 * hisId, or null when there is none; setMaxResults(1) keeps uniqueResult from failing when
	 * several rows match.
	 */
	public EdiIntfHisModel getHisModel(String bizId, String intfId) {
		return (EdiIntfHisModel) session()
			.createQuery("from EdiIntfHisModelImpl where bizId = :bizId and intfBizType = :intfId order by hisId desc")
			.setString("bizId", bizId).setString("intfId", intfId).setMaxResults(1).uniqueResult();
	}

	public EdiIntfHisModel getHisModel(Integer hisId) {
		return (EdiIntfHisModel) session().get(EdiIntfHisModelImpl.class, hisId);
	}

	public void removeHisModel(Integer hisId) {
		// A missing id is ignored rather than reported.
		Object his = session().get(EdiIntfHisModelImpl.class, hisId);
		if (his != null) {
			session().delete(his);
		}
	}

	public EdiIntfHisModel saveHisModel(EdiIntfHisModel hisModel) {
		// Inserts a new instance, which assigns its hisId, or updates a persisted one; the same
		// object is returned.
		session().saveOrUpdate(hisModel);
		return hisModel;
	}

	public EdiIntfHisModel getHisInstance() {
		return new EdiIntfHisModelImpl();
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
}

package com.peldelia.das.entity.impl.synchronizemanager;

/**
 * Listener told before and after a DAS session on its connection closes.
 */
public interface ISessionSynchronization {
	/**
	 * Listeners are registered per connection with SessionSynchronizationManager.
	 */
	void beforeCloseSession();

	void afterCloseSession();
}

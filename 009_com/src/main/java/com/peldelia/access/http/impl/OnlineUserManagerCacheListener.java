/*
 * Keeps OnlineUserManager's mapping between user IDs and unique IDs in step with a user cache. It
 * reacts to single puts, single removals and whole-map loads. For puts, putUserObject adds the
 * mapping and then removes the old local user object.
 */
package com.peldelia.access.http.impl;

import com.allavan.access.http.OnlineUserManager;
import com.allavan.data.datacontext.IUserObject;
import com.peldelia.ext.common.cache.CacheDataModificationListener;
import com.peldelia.ext.common.cache.CacheDataModifiedEvent;

import java.util.Iterator;
import java.util.Map;

public class OnlineUserManagerCacheListener implements
		CacheDataModificationListener<String, IUserObject> {

	/**
	 * Only the first PUT_MAP event this instance receives is skipped; each later one replays every
	 * user in the event.
	 */
	boolean isFirstCall = true;

	public void onModification(
			CacheDataModifiedEvent<String, IUserObject> cacheDataModifyEvent) {
		Map cacheData = cacheDataModifyEvent.getCacheData();
		// 新增用户时被调用
		if (CacheDataModifiedEvent.ModificationType.PUT_DATA.equals(cacheDataModifyEvent
				.getModificationType())) {
			// Only the first key the event's map yields is handled; any other entries are ignored.
			Iterator it = cacheData.keySet().iterator();
			if(it.hasNext()){
				String uniqueId = (String) it.next();
				IUserObject user = (IUserObject) cacheData.get(uniqueId);
				putUserObject(user);
			}
		}
		// 删除用户时，移除用户ID与唯一ID的映射
		else if (CacheDataModifiedEvent.ModificationType.REMOVE_DATA.equals(cacheDataModifyEvent
				.getModificationType())) {
			Iterator it = cacheData.keySet().iterator();
			if(it.hasNext()){
				String uniqueId = (String) it.next();
				IUserObject userObject = (IUserObject) cacheData
				.get(uniqueId);

				// A removal event with no user object changes nothing.
				if (userObject == null) {
					return;
				}
				OnlineUserManager.removeUserIdUniqueIdMapping(userObject);					
			}
		}
		// 首次调用时忽略，之后将整个缓存中的用户置入到本实例中
		else if (CacheDataModifiedEvent.ModificationType.PUT_MAP.equals(cacheDataModifyEvent
				.getModificationType())) {
			if (isFirstCall) {
				isFirstCall = false;
			} else {
				Iterator it = cacheData.keySet().iterator();
				while (it.hasNext()) {
					String uniqueId = (String) it
							.next();
					IUserObject uo = (IUserObject) cacheData.get(uniqueId);
					putUserObject(uo);
				}
			}
		}
	}

	/**
	 * The mapping is added before the old local object is removed.
	 */
	private void putUserObject(IUserObject userObject){
		OnlineUserManager.addUserIdUniqueIdMapping(userObject);
		OnlineUserManager.removeLocalOldUserObject(userObject);
	}
}

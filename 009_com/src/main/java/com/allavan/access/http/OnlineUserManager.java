package com.allavan.access.http;

import com.allavan.common.cache.CacheFactory;
import com.allavan.common.cache.ICache;
import com.allavan.data.datacontext.IUserObject;
import com.peldelia.access.http.impl.OnlineUserManagerCacheListener;
import com.peldelia.ext.common.cache.AbstractCache;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The users online on this server, by the unique id of their login ("uniqueId" of the user
 * object), and the login each user id has now. A later login of the same user id replaces the
 * older one. The online-user cache (OnlineUserCache) keeps the servers in step through
 * OnlineUserManagerCacheListener.
 */
public class OnlineUserManager {

	public static final String ONLINE_USER_CACHE = "OnlineUserCache";

	public static final String UNIQUE_ID = "uniqueId";

	private static final Map<String, String> userIdUniqueIds = new ConcurrentHashMap<String, String>();

	private static final Map<String, IUserObject> localUsers = new ConcurrentHashMap<String, IUserObject>();

	static {
		// This runs once, at class load. When no OnlineUserCache is configured, findCache gives
		// null and no listener is added.
		ICache<String, IUserObject> cache = CacheFactory.getInstance().findCache(ONLINE_USER_CACHE);
		if (cache instanceof AbstractCache) {
			((AbstractCache<String, IUserObject>) cache)
					.addModificationListener(new OnlineUserManagerCacheListener());
		}
	}

	public static void addUserIdUniqueIdMapping(IUserObject user) {
		// A later login of the same user id overwrites this mapping. The older login stays in
		// localUsers until removeLocalOldUserObject drops it.
		userIdUniqueIds.put(user.getUserId(), uniqueId(user));
		localUsers.put(uniqueId(user), user);
	}

	/**
	 * Removes the mapping of the user id, when it still points to this login.
	 */
	public static void removeUserIdUniqueIdMapping(IUserObject user) {
		String uniqueId = uniqueId(user);
		// The mapping is compared first, so logging out an older login does not remove the mapping
		// of a newer one.
		if (uniqueId.equals(userIdUniqueIds.get(user.getUserId()))) {
			userIdUniqueIds.remove(user.getUserId());
		}
		localUsers.remove(uniqueId);
	}

	/**
	 * Drops the older logins of the same user id from this server.
	 */
	public static void removeLocalOldUserObject(IUserObject user) {
		String uniqueId = uniqueId(user);
		// ConcurrentHashMap iterators allow remove while other threads add or remove entries.
		for (Iterator<Map.Entry<String, IUserObject>> it = localUsers.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, IUserObject> entry = it.next();
			if (!entry.getKey().equals(uniqueId) && entry.getValue().getUserId().equals(user.getUserId())) {
				it.remove();
			}
		}
	}

	public static void stop() {
		userIdUniqueIds.clear();
		localUsers.clear();
	}

	private static String uniqueId(IUserObject user) {
		Object id = user.get(UNIQUE_ID);
		// Without a uniqueId attribute the user id serves as the key, so all logins of that user
		// share one entry.
		return id == null ? user.getUserId() : id.toString();
	}
}

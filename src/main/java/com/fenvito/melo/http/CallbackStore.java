package com.fenvito.melo.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackStore {

	/**
	 * ConcurrentHashMap lets threads share this store but throws NullPointerException on a null
	 * key or callback.
	 */
	private final Map<String, CoreCallbakcs> callbacksMap = new ConcurrentHashMap<String, CoreCallbakcs>();

	/**
	 * Add the status callback into the map, If the key already exists, if will be redefined
	 */
	public void addCallbacks(final String key, final CoreCallbakcs callback) {
		if (callbacksMap.containsKey(key)) {
			callbacksMap.remove(key);
		}

		callbacksMap.put(key, callback);
	}

	/**
	 * Get the active callback according to the key, or Null if it doesn`t exist
	 */
	public CoreCallbakcs getCallbacks(final String key) {
		// If another thread removes the key after this check, get returns null, matching an absent
		// key.
		if (callbacksMap.containsKey(key)) {
			return callbacksMap.get(key);
		}
		return null;
	}

	/**
	 * Remove the callback according to the key
	 */
	public void removeCallbacks(final String key) {
		if (callbacksMap.containsKey(key)) {
			callbacksMap.remove(key);
		}
	}

	/**
	 * Remove all callbacks
	 */
	public void removeAllCallbacks() {
		callbacksMap.clear();
	}
}

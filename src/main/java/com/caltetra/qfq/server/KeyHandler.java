/*
 * Holds the process-wide key that InterfaceServer uses for AES requests and replies, with a flag
 * telling whether it is still the built-in default.
 */
package com.caltetra.qfq.server;

public class KeyHandler {
	
	private static KeyHandler instance;
	private String key = "";
	private boolean defaultKey = true;
	
	public synchronized static KeyHandler getInstance() {
		if (null == instance) {
			instance = new KeyHandler();
		}
		return instance;
	}
	
	public synchronized String getKey() {
		// An empty key falls back to the default constant; reading the key also resets defaultKey
		// to match.
		if ("".equals(key) || "DEFAULT_KEY_HERE".equals(key)) {
			key = "DEFAULT_KEY_HERE";
			defaultKey = true;
		} else {
			defaultKey = false;
		}
		return key;
	}
	
	public synchronized void setKey(String key) {
		this.key = key;
	}
	
	public synchronized boolean isDefaultKey() {
		return defaultKey;
	}

	public synchronized void setDefaultKey(boolean defaultKey) {
		this.defaultKey = defaultKey;
	}

}

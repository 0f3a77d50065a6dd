/*
 * Process-wide static registry that maps string keys such as "Sender.java" to shared sync objects;
 * the map is unsynchronized, and a key that was never set yields null.
 */
package com.mediatek.apst.host.datasync.calendar.data;

import java.util.HashMap;
import java.util.Set;

public class SyncSession {
	
	private static HashMap<String, Object> hm;

	static{
		hm = new HashMap<String, Object>();
	}
	
	public static void setAttribute(String name, Object obj) {
		hm.put(name, obj);
	}
	
	public static Object getAttribute(String name) {
		return hm.get(name);
	}
	
	/**
	 * Returns the map's live key view, so removing a key from it removes that entry.
	 */
	public static Set<String> getHashMapSet() {
		return hm.keySet();
	}
	
}

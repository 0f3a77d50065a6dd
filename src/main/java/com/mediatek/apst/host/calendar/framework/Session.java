package com.mediatek.apst.host.calendar.framework;

import java.util.HashMap;

/**
 * Save global variable.
 * 
 * Singleton mode.
 * 
 */
public class Session {
	/**
	 * Hash map which save global variable.
	 */
	private static HashMap<String, Object> attributes = new HashMap<String, Object>();

	/**
	 * Set a attribute to global variable.
	 * 
	 * @param name
	 *            the name of variable.
	 * @param obj
	 *            the value variable.
	 */
	public static void setAttribute(String name, Object obj) {
		// One static map serves the whole process. Setting an existing name replaces its value.
		attributes.put(name, obj);
	}

	/**
	 * Get the value according to the corresponding variable's name.
	 * 
	 * @param name
	 *            the variable's name need get.
	 * @return the value, or null if none is set.
	 */
	public static Object getAttribute(String name) {
		return attributes.get(name);
	}
	
	/**
	 * Remove all attribute.
	 */
	public static void removeAll() {
		// Objects already fetched by callers stay alive. Only later lookups see the empty map.
		attributes = null;
		attributes = new HashMap<String, Object>();
	}
}

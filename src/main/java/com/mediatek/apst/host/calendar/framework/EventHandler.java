package com.mediatek.apst.host.calendar.framework;

import com.mediatek.apst.host.util.log.MyLogger;

import java.lang.reflect.Method;
import java.util.logging.Level;

import org.w3c.dom.Element;

/**
 * Event handler use for register event listener for GUI component.<br>
 * It can initial different event listeners. Init acton listeners and item
 * listeners now.
 * 
 */
public class EventHandler {
	/**
	 * Create a listener object, use for instance listener. Now can create
	 * Action Listener and Item Listener.
	 */
	private static Object listener = null;

	/**
	 * Create listener for GUI component.
	 * 
	 * @param bean
	 *            use for new instance object.
	 * @param component
	 *            use for registor listener.
	 * @param eventNode
	 *            the node of XML, which include event method.
	 */
	public static void handle(Object bean, Object component, Element eventNode) {
		// Only ActionListener and ItemListener set listener. For any other type, the static field
		// keeps the listener from an earlier call.
		String listenerType = eventNode.getAttribute("type");
		// Create ActionListener
		if (listenerType.equals("ActionListener")) {
			listener = SingletonActionListener.getInstance(bean, component,
					eventNode);
		}
		// Create ItemListener.
		if (listenerType.equals("ItemListener")) {
			listener = SingletonItemListener.getInstance(bean, component,
					eventNode);
		}

		Class<?> componentClass = component.getClass();

		// e.g. componentClass.addActionListener(actionListener);
		String addListener = "add" + listenerType;
		Class<?> listenerClass = null;
		Method method = null;
		try {
			// The type must be a class in java.awt.event, and the component needs a public "add" +
			// type method taking it. For example, "ItemListener" gives
			// addItemListener(ItemListener). Any failure is logged, not thrown.
			listenerClass = Class.forName("java.awt.event." + listenerType);
			method = componentClass.getMethod(addListener, listenerClass);
			method.invoke(component, listener);
		} catch (Exception e) {
			MyLogger.log(Level.SEVERE,
					"[EventHandler:handle] Class no found.Class path:"
							+ "java.awt.event." + listenerType);
		} finally {
			if (listenerType != null) {
				listenerType = null;
			}
			if (componentClass != null) {
				componentClass = null;
			}

			if (addListener != null) {
				addListener = null;
			}
			if (method != null) {
				method = null;
			}
		}
	}
}

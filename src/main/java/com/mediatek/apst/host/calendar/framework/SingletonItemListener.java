package com.mediatek.apst.host.calendar.framework;

import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.logging.Level;

import org.w3c.dom.Element;

/**
 * Create singleton item listener.<br>
 * Save all elements in hash map. Reuse element to execute different listener.
 * 
 */
public class SingletonItemListener implements ItemListener {
	/**
	 * Store item's node configration information and the related component. And
	 * then get which method need invocation.
	 */
	private static HashMap<Object, Element> eventMap = new HashMap<Object, Element>();

	/**
	 * Store related class object information. Using to create object for
	 * invocation.
	 */
	private static HashMap<String, Object> classMap = new HashMap<String, Object>();

	/**
	 * Make the item listener to singleton mode.
	 */
	private static SingletonItemListener singletonItemListener = new SingletonItemListener();

	/**
	 * Get the object - singleton item listener.<br>
	 * If initial object,the object should set eventNode's class attribute to
	 * bean information.
	 * 
	 * @param bean
	 *            the object will
	 *            be invoked
	 * @param component
	 *            listener component
	 * @param eventNode
	 *            the xml node which is the event node of component
	 * @return SingletonItemListener the object
	 */
	public static SingletonItemListener getInstance(Object bean,
			Object component, Element eventNode) {
		// When the node has no class attribute, getAttribute returns "". The bean's class name is
		// then written into the node, and the bean is cached under it, so events call that bean
		// instead of a new instance. Because the node is changed in place, later calls with the
		// same node keep the first bean's class.
		String classPath = eventNode.getAttribute("class");

		if ("".equals(classPath)) {
			String className = bean.getClass().getName();
			eventNode.setAttribute("class", className);
			classMap.put(className, bean);
			if (className != null) {
				className = null;
			}
		}
		// One listener instance serves all components. Registering the same component again
		// replaces its node.
		eventMap.put(component, eventNode);
		if (classPath != null) {
			classPath = null;
		}
		return singletonItemListener;
	}

	/**
	 * The item event listener implement method. When event trigger, it will
	 * call the method.
	 * 
	 * @param event
	 *            the item event
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		// Get the source
		Object key = event.getSource();
		Object target = null;

		// If the event map contain key.
		if (eventMap.containsKey(key)) {
			// Events from components never registered through getInstance are ignored.
			Element eventNode = eventMap.get(key);
			// Get attribute for class path
			String classPath = eventNode.getAttribute("class");
			String methodName = null;
			Class<?> targetClass = null;
			Method method = null;

			try {
				// If class map contain the class path.
				if (classMap.containsKey(classPath)) {
					target = classMap.get(classPath);
				}
				// Else if class map not contain the class path checking type.
				else {
					// A class named in the XML without a bean is created once through its
					// no-argument constructor. It is cached by class name and shared by every
					// component naming that class.
					target = Class.forName(classPath).newInstance();
					classMap.put(classPath, target);
				}

				// Get method.
				methodName = eventNode.getAttribute("method");
				targetClass = target.getClass();
				// The handler must be public, named by the "method" attribute, and take exactly
				// the event's runtime class. getMethod does not match a parameter declared as a
				// supertype.
				method = targetClass.getMethod(methodName, new Class[] { event.getClass() });
				method.invoke(target, new Object[] { event });
			} catch (ClassNotFoundException e) {
				MyLogger
						.log(Level.SEVERE,
								"[SingletonItemListener:actionPerformed] Class no found. Class path:"
										+ classPath);
			} catch (InstantiationException e) {
				MyLogger.log(Level.SEVERE,
						"[SingletonItemListener:actionPerformed] Can't instance object");
			} catch (IllegalAccessException e) {
				MyLogger.log(Level.SEVERE,
						"[SingletonItemListener:actionPerformed] Can't access the field or method");
			} catch (SecurityException e) {
				MyLogger
						.log(Level.SEVERE,
								"[SingletonItemListener:actionPerformed] Illegal access the field or method");
			} catch (NoSuchMethodException e) {
				MyLogger.log(Level.SEVERE,
						"[SingletonItemListener:actionPerformed] Not have access authority");
			} catch (IllegalArgumentException e) {
				MyLogger
						.log(Level.SEVERE,
								"[SingletonItemListener:actionPerformed] Method parameter error");
			} catch (InvocationTargetException e) {
				MyLogger
						.log(Level.SEVERE,
								"[SingletonItemListener:actionPerformed] Invocation target error");
			} finally {
				if (eventNode != null) {
					eventNode = null;
				}
				if (classPath != null) {
					classPath = null;
				}
				if (methodName != null) {
					methodName = null;
				}
				if (targetClass != null) {
					targetClass = null;
				}
				if (method != null) {
					method = null;
				}
			}
		}

		if (key != null) {
			key = null;
		}
		if (target != null) {
			target = null;
		}
	}
}

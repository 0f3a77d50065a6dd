package com.mediatek.apst.host.calendar.framework;

import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.logging.Level;

import org.w3c.dom.Element;

/**
 * One action listener for every component configured in XML. It remembers each component's event
 * node and calls the node's method on an instance of the node's class, created once per class.
 * A node without a class calls the bean that configured it.
 */
public class SingletonActionListener implements ActionListener {

	private static HashMap<Object, Element> eventMap = new HashMap<Object, Element>();

	private static HashMap<String, Object> classMap = new HashMap<String, Object>();

	private static SingletonActionListener singletonActionListener = new SingletonActionListener();

	/**
	 * Registers the component's event node and returns the shared listener.
	 */
	public static SingletonActionListener getInstance(Object bean, Object component,
			Element eventNode) {
		if ("".equals(eventNode.getAttribute("class"))) {
			String className = bean.getClass().getName();
			eventNode.setAttribute("class", className);
			classMap.put(className, bean);
		}
		eventMap.put(component, eventNode);
		return singletonActionListener;
	}

	/**
	 * Calls the public method named by the node that takes an ActionEvent.
	 */
	public void actionPerformed(ActionEvent event) {
		Element eventNode = eventMap.get(event.getSource());
		if (eventNode == null) {
			return;
		}
		String classPath = eventNode.getAttribute("class");
		String methodName = eventNode.getAttribute("method");
		try {
			Object target = classMap.get(classPath);
			if (target == null) {
				target = Class.forName(classPath).getDeclaredConstructor().newInstance();
				classMap.put(classPath, target);
			}
			Method method = target.getClass().getMethod(methodName, ActionEvent.class);
			method.invoke(target, event);
		} catch (Exception e) {
			MyLogger.log(Level.SEVERE, "[SingletonActionListener:actionPerformed] Can't call "
					+ classPath + "." + methodName);
		}
	}
}

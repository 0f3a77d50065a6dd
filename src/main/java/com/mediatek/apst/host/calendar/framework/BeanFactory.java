package com.mediatek.apst.host.calendar.framework;

import com.mediatek.apst.host.util.log.MyLogger;

import java.lang.reflect.Method;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Creates the beans of the calendar's XML configuration.
 * 
 * <pre>
 * &lt;bean id="..." class="a.b.Panel"&gt;
 *     &lt;property name="addBtn"&gt;
 *         &lt;event type="ActionListener" class="a.b.PanelListener" method="addPressed"/&gt;
 *     &lt;/property&gt;
 * &lt;/bean&gt;
 * </pre>
 * 
 * The class needs a public no-argument constructor. Each property names a component the bean
 * hands out through its getter (here getAddBtn()); each event below it registers a listener on
 * that component through EventHandler.
 */
public class BeanFactory {

	/**
	 * A new bean for the node, with the listeners of its properties registered; null when the
	 * class cannot be created.
	 */
	public static Object create(Element beanNode) {
		String className = beanNode.getAttribute("class");
		Object bean = null;
		try {
			bean = Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			MyLogger.log(Level.SEVERE, "[BeanFactory:create] Can't create bean " + className + ": " + e);
			return null;
		}
		NodeList children = beanNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node instanceof Element && "property".equals(node.getNodeName())) {
				wire(bean, (Element) node);
			}
		}
		return bean;
	}

	private static void wire(Object bean, Element property) {
		String name = property.getAttribute("name");
		Object component = null;
		try {
			Method getter = bean.getClass().getMethod(
					"get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
			component = getter.invoke(bean);
		} catch (Exception e) {
			MyLogger.log(Level.SEVERE, "[BeanFactory:wire] No property " + name + " in "
					+ bean.getClass().getName());
			return;
		}
		NodeList events = property.getElementsByTagName("event");
		for (int i = 0; i < events.getLength(); i++) {
			EventHandler.handle(bean, component, (Element) events.item(i));
		}
	}
}

package com.mediatek.apst.host.calendar.framework;

import com.mediatek.apst.host.util.log.MyLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * XML reader.
 * 
 * <pre>
 * 1. Instance all <bean>
 * 2. Set properties value
 * 3. Register listener in <bean>
 * </pre>
 * 
 */
public class XMLReader {
	/**
	 * Sole XML file.
	 */
	private Element rootNode = null;

	/**
	 * The constructor function. Create a sole XML reader.
	 * 
	 * @param fileName
	 *            the XML resource path.
	 */
	public XMLReader(String fileName) {
		// The class loader resolves the path from the classpath root, so it has no leading slash.
		InputStream input = this.getClass().getClassLoader().getResourceAsStream(fileName);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		DocumentBuilder builder = null;

		// Reading the XML the file.
		try {
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
			Document document = builder.parse(input);
			// If any caught parse error occurs, rootNode keeps its initial null.
			this.rootNode = document.getDocumentElement();
		} catch (ParserConfigurationException e1) {
			MyLogger.log(Level.SEVERE,
					"[XMLReader:XMLReader] Parser xml file error.");
		} catch (SAXException e) {
			MyLogger.log(Level.SEVERE,
					"[XMLReader:XMLReader] SAX parse error.");
		} catch (IOException e) {
			MyLogger.log(Level.SEVERE,
					"[XMLReader:XMLReader] File path not exist.");
		} finally {
			if (builder != null) {
				builder = null;
			}
			if (factory != null) {
				factory = null;
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					MyLogger.log(Level.SEVERE,
							"[XMLReader:XMLReader] Close xml file error.");
				}
				input = null;
			}
		}
	}

	/**
	 * An instance is an unique encapsulation of a class. Different instances in
	 * XML are unique, have their unique names for identification.
	 * 
	 * @param id
	 *            the id of instance.
	 * @return instantiated object which id equals the parameter.
	 */
	public Object getBean(String id) {

		Object obj = null;
		// Find all elements given element name.
		NodeList beanNodeList = this.rootNode.getElementsByTagName("bean");
		// Check each node's id whether equals the parameter or not.
		for (int i = 0; i < beanNodeList.getLength(); i++) { 
			// getElementsByTagName also finds nested bean elements. Every bean with a matching id
			// is created and the last one is returned. With no match the result is null.
			Element beanNode = (Element) beanNodeList.item(i);
			if (beanNode.getAttribute("id").equals(id)) {
				obj = BeanFactory.create(beanNode);
			}
			if (beanNode != null) {
				beanNode = null;
			}
		}
		if (beanNodeList != null) {
			beanNodeList = null;
		}
		return obj;
	}
}

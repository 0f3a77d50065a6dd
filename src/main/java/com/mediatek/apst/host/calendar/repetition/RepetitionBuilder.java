/*
 * Looks up a repetition handler class by id in the classpath resource Repetition.xml and calls its
 * getRepetitionList(EventViewBean, String, DateInterval) through reflection. One shared instance
 * parses the XML into a DOM when the class is initialised, and that root element is kept for all
 * later lookups. Callers pass a bean id along with the event, the view name and the date range;
 * the call goes to a new instance of the class named by the matching bean element, and the
 * resulting HashSet is returned.
 */
package com.mediatek.apst.host.calendar.repetition;

import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.util.log.MyLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This is a builder to build specified repetition of given view, but the
 * repetition is trigger by event start.
 */
public class RepetitionBuilder {
    /**
     * Created eagerly when the class is initialised, so the XML is parsed once at that point.
     */
    public static RepetitionBuilder builder = new RepetitionBuilder();
    /**
     * Set only when parsing succeeds; parse and I/O errors are logged here, not thrown.
     */
    private Element rootNode;

    public RepetitionBuilder() {
        // The resource is looked up relative to the classpath root, not this package.
        InputStream input = this.getClass().getClassLoader()
                .getResourceAsStream("com/mediatek/apst/host/calendar/repetition/Repetition.xml");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            document = builder.parse(input);
            this.rootNode = document.getDocumentElement();
        } catch (ParserConfigurationException pce) {
            MyLogger.log(Level.SEVERE, "[RepetitionBuilder:RepetitionBuilder] Parser xml file error.");
        } catch (SAXException sae) {
            MyLogger.log(Level.SEVERE, "[RepetitionBuilder:RepetitionBuilder] SAX parse error.");
        } catch (IOException ioe) {
            MyLogger.log(Level.SEVERE, "[RepetitionBuilder:RepetitionBuilder] File path not exist.");
        } finally {
            // The stream is closed in finally, so it is released whether or not parsing succeeded.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    MyLogger.log(Level.WARNING, "[RepetitionBuilder:RepetitionBuilder] Close xml file error.");
                }
                input = null;
            }
            if (factory != null) {
                factory = null;
            }
            if (builder != null) {
                builder = null;
            }
            if (document != null) {
                document = null;
            }
        }
    }

    public static RepetitionBuilder getInstance() {
        // Because the field is created eagerly, a new instance is made here only if something has
        // set the public field to null.
        if (RepetitionBuilder.builder == null) {
            RepetitionBuilder.builder = new RepetitionBuilder();
        }
        return RepetitionBuilder.builder;
    }

    /**
     * Get original repetition list of given view and repeat name.
     * 
     * @param eventName The beanName of @caller.
     * @param event EventViewBean.
     * @param viewName String.
     * @param newDate DateInterval.
     * @return HashSet<EventViewBean>, the repetition list of given view.
     * @throws Exception If encounter exception of set repetition list.
     */
    @SuppressWarnings("unchecked")
    public HashSet<EventViewBean> getRepetitionList(String eventName, EventViewBean event,
            String viewName, DateInterval newDate) throws Exception {
        Object obj = null;
        NodeList beanNodeList = rootNode.getElementsByTagName("bean");
        // Every bean element is checked, so when several share the id, the result of the last one
        // wins. If no id matches, obj stays null.
        for (int i = 0; i < beanNodeList.getLength(); i++) {
            Element beanNode = (Element) beanNodeList.item(i);
            if (beanNode.getAttribute("id").equals(eventName)) {
                String classPath = beanNode.getAttribute("class");
                // An unknown class name throws ClassNotFoundException to the caller.
                Class<?> repetitionClass = Class.forName(classPath);
                // The target class must have a public method with exactly this name and parameter
                // list, as EveryYearly does.
                Method method = repetitionClass.getMethod("getRepetitionList",
                        EventViewBean.class, String.class, DateInterval.class);
                // A fresh instance is made through the class's no-arg constructor on each match.
                // An exception thrown by the handler arrives wrapped in InvocationTargetException.
                obj = method.invoke(repetitionClass.newInstance(), event, viewName, newDate);
                if (classPath != null) {
                    classPath = null;
                }
                if (repetitionClass != null) {
                    repetitionClass = null;
                }
                if (method != null) {
                    method = null;
                }
            }
            if (beanNode != null) {
                beanNode = null;
            }
        }
        // The cast is unchecked, and the result is null when no bean id matched.
        return (HashSet<EventViewBean>) obj;
    }
}

package com.mediatek.apst.host.mms.display;

import com.mediatek.apst.host.message.MessageManager;
import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.util.log.MyLogger;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads the SMIL part of the MMS selected in the message view with the DOM parser. MessageManager
 * has written every part of that MMS to MMS_RESOURCE_PATH as "<id>-<content location>" plus a
 * suffix for known types. Each par (slide) of the SMIL becomes a SourcePar holding the files its
 * img, text, audio and video elements refer to, and the par's dur goes into the duration list at
 * the same index. A reference whose file is missing is kept as the path the file would start
 * with.
 */
public class SmilToDom {

    private ArrayList<SourcePar> sourceParList = new ArrayList<SourcePar>();
    private ArrayList<String> parDurTime = new ArrayList<String>();

    /**
     * Parses the SMIL part of the MMS selected in messageView. With no MMS selected, or no SMIL
     * file for it, both lists stay empty.
     */
    public SmilToDom(MessageView messageView) {
        String mmsId = messageView.getMmsIdForParsing();
        String smilName = messageView.getMmsNameForParsing();
        if (mmsId == null || smilName == null) {
            return;
        }
        File smil = findResource(mmsId + smilName);
        if (smil == null) {
            MyLogger.log(Level.WARNING, "[SmilToDom] no SMIL file for " + mmsId + smilName);
            return;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The SMIL DTD named in a DOCTYPE is not fetched.
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document document = builder.parse(smil);
            NodeList pars = document.getElementsByTagName("par");
            if (pars.getLength() == 0) {
                // A body without par elements is one slide.
                addPar(document.getDocumentElement(), mmsId);
            }
            for (int i = 0; i < pars.getLength(); i++) {
                addPar((Element) pars.item(i), mmsId);
            }
        } catch (Exception ex) {
            MyLogger.log(Level.WARNING, "[SmilToDom] cannot parse " + smil + ": " + ex);
            sourceParList.clear();
            parDurTime.clear();
        }
    }

    /**
     * One entry per slide, in the order of the SMIL.
     */
    public ArrayList<SourcePar> getSourceParList() {
        return sourceParList;
    }

    /**
     * The dur of each slide at the index of getSourceParList: "5000ms", "5s" or "5". A slide
     * without a usable dur (absent, "indefinite", fractions) gets "0", which the player turns into
     * its default.
     */
    public ArrayList<String> getParDurTime() {
        return parDurTime;
    }

    private void addPar(Element par, String mmsId) {
        SourcePar sourcePar = new SourcePar();
        String dur = par.getAttribute("dur").trim();
        NodeList media = par.getElementsByTagName("*");
        for (int i = 0; i < media.getLength(); i++) {
            Element element = (Element) media.item(i);
            String tag = element.getTagName();
            tag = tag.substring(tag.indexOf(':') + 1).toLowerCase();
            String src = element.getAttribute("src").trim();
            // Without a dur of its own, the slide lasts as long as the first of its media with one.
            if (!dur.matches("\\d+(ms|s)?")) {
                dur = element.getAttribute("dur").trim();
            }
            if (src.isEmpty()) {
                continue;
            }
            if (src.startsWith("cid:")) {
                src = src.substring(4);
            }
            String path = resourcePath(mmsId + src);
            if ("img".equals(tag) || "image".equals(tag)) {
                sourcePar.imagepath.add(path);
            } else if ("text".equals(tag)) {
                sourcePar.textpath.add(path);
            } else if ("audio".equals(tag)) {
                sourcePar.audiopath.add(path);
            } else if ("video".equals(tag)) {
                sourcePar.videopath.add(path);
            }
        }
        sourceParList.add(sourcePar);
        parDurTime.add(dur.matches("\\d+(ms|s)?") ? dur : "0");
    }

    /**
     * The file a part name refers to, or the path it would start with.
     */
    private static String resourcePath(String name) {
        File file = findResource(name);
        return file != null ? file.getPath()
                : MessageManager.MMS_RESOURCE_PATH + name.replace(':', ';');
    }

    /**
     * The file in MMS_RESOURCE_PATH whose name starts with the part name, as MessageManager wrote
     * it (':' stored as ';', a type suffix added); the shortest such name when there are several.
     */
    private static File findResource(String name) {
        String prefix = name.replace(':', ';');
        File[] files = new File(MessageManager.MMS_RESOURCE_PATH).listFiles();
        File found = null;
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(prefix) && (found == null
                        || file.getName().length() < found.getName().length())) {
                    found = file;
                }
            }
        }
        return found;
    }

    /**
     * The media of one slide, each as a list of file paths.
     */
    public static class SourcePar {

        private ArrayList<String> imagepath = new ArrayList<String>();
        private ArrayList<String> textpath = new ArrayList<String>();
        private ArrayList<String> audiopath = new ArrayList<String>();
        private ArrayList<String> videopath = new ArrayList<String>();

        public ArrayList<String> getImagepath() {
            return imagepath;
        }

        public ArrayList<String> getTextpath() {
            return textpath;
        }

        public ArrayList<String> getAudiopath() {
            return audiopath;
        }

        public ArrayList<String> getVideopath() {
            return videopath;
        }
    }
}

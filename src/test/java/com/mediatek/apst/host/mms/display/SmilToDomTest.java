/*
 * Writes the five parts of a two-slide MMS into MessageManager.MMS_RESOURCE_PATH under one id
 * prefix, then has SmilToDom read them through a MessageView whose id and SMIL name are
 * overridden. The first test checks the parsed slides, their file paths per media kind and their
 * durations. The second plays a shortened show in MmsDisplay and records any container event fired
 * off the Swing event thread. removeParts deletes the parts and then each folder the test created,
 * walking upwards.
 */
package com.mediatek.apst.host.mms.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.message.MessageManager;
import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The SMIL part of an MMS with two slides (image + text, audio + text), written to the resource
 * folder under the names MessageManager gives the parts, is read into the par list with the
 * files of each slide and its duration.
 */
public class SmilToDomTest {

    /**
     * Every part file name starts with this prefix, and the dash belongs to it.
     */
    private static final String ID = "987654321-";
    /**
     * Names as the parts lie on disk: "smil.xml.smil" holds the SMIL, and SMIL's "image.jpg" and
     * "cid:audio.mid" are expected to resolve to "image.jpg.jpg" and "audio.mid.mid".
     */
    private static final String[] PARTS = {"smil.xml.smil", "image.jpg.jpg", "text_0.txt",
            "audio.mid.mid", "text_1.txt"};

    /**
     * Two slides: image and text lasting "5000ms", then audio and text lasting "3s"; the audio
     * source carries a "cid:" prefix.
     */
    private static final String SMIL = "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE smil PUBLIC \"-//W3C//DTD SMIL 2.0//EN\" \"http://www.w3.org/2001/SMIL20/SMIL20.dtd\">\n"
            + "<smil><head><layout><root-layout width=\"320\" height=\"480\"/>"
            + "<region id=\"Image\" top=\"0\" height=\"320\"/><region id=\"Text\" top=\"320\" height=\"160\"/>"
            + "</layout></head><body>"
            + "<par dur=\"5000ms\"><img src=\"image.jpg\" region=\"Image\"/><text src=\"text_0.txt\" region=\"Text\"/></par>"
            + "<par dur=\"3s\"><audio src=\"cid:audio.mid\"/><text src=\"text_1.txt\" region=\"Text\"/></par>"
            + "</body></smil>";

    private final File dir = new File(MessageManager.MMS_RESOURCE_PATH);
    /** The highest folder this test had to create, removed again afterwards. */
    private File created;

    @After
    public void removeParts() {
        for (String part : PARTS) {
            new File(dir, ID + part).delete();
        }
        // Deletes dir, then each parent, stopping when a delete fails or the folder just deleted
        // is created; with created "data" and dir "data/a/b" it removes b, a, then data.
        for (File f = dir; created != null && f.delete() && !f.equals(created);) {
            f = f.getParentFile();
        }
    }

    @Test
    public void readsSlidesWithTheirFilesAndDurations() throws Exception {
        LanguageBundle.setLocale(Locale.US);
        // Walks up from dir while folders are missing, so created ends as the highest missing one.
        for (File f = dir; !f.exists(); f = f.getParentFile()) {
            created = f;
        }
        dir.mkdirs();
        for (String part : PARTS) {
            // The SMIL file gets the SMIL text; every other part holds just its own name.
            Files.write(new File(dir, ID + part).toPath(),
                    (part.startsWith("smil") ? SMIL : part).getBytes(StandardCharsets.UTF_8));
        }
        // The overrides give SmilToDom the id prefix and SMIL name it parses from.
        MessageView messageView = new MessageView(null, new MessageManager()) {
            @Override
            public String getMmsIdForParsing() {
                return ID;
            }

            @Override
            public String getMmsNameForParsing() {
                return "smil.xml";
            }
        };

        SmilToDom smilToDom = new SmilToDom(messageView);

        // Durations come back as written, without conversion to a common unit.
        assertEquals(2, smilToDom.getSourceParList().size());
        assertEquals(Arrays.asList("5000ms", "3s"), smilToDom.getParDurTime());
        SmilToDom.SourcePar first = smilToDom.getSourceParList().get(0);
        assertEquals(files("image.jpg.jpg"), first.getImagepath());
        assertEquals(files("text_0.txt"), first.getTextpath());
        // Slots with no media of their kind are empty lists.
        assertTrue(first.getAudiopath().isEmpty() && first.getVideopath().isEmpty());
        SmilToDom.SourcePar second = smilToDom.getSourceParList().get(1);
        assertEquals(files("audio.mid.mid"), second.getAudiopath());
        assertEquals(files("text_1.txt"), second.getTextpath());
        assertTrue(second.getImagepath().isEmpty() && second.getVideopath().isEmpty());
    }

    /**
     * Two slides of one second each, played by MmsDisplay, change its panels on the event thread
     * only.
     */
    @Test
    public void mmsDisplayDrawsSlidesOnTheEventThread() throws Exception {
        LanguageBundle.setLocale(Locale.US);
        for (File f = dir; !f.exists(); f = f.getParentFile()) {
            created = f;
        }
        dir.mkdirs();
        // The first slide drops to "1s" and the audio element is removed, so only image and text
        // files are played.
        String smil = SMIL.replace("5000ms", "1s").replace("<audio src=\"cid:audio.mid\"/>", "");
        for (String part : PARTS) {
            Files.write(new File(dir, ID + part).toPath(),
                    (part.startsWith("smil") ? smil : part).getBytes(StandardCharsets.UTF_8));
        }
        final MessageView messageView = new MessageView(null, new MessageManager()) {
            @Override
            public String getMmsIdForParsing() {
                return ID;
            }

            @Override
            public String getMmsNameForParsing() {
                return "smil.xml";
            }
        };
        final JFrame frame = new JFrame();
        final List<String> offEventThread = Collections.synchronizedList(new ArrayList<String>());
        // Records the thread name of every container event fired outside the event thread.
        AWTEventListener watch = e -> {
            if (!SwingUtilities.isEventDispatchThread()) {
                offEventThread.add(Thread.currentThread().getName());
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(watch, AWTEvent.CONTAINER_EVENT_MASK);
        try {
            // The dialog parent is created on the event thread before MmsDisplay is built there.
            SwingUtilities.invokeAndWait(() -> JDialogParent.createDialogParent(frame));
            SwingUtilities.invokeLater(() -> new MmsDisplay(messageView));
            // 2.5 seconds lets the first one-second slide end and the next one be drawn.
            Thread.sleep(2500);
        } finally {
            // Windows are disposed on the event thread, and the listener is removed even when a
            // step above fails.
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof MmsDisplay) {
                        w.dispose();
                    }
                }
                JDialogParent.disposeDialog();
                frame.dispose();
            });
            Toolkit.getDefaultToolkit().removeAWTEventListener(watch);
        }
        assertEquals(Collections.emptyList(), offEventThread);
    }

    /**
     * The expected path is the resource folder joined with the prefixed part name, as a
     * one-element list.
     */
    private List<String> files(String part) {
        return Arrays.asList(new File(dir, ID + part).getPath());
    }
}

/*
 * Clicks the pull-down menu's update button against a local update server and checks that the
 * alert names the version the server announces. setUp starts the server on a free port over the
 * temp folder, points the update URL property at its version.json, and writes config and a dialog
 * parent for the dialogs. tearDown stops the server and clears the property.
 */
package com.renvozo.mobile.apst.ui.util;

import static com.mediatek.apst.host.PhoneFixture.waitFor;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.host.PhoneFixture;
import com.mediatek.apst.host.util.ui.JDialogParent;
import com.renvozo.mobile.apst.ui.JDialogAlert;
import com.renvozo.mobile.apst.ui.JDialogPullDownMenu;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.update.UpdateServer;

/**
 * The pull-down menu's update check against the update server stand-in, which the setting
 * apst.update.url points at.
 */
public class UpdateCheckTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private UpdateServer server;

    private File version;

    @Before
    public void setUp() throws Exception {
        server = new UpdateServer(tmp.getRoot());
        // Port 0 lets start pick a free port and return it for the URL.
        int port = server.start(0);
        System.setProperty(HttpRequestCustom.UPDATE_URL_PROPERTY, "http://127.0.0.1:" + port + "/version.json");
        // version.json sits in the folder the server was started on; the test writes its content
        // before clicking.
        version = tmp.newFile("version.json");
        new PhoneFixture(tmp).config();
        JDialogParent.createDialogParent(null);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(HttpRequestCustom.UPDATE_URL_PROPERTY);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared by the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static JDialogAlert shownAlert() {
        // Returns the first showing JDialogAlert, or null while none is up.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialogAlert && w.isShowing()) {
                return (JDialogAlert) w;
            }
        }
        return null;
    }

    @Test(timeout = 30000)
    public void updateButtonOffersTheVersionTheServerAnnounces() throws Exception {
        Files.write(version.toPath(), "{\"updatedata\":{\"version\":\"9.9\"}}".getBytes(StandardCharsets.UTF_8));
        JDialogPullDownMenu menu = new JDialogPullDownMenu((JFrame) null, false);
        // The click runs on the event thread while the test thread waits for the alert to appear.
        SwingUtilities.invokeLater(((JButton) field(menu, "jButtonUpdate"))::doClick);
        waitFor(() -> shownAlert() != null);
        JDialogAlert alert = shownAlert();
        // <br/> is removed so the version check does not depend on where the tip breaks.
        String tip = ((JLabel) field(alert, "jLabelTip")).getText().replace("<br/>", "");
        // The alert is disposed before the assertion, so a failed check does not leave it open.
        SwingUtilities.invokeAndWait(alert::dispose);
        assertTrue(tip, tip.contains("(V9.9)"));
    }
}

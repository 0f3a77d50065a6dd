package com.mediatek.apst.host.connection;

import com.mediatek.apst.host.connection.listener.ConnectionListener;
import com.mediatek.apst.host.connection.ui.JPanelConnected;
import com.mediatek.apst.host.connection.ui.JPanelUnconnected;
import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The home view of the main window. It shows the device list (JPanelUnconnected) while no phone
 * is connected and the phone's overview (JPanelConnected) once one is, switching on the events of
 * ConnectionManager. While the overview is on screen the phone and SD storage are polled; the
 * module views stop the polling when they replace this view, and it starts again when this view
 * is shown again.
 */
@SuppressWarnings("serial")
public class ConnectionView extends JPanel implements ConnectionListener {

    private static ConnectionView onlyInstance = null;

    /**
     * ConnectionManager's polling thread sleeps this long between requests and checks its flag
     * only after each sleep. A restart within this time after a stop would leave the old thread
     * running beside the new one, so a restart waits until the old one has ended.
     */
    private static final int LOOKUP_RESTART_DELAY = 5500;

    private JPanelUnconnected jPanelUnconnected;
    private JPanelConnected jPanelConnected;

    private volatile boolean bConnected = false;
    private volatile boolean bLookingUpStorage = false;
    private long lastLookupStopTime = 0L;
    private Timer lookupStarter;

    private ConnectionView() {
        setLayout(new BorderLayout());
        setOpaque(false);
        jPanelUnconnected = new JPanelUnconnected();
        jPanelConnected = new JPanelConnected();
        add(jPanelUnconnected, BorderLayout.CENTER);

        lookupStarter = new Timer(LOOKUP_RESTART_DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (bConnected && bLookingUpStorage) {
                    ConnectionManager.getInstance().startLookupStorage();
                }
            }
        });
        lookupStarter.setRepeats(false);

        ConnectionManager.getInstance().addConnectionListener(this);
    }

    public static synchronized ConnectionView getInstance() {
        if (onlyInstance == null) {
            onlyInstance = new ConnectionView();
        }
        return onlyInstance;
    }

    /**
     * Drops the view, so the next getInstance builds a new one (e.g. in another language) that
     * registers with the current ConnectionManager.
     */
    public static synchronized void destroyInstance() {
        if (onlyInstance != null) {
            onlyInstance.lookupStarter.stop();
            onlyInstance = null;
        }
    }

    /**
     * The overview panel, which the modules tell their counts to.
     */
    public JPanelConnected getConnectedPanel() {
        return jPanelConnected;
    }

    public void connectStart() {
    }

    public void connectEnd(boolean bConnected) {
        if (bConnected) {
            this.bConnected = true;
            showPanel(jPanelConnected, false);
            if (isDisplayable()) {
                startLookupStorage();
            }
        } else {
            toUnconnected();
        }
    }

    public void disconnect() {
        toUnconnected();
    }

    private void toUnconnected() {
        bConnected = false;
        stopLookupStorage();
        showPanel(jPanelUnconnected, true);
    }

    /**
     * Puts the panel in place on the event dispatch thread. Going back to the device list, the
     * phone's file window is closed and the list is read again from adb, so a phone that went away
     * is no longer offered and the first one is selected.
     */
    private void showPanel(final JPanel panel, final boolean bUnconnected) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (panel.getParent() != ConnectionView.this) {
                    removeAll();
                    add(panel, BorderLayout.CENTER);
                    revalidate();
                    repaint();
                }
                if (bUnconnected) {
                    FileManager.close();
                    MyLogger.log(Level.INFO, "[ConnectionView] refresh devices");
                    jPanelUnconnected.refresh();
                }
            }
        });
    }

    /**
     * The main window adds this view each time it shows the home screen.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        if (bConnected) {
            startLookupStorage();
        }
    }

    @Override
    public void removeNotify() {
        stopLookupStorage();
        super.removeNotify();
    }

    private synchronized void startLookupStorage() {
        if (bLookingUpStorage) {
            return;
        }
        bLookingUpStorage = true;
        long wait = lastLookupStopTime + LOOKUP_RESTART_DELAY
                - System.currentTimeMillis();
        if (wait <= 0) {
            ConnectionManager.getInstance().startLookupStorage();
        } else {
            lookupStarter.setInitialDelay((int) wait);
            lookupStarter.restart();
        }
    }

    private synchronized void stopLookupStorage() {
        if (!bLookingUpStorage) {
            return;
        }
        bLookingUpStorage = false;
        lookupStarter.stop();
        lastLookupStopTime = System.currentTimeMillis();
        ConnectionManager.getInstance().stopLookupStorage();
    }
}

package com.ralsadex.host.task_list.ui;

import com.ralsadex.host.store.interface4widget.data.Apk;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The task list: one row per apk handed to TaskListManager, in the order they were added.
 */
public class MainPanel extends JPanel {

    JPanel listPanel = new JPanel();

    public MainPanel() {
        setLayout(new BorderLayout());
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
        listPanel.setBackground(Color.white);
        add(new JScrollPane(listPanel), BorderLayout.CENTER);
    }

    /** Adds a row for an apk to be downloaded from the store. */
    public void addApkToList(Apk apkInfo) {
        addRow(apkInfo.getName() + "  (" + apkInfo.getPackageName() + ")", null);
    }

    /**
     * Adds a row for a local apk. The path may be wrapped in double quotes; icon holds the bytes
     * of an image, or is null.
     */
    public void addApkToList(String localApkPath, String packageName, byte[] icon) {
        String name = new File(localApkPath.replace("\"", "")).getName();
        addRow(name + "  (" + packageName + ")", icon == null ? null : new ImageIcon(icon));
    }

    /** Rows are added on the event thread, whichever thread queues the task. */
    void addRow(final String text, final ImageIcon icon) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JLabel row = new JLabel(text, icon, JLabel.LEFT);
                row.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
                listPanel.add(row);
                listPanel.revalidate();
                listPanel.repaint();
            }
        });
    }
}

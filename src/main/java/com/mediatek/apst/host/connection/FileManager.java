package com.mediatek.apst.host.connection;

import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.adb.ADBProcess;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedFileChooser;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The files of the connected phone, opened by the Files button of the home screen. It lists a
 * folder of the phone through adb (sub folders end with "/", a double click enters one), goes back
 * up, copies the selected entry into a PC folder and copies a PC file into the listed folder.
 */
@SuppressWarnings("serial")
public class FileManager extends JDialog implements ActionListener {

    private static FileManager onlyInstance = null;

    /**
     * One line of "ls -l": the type letter, then the name after the time of day, e.g.
     * "drwxrwx--- root sdcard_rw 2013-05-02 10:21 DCIM".
     */
    private static final Pattern LS_LINE = Pattern
            .compile("([dl-])\\S*\\s.*?\\d{1,2}:\\d{2}\\s(.+)");

    private final String device;
    private String folder;
    private final DefaultListModel<String> entries = new DefaultListModel<String>();
    private final JList<String> jListEntries = new JList<String>(entries);
    private final JLabel jLabelFolder = new JLabel();

    /**
     * Shows the files of the connected phone, or brings the open window to the front and lists
     * its folder again.
     */
    public static void open() {
        if (onlyInstance == null) {
            onlyInstance = new FileManager(ConnectionManager.getInstance()
                    .getDeviceNumber());
        }
        onlyInstance.listFolder();
        onlyInstance.setVisible(true);
        onlyInstance.toFront();
    }

    /**
     * Closes the window; called when the phone is disconnected.
     */
    public static void close() {
        if (onlyInstance != null) {
            onlyInstance.dispose();
            onlyInstance = null;
        }
    }

    private FileManager(String device) {
        super(JDialogParent.getDialogParent(), LanguageBundle.getBundle()
                .getString("Connection_FileManage"), false);
        this.device = device;
        String sdPath = SystemInfo.getSDPath();
        folder = (sdPath == null || sdPath.trim().isEmpty()) ? "/sdcard/" : sdPath;
        if (!folder.endsWith("/")) {
            folder += "/";
        }
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        Font font = new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12);
        jLabelFolder.setFont(font);
        jListEntries.setFont(font);
        jListEntries.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                String entry = jListEntries.getSelectedValue();
                if (e.getClickCount() == 2 && entry != null && entry.endsWith("/")) {
                    folder += entry;
                    listFolder();
                }
            }
        });

        JPanel jPanelButtons = new JPanel();
        String[] keys = {"AddCalendar_Back", "Connection_RefreshButton",
                "Common_Export", "Contact_ImportBtn"};
        for (String key : keys) {
            JButton button = new JButton(LanguageBundle.getBundle().getString(key));
            button.setFont(font);
            button.setActionCommand(key);
            button.addActionListener(this);
            jPanelButtons.add(button);
        }
        add(jLabelFolder, BorderLayout.NORTH);
        add(new JScrollPane(jListEntries), BorderLayout.CENTER);
        add(jPanelButtons, BorderLayout.SOUTH);
        setSize(480, 400);
        setLocationRelativeTo(getOwner());
    }

    public void actionPerformed(ActionEvent e) {
        String key = e.getActionCommand();
        if ("AddCalendar_Back".equals(key)) {
            if (folder.length() > 1) {
                folder = folder.substring(0, folder.lastIndexOf('/', folder.length() - 2) + 1);
            }
            listFolder();
        } else if ("Connection_RefreshButton".equals(key)) {
            listFolder();
        } else if ("Common_Export".equals(key)) {
            pull();
        } else {
            push();
        }
    }

    /**
     * Lists the current folder with "ls -l" on the phone.
     */
    private void listFolder() {
        jLabelFolder.setText(folder);
        entries.clear();
        ADBProcess.getInstance();
        String adb = ADBProcess.adbExecutePath.replace("\"", "");
        try {
            Process p = new ProcessBuilder(adb, "-s", device, "shell", "ls -l '"
                    + folder.replace("'", "'\\''") + "'").redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    p.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = LS_LINE.matcher(line.replace("\r", ""));
                if (!m.matches()) {
                    continue;
                }
                String name = m.group(2);
                boolean bFolder = !"-".equals(m.group(1));
                // A link is taken as a folder: on the phone they mostly lead to storage.
                if (name.indexOf(" -> ") > 0) {
                    name = name.substring(0, name.indexOf(" -> "));
                }
                if (!".".equals(name) && !"..".equals(name)) {
                    entries.addElement(bFolder ? name + "/" : name);
                }
            }
            reader.close();
            p.waitFor();
        } catch (IOException ex) {
            MyLogger.log(Level.WARNING, "[FileManager] list failed: " + ex.getMessage());
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Copies the selected file or folder into a PC folder the user chooses.
     */
    private void pull() {
        String entry = jListEntries.getSelectedValue();
        if (entry == null) {
            return;
        }
        JFileChooser chooser = new AntiAliasedFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String name = entry.endsWith("/") ? entry.substring(0, entry.length() - 1) : entry;
        if (!ADBProcess.getInstance().adbPullFile(device, folder + name,
                new File(chooser.getSelectedFile(), name).getPath())) {
            JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Application_Fail"));
        }
    }

    /**
     * Copies a PC file the user chooses into the listed folder.
     */
    private void push() {
        JFileChooser chooser = new AntiAliasedFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        if (!ADBProcess.getInstance().adbPushFile(device, file.getPath(),
                folder + file.getName())) {
            JDialogAPSTOption.showErrorMessage(LanguageBundle.getBundle().getString("Application_Fail"));
        }
        listFolder();
    }
}

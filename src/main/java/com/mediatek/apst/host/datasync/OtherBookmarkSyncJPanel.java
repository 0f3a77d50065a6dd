/*
 * Builds a fixed-size Swing panel where the user picks a desktop browser source (IE or Chrome) for
 * bookmark sync and which side, phone or browser, takes priority. The constructor creates the
 * widgets and pairs the radio buttons into two exclusive groups. It then calls display(), which
 * hides each browser option whose data cannot be located through Windows registry lookups. Chrome
 * detection walks from the registered http handler command to a directory and searches it
 * recursively for a file named Bookmarks, keeping its progress in the bookmarkPath field shared
 * with findBookmarkFile. Callers preset choices with the setRadio methods, read them back as
 * "0"/"1" strings, and can call bookmarkPanelImprove to re-run detection and move the selection
 * onto a visible browser.
 */
package com.mediatek.apst.host.datasync;

import com.mediatek.apst.host.datasync.bookmark.OperateRegistry;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Level;

import javax.swing.ButtonGroup;

public class OtherBookmarkSyncJPanel extends AntiAliasedPanel {

    /**
     * Order matters: initComponents must create every widget before initButtonGroup and display
     * touch them, or those calls would dereference null fields.
     */
    public OtherBookmarkSyncJPanel() {
        super();
        initComponents();
        initButtonGroup();
        display();
    }

    /**
     * For if user delete one browser or add new on , the Button need to
     * reflesh.
     */
    private void display() {
        // Each call queries the registry and may walk the file system again, and the Chrome check
        // also overwrites bookmarkPath as a side effect.
        if (isChromeExists() == true) {
            jRadioButtonChrome.setVisible(true);
        } else {
            jRadioButtonChrome.setVisible(false);
        }
        if (isIEFavorExists() == true) {
            jRadioButtonIE.setVisible(true);
        } else {
            jRadioButtonIE.setVisible(false);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabelTitle = new javax.swing.JLabel();
        jLabelChoose = new javax.swing.JLabel();
        jRadioButtonIE = new javax.swing.JRadioButton();
        jRadioButtonChrome = new javax.swing.JRadioButton();
        jLabelIcon = new javax.swing.JLabel();
        jSeparator = new javax.swing.JSeparator();
        jLabelChooser2 = new javax.swing.JLabel();
        jRadioPhoneMain = new javax.swing.JRadioButton();
        jButtonPhone = new javax.swing.JButton();
        jButtonBrowser = new javax.swing.JButton();
        jRadioBrowserMain = new javax.swing.JRadioButton();
        jLabelTitleBg = new javax.swing.JLabel();
        jLabelRightSideBackground = new javax.swing.JLabel();

        // Setting minimum, preferred and maximum to the same 698x540 keeps the absolute pixel
        // positions below valid.
        setMaximumSize(new java.awt.Dimension(698, 540));
        setMinimumSize(new java.awt.Dimension(698, 540));
        setPreferredSize(new java.awt.Dimension(698, 540));
        // Each AbsoluteConstraints is (x, y, width, height), and a width or height of -1 means the
        // component's preferred size.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14));
        jLabelTitle.setText(LanguageBundle.getBundle().getString("Datasync_BookmarkPanelTitle"));
        add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 0, 550, 40));

        jLabelChoose.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 12));
        jLabelChoose.setText(LanguageBundle.getBundle().getString("Datasync_BookmarkPanelSyncFrom"));
        add(jLabelChoose, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

        jRadioButtonIE.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jRadioButtonIE.setText(LanguageBundle.getBundle().getString("Datasync_BookmarkPanelIE"));
        jRadioButtonIE.setToolTipText(LanguageBundle.getBundle().getString("Datasync_BookmarkPanelIE"));
        jRadioButtonIE.setOpaque(false);
        jRadioButtonIE.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonIEActionPerformed(evt);
            }
        });
        add(jRadioButtonIE, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 120, -1, -1));

        jRadioButtonChrome.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jRadioButtonChrome.setText(LanguageBundle.getBundle().getString("Datasync_BookmarkPanelChrome"));
        jRadioButtonChrome.setToolTipText(LanguageBundle.getBundle().getString("Datasync_BookmarkPanelChrome"));
        jRadioButtonChrome.setOpaque(false);
        jRadioButtonChrome.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonChromeActionPerformed(evt);
            }
        });
        add(jRadioButtonChrome, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 150, -1, -1));

        jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/DataSync/BookmarkSyncBg.png"))); // NOI18N
        add(jLabelIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 400, 128, 128));
        add(jSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 190, 430, 10));

        jLabelChooser2.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 12));
        jLabelChooser2.setText(LanguageBundle.getBundle().getString("Sync_PriorityRadioTitle1"));
        add(jLabelChooser2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 200, -1, -1));

        // This radio has no text of its own; jButtonPhone beside it acts as its clickable label
        // and selects it through jButtonPhoneActionPerformed.
        jRadioPhoneMain.setBackground(new java.awt.Color(255, 255, 255));
        jRadioPhoneMain.setToolTipText(LanguageBundle.getBundle().getString("Datasync_BookmarkPanelPhone"));
        jRadioPhoneMain.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jRadioPhoneMain.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jRadioPhoneMain.setOpaque(false);
        jRadioPhoneMain.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioPhoneMainActionPerformed(evt);
            }
        });
        add(jRadioPhoneMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 250, -1, -1));

        jButtonPhone.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonPhone.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/DataSync/phone.png"))); // NOI18N
        jButtonPhone.setText(LanguageBundle.getBundle().getString("Datasync_BookmarkPanelPhone"));
        jButtonPhone.setToolTipText(LanguageBundle.getBundle().getString("Datasync_BookmarkPanelPhone"));
        jButtonPhone.setBorderPainted(false);
        jButtonPhone.setContentAreaFilled(false);
        jButtonPhone.setFocusable(false);
        jButtonPhone.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonPhone.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButtonPhone.setIconTextGap(16);
        jButtonPhone.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPhoneActionPerformed(evt);
            }
        });
        add(jButtonPhone, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 240, 130, 40));

        jButtonBrowser.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonBrowser.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/DataSync/Browser.png"))); // NOI18N
        jButtonBrowser.setText(LanguageBundle.getBundle().getString("Datasync_BookmarkPanelBrowser"));
        jButtonBrowser.setToolTipText(LanguageBundle.getBundle().getString("Datasync_BookmarkPanelBrowser"));
        jButtonBrowser.setBorderPainted(false);
        jButtonBrowser.setContentAreaFilled(false);
        jButtonBrowser.setFocusPainted(false);
        jButtonBrowser.setFocusable(false);
        jButtonBrowser.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonBrowser.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButtonBrowser.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBrowserActionPerformed(evt);
            }
        });
        add(jButtonBrowser, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 240, 150, 40));

        // Like jRadioPhoneMain, this text-less radio is labelled by jButtonBrowser, whose handler
        // selects it.
        jRadioBrowserMain.setBackground(new java.awt.Color(255, 255, 255));
        jRadioBrowserMain.setToolTipText(LanguageBundle.getBundle().getString("Datasync_BookmarkPanelBrowser"));
        jRadioBrowserMain.setOpaque(false);
        jRadioBrowserMain.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioBrowserMainActionPerformed(evt);
            }
        });
        add(jRadioBrowserMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 250, -1, -1));

        // The two background labels are added last because Swing paints later-added children
        // beneath earlier ones, so they stay behind the controls.
        jLabelTitleBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/MenuBg.png"))); // NOI18N
        add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 700, 40));

        jLabelRightSideBackground.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Main/PcTool_home_bg.png"))); // NOI18N
        add(jLabelRightSideBackground, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 700, -1));
    }

    /**
     * Sets both buttons explicitly; the event argument is never read, so setRadioIE can pass null.
     */
    private void jRadioButtonIEActionPerformed(ActionEvent evt) {
        jRadioButtonIE.setSelected(true);
        jRadioButtonChrome.setSelected(false);
    }

    /*
     * Chrome bookmark path, or the found Bookmarks file
     */
    private String bookmarkPath;

    /**
     * Returns true only when a file named Bookmarks is located, and leaves its absolute path in
     * bookmarkPath; every other outcome returns false.
     */
    private boolean isChromeExists() {
        String chromeInstallationPath;
        // First, we will get chrome installation path from register
        chromeInstallationPath = OperateRegistry.getValueFromKey(
                "Software\\Classes\\http\\shell\\open\\command", ""); //$NON-NLS-1$
        // If chrome installation path could not be found, return false
        if (chromeInstallationPath == null) {
            return false;
        }
        // A non-null value does not yet mean Chrome; the next check requires the command text to
        // mention chrome, case-insensitively.
        MyLogger.log(Level.INFO, "Get Chrome Registry : " + chromeInstallationPath);
        // The registered http handler must be Chrome
        if (chromeInstallationPath.toLowerCase().contains("chrome") == false) {
            return false;
        }
        // Check if have profile path
        try {
            // Example: for a command ending --user-data-dir="D:\Profile" -- "%1", the text after
            // the flag is ="D:\Profile" -- "%1", dropping through the first quote leaves
            // D:\Profile" -- "%1", and cutting at the next quote yields D:\Profile. An unquoted
            // value makes the cut index -1, which throws and is caught below.
            int index = chromeInstallationPath.indexOf("--user-data-dir"); //$NON-NLS-1$
            if (-1 != index) {
                // Have profile path
                bookmarkPath = chromeInstallationPath.substring(index + "--user-data-dir".length()); //$NON-NLS-1$
                bookmarkPath = bookmarkPath.substring(bookmarkPath.indexOf("\"") + 1); //$NON-NLS-1$
                bookmarkPath = bookmarkPath.substring(0, bookmarkPath.indexOf("\"")); //$NON-NLS-1$
                MyLogger.log(Level.INFO, "--user-data-dir:" + bookmarkPath);
            } else {
                // Have no profile path, so we should go to find chrome path
                bookmarkPath = chromeInstallationPath.substring(
                        chromeInstallationPath.indexOf("\"") + 1,
                        chromeInstallationPath.lastIndexOf(".exe\"") + 4); //$NON-NLS-1$
                // The substring above runs from after the first quote to four characters past
                // ".exe\"", so "C:\App\chrome.exe" -- "%1" becomes C:\App\chrome.exe with both
                // quotes dropped.
                MyLogger.log(Level.INFO, "chrome.exe path: " + bookmarkPath);
                File chromeFile = new File(bookmarkPath);
                if (chromeFile.exists() == false) {
                    return false;
                }
                if (chromeFile.getParentFile().exists() == false) {
                    return false;
                }
                // The search root is the grandparent of chrome.exe when it exists, e.g.
                // C:\App\chrome.exe gives C:\, so sibling folders of the install directory are
                // searched too. For an exe at a drive root getParentFile returns null and the
                // catch below returns false.
                File chromeDir = chromeFile.getParentFile();
                if (chromeDir.getParentFile().exists() == true) {
                    bookmarkPath = chromeDir.getParentFile().getAbsolutePath();

                } else {
                    bookmarkPath = chromeDir.getAbsolutePath();
                }
            }
            MyLogger.log(Level.INFO, "Chrome bookmarkPath : " + bookmarkPath);
            // findBookmarkFile only replaces bookmarkPath when it finds a match, so if nothing is
            // found the path still names the directory and the endsWith test below fails.
            findBookmarkFile(new File(bookmarkPath));
            MyLogger.log(Level.INFO, "Chrome bookmark file is : " + bookmarkPath);
            if (bookmarkPath.endsWith("Bookmarks")) {
                return true;
            } else {
                // Fall back to searching under the user's Local AppData Google\Chrome folder
                String localAppData = OperateRegistry
                        .getValueFromKey("Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", //$NON-NLS-1$
                                "Local AppData"); //$NON-NLS-1$
                // If the Local AppData value is missing, concat on null throws and the catch
                // returns false.
                String chromeAppDataPath = localAppData.concat("\\Google\\Chrome\\"); //$NON-NLS-1$
                File chromeAppDataDir = new File(chromeAppDataPath);
                if (chromeAppDataDir.exists() == false) {
                    return false;
                }
                bookmarkPath = chromeAppDataDir.getAbsolutePath();
                findBookmarkFile(new File(bookmarkPath));
                MyLogger.log(Level.INFO, "Chrome bookmark file is : " + bookmarkPath);
                if (bookmarkPath.endsWith("Bookmarks")) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            // Any runtime failure in the parsing or search, including an unreadable directory,
            // lands here and hides the Chrome option.
            MyLogger.log(Level.INFO, "Get Chrome bookmark file fail");
            return false;
        }
    }

    /**
     * Only checks that the registry holds a Favorites folder value; the folder itself is not
     * checked on disk. The local bookmarkPath shadows the field, so the Chrome result is left
     * untouched.
     */
    private boolean isIEFavorExists() {
        String bookmarkPath;
        bookmarkPath = OperateRegistry.getValueFromKey(
                "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", //$NON-NLS-1$
                "Favorites"); //$NON-NLS-1$
        if (bookmarkPath == null) {
            return false;
        }
        MyLogger.log(Level.INFO, "IE bookmarkPath : " + bookmarkPath);
        return true;
    }

    /**
     * Depth-first search with a case-insensitive name match. The return only ends the current
     * level, so the caller's loop keeps scanning and a later match elsewhere overwrites
     * bookmarkPath. File.listFiles returns null for a path that is not a readable directory, and
     * the resulting exception propagates to isChromeExists.
     */
    private void findBookmarkFile(File file) {
        File[] dirList = file.listFiles();
        for (int i = 0; i < dirList.length; i++) {
            if (dirList[i].isDirectory()) {
                findBookmarkFile(dirList[i]);
            } else if (dirList[i].getName().equalsIgnoreCase("Bookmarks")) {
                bookmarkPath = dirList[i].getAbsolutePath();
                MyLogger.log(Level.INFO, "Find Dir:" + bookmarkPath);
                return;
            }
        }
    }

    /**
     * Mirror of the IE handler; also called with a null event from setRadioChrome.
     */
    private void jRadioButtonChromeActionPerformed(ActionEvent evt) {
        jRadioButtonIE.setSelected(false);
        jRadioButtonChrome.setSelected(true);
    }

    /**
     * Called directly for radio clicks and indirectly, with a null event, from the phone label
     * button and setRadioPhone.
     */
    private void jRadioPhoneMainActionPerformed(ActionEvent evt) {
        jRadioBrowserMain.setSelected(false);
        jRadioPhoneMain.setSelected(true);
    }

    /**
     * Lets a click on the phone icon and text select the adjacent text-less radio.
     */
    private void jButtonPhoneActionPerformed(ActionEvent evt) {
        jRadioPhoneMainActionPerformed(null);
    }

    /**
     * Lets a click on the browser icon and text select the adjacent text-less radio.
     */
    private void jButtonBrowserActionPerformed(ActionEvent evt) {
        jRadioBrowserMainActionPerformed(null);
    }

    private void jRadioBrowserMainActionPerformed(ActionEvent evt) {
        jRadioPhoneMain.setSelected(false);
        jRadioBrowserMain.setSelected(true);
    }

    /**
     * Two independent groups: one makes the browser source choice exclusive, the other the
     * priority side. A new ButtonGroup starts with nothing selected, so the getSelected methods
     * report "1" until a choice is made.
     */
    private void initButtonGroup() {
        ButtonGroup bookmarkGroup = new ButtonGroup();
        bookmarkGroup.add(jRadioButtonIE);
        bookmarkGroup.add(jRadioButtonChrome);

        ButtonGroup phoneOrBrowser = new ButtonGroup();
        phoneOrBrowser.add(jRadioPhoneMain);
        phoneOrBrowser.add(jRadioBrowserMain);
    }

    // Variables declaration
    private javax.swing.JButton jButtonBrowser;

    private javax.swing.JButton jButtonPhone;

    private javax.swing.JLabel jLabelChoose;

    private javax.swing.JLabel jLabelChooser2;

    private javax.swing.JLabel jLabelIcon;

    private javax.swing.JLabel jLabelRightSideBackground;

    private javax.swing.JLabel jLabelTitle;

    private javax.swing.JLabel jLabelTitleBg;

    private javax.swing.JRadioButton jRadioBrowserMain;

    private javax.swing.JRadioButton jRadioButtonChrome;

    private javax.swing.JRadioButton jRadioButtonIE;

    /**
     * Priority radio meaning the phone side wins; getSelectedPhone reads it.
     */
    private javax.swing.JRadioButton jRadioPhoneMain;

    private javax.swing.JSeparator jSeparator;

    // End of variables declaration

    public void setRadioIE() {
        // Lets outside code restore a saved IE choice without a real click.
        jRadioButtonIEActionPerformed(null);
    }

    /**
     * Lets outside code restore a saved Chrome choice without a real click.
     */
    public void setRadioChrome() {
        jRadioButtonChromeActionPerformed(null);
    }

    /**
     * Routed through the phone button handler, which ends in the same radio selection as a direct
     * click.
     */
    public void setRadioPhone() {
        jButtonPhoneActionPerformed(null);
    }

    /**
     * Routed through the browser button handler, which ends in the same radio selection as a
     * direct click.
     */
    public void setRadioBrowser() {
        jButtonBrowserActionPerformed(null);
    }

    /**
     * Returns "0" for IE and "1" otherwise, including when Chrome is chosen or nothing is selected
     * at all.
     */
    public String getSelectedIE() {
        if (jRadioButtonIE.isSelected()) {
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * Returns "0" when the phone has priority and "1" otherwise, including when neither priority
     * radio is selected.
     */
    public String getSelectedPhone() {
        if (jRadioPhoneMain.isSelected()) {
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * Re-runs detection, then moves the selection off a hidden browser. Example: IE hidden and
     * Chrome visible gives IE cleared and Chrome selected. When both are visible the selection is
     * unchanged, and when both are hidden neither is selected.
     */
    public void bookmarkPanelImprove() {
        display();
        if (jRadioButtonIE.isVisible() == false) {
            jRadioButtonIE.setSelected(false);
            if (jRadioButtonChrome.isVisible() == true) {
                jRadioButtonChrome.setSelected(true);
            }
        }
        if (jRadioButtonChrome.isVisible() == false) {
            jRadioButtonChrome.setSelected(false);
            if (jRadioButtonIE.isVisible() == true) {
                jRadioButtonIE.setSelected(true);
            }
        }
    }

    /**
     * Reflects the visibility set by the last display() call, from the constructor or
     * bookmarkPanelImprove, without querying the registry again.
     */
    public boolean hasBrowser() {
        if (jRadioButtonChrome.isVisible() == false && jRadioButtonIE.isVisible() == false) {
            return false;
        } else {
            return true;
        }
    }
}

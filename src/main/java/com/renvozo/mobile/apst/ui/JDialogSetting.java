/*
 * A modal settings dialog without a native title bar. It lets the user choose whether closing the
 * main window minimizes it to the tray or closes it, and it lets the user pick the folder used for
 * backups. The constructor builds the layout, wires the custom buttons and then loads the current
 * state into the controls: the tray flag comes from the main window and the backup path from
 * ConfigFile. The path field is read-only, so only the folder chooser or the reset button can
 * change it. The OK handler accepts the path only if it is an existing directory, then writes both
 * settings to the main window and to ConfigFile before closing.
 */
package com.renvozo.mobile.apst.ui;

import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.awt.Desktop;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class JDialogSetting extends javax.swing.JDialog {

    /**
     * Press position inside the top panel, in that panel's coordinates. The press handler writes
     * it and the drag handler reads it. It stays null until the first press on the panel.
     */
    private Point firstPoint = null;
    /**
     * One chooser is kept for the dialog's lifetime, so reopening it during the same dialog starts
     * in the folder browsed last.
     */
    JFileChooser fc = new JFileChooser();
    /**
     * Working directory, read once when the class loads. listenerPath is built from it with
     * backslash separators.
     */
    private static String projectPath = System.getProperty("user.dir");
    private static String listenerPath = projectPath + "\\listener\\mobileconnectionlistener.exe";

    /**
     * The order matters: initComponents creates every control, initComponentsCustom then uses
     * those fields, and only after both can the saved state be copied into the controls.
     * MainFrame.mainWindow must already exist because it is dereferenced here.
     */
    public JDialogSetting(JDialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        initComponentsCustom();
        // The generated code already selects the close-directly button, so the tray branch is the
        // one that changes the initial selection.
        if (MainFrame.mainWindow.isMinToTrayIcon) {
            jRadioButtonMinTo.setSelected(true);

        } else {
            jRadioButtonCloseWindow.setSelected(false);
        }
        // Shows whatever ConfigFile last stored. That value is validated only later, when OK is
        // pressed.
        jTextSavePath.setText(ConfigFile.getLastBackupPath());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupHolder = new javax.swing.ButtonGroup();
        jPanelWhole = new javax.swing.JPanel();
        jImagePanelTop = new com.renvozo.mobile.apst.ui.util.JImagePanel();
        jButtonClose = new javax.swing.JButton();
        jLabelTitleText = new javax.swing.JLabel();
        jLabelTitleIcon = new javax.swing.JLabel();
        jPanelCenter = new javax.swing.JPanel();
        jPanelContent = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jRadioButtonMinTo = new javax.swing.JRadioButton();
        jRadioButtonCloseWindow = new javax.swing.JRadioButton();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jTextSavePath = new javax.swing.JTextField();
        jLabelOpen = new javax.swing.JLabel();
        jLabelModify = new javax.swing.JLabel();
        jLabelContentTitle = new javax.swing.JLabel();
        jPanelButtom = new javax.swing.JPanel();
        jButtonRestoreDefaultSetting = new com.renvozo.mobile.apst.ui.util.JMeituButton();
        jButtonSure = new com.renvozo.mobile.apst.ui.util.JMeituButton();
        jButtonCancel = new com.renvozo.mobile.apst.ui.util.JMeituButton();

        // The window-system close request is ignored. The dialog goes away only through its close
        // button, Cancel, a successful OK, or a successful open-folder click, and each of these
        // calls dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // With no OS title bar, the top image panel supplies both the close button and the
        // drag-to-move behaviour.
        setUndecorated(true);
        setResizable(false);

        jPanelWhole.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true));
        jPanelWhole.setLayout(new java.awt.BorderLayout());

        jImagePanelTop.setImageDisplayMode("Scaled");
        jImagePanelTop.setBackgroundImage(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/maintopbg.png")).getImage());
        jImagePanelTop.setPreferredSize(new java.awt.Dimension(197, 35));
        // Drag and press listeners together implement window moving. The press records the anchor
        // point and each drag moves the dialog relative to it.
        jImagePanelTop.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jImagePanelTopMouseDragged(evt);
            }
        });
        jImagePanelTop.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jImagePanelTopMousePressed(evt);
            }
        });
        // Absolute positioning puts the icon, title text and close button at fixed coordinates,
        // for example the close button at x=640 inside the 676-pixel-wide dialog.
        jImagePanelTop.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/close_nomarl_btn.png"))); // NOI18N
        jButtonClose.setAlignmentY(0.0F);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setFocusPainted(false);
        jButtonClose.setMaximumSize(new java.awt.Dimension(51, 35));
        jButtonClose.setMinimumSize(new java.awt.Dimension(51, 35));
        jButtonClose.setPreferredSize(new java.awt.Dimension(51, 35));
        jButtonClose.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/close_pressed_btn.png"))); // NOI18N
        jButtonClose.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/close_hover_btn.png"))); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        jImagePanelTop.add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(640, 0, 30, 30));

        jLabelTitleText.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
        jLabelTitleText.setText(LanguageBundle.getBundle().getString("Meitu_Setting")); // NOI18N
        jImagePanelTop.add(jLabelTitleText, new org.netbeans.lib.awtextra.AbsoluteConstraints(35, 6, 310, -1));

        jLabelTitleIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Meitu/topIcon.png"))); // NOI18N
        jImagePanelTop.add(jLabelTitleIcon, new org.netbeans.lib.awtextra.AbsoluteConstraints(8, 5, 30, -1));

        jPanelWhole.add(jImagePanelTop, java.awt.BorderLayout.PAGE_START);

        // With a null layout, each child is invisible until it gets explicit bounds, which is why
        // every add below is followed by setBounds.
        jPanelCenter.setLayout(null);

        jPanelContent.setBackground(new java.awt.Color(230, 230, 230));
        jPanelContent.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(205, 205, 205)));

        jLabel3.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(33, 33, 33));
        jLabel3.setText(LanguageBundle.getBundle().getString("Close")); // NOI18N

        // Both radio buttons share this group, so selecting one deselects the other.
        buttonGroupHolder.add(jRadioButtonMinTo);
        jRadioButtonMinTo.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jRadioButtonMinTo.setForeground(new java.awt.Color(33, 33, 33));
        jRadioButtonMinTo.setText(LanguageBundle.getBundle().getString("Meitu_MinToTryIcon")); // NOI18N
        jRadioButtonMinTo.setOpaque(false);

        buttonGroupHolder.add(jRadioButtonCloseWindow);
        jRadioButtonCloseWindow.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jRadioButtonCloseWindow.setForeground(new java.awt.Color(33, 33, 33));
        jRadioButtonCloseWindow.setSelected(true);
        jRadioButtonCloseWindow.setText(LanguageBundle.getBundle().getString("Meitu_CloseDirectly")); // NOI18N
        jRadioButtonCloseWindow.setOpaque(false);

        jLabel5.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(33, 33, 33));
        jLabel5.setText(LanguageBundle.getBundle().getString("Meitu_BackupPosition")); // NOI18N

        jLabel6.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel6.setForeground(new java.awt.Color(33, 33, 33));
        jLabel6.setText(LanguageBundle.getBundle().getString("Meitu_ChangePositionTip")); // NOI18N

        // Not editable, so the path can only come from the folder chooser, the reset button or the
        // constructor.
        jTextSavePath.setEditable(false);
        jTextSavePath.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jTextSavePath.setForeground(new java.awt.Color(33, 33, 33));
        jTextSavePath.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));

        jLabelOpen.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabelOpen.setForeground(new java.awt.Color(0, 141, 218));
        jLabelOpen.setText(LanguageBundle.getBundle().getString("Meitu_Open")); // NOI18N
        jLabelOpen.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jLabelOpen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelOpenMouseClicked(evt);
            }
        });

        jLabelModify.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabelModify.setForeground(new java.awt.Color(0, 129, 218));
        jLabelModify.setText(LanguageBundle.getBundle().getString("Meitu_BackupDirAlter")); // NOI18N
        jLabelModify.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jLabelModify.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelModifyMouseClicked(evt);
            }
        });

        // The radio buttons are indented 143 pixels under the close label. The backup label, path
        // field and the two link labels share rows, with the tip label beside the backup label.
        javax.swing.GroupLayout jPanelContentLayout = new javax.swing.GroupLayout(jPanelContent);
        jPanelContent.setLayout(jPanelContentLayout);
        jPanelContentLayout.setHorizontalGroup(
            jPanelContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelContentLayout.createSequentialGroup()
                .addGap(143, 143, 143)
                .addGroup(jPanelContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jRadioButtonCloseWindow)
                    .addComponent(jRadioButtonMinTo, javax.swing.GroupLayout.PREFERRED_SIZE, 423, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(12, Short.MAX_VALUE))
            .addGroup(jPanelContentLayout.createSequentialGroup()
                .addGap(29, 29, 29)
                .addGroup(jPanelContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanelContentLayout.createSequentialGroup()
                        .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelContentLayout.createSequentialGroup()
                                .addComponent(jTextSavePath, javax.swing.GroupLayout.PREFERRED_SIZE, 260, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelOpen)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelModify))
                            .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 430, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanelContentLayout.setVerticalGroup(
            jPanelContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelContentLayout.createSequentialGroup()
                .addGap(9, 9, 9)
                .addGroup(jPanelContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jRadioButtonMinTo, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addComponent(jRadioButtonCloseWindow)
                .addGap(22, 22, 22)
                .addGroup(jPanelContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(9, 9, 9)
                .addGroup(jPanelContentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextSavePath, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelOpen)
                    .addComponent(jLabelModify))
                .addGap(73, 73, 73))
        );

        // The content panel is placed at (46, 70) with a size of 580x190 inside the null-layout
        // centre panel.
        jPanelCenter.add(jPanelContent);
        jPanelContent.setBounds(46, 70, 580, 190);

        jLabelContentTitle.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabelContentTitle.setForeground(new java.awt.Color(33, 33, 33));
        jLabelContentTitle.setText(LanguageBundle.getBundle().getString("Meitu_NormalSetting")); // NOI18N
        jPanelCenter.add(jLabelContentTitle);
        jLabelContentTitle.setBounds(46, 40, 300, 19);

        jPanelWhole.add(jPanelCenter, java.awt.BorderLayout.CENTER);

        jPanelButtom.setBackground(new java.awt.Color(230, 230, 230));
        // A fixed 67-pixel-high strip in the south of the border layout. Its three 128x42 buttons
        // sit at x=40, 370 and 510.
        jPanelButtom.setPreferredSize(new java.awt.Dimension(660, 67));
        jPanelButtom.setLayout(null);
        jPanelButtom.add(jButtonRestoreDefaultSetting);
        jButtonRestoreDefaultSetting.setBounds(40, 10, 128, 42);
        jPanelButtom.add(jButtonSure);
        jButtonSure.setBounds(370, 10, 128, 42);
        jPanelButtom.add(jButtonCancel);
        jButtonCancel.setBounds(510, 10, 128, 42);

        jPanelWhole.add(jPanelButtom, java.awt.BorderLayout.SOUTH);

        // The content pane pins the whole panel at 676x404, and the trailing gaps absorb any extra
        // space.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanelWhole, javax.swing.GroupLayout.PREFERRED_SIZE, 676, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanelWhole, javax.swing.GroupLayout.PREFERRED_SIZE, 404, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Sizes the dialog to the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes without saving, the same as Cancel.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jImagePanelTopMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jImagePanelTopMousePressed
        firstPoint = evt.getPoint();
    }//GEN-LAST:event_jImagePanelTopMousePressed

    /**
     * Moves the dialog by the pointer's offset from the press point. Both points are in panel
     * coordinates and the panel moves with the dialog, so the press point stays under the cursor.
     * Example: with the dialog at (400,300), a press at (100,10) and a drag event at (130,15), the
     * dialog moves to (430,305). The next event is again measured near (100,10). A zero offset
     * returns early and skips a redundant setLocation.
     */
    private void jImagePanelTopMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jImagePanelTopMouseDragged
        if (evt.getX() == firstPoint.x && evt.getY() == firstPoint.y) {
            return;
        }
        Point location = this.getLocation();
        this.setLocation(location.x + (evt.getX() - firstPoint.x), location.y + (evt.getY() - firstPoint.y));
    }//GEN-LAST:event_jImagePanelTopMouseDragged

    /**
     * Saves only when the field names an existing directory. Otherwise it shows a tip, saves
     * nothing and leaves the dialog open so the user can correct the path.
     */
    private void jButtonSureActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSureActionPerformed
        String filepath = jTextSavePath.getText();
        // check if filepath is a directory
        File f = new File(filepath);
        if (f.exists() && f.isDirectory()) {
            // The tray flag is the inverse of the close-directly selection. Setting the main
            // window's field applies it at once, and ConfigFile stores it for later runs.
            if (jRadioButtonCloseWindow.isSelected()) {
                MainFrame.mainWindow.isMinToTrayIcon = false;

            } else {
                MainFrame.mainWindow.isMinToTrayIcon = true;
            }
            ConfigFile.setIsMinToTray(MainFrame.mainWindow.isMinToTrayIcon);
            ConfigFile.setLastBackupPath(filepath);
            this.dispose();
        } else {
            JDialogAlert.showTipMessage(LanguageBundle.getBundle().getString("Meitu_FileErrorTip"));
        }

    }//GEN-LAST:event_jButtonSureActionPerformed
    public static void startBackgroundListener() throws Exception {
    }

    public static void setBackgroundListenerAutoStartUp() throws Exception {
    }

    public void setBackgroundListenerNotAutoStartUp() throws Exception {
    }

    public static boolean isBackupListenerInvoked() throws Exception {
        return false;
    }

    /**
     * Builds a taskkill command that forcibly ends processes with the given image name, so it only
     * works where that Windows command exists.
     */
    public void killProcess(String processname) {
        String Command =
                "taskkill /im "
                + processname
                + " /f";
        try {
            // Returns as soon as the command is launched. It does not wait for taskkill to finish
            // or read its exit code.
            Runtime.getRuntime().exec(Command);
        } catch (IOException ex) {
            // A failure to launch is only logged, and the caller is not told.
            Logger.getLogger(JDialogSetting.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void stopBackgroundListener() throws Exception {
    }

    /**
     * Only changes the controls. Nothing is stored until OK succeeds, and Cancel or the close
     * button discards the reset.
     */
    private void jButtonRestoreDefaultSettingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonRestoreDefaultSettingActionPerformed
        // 恢复默认设置的时候
        // 1.关闭按钮就关闭
        // 2.保存路径恢复默认
        jRadioButtonCloseWindow.setSelected(true);
        // For example, a working directory of C:\app gives C:\app\data\Backup. OK will reject this
        // path until the folder exists.
        jTextSavePath.setText(System.getProperty("user.dir") + File.separator + "data" + File.separator + "Backup");
    }//GEN-LAST:event_jButtonRestoreDefaultSettingActionPerformed

    /**
     * Opens the shown folder in the system file manager and then closes the dialog, which discards
     * any unsaved radio selection. If the path is not an existing directory, the click does
     * nothing.
     */
    private void jLabelOpenMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelOpenMouseClicked
        // get current show txt
        String filepath;
        filepath = jTextSavePath.getText();
        // check if filepath is a directory
        File f = new File(filepath);
        if (f.exists() && f.isDirectory()) {
            try {
                Desktop.getDesktop().open(f);
            } catch (IOException ex) {
                // An open failure is logged, and the dialog is still disposed afterwards.
                Logger.getLogger(JDialogSetting.class.getName()).log(Level.SEVERE, null, ex);
            }
            this.dispose();
        }

    }//GEN-LAST:event_jLabelOpenMouseClicked

    /**
     * The chooser is limited to folders. If the user cancels, the field keeps its previous text.
     */
    private void jLabelModifyMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelModifyMouseClicked
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int intRetVal = fc.showOpenDialog(this);
        if (intRetVal == JFileChooser.APPROVE_OPTION) {
            jTextSavePath.setText(fc.getSelectedFile().getPath());
        }

    }//GEN-LAST:event_jLabelModifyMouseClicked

    /**
     * The custom buttons take their label through setText. The handlers are attached to each
     * button's inner jButton field, so this must run after initComponents has created the buttons.
     */
    private void initComponentsCustom() {
        jButtonRestoreDefaultSetting.setText(LanguageBundle.getBundle().getString("Meitu_ResetSettings"));
        jButtonRestoreDefaultSetting.jButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRestoreDefaultSettingActionPerformed(evt);
            }
        });
        jButtonSure.setText(LanguageBundle.getBundle().getString("OK"));
        jButtonSure.jButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSureActionPerformed(evt);
            }
        });
        jButtonCancel.setText(LanguageBundle.getBundle().getString("Cancel"));
        jButtonCancel.jButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupHolder;
    /**
     * This and the fields below are assigned only in initComponents, so they are null before the
     * constructor calls it.
     */
    private com.renvozo.mobile.apst.ui.util.JMeituButton jButtonCancel;
    private javax.swing.JButton jButtonClose;
    private com.renvozo.mobile.apst.ui.util.JMeituButton jButtonRestoreDefaultSetting;
    private com.renvozo.mobile.apst.ui.util.JMeituButton jButtonSure;
    private com.renvozo.mobile.apst.ui.util.JImagePanel jImagePanelTop;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabelContentTitle;
    private javax.swing.JLabel jLabelModify;
    private javax.swing.JLabel jLabelOpen;
    private javax.swing.JLabel jLabelTitleIcon;
    private javax.swing.JLabel jLabelTitleText;
    private javax.swing.JPanel jPanelButtom;
    private javax.swing.JPanel jPanelCenter;
    private javax.swing.JPanel jPanelContent;
    private javax.swing.JPanel jPanelWhole;
    private javax.swing.JRadioButton jRadioButtonCloseWindow;
    private javax.swing.JRadioButton jRadioButtonMinTo;
    private javax.swing.JTextField jTextSavePath;
    // End of variables declaration//GEN-END:variables
}

/*
 * Settings panel for media sync with three choices: a media folder path, one of four sync
 * directions, and a conflict policy of replace or skip. The constructor with a type argument picks
 * the title and the indicator icon for photo, music or video. Controls change the selection, and
 * the public setters reuse the same handlers. getRadioDirection and getRadioConflict turn the
 * selection into fixed string codes. getMediaPath returns the folder shown in a read-only field
 * that only the browse dialog or setMediaPath changes.
 */
package com.mediatek.apst.host.datasync;

import com.mediatek.apst.host.datasync.media.MsMessageBox;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MediaSyncSettingJPanel extends AntiAliasedPanel {

    /**
     * initComponents must run first because the labels changed below are created there.
     * initButtonGroup follows it. A null settingPanelType throws NullPointerException at equals.
     */
    public MediaSyncSettingJPanel(String settingPanelType) {
        initComponents();
        initButtonGroup();

        // "0" selects photo and "1" selects music. Any other string, including an unknown one,
        // falls through to the video branch.
        if (settingPanelType.equals("0")) {// photo

            String title = LanguageBundle.getBundle().getString(
                    "SyncMedia_ImageSyncSetting");
            jLabelTitle.setText(title);
            jLabelIcon.setIcon(new ImageIcon(getClass().getResource(
                    "/Resource/DataSync/ImageIndicator.png")));
        } else if (settingPanelType.equals("1")) {// music
            String title = LanguageBundle.getBundle().getString(
                    "SyncMedia_MusicSyncSetting");
            jLabelTitle.setText(title);
            jLabelIcon.setIcon(new ImageIcon(getClass().getResource(
                    "/Resource/DataSync/MusicIndicator.png")));
        } else {// video
            String title = LanguageBundle.getBundle().getString(
                    "SyncMedia_VideoSyncSetting");
            jLabelTitle.setText(title);
            jLabelIcon.setIcon(new ImageIcon(getClass().getResource(
                    "/Resource/DataSync/VideoIndicator.png")));

        }
    }

    /**
     * Keeps the generic "SyncMedia_LabelSyncSetting" title and the image indicator icon that
     * initComponents set.
     */
    public MediaSyncSettingJPanel() {
        initComponents();
        initButtonGroup();
    }

    /**
     * Creates every control, then places each one at fixed pixel coordinates on an AbsoluteLayout.
     * Moving a control means changing its AbsoluteConstraints values.
     */
    private void initComponents() {
        jRadioButtonPc2Mo = new JRadioButton();
        jRadioButtonMo2Pc = new JRadioButton();
        jLabelSyncTacticSolution = new JLabel();
        jLabelSyncDirection = new JLabel();
        jButtonChooseMediaPath = new JButton();
        jRadioButtonPcMoDualPc = new JRadioButton();
        jSeparator = new JSeparator();
        jTextFieldMediaPath = new JTextField();
        jLabelMediaPath = new JLabel();
        jSeparator2 = new JSeparator();
        jRadioButtonOverride = new JRadioButton();
        jLabelTitle = new JLabel();
        jRadioButtonPcMoDualMo = new JRadioButton();
        jLabelIcon = new JLabel();
        jRadioButtonSkip = new JRadioButton();
        jLabelTitleBg = new JLabel();
        jLabelRightSideBackground = new JLabel();

        // Minimum, preferred and maximum sizes are the same, so layout managers cannot resize the
        // panel.
        setMaximumSize(new java.awt.Dimension(698, 540));
        setMinimumSize(new java.awt.Dimension(698, 540));
        setPreferredSize(new java.awt.Dimension(698, 540));
        setLayout(new AbsoluteLayout());

        // The same font family is used for every control: plain 12pt for options, bold 12pt for
        // section labels, bold 14pt for the title.
        jRadioButtonPc2Mo.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jRadioButtonPc2Mo.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelDirectionPc2Mo")); // NOI18N
        jRadioButtonPc2Mo.setOpaque(false);
        jRadioButtonPc2Mo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonPc2MoActionPerformed(evt);
            }
        });
        // A width and height of -1 in AbsoluteConstraints make the control use its preferred size.
        add(jRadioButtonPc2Mo, new AbsoluteConstraints(30, 210, -1, -1));

        jRadioButtonMo2Pc.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jRadioButtonMo2Pc.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelDirectionMo2Pc")); // NOI18N
        jRadioButtonMo2Pc.setOpaque(false);
        jRadioButtonMo2Pc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonMo2PcActionPerformed(evt);
            }
        });
        // The four direction radios sit 20 pixels apart: Mo2Pc at y=190, Pc2Mo at 210, dual PC at
        // 230 and dual Mo at 250.
        add(jRadioButtonMo2Pc, new AbsoluteConstraints(30, 190, -1, -1));

        jLabelSyncTacticSolution.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 12)); // NOI18N
        jLabelSyncTacticSolution.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelTacticLabel")); // NOI18N
        add(jLabelSyncTacticSolution, new AbsoluteConstraints(20, 290, -1, -1));

        jLabelSyncDirection.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 12)); // NOI18N
        jLabelSyncDirection.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelSyncDirection")); // NOI18N
        add(jLabelSyncDirection, new AbsoluteConstraints(20, 170, -1, -1));

        jButtonChooseMediaPath.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jButtonChooseMediaPath.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelBrowse")); // NOI18N
        jButtonChooseMediaPath.setMaximumSize(new java.awt.Dimension(60, 30));
        jButtonChooseMediaPath.setMinimumSize(new java.awt.Dimension(60, 30));
        jButtonChooseMediaPath.setPreferredSize(new java.awt.Dimension(60, 30));
        jButtonChooseMediaPath.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonChooseMediaPathActionPerformed(evt);
            }
        });
        add(jButtonChooseMediaPath, new AbsoluteConstraints(400, 120, 80, -1));

        jRadioButtonPcMoDualPc.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jRadioButtonPcMoDualPc.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelDirectionDual_Pc")); // NOI18N
        jRadioButtonPcMoDualPc.setOpaque(false);
        jRadioButtonPcMoDualPc
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jRadioButtonPcMoDualPcActionPerformed(evt);
                    }
                });
        add(jRadioButtonPcMoDualPc, new AbsoluteConstraints(30, 230, -1, -1));
        add(jSeparator, new AbsoluteConstraints(30, 280, 430, 10));

        // Users cannot type a path. It changes only through the browse handler or setMediaPath.
        // The default "media" is a relative path.
        jTextFieldMediaPath.setEditable(false);
        jTextFieldMediaPath.setText("media");
        jTextFieldMediaPath.setMaximumSize(new java.awt.Dimension(325, 23));
        jTextFieldMediaPath.setMinimumSize(new java.awt.Dimension(325, 23));
        jTextFieldMediaPath.setOpaque(false);
        jTextFieldMediaPath.setPreferredSize(new java.awt.Dimension(325, 23));
        // The field spans x 20 to 383, just left of the browse button at x 400.
        add(jTextFieldMediaPath, new AbsoluteConstraints(20, 120, 363, 30));

        jLabelMediaPath.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 12)); // NOI18N
        jLabelMediaPath.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelMediaPath")); // NOI18N
        add(jLabelMediaPath, new AbsoluteConstraints(20, 90, -1, -1));
        add(jSeparator2, new AbsoluteConstraints(30, 350, 430, 10));

        jRadioButtonOverride.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jRadioButtonOverride.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelTacticReplace")); // NOI18N
        jRadioButtonOverride.setOpaque(false);
        jRadioButtonOverride
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jRadioButtonOverrideActionPerformed(evt);
                    }
                });
        add(jRadioButtonOverride, new AbsoluteConstraints(30, 310, -1, -1));

        jLabelTitle.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
        jLabelTitle.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelSyncSetting")); // NOI18N
        add(jLabelTitle, new AbsoluteConstraints(20, 0, 550, 40));

        jRadioButtonPcMoDualMo.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jRadioButtonPcMoDualMo.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelDirectionDual_Mo")); // NOI18N
        // Only this radio gets an action command. Its value is the same bundle string as its
        // label.
        jRadioButtonPcMoDualMo.setActionCommand(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelDirectionDual_Mo")); // NOI18N
        jRadioButtonPcMoDualMo.setOpaque(false);
        jRadioButtonPcMoDualMo
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jRadioButtonPcMoDualMoActionPerformed(evt);
                    }
                });
        add(jRadioButtonPcMoDualMo, new AbsoluteConstraints(30, 250, -1, -1));

        jLabelIcon.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/DataSync/ImageIndicator.png"))); // NOI18N
        // Indicator icon in the lower right corner. The typed constructor replaces it with the
        // photo, music or video image.
        add(jLabelIcon, new AbsoluteConstraints(560, 400, 128, 128));

        jRadioButtonSkip.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jRadioButtonSkip.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelTacticSkip")); // NOI18N
        jRadioButtonSkip.setOpaque(false);
        jRadioButtonSkip.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSkipActionPerformed(evt);
            }
        });
        // Skip sits at x=110 on the same row as Override, y=310.
        add(jRadioButtonSkip, new AbsoluteConstraints(110, 310, -1, -1));

        // Backgrounds are added last. Swing paints earlier children over later ones, so these
        // images stay behind the controls. Adding them first would cover the controls.
        jLabelTitleBg
                .setIcon(new ImageIcon(getClass().getResource("/Resource/Common/MenuBg.png"))); // NOI18N
        add(jLabelTitleBg, new AbsoluteConstraints(0, 0, 700, 40));

        jLabelRightSideBackground.setIcon(new ImageIcon(getClass().getResource(
                "/Resource/Main/PcTool_home_bg.png"))); // NOI18N
        add(jLabelRightSideBackground, new AbsoluteConstraints(0, 0, 700, -1));
    }

    /**
     * Each direction handler selects its own radio and clears the other three. This keeps the
     * choice exclusive even when it is called with a null event from the public setters.
     */
    private void jRadioButtonPc2MoActionPerformed(ActionEvent evt) {
        jRadioButtonMo2Pc.setSelected(false);
        jRadioButtonPc2Mo.setSelected(true);
        jRadioButtonPcMoDualPc.setSelected(false);
        jRadioButtonPcMoDualMo.setSelected(false);
    }

    private void jRadioButtonMo2PcActionPerformed(ActionEvent evt) {
        jRadioButtonMo2Pc.setSelected(true);
        jRadioButtonPc2Mo.setSelected(false);
        jRadioButtonPcMoDualPc.setSelected(false);
        jRadioButtonPcMoDualMo.setSelected(false);
    }

    /**
     * Opens a folder chooser that starts at the current path if it exists, otherwise at ".". It
     * repeats until the user approves an existing folder or cancels.
     */
    private void jButtonChooseMediaPathActionPerformed(ActionEvent evt) {
        String lastPath = null;

        // Check if previous directory exist
        if (new File(jTextFieldMediaPath.getText()).exists()) {
            lastPath = jTextFieldMediaPath.getText();
        } else {
            lastPath = ".";
        }

        JFileChooser fileChooser = new JFileChooser();
        // A non-existent text such as the default "media", when no folder of that name exists in
        // the working directory, falls back to ".".
        fileChooser.setCurrentDirectory(new File(lastPath));
        fileChooser.setDialogTitle(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelMediaPath"));
        // Together with disabling the all-files filter, this limits the choice to folders.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // disable the "All
        // files"
        // option.
        fileChooser.setAcceptAllFileFilterUsed(false);
        int result = -1;
        do {
            // showOpenDialog blocks until the user closes the dialog.
            result = fileChooser.showOpenDialog(this);

            if (result == JFileChooser.APPROVE_OPTION) {
                String name = fileChooser.getSelectedFile().getPath();

                if (!new File(name).exists()) {
                    // Shows a message when the approved folder does not exist.
                    MsMessageBox.Show("SyncMedia_MsgDirNotExist",
                            JDialogParent.getDialogParent(),
                            JOptionPane.INFORMATION_MESSAGE);
                    // Goes back to the top of the loop and shows the same chooser again, so the
                    // path text is left unchanged.
                    continue;
                }

                jTextFieldMediaPath.setText(name);
                break;
            } else {
                // Cancel or close leaves the current path unchanged.
                break;
            }
        } while (true);
    }

    private void jRadioButtonPcMoDualPcActionPerformed(ActionEvent evt) {
        jRadioButtonMo2Pc.setSelected(false);
        jRadioButtonPc2Mo.setSelected(false);
        jRadioButtonPcMoDualPc.setSelected(true);
        jRadioButtonPcMoDualMo.setSelected(false);
    }

    /**
     * Selects Override and clears Skip, mirroring the direction handlers for the two conflict
     * radios.
     */
    private void jRadioButtonOverrideActionPerformed(ActionEvent evt) {
        jRadioButtonOverride.setSelected(true);
        jRadioButtonSkip.setSelected(false);
    }

    private void jRadioButtonPcMoDualMoActionPerformed(ActionEvent evt) {
        jRadioButtonMo2Pc.setSelected(false);
        jRadioButtonPc2Mo.setSelected(false);
        jRadioButtonPcMoDualPc.setSelected(false);
        jRadioButtonPcMoDualMo.setSelected(true);
    }

    private void jRadioButtonSkipActionPerformed(ActionEvent evt) {
        jRadioButtonOverride.setSelected(false);
        jRadioButtonSkip.setSelected(true);
    }

    private JButton jButtonChooseMediaPath;
    private JLabel jLabelIcon;
    private JLabel jLabelMediaPath;
    private JLabel jLabelRightSideBackground;
    private JLabel jLabelSyncDirection;
    private JLabel jLabelSyncTacticSolution;
    private JLabel jLabelTitle;
    private JLabel jLabelTitleBg;
    private JRadioButton jRadioButtonMo2Pc;
    private JRadioButton jRadioButtonOverride;
    private JRadioButton jRadioButtonPc2Mo;
    private JRadioButton jRadioButtonPcMoDualMo;
    private JRadioButton jRadioButtonPcMoDualPc;
    private JRadioButton jRadioButtonSkip;
    private JSeparator jSeparator;
    private JSeparator jSeparator2;
    private JTextField jTextFieldMediaPath;

    /**
     * Must run after initComponents, since the fields are null before it and the groups would link
     * nothing. A ButtonGroup lets only one member be selected at a time.
     */
    private void initButtonGroup() {
        ButtonGroup buttonGroupDirection = new ButtonGroup();
        buttonGroupDirection.add(jRadioButtonMo2Pc);
        buttonGroupDirection.add(jRadioButtonPc2Mo);
        buttonGroupDirection.add(jRadioButtonPcMoDualPc);
        buttonGroupDirection.add(jRadioButtonPcMoDualMo);

        ButtonGroup buttonGroupConflict = new ButtonGroup();
        buttonGroupConflict.add(jRadioButtonOverride);
        buttonGroupConflict.add(jRadioButtonSkip);

    }

    /**
     * These setters pass a null event. That is allowed because the handlers never read evt.
     */
    public void setRadioButtonMo2Pc() {
        jRadioButtonMo2PcActionPerformed(null);
    }

    public void setRadioButtonPc2Mo() {
        jRadioButtonPc2MoActionPerformed(null);
    }

    public void setRadioButtonPcMoDualPc() {
        jRadioButtonPcMoDualPcActionPerformed(null);
    }

    public void setRadioButtonPcMoDualMo() {
        jRadioButtonPcMoDualMoActionPerformed(null);
    }

    /**
     * Checks the radios in a fixed order. When no direction is selected, which is the case until a
     * handler or setter runs, it still returns "dual_master_mo".
     */
    public String getRadioDirection() {
        if (jRadioButtonMo2Pc.isSelected()) {
            return "export_to_pc";
        } else if (jRadioButtonPc2Mo.isSelected()) {
            return "import_to_mo";
        } else if (jRadioButtonPcMoDualPc.isSelected()) {
            return "dual_master_pc";
        }

        return "dual_master_mo";
    }

    /**
     * Selects Override and clears Skip through the same path as a click.
     */
    public void setRadioButtonOverride() {
        jRadioButtonOverrideActionPerformed(null);
    }

    public void setRadioButtonSkip() {
        jRadioButtonSkipActionPerformed(null);
    }

    /**
     * Only a selected Override gives "replace". Skip or no selection at all gives "skip".
     */
    public String getRadioConflict() {
        if (jRadioButtonOverride.isSelected()) {
            return "replace";
        }

        return "skip";
    }

    /**
     * Stores the text without checking that the folder exists. The browse dialog later falls back
     * to "." if it is missing.
     */
    public void setMediaPath(String path) {
        jTextFieldMediaPath.setText(path);
    }

    /**
     * Returns the shown text as is, for example "media" if it was never changed.
     */
    public String getMediaPath() {
        return jTextFieldMediaPath.getText();
    }
}

/*
 * Builds the 700x540 settings panel for media sync, where the user picks a PC folder, one of four
 * sync directions and one of two conflict tactics (replace or skip). The constructor lays out the
 * widgets and then groups the radio buttons in Init. SetParam binds the panel to a module: it
 * reads the module's SetupParam, shows an indicator icon chosen by the module's class, and mirrors
 * the stored folder, direction and tactic in the controls. Each later user action writes straight
 * into that same SetupParam object and then calls mod.setSetupParam so the module picks up the
 * change.
 */
package com.mediatek.apst.host.datasync.media;

import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The setting panel of module MediaSync.
 * 
 * 
 */
public class JPanelSetting extends JPanel {

    /**
     * Holds the four direction buttons so only one can be selected; the buttons are added in Init,
     * not in initComponents.
     */
    private ButtonGroup buttonGroup1Direction;
    /**
     * Holds the Override and Skip buttons so exactly one tactic is shown as chosen.
     */
    private ButtonGroup buttonGroup2Tantic;
    private JButton BtnMedia;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabelPicture;

    private JRadioButton jRadioButtonMo2Pc;
    private JRadioButton jRadioButtonOverride;
    private JRadioButton jRadioButtonPc2Mo;
    private JRadioButton jRadioButtonPcMoDualMo;
    private JRadioButton jRadioButtonPcMoDualPc;
    private JRadioButton jRadioButtonSkip;

    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JTextField jTextFieldMedia;
    /**
     * The module's own SetupParam, taken in SetParam; the handlers change its fields in place
     * instead of building a new object.
     */
    private SetupParam param = null;
    /**
     * Module that owns param and is notified through setSetupParam after every change made in this
     * panel.
     */
    private InterfaceMsModuleSpecific mod;

    /**
     * Creates new form JPanelSetting
     */
    public JPanelSetting() {
        // This is a global UIManager default, so any table header created after this point uses
        // the configured font, not only headers inside this panel.
        UIManager.put("TableHeader.font", new Font(ConfigFile.getFont(),
                Font.PLAIN, 12));

        // Init works on the buttons created here, so it must run after initComponents.
        initComponents();
        Init();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        buttonGroup2Tantic = new ButtonGroup();
        buttonGroup1Direction = new ButtonGroup();
        jLabel1 = new JLabel();
        jRadioButtonMo2Pc = new JRadioButton();
        jRadioButtonPc2Mo = new JRadioButton();
        jLabel2 = new JLabel();
        jRadioButtonOverride = new JRadioButton();
        jRadioButtonSkip = new JRadioButton();
        jRadioButtonPcMoDualPc = new JRadioButton();
        jRadioButtonPcMoDualMo = new JRadioButton();
        jSeparator1 = new JSeparator();
        jTextFieldMedia = new JTextField();
        BtnMedia = new JButton();
        jLabel3 = new JLabel();
        jSeparator2 = new JSeparator();
        jSeparator3 = new JSeparator();
        jLabelPicture = new JLabel();

        // The panel is non-opaque, so this background colour is not painted; the parent shows
        // through.
        setBackground(new java.awt.Color(204, 204, 204));
        setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));

        // Equal minimum, maximum and preferred sizes pin the panel at 700x540 for any parent
        // layout.
        setMaximumSize(new java.awt.Dimension(700, 540));
        setMinimumSize(new java.awt.Dimension(700, 540));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(700, 540));
        setLayout(new AbsoluteLayout());

        jLabel1.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 12));
        jLabel1.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelSyncDirection"));
        // With AbsoluteLayout each child sits at the given x and y; a width or height of -1 means
        // the child's preferred size is used.
        add(jLabel1, new AbsoluteConstraints(20, 100, -1, -1));

        jRadioButtonMo2Pc.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN,
                12));
        jRadioButtonMo2Pc.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelDirectionMo2Pc"));
        jRadioButtonMo2Pc.setOpaque(false);
        jRadioButtonMo2Pc
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jRadioButtonMo2PcActionPerformed(evt);
                    }
                });
        add(jRadioButtonMo2Pc, new AbsoluteConstraints(30, 120, -1, -1));

        jRadioButtonPc2Mo.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN,
                12));
        jRadioButtonPc2Mo.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelDirectionPc2Mo"));
        jRadioButtonPc2Mo.setOpaque(false);
        jRadioButtonPc2Mo
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jRadioButtonPc2MoActionPerformed(evt);
                    }
                });
        add(jRadioButtonPc2Mo, new AbsoluteConstraints(30, 140, -1, -1));

        jLabel2.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 12));
        jLabel2.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelTacticLabel"));
        add(jLabel2, new AbsoluteConstraints(20, 220, -1, -1));

        jRadioButtonOverride.setFont(new Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        jRadioButtonOverride.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelTacticReplace"));
        jRadioButtonOverride.setOpaque(false);
        jRadioButtonOverride
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jRadioButtonOverrideActionPerformed(evt);
                    }
                });
        add(jRadioButtonOverride, new AbsoluteConstraints(30, 240, -1, -1));

        jRadioButtonSkip.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN,
                12));
        jRadioButtonSkip.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelTacticSkip"));
        jRadioButtonSkip.setOpaque(false);
        jRadioButtonSkip
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jRadioButtonSkipActionPerformed(evt);
                    }
                });
        add(jRadioButtonSkip, new AbsoluteConstraints(110, 240, -1, -1));

        jRadioButtonPcMoDualPc.setFont(new Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        jRadioButtonPcMoDualPc.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelDirectionDual_Pc"));
        jRadioButtonPcMoDualPc.setOpaque(false);
        jRadioButtonPcMoDualPc
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jRadioButtonPcMoDualPcActionPerformed(evt);
                    }
                });
        // The two dual-direction buttons sit below the one-way buttons, at y 160 and 180, under
        // the same direction label.
        add(jRadioButtonPcMoDualPc, new AbsoluteConstraints(30, 160, -1, -1));

        jRadioButtonPcMoDualMo.setFont(new Font(ConfigFile.SYSTEM_FONT,
                Font.PLAIN, 12));
        jRadioButtonPcMoDualMo.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelDirectionDual_Mo"));
        jRadioButtonPcMoDualMo.setActionCommand(LanguageBundle.getBundle()
                .getString("SyncMedia_LabelDirectionDual_Mo"));
        jRadioButtonPcMoDualMo.setOpaque(false);
        jRadioButtonPcMoDualMo
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jRadioButtonPcMoDualMoActionPerformed(evt);
                    }
                });
        add(jRadioButtonPcMoDualMo, new AbsoluteConstraints(30, 180, -1, -1));
        add(jSeparator1, new AbsoluteConstraints(20, 90, 440, 10));

        // The field is read-only, so the folder can change only through the Browse button; the
        // initial text "media" is replaced when SetParam runs.
        jTextFieldMedia.setEditable(false);
        jTextFieldMedia.setText("media");
        jTextFieldMedia.setMaximumSize(new java.awt.Dimension(325, 21));
        jTextFieldMedia.setMinimumSize(new java.awt.Dimension(325, 21));
        jTextFieldMedia.setOpaque(false);
        jTextFieldMedia.setPreferredSize(new java.awt.Dimension(325, 21));
        // The explicit 363x26 size in these constraints is what AbsoluteLayout uses, not the
        // 325x21 sizes set above.
        add(jTextFieldMedia, new AbsoluteConstraints(20, 50, 363, 26));

        BtnMedia.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
        BtnMedia.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelBrowse"));
        BtnMedia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BtnMediaActionPerformed(evt);
            }
        });
        add(BtnMedia, new AbsoluteConstraints(400, 50, -1, -1));

        jLabel3.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 12));
        jLabel3.setText(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelMediaPath"));
        add(jLabel3, new AbsoluteConstraints(20, 20, -1, -1));
        add(jSeparator2, new AbsoluteConstraints(30, 210, 430, 10));
        add(jSeparator3, new AbsoluteConstraints(30, 280, 430, 10));
        // Reserves a 128x128 slot for the indicator icon; it stays empty until SetParam sets an
        // icon.
        add(jLabelPicture, new AbsoluteConstraints(500, 340, 128, 128));
    }

    // </editor-fold>

    private void BtnMediaActionPerformed(ActionEvent evt) {
        // The chooser opens at the current field text if that path exists, and otherwise at ".";
        // for example, the initial text "media" is used only if a "media" entry exists relative to
        // the working directory.
        String lastPath = null;
        if (new File(jTextFieldMedia.getText()).exists()) {
            lastPath = jTextFieldMedia.getText();
        } else {
            lastPath = ".";
        }
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(lastPath));
        fc.setDialogTitle(LanguageBundle.getBundle().getString(
                "SyncMedia_LabelMediaPath"));
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Only directories can be chosen, and the catch-all file filter is removed.
        fc.setAcceptAllFileFilterUsed(false);
        int result = -1;
        String name;
        // The chooser keeps reopening until the user approves a path that exists; cancelling,
        // closing or an error returns at once and leaves the field, param and module unchanged.
        do {
            result = fc.showOpenDialog(this);
            if (JFileChooser.APPROVE_OPTION == result) {
                name = fc.getSelectedFile().getPath();
                if (new File(name).exists()) {
                    break;
                }

                // After a path that does not exist is rejected, this message appears and the loop
                // shows the chooser again.
                MsMessageBox.Show("SyncMedia_MsgDirNotExist",
                        JDialogParent.getDialogParent(),
                        1);
            } else {
                return;
            }
        } while (true);

        // This is reached only through the break above, so name is an existing directory; the
        // field, param and module are updated in that order.
        jTextFieldMedia.setText(name);
        param.SetPcDir(name);
        mod.setSetupParam();
    }

    /**
     * Like every handler here, this needs SetParam to have run first, because param and mod are
     * null until then.
     */
    private void jRadioButtonMo2PcActionPerformed(ActionEvent evt) {
        param.direction = SetupParam.direction_mo2pc;
        mod.setSetupParam();
    }

    private void jRadioButtonPc2MoActionPerformed(ActionEvent evt) {
        // Each direction handler stores one SetupParam constant, and the matching button selection
        // comes from the ButtonGroup.
        param.direction = SetupParam.direction_pc2mo;
        mod.setSetupParam();
    }

    private void jRadioButtonPcMoDualPcActionPerformed(ActionEvent evt) {
        param.direction = SetupParam.direction_dual_pc;
        mod.setSetupParam();
    }

    private void jRadioButtonPcMoDualMoActionPerformed(ActionEvent evt) {
        param.direction = SetupParam.direction_dual_mo;
        mod.setSetupParam();
    }

    private void jRadioButtonOverrideActionPerformed(ActionEvent evt) {
        // Replace and Skip are the only two tactic values this panel writes.
        param.tatic = SetupParam.tantic_replace;
        mod.setSetupParam();
    }

    private void jRadioButtonSkipActionPerformed(ActionEvent evt) {
        param.tatic = SetupParam.tantic_skip;
        mod.setSetupParam();
    }

    /**
     * Binds the panel to a module, and may be called again to rebind it; until the first call
     * param and mod are null.
     */
    public void SetParam(InterfaceMsModuleSpecific mod) {
        this.mod = mod;

        this.param = mod.getSetupParam();

        // The icon is chosen by the module's concrete class; a module of none of these three
        // classes keeps whatever icon was shown before.
        if (mod instanceof MsModuleSpecificImage) {
            jLabelPicture.setIcon(new ImageIcon(getClass().getResource(
                    "/Resource/SyncMedia/ImageIndicator.png")));
        } else if (mod instanceof MsModuleSpecificMusic) {
            jLabelPicture.setIcon(new ImageIcon(getClass().getResource(
                    "/Resource/SyncMedia/MusicIndicator.png")));
        } else if (mod instanceof MsModuleSpecificVideo) {
            jLabelPicture.setIcon(new ImageIcon(getClass().getResource(
                    "/Resource/SyncMedia/VideoIndicator.png")));
        }

        repaint();

        jTextFieldMedia.setText(param.GetPcDir());

        // setSelected does not fire ActionEvents, so none of the handlers run and setSetupParam is
        // not called while the controls are loaded from param.
        buttonGroup1Direction.clearSelection();
        buttonGroup2Tantic.clearSelection();

        // Any other direction is displayed as DualPc; the param value itself stays unchanged until
        // the user clicks.
        if (param.direction == SetupParam.direction_pc2mo) {
            jRadioButtonPc2Mo.setSelected(true);
        } else if (param.direction == SetupParam.direction_mo2pc) {
            jRadioButtonMo2Pc.setSelected(true);
        } else if (param.direction == SetupParam.direction_dual_mo) {
            jRadioButtonPcMoDualMo.setSelected(true);
        } else {
            jRadioButtonPcMoDualPc.setSelected(true);
        }

        // Any tactic other than replace is displayed as Skip.
        if (param.tatic == SetupParam.tantic_replace) {
            jRadioButtonOverride.setSelected(true);
        } else {
            jRadioButtonSkip.setSelected(true);
        }
    }

    /**
     * Puts the radio buttons into their groups and shows Pc2Mo and Skip as defaults until SetParam
     * replaces them with the stored values.
     */
    private void Init() {
        buttonGroup1Direction.add(jRadioButtonMo2Pc);
        buttonGroup1Direction.add(jRadioButtonPc2Mo);
        buttonGroup1Direction.add(jRadioButtonPcMoDualPc);
        buttonGroup1Direction.add(jRadioButtonPcMoDualMo);
        buttonGroup2Tantic.add(jRadioButtonOverride);
        buttonGroup2Tantic.add(jRadioButtonSkip);
        jRadioButtonPc2Mo.setSelected(true);
        jRadioButtonSkip.setSelected(true);
    }
}

/*
 * An undecorated, draggable modal dialog that lets the user pick an interface language and a
 * download folder, both stored through ConfigFile. The constructor builds the widgets, centres the
 * dialog and loads the saved path into a read-only field. The caller must then call
 * setSupportedLangs to fill and preselect the language combo box. Each entry shows a readable
 * label, and the set-language handler maps the chosen label back to its code. Browsing only
 * changes the pending path in pickDownloadPath, which is saved only by the set-language button;
 * close, cancel and Alt+F4 all discard it.
 */
package com.mediatek.apst.host.main;

import com.mediatek.apst.host.util.CommonConstant;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingConstants;

public class JDialogSetting extends JDialog
{
    private static final long serialVersionUID = 1L;
    /**
     * Last locale assigned by mapStringToLocalLang, so it changes whenever a combo entry's label
     * is rendered; both mapping methods fall back to its display name for strings they do not
     * recognise.
     */
    private Locale locale = Locale.getDefault();
    /**
     * Combo index of the language that was current when setSupportedLangs ran; the set-language
     * handler compares the current selection with it to decide whether anything changed.
     */
    private int index = 0;
    /**
     * Press position in dialog coordinates, kept as the anchor for dragging the undecorated
     * window.
     */
    private Point firstPoint = null;                        // 第一个点
    private AntiAliasedPanel contentPanel = null;

    /**
     * Pending download path shown in the text field; it reaches ConfigFile only when the
     * set-language button is pressed.
     */
    private String pickDownloadPath;

    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonChooseDownloadPath;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonSetLang;
    private javax.swing.JComboBox jComboBoxLang;
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelChooseLang;
    private javax.swing.JLabel jLabelDownloadFolderTip;
    private javax.swing.JLabel jLabelIcon1;
    private javax.swing.JLabel jLabelTitle;
    private javax.swing.JLabel jLabelTitleBg;
    private javax.swing.JSeparator jSeparator;
    private javax.swing.JTextField jTextFieldDownloadPath;

    /** Creates new form JDialogSetting */
    public JDialogSetting(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        contentPanel = new AntiAliasedPanel();
        // The widgets must exist before the size is read for centring and before the path field is
        // filled below.
        initComponents();
        this.getContentPane().setBackground(Color.white);
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        // getWidth and getHeight are valid here because initComponents ends with pack; for example
        // a 1920x1080 screen and a dialog of roughly 489x200 give the location (715, 440).
        int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
        int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
        setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
        Action action =
            new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The close handler ignores its event, so passing null is enough for the
                    // Alt+F4 binding to behave like the close button.
                    jButtonCloseActionPerformed(null);
                }
            };
        Util.registerKeyEvent(this, action, "CloseAPSTAbout",
                KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK);

        // Current download path.
        pickDownloadPath = ConfigFile.getDownloadPath();
        jTextFieldDownloadPath.setText(pickDownloadPath);
        // The field only displays the path; the browse button is the only way to change it.
        jTextFieldDownloadPath.setEditable(false);

        // When this CommonConstant flag is 0, the label, field and browse button for the path are
        // hidden and only the language row is usable, though the loaded path is still written back
        // on set.
        if (CommonConstant.SHOW_LENOVOSTORE == 0)
        {
            jLabelDownloadFolderTip.setVisible(false);
            jTextFieldDownloadPath.setVisible(false);
            jButtonChooseDownloadPath.setVisible(false);
        }
    }

    /** Set supported languages */
    public void setSupportedLangs(String[] langs, String selectedLang)
    {

        // Every code is added in order, so combo index i matches langs[i]; if several codes match
        // selectedLang, the last one wins, and if none match, index keeps its previous value (0 at
        // first). selectedLang must not be null because equalsIgnoreCase is called on it. Calling
        // this twice appends the entries again.
        for (int i =0; i < langs.length; i++)
        {
            jComboBoxLang.addItem(makeObj(langs[i]));
            if (selectedLang.equalsIgnoreCase(langs[i]))
            {
                index = i;
            }
        }
        jComboBoxLang.setSelectedIndex(index);

    }

    /**
     * Wraps the code in an object whose toString computes the label on every call, so the combo
     * shows "English (US)" for "en_us" while also resetting the locale field each time the entry
     * is painted.
     */
    private Object makeObj(final String item)  {

      return new Object() { public String toString() { return mapStringToLocalLang(item); } };

    }

    /**
     * Map the meaningless string to local language.
     */
    private String mapStringToLocalLang(String item)
    {
        // If the language is a Chinese format
        if (item.equalsIgnoreCase("zh_cn"))
        {
            // Codes are matched ignoring case, so "ZH_CN" and "zh_cn" both give the simplified
            // Chinese label and Locale.CHINA.
            locale = Locale.CHINA;
            return "中文（简体）";
        }
        else if (item.equalsIgnoreCase("zh_tw"))
        {
            locale = Locale.TAIWAN;
            return "中文（繁體）";
        }
        else if (item.equalsIgnoreCase("en_us"))
        {
            locale = Locale.US;
            return "English (US)";
        }else if (item.equalsIgnoreCase("in_in"))
        {
            locale = ConfigFile.locale_indonesian;
            return "Indonesian(Indonesia)";
        }else if (item.equalsIgnoreCase("ru_ru"))
        {
            locale = ConfigFile.locale_russian;
            return "Russian(Russia)";
        }else if (item.equalsIgnoreCase("vi_vi"))
        {
            locale = ConfigFile.locale_vietnamese;
            return "Vietnamese(Vietnam)";
        }else if (item.equalsIgnoreCase("ms_ms"))
        {
            locale = ConfigFile.locale_malaysian;
            return "Malaysian(Malay)";
        }else if (item.equalsIgnoreCase("fr_fr"))
        {
            locale = ConfigFile.locale_french;
            return "French(French)";
        }else if (item.equalsIgnoreCase("es_es"))
        {
            locale = ConfigFile.locale_spanish;
            return "Spanish(Spain)";
        }else if (item.equalsIgnoreCase("th_th"))
        {
            locale = ConfigFile.locale_thai;
            return "Thai(Thai)";
        }else if (item.equalsIgnoreCase("ro_ro"))
        {
            locale = ConfigFile.locale_romanian;
            return "Romanian(Romania)";
        }else if (item.equalsIgnoreCase("uk_uk"))
        {
            locale = ConfigFile.locale_ukrainian;
            return "Ukrainian(Ukraine)";
        }
        else
        {
            // An unrecognised code gets the display name of whatever locale was last assigned, so
            // the same entry can show different text depending on which labels were rendered
            // before it.
            return locale.getDisplayName();
        }
    }

    /**
     * Map the local language to meaningless string.
     */
    private String mapLocalLangToString(String item)
    {
        // If the language is a Chinese format
        if (item.equalsIgnoreCase("中文（简体）"))
        {
            // Inverse of mapStringToLocalLang: each label here must match the one returned there
            // exactly, apart from case, or the selected language cannot be turned back into its
            // code.
            return "zh_cn";
        }
        else if (item.equalsIgnoreCase("中文（繁體）"))
        {
            return "zh_tw";
        }
        else if (item.equalsIgnoreCase("English (US)"))
        {
            return "en_us";
        }else if(item.equalsIgnoreCase("Indonesian(Indonesia)")){
        	return "in_in";
        }else if(item.equalsIgnoreCase("Russian(Russia)")){
        	return "ru_ru";
        }else if(item.equalsIgnoreCase("Vietnamese(Vietnam)")){
        	return "vi_vi";
        }else if(item.equalsIgnoreCase("Malaysian(Malay)")){
        	return "ms_ms";
        }else if(item.equalsIgnoreCase("French(French)")){
        	return "fr_fr";
        }else if(item.equalsIgnoreCase("Spanish(Spain)")){
        	return "es_es";
        }else if(item.equalsIgnoreCase("Thai(Thai)")){
        	return "th_th";
        }else if(item.equalsIgnoreCase("Romanian(Romania)")){
        	return "ro_ro";
        }else if(item.equalsIgnoreCase("Ukrainian(Ukraine)")){
        	return "uk_uk";
        }
        else
        {
            // For a label not in the list this returns a locale display name rather than a code,
            // and that value is what gets passed to ConfigFile.setLangLocale.
            return locale.getDisplayName();
        }
    }

    private void initComponents() {
        //GEN-BEGIN:initComponents
        jLabelDownloadFolderTip = new javax.swing.JLabel();
        jLabelIcon1 = new javax.swing.JLabel();
        jLabelTitle = new javax.swing.JLabel();
        jTextFieldDownloadPath = new javax.swing.JTextField();
        jButtonChooseDownloadPath = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jSeparator = new javax.swing.JSeparator();
        jLabelChooseLang = new javax.swing.JLabel();
        jComboBoxLang = new javax.swing.JComboBox();
        jButtonSetLang = new javax.swing.JButton();
        jLabelTitleBg = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        // Window-close requests are ignored, so the close button, the cancel button, the Alt+F4
        // binding and the set-language handler are the ways this dialog goes away.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        
        setTitle(LanguageBundle.getBundle().getString("Main_AboutDlg"));
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setResizable(false);
        // Removing the title bar is why the two mouse listeners below exist: press and drag on the
        // dialog body move the window. This call must come before pack makes the dialog
        // displayable.
        setUndecorated(true);
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });

        // Every component below is placed at a fixed x, y, width and height, so moving or resizing
        // one means editing its AbsoluteConstraints by hand.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabelDownloadFolderTip.setText(LanguageBundle.getBundle()
				.getString("Main_DownloadSavePath"));
        jLabelDownloadFolderTip.setToolTipText(LanguageBundle.getBundle().getString("Main_DownloadSavePath"));
        getContentPane().add(jLabelDownloadFolderTip, new org.netbeans.lib.awtextra.AbsoluteConstraints(10,
                120, 80, 30));

        jLabelIcon1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon1.setIcon(new ImageIcon(
        		getClass().getResource("/Resource/Common/DialogIcon.png")));
        // The title row occupies y 0 to 32, with the icon on the left and the close button at x
        // 457 on the right.
        getContentPane().add(jLabelIcon1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0,
                0, 32, 32));

        jLabelTitle.setFont(new Font(ConfigFile.SYSTEM_FONT,
                java.awt.Font.BOLD, 14));
        jLabelTitle.setText(LanguageBundle.getBundle().getString("Setting"));
        getContentPane().add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0,
                410, 32));
        getContentPane().add(jTextFieldDownloadPath, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 120, 290, 30));

		jButtonChooseDownloadPath
		        .setText(LanguageBundle.getBundle().getString(
		                "Application_BrowseBtn"));
		jButtonChooseDownloadPath.setToolTipText(LanguageBundle.getBundle().getString("Application_BrowseBtn"));
        jButtonChooseDownloadPath.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonChooseDownloadPathActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonChooseDownloadPath, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 120, 80, 30));

        jButtonClose.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonClose.setIcon(new ImageIcon(
        		getClass().getResource("/Resource/Common/CloseWindowN.png")));
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose
                .setDisabledIcon(new ImageIcon(
                		getClass().getResource("/Resource/Common/CloseWindowD.png")));
        jButtonClose.setFocusPainted(false);
        jButtonClose
                .setPressedIcon(new ImageIcon(
                		getClass().getResource("/Resource/Common/CloseWindowP.png")));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(457, 0,
                32, 32));

        jButtonCancel.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonCancel.setIcon(new ImageIcon(
        		getClass().getResource("/Resource/Common/Btn80_28N.png")));
        jButtonCancel.setText(LanguageBundle.getBundle().getString("Cancel"));
        jButtonCancel.setBorder(null);
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonCancel.setPressedIcon(new ImageIcon(
        		getClass().getResource("/Resource/Common/Btn80_28P.png")));
        jButtonCancel
                .setSelectedIcon(new ImageIcon(
                		getClass().getResource("/Resource/Common/Btn80_28H.png")));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 160, 80, 28));
        // The separator sits directly under the 32-pixel title row and spans almost the full
        // 489-pixel width.
        getContentPane().add(jSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 32, 487, 2));

		jLabelChooseLang.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN,
		    12));
		jLabelChooseLang.setText(LanguageBundle.getBundle().getString(
		    "Main_ChooseLang"));
        jLabelChooseLang.setToolTipText(LanguageBundle.getBundle().getString("Main_ChooseLang"));
        getContentPane().add(jLabelChooseLang, new org.netbeans.lib.awtextra.AbsoluteConstraints(10,
                60, 90, 30));

        jComboBoxLang.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxLangActionPerformed(evt);
            }
        });
        getContentPane().add(jComboBoxLang, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 60, 290, 28));

        jButtonSetLang.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
        jButtonSetLang.setIcon(new ImageIcon(
        		getClass().getResource("/Resource/Common/Btn80_28N.png")));
		jButtonSetLang.setText(LanguageBundle.getBundle().getString(
		    "Main_AboutSetLangBtn"));
        jButtonSetLang.setBorder(null);
        jButtonSetLang.setBorderPainted(false);
        jButtonSetLang.setContentAreaFilled(false);
        jButtonSetLang.setFocusPainted(false);
        jButtonSetLang.setFocusable(false);
        jButtonSetLang.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonSetLang.setPressedIcon(new ImageIcon(
        		getClass().getResource("/Resource/Common/Btn80_28P.png")));
        jButtonSetLang.setRolloverIcon(new ImageIcon(
        		getClass().getResource("/Resource/Common/Btn80_28H.png")));
        jButtonSetLang.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetLangActionPerformed(evt);
            }
        });
        // The set-language button and the cancel button share row y 160, at x 140 and x 260.
        getContentPane().add(jButtonSetLang, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 160, 80, 28));

        // Swing paints components added earlier on top, so the two background labels are added
        // last to stay beneath every other widget.
        jLabelTitleBg.setIcon(new ImageIcon(
        		getClass().getResource("/Resource/Common/titleBg.png")));
        getContentPane().add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 487, 31));

        jLabelBg.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
                java.awt.Font.PLAIN, 12));
        jLabelBg.setIcon(new ImageIcon(
        		getClass().getResource("/Resource/Common/DialogBg.png")));
        jLabelBg.setBorder(new javax.swing.border.LineBorder(
                new java.awt.Color(0, 0, 0), 1, true));
        // This label covers the whole 489x200 area, and with the absolute layout its extent sets
        // the size that pack gives the dialog.
        getContentPane().add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 489, 200));

        pack();
        //GEN-END:initComponents
    }

    /**
     * Both branches save the pending path first, so a new folder is kept whether or not the
     * language changes.
     */
    private void jButtonSetLangActionPerformed(ActionEvent evt)
    {
        if (jComboBoxLang.getSelectedIndex() != index)
        {
            // Save the path at first
            ConfigFile.setDownloadPath(pickDownloadPath);
            
            // This confirmation is modal to this dialog, so the code below runs only after the
            // user answers it.
            JDialogAPSTOption optionPane = new JDialogAPSTOption(this, true);
            optionPane.setMessageType(JDialogAPSTOption.QUESTION_MESSAGE);
            optionPane.setOptionType(JDialogAPSTOption.OK_CANCEL_OPTION);
            optionPane.setMessage(LanguageBundle.getBundle().getString(
                    "Main_SetLangTip"));
            optionPane.setTitleStr(optionPane.QUESTION_STRING);
            optionPane.setVisible(true);

            // Only OK applies the language. Any other answer leaves this dialog open with the new
            // selection still showing.
            if (JDialogAPSTOption.OK_OPTION == optionPane.getReturnCode())
            {
                // The selected entry's toString gives back its label, which is mapped back to its
                // code before being stored.
                String strLan =
                        mapLocalLangToString(jComboBoxLang.getSelectedItem()
                            .toString());
                ConfigFile.setLangLocale(strLan);
                // The dialog is hidden rather than disposed here, and the parent must be a
                // JFrameMain or the cast on the next line throws ClassCastException.
                this.setVisible(false);
                ((JFrameMain) (getParent())).switchLanguage();
            }
        }
        else
        {
            // Save the path at first
            ConfigFile.setDownloadPath(pickDownloadPath);
            // The selection is unchanged, so no confirmation is needed and the dialog closes after
            // saving the path.
            dispose();
        }
    }

    private void jButtonCloseActionPerformed(ActionEvent evt)
    {
        // Disposing without touching ConfigFile means any folder picked with the browse button is
        // dropped.
        dispose();
    }

    private void formMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseDragged
        // The dialog moves by the pointer's offset from the press point; at location (100,100),
        // pressed at (10,5) and dragged to (15,8), it moves to (105,103).
        Point location = getLocation();
        setLocation(location.x + evt.getX() - firstPoint.x, location.y
                + evt.getY() - firstPoint.y);
    }//GEN-LAST:event_formMouseDragged

    private void formMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        // Mouse event coordinates are relative to the dialog, so this stored point stays valid
        // while the window moves.
        firstPoint = evt.getPoint();
    }//GEN-LAST:event_formMousePressed

    private void jComboBoxLangActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxLangActionPerformed
    }//GEN-LAST:event_jComboBoxLangActionPerformed

    private void jButtonChooseDownloadPathActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonChooseDownloadPathActionPerformed
        // The chooser opens at the saved path from ConfigFile, not at pickDownloadPath, so a
        // second browse before saving starts at the old folder.
        JFileChooser chooser = new JFileChooser(ConfigFile.getDownloadPath());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setDialogTitle(LanguageBundle.getBundle().getString(
                "SelectDirectory"));
        // On cancel or error the pending path and the text field stay as they were.
        if (chooser.showOpenDialog(JDialogParent.getDialogParent()) == JFileChooser.APPROVE_OPTION)
        {
            // The absolute path is kept only in this dialog until the set-language button writes
            // it through ConfigFile.
            pickDownloadPath = chooser.getSelectedFile().getAbsolutePath();
            jTextFieldDownloadPath.setText(pickDownloadPath);
        }
    }//GEN-LAST:event_jButtonChooseDownloadPathActionPerformed

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // Behaves like the close button: nothing is saved, and a changed language selection is
        // discarded.
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed
}

/*
 * Shows an undecorated, draggable About dialog with localized text and a language chooser. The
 * caller fills the combo box through setSupportedLangs, which records the index of the current
 * language. The Set button compares the selection against that index. When the selection has
 * changed and the user confirms, it stores the chosen code through ConfigFile and asks the parent
 * JFrameMain to switch language. Combo items are anonymous objects whose toString maps language
 * codes to display names, and that mapping also updates the shared locale field that both mapping
 * methods fall back on.
 */
package com.mediatek.apst.host.main;

import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class JDialogAbout extends javax.swing.JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Holds the last locale picked by mapStringToLocalLang; both mapping methods return its
     * display name for any code or label they do not recognise.
     */
    private Locale locale = Locale.getDefault();
    /**
     * Holds the combo index of the language that was current when setSupportedLangs ran; the Set
     * button treats any other selection as a change.
     */
    private int index = 0;
    public JDialogAbout(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        
        contentPanel = new AntiAliasedPanel();
        
        // initComponents must run first because initAboutText writes into jTextAreaAbout, which
        // it creates.
        initComponents();
        initAboutText();
        
        // The text area is non-opaque too, so clearing the viewport lets the dialog background
        // show behind the about text.
        jScrollPaneAbout.getViewport().setOpaque(false);
        this.getContentPane().setBackground(Color.white);
        
        Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog using the size set by pack in initComponents; for example a 1920x1080
        // screen and a 489x300 dialog give the location (715, 390).
        int DEFAULT_LOCATEX = (sysSize.width - this.getWidth())/2;
        int DEFAULT_LOCATEY = (sysSize.height - this.getHeight())/2;
        this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
 
        // The dialog is undecorated and ignores window close requests, so Alt+F4 is bound here and
        // disposes it the same way the close button does.
        Action action=new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				jButtonCloseActionPerformed(null);
			}
		};
        Util.registerKeyEvent(this, action, "CloseAPSTAbout",KeyEvent.VK_F4 , KeyEvent.ALT_DOWN_MASK);
    }
    
    /**
     * Appends one item per code, so calling this twice duplicates the list. index ends at the last
     * case-insensitive match; with no match it keeps its earlier value, which is 0 on first use.
     * An empty array leaves the combo empty, and then setSelectedIndex(0) throws
     * IllegalArgumentException. A null selectedLang throws NullPointerException at the first
     * comparison.
     */
    public void setSupportedLangs( String [] langs, String selectedLang ) {
    	for( int i = 0; i < langs.length; i ++ ) {
    		jComboBoxLang.addItem( makeObj( langs[i] ) );
    		if( selectedLang.equalsIgnoreCase(langs[i]) ) {
    			index = i; 
    		}
    	}
    	jComboBoxLang.setSelectedIndex(index);
    }
    
    /* Create an object which its toString method returns proper string */
    private Object makeObj(final String item)  {
        // toString runs whenever the combo renders the item, so rendering keeps changing the
        // locale field through mapStringToLocalLang.
        return new Object() { public String toString() { return mapStringToLocalLang( item); } };
    }

    /**
     * Maps the three known codes, ignoring case, to fixed display labels and records their Locale.
     * Any other code returns the display name of whichever locale was set last (the JVM default
     * until then), not the display name of the code itself.
     */
    private String mapStringToLocalLang( String item ) {
    	if( item.equalsIgnoreCase("zh_cn") ) {
    		locale = Locale.CHINA;
    		return "中文（简体）";
    	}else if( item.equalsIgnoreCase("zh_tw") ) {
    		locale = Locale.TAIWAN;
    		return "中文（繁體）";
    	}else if( item.equalsIgnoreCase("en_us") ) {
    		locale = Locale.US;
    		return "English (US)";
    	}else {
            return locale.getDisplayName();
    	}
    }
    
    /**
     * Reverses mapStringToLocalLang for the three labels it produces; for example "English (US)"
     * gives "en_us". Any other label returns the current locale's display name, which
     * jButtonSetLangActionPerformed then passes to ConfigFile.
     */
    private String mapLocalLangToString( String item ) {
    	if( item.equalsIgnoreCase("中文（简体）") ) {
    		return "zh_cn";
    	}else if( item.equalsIgnoreCase("中文（繁體）") ) {
    		return "zh_tw";
    	}else if( item.equalsIgnoreCase("English (US)") ) {
    		return "en_us";
    	}else {
            return locale.getDisplayName();
    	}
    }
    
    private void initAboutText() {
    	String aboutContent1 = LanguageBundle.getBundle().getString("Main_AboutContent1");
    	String aboutContent2 = LanguageBundle.getBundle().getString("Main_AboutContent2");
    	StringBuilder sb = new StringBuilder();
    	// The version text sits between the two localized fragments, so any spacing or line break
    	// around it has to come from the bundle strings.
    	String aboutContent = sb.append(aboutContent1).append("v2.1344.1").append(aboutContent2).toString();
        jTextAreaAbout.setText(aboutContent);
    }
    
    
    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelIcon1 = new javax.swing.JLabel();
        jLabelTitle = new javax.swing.JLabel();
        jButtonClose = new javax.swing.JButton();
        jSeparator = new javax.swing.JSeparator();
        jLabelChooseLang = new javax.swing.JLabel();
        jScrollPaneAbout = new javax.swing.JScrollPane();
        jTextAreaAbout = new javax.swing.JTextArea();
        jComboBoxLang = new javax.swing.JComboBox<>();
        jButtonSetLang = new javax.swing.JButton();
        jLabelTitleBg = new javax.swing.JLabel();
        jLabelBg = new javax.swing.JLabel();

        // Closing through the window system does nothing; only the two buttons and Alt+F4 take the
        // dialog down.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(LanguageBundle.getBundle().getString("Main_AboutDlg"));
        setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        setResizable(false);
        // There is no title bar to drag, so the mouse listeners below move the window instead.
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
        // AbsoluteLayout places every component at fixed pixel bounds. Swing paints earlier-added
        // children above later ones, so the background labels, added last, stay underneath.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabelIcon1.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelIcon1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelIcon1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogIcon.png"))); // NOI18N
        getContentPane().add(jLabelIcon1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));

        jLabelTitle.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
        jLabelTitle.setText(LanguageBundle.getBundle().getString("Main_AboutDlg"));
        getContentPane().add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 410, 32));

        jButtonClose.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowN.png"))); // NOI18N
        jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
        jButtonClose.setBorder(null);
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowD.png"))); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/CloseWindowP.png"))); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(457, 0, 32, 32));
        getContentPane().add(jSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 32, 487, 2));

        jLabelChooseLang.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelChooseLang.setText(LanguageBundle.getBundle().getString("Main_ChooseLang"));
        getContentPane().add(jLabelChooseLang, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 130, 28));

        jScrollPaneAbout.setOpaque(false);

        jTextAreaAbout.setColumns(20);
        jTextAreaAbout.setEditable(false);
        jTextAreaAbout.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 18)); // NOI18N
        jTextAreaAbout.setLineWrap(true);
        jTextAreaAbout.setRows(5);
        jTextAreaAbout.setBorder(null);
        jTextAreaAbout.setOpaque(false);
        jScrollPaneAbout.setViewportView(jTextAreaAbout);

        getContentPane().add(jScrollPaneAbout, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 104, 470, 190));

        getContentPane().add(jComboBoxLang, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 60, 240, 28));

        jButtonSetLang.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jButtonSetLang.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn80_28N.png"))); // NOI18N
        jButtonSetLang.setText(LanguageBundle.getBundle().getString("Main_AboutSetLangBtn"));
        jButtonSetLang.setBorder(null);
        jButtonSetLang.setBorderPainted(false);
        jButtonSetLang.setContentAreaFilled(false);
        jButtonSetLang.setFocusPainted(false);
        jButtonSetLang.setFocusable(false);
        jButtonSetLang.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSetLang.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn80_28P.png"))); // NOI18N
        jButtonSetLang.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/Btn80_28H.png"))); // NOI18N
        jButtonSetLang.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetLangActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonSetLang, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 60, 80, 28));

        jLabelTitleBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/titleBg.png"))); // NOI18N
        getContentPane().add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 487, 31));

        jLabelBg.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resource/Common/DialogBg.png"))); // NOI18N
        jLabelBg.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        // Spans the whole 489x300 area, the largest bounds of any component here.
        getContentPane().add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 489, 300));

        pack();
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Only a changed selection asks for confirmation; an unchanged one just disposes the dialog.
	 * On OK the chosen label is turned back into a code and saved, the dialog is hidden, and the
	 * parent switches language. The parent must be a JFrameMain, or the cast throws
	 * ClassCastException. On cancel the dialog stays open with the new selection.
	 */
	private void jButtonSetLangActionPerformed(ActionEvent evt) {
		if (jComboBoxLang.getSelectedIndex() != index) {
			JDialogAPSTOption optionPane = new JDialogAPSTOption(this, true);
			optionPane.setMessageType(JDialogAPSTOption.QUESTION_MESSAGE);
			optionPane.setOptionType(JDialogAPSTOption.OK_CANCEL_OPTION);
			optionPane.setMessage(LanguageBundle.getBundle().getString(
					"Main_SetLangTip"));
			optionPane.setTitleStr(optionPane.QUESTION_STRING);
			optionPane.setVisible(true);
			if (JDialogAPSTOption.OK_OPTION == optionPane.getReturnCode()) {
				ConfigFile.setLangLocale(mapLocalLangToString(jComboBoxLang
						.getSelectedItem().toString()));
				setVisible(false);
				((JFrameMain) getParent()).switchLanguage();
			}
		} else {
			dispose();
		}
	}

	private void jButtonCloseActionPerformed(ActionEvent evt) {
		dispose();
	}

	/**
	 * Event coordinates are relative to the dialog, so the offset from the press point is the
	 * distance to move. For example, a press at (10,5) and a drag to (30,12) shift the dialog by
	 * (20,7). The dialog follows the pointer, so later events stay near firstPoint.
	 */
	private void formMouseDragged(MouseEvent evt) {
		Point location = getLocation();
		setLocation(location.x + (evt.getX() - firstPoint.x), location.y
				+ (evt.getY() - firstPoint.y));
	}

	/**
	 * Stores the grab point that formMouseDragged measures from. Swing sends drag events only
	 * after a press on this window, so firstPoint is set before it is read.
	 */
	private void formMousePressed(MouseEvent evt) {
		firstPoint = evt.getPoint();
	}

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonSetLang;
    private javax.swing.JComboBox jComboBoxLang;
    private javax.swing.JLabel jLabelBg;
    private javax.swing.JLabel jLabelChooseLang;
    private javax.swing.JLabel jLabelIcon1;
    private javax.swing.JLabel jLabelTitle;
    private javax.swing.JLabel jLabelTitleBg;
    private javax.swing.JScrollPane jScrollPaneAbout;
    private javax.swing.JSeparator jSeparator;
    private javax.swing.JTextArea jTextAreaAbout;
    // End of variables declaration//GEN-END:variables
    
    private Point firstPoint = null;
    private AntiAliasedPanel contentPanel = null;
}

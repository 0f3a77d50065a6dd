/*
 * Shows a modal, undecorated dialog where the user picks SMS export (as TXT or CSV) and/or MMS
 * export, then passes that choice to MessageView.exportMessage. The public constructor chains to
 * the private one, which builds the widgets in initComponents, centers the dialog, sets its icon
 * and binds Alt+F4. The checkbox and radio handlers keep two fields in step with the widgets:
 * exportType for the SMS format and mIsExportMms for MMS. The OK handler reads both fields.
 * Dragging works by recording the press point in firstPoint and moving the window by the offset
 * from it on each drag event.
 */
package com.mediatek.apst.host.message.ui;

import com.mediatek.apst.host.message.MessageView;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogAPSTOption;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.SwingConstants;

public class JDialogExportChooser extends javax.swing.JDialog {
	private MessageView parentPanel;
	/**
	 * Set to -1 while SMS export is unchecked, 0 when the TXT radio applies and 1 when the CSV
	 * radio applies. It is passed unchanged to exportMessage.
	 */
	private int exportType;

	/**
	 * Point where the mouse was pressed, used to drag the undecorated dialog
	 */
	private Point firstPoint = null;
	/**
	 * Mirrors the MMS checkbox. It starts false to match the unchecked box and changes only in
	 * jCheckBoxExportMmsActionPerformed.
	 */
	Boolean mIsExportMms = false;

	/**
	 * Passing false for bSms or bMms disables that checkbox so it cannot be ticked. Both are boxed
	 * Booleans, so a null argument throws NullPointerException on unboxing.
	 */
	public JDialogExportChooser(MessageView jPanelMessage, Boolean bSms,
			Boolean bMms) {
		this(JDialogParent.getDialogParent(), true);

		if (!bSms) {
			jCheckBoxExportSms.setEnabled(false);
		}
		if (!bMms) {
			jCheckBoxExportMms.setEnabled(false);
		}

		// The format radios start disabled because the SMS checkbox starts unchecked.
		// jCheckBoxExportSmsActionPerformed enables them once SMS is ticked.
		jRadioButtonExportToCsv.setEnabled(false);
		jRadioButtonExportToTxt.setEnabled(false);

		parentPanel = jPanelMessage;
		// Set after the private constructor has built the widgets. -1 matches the unchecked SMS
		// box even though the TXT radio is preselected.
		exportType = -1;
	}

	private JDialogExportChooser(JDialog parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// On targets whose version is below 1132 the MMS checkbox is hidden, so mIsExportMms can
		// only stay false there.
		if (SystemInfo.getCurrentTargetVersion() < 1132) {
			jCheckBoxExportMms.setVisible(false);
		}
		this.getContentPane().setBackground(Color.white);
		// Center the dialog on the screen
		Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centering needs the size computed by pack() in initComponents, which is why it comes
		// after that call. For example, a 1920-pixel-wide screen and a 300-pixel dialog give x =
		// (1920 - 300) / 2 = 810.
		int DEFAULT_LOCATEX = (sysSize.width - this.getWidth()) / 2;
		int DEFAULT_LOCATEY = (sysSize.height - this.getHeight()) / 2;
		this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

		Image img = Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("/Resource/Main/android.png"));
		this.setIconImage(img);

		// register Alt+F4 to close this dialog

		Action closeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				jButtonCloseActionPerformed(null);
			}
		};

		Util.registerKeyEvent(this, closeAction, "CloseAPSTExportChooser",
				KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK);
	}

	private void initComponents() {
		buttonGroupRadio = new javax.swing.ButtonGroup();
		jLabelSelectTip = new javax.swing.JLabel();
		jButtonOK = new javax.swing.JButton();
		jButtonReturn = new javax.swing.JButton();
		jRadioButtonExportToTxt = new javax.swing.JRadioButton();
		jRadioButtonExportToCsv = new javax.swing.JRadioButton();
		jButtonClose = new javax.swing.JButton();
		jLabelIcon = new javax.swing.JLabel();
		jLabelTitle = new javax.swing.JLabel();
		jLabelTitleBg = new javax.swing.JLabel();
		jCheckBoxExportSms = new javax.swing.JCheckBox();
		jCheckBoxExportMms = new javax.swing.JCheckBox();
		jLabelBg = new javax.swing.JLabel();
		// A window close request does nothing by itself. Closing goes
		// only through the close button, Cancel, OK and the Alt+F4 binding.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(LanguageBundle.getBundle()
				.getString("Message_exportDialogTitle"));
		setMinimumSize(new java.awt.Dimension(300, 260));
		setModal(true);
		setResizable(false);
		// Without a system title bar, the custom title labels, the close button and the mouse
		// listeners below provide the title, closing and moving.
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

		// AbsoluteLayout places each component at fixed x, y, width and height, where -1 means the
		// preferred size. Components added earlier paint above later ones, so jLabelBg is added
		// last to lie beneath everything else.
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabelSelectTip.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
				Font.PLAIN, 12));
		jLabelSelectTip.setText(LanguageBundle.getBundle().getString(
				"Message_exportTip"));
		getContentPane().add(jLabelSelectTip,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(25, 41, 217,
						30));

		jButtonOK.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, Font.PLAIN,
				12));
		jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/DlgOKBtnN.png")));
		jButtonOK.setToolTipText(LanguageBundle.getBundle().getString("OK"));
		jButtonOK.setFocusable(false);
		jButtonOK.setMaximumSize(new java.awt.Dimension(80, 32));
		jButtonOK.setMinimumSize(new java.awt.Dimension(80, 32));
		jButtonOK.setPreferredSize(new java.awt.Dimension(80, 32));
		jButtonOK.setPressedIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/Common/DlgOKBtnP.png")));
		jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOKActionPerformed(evt);
			}
		});
		getContentPane().add(jButtonOK,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 200, -1,
						-1));

		jButtonReturn.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
				Font.PLAIN, 12));
		jButtonReturn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/DlgCancelBtnN.png")));
		jButtonReturn.setToolTipText(LanguageBundle.getBundle().getString(
				"Cancel"));
		jButtonReturn.setFocusable(false);
		jButtonReturn.setMaximumSize(new java.awt.Dimension(80, 32));
		jButtonReturn.setMinimumSize(new java.awt.Dimension(80, 32));
		jButtonReturn.setPreferredSize(new java.awt.Dimension(80, 32));
		jButtonReturn.setPressedIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/Common/DlgCancelBtnP.png")));
		jButtonReturn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonReturnActionPerformed(evt);
			}
		});
		getContentPane().add(jButtonReturn,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 200, -1,
						-1));

		jRadioButtonExportToTxt.setBackground(new java.awt.Color(255, 255, 255));
		buttonGroupRadio.add(jRadioButtonExportToTxt);
		jRadioButtonExportToTxt.setFont(new java.awt.Font(
				ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		// TXT is the preselected member of the radio group, so ticking SMS without touching the
		// radios yields exportType 0.
		jRadioButtonExportToTxt.setSelected(true);
		jRadioButtonExportToTxt.setText(LanguageBundle.getBundle().getString(
				"Message_exportToTxt"));
		jRadioButtonExportToTxt.setFocusable(false);
		jRadioButtonExportToTxt.setOpaque(false);
		jRadioButtonExportToTxt
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jRadioButtonExportToTxtActionPerformed(evt);
					}
				});
		getContentPane().add(jRadioButtonExportToTxt,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 100, -1,
						-1));

		jRadioButtonExportToCsv.setBackground(new java.awt.Color(255, 255, 255));
		buttonGroupRadio.add(jRadioButtonExportToCsv);
		jRadioButtonExportToCsv.setFont(new java.awt.Font(
				ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		jRadioButtonExportToCsv.setText(LanguageBundle.getBundle().getString(
				"Message_exportToCsv"));
		jRadioButtonExportToCsv.setFocusable(false);
		jRadioButtonExportToCsv.setOpaque(false);
		jRadioButtonExportToCsv
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jRadioButtonExportToCsvActionPerformed(evt);
					}
				});
		getContentPane().add(jRadioButtonExportToCsv,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 130, -1,
						-1));

		jButtonClose
				.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/CloseWindowN.png")));
		jButtonClose.setToolTipText(LanguageBundle.getBundle().getString(
				"Close"));
		jButtonClose.setBorder(null);
		jButtonClose.setBorderPainted(false);
		jButtonClose.setContentAreaFilled(false);
		jButtonClose.setDisabledIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/Common/CloseWindowD.png")));
		jButtonClose.setFocusPainted(false);
		jButtonClose.setPressedIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/Common/CloseWindowP.png")));
		jButtonClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCloseActionPerformed(evt);
			}
		});
		getContentPane().add(jButtonClose,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 0, 32,
						32));

		jLabelIcon.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/DialogIcon.png")));
		getContentPane().add(jLabelIcon,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));

		jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.BOLD, 14));
		jLabelTitle.setText(LanguageBundle.getBundle().getString(
				"Message_exportDialogTitle"));
		getContentPane().add(jLabelTitle,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(32, 0, 216,
						32));

		jLabelTitleBg.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/titleBg.png")));
		// Added after the icon and title labels so the title background lies behind them.
		getContentPane().add(jLabelTitleBg,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 298,
						32));

		jCheckBoxExportSms.setBackground(new java.awt.Color(255, 255, 255));
		jCheckBoxExportSms.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
				Font.PLAIN, 12));
		jCheckBoxExportSms.setText(LanguageBundle.getBundle().getString(
				"Message_ExportSMS"));
		jCheckBoxExportSms.setFocusable(false);
		jCheckBoxExportSms.setOpaque(false);
		jCheckBoxExportSms
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jCheckBoxExportSmsActionPerformed(evt);
					}
				});
		getContentPane().add(jCheckBoxExportSms,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 70, -1,
						-1));

		jCheckBoxExportMms.setBackground(new java.awt.Color(255, 255, 255));
		jCheckBoxExportMms.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
				Font.PLAIN, 12));
		jCheckBoxExportMms.setText(LanguageBundle.getBundle().getString(
				"Message_ExportMMS"));
		jCheckBoxExportMms.setActionCommand(LanguageBundle.getBundle()
				.getString("Message_ExportMMS"));
		jCheckBoxExportMms.setFocusable(false);
		jCheckBoxExportMms.setOpaque(false);
		jCheckBoxExportMms
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jCheckBoxExportMmsActionPerformed(evt);
					}
				});
		getContentPane().add(jCheckBoxExportMms,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 160, -1,
						-1));

		jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/DialogBg.png")));
		jLabelBg.setBorder(javax.swing.BorderFactory
				.createLineBorder(new java.awt.Color(0, 0, 0)));
		// The 300 by 260 background matches the minimum size set above and defines the dialog's
		// visible frame.
		getContentPane().add(jLabelBg,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 300, 260));
		pack();
	}

	private javax.swing.JButton jButtonClose;
	private javax.swing.JButton jButtonOK;
	private javax.swing.JButton jButtonReturn;
	private javax.swing.JCheckBox jCheckBoxExportSms;
	private javax.swing.JCheckBox jCheckBoxExportMms;
	private javax.swing.JLabel jLabelBg;
	private javax.swing.JLabel jLabelIcon;
	private javax.swing.JLabel jLabelSelectTip;
	private javax.swing.JLabel jLabelTitle;
	private javax.swing.JLabel jLabelTitleBg;
	private javax.swing.JRadioButton jRadioButtonExportToCsv;
	private javax.swing.JRadioButton jRadioButtonExportToTxt;
	private javax.swing.ButtonGroup buttonGroupRadio;

	/**
	 * With neither checkbox selected, a tip is shown and the dialog stays open. Otherwise it is
	 * hidden, the export is requested and the dialog is disposed. For example, SMS ticked with CSV
	 * and MMS unticked calls exportMessage(1, false), while only MMS ticked calls
	 * exportMessage(-1, true).
	 */
	private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonOKActionPerformed
		if ((jCheckBoxExportMms.isSelected() == false)
				&& (jCheckBoxExportSms.isSelected() == false)) {
			JDialogAPSTOption.showTipMessage(
					LanguageBundle.getBundle().getString(
							"Message_ExportSelectItemTip"));
		} else {
			this.setVisible(false);
			parentPanel.exportMessage(exportType, mIsExportMms);
			this.dispose();
		}
	}// GEN-LAST:event_jButtonOKActionPerformed

	/**
	 * This handler can fire only while the radio is enabled, which means SMS is ticked, so a
	 * format value never overwrites the -1 "no SMS" state.
	 */
	private void jRadioButtonExportToTxtActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButtonExportToTxtActionPerformed
		exportType = 0;// EXPORT_TYPE_TXT;
	}// GEN-LAST:event_jRadioButtonExportToTxtActionPerformed

	/**
	 * Like the TXT handler, this runs only while SMS is ticked.
	 */
	private void jRadioButtonExportToCsvActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButtonExportToCsvActionPerformed
		exportType = 1;// EXPORT_TYPE_CSV;
	}// GEN-LAST:event_jRadioButtonExportToCsvActionPerformed

	/**
	 * Cancel closes without touching exportType or mIsExportMms and without calling exportMessage.
	 */
	private void jButtonReturnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonReturnActionPerformed
		this.setVisible(false);
		this.dispose();
	}// GEN-LAST:event_jButtonReturnActionPerformed

	/**
	 * Used by both the close button and the Alt+F4 binding. It disposes the dialog without an
	 * export.
	 */
	private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonCloseActionPerformed
	  this.dispose();
	}// GEN-LAST:event_jButtonCloseActionPerformed

	/**
	 * Event coordinates are relative to the dialog. Shifting the window by the distance from the
	 * press point keeps the grabbed spot under the cursor, and after each move the next event is
	 * measured against the new location. For example, with the location at (400,300), a press at
	 * (50,10) and a drag to (60,15), the window moves to (410,305). The null check skips drags
	 * that have no recorded press.
	 */
	private void formMouseDragged(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_formMouseDragged
		// Get the current location
		if (firstPoint != null) {
			Point location = this.getLocation();
			// Move this window to the current location
			this.setLocation(location.x + evt.getX() - firstPoint.x, location.y
					+ evt.getY() - firstPoint.y);
		}
	}// GEN-LAST:event_formMouseDragged

	/**
	 * Recorded on every press anywhere in the dialog's own area, so each drag starts from the
	 * latest press.
	 */
	private void formMousePressed(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_formMousePressed
		firstPoint = evt.getPoint();
	}// GEN-LAST:event_formMousePressed

	/**
	 * The radio group keeps its selection while disabled. Re-ticking SMS therefore re-reads which
	 * radio is selected instead of assuming TXT, so a CSV choice made earlier still gives 1.
	 * Unticking disables both radios and resets exportType to -1, the value OK then passes for "no
	 * SMS".
	 */
	private void jCheckBoxExportSmsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jCheckBoxExportSmsActionPerformed
		if (jCheckBoxExportSms.isSelected()) {
			jRadioButtonExportToCsv.setEnabled(true);
			jRadioButtonExportToTxt.setEnabled(true);
			if (jRadioButtonExportToCsv.isSelected()) {
				exportType = 1;// EXPORT_TYPE_CSV;
			} else {
				exportType = 0;// EXPORT_TYPE_TXT;
			}
		} else {
			jRadioButtonExportToCsv.setEnabled(false);
			jRadioButtonExportToTxt.setEnabled(false);
			exportType = -1;
		}
	}// GEN-LAST:event_jCheckBoxExportSmsActionPerformed

	/**
	 * Copies the checkbox state into mIsExportMms, which the OK handler passes as the MMS flag.
	 */
	private void jCheckBoxExportMmsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jCheckBoxExportMmsActionPerformed
		if (jCheckBoxExportMms.isSelected()) {
			mIsExportMms = true;
		} else {
			mIsExportMms = false;
		}
	}// GEN-LAST:event_jCheckBoxExportMmsActionPerformed
}

/*
 * A modal, undecorated confirmation dialog that asks the user to choose between two radio options
 * and records that choice for the caller to read back. The constructor builds the widgets through
 * initComponents, centres the dialog on the screen, and then fills in the texts for one of three
 * prompt kinds. OK, Cancel and the close button each store a code in typeSelect and dispose the
 * dialog. Because the dialog is modal, a caller's setVisible(true) blocks until that dispose, and
 * getSelectItem then returns 0 or 1 for a radio choice or 2 for cancel. Pressing and dragging
 * anywhere on the dialog moves it.
 */
package com.mediatek.apst.host.util.ui;

import com.mediatek.apst.host.util.lang.LanguageBundle;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class JDialogAPSTRadio extends JDialog {
	private static final long serialVersionUID = 1L;
	private int messageType;
	private int optionType;
	private String titleStr;
	private String message;
	private int returnCode;

	// Selected option: 0 = first radio button, 1 = second radio button, 2 = cancelled
	private int typeSelect = 0;

	/**
	 * Created here and in the constructor but never added to the content pane.
	 */
	private AntiAliasedPanel contentPanel = null;

	// variables for the moving dialog
	private Point firstPoint = null;

	/**
	 * Creates a new JDialogAPSTRadio
	 * 
	 * @param content
	 *            The message text to show
	 * @param type
	 *            The dialog kind: "Occurrence", "Delete" or "Update"
	 */
	public JDialogAPSTRadio(String content, String type) {
		// The owner comes from the shared static in JDialogParent; until createDialogParent has
		// been called it is null and the dialog has no owner. Passing true makes the dialog modal.
		super(JDialogParent.getDialogParent(), true);
		contentPanel = new AntiAliasedPanel();

		// This must run before the centring below, because pack() at its end gives the dialog its
		// size.
		initComponents();

		Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog on the screen using its packed size of 290x220, the bounds of the
		// background label. On a 1920x1080 screen this gives (1920-290)/2 = 815 and (1080-220)/2 =
		// 430.
		int DEFAULT_LOCATEX = (sysSize.width - this.getWidth()) / 2;
		int DEFAULT_LOCATEY = (sysSize.height - this.getHeight()) / 2;

		this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
		// type must not be null. Any string other than the three handled here leaves rButton1 and
		// rButton2 without text, unselected and outside any button group, with the buttons keeping
		// the "OK"/"Cancel" texts from initComponents.
		if (type.equals("Occurrence")) {
			// setTitle only sets the window title, which an undecorated dialog does not paint; the
			// visible heading is jLabelTitle, changed only through setTitleStr.
			setTitle(LanguageBundle.getBundle().getString("Occurrence_Title"));
			contentArea.setText(content);
			rButton1.setText(LanguageBundle.getBundle().getString(
					"Occurrence_OpenOccurrence"));
			rButton1.setSelected(true);
			rButton2.setText(LanguageBundle.getBundle().getString(
					"Occurrence_OpenSeries"));
			// The two radio buttons become mutually exclusive only here, so only the three
			// recognised types get that behaviour.
			BtnGroup.add(rButton1);
			BtnGroup.add(rButton2);
			okBtn.setText(LanguageBundle.getBundle().getString("Occurrence_OK"));
			cancelBtn.setText(LanguageBundle.getBundle().getString(
					"Occurrence_Cancel"));
		} else if (type.equals("Delete")) {
			setTitle(LanguageBundle.getBundle().getString("Delete_Title"));
			contentArea.setText(content);
			rButton1.setText(LanguageBundle.getBundle().getString(
					"Delete_Occurrence"));
			rButton1.setSelected(true);
			rButton2.setText(LanguageBundle.getBundle().getString(
					"Delete_Series"));
			BtnGroup.add(rButton1);
			BtnGroup.add(rButton2);
			okBtn.setText(LanguageBundle.getBundle().getString("Occurrence_OK"));
			cancelBtn.setText(LanguageBundle.getBundle().getString(
					"Occurrence_Cancel"));
		} else if (type.equals("Update")) {
			setTitle(LanguageBundle.getBundle().getString(
					"Update_All_Content"));
			contentArea.setText(content);
			rButton1.setText(LanguageBundle.getBundle().getString(
					"Update_All_Event"));
			rButton1.setSelected(true);
			rButton2.setText(LanguageBundle.getBundle().getString(
					"Update_This_Future"));
			BtnGroup.add(rButton1);
			BtnGroup.add(rButton2);
			okBtn.setText(LanguageBundle.getBundle().getString("Occurrence_OK"));
			cancelBtn.setText(LanguageBundle.getBundle().getString(
					"Occurrence_Cancel"));
		}
	}

	/**
	 * Meaningful only after the dialog has been disposed. It returns 0 if OK was pressed without
	 * any interaction, because typeSelect starts at 0 and rButton1 is preselected.
	 */
	public int getSelectItem() {
		return typeSelect;
	}

	public int getReturnCode() {
		return returnCode;
	}

	/**
	 * Setter methods
	 * 
	 * @param returnCode
	 *            The returnCode to set.
	 */
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Setter methods
	 * 
	 * @param message
	 *            The message to set.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public String getTitleStr() {
		return titleStr;
	}

	/**
	 * Setter methods
	 * 
	 * @param titleStr
	 *            The titleStr to set.
	 */
	public void setTitleStr(String titleStr) {
		// Unlike the other setters, this one also updates the visible title label.
		this.titleStr = titleStr;
		jLabelTitle.setText(titleStr);
	}

	public int getMessageType() {
		return messageType;
	}

	public int getOptionType() {
		return optionType;
	}
	
	/**
	 * Initial components
	 */
	private void initComponents() {
		BtnGroup = new ButtonGroup();
		jLabelTitle = new JLabel();
		jButtonClose = new JButton();
		jLabelIcon = new JLabel();
		jLabelTitleIcon = new JLabel();
		jSeparator = new JSeparator();
		jLabelTitleBg = new JLabel();
		btnPanel = new JPanel();
		okBtn = new JButton();
		cancelBtn = new JButton();
		contentArea = new JTextArea();
		radioPanel = new JPanel();
		rButton1 = new JRadioButton();
		rButton2 = new JRadioButton();
		jLabelBg = new JLabel();

		// Window close requests are ignored, so the dialog closes only through OK, Cancel or
		// jButtonClose, each of which sets typeSelect first.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setResizable(false);
		// This must come before pack() at the end, since pack makes the dialog displayable and
		// decoration can no longer change after that.
		setUndecorated(true);
		// Records the press point as the anchor for dragging, because the undecorated dialog has
		// no system title bar to drag.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				formMousePressed(evt);
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent evt) {
				formMouseDragged(evt);
			}
		});
		// Each child below gets fixed x, y, width and height values. In Swing, children added
		// earlier are painted above later ones, so the full-size background label added last lies
		// behind everything.
		getContentPane().setLayout(new AbsoluteLayout());

		jLabelTitle.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14)); // NOI18N
		getContentPane().add(jLabelTitle,
				new AbsoluteConstraints(40, 0, 220, 32));

		jButtonClose.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
		jButtonClose.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/Common/CloseWindowN.png"))); // NOI18N
		jButtonClose.setToolTipText(LanguageBundle.getBundle().getString(
				"Close"));
		jButtonClose.setBorder(null);
		jButtonClose.setBorderPainted(false);
		jButtonClose.setContentAreaFilled(false);
		jButtonClose
				.setDisabledIcon(new javax.swing.ImageIcon(
						getClass().getResource(
								"/Resource/Common/CloseWindowD.png"))); // NOI18N
		jButtonClose.setFocusPainted(false);
		jButtonClose.setPressedIcon(new javax.swing.ImageIcon(
				getClass().getResource("/Resource/Common/CloseWindowP.png"))); // NOI18N
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonCloseActionPerformed(evt);
			}
		});
		getContentPane().add(jButtonClose,
				new AbsoluteConstraints(260, 0, 30, 32));

		jLabelIcon.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
		jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Calendar/warning.png"))); // NOI18N
		getContentPane().add(jLabelIcon, new AbsoluteConstraints(4, 40, 48, 48));

		jLabelTitleIcon.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
		jLabelTitleIcon.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelTitleIcon.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/Common/DialogIcon.png")));// NOI18N
		getContentPane().add(jLabelTitleIcon,
				new AbsoluteConstraints(0, 0, 32, 32));
		getContentPane().add(jSeparator, new AbsoluteConstraints(1, 32, 288, 2));

		// This is added after the title label, close button and title icon, so it sits behind
		// them.
		jLabelTitleBg
				.setIcon(new javax.swing.ImageIcon(getClass().getResource(
						"/Resource/Common/titleBg.png"))); // NOI18N
		getContentPane().add(jLabelTitleBg,
				new AbsoluteConstraints(1, 1, 280, 31));

		btnPanel.setOpaque(false);
		okBtn.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
		okBtn
				.setIcon(new javax.swing.ImageIcon(getClass().getResource(
						"/Resource/Common/Btn80_28N.png"))); // NOI18N
		okBtn.setText(LanguageBundle.getBundle().getString("OK"));
		okBtn.setBorder(null);
		okBtn.setBorderPainted(false);
		okBtn.setContentAreaFilled(false);
		okBtn.setFocusable(false);
		okBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		okBtn.setMaximumSize(new java.awt.Dimension(80, 28));
		okBtn.setMinimumSize(new java.awt.Dimension(80, 28));
		okBtn.setPreferredSize(new java.awt.Dimension(80, 28));
		okBtn.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn80_28P.png"))); // NOI18N
		okBtn.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn80_28H.png"))); // NOI18N
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okBtnActionPerformed(evt);
			}
		});
		btnPanel.add(okBtn);

		cancelBtn.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
		cancelBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/Btn80_28N.png"))); // NOI18N
		cancelBtn.setText(LanguageBundle.getBundle().getString("Cancel"));
		cancelBtn.setBorder(null);
		cancelBtn.setBorderPainted(false);
		cancelBtn.setContentAreaFilled(false);
		cancelBtn.setFocusPainted(false);
		cancelBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		cancelBtn.setPressedIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/Common/Btn80_28P.png")));// NOI18N
		cancelBtn.setRolloverIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/Common/Btn80_28H.png")));// NOI18N
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelBtnActionPerformed(evt);
			}
		});
		btnPanel.add(cancelBtn);

		// Placed below the radio panel, which ends at y=170, and within the 220-pixel background.
		getContentPane().add(btnPanel,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 180, 190,
						36));

		// This background is not painted, because setOpaque(false) below makes the area
		// transparent and lets the dialog image show through.
		contentArea.setBackground(new java.awt.Color(251, 245, 245));
		contentArea.setColumns(20);
		// Read-only text that wraps at word boundaries inside its fixed 220x70 box, so longer text
		// beyond that box is clipped rather than scrolled.
		contentArea.setEditable(false);
		contentArea.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
		contentArea.setLineWrap(true);
		contentArea.setRows(5);
		contentArea.setWrapStyleWord(true);
		contentArea.setAutoscrolls(false);
		contentArea.setOpaque(false);
		getContentPane().add(contentArea,
				new AbsoluteConstraints(55, 40, 220, 70));

		radioPanel.setOpaque(false);
		radioPanel.setLayout(new AbsoluteLayout());

		rButton1.setOpaque(false);
		rButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rButton1ActionPerformed(evt);
			}
		});
		// A width and height of -1 tell AbsoluteLayout to use the button's preferred size. The two
		// buttons are stacked 28 pixels apart inside the 60-pixel-high panel.
		radioPanel.add(rButton1, new AbsoluteConstraints(5, 5, -1, -1));
		rButton2.setOpaque(false);
		radioPanel.add(rButton2, new AbsoluteConstraints(5, 33, -1, -1));

		getContentPane().add(radioPanel,
				new AbsoluteConstraints(45, 110, 230, 60));

		jLabelBg.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12)); // NOI18N
		jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/DialogBg.png"))); // NOI18N
		jLabelBg.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(
				0, 0, 0), 1, true));
		// A 1-pixel rounded black border drawn around the full 290x220 area, framing the
		// undecorated dialog.
		getContentPane().add(jLabelBg, new AbsoluteConstraints(0, 0, 290, 220));

		pack();
	}

	private void jButtonCloseActionPerformed(ActionEvent evt){
		// 2 marks a cancel, the same code as cancelBtn, so callers cannot tell the two apart.
		typeSelect = 2;
		dispose();
	}

	private void okBtnActionPerformed(ActionEvent evt) {
		// If neither button is selected, as for an unrecognised type, typeSelect keeps its current
		// value, which is 0 from its initializer.
		if(rButton1.isSelected()){
			typeSelect = 0;
		}else if(rButton2.isSelected()){
			typeSelect = 1;
		}
		
		dispose();
	}

	private void cancelBtnActionPerformed(ActionEvent evt) {
		typeSelect = 2;
		dispose();
	}

	private void rButton1ActionPerformed(ActionEvent evt) {
	}

	/**
	 * Event coordinates are relative to the dialog, so the offset from the press point is the
	 * distance the pointer moved. Pressed at (100,10) and dragged to (110,15), the dialog moves by
	 * (10,5). After the move the pointer is back at (100,10) relative to the dialog, so offsets do
	 * not add up. A drag with no recorded press does nothing.
	 */
	private void formMouseDragged(MouseEvent evt) {
		if (firstPoint != null) {
			Point location = getLocation();
			setLocation(location.x + (evt.getX() - firstPoint.x), location.y
					+ (evt.getY() - firstPoint.y));
		}
	}

	private void formMousePressed(MouseEvent evt) {
		// This is overwritten on every press and never cleared, so each drag is measured from its
		// own press.
		firstPoint = evt.getPoint();
	}

	private javax.swing.ButtonGroup BtnGroup;
	private JPanel btnPanel;
	private JButton cancelBtn;
	private JTextArea contentArea;
	private JButton jButtonClose;
	private JLabel jLabelBg;
	private JLabel jLabelIcon;
	private JLabel jLabelTitle;
	private JLabel jLabelTitleBg;
	private JLabel jLabelTitleIcon;
	private JSeparator jSeparator;
	private JButton okBtn;
	private JRadioButton rButton1;
	private JRadioButton rButton2;
	private JPanel radioPanel;
}

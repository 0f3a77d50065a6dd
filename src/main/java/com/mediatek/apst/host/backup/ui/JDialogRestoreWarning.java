/*
 * Modal, undecorated confirmation dialog shown before a restore starts, built on an absolute
 * layout with its own title row. Yes and No both dispose it: Yes hands the stored file name to the
 * start dialog's restoreChoose, and No makes the start dialog visible again. The close button and
 * Alt+F4 only dispose it. Yes and No rely on the first constructor having set the start dialog and
 * file name. A mouse press records a point and each drag moves the window by the offset from it,
 * which stands in for the missing native title bar.
 */
package com.mediatek.apst.host.backup.ui;

import com.mediatek.apst.host.util.Util;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.SwingConstants;

/**
 * Warning dialog box before importing to phone.
 * 
 */

public class JDialogRestoreWarning extends javax.swing.JDialog {
	/**
	 * Pointer position inside the dialog at the last press; while it is still null, drags do
	 * nothing.
	 */
	private Point mFirstPoint = null;

	/**
	 * Receives the result of Yes or No; only the first constructor assigns it.
	 */
	private JDialogStartRestore mDialogStartRestore;
	private String mFileName;

	/**
	 * 
	 * Set parent to JDialogParent,and initialize some properties.
	 */
	public JDialogRestoreWarning(JDialogStartRestore dialogStartRestore,
			String fileName) {

		// Builds every component through the two-argument constructor before storing the start
		// dialog and file name; the owner comes from JDialogParent, not from the start dialog.
		this(JDialogParent.getDialogParent(), true);
		mDialogStartRestore = dialogStartRestore;
		mFileName = fileName;
	}

	public JDialogRestoreWarning(javax.swing.JDialog parent, boolean modal) {
		super(parent, modal);

		initComponents();
		getContentPane().setBackground(Color.white);

		// Centres on screen using the size set by pack in initComponents; a 1920x1080 screen and a
		// 400x200 dialog give a location of 760, 440.
		Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
		int DEFAULT_LOCATEX = (sysSize.width - getWidth()) / 2;
		int DEFAULT_LOCATEY = (sysSize.height - getHeight()) / 2;
		this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

		java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("/Resource/Main/android.png"));
		this.setIconImage(img);
		// Gives Alt+F4, registered through Util.registerKeyEvent, the same effect as the close
		// button.
		javax.swing.AbstractAction closeAction = new javax.swing.AbstractAction() {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Passes null because the close handler never reads its event.
				jButtonCloseActionPerformed(null);
			}
		};
		Util.registerKeyEvent(this, closeAction, "CloseAPSTStartRestore",
				KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		jLabelIcon = new javax.swing.JLabel();
		jLabelTitle = new javax.swing.JLabel();
		jButtonClose = new javax.swing.JButton();
		jLabelTitleBg = new javax.swing.JLabel();
		jLabelTipIcon = new javax.swing.JLabel();
		jLabelMessage = new javax.swing.JLabel();
		jButtonYes = new javax.swing.JButton();
		jButtonNo = new javax.swing.JButton();
		jLabelbg = new javax.swing.JLabel();

		// Window close requests are ignored, so the dialog closes only through its buttons or the
		// Alt+F4 binding.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Warning\uFF01");
		setModal(true);
		setResizable(false);
		// Without decorations there is no native title bar, so the icon, title and close button
		// drawn below form the title row.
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
		// Each component gets a fixed x, y, width and height; a height of -1 means the component's
		// preferred height.
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabelIcon.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.PLAIN, 12));
		jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelIcon.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
				"/Resource/Common/DialogIcon.png")));
		// Components added earlier are painted above those added later, so this icon and the title
		// sit on top of the title background added after them.
		getContentPane().add(jLabelIcon,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 32, 32));

		jLabelTitle.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.BOLD, 14));
		jLabelTitle
				.setText(LanguageBundle.getBundle().getString("Backup_Warning"));
		getContentPane().add(jLabelTitle,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 0, 80, 32));

		jButtonClose.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.PLAIN, 12));
		jButtonClose.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
				"/Resource/Common/CloseWindowN.png")));
		jButtonClose.setToolTipText(LanguageBundle.getBundle().getString("Close"));
		jButtonClose.setBorder(null);
		jButtonClose.setBorderPainted(false);
		jButtonClose.setContentAreaFilled(false);
		jButtonClose.setDisabledIcon(new javax.swing.ImageIcon(this.getClass()
				.getResource("/Resource/Common/CloseWindowD.png")));
		jButtonClose.setFocusPainted(false);
		jButtonClose.setPressedIcon(new javax.swing.ImageIcon(this.getClass()
				.getResource("/Resource/Common/CloseWindowP.png")));
		jButtonClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCloseActionPerformed(evt);
			}
		});
		getContentPane().add(jButtonClose,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(368, 0, 32, 32));

		jLabelTitleBg.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
				"/Resource/Common/titleBg.png")));
		// Added after the title widgets so it lies under them, inset by one pixel inside the
		// dialog border.
		getContentPane().add(jLabelTitleBg,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 398, 31));

		jLabelTipIcon.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.PLAIN, 12));
		jLabelTipIcon.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
				"/Resource/Common/ask.png")));
		getContentPane().add(jLabelTipIcon,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 48, 48));

		jLabelMessage.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.PLAIN, 14));
		jLabelMessage.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelMessage.setText(LanguageBundle.getBundle().getString(
				"Backup_Restore_Risk"));
		jLabelMessage.setFocusable(false);
		jLabelMessage.setPreferredSize(new java.awt.Dimension(290, 20));
		// The message spans 320 by 100 to the right of the tip icon, with its text taken from the
		// language bundle and centred.
		getContentPane().add(jLabelMessage,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 40, 320, 100));

		jButtonYes.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.PLAIN, 12));
		jButtonYes.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
				"/Resource/Common/Btn80_28N.png")));
		jButtonYes.setText(LanguageBundle.getBundle().getString("Yes"));
		jButtonYes.setBorder(null);
		jButtonYes.setBorderPainted(false);
		jButtonYes.setContentAreaFilled(false);
		jButtonYes.setFocusPainted(false);
		jButtonYes.setHorizontalTextPosition(SwingConstants.CENTER);
		jButtonYes.setMaximumSize(new java.awt.Dimension(80, 32));
		jButtonYes.setMinimumSize(new java.awt.Dimension(80, 32));
		jButtonYes.setPressedIcon(new javax.swing.ImageIcon(this.getClass()
				.getResource("/Resource/Common/Btn80_28P.png")));
		jButtonYes.setRolloverIcon(new javax.swing.ImageIcon(this.getClass()
				.getResource("/Resource/Common/Btn80_28H.png")));
		jButtonYes.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonYesActionPerformed(evt);
			}
		});
		// Yes sits at x 100 and No at x 220, each 70 wide, on the same row near the bottom.
		getContentPane().add(jButtonYes,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 160, 70, -1));

		jButtonNo.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.PLAIN, 12));
		jButtonNo.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
				"/Resource/Common/Btn80_28N.png")));
		jButtonNo.setText(LanguageBundle.getBundle().getString("No"));
		jButtonNo.setBorder(null);
		jButtonNo.setBorderPainted(false);
		jButtonNo.setContentAreaFilled(false);
		jButtonNo.setFocusPainted(false);
		jButtonNo.setHorizontalTextPosition(SwingConstants.CENTER);
		jButtonNo.setPressedIcon(new javax.swing.ImageIcon(this.getClass().getResource(
				"/Resource/Common/Btn80_28P.png")));
		jButtonNo.setRolloverIcon(new javax.swing.ImageIcon(this.getClass().getResource(
				"/Resource/Common/Btn80_28H.png")));
		jButtonNo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonNoActionPerformed(evt);
			}
		});
		getContentPane().add(jButtonNo,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 160, 70, -1));

		jLabelbg.setFont(new java.awt.Font("\u5fae\u8f6f\u96c5\u9ed1", java.awt.Font.PLAIN, 12));
		jLabelbg.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
				"/Resource/Common/DialogBg.png")));
		jLabelbg.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(
				0, 0, 0)));
		// Added last, so this full 400 by 200 background with a black line border is painted
		// behind every other component.
		getContentPane().add(jLabelbg,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 400, 200));

		pack();
	}

	/**
	 * Returns the user to the start dialog without starting a restore.
	 */
	private void jButtonNoActionPerformed(java.awt.event.ActionEvent evt) {
		this.dispose();
		mDialogStartRestore.setVisible(true);
	}

	/**
	 * Disposes first, so the warning is gone before the chosen file name is handed to
	 * restoreChoose.
	 */
	private void jButtonYesActionPerformed(java.awt.event.ActionEvent evt) {
		this.dispose();
		mDialogStartRestore.restoreChoose(mFileName);
	}

	/**
	 * Point is relative to the dialog, not the screen.
	 */
	private void formMousePressed(java.awt.event.MouseEvent evt) {
		mFirstPoint = evt.getPoint();
	}

	/**
	 * Event coordinates are relative to the dialog, which moves on each step, so the offset from
	 * the press point is the step's movement; a press at 50,10 and a drag to 60,15 move the window
	 * by 10,5, after which the pointer is back at 50,10 relative to it.
	 */
	private void formMouseDragged(java.awt.event.MouseEvent evt) {
		if (mFirstPoint != null) {
			Point point = this.getLocation();
			this.setLocation(point.x + (int) (evt.getX() - mFirstPoint.getX()),
					point.y + (int) (evt.getY() - mFirstPoint.getY()));
		}
	}

	/**
	 * Unlike No, closing neither shows the start dialog again nor starts a restore.
	 */
	private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
		this.dispose();
	}

	/**
	 * Created and placed by initComponents.
	 */
	private javax.swing.JButton jButtonClose;
	private javax.swing.JButton jButtonNo;
	private javax.swing.JButton jButtonYes;
	private javax.swing.JLabel jLabelIcon;
	private javax.swing.JLabel jLabelMessage;
	private javax.swing.JLabel jLabelTipIcon;
	private javax.swing.JLabel jLabelTitle;
	private javax.swing.JLabel jLabelTitleBg;
	private javax.swing.JLabel jLabelbg;

}

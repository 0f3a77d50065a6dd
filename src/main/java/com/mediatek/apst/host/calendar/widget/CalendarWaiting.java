/*
 * Shows a borderless, modal waiting dialog, centered on screen, with a tip text, an animated image
 * and an info line over a background image. Callers show it with start(instance), which queues
 * setVisible(true) on the event dispatch thread. They hide it with stop(), with the timed
 * start(int), or with one of the undisplay methods. The volatile stopped flag is shared between
 * stop() and the queued show, so a stop() that runs first keeps the dialog hidden.
 */
package com.mediatek.apst.host.calendar.widget;

import com.mediatek.apst.host.calendar.views.OperatorView;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteLayout;

public class CalendarWaiting extends JDialog {

	private static final long serialVersionUID = 1L;
	private AntiAliasedPanel contentPanel = null;
	private JLabel jLabelBg;
	private JLabel jLabelImage;
	private JLabel jLabelInfo;
	private JLabel jLabelTipText;
	private JPanel jPanelDialog;
	/**
	 * Written by stop() and read inside the task queued by start(instance), often from different
	 * threads, hence volatile. Nothing shown resets it, so after stop() a later start(instance) on
	 * the same instance shows nothing.
	 */
	private volatile boolean stopped = false;

	public CalendarWaiting() {
		super(JDialogParent.getDialogParent(), true);
		contentPanel = new AntiAliasedPanel();

		// initComponents ends with pack(), so getWidth and getHeight below already hold the packed
		// size. For example, a 1920 by 1080 screen and a 450 by 330 dialog give a location of
		// (735, 375).
		initComponents();

		this.setModalityType(ModalityType.APPLICATION_MODAL);
		java.awt.Image img = Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource(
						"/Resource/Main/android.png"));
		this.setIconImage(img);
		this.contentPanel.setBackground(Color.white);
		Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();// get
																		// screen
																		// size
		final int DEFAULT_LOCATEX = (sysSize.width - this.getWidth()) / 2;
		final int DEFAULT_LOCATEY = (sysSize.height - this.getHeight()) / 2;
		this.setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);

		if (img != null) {
			img = null;
		}
	}

	private void initComponents() {

		jPanelDialog = new JPanel();
		jLabelTipText = new JLabel();
		jLabelImage = new JLabel();
		jLabelInfo = new JLabel();
		jLabelBg = new JLabel();

		// The dialog has no decorations and ignores close requests, so the user cannot dismiss it.
		// Only stop() or an undisplay method hides it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setModalityType(ModalityType.APPLICATION_MODAL);
		setResizable(false);
		// setUndecorated throws once the window is displayable, so it has to run before pack()
		// below.
		setUndecorated(true);

		jPanelDialog.setName("jPanelDialog");
		jPanelDialog.setLayout(new AbsoluteLayout());

		jLabelTipText.setFont(new Font(ConfigFile.SYSTEM_FONT,
				Font.BOLD, 14));
		jLabelTipText.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelTipText.setName("jLabelTipText"); // NOI18N
		jLabelTipText.setPreferredSize(new java.awt.Dimension(430, 40));
		jPanelDialog.add(jLabelTipText, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				10, 10, -1, -1));

		jLabelImage.setBackground(new java.awt.Color(255, 255, 255));
		jLabelImage.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelImage.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Util/circle.gif")));
		jLabelImage.setName("jLabelImage"); // NOI18N
		jPanelDialog.add(jLabelImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				186, 140, 80, 80));

		jLabelInfo.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT,
				Font.PLAIN, 12));
		jLabelInfo.setName("jLabelInfo"); // NOI18N
		jPanelDialog.add(jLabelInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				20, 290, 410, 30));

		jLabelBg.setFont(new Font(ConfigFile.SYSTEM_FONT,
				Font.PLAIN, 12));
		jLabelBg.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelBg.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/WaitingDlgBg.png")));
		jLabelBg.setBorder(new javax.swing.border.LineBorder(new Color(0, 0, 0),
				1, true));
		jLabelBg.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabelBg.setName("jLabelBg"); // NOI18N
		// Added last, so this label has the highest index and Swing paints it beneath the other
		// labels. The -1 sizes take the preferred size of its icon.
		jPanelDialog.add(jLabelBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(
				0, 0, -1, -1));

		// Pins jPanelDialog to its preferred size on both axes, so the packed dialog is exactly as
		// large as the absolute layout's content.
		GroupLayout jDialog1Layout = new GroupLayout(this.contentPanel);
		this.contentPanel.setLayout(jDialog1Layout);
		jDialog1Layout
				.setHorizontalGroup(jDialog1Layout.createParallelGroup(
						GroupLayout.Alignment.LEADING).addComponent(
						jPanelDialog, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE));
		jDialog1Layout
				.setVerticalGroup(jDialog1Layout.createParallelGroup(
						GroupLayout.Alignment.LEADING).addComponent(
						jPanelDialog, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE));

		getContentPane().add(contentPanel);

		pack();
	}

	public void setTipText(String text) {
		this.jLabelTipText.setText(text);
		MyLogger.log(Level.INFO, "WaitingDialog show:" + jLabelTipText.getText());
	}

	/**
	 * Does not show the dialog. After time milliseconds on a new thread it calls undisplay(), or
	 * sooner if the thread is interrupted.
	 */
	public void start(final int time) {
		Thread thread = new Thread() {
			public void run() {
				try {
					sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				undisplay();
			}
		};
		thread.start();
	}

	/**
	 * Shows the dialog later on the event dispatch thread, where setVisible(true) on a modal
	 * dialog does not hold up the caller; a stop() that comes first cancels the show.
	 */
	public void start(final CalendarWaiting instance) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!instance.stopped) {
					instance.setVisible(true);
				}
			}
		});
	}

	/**
	 * On a background thread, waits 500 ms, then hides the dialog, hides closePanel and shows
	 * showPanel, in that order. The warning is suppressed because the static sleep is called
	 * through this.
	 */
	@SuppressWarnings("static-access")
	public void undisplay(final CalendarWaiting instance, final OperatorView closePanel,
			final WallpaperPanel showPanel) {

		Thread thread = new Thread() {
			public void run() {

				try {
					this.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				instance.setVisible(false);
				closePanel.setVisible(false);
				showPanel.setVisible(true);
			}
		};
		thread.start();
	}

	/**
	 * Hides without delay and without setting stopped, so a show still queued by start(instance)
	 * can make the dialog visible again afterwards.
	 */
	public void undisplay() {
		Thread thread = new Thread() {
			public void run() {
				setVisible(false);
			}
		};
		thread.start();
	}

	public void setInfoText(String info) {
		jLabelInfo.setText(info);
	}

	/**
	 * Sets stopped before hiding, so a show queued by start(instance) that runs later skips
	 * setVisible(true).
	 */
	public void stop() {
		MyLogger.log(Level.INFO, "WaitingDialog stop:" + jLabelTipText.getText());
		stopped = true;
		setVisible(false);
	}
}

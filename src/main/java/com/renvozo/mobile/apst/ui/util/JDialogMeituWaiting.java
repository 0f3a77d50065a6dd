/*
 * Shows one shared, screen-centered, undecorated modal waiting dialog with a message and a loading
 * animation, and hides it on request or after a timeout. Callers use startWaiting and stopWaiting,
 * which create the instance on demand and queue start or stop onto the Swing event thread. start
 * shows the dialog through a later event and, for timeouts of at least ten seconds, runs a
 * countdown thread that hides it when time runs out. A volatile stop flag and a volatile
 * generation counter let stop() and any newer start() end older countdowns.
 */
package com.renvozo.mobile.apst.ui.util;

import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.JDialogParent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

public class JDialogMeituWaiting extends javax.swing.JDialog {

	private Image backgroundImageCenter;

	/**
	 * Created lazily by getInstance and then reused for every waiting request.
	 */
	private static JDialogMeituWaiting mInstance;

	/**
	 * The lowest timeout, in milliseconds, that startWaiting passes to start.
	 */
	private static final int DEFAULT_WAITING_TIME = 10000;

	/**
	 * Remaining milliseconds, set by start and decremented by the countdown thread.
	 */
	private int mTimeout = 0;

	/**
	 * Set by stop() and cleared by start(); read by the queued show event and the countdown loop.
	 */
	private volatile boolean mIsStopTimeout = false;

	/**
	 * Raised by each start; a countdown thread captures the value and gives up once it no longer
	 * matches.
	 */
	private volatile int mGeneration = 0;

	private AntiAliasedPanel mContentPanel = null;

	private JDialogMeituWaiting(JDialog parent, boolean modal) {
		super(parent, modal);
		mContentPanel = new AntiAliasedPanel();
		initComponents();
		initComponentsCustom();

		mContentPanel.setBackground(Color.white);
		// Calculate the position of center
		Dimension sysSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centering uses the size fixed by pack() in initComponents, so it must run after that
		// call.
		int DEFAULT_LOCATEX = (sysSize.width - this.getWidth()) / 2;
		int DEFAULT_LOCATEY = (sysSize.height - this.getHeight()) / 2;
		setLocation(DEFAULT_LOCATEX, DEFAULT_LOCATEY);
	}

	private void initComponentsCustom() {

	}

	private void initComponents() {
		jPanelDialog = new JPanel();
		jImagePanelTop = new JImagePanel();
		jPanel2 = new JPanel();
		jLabelTitle = new JLabel();
		jLabel4 = new JLabel();
		jPanelContent = new JPanel();
		jLabelTipText = new JLabel();
		jLabelIcon = new JLabel();
		jLabel1 = new JLabel();
		jImagePanelBottom = new JImagePanel();

		// Close requests are ignored, so the dialog is hidden through setVisible(false), as called
		// by stop() and the countdown.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setUndecorated(true);
		setResizable(false);

		jPanelDialog.setBackground(new Color(255, 255, 255));
		jPanelDialog
				.setBorder(new LineBorder(new Color(153, 153, 153), 1, true));
		jPanelDialog.setName("jPanelDialog");
		jPanelDialog.setPreferredSize(new Dimension(450, 290));
		jPanelDialog.setLayout(new BorderLayout());

		jImagePanelTop.setImageDisplayMode("Scaled");
		jImagePanelTop.setName("jImagePanelTop");
		jImagePanelTop.setPreferredSize(new Dimension(400, 35));
		jImagePanelTop.setLayout(new BorderLayout());

		jPanel2.setMaximumSize(new Dimension(200, 35));
		jPanel2.setMinimumSize(new Dimension(200, 35));
		jPanel2.setName("jPanel2");
		jPanel2.setOpaque(false);
		jPanel2.setPreferredSize(new Dimension(250, 35));
		jPanel2.setLayout(null);

		jLabelTitle.setFont(new Font("微软雅黑", Font.BOLD, 14));
		// Placeholder title; setTipText replaces it with the tip text.
		jLabelTitle.setText("应用详情");
		jLabelTitle.setName("jLabelTitle");
		jLabelTitle.setPreferredSize(new Dimension(200, 17));
		jPanel2.add(jLabelTitle);
		jLabelTitle.setBounds(35, 6, 200, 17);

		jLabel4.setIcon(new ImageIcon(getClass().getResource(
				"/Resource/Meitu/topIcon.png")));
		jLabel4.setName("jLabel4");
		jPanel2.add(jLabel4);
		jLabel4.setBounds(8, 5, 20, 20);

		jImagePanelTop.add(jPanel2, BorderLayout.WEST);

		jPanelDialog.add(jImagePanelTop, BorderLayout.PAGE_START);

		jPanelContent.setName("jPanelContent");
		jPanelContent.setLayout(null);

		jLabelTipText.setFont(new Font("微软雅黑", Font.PLAIN, 14));
		jLabelTipText.setForeground(new Color(27, 27, 27));
		jLabelTipText.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelTipText.setName("jLabelTipText");
		jLabelTipText.setPreferredSize(new Dimension(430, 40));
		jPanelContent.add(jLabelTipText);
		jLabelTipText.setBounds(10, 140, 430, 30);

		jLabelIcon.setBackground(new Color(255, 255, 255));
		jLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelIcon.setIcon(new ImageIcon(getClass().getResource(
				"/Resource/Meitu/wait_loading.gif")));
		jLabelIcon.setName("jLabelIcon");
		jPanelContent.add(jLabelIcon);
		jLabelIcon.setBounds(205, 70, 32, 32);

		jLabel1.setIcon(new ImageIcon(getClass().getResource(
				"/Resource/Meitu/loading_phone.png")));
		jLabel1.setName("jLabel1");
		jPanelContent.add(jLabel1);
		jLabel1.setBounds(191, 30, 60, 110);

		jPanelDialog.add(jPanelContent, BorderLayout.CENTER);

		jImagePanelBottom.setBackground(new Color(230, 230, 230));
		jImagePanelBottom.setName("jImagePanelBottom");
		jImagePanelBottom.setPreferredSize(new Dimension(400, 67));

		GroupLayout jImagePanelBottomLayout = new GroupLayout(jImagePanelBottom);
		jImagePanelBottom.setLayout(jImagePanelBottomLayout);
		jImagePanelBottomLayout.setHorizontalGroup(jImagePanelBottomLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						448, Short.MAX_VALUE));
		jImagePanelBottomLayout.setVerticalGroup(jImagePanelBottomLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						67, Short.MAX_VALUE));

		jPanelDialog.add(jImagePanelBottom, BorderLayout.PAGE_END);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(jPanelDialog,
				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
				Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(jPanelDialog,
				GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
				GroupLayout.PREFERRED_SIZE));

		pack();
	}

	/**
	 * Synchronized so that concurrent first calls build just one dialog, which is modal and owned
	 * by the parent from JDialogParent.
	 */
	public static synchronized JDialogMeituWaiting getInstance() {
		if (mInstance == null) {
			mInstance = new JDialogMeituWaiting(
					JDialogParent.getDialogParent(), true);
		}
		return mInstance;
	}

	/**
	 * Creates the instance on the calling thread, then sets the text and starts on the event
	 * thread. Times up to 10000 are raised to 10000: 3000 becomes 10000, while 15000 stays 15000,
	 * so a countdown always runs on this path.
	 */
	public static void startWaiting(final int time, final String text) {
		getInstance();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mInstance.setTipText(text);
				if (time <= DEFAULT_WAITING_TIME) {
					mInstance.start(DEFAULT_WAITING_TIME);
				} else {
					mInstance.start(time);
				}
			}
		});
	}

	/**
	 * Does nothing if no dialog was ever created.
	 */
	public static void stopWaiting() {
		if (mInstance != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					mInstance.stop();
				}
			});
		}
	}

	/**
	 * The same text goes to both the body label and the title label.
	 */
	public void setTipText(String text) {
		jLabelTipText.setText(text);
		jLabelTitle.setText(text);
		MyLogger.log(Level.INFO, "WaitingDialog show:" + jLabelTipText.getText());
	}

	/**
	 * When called directly with less than 10000 ms, no countdown thread starts, and the dialog
	 * stays up until stop().
	 */
	public void start(int time) {
		mTimeout = time;
		mIsStopTimeout = false;
		// Clearing the stop flag and bumping the generation lets this call take over from any
		// earlier wait.
		final int generation = ++mGeneration;
		// Shown through a later event on the event thread because the modal setVisible(true)
		// blocks. Showing it here would stall start() and the countdown below. A stop() queued
		// before that event keeps the dialog hidden.
		Thread runWaitingThread = new Thread(new Runnable() {
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (!mIsStopTimeout) {
							setVisible(true);
						}
					}
				});
			}
		});
		runWaitingThread.start();

		if (mTimeout >= DEFAULT_WAITING_TIME) {
			Thread timeoutThread = new Thread(new Runnable() {
				public void run() {
					// Counts down in 1000 ms steps. For example, 15000 gives about 15 one-second
					// sleeps. A countdown ends once a later start() replaces it.
					while (mTimeout > 0 && !mIsStopTimeout
							&& generation == mGeneration) {
						mTimeout -= 1000;
						try {
							MyLogger.log(Level.WARNING,
									"loop in MeituDialogWaiting");
							Thread.sleep(1000);
						} catch (InterruptedException ex) {
							Logger.getLogger(
									JDialogMeituWaiting.class.getName()).log(
									Level.SEVERE, null, ex);
						}
					}
					// Hides only if no stop arrived, no newer start replaced this one, and the
					// dialog is showing.
					if (!mIsStopTimeout && generation == mGeneration
							&& mInstance.isVisible()) {
						MyLogger.log(Level.INFO, "WaitingDialog stop:"
								+ jLabelTipText.getText());
						setVisible(false);
					}
				}
			});
			timeoutThread.start();
		}
	}

	public void stop() {
		MyLogger.log(Level.INFO, "WaitingDialog stop:" + jLabelTipText.getText());
		// The flag is set before hiding, so a queued show event and the running countdown both see
		// the stop.
		mIsStopTimeout = true;
		setVisible(false);
	}

	public JImagePanel jImagePanelBottom;

	public JImagePanel jImagePanelTop;

	public JLabel jLabelTitle;

	public JPanel jPanelContent;

	private JPanel jPanel2;

	private JLabel jLabel4;

	private JLabel jLabel1;

	private JLabel jLabelIcon;

	private JLabel jLabelTipText;

	private JPanel jPanelDialog;

}

/*
 * Shows one backup progress row as an icon, a title and a tip line in an absolutely laid-out
 * panel. Setters only write to an inner Model, and asyncRefresh copies the model onto the labels
 * on the Swing event thread through invokeLater. Callers on any thread therefore see their changes
 * only after calling asyncRefresh.
 */
package com.mediatek.apst.host.backup.util;

import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class JBackupProgressItem extends AntiAliasedPanel {
	/** Creates new form JBackupProgressItem */
	public JBackupProgressItem() {
		// initComponents must run first, because initModel reads the labels' initial text.
		initComponents();
		initModel();
	}

	private void initModel() {
		mModel = new Model();
		// A null icon makes asyncRefresh keep the waiting icon set in initComponents until an icon
		// path is given.
		mModel.setIcon(null);
		mModel.setTitle(jLabelTitle.getText());
		mModel.setTip(jLabelTip.getText());
		mModel.setForegroundColor(Color.GRAY);
	}

	public void setIcon(String iconResourceName) {
		mModel.setIcon(iconResourceName);
	}

	public void setTitle(String title) {
		mModel.setTitle(title);
	}

	public String getTitle() {
		return mModel.getTitle();
	}

	public void setTip(String tip) {
		mModel.setTip(tip);
	}

	public String getTip() {
		return mModel.getTip();
	}

	public void setForegroundColor(Color c) {
		mModel.setForegroundColor(c);
	}

	public Color getForegroundcolor() {
		return mModel.getForegroundColor();
	}

	public void setGrayTip(String s) {
		// Color and tip are set together: gray for waiting text here, and black in setBlackTip for
		// progress and finished text.
		mModel.setForegroundColor(Color.GRAY);
		mModel.setTip(s);
	}

	public void setBlackTip(String s) {
		mModel.setForegroundColor(Color.BLACK);
		mModel.setTip(s);
	}

	public void asyncRefresh() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Each refresh builds a new ImageIcon from the resource path, and the icon label
				// is left unchanged while the model holds null.
				if (null != mModel.getIcon()) {
					jIconPrefix.setIcon(new ImageIcon(getClass().getResource(
							mModel.getIcon())));
				}

				// Set foreground color of progress text
				jLabelTip.setForeground(mModel.getForegroundColor());
				// Set name text of progress
				jLabelTitle.setText(mModel.getTitle());
				// Set tip text of progress
				jLabelTip.setText(mModel.getTip());
			}
		});
	}

	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jIconPrefix = new javax.swing.JLabel();
		jLabelTitle = new javax.swing.JLabel();
		jLabelTip = new javax.swing.JLabel();

		// Fixed pixel positions: icon at x 10, title at x 50 width 106, and tip at x 164 width
		// 326, which ends at 490.
		setMinimumSize(new java.awt.Dimension(480, 24));
		setOpaque(false);
		setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jIconPrefix.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Backup/SyncWaiting.png")));
		add(jIconPrefix, new org.netbeans.lib.awtextra.AbsoluteConstraints(10,
				2, -1, -1));

		jLabelTitle.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jLabelTitle.setText("title");
		add(jLabelTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(50,
				2, 106, 22));

		jLabelTip.setFont(new java.awt.Font(ConfigFile.SYSTEM_FONT, java.awt.Font.PLAIN, 12));
		jLabelTip.setText("tip...");
		add(jLabelTip, new org.netbeans.lib.awtextra.AbsoluteConstraints(164,
				2, 326, 20));

	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify
	private javax.swing.JLabel jIconPrefix;
	private javax.swing.JLabel jLabelTitle;
	private javax.swing.JLabel jLabelTip;

	/**
	 * Holds the pending display values between setter calls and the next asyncRefresh, which reads
	 * them on the event thread.
	 */
	private Model mModel;

	private class Model {
		public void setIcon(String iconResourceName) {
			mIcon = iconResourceName;
		}

		public String getIcon() {
			return mIcon;
		}

		public void setTitle(String title) {
			mTitle = title;
		}

		public String getTitle() {
			return mTitle;
		}

		public void setTip(String tip) {
			mTip = tip;
		}

		public String getTip() {
			return mTip;
		}

		public void setForegroundColor(Color c) {
			mFgColor = c;
		}

		public Color getForegroundColor() {
			return mFgColor;
		}

		private String mIcon;
		private String mTitle;
		private String mTip;
		private Color mFgColor;
	}
}

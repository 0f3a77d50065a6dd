/*
 * Builds a calendar header strip: a previous button, a next button and a bold time label sit in an
 * inner row panel, which is wrapped in the main panel that callers get from getComponent. The
 * constructor builds the inner panel first and the outer one second, because the outer one takes
 * in the inner one on its west side. The class registers no listeners, so callers fetch the
 * buttons through their getters to wire up navigation. Callers set the shown text and a view-type
 * string through setTimeString or the separate setters; the current view is only stored and handed
 * back.
 */
package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.util.CalStaticParam;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

/**
 * This class determines the time show panel of the top panel.
 */
public class TimeShowPanel {

	private AntiAliasedPanel mMainPanel = null;
	private AntiAliasedPanel mTimeOperatorPanel = null;
	private JButton mPreBtn = null;
	private JButton mNextBtn = null;
	private JLabel mTimeLabel = null;
	/**
	 * Free-form string that setTimeString sets together with the label text, or setViewType sets
	 * alone; only getViewType reads it.
	 */
	private String mViewType = null;
	/**
	 * Kept for callers only; nothing in this class reads it.
	 */
	private ACalendarViewPanel mCurrentView = null;

	/**
	 * Constructor of TimeShowPanel
	 */
	public TimeShowPanel() {
		mViewType = null;
		// Order matters: createMainPanel adds mTimeOperatorPanel only when it is non-null, so
		// building the main panel first would leave the buttons and label out of the returned
		// component.
		createTimeoperatorPanel();
		createMainPanel();
	}

	/**
	 * This method determines the time operator panel
	 */
	private void createTimeoperatorPanel() {
		mTimeOperatorPanel = new AntiAliasedPanel();
		mTimeOperatorPanel.setLayout(new FlowLayout());
		mTimeOperatorPanel.setBackground(CalStaticParam.OUTLOOKBLUE);

		// getResource returns null when the image is not on the classpath. The four icons are
		// installed below as the normal, pressed, disabled and rollover images.
		Icon preIconN = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_PreDateBtnN.png"));
		Icon preIconP = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_PreDateBtnP.png"));
		Icon preIconD = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_PreDateBtnD.png"));
		Icon preIconH = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_PreDateBtnH.png"));
		mPreBtn = new JButton();

		mPreBtn.setBackground(new Color(255, 255, 255));
		mPreBtn.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		mPreBtn.setIcon(preIconN);

		// With no border and no content fill, only the icon is painted, so the image alone forms
		// the visible button.
		mPreBtn.setBorder(null);
		mPreBtn.setBorderPainted(false);
		mPreBtn.setContentAreaFilled(false);
		mPreBtn.setDisabledIcon(preIconD);
		mPreBtn.setFocusPainted(false);
		// Not focusable, so clicking an arrow does not pull keyboard focus away from other
		// components.
		mPreBtn.setFocusable(false);
		mPreBtn.setPressedIcon(preIconP);
		mPreBtn.setRolloverIcon(preIconH);

		mTimeLabel = new JLabel();
		mTimeLabel.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 16));

		Icon nextIconN = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_NextDateBtnN.png"));
		Icon nextIconP = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_NextDateBtnP.png"));
		Icon nextIconD = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_NextDateBtnD.png"));
		Icon nextIconH = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_NextDateBtnH.png"));
		mNextBtn = new JButton();

		mNextBtn.setBackground(new Color(255, 255, 255));
		mNextBtn.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		mNextBtn.setIcon(nextIconN);

		mNextBtn.setBorder(null);
		mNextBtn.setBorderPainted(false);
		mNextBtn.setContentAreaFilled(false);
		mNextBtn.setDisabledIcon(nextIconD);
		mNextBtn.setFocusPainted(false);
		mNextBtn.setFocusable(false);
		mNextBtn.setPressedIcon(nextIconP);
		mNextBtn.setRolloverIcon(nextIconH);

		// FlowLayout lays out children in the order they are added, so the row reads previous,
		// next, then the time label.
		mTimeOperatorPanel.add(mPreBtn);
		mTimeOperatorPanel.add(mNextBtn);
		mTimeOperatorPanel.add(mTimeLabel);
		// The buttons still hold their icons after these local references are cleared.
		if (preIconN != null) {
			preIconN = null;
		}
		if (preIconP != null) {
			preIconP = null;
		}
		if (preIconD != null) {
			preIconD = null;
		}
		if (preIconH != null) {
			preIconH = null;
		}
		if (nextIconN != null) {
			nextIconN = null;
		}
		if (nextIconP != null) {
			nextIconP = null;
		}
		if (nextIconD != null) {
			nextIconD = null;
		}
		if (nextIconH != null) {
			nextIconH = null;
		}
	}

	/**
	 * This method determines the search panel.
	 */
	public void createSearchPanel() {

	}

	/**
	 * This method determines the whole panel.
	 */
	private void createMainPanel() {
		mMainPanel = new AntiAliasedPanel();
		mMainPanel.setBackground(CalStaticParam.OUTLOOKBLUE);
		mMainPanel.setLayout(new BorderLayout());
		// Draws one-pixel gray lines on the left and right edges only; the top and bottom widths
		// are zero.
		mMainPanel.setBorder(new MatteBorder(0, 1, 0, 1, CalStaticParam.GRAY));
		if (mTimeOperatorPanel != null) {
			mMainPanel.add(mTimeOperatorPanel, BorderLayout.WEST);
		}
	}

	/**
	 * This method determines the string of the time
	 */
	public void setTimeString(String timestr, String viewType) {
		// The label is created in the constructor, so this check passes after construction. If it
		// ever failed, the view type would also stay unchanged, since both updates sit inside it.
		if (mTimeLabel != null) {
			mTimeLabel.setText(timestr);
			mViewType = viewType;

		}
	}

	/**
	 * Get the component of the time operator panel
	 */
	public Component getComponent() {
		return mMainPanel;
	}

	/**
	 * Set current view
	 * 
	 * @param view
	 */
	public void setCurrentView(ACalendarViewPanel view) {
		this.mCurrentView = view;
	}

	/**
	 * Get current view
	 */
	public ACalendarViewPanel getCurrentView() {
		return this.mCurrentView;
	}

	/**
	 * Set label of the time string
	 * 
	 * @param str
	 */
	public void setTimeLabel(String str) {
		// Unlike setTimeString, this leaves mViewType unchanged and does not check the label for
		// null.
		this.mTimeLabel.setText(str);
	}

	/**
	 * Get label of the time string
	 */
	public String getTimeLabel() {
		return this.mTimeLabel.getText();
	}

	/**
	 * Get view type
	 */
	public String getViewType() {
		return mViewType;
	}

	public void setViewType(String viewType) {
		this.mViewType = viewType;
	}

	/**
	 * @return the mPreBtn
	 */
	public JButton getPreBtn() {
		return mPreBtn;
	}

	/**
	 * @param preBtn
	 *            the mPreBtn to set
	 */
	public void setPreBtn(JButton preBtn) {
		// Only the field is replaced. The button added to mTimeOperatorPanel during construction
		// stays in the panel, while getPreBtn then returns the new one.
		mPreBtn = preBtn;
	}

	/**
	 * @return the mNextBtn
	 */
	public JButton getNextBtn() {
		return mNextBtn;
	}

	/**
	 * @param nextBtn
	 *            the mNextBtn to set
	 */
	public void setNextBtn(JButton nextBtn) {
		// As with setPreBtn, the panel keeps the next button it was built with.
		mNextBtn = nextBtn;
	}

	/**
	 * @return the mTimeOperatorPanel
	 */
	public JPanel getmTimeOperatorPanel() {
		return mTimeOperatorPanel;
	}

	/**
	 * @param mTimeOperatorPanel
	 *            the mTimeOperatorPanel to set
	 */
	public void setmTimeOperatorPanel(AntiAliasedPanel mTimeOperatorPanel) {
		// Replaces only the reference. mMainPanel still holds the panel added in createMainPanel,
		// so getComponent keeps showing the original.
		this.mTimeOperatorPanel = mTimeOperatorPanel;
	}
}

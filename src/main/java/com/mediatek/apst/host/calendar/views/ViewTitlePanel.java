/*
 * Assembles the calendar title bar inside a wallpapered main panel that getComponent returns. A
 * fixed row of add, import, export and refresh image buttons sits on the west, and an initially
 * empty row for view-switch toggles sits on the east. The constructor creates the button group,
 * then the two inner panels, then the main panel, because the main panel attaches the inner panels
 * only when both already exist. Callers add view toggles afterwards through addViewButton and wire
 * actions onto the operator buttons they get from the getters; this class registers no listeners
 * itself.
 */
package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.util.CalStaticParam;
import com.mediatek.apst.host.calendar.widget.WallpaperPanel;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.AntiAliasedJToggleButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.LineBorder;

/**
 * Title bar of the calendar view, holding the operator buttons and the
 * view switch buttons.
 */
public class ViewTitlePanel {
	/**
	 * The outer container returned by getComponent; it holds mOperatorPanel at WEST and
	 * mChangeViewPanel at EAST.
	 */
	private WallpaperPanel mMainPanel = null;
	private WallpaperPanel mOperatorPanel = null;
	private WallpaperPanel mChangeViewPanel = null;
	private JButton mAddBtn = null;
	private JButton mImportBtn = null;
	private JButton mExportBtn = null;
	private JButton mRefreshBtn = null;
	/**
	 * Groups every toggle passed to addViewButton while it is the current group, so selecting one
	 * view button deselects the others.
	 */
	private ButtonGroup mButtons = null;
	/**
	 * The layouts are kept as fields but are configured only during construction.
	 */
	private BorderLayout mMainLayout = null;
	private FlowLayout mOperatorLayout = null;
	private FlowLayout mChangeViewLayout = null;

	/**
	 * Constructor
	 */
	public ViewTitlePanel() {
		// Must exist before any addViewButton call, since each toggle is added to it.
		mButtons = new ButtonGroup();
		createOperatorPanel();
		createChangeViewPanel();
		// Runs last because it adds the two inner panels only if both are non-null. Calling it
		// earlier would produce a bar with only the wallpaper and border.
		createTitleBarMainPanel();
	}

	/**
	 * This method determines the Main Panel.
	 */
	private void createTitleBarMainPanel() {
		mMainPanel = new WallpaperPanel();
		mMainLayout = new BorderLayout();
		mMainLayout.setVgap(1);
		mMainPanel.setLayout(mMainLayout);
		// Asks for 700 by 40 pixels; the parent's layout decides whether that size is honored.
		mMainPanel.setPreferredSize(new Dimension(700, 40));
		// Draws a one-pixel gray line around the whole bar.
		mMainPanel.setBorder(new LineBorder(CalStaticParam.GRAY));
		if (mOperatorPanel != null && mChangeViewPanel != null) {
			mMainPanel.add(mOperatorPanel, BorderLayout.WEST);
			mMainPanel.add(mChangeViewPanel, BorderLayout.EAST);
		}
		// The background image comes from the common resources; getResource returns null if it is
		// absent from the classpath.
		mMainPanel.setWallpaper(new ImageIcon(
				getClass().getResource("/Resource/Common/MenuBg.png")));
	}

	/**
	 * This method determines the operator panel.
	 */
	private void createOperatorPanel() {
		mOperatorPanel = new WallpaperPanel();
		mOperatorLayout = new FlowLayout();
		// A zero vertical gap puts no padding above or below the operator row, unlike the 4-pixel
		// gap of the change-view row.
		mOperatorLayout.setVgap(0);
		mOperatorPanel.setLayout(mOperatorLayout);
		// Each button uses four calendar images, installed below as its normal, pressed, disabled
		// and rollover icons. The import, export and refresh buttons repeat this pattern with
		// their own files and tooltip keys.
		Icon addIconN = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_AddBtnN.png"));
		Icon addIconP = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_AddBtnP.png"));
		Icon addIconD = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_AddBtnD.png"));
		Icon addIconH = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_AddBtnH.png"));
		mAddBtn = new JButton();
		mAddBtn.setBackground(new Color(255, 255, 255));
		mAddBtn.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		mAddBtn.setIcon(addIconN);
		// The tooltip text comes from the language bundle under a key, here Operator_Add, rather
		// than being fixed in the code.
		mAddBtn.setToolTipText(LanguageBundle.getBundle().getString(
				"Operator_Add"));
		// With no border and no content fill, only the icon is painted; the white background set
		// above does not show.
		mAddBtn.setBorder(null);
		mAddBtn.setBorderPainted(false);
		mAddBtn.setContentAreaFilled(false);
		mAddBtn.setDisabledIcon(addIconD);
		mAddBtn.setFocusPainted(false);
		// Not focusable, so clicking these buttons leaves keyboard focus where it was.
		mAddBtn.setFocusable(false);
		mAddBtn.setPressedIcon(addIconP);
		mAddBtn.setRolloverIcon(addIconH);

		Icon importIconN = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_ImportBtnN.png"));
		Icon importIconP = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_ImportBtnP.png"));
		Icon importIconD = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_ImportBtnD.png"));
		Icon importIconH = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_ImportBtnH.png"));
		mImportBtn = new JButton();
		mImportBtn.setBackground(new Color(255, 255, 255));
		mImportBtn.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		mImportBtn.setIcon(importIconN);
		mImportBtn.setToolTipText(LanguageBundle.getBundle().getString(
				"Operator_Import"));
		mImportBtn.setBorder(null);
		mImportBtn.setBorderPainted(false);
		mImportBtn.setContentAreaFilled(false);
		mImportBtn.setDisabledIcon(importIconD);
		mImportBtn.setFocusPainted(false);
		mImportBtn.setFocusable(false);
		mImportBtn.setPressedIcon(importIconP);
		mImportBtn.setRolloverIcon(importIconH);

		Icon exportIconN = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_ExportBtnN.png"));
		Icon exportIconP = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_ExportBtnP.png"));
		Icon exportIconD = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_ExportBtnD.png"));
		Icon exportIconH = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_ExportBtnH.png"));
		mExportBtn = new JButton();
		mExportBtn.setBackground(new Color(255, 255, 255));
		mExportBtn.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		mExportBtn.setIcon(exportIconN);
		mExportBtn.setToolTipText(LanguageBundle.getBundle().getString(
				"Operator_Export"));
		mExportBtn.setBorder(null);
		mExportBtn.setBorderPainted(false);
		mExportBtn.setContentAreaFilled(false);
		mExportBtn.setDisabledIcon(exportIconD);
		mExportBtn.setFocusPainted(false);
		mExportBtn.setFocusable(false);
		mExportBtn.setPressedIcon(exportIconP);
		mExportBtn.setRolloverIcon(exportIconH);

		Icon refreshIconN = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_RefreshBtnN.png"));
		Icon refreshIconP = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_RefreshBtnP.png"));
		Icon refreshIconD = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_RefreshBtnD.png"));
		Icon refreshIconH = new ImageIcon(
				getClass().getResource("/Resource/Calendar/Calendar_RefreshBtnH.png"));
		mRefreshBtn = new JButton();
		mRefreshBtn.setBackground(new Color(255, 255, 255));
		mRefreshBtn.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		mRefreshBtn.setIcon(refreshIconN);
		mRefreshBtn.setToolTipText(LanguageBundle.getBundle().getString(
				"Refresh"));
		mRefreshBtn.setBorder(null);
		mRefreshBtn.setBorderPainted(false);
		mRefreshBtn.setContentAreaFilled(false);
		mRefreshBtn.setDisabledIcon(refreshIconD);
		mRefreshBtn.setFocusPainted(false);
		mRefreshBtn.setFocusable(false);
		mRefreshBtn.setPressedIcon(refreshIconP);
		mRefreshBtn.setRolloverIcon(refreshIconH);

		// FlowLayout keeps the order in which children are added, so the row reads add, import,
		// export, refresh from left to right.
		mOperatorPanel.add(mAddBtn);
		mOperatorPanel.add(mImportBtn);
		mOperatorPanel.add(mExportBtn);
		mOperatorPanel.add(mRefreshBtn);
		// The buttons still hold their icons after these local references are cleared.
		if (addIconN != null) {
			addIconN = null;
		}
		if (addIconP != null) {
			addIconP = null;
		}
		if (addIconD != null) {
			addIconD = null;
		}
		if (addIconH != null) {
			addIconH = null;
		}
		if (importIconN != null) {
			importIconN = null;
		}
		if (importIconP != null) {
			importIconP = null;
		}
		if (importIconD != null) {
			importIconD = null;
		}
		if (importIconH != null) {
			importIconH = null;
		}
		if (exportIconN != null) {
			exportIconN = null;
		}
		if (exportIconP != null) {
			exportIconP = null;
		}
		if (exportIconD != null) {
			exportIconD = null;
		}
		if (exportIconH != null) {
			exportIconH = null;
		}
		if (refreshIconN != null) {
			refreshIconN = null;
		}
		if (refreshIconP != null) {
			refreshIconP = null;
		}
		if (refreshIconD != null) {
			refreshIconD = null;
		}
		if (refreshIconH != null) {
			refreshIconH = null;
		}
	}

	/**
	 * This method determines the change view panel.
	 */
	private void createChangeViewPanel() {
		// Starts empty; addViewButton fills it with toggles after construction.
		mChangeViewPanel = new WallpaperPanel();
		mChangeViewLayout = new FlowLayout();
		// Leaves a four-pixel vertical gap above and below the toggle row.
		mChangeViewLayout.setVgap(4);
		mChangeViewPanel.setLayout(mChangeViewLayout);
	}

	/**
	 * Add view button
	 * 
	 * @param btn
	 */
	public void addViewButton(AntiAliasedJToggleButton btn) {
		// Toggles appear from left to right in the order of the calls.
		mChangeViewPanel.add(btn);
		// The toggle joins whichever group mButtons holds at call time. A group set later through
		// setButtons does not take over toggles added before it.
		mButtons.add(btn);
	}

	/**
	 * Get component
	 */
	public Component getComponent() {
		return mMainPanel;
	}

	/**
	 * @return the mAddBtn
	 */
	public JButton getAddBtn() {
		return mAddBtn;
	}

	/**
	 * @param addBtn
	 *            the mAddBtn to set
	 */
	public void setAddBtn(JButton addBtn) {
		// Only the field is replaced. The button already placed in mOperatorPanel stays there,
		// while getAddBtn returns the new one.
		mAddBtn = addBtn;
	}

	/**
	 * @return the mExportBtn
	 */
	public JButton getExportBtn() {
		return mExportBtn;
	}

	/**
	 * @param exportBtn
	 *            the mExportBtn to set
	 */
	public void setExportBtn(JButton exportBtn) {
		// As with setAddBtn, the panel keeps the export button it was built with.
		mExportBtn = exportBtn;
	}

	/**
	 * @return the mImportBtn
	 */
	public JButton getImportBtn() {
		return mImportBtn;
	}

	/**
	 * @param importBtn
	 *            the mImportBtn to set
	 */
	public void setImportBtn(JButton importBtn) {
		// As with setAddBtn, the panel keeps the import button it was built with.
		mImportBtn = importBtn;
	}

	/**
	 * @return the mRefreshBtn
	 */
	public JButton getRefreshBtn() {
		return mRefreshBtn;
	}

	/**
	 * @param refreshBtn
	 *            the mRefreshBtn to set
	 */
	public void setRefreshBtn(JButton refreshBtn) {
		// As with setAddBtn, the panel keeps the refresh button it was built with.
		mRefreshBtn = refreshBtn;
	}

	/**
	 * @return the mButtons
	 */
	public ButtonGroup getButtons() {
		return mButtons;
	}

	/**
	 * @param buttons
	 *            the mButtons to set
	 */
	public void setButtons(ButtonGroup buttons) {
		// Toggles added earlier stay in the previous group; only later addViewButton calls use
		// this one.
		mButtons = buttons;
	}
}

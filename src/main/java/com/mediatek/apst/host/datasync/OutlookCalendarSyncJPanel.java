/*
 * Builds a fixed-size settings panel for calendar sync on which the user picks a time range to
 * sync and one of three conflict-priority options. The constructor lays out every widget on an
 * absolute layout, drops two date combos into placeholder panels and groups the radios. Each radio
 * handler, and each icon button beside a priority radio, sets the selection by hand; the range
 * handlers also enable the date combos only for the custom range. Callers read the choices back as
 * string codes and epoch milliseconds, and restore saved choices through setters that reuse the
 * same handlers.
 */
package com.mediatek.apst.host.datasync;

import com.mediatek.apst.host.calendar.widget.DateChooseComboBox;
import com.mediatek.apst.host.datasync.calendar.data.TimeData;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;

import java.util.Date;

import javax.swing.ButtonGroup;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

/**
 * The outlook calendar sync setting panel
 *
 */
public class OutlookCalendarSyncJPanel extends AntiAliasedPanel {

	// Customize the combo to select date begin and end time
	private DateChooseComboBox mStartDateComb;
	private DateChooseComboBox mEndDateComb;
	// init mStartDateComb and mEndDateComb postions
	private static final int DATE_CONTROL_X_POS = 0;
	private static final int DATE_CONTROL_Y_POS = 0;
	// init combo width and height
	private static final int DATE_CONTROL_WIDE = 200;
	private static final int DATE_CONTROL_HEIGHT = 25;

	/** Creates the calendar sync setting panel */
	public OutlookCalendarSyncJPanel() {
		// Order matters: initComponents creates the holder panels and radios,
		// initDataChooseComboBox then adds the combos into those holders, and initButtonGroup
		// needs the radios to exist; swapping the calls would hit null fields.
		initComponents();
		initDataChooseComboBox();
		this.initButtonGroup();
	}

	/**
	 * Creates the start and end date combos and places each at the origin of its transparent
	 * holder panel, so the holder's position in initComponents decides where the combo appears on
	 * screen. The combos are made non-focusable.
	 */
	private void initDataChooseComboBox() {
		mStartDateComb = new DateChooseComboBox();
		mEndDateComb = new DateChooseComboBox();
		jPanelStartlDateChooseComboBox.add(mStartDateComb,
				new AbsoluteConstraints(DATE_CONTROL_X_POS, DATE_CONTROL_Y_POS,
						DATE_CONTROL_WIDE, DATE_CONTROL_HEIGHT));
		jPanelEndDateChooseComboBox.add(mEndDateComb, new AbsoluteConstraints(
				DATE_CONTROL_X_POS, DATE_CONTROL_Y_POS, DATE_CONTROL_WIDE,
				DATE_CONTROL_HEIGHT));
		mStartDateComb.setFocusable(false);
		mEndDateComb.setFocusable(false);

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		// Every widget field is null until this point; all of them are created before any is
		// configured or added, so later steps can refer to any of them.
		jPanelStartlDateChooseComboBox = new javax.swing.JPanel();
		jLabelTo = new javax.swing.JLabel();
		jPanelEndDateChooseComboBox = new javax.swing.JPanel();
		jLabelCalendarTitle = new javax.swing.JLabel();
		jLabelTitleTime = new javax.swing.JLabel();
		jLabelIntroduction = new javax.swing.JLabel();
		jLabelConflictText = new javax.swing.JLabel();
		jRadioLatestTime = new javax.swing.JRadioButton();
		jButtonLatestTime = new javax.swing.JButton();
		jRadioPhoneMain = new javax.swing.JRadioButton();
		jButtonPhone = new javax.swing.JButton();
		jRadioOutlookMain = new javax.swing.JRadioButton();
		jButtonOutlook = new javax.swing.JButton();
		jRadioButtonOneWeek = new javax.swing.JRadioButton();
		jRadioButtonTwoWeeks = new javax.swing.JRadioButton();
		jRadioButtonOneMonth = new javax.swing.JRadioButton();
		jRadioButtonOneYear = new javax.swing.JRadioButton();
		jRadioButtonCustom = new javax.swing.JRadioButton();
		jLabelCalendarSyncBg = new javax.swing.JLabel();
		jLabelTitleBg = new javax.swing.JLabel();
		jSeparator = new javax.swing.JSeparator();
		jLabelRightSideBackground = new javax.swing.JLabel();

		// Minimum and maximum are the same 698x540, so a parent layout that honours them cannot
		// resize the panel, and the absolute coordinates below stay valid.
		setMaximumSize(new java.awt.Dimension(698, 540));
		setMinimumSize(new java.awt.Dimension(698, 540));
		// Under AbsoluteLayout each child is placed by x, y, width and height; a width or height
		// of -1 means the component's preferred size.
		setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jPanelStartlDateChooseComboBox.setOpaque(false);
		jPanelStartlDateChooseComboBox
				.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
		// The holder sits at x 170 on row y 250, the same row as the custom-range radio at x 20
		// and the label at x 390, so the start combo reads as part of that radio's line.
		add(jPanelStartlDateChooseComboBox,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 250, 200,
						25));

		jLabelTo.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jLabelTo.setText(LanguageBundle.getBundle().getString(
				"DataSync_Calendar_TimePeriodTo"));
		add(jLabelTo, new org.netbeans.lib.awtextra.AbsoluteConstraints(390,
				250, 30, 20));

		jPanelEndDateChooseComboBox.setOpaque(false);
		jPanelEndDateChooseComboBox
				.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
		// The end-date holder starts at x 425, just right of the label spanning 390 to 420, and
		// completes the custom-range row.
		add(jPanelEndDateChooseComboBox,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(425, 250, 200,
						25));

		jLabelCalendarTitle.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 14));
		jLabelCalendarTitle.setText(LanguageBundle.getBundle().getString(
				"DataSync_CalendarSyncSettingTitle"));
		add(jLabelCalendarTitle,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 0, 550,
						40));

		jLabelTitleTime.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 12));
		jLabelTitleTime.setText(LanguageBundle.getBundle().getString(
				"DataSync_Calendar_SyncFrom"));
		// Both sizes are -1, so the label takes its preferred size and grows with the length of
		// the localized text.
		add(jLabelTitleTime,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1,
						-1));

		jLabelIntroduction.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jLabelIntroduction.setText(LanguageBundle.getBundle().getString(
				"Sync_CalendarIntroduction"));
		add(jLabelIntroduction,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 370, 470,
						140));

		jLabelConflictText.setFont(new java.awt.Font("微软雅黑", java.awt.Font.BOLD, 12));
		jLabelConflictText.setText(LanguageBundle.getBundle().getString(
				"Sync_PriorityRadioTitle1"));
		add(jLabelConflictText,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 310, 270,
						-1));

		// This is the only radio selected at construction, so getPriorityRadioButton returns "0"
		// until a handler or setter changes it.
		jRadioLatestTime.setBackground(new java.awt.Color(255, 255, 255));
		jRadioLatestTime.setSelected(true);
		jRadioLatestTime.setToolTipText(LanguageBundle.getBundle().getString(
				"Sync_LatestTime"));
		// The radio has no text of its own, only a tooltip; the button placed next to it carries
		// the visible icon and caption.
		jRadioLatestTime.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jRadioLatestTime.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		jRadioLatestTime.setOpaque(false);
		// Each listener in this method only forwards to a private handler, so all selection logic
		// lives in the handlers below.
		jRadioLatestTime
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jRadioLatestTimeActionPerformed(evt);
					}
				});
		add(jRadioLatestTime,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 360, -1,
						-1));

		// Borderless, unfilled and unfocusable, this button works as a clickable caption for the
		// radio: its listener calls the radio's handler.
		jButtonLatestTime.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jButtonLatestTime.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/Resource/SyncOutlook/LatestTime.png")));
		jButtonLatestTime.setText(LanguageBundle.getBundle().getString(
				"Sync_LatestTime"));
		jButtonLatestTime.setBorderPainted(false);
		jButtonLatestTime.setContentAreaFilled(false);
		jButtonLatestTime.setFocusable(false);
		jButtonLatestTime.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jButtonLatestTime.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		jButtonLatestTime
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonLatestTimeActionPerformed(evt);
					}
				});
		add(jButtonLatestTime,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 350, 140,
						40));

		jRadioPhoneMain.setBackground(new java.awt.Color(255, 255, 255));
		jRadioPhoneMain.setToolTipText(LanguageBundle.getBundle().getString(
				"Sync_TARGETMainRadioBtn"));
		jRadioPhoneMain.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jRadioPhoneMain.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		jRadioPhoneMain.setOpaque(false);
		jRadioPhoneMain
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jRadioPhoneMainActionPerformed(evt);
					}
				});
		add(jRadioPhoneMain,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 360, -1,
						-1));

		// Same caption-button pattern for the second priority radio at x 240; the 16-pixel icon
		// gap is set on this button alone.
		jButtonPhone.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jButtonPhone.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/SyncOutlook/phone.png")));
		jButtonPhone.setText(LanguageBundle.getBundle().getString(
				"Sync_TARGETMainRadioBtn"));
		jButtonPhone.setBorderPainted(false);
		jButtonPhone.setContentAreaFilled(false);
		jButtonPhone.setFocusable(false);
		jButtonPhone.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jButtonPhone.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		jButtonPhone.setIconTextGap(16);
		jButtonPhone.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPhoneActionPerformed(evt);
			}
		});
		add(jButtonPhone, new org.netbeans.lib.awtextra.AbsoluteConstraints(270,
				350, 130, 40));

		jRadioOutlookMain.setBackground(new java.awt.Color(255, 255, 255));
		jRadioOutlookMain.setToolTipText(LanguageBundle.getBundle().getString(
				"Sync_PCMainRadioBtn"));
		jRadioOutlookMain.setOpaque(false);
		jRadioOutlookMain
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jRadioOutlookMainActionPerformed(evt);
					}
				});
		add(jRadioOutlookMain,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 360, -1,
						-1));

		// Same caption-button pattern for the third priority radio at x 460; clicking it selects
		// that radio.
		jButtonOutlook.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jButtonOutlook.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/SyncOutlook/OutlookIcon.png")));
		jButtonOutlook.setText(LanguageBundle.getBundle().getString(
				"Sync_OutlookMainRadioBtn"));
		jButtonOutlook.setBorderPainted(false);
		jButtonOutlook.setContentAreaFilled(false);
		jButtonOutlook.setFocusPainted(false);
		jButtonOutlook.setFocusable(false);
		jButtonOutlook.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jButtonOutlook.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		jButtonOutlook.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOutlookActionPerformed(evt);
			}
		});
		add(jButtonOutlook,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 350, 130,
						40));

		// None of the five range radios is selected at construction, so getDateBeginRadioButton
		// returns "4" until one is chosen or a setter runs.
		jRadioButtonOneWeek.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jRadioButtonOneWeek.setText(LanguageBundle.getBundle().getString(
				"DataSync_Calendar_OneWeekAgo"));
		jRadioButtonOneWeek.setOpaque(false);
		jRadioButtonOneWeek
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jRadioButtonOneWeekActionPerformed(evt);
					}
				});
		add(jRadioButtonOneWeek,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, -1,
						-1));

		jRadioButtonTwoWeeks.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jRadioButtonTwoWeeks.setText(LanguageBundle.getBundle().getString(
				"DataSync_Calendar_TwoWeeksAgo"));
		jRadioButtonTwoWeeks.setOpaque(false);
		jRadioButtonTwoWeeks
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jRadioButtonTwoWeeksActionPerformed(evt);
					}
				});
		add(jRadioButtonTwoWeeks,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, -1,
						-1));

		jRadioButtonOneMonth.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jRadioButtonOneMonth.setText(LanguageBundle.getBundle().getString(
				"DataSync_Calendar_OneMonthAgo"));
		jRadioButtonOneMonth.setOpaque(false);
		jRadioButtonOneMonth
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jRadioButtonOneMonthActionPerformed(evt);
					}
				});
		add(jRadioButtonOneMonth,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 190, -1,
						-1));

		jRadioButtonOneYear.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jRadioButtonOneYear.setText(LanguageBundle.getBundle().getString(
				"DataSync_Calendar_OneYearAgo"));
		jRadioButtonOneYear.setOpaque(false);
		jRadioButtonOneYear
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jRadioButtonOneYearActionPerformed(evt);
					}
				});
		add(jRadioButtonOneYear,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 220, -1,
						-1));

		jRadioButtonCustom.setFont(new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 12));
		jRadioButtonCustom.setText(LanguageBundle.getBundle().getString(
				"DataSync_Calendar_TimePeriodFrom"));
		jRadioButtonCustom.setOpaque(false);
		jRadioButtonCustom
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jRadioButtonCustomActionPerformed(evt);
					}
				});
		add(jRadioButtonCustom,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 250, -1,
						-1));

		// Decorative image in the bottom-right corner at 560,400, size 128x128, with no listener.
		jLabelCalendarSyncBg
				.setIcon(new javax.swing.ImageIcon(getClass().getResource(
						"/Resource/DataSync/OutlookCalendarSyncBg.png")));
		add(jLabelCalendarSyncBg,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 400, 128,
						128));

		jLabelTitleBg.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/Resource/Common/MenuBg.png")));
		// The title background is added after the title label; Swing paints later-added children
		// beneath earlier ones, so this image sits behind the title text.
		add(jLabelTitleBg, new org.netbeans.lib.awtextra.AbsoluteConstraints(0,
				0, 700, 40));
		add(jSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(30,
				290, 630, 10));

		jLabelRightSideBackground
				.setIcon(new javax.swing.ImageIcon(getClass().getResource(
						"/Resource/Main/PcTool_home_bg.png")));
		// Added last, so it is lowest in the painting order and serves as the backdrop for every
		// other widget. Its height of -1 takes the image's preferred height.
		add(jLabelRightSideBackground,
				new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 700, -1));

	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Sets all three priority radios explicitly rather than relying on the button group, so the
	 * result is the same whether a click, a caption button or a setter triggers it. The event is
	 * never read, which is why callers pass null; reading evt here would break them.
	 */
	private void jRadioLatestTimeActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioLatestTimeActionPerformed
		jRadioLatestTime.setSelected(true);
		jRadioOutlookMain.setSelected(false);
		jRadioPhoneMain.setSelected(false);

	}// GEN-LAST:event_jRadioLatestTimeActionPerformed

	private void jButtonLatestTimeActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonLatestTimeActionPerformed
		// Delegates with a null event, so the caption button produces the same state as clicking
		// the radio itself.
		jRadioLatestTimeActionPerformed(null);

	}// GEN-LAST:event_jButtonLatestTimeActionPerformed

	private void jRadioPhoneMainActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioPhoneMainActionPerformed
		// Clears the other two and selects the second priority radio; getPriorityRadioButton then
		// returns "1".
		jRadioLatestTime.setSelected(false);
		jRadioOutlookMain.setSelected(false);
		jRadioPhoneMain.setSelected(true);

	}// GEN-LAST:event_jRadioPhoneMainActionPerformed

	private void jButtonPhoneActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonPhoneActionPerformed
		jRadioPhoneMainActionPerformed(null);

	}// GEN-LAST:event_jButtonPhoneActionPerformed

	private void jRadioOutlookMainActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioOutlookMainActionPerformed
		// Clears the other two and selects the third priority radio; getPriorityRadioButton then
		// falls through to "2".
		jRadioLatestTime.setSelected(false);
		jRadioPhoneMain.setSelected(false);
		jRadioOutlookMain.setSelected(true);

	}// GEN-LAST:event_jRadioOutlookMainActionPerformed

	private void jButtonOutlookActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonOutlookActionPerformed
		jRadioOutlookMainActionPerformed(null);

	}// GEN-LAST:event_jButtonOutlookActionPerformed

	/**
	 * Each range handler selects its own radio, clears the other four, and sets whether the date
	 * combos are enabled. The event is ignored, so the setters below can pass null.
	 */
	private void jRadioButtonOneWeekActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButtonOneWeekActionPerformed
		jRadioButtonOneWeek.setSelected(true);
		jRadioButtonTwoWeeks.setSelected(false);
		jRadioButtonOneMonth.setSelected(false);
		jRadioButtonOneYear.setSelected(false);
		jRadioButtonCustom.setSelected(false);
		// The preset ranges need no explicit dates, so both combos are disabled while one of them
		// is selected.
		mStartDateComb.setEnabled(false);
		mEndDateComb.setEnabled(false);
	}// GEN-LAST:event_jRadioButtonOneWeekActionPerformed

	private void jRadioButtonTwoWeeksActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButtonTwoWeeksActionPerformed
		// Same pattern as the one-week handler, with the second range radio selected and the
		// combos disabled.
		jRadioButtonOneWeek.setSelected(false);
		jRadioButtonTwoWeeks.setSelected(true);
		jRadioButtonOneMonth.setSelected(false);
		jRadioButtonOneYear.setSelected(false);
		jRadioButtonCustom.setSelected(false);
		mStartDateComb.setEnabled(false);
		mEndDateComb.setEnabled(false);
	}// GEN-LAST:event_jRadioButtonTwoWeeksActionPerformed

	private void jRadioButtonOneMonthActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButtonOneMonthActionPerformed
		// Same pattern, third range radio selected, combos disabled.
		jRadioButtonOneWeek.setSelected(false);
		jRadioButtonTwoWeeks.setSelected(false);
		jRadioButtonOneMonth.setSelected(true);
		jRadioButtonOneYear.setSelected(false);
		jRadioButtonCustom.setSelected(false);
		mStartDateComb.setEnabled(false);
		mEndDateComb.setEnabled(false);
	}// GEN-LAST:event_jRadioButtonOneMonthActionPerformed

	private void jRadioButtonOneYearActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButtonOneYearActionPerformed
		// Same pattern, fourth range radio selected, combos disabled.
		jRadioButtonOneWeek.setSelected(false);
		jRadioButtonTwoWeeks.setSelected(false);
		jRadioButtonOneMonth.setSelected(false);
		jRadioButtonOneYear.setSelected(true);
		jRadioButtonCustom.setSelected(false);
		mStartDateComb.setEnabled(false);
		mEndDateComb.setEnabled(false);
	}// GEN-LAST:event_jRadioButtonOneYearActionPerformed

	/**
	 * The custom handler is the only one of the five range handlers that re-enables the date
	 * combos.
	 */
	private void jRadioButtonCustomActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButtonCustomActionPerformed
		jRadioButtonOneWeek.setSelected(false);
		jRadioButtonTwoWeeks.setSelected(false);
		jRadioButtonOneMonth.setSelected(false);
		jRadioButtonOneYear.setSelected(false);
		jRadioButtonCustom.setSelected(true);
		// Enabling the combos lets the user edit the dates that getDateFromCustomStart and
		// getDateFromCustomEnd read.
		mStartDateComb.setEnabled(true);
		mEndDateComb.setEnabled(true);
	}// GEN-LAST:event_jRadioButtonCustomActionPerformed

	// Init the sync-from and sync-priority button groups
	private void initButtonGroup() {
		// A ButtonGroup keeps at most one member selected when the user clicks. The groups are
		// local variables but stay reachable, because adding a button registers the group with
		// that button's model.
		ButtonGroup timeGroup = new ButtonGroup();
		timeGroup.add(jRadioButtonOneWeek);
		timeGroup.add(jRadioButtonTwoWeeks);
		timeGroup.add(jRadioButtonOneMonth);
		timeGroup.add(jRadioButtonOneYear);
		timeGroup.add(jRadioButtonCustom);
		// The three priority radios form a second, independent group, so a range choice and a
		// priority choice can both be selected at the same time.
		ButtonGroup taticGroup = new ButtonGroup();
		taticGroup.add(jRadioLatestTime);
		taticGroup.add(jRadioPhoneMain);
		taticGroup.add(jRadioOutlookMain);
	}

	// Return the radio button group that sync priority selection.1 means phone
	// side first;2 means outlook side first;0 means lastest time first
	public String getPriorityRadioButton() {
		// Checked in order; any state where neither of the first two radios is selected, including
		// one with no radio selected, returns "2".
		if (jRadioLatestTime.isSelected()) {
			return "0";
		} else if (jRadioPhoneMain.isSelected()) {
			return "1";
		} else
			return "2";
	}

	// Get the syncing date From
	public long getDateFromCustomStart() {
		// The cast assumes the combo holds String items. The text is parsed by TimeData, and the
		// result is returned as epoch milliseconds; it is read even when the combos are disabled.
		String start = (String) (mStartDateComb.getSelectedItem());
		Date date = TimeData.DTStringtoDate(start);
		return date.getTime();
	}

	// Get the syncing date END
	public long getDateFromCustomEnd() {
		// Same conversion as the start getter, applied to the end combo.
		String end = (String) (mEndDateComb.getSelectedItem());
		Date date = TimeData.DTStringtoDate(end);
		return date.getTime();
	}

	// Set the syncing date From
	public void setDateToCustomStart(long dateStart) {
		// The millisecond value is formatted by TimeData and then selected, so a set followed by a
		// get passes through the string form both times.
		String strDateStart = TimeData.long2DateString(dateStart);
		mStartDateComb.setSelectedItem(strDateStart);
	}

	// Set the syncing date END
	public void setDateToCustomEnd(long dateEnd) {
		// Same conversion as setDateToCustomStart, applied to the end combo.
		String strDateEnd = TimeData.long2DateString(dateEnd);
		mEndDateComb.setSelectedItem(strDateEnd);
	}

	// Get the time length radio botton group that user selects.
	public String getDateBeginRadioButton() {
		// Codes follow the radios from top to bottom: "0" for the row at y 130 through "3" for the
		// row at y 220. The final "4" covers the custom radio and also the state where no range
		// radio is selected.
		if (jRadioButtonOneWeek.isSelected()) {
			return "0";
		} else if (jRadioButtonTwoWeeks.isSelected()) {
			return "1";
		} else if (jRadioButtonOneMonth.isSelected()) {
			return "2";
		} else if (jRadioButtonOneYear.isSelected()) {
			return "3";
		} else
			return "4";
	}

	// set jRadioLatestTime button selected
	public void setLatestTimeRadioButton() {
		// Each setter reuses the matching handler with a null event, so restoring a saved choice
		// leaves exactly the state a user click would.
		jRadioLatestTimeActionPerformed(null);
	}

	// set jRadioPhoneMain button selected
	public void setPhoneRaidoButton() {
		jRadioPhoneMainActionPerformed(null);
	}

	// set jRadioOutlookMain selected
	public void setOutlookRadioButton() {
		jRadioOutlookMainActionPerformed(null);
	}

	// set jRadioButtonOneWeek selected
	public void setOneWeekRadioButton() {
		// Going through the handler also disables the date combos, keeping them in step with the
		// chosen range.
		jRadioButtonOneWeekActionPerformed(null);
	}

	// set jRadioButtonTwoWeeks selected
	public void setTwoWeeksRadioButton() {
		jRadioButtonTwoWeeksActionPerformed(null);
	}

	// set jRadioButtonOneMonth selected
	public void setOneMonthRadioButton() {
		jRadioButtonOneMonthActionPerformed(null);
	}

	// set jRadioButtonOneYear selected
	public void setOneYearRadioButton() {
		jRadioButtonOneYearActionPerformed(null);
	}

	// set jRadioButtonCustom selected
	public void setCustomRadioButton() {
		// Selecting the custom range this way also enables both date combos.
		jRadioButtonCustomActionPerformed(null);
	}

	// <editor-fold defaultstate="collapsed"
	// desc=" Variables declaration ">//GEN-BEGIN:variables
	private javax.swing.JButton jButtonLatestTime;
	/**
	 * Widget fields are assigned only in initComponents and are null before it runs; the handlers
	 * and getters assume construction has finished.
	 */
	private javax.swing.JButton jButtonOutlook;
	private javax.swing.JButton jButtonPhone;
	private javax.swing.JLabel jLabelCalendarSyncBg;
	private javax.swing.JLabel jLabelCalendarTitle;
	private javax.swing.JLabel jLabelConflictText;
	private javax.swing.JLabel jLabelIntroduction;
	private javax.swing.JLabel jLabelRightSideBackground;
	private javax.swing.JLabel jLabelTitleBg;
	private javax.swing.JLabel jLabelTitleTime;
	private javax.swing.JLabel jLabelTo;
	private javax.swing.JPanel jPanelEndDateChooseComboBox;
	private javax.swing.JPanel jPanelStartlDateChooseComboBox;
	private javax.swing.JRadioButton jRadioButtonCustom;
	private javax.swing.JRadioButton jRadioButtonOneMonth;
	private javax.swing.JRadioButton jRadioButtonOneWeek;
	private javax.swing.JRadioButton jRadioButtonOneYear;
	private javax.swing.JRadioButton jRadioButtonTwoWeeks;
	private javax.swing.JRadioButton jRadioLatestTime;
	private javax.swing.JRadioButton jRadioOutlookMain;
	private javax.swing.JRadioButton jRadioPhoneMain;
	private javax.swing.JSeparator jSeparator;
	// End of variables declaration//GEN-END:variables

}

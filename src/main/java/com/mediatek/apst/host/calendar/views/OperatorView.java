/*
 * Builds a Swing form panel for entering a calendar event. A title bar of back, save, save-edit
 * and delete image buttons sits above a flowing form: guest, subject and location fields, start
 * and end date and time pickers, an all-day box, reminder and repetition choices, and a notes
 * area. The constructor first fills a half-hour list from the configured day span, then turns it
 * into "HH:mm" strings that feed both time combo boxes, so that order must hold.
 * setInitializeState resets the form for a given date string, setOccurenceEvent hides or shows the
 * scheduling controls, and the getters and setters hand the components to outside code.
 */
package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.model.ReminderBean;
import com.mediatek.apst.host.calendar.model.RepetitionBean;
import com.mediatek.apst.host.calendar.util.CalStaticParam;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.util.DateInterval;
import com.mediatek.apst.host.calendar.util.DateUtil;
import com.mediatek.apst.host.calendar.util.DayConfig;
import com.mediatek.apst.host.calendar.util.HourAndMinute;
import com.mediatek.apst.host.calendar.widget.DateChooseComboBox;
import com.mediatek.apst.host.calendar.widget.WallpaperPanel;
import com.mediatek.apst.host.sysinfo.SystemInfo;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedComboBox;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;
import com.mediatek.apst.host.util.ui.AntiAliasedTextArea;
import com.mediatek.apst.host.util.ui.AntiAliasedTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * The form panel: the title bar goes in the NORTH slot and the form in the CENTER slot of a
 * BorderLayout, and both get a gray line border.
 */
public class OperatorView extends AntiAliasedPanel {
	private static final long serialVersionUID = 1L;
	private JPanel mMainPanel = null;
	private WallpaperPanel mTitlePanel = null; 
	private FlowLayout mTitleLayout = null;
	/**
	 * Taken from the shared Session under "calUtil". It supplies the reminder and repetition
	 * choice lists, so it must be set before the form is built.
	 */
	private CalUtil util = null;
	
	private JLabel mGusetLabel =null;
	private JLabel mWhatLabel =null;
	private JLabel mLocationLabel = null;
	private JLabel mStartTime = null;
	private JLabel mEndTime = null;
	private JLabel mAllDay = null;
	private JLabel mRemind = null;
	private JLabel mRepetition = null;
	private JLabel mRepetitionEventLabel = null;
	
	private JTextField mGusetJtf = null;
	
	private JTextField mWhatJtf = null;
	private JTextField mLocationComb = null;
	private DateChooseComboBox mStartDateComb = null;
	private JComboBox mStartTimeComb = null;
	private DateChooseComboBox mEndDateComb = null;
	private JComboBox mEndTimeComb = null;
	private JComboBox mRemindComb = null; // ReminderBean
	private JComboBox mRepetitionComb = null; // RepetitionBean
	private JCheckBox mAllDayCB = null;
	private JTextArea mContentArea = null;
	private JScrollPane mScrollPane = null;

	private JButton mBackButton = null;
	private JButton mSaveButton = null;
	private JButton mSaveEditButton = null;
	private JButton mDeleteButton = null;

	private JSeparator mJsprtH = null;
	private JSeparator mJsprtV = null;
	
	/**
	 * Supplies the start and end hours that bound the half-hour time list built by setDayTime.
	 */
	private DayConfig mConfig = null;
	/**
	 * Half-hour slots as HourAndMinute pairs of an hour Date and a minute string, plus one closing
	 * entry at the end hour. getTime reads this list to build mTimeVector.
	 */
	private List<HourAndMinute> mHourList = null;
	/**
	 * "HH:mm" labels shared as the item source of both time combo boxes, one per slot in mHourList
	 * except the closing entry. Indexes into it match the combo box indexes.
	 */
	private Vector<String> mTimeVector = null;
	/**
	 * Localized name of the weekday taken from the system clock when getTime runs, not from the
	 * viewed date.
	 */
	private String mDayOfWeek = null;
	private String mWeekOfMonth = null;
	private String mDayOfMonth = null;
	private String mDayOfYear = null;
	/**
	 * The date string last passed to setInitializeState, cut down to a date-only prefix when it
	 * has no parsable time part. It is what both date pickers are set to.
	 */
	private String mViewDate = null;
	/**
	 * An event held only for outside code through its getter and setter; nothing in this class
	 * reads it.
	 */
	private EventViewBean mDeleteEvent = null;
	
	public static boolean isThisForm =false;
	
	/**
	 * Order matters here: util and mHourList must exist before createMainPanel, because
	 * initComponent reads the reminder list from util and the time labels from mHourList.
	 */
	public OperatorView(){
		mConfig = new DayConfig();
		// If the session has no "calUtil" entry, util stays null and the reminder list call made
		// during createMainPanel fails with a NullPointerException.
		util = (CalUtil)Session.getAttribute("calUtil");
		mHourList = new ArrayList<HourAndMinute>();
		// This must run before createMainPanel, whose getTime call turns mHourList into the time
		// combo box items.
		setDayTime();//get all hour
		createTitlePanel();
		createMainPanel();
		setLayout(new BorderLayout());
		add(mTitlePanel, BorderLayout.NORTH);
		add(mMainPanel, BorderLayout.CENTER);
		setVisible(true);
		setBorder(new LineBorder(CalStaticParam.GRAY));
		mMainPanel.setBorder(new LineBorder(CalStaticParam.GRAY));
	}
	
	/**
	 * Creates every label, field, combo box and separator and gives each the shared 12-point plain
	 * font. Sizes and placement are left to createMainPanel.
	 */
	private void initComponent() {
		mGusetLabel = new JLabel(LanguageBundle.getBundle().getString("AddCalendar_Guest"));
		mGusetLabel.setFont(CalStaticParam.PLAINFONT_12);
		mWhatLabel = new JLabel(LanguageBundle.getBundle().getString("AddCalendar_Subject"));
		mWhatLabel.setFont(CalStaticParam.PLAINFONT_12);
		mLocationLabel = new JLabel(LanguageBundle.getBundle().getString("AddCalendar_Location"));
		mLocationLabel.setFont(CalStaticParam.PLAINFONT_12);
		mStartTime = new JLabel(LanguageBundle.getBundle().getString("AddCalendar_StartTime"));
		mStartTime.setFont(CalStaticParam.PLAINFONT_12);
		mEndTime = new JLabel(LanguageBundle.getBundle().getString("AddCalendar_EndTime"));
		mEndTime.setFont(CalStaticParam.PLAINFONT_12);
		mAllDay = new JLabel(LanguageBundle.getBundle().getString("AddCalendar_AllDay"));
		mAllDay.setFont(CalStaticParam.PLAINFONT_12);
		mRemind = new JLabel(LanguageBundle.getBundle().getString("AddCalendar_Remind"));
		mRemind.setFont(CalStaticParam.PLAINFONT_12);
		mRepetition = new JLabel(LanguageBundle.getBundle().getString("AddCalendar_Repetition"));
		mRepetition.setFont(CalStaticParam.PLAINFONT_12);
		// Starts empty and hidden; setOccurenceEvent shows it in place of the scheduling controls.
		mRepetitionEventLabel = new JLabel();
		mRepetitionEventLabel.setFont(CalStaticParam.PLAINFONT_12);
		mRepetitionEventLabel.setVisible(false);
		// Must come before the two time combo boxes are created, since both take mTimeVector as
		// their items.
		getTime();
		mGusetJtf = new AntiAliasedTextField();
		mGusetJtf.setFont(CalStaticParam.PLAINFONT_12);
		mGusetJtf.setBorder(new LineBorder(CalStaticParam.GRAY));
		mWhatJtf = new AntiAliasedTextField();
		mWhatJtf.setFont(CalStaticParam.PLAINFONT_12);
		mWhatJtf.setBorder(new LineBorder(CalStaticParam.GRAY));
		mLocationComb = new AntiAliasedTextField();
		mLocationComb.setFont(CalStaticParam.PLAINFONT_12);
		mLocationComb.setBorder(new LineBorder(CalStaticParam.GRAY));
		// Created before mRepetitionComb because getRepetitionComboBox reads this picker's
		// selected date.
		mStartDateComb = new DateChooseComboBox();
		mStartDateComb.setFont(CalStaticParam.PLAINFONT_12);
		mStartDateComb.setEditable(false);
		mStartDateComb.setBorder(new LineBorder(CalStaticParam.GRAY));
		mStartTimeComb = new AntiAliasedComboBox(mTimeVector);
		mStartTimeComb.setFont(CalStaticParam.PLAINFONT_12);
		mStartTimeComb.setBorder(new LineBorder(CalStaticParam.GRAY));
		mEndDateComb = new DateChooseComboBox();
		mEndDateComb.setFont(CalStaticParam.PLAINFONT_12);
		mEndDateComb.setEditable(false);
		mEndDateComb.setBorder(new LineBorder(CalStaticParam.GRAY));
		mEndTimeComb = new AntiAliasedComboBox(mTimeVector);
		mEndTimeComb.setFont(CalStaticParam.PLAINFONT_12);
		mEndTimeComb.setBorder(new LineBorder(CalStaticParam.GRAY));
		// Holds ReminderBean objects. The vector is copied into an array, so later changes to
		// util's list do not reach this combo box.
		mRemindComb = new AntiAliasedComboBox(getReminderComboBox().toArray());
		mRemindComb.setFont(CalStaticParam.PLAINFONT_12);
		mRemindComb.setBorder(new LineBorder(CalStaticParam.GRAY));
		// Holds RepetitionBean objects built once from the start date selected at this moment.
		// setInitializeState does not rebuild them.
		mRepetitionComb = new AntiAliasedComboBox(getRepetitionComboBox().toArray());
		mRepetitionComb.setFont(CalStaticParam.PLAINFONT_12);
		mRepetitionComb.setBorder(new LineBorder(CalStaticParam.GRAY));
		mAllDayCB = new JCheckBox();
		mAllDayCB.setFont(CalStaticParam.PLAINFONT_12);
		mAllDayCB.setBorder(new LineBorder(CalStaticParam.GRAY));
		mContentArea = new AntiAliasedTextArea();
		mContentArea.setFont(CalStaticParam.PLAINFONT_12);
		mJsprtH = new JSeparator();
		mJsprtH.setOrientation(SwingConstants.HORIZONTAL);
		mJsprtV = new JSeparator();
		mJsprtV.setOrientation(SwingConstants.VERTICAL);
		
	}
	
	/**
	 * Builds the form, sets default selections, fixes preferred sizes, then adds everything to a
	 * left-aligned FlowLayout in reading order.
	 */
	private void createMainPanel(){
		initComponent();
		// The default reminder is entry 2, or entry 3 when the device firmware version string
		// starts with "4.". setInitializeState repeats this same choice, so the two places must
		// stay in step.
		mRemindComb.setSelectedIndex(2);
        String androidVersion = SystemInfo.getFirmwareVersion();
        if(androidVersion.startsWith("4.")){
        	mRemindComb.setSelectedIndex(3);
        }
		// Default start and end are the consecutive slots 16 and 17 (08:00 and 08:30 when the list
		// starts at midnight). JComboBox throws when an index is out of range, so the configured
		// day span must give at least 18 half-hour slots, that is nine hours.
		mStartTimeComb.setSelectedIndex(16);
		mEndTimeComb.setSelectedIndex(17);
		mMainPanel = new JPanel();
		mMainPanel.setOpaque(true);
		mMainPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		mMainPanel.setBackground(CalStaticParam.OUTLOOKBLUE);
		// With 80-pixel labels and 580-pixel fields, each label and field pair roughly fills one
		// row, so the flow wraps after it.
		mGusetLabel.setPreferredSize(new Dimension(80,25));
		mWhatLabel.setPreferredSize(new Dimension(80,25));
		mLocationLabel.setPreferredSize(new Dimension(80,25));
		mStartTime.setPreferredSize(new Dimension(80,25));
		mAllDay.setPreferredSize(new Dimension(120,25));		
		mEndTime.setPreferredSize(new Dimension(80,25));
		mRemind.setPreferredSize(new Dimension(80,25));
		mRepetition.setPreferredSize(new Dimension(65,25));
		
		mGusetJtf.setPreferredSize(new Dimension(580,25));
		mWhatJtf.setPreferredSize(new Dimension(580,25));
		mLocationComb.setPreferredSize(new Dimension(580,25));
		mLocationComb.setEditable(true);
		// Its preferred width spans the form so the separator takes its own row between the text
		// fields and the scheduling controls.
		mJsprtH.setPreferredSize(new Dimension(690,10));
		mStartDateComb.setPreferredSize(new Dimension(200,25));
		mStartTimeComb.setPreferredSize(new Dimension(170,25));
		mAllDayCB.setBackground(CalStaticParam.OUTLOOKBLUE);
		mEndDateComb.setPreferredSize(new Dimension(200,25));
		mEndTimeComb.setPreferredSize(new Dimension(170,25));
		mRemindComb.setPreferredSize(new Dimension(120,25));
		mRepetitionComb.setPreferredSize(new Dimension(170,25));
		
		// Line wrapping together with the scroll policy below means text never scrolls sideways;
		// only the vertical bar appears as needed.
		mContentArea.setLineWrap(true);		
		mScrollPane = new JScrollPane(mContentArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		mScrollPane.setPreferredSize(new Dimension(685,280));
		// Each scroll arrow or wheel step moves 10 pixels instead of the default single pixel.
		mScrollPane.getVerticalScrollBar().setUnitIncrement(10);
		mScrollPane.setBorder(new LineBorder(CalStaticParam.GRAY));
		
		mMainPanel.add(mGusetLabel);
		mMainPanel.add(mGusetJtf);
		mMainPanel.add(mWhatLabel);
		mMainPanel.add(mWhatJtf);
		mMainPanel.add(mLocationLabel);
		mMainPanel.add(mLocationComb);
		mMainPanel.add(mJsprtH);
		mMainPanel.add(mRepetitionEventLabel);
		mMainPanel.add(mStartTime);
		mMainPanel.add(mStartDateComb);
		mMainPanel.add(mStartTimeComb);
		mMainPanel.add(mAllDayCB);
		mMainPanel.add(mAllDay);
		// A 3000-pixel strut is wider than any row, so FlowLayout puts it on its own row and the
		// end-time controls start a fresh line. The same trick is used after the end-time
		// controls.
		mMainPanel.add(Box.createHorizontalStrut(3000));
		mMainPanel.add(mEndTime);
		mMainPanel.add(mEndDateComb);
		mMainPanel.add(mEndTimeComb);
		mMainPanel.add(Box.createHorizontalStrut(3000));
		mMainPanel.add(mRemind);
		mMainPanel.add(mRemindComb);
		// Only a 6-pixel gap here, so the repetition label and combo box stay on the reminder's
		// row.
		mMainPanel.add(Box.createHorizontalStrut(6));
		mMainPanel.add(mRepetition);
		mMainPanel.add(mRepetitionComb);
		// The notes area comes last and takes the remaining height. setOccurenceEvent later
		// resizes it.
		mMainPanel.add(mScrollPane);
		
	}
	
	/**
	 * Builds the title bar with the back, save, save-edit and delete buttons.
	 * The save-edit and delete buttons start hidden.
	 */
	private void createTitlePanel() {
		// Each button gets four image states: N normal, P pressed, D disabled and H rollover, as
		// the setters below show. A missing resource gives getResource a null URL, and building
		// the ImageIcon then fails, so the panel cannot be constructed.
		Icon backIconN = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_BackBtnN.png"));
		Icon backIconP = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_BackBtnP.png"));
		Icon backIconD = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_BackBtnD.png"));
		Icon backIconH = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_BackBtnH.png"));
		mBackButton = new JButton();
		mBackButton.setBackground(new Color(255, 255, 255));
		mBackButton.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		mBackButton.setIcon(backIconN);
		mBackButton.setToolTipText(LanguageBundle.getBundle().getString("AddCalendar_Back"));
		// No border, no filled content area and no focus painting, so only the icon shows against
		// the wallpaper.
		mBackButton.setBorder(null);
		mBackButton.setBorderPainted(false);
		mBackButton.setContentAreaFilled(false);
		mBackButton.setDisabledIcon(backIconD);
		mBackButton.setFocusPainted(false);
		mBackButton.setFocusable(false);
		mBackButton.setPressedIcon(backIconP);
		mBackButton.setRolloverIcon(backIconH);
		
		
		Icon saveIconN = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_SaveBtnN.png"));
		Icon saveIconP = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_SaveBtnP.png"));
		Icon saveIconD = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_SaveBtnD.png"));
		Icon saveIconH = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_SaveBtnH.png"));
		mSaveButton = new JButton();
		mSaveButton.setBackground(new Color(255, 255, 255));
		mSaveButton.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		mSaveButton.setIcon(saveIconN);
		mSaveButton.setToolTipText(LanguageBundle.getBundle().getString("AddCalendar_Save"));
		mSaveButton.setBorder(null);
		mSaveButton.setBorderPainted(false);
		mSaveButton.setContentAreaFilled(false);
		mSaveButton.setDisabledIcon(saveIconD);
		mSaveButton.setFocusPainted(false);
		mSaveButton.setFocusable(false);
		mSaveButton.setPressedIcon(saveIconP);
		mSaveButton.setRolloverIcon(saveIconH);
		
		// Uses the same icons and tooltip as the save button, so users can tell the two apart only
		// by which one is visible.
		mSaveEditButton = new JButton();
		mSaveEditButton.setBackground(new Color(255, 255, 255));
		mSaveEditButton.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		mSaveEditButton.setIcon(saveIconN);
		mSaveEditButton.setToolTipText(LanguageBundle.getBundle().getString("AddCalendar_Save"));
		mSaveEditButton.setBorder(null);
		mSaveEditButton.setBorderPainted(false);
		mSaveEditButton.setContentAreaFilled(false);
		mSaveEditButton.setDisabledIcon(saveIconD);
		mSaveEditButton.setFocusPainted(false);
		mSaveEditButton.setFocusable(false);
		mSaveEditButton.setPressedIcon(saveIconP);
		mSaveEditButton.setRolloverIcon(saveIconH);
		
		Icon delIconN = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_DelBtnN.png"));
		Icon delIconP = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_DelBtnP.png"));
		Icon delIconD = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_DelBtnD.png"));
		Icon delIconH = new ImageIcon(getClass().getResource("/Resource/Calendar/Calendar_DelBtnH.png"));
		mDeleteButton = new JButton();
		mDeleteButton.setBackground(new Color(255, 255, 255));
		mDeleteButton.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12));
		mDeleteButton.setIcon(delIconN);
		mDeleteButton.setToolTipText(LanguageBundle.getBundle().getString("AddCalendar_Delete"));
		mDeleteButton.setBorder(null);
		mDeleteButton.setBorderPainted(false);
		mDeleteButton.setContentAreaFilled(false);
		mDeleteButton.setDisabledIcon(delIconD);
		mDeleteButton.setFocusPainted(false);
		mDeleteButton.setFocusable(false);
		mDeleteButton.setPressedIcon(delIconP);
		mDeleteButton.setRolloverIcon(delIconH);
		
		// Only back and save show at first; outside code decides when to reveal save-edit and
		// delete.
		mSaveEditButton.setVisible(false);
		mDeleteButton.setVisible(false);

		mTitlePanel = new WallpaperPanel();
		mTitlePanel.setWallpaper(new ImageIcon(
				getClass().getResource("/Resource/Common/MenuBg.png")));
		// The 40-pixel height with a zero vertical gap keeps the icon buttons flush with the top
		// of the wallpaper.
		mTitlePanel.setPreferredSize(new Dimension(700, 40));
		mTitleLayout = new FlowLayout(FlowLayout.LEFT);
		mTitleLayout.setVgap(0);
		mTitlePanel.setLayout(mTitleLayout);	
		mTitlePanel.add(mBackButton);
		mTitlePanel.add(mSaveButton);
		mTitlePanel.add(mSaveEditButton);
		mTitlePanel.add(mDeleteButton);
		
		if(backIconN != null){
			backIconN = null;
		}
		if(backIconP != null){
			backIconP = null;
		}
		if(backIconD != null){
			backIconD = null;
		}
		if(backIconH != null){
			backIconH = null;
		}
		if(saveIconN != null){
			saveIconN = null;
		}
		if(saveIconP != null){
			saveIconP = null;
		}
		if(saveIconD != null){
			saveIconD = null;
		}
		if(saveIconH != null){
			saveIconH = null;
		}
		if(delIconN != null){
			delIconN = null;
		}
		if(delIconP != null){
			delIconP = null;
		}
		if(delIconD != null){
			delIconD = null;
		}
		if(delIconH != null){
			delIconH = null;
		}
	}

	/**
	 * Delegates to util; the returned ReminderBean vector fills the reminder combo box in
	 * initComponent.
	 */
	public Vector<ReminderBean> getReminderComboBox() {
		return util.reminderList();//get a reminderBean's Vector list
	}

	/**
	 * Repetition choices for the currently selected start date.
	 */
	public Vector<RepetitionBean> getRepetitionComboBox() {
		// Passes the picker's selected item as a string, so mStartDateComb must already exist and
		// have a selection when this runs.
		return util.repetitionList(mStartDateComb.getSelectedItem().toString());
	}
	
	
	/**
	 * Fills mHourList with two entries per hour from the configured start hour up to but excluding
	 * the end hour, then one closing entry. For example, a span of 08 to 10 gives 08:0, 08:30,
	 * 09:0, 09:30 and a closing 10:00.
	 */
	private void setDayTime() {
		try {
			int timeSlots = 2;
			Date startDate = new Date();
			// Both bounds are rounded hours on today's date, so every slot Date sits on the hour
			// and the minute string carries the half-hour offset.
			DateInterval interval = new DateInterval(DateUtil.round2Hour(startDate, mConfig.getStartTime()), DateUtil
					.round2Hour(startDate, mConfig.getEndTime()));
			long start = interval.getStartDate().getTime();
			// one entry per half hour between the configured start and end hours
			while (start < interval.getEndDate().getTime()) {
				Date current = new Date(start);
				for (int i = 0; i < timeSlots; i++) {
					// 60 / 2 * i yields "0" for i = 0 and "30" for i = 1. The first is "0", not
					// "00", which is fine because getTime parses it as a number.
					mHourList.add(new HourAndMinute(current, "" + 60 / timeSlots * i));
				}
				
				// Advances by exactly one hour in milliseconds, so the loop runs once per whole
				// hour in the interval.
				start += 1000 * 60 * 60;
				
				if(current != null){
					current = null;
				}
			}
	
			// The closing entry at the end hour; getTime skips it, so it never becomes a combo box
			// choice.
			mHourList.add(new HourAndMinute(new Date(start), "00"));
			
			if(startDate != null){
				startDate = null;
			}
			if(interval != null){
				interval = null;
			}
		} catch (Exception ex) {
			MyLogger.log(Level.SEVERE, "[OperatorView:setDayTime] Set the day time error");
		}
	}

	/**
	 * Converts each slot into a label by adding its minutes to its hour Date and formatting as
	 * "HH:mm". It also records the current weekday name.
	 */
	private void getTime() {
		mTimeVector = new Vector<String>();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		// Stops one short of the end, which drops the closing entry that setDayTime appended.
		for (int i = 0; i < mHourList.size() - 1; i++) {
			HourAndMinute time = mHourList.get(i);
			Date timeDate = (Date) time.valueAt(0);
			int minutes = Integer.parseInt((String) time.valueAt(1));
			// For example, an 08:00 Date with minutes "30" becomes 08:00 plus 30 × 60 × 1000 ms
			// and formats as "08:30". The 60L keeps the product in long arithmetic.
			mTimeVector.add(sdf.format(new Date(timeDate.getTime() + minutes * 60L * 1000L)));
			if(time != null){
				time = null;
			}
			if(timeDate != null){
				timeDate = null;
			}
		}
	
		Calendar cal = Calendar.getInstance();
		// Uses the system clock, so mDayOfWeek names today's weekday whatever date the form later
		// shows.
		int dayInt = cal.get(Calendar.DAY_OF_WEEK);
		if (dayInt == Calendar.SUNDAY) {
			mDayOfWeek = LanguageBundle.getBundle().getString("DaysWidget_Sun");
		} else if (dayInt == Calendar.MONDAY) {
			mDayOfWeek = LanguageBundle.getBundle().getString("DaysWidget_Mon");
		} else if (dayInt == Calendar.TUESDAY) {
			mDayOfWeek = LanguageBundle.getBundle().getString("DaysWidget_Tue");
		} else if (dayInt == Calendar.WEDNESDAY) {
			mDayOfWeek = LanguageBundle.getBundle().getString("DaysWidget_Wed");
		} else if (dayInt == Calendar.THURSDAY) {
			mDayOfWeek = LanguageBundle.getBundle().getString("DaysWidget_Thu");
		} else if (dayInt == Calendar.FRIDAY) {
			mDayOfWeek = LanguageBundle.getBundle().getString("DaysWidget_Fri");
		} else if (dayInt == Calendar.SATURDAY) {
			mDayOfWeek = LanguageBundle.getBundle().getString("DaysWidget_Sat");
		} 
		
		if(sdf != null){
			sdf = null;
		}
		if(cal != null){
			cal = null;
		}
	}
	/**
	 * Resets the form to its default state for the given date.
	 * @param dateStr the date being viewed, with or without a time part
	 */
	public void setInitializeState(String dateStr) {
		try {			
			mViewDate = dateStr;			
			mGusetJtf.setText("");
			mWhatJtf.setText("");
			mWhatJtf.requestFocus();
			mLocationComb.setText("");
			mContentArea.setText("");
			
			if (mStartDateComb == null) {
				System.out.println("I'am null obj");
			}
			
			// Select the time slot matching the given time; if the date has no
			// time part, fall back to the default slots.
			Calendar calendar = Calendar.getInstance();
			try{
				// A string with a "yyyy-MM-dd HH:mm" prefix parses here. A date-only string throws
				// and lands in the fallback below, as does null.
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(mViewDate));
				String hours = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
				String minutes = String.valueOf(calendar.get(Calendar.MINUTE));
				// Zero-pads both parts so they match the "HH:mm" labels. For example, 9 hours and
				// 5 minutes become "09:05".
				if(hours.length()==1){
					hours = "0"+hours;
				}
				if(minutes.length()==1){
					minutes = "0"+minutes;
				}
				String hoursStr = hours+":"+minutes;
				int index = 0;
				int j = mTimeVector.size();
				// Linear search for an exact label match. A time off the half-hour grid, such as
				// "09:05", finds nothing and leaves index at 0, the first slot.
				for(int i =0; i < j ;i ++){
					if(mTimeVector.get(i).equals(hoursStr)){
						index = i;
						break;
					}
				}
				mStartTimeComb.setSelectedIndex(index);
				// The end slot is the next one, or the same slot when the matched slot is the last.
				mEndTimeComb.setSelectedIndex(Math.min(index+1, j-1));
			}catch(Exception e){
				// No usable time part, so the fixed default slots 16 and 17 are chosen, the same
				// as in createMainPanel.
				mStartTimeComb.setSelectedIndex(16);
				mEndTimeComb.setSelectedIndex(17);
				// Keeps only a 7-character prefix, or a 10-character prefix for 29-character
				// input. A string shorter than 7 characters throws here and goes to the outer
				// catch, which skips all the resets below.
				mViewDate = dateStr.substring(0, 7);//month view
				if(dateStr.length() == 29){
					mViewDate = dateStr.substring(0, 10);
				}
			}
			
			// Both pickers get the same string, so start and end begin on the same date.
			mStartDateComb.getDatePopup().setTime(mViewDate);
			
			mStartTimeComb.setEnabled(true);
			mEndDateComb.getDatePopup().setTime(mViewDate);
			mEndTimeComb.setEnabled(true);
			// Unticking all-day goes together with re-enabling both time boxes just above, so the
			// form is back to a timed event.
			mAllDayCB.setSelected(false);
			
        	// Same reminder default as in createMainPanel: index 2, or index 3 for firmware
        	// versions starting with "4.".
        	mRemindComb.setSelectedIndex(2);
            String androidVersion = SystemInfo.getFirmwareVersion();
            if(androidVersion.startsWith("4.")){
            	mRemindComb.setSelectedIndex(3);
            }
			
			// Resets to the first repetition choice. The choices themselves are still the ones
			// built at construction.
			mRepetitionComb.setSelectedIndex(0);
		} catch (Exception e) { //NOSONAR 
			e.printStackTrace();
			MyLogger.log(Level.SEVERE, "[OperatorView:setInitializeState] Initialize panel to default state error");
		}	
	}
	
	/**
	 * Hides the date, time, reminder and repetition controls when the flag is set,
	 * showing the repetition event label instead; shows them again otherwise.
	 */
	public void setOccurenceEvent(boolean flag){
		if (flag) {// flag is true
			// The shown label and the hidden controls take turns, so only one of the two sets is
			// visible at a time.
			mRepetitionEventLabel.setVisible(true);
			mStartTime.setVisible(false);
			mAllDay.setVisible(false);
			mEndTime.setVisible(false);			
			mRemind.setVisible(false);
			mRepetition.setVisible(false);

			mStartDateComb.setVisible(false);
			mStartTimeComb.setVisible(false);
			mAllDayCB.setVisible(false);
			mEndDateComb.setVisible(false);
			
			mEndTimeComb.setVisible(false);

			mJsprtV.setVisible(false);
			mRemindComb.setVisible(false);
			mRepetitionComb.setVisible(false);
			// With the scheduling rows hidden, the notes area grows to 360 pixels high to fill the
			// space.
			mScrollPane.setPreferredSize(new Dimension(687,360));
		}else{// flag is false
			mRepetitionEventLabel.setVisible(false);
			mStartTime.setVisible(true);
			mAllDay.setVisible(true);
			mEndTime.setVisible(true);			
			mRemind.setVisible(true);
			mRepetition.setVisible(true);

			mStartDateComb.setVisible(true);
			mStartTimeComb.setVisible(true);
			mAllDayCB.setVisible(true);
			mEndDateComb.setVisible(true);
			
			mEndTimeComb.setVisible(true);

			mJsprtV.setVisible(true);
			mRemindComb.setVisible(true);
			mRepetitionComb.setVisible(true);
			// Restores a 292-pixel height; the panel was first built with 280.
			mScrollPane.setPreferredSize(new Dimension(687,292));
		}
	}
	
	public JButton getBackButton() {
		return mBackButton;
	}

	/**
	 * Like every setter here, this only replaces the field. The component already added to a panel
	 * stays on screen, and later calls such as setInitializeState act on the new object instead.
	 */
	public void setBackButton(JButton backButton) {
		this.mBackButton = backButton;
	}

	public JTextField getWhatJtf() {
		return mWhatJtf;
	}

	public void setWhatJtf(JTextField whatJtf) {
		this.mWhatJtf = whatJtf;
	}

	public JTextField getLocationComb() {
		return mLocationComb;
	}

	public void setLocationComb(JTextField locationComb) {
		this.mLocationComb = locationComb;
	}

	public DateChooseComboBox getStartDateComb() {
		return mStartDateComb;
	}

	public void setStartDateComb(DateChooseComboBox startDateComb) {
		this.mStartDateComb = startDateComb;
	}

	/**
	 * Items are the "HH:mm" strings from mTimeVector, so the selected index also indexes that
	 * vector.
	 */
	public JComboBox getStartTimeComb() {
		return mStartTimeComb;
	}

	public void setStartTimeComb(JComboBox startTimeComb) {
		this.mStartTimeComb = startTimeComb;
	}

	public DateChooseComboBox getEndDateComb() {
		return mEndDateComb;
	}

	public void setEndDateComb(DateChooseComboBox endDateComb) {
		this.mEndDateComb = endDateComb;
	}

	public JComboBox getEndTimeComb() {
		return mEndTimeComb;
	}

	public void setEndTimeComb(JComboBox endTimeComb) {
		this.mEndTimeComb = endTimeComb;
	}

	/**
	 * Items are ReminderBean objects from util.reminderList, not plain strings.
	 */
	public JComboBox getRemindComb() {
		return mRemindComb;
	}

	public void setRemindComb(JComboBox remindComb) {
		this.mRemindComb = remindComb;
	}

	/**
	 * Items are RepetitionBean objects built from the start date that was selected when the panel
	 * was constructed.
	 */
	public JComboBox getRepetitionComb() {
		return mRepetitionComb;
	}

	public void setRepetitionComb(JComboBox repetitionComb) {
		this.mRepetitionComb = repetitionComb;
	}

	public JCheckBox getAllDayCB() {
		return mAllDayCB;
	}

	public void setAllDayCB(JCheckBox allDayCB) {
		this.mAllDayCB = allDayCB;
	}

	public JTextArea getContentArea() {
		return mContentArea;
	}

	public void setContentArea(JTextArea contentArea) {
		this.mContentArea = contentArea;
	}

	public JButton getSaveButton() {
		return mSaveButton;
	}

	public void setSaveButton(JButton saveButton) {
		this.mSaveButton = saveButton;
	}

	public JPanel getMainPanel() {
		return mMainPanel;
	}

	public void setMainPanel(JPanel mainPanel) {
		this.mMainPanel = mainPanel;
	}

	public WallpaperPanel getTitlePanel() {
		return mTitlePanel;
	}

	public void setTitlePanel(WallpaperPanel titlePanel) {
		this.mTitlePanel = titlePanel;
	}

	public FlowLayout getTitleLayout() {
		return mTitleLayout;
	}

	public void setTitleLayout(FlowLayout titleLayout) {
		this.mTitleLayout = titleLayout;
	}

	public JLabel getStartTime() {
		return mStartTime;
	}

	public void setStartTime(JLabel startTime) {
		this.mStartTime = startTime;
	}

	public JLabel getEndTime() {
		return mEndTime;
	}

	public void setEndTime(JLabel endTime) {
		this.mEndTime = endTime;
	}

	public JLabel getAllDay() {
		return mAllDay;
	}

	public void setAllDay(JLabel allDay) {
		this.mAllDay = allDay;
	}

	public JLabel getRemind() {
		return mRemind;
	}

	public void setRemind(JLabel remind) {
		this.mRemind = remind;
	}

	public JLabel getRepetition() {
		return mRepetition;
	}

	public void setRepetition(JLabel repetition) {
		this.mRepetition = repetition;
	}

	public JSeparator getJsprtH() {
		return mJsprtH;
	}

	public void setJsprtH(JSeparator jsprtH) {
		this.mJsprtH = jsprtH;
	}

	public JSeparator getJsprtV() {
		return mJsprtV;
	}

	public void setJsprtV(JSeparator jsprtV) {
		this.mJsprtV = jsprtV;
	}

	public DayConfig getConfig() {
		return mConfig;
	}

	public void setConfig(DayConfig config) {
		this.mConfig = config;
	}

	/**
	 * The live list, including the closing end-hour entry, so it holds one more entry than
	 * mTimeVector.
	 */
	public List<HourAndMinute> getHourList() {
		return mHourList;
	}

	public void setHourList(List<HourAndMinute> hourList) {
		this.mHourList = hourList;
	}

	/**
	 * Replacing this vector does not change the time combo boxes, which were built from the
	 * original one.
	 */
	public Vector<String> getTimeVector() {
		return mTimeVector;
	}

	public void setTimeVector(Vector<String> timeVector) {
		this.mTimeVector = timeVector;
	}

	/**
	 * Names the weekday at construction time, in the bundle's language.
	 */
	public String getDayOfWeek() {
		return mDayOfWeek;
	}

	public void setDayOfWeek(String dayOfWeek) {
		this.mDayOfWeek = dayOfWeek;
	}

	/**
	 * Not assigned inside this class, so it stays null unless a caller sets it.
	 */
	public String getWeekOfMonth() {
		return mWeekOfMonth;
	}

	public void setWeekOfMonth(String weekOfMonth) {
		this.mWeekOfMonth = weekOfMonth;
	}

	public String getDayOfMonth() {
		return mDayOfMonth;
	}

	public void setDayOfMonth(String dayOfMonth) {
		this.mDayOfMonth = dayOfMonth;
	}

	public String getDayOfYear() {
		return mDayOfYear;
	}

	public void setDayOfYear(String dayOfYear) {
		this.mDayOfYear = dayOfYear;
	}

	/**
	 * Either the full string given to setInitializeState or its shortened date-only prefix.
	 */
	public String getViewDate() {
		return mViewDate;
	}

	public void setViewDate(String viewDate) {
		this.mViewDate = viewDate;
	}

	public JButton getDeleteButton() {
		return mDeleteButton;
	}

	public void setDeleteButton(JButton deleteButton) {
		this.mDeleteButton = deleteButton;
	}

	/**
	 * Returns whatever event the last setDeleteEvent call stored, or null if it was never called.
	 */
	public EventViewBean getDeleteEvent() {
		return mDeleteEvent;
	}

	public void setDeleteEvent(EventViewBean deleteEvent) {
		this.mDeleteEvent = deleteEvent;
	}

	/**
	 * Hidden until outside code makes it visible; it starts from the same icons as the save
	 * button.
	 */
	public JButton getSaveEditButton() {
		return mSaveEditButton;
	}

	public void setSaveEditButton(JButton saveEditButton) {
		this.mSaveEditButton = saveEditButton;
	}

	public JTextField getGusetJtf() {
		return mGusetJtf;
	}

	public void setGusetJtf(JTextField gusetJtf) {
		this.mGusetJtf = gusetJtf;
	}

	/**
	 * Starts empty; outside code fills its text before setOccurenceEvent(true) shows it.
	 */
	public JLabel getRepetitionEventLabel() {
		return mRepetitionEventLabel;
	}

	public void setRepetitionEventLabel(JLabel repetitionEventLabel) {
		this.mRepetitionEventLabel = repetitionEventLabel;
	}

	/**
	 * Its preferred size changes with each setOccurenceEvent call, so callers reading the size get
	 * the last mode's value.
	 */
	public JScrollPane getScrollPane() {
		return mScrollPane;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.mScrollPane = scrollPane;
	}
	
	
	
}

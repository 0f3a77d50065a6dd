/*
 * Shows a one-month calendar grid with a month picker, and lets the user move between months and
 * pick a day. A single Calendar, mCal, holds the shown year, month and chosen day. paintDayPanel
 * fills a 6×7 button grid from it, dayColorUpdate and the setDate/flushToday paths turn one cell
 * orange, and the arrow buttons and combo box move its month. Many steps leave mCal at the 1st of
 * the month, so the chosen day is restored afterwards where needed. Day clicks switch the
 * Session's calendar panel to its day view and notify date listeners, while month changes reach
 * listeners and the time label through updateTimeSchedule, which acts only once a TimeShowPanel is
 * set.
 */
package com.mediatek.apst.host.calendar.widget;

import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.listeners.DateListener;
import com.mediatek.apst.host.calendar.util.CalStaticParam;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.views.ACalendarViewPanel;
import com.mediatek.apst.host.calendar.views.CalendarPanel;
import com.mediatek.apst.host.calendar.views.TimeShowPanel;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.log.MyLogger;
import com.mediatek.apst.host.util.ui.AntiAliasedButton;
import com.mediatek.apst.host.util.ui.AntiAliasedComboBox;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class CalendarDateWidget extends AntiAliasedPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Six rows of seven Sunday-first columns; a cell's index row*7+col is its action command. 42
	 * cells fit any month, since the widest case, a 31-day month starting on Saturday, needs 6 +
	 * 31 = 37.
	 */
	private AntiAliasedButton[][] mDaysButton = null;
	/**
	 * Shown month and chosen day, shared by every method and listener below; several of them set
	 * its day to 1 as a side effect.
	 */
	private Calendar mCal = null;

	/** The strDate. */
	private String mStrDate = null;

	private AntiAliasedComboBox mComboBox = null;
	/**
	 * The combo box's original renderer, kept so comboBoxListCell can delegate to it after the
	 * renderer is replaced.
	 */
	private ListCellRenderer mCellRenderer = null;

	/** The mCurrentYear. */
	public int mCurrentYear;

	/** The mCurrentMonth. */
	public int mCurrentMonth;

	/**
	 * Sunday-first order matches Calendar.DAY_OF_WEEK, where Sunday is 1; the grid index formulas
	 * depend on this order.
	 */
	private String[] mColName = { LanguageBundle.getBundle().getString("DaysWidget_Sun"),
			LanguageBundle.getBundle().getString("DaysWidget_Mon"),
			LanguageBundle.getBundle().getString("DaysWidget_Tue"),
			LanguageBundle.getBundle().getString("DaysWidget_Wed"),
			LanguageBundle.getBundle().getString("DaysWidget_Thu"),
			LanguageBundle.getBundle().getString("DaysWidget_Fri"),
			LanguageBundle.getBundle().getString("DaysWidget_Sat") };

	/**
	 * Notified by updateTimeSchedule; setDateListener swaps in the caller's vector.
	 */
	private Vector<DateListener> mDateListeners = null;
	
	/**
	 * While this is null, updateTimeSchedule does nothing, so month changes reach neither the
	 * listeners nor the label.
	 */
	private TimeShowPanel mTimePanel = null;
	
	/**
	 * Passed to CalUtil so the time label is formatted for the shown view.
	 */
	private ACalendarViewPanel mCurrentView = null;
	
	private static final Font widghtFont = CalStaticParam.DATE_WIDGET;

	/** Constructor. */
	public CalendarDateWidget(  ) {
		
		mDaysButton = new AntiAliasedButton[6][7];
		// mStrDate is still null here, so getDate cannot parse it and its catch supplies the
		// current time.
		mCal = this.getCalendar();
		

		mDateListeners = new Vector<DateListener>();

		this.setLayout(new BorderLayout());
		this.setBackground(CalStaticParam.GRAY);
		mStrDate = getDefaultDateFormat().format(getNowDate());

		mCurrentYear = mCal.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added: MONTH 0 (January) gives 1.
		mCurrentMonth = mCal.get(Calendar.MONTH) + 1;

		JPanel topYearAndMonth = createYearAndMonthPanal();
		 add(topYearAndMonth, BorderLayout.NORTH);

		JPanel centerWeekAndDay = createWeekAndDayPanal();
		 add(centerWeekAndDay, BorderLayout.CENTER);

		// The buttons must exist before this. flushWeekAndDay paints the grid and highlights the
		// 1st, then flushToday moves the highlight to today's day-of-month and puts that day back
		// into mCal.
		flushWeekAndDay();
		flushToday();
		
		if(topYearAndMonth != null)
			topYearAndMonth=null;
		if(centerWeekAndDay != null)
			centerWeekAndDay=null;
		
	}

	private JPanel createYearAndMonthPanal() {
		JPanel contorlPanel = new JPanel();
		JPanel result = new JPanel();

		FlowLayout contorlLayout = new FlowLayout();
		FlowLayout flayout = new FlowLayout();
		contorlPanel.setLayout(contorlLayout);
		contorlPanel.setBackground(CalStaticParam.WHITE);

		result.setLayout(flayout);
		result.setBackground(CalStaticParam.WHITE);

		// This UIManager default is global. It is set before the combo box is built so its UI
		// picks it up, and it also applies to combo boxes created later.
		UIManager.put("ComboBox.squareButton", Boolean.FALSE);
		mComboBox = new AntiAliasedComboBox(this.countComboBoxDate());
		mComboBox.setFont(widghtFont);

		// Saved before setRenderer replaces it, for comboBoxListCell to wrap.
		mCellRenderer = mComboBox.getRenderer();
		mComboBox.setRenderer(new comboBoxListCell());
		mComboBox.setUI(new comBoxUI());
		// countComboBoxDate returns seven entries, so index 7 / 2 = 3 is the shown month in the
		// middle.
		mComboBox.setSelectedIndex(mComboBox.getItemCount() / 2);
				
		mComboBox.setOpaque(true);
		mComboBox.setBackground(CalStaticParam.LIGTHGRAY);
		mComboBox.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));

		mComboBox.setFocusable(false);
		mComboBox.setPreferredSize(new Dimension(130, 16));
		mComboBox.addActionListener(new comboBoxSelectedListener());

		CalendarArrowButton leftButton = new CalendarArrowButton(SwingConstants.WEST);
		leftButton.setBackground(CalStaticParam.LIGTHGRAY);
		leftButton.addActionListener(new leftTitleButtonListener());

		CalendarArrowButton rightButton = new CalendarArrowButton(SwingConstants.EAST);
		rightButton.setBackground(CalStaticParam.LIGTHGRAY);
		rightButton.addActionListener(new rightTitleButtonListener());

		flayout.setHgap(0);

		result.add(leftButton);
		result.add(mComboBox);
		result.add(rightButton);

		contorlPanel.add(result);
		
		if( result != null)
			result = null;
		if(contorlLayout != null)
			contorlLayout = null;
		if(flayout != null)
			flayout = null;
		if(leftButton != null)
			leftButton = null;
		if (rightButton != null)
			rightButton = null;
		
		return contorlPanel;
	}

	/**
	 * Moves the shown month forward ("sum") or back ("sub") and rebuilds the
	 * combo box around it.
	 */
	public void updateComboBoxCalendar(String countType) {

		// Clears the old highlight and, as a side effect, sets mCal's day to 1, so the month step
		// below cannot spill over; for example, 31 January plus one month stays in February.
		this.dayColorUpdate(true);

		// Any other string leaves the month as it is but still repaints and rebuilds the list. The
		// lenient Calendar normalises the step: December + 1 becomes January of the next year, and
		// January - 1 becomes December of the previous year.
		if (countType.equals("sum")) {
			mCal.set(Calendar.MONTH, mCal.get(Calendar.MONTH) + 1);
			mCurrentMonth = mCal.get(Calendar.MONTH) + 1;

		} else if (countType.equals("sub")) {
			mCal.set(Calendar.MONTH, mCal.get(Calendar.MONTH) - 1);
			mCurrentMonth = mCal.get(Calendar.MONTH) + 1;
		}

		// Repaints the day numbers and highlights the 1st, since mCal's day is now 1.
		this.flushWeekAndDay();

		mComboBox.removeAllItems();
		// Rebuilt from the new month so that month stays centred at index 3.
		mComboBox.setModel(new DefaultComboBoxModel<String>(this.countComboBoxDate()));
		mComboBox.setSelectedIndex(mComboBox.getItemCount() / 2);
	}

	/**
	 * Returns seven labels in the bundle's date pattern: three months back, the shown month, then
	 * three ahead. For April that gives January through July. The first loop counts down from 2 so
	 * the oldest month comes first.
	 */
	public Vector<String> countComboBoxDate() {

		Vector<String> dateVector = new Vector<String>();

		for (int i = 2; i >= 0; i--) {
			dateVector.add(getPreviousMonth(i + 1));
		}

		dateVector.add(getDefaultDateFormat().format(this.mCal.getTime()));

		for (int i = 0; i < 3; i++) {
			dateVector.add(getNextMonth(i + 1));
		}

		return dateVector;
	}

	public String getPreviousMonth(int i) {
		String str = "";

		Calendar lastDate = Calendar.getInstance();
		// The day is set to 1 so that copying in mCal's month cannot roll over, for example when
		// today is the 31st and mCal shows February.
		lastDate.set(Calendar.DATE, 1);

		lastDate.set(Calendar.YEAR, mCal.get(Calendar.YEAR));
		lastDate.set(Calendar.MONTH, mCal.get(Calendar.MONTH));
		// add carries into the year when needed; January minus 1 gives December of the previous
		// year.
		lastDate.add(Calendar.MONTH, -i);

		str = getDefaultDateFormat().format(lastDate.getTime());
		
		if (lastDate != null)
			lastDate = null;

		return str;
	}

	/**
	 * Mirrors getPreviousMonth but moves forward i months; December plus 1 gives January of the
	 * next year.
	 */
	public String getNextMonth(int i) {
		String str = "";

		Calendar nextDate = Calendar.getInstance();
		nextDate.set(Calendar.DATE, 1);

		nextDate.set(Calendar.YEAR, mCal.get(Calendar.YEAR));
		nextDate.set(Calendar.MONTH, mCal.get(Calendar.MONTH));
		nextDate.add(Calendar.MONTH, i);

		str = getDefaultDateFormat().format(nextDate.getTime());
		
		if(nextDate != null)
			nextDate = null;

		return str;
	}

	private JPanel createWeekAndDayPanal() {
		JPanel result = new JPanel();

		JPanel weekNumPanel = new JPanel(new GridLayout(1, 7));
		weekNumPanel.setOpaque(false);

		JPanel dayNumPanel = new JPanel(new GridLayout(6, 7));
		dayNumPanel.setOpaque(false);

		result.setLayout(new BorderLayout());
		result.setBackground(Color.white);

		for (int i = 0; i < 7; i++) {
			JLabel cell = new JLabel(mColName[i]);
			cell.setFont(widghtFont);
			cell.setHorizontalAlignment(JLabel.CENTER);
			// Columns 0 and 6 are Sunday and Saturday and get red text, matching the weekend day
			// buttons below.
			if (i == 0 || i == 6) {
				cell.setForeground(CalStaticParam.RED);
			} else {
				cell.setForeground(CalStaticParam.BLACK);
			}
			weekNumPanel.add(cell);
			if(cell != null)
				cell=null;
		}

		// set the day's number
		int actionCommandId = 0;
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				AntiAliasedButton numberButton = new AntiAliasedButton();
				numberButton.setFont(widghtFont);
				numberButton.setUI(new BasicButtonUI());
				numberButton.setBorder(null);

				numberButton.setHorizontalAlignment(SwingConstants.CENTER);

				// The action command is the cell index 0–41, counted row by row.
				numberButton.setActionCommand("" + actionCommandId);

				numberButton.addActionListener(new touchDayListener());
				
				numberButton.setBackground(CalStaticParam.WHITE);
				numberButton.setForeground(CalStaticParam.BLACK);
				if (j == 0 || j == 6) {
					numberButton.setForeground(CalStaticParam.RED);
				} else {
					numberButton.setForeground(CalStaticParam.BLACK);
				}

				mDaysButton[i][j] = numberButton;

				// Each button has both this mouse listener and the action listener above, so a
				// click reaches both.
				numberButton.addMouseListener(new mouseTouchDayListener());

				dayNumPanel.add(numberButton);
				actionCommandId++;
				if(numberButton != null)
					numberButton=null;
			}
		}
		result.add(weekNumPanel, BorderLayout.NORTH);
		result.add(dayNumPanel, BorderLayout.CENTER);
		
		if(weekNumPanel != null)
			weekNumPanel = null;
		if(dayNumPanel != null)
			dayNumPanel =null;
		
		return result;
	}

	/**
	 * mCal's starting value comes from getDate(), that is, from mStrDate or the current time.
	 */
	private Calendar getCalendar() {
		Calendar result = Calendar.getInstance();

		result.setTime(this.getDate());

		return result;
	}

	/**
	 * Maps mCal's day to its cell. With first weekday f (Sunday = 1), day d sits at index d - 2 +
	 * f; for a month starting Wednesday (f = 4), day 15 gives 17, which is row 2, column 3. mCal's
	 * day is left at 1, so a second call in a row targets the 1st's cell. Clearing restores a
	 * white background and, in weekend columns, red text; otherwise the cell turns orange.
	 */
	private void dayColorUpdate(boolean clear) {

		int day = mCal.get(Calendar.DATE);
		mCal.set(Calendar.DATE, 1);
		int actionCommandId = day - 2 + mCal.get(Calendar.DAY_OF_WEEK);

		int i = actionCommandId / 7;
		int j = actionCommandId % 7;
		if (clear) {
			if (j == 0 || j == 6) {
				mDaysButton[i][j].setForeground(CalStaticParam.RED);
				mDaysButton[i][j].setBackground(CalStaticParam.WHITE);
			} else {
				mDaysButton[i][j].setBackground(CalStaticParam.WHITE);
			}

		} else {
			mDaysButton[i][j].setBackground(CalStaticParam.ORANGE);
		}
	}

	private void flushToday() {
		this.dayColorUpdate(true);

		// Today's day-of-month comes from the system clock but is placed in whatever month mCal
		// shows.
		int day = Calendar.getInstance().get(Calendar.DATE);
		mCal.set(Calendar.DATE, 1);

		int actionCommandId = day - 2 + mCal.get(Calendar.DAY_OF_WEEK);

		int i = actionCommandId / 7;
		int j = actionCommandId % 7;
		mDaysButton[i][j].setBackground(CalStaticParam.ORANGE);
		mCal.set(Calendar.DATE, day);

	}

	private void flushWeekAndDay() {
		// paintDayPanel leaves mCal at day 1, so the highlight lands on the 1st.
		this.paintDayPanel();
		this.dayColorUpdate(false);
	}

	/**
	 * Writes day numbers starting at index f - 1 for first weekday f, and gives cells outside the
	 * month empty text, which touchDayListener ignores. For a 30-day month starting Wednesday (f =
	 * 4), dayNo starts at -2: cells 0–2 are blank, cell 3 shows 1 and cell 32 shows 30. mCal's day
	 * is left at 1.
	 */
	public void paintDayPanel() {
		mCal.set(Calendar.DATE, 1);
		int maxDayNo = mCal.getActualMaximum(Calendar.DATE);
		int dayNo = 2 - mCal.get(Calendar.DAY_OF_WEEK);
		for (int i = 0; i < 6; i++)
			for (int j = 0; j < 7; j++) {
				String s = "";
				if (dayNo >= 1 && dayNo <= maxDayNo) {
					s = String.valueOf(dayNo);
				}
				mDaysButton[i][j].setText(s);
				dayNo++;
				if(s != null)
					s=null;
			}

	}

	/**
	 * Sets the date to that specified by the given <code>Calendar</code>
	 * object.
	 * 
	 * @param time
	 *            the new date as a <code>Calendar</code> object
	 */

	public void setDate(Calendar time) {

		// This first clear removes the old highlight using mCal's old day.
		this.dayColorUpdate(true);

		int year = time.get(Calendar.YEAR);
		int month = time.get(Calendar.MONTH);
		int day = time.get(Calendar.DATE);

		mCal.set(Calendar.MONTH, month);
		mCal.set(Calendar.DATE, day);
		mCal.set(Calendar.YEAR, year);
		// Setting the day to 1 makes DAY_OF_WEEK below the month's first weekday.
		mCal.set(Calendar.DATE, 1);

		mComboBox.removeAllItems();
		mComboBox.setModel(new DefaultComboBoxModel<String>(this.countComboBoxDate()));
		mComboBox.setSelectedIndex(mComboBox.getItemCount() / 2);

		// mCal's day is now 1, so this second clear targets the 1st's cell.
		this.dayColorUpdate(true);

		// Same index formula as dayColorUpdate, using the requested day, which is then written
		// back into mCal.
		int actionCommandId = day - 2 + mCal.get(Calendar.DAY_OF_WEEK);

		int i = actionCommandId / 7;
		int j = actionCommandId % 7;
		mDaysButton[i][j].setBackground(CalStaticParam.ORANGE);
		mCal.set(Calendar.DATE, day);

	}

	/**
	 * Sets the date to that represented by the given <code>Date</code> object.
	 * 
	 * @param date
	 *            the new date as a <code>Date</code> object
	 * @category setter method of strDate
	 */
	public void setDate(Date date) {
		// Only the text is stored; the grid, combo box and mCal stay as they are.
		mStrDate = getDefaultDateFormat().format(date);
	}

	/**
	 * Sets the listeners that are notified of changes to the date.
	 * 
	 * @param listeners
	 *            the DateListeners
	 * @category setter method of DateListener
	 */
	public void setDateListener(Vector<DateListener> listeners) {

		// The given vector itself is kept, so the caller's later additions are seen here.
		mDateListeners = listeners;
	}

	/**
	 * Returns the current date as a <code>Date</code> object.
	 * 
	 * @return the current date as a <code>Date</code> object
	 * @category getter method of strDate
	 */
	public Date getDate() {
		Date date = null;

		// Any failure, including an unparsable or missing string, yields the current time.
		try {

			date = getDefaultDateFormat().parse(mStrDate);

		}

		catch (ParseException e) {
			date = getNowDate();
		} catch (Exception pe) {
			date = getNowDate();
		}

		return date;
	}

	/**
	 * Returns the current system date.
	 * 
	 * @return the current system date as a <code>Date</code>
	 */

	private static Date getNowDate() {
		return Calendar.getInstance().getTime();
	}

	private static SimpleDateFormat getDefaultDateFormat() {
		// A fresh formatter is made on every call from the bundle's pattern. Stored and listed
		// dates all go through this pattern, so parsing them back relies on that round trip.
		return new SimpleDateFormat(LanguageBundle.getBundle().getString("FormatType_Widget"));
	}

	private void updateTimeSchedule() {
		
		if(mTimePanel != null )		{
			
				
			// These are this widget's own listeners, given mCal's full date and time.
			Iterator<DateListener> iter = mDateListeners.iterator();
			while(iter.hasNext())
			{
				DateListener listener = iter.next();
				listener.dateChanged(mCal.getTime());
	     		 if(listener != null)
	     			 listener = null;
			}
		
			// Expects a CalUtil stored in Session under "calUtil"; it formats the label text for
			// the current view.
			CalUtil calUtil = (CalUtil)Session.getAttribute("calUtil");
			String  newDate = calUtil.formatCurrentViewTimeString(mCurrentView,mCal.getTime());
			mTimePanel.setTimeLabel(newDate);
			if(newDate != null)
				newDate=null;
		}
	}
	
	public void setTimePanel(TimeShowPanel timePanel) {
		mTimePanel = timePanel;
	}
	
	public void setCurrentView(ACalendarViewPanel currentView) {
		mCurrentView = currentView;
	}
	
	public void checkSaveEvent()
	{
		// Each click handler calls this first, before it changes the date.
		CalUtil calUtil = (CalUtil)Session.getAttribute("calUtil");
		calUtil.checkFocusOutSizeOperatorForm();
	}
	/**
	 * Listens for a TouchDayButton.
	 * 
	 * @category listener of TouchDayButton
	 */
	class touchDayListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			checkSaveEvent();

			JButton source = (JButton) e.getSource();
			// Padding cells outside the month have empty text and do nothing.
			if (source.getText().length() == 0)
				return;
			// Clears the old highlight while mCal still holds the previous day.
			dayColorUpdate(true);

			source.setBackground(CalStaticParam.ORANGE);
			int newDay = Integer.parseInt(source.getText());
			mCal.set(Calendar.DATE, newDay);
			

			// Expects the CalendarPanel stored in Session under "calendarPanel".
			CalendarPanel mCalPanelObj = (CalendarPanel)Session.getAttribute("calendarPanel");
			// Jump to the DAY_VIEW.

			mCalPanelObj.getViewLayout().show(mCalPanelObj.getViewPanel(), "DAY_VIEW");
			
			// Besides showing the card, the title's DAY_VIEW button is clicked so the title
			// buttons match the shown view.
			ButtonGroup group = mCalPanelObj.getTitlePanel().getButtons();
			Enumeration<?> buttons = group.getElements();
			while (buttons.hasMoreElements()) {
				AbstractButton button = (AbstractButton)buttons.nextElement();

				if (button.getActionCommand().equals("DAY_VIEW")) {
					button.doClick();
				}
				if(button != null)
					button = null;
					
			}
			
			// The panel's own listeners, separate from mDateListeners, which updateTimeSchedule
			// notifies afterwards.
			Vector<DateListener> dateListeners = mCalPanelObj.getDateListeners();
			mCalPanelObj.setToCalendarWidget(mCal.getTime());

			// Notify the date listeners.
			
			Iterator<DateListener> iter = dateListeners.iterator();
			while(iter.hasNext())
			{
				DateListener listener = iter.next();
				listener.dateChanged(mCal.getTime());
	     		 if(listener != null)
	     			 listener = null;
			}
			updateTimeSchedule();
			
			if(source != null)
				source=null;
			if(mCalPanelObj != null)
				mCalPanelObj = null;
			if(group != null)
				group = null;
			if(dateListeners != null)
				dateListeners = null;
		}
	}

	class mouseTouchDayListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 1) {
				// Only stores mCal's date as text. touchDayListener has already rebuilt the combo
				// box and highlighted the day; setDate(Calendar) here would send the 1st of the month
				// to the date listeners.
				setDate(mCal.getTime());

			}
		}
	}
			 

	/**
	 * Listens for the click events of the left title CalendarArrowButton.
	 * 
	 * @category listener of left title CalendarArrowButton
	 */
	class leftTitleButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			checkSaveEvent();
			// Steps back one month before listeners and the label are updated with the new month.
			updateComboBoxCalendar("sub");
			updateTimeSchedule();
		}
	}

	/**
	 * Listens for the click events of the right title CalendarArrowButton.
	 * 
	 * @category listener of right title CalendarArrowButton
	 */
	class rightTitleButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			checkSaveEvent();
			// Same as the left button but steps forward one month.
			updateComboBoxCalendar("sum");
			updateTimeSchedule();
		}
	}

	class comboBoxSelectedListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			// Rebuilding with removeAllItems can leave nothing selected, and such events are
			// skipped.
			if (mComboBox.getSelectedItem() != null) {
				// Clears the highlight and leaves mCal's day at 1, which the repaint below relies
				// on.
				dayColorUpdate(true);

				String str = mComboBox.getSelectedItem().toString();

				Date pointDate = null;

				try {
					pointDate = getDefaultDateFormat().parse(mComboBox.getSelectedItem().toString());
				} catch (ParseException exx) {
					  MyLogger.log(Level.SEVERE,"[CalendarDateWidget:comboBoxSelectedListener] Parse date error");
				}

				Calendar temp = Calendar.getInstance();
				temp.setTime(pointDate);

				// Only year and month are copied from the chosen label; mCal's day stays at 1.
				mCal.set(Calendar.YEAR, temp.get(Calendar.YEAR));
				mCal.set(Calendar.MONTH, temp.get(Calendar.MONTH));

				mCurrentMonth = mCal.get(Calendar.MONTH) + 1;

				flushWeekAndDay();

				// str was saved beforehand because rebuilding discards the model. Reselecting it
				// keeps the chosen month selected, now centred in the new list.
				mComboBox.removeAllItems();
				mComboBox.setModel(new DefaultComboBoxModel<String>(countComboBoxDate()));

				mComboBox.setSelectedItem(str);

				updateTimeSchedule();
				
				if(str != null)
					str = null;
				if(pointDate != null)
					pointDate = null;
				if(temp != null)
					temp = null;
			}
		}
	}

	class comboBoxListCell implements ListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// Delegates to the saved renderer and only centres the text; the cast expects that
			// renderer to return a JLabel.
			Component c = mCellRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			JLabel label = ((JLabel) c);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			
			if(label != null)
				label=null;

			return c;
		}
	}

	private class comBoxUI extends BasicComboBoxUI {
		/**
		 * Hides the combo box's own arrow; months are stepped with the two CalendarArrowButtons on
		 * either side.
		 */
		protected JButton createArrowButton() {
			JButton button = new JButton();
			button.setBorder(BorderFactory.createEmptyBorder());
			button.setVisible(false);
			return button;
		}
	}

}

/*
 * Draws the hour ruler at the left of a day grid: one label per hour from the start time up to the
 * end time, each followed by a thin grey separator line. refresh rebuilds both label lists and the
 * panel's children from mStart and mEnd. It runs from the constructor and from setStartEnd.
 * LeftHeaderLayout then places label i and line i using a row height equal to the panel height
 * divided by mHourCount, so the two lists must stay the same length and in step.
 */
package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.util.CalStaticParam;
import com.mediatek.apst.host.calendar.util.CalendarConfig;
import com.mediatek.apst.host.calendar.util.DayTime;
import com.mediatek.apst.host.util.config.ConfigFile;
import com.mediatek.apst.host.util.log.MyLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

/**
 * Row header view showing the hours of the day.
 */
@SuppressWarnings("unused")
public class RowHeaderView {
	private JPanel mPanel = null;
	private List<JLabel> mHours = null;
	private List<JLabel> mHoursLines = null;
	/**
	 * The column width used for labels, lines and the preferred width.
	 */
	private int mWidth = 40;

	/**
	 * Set in refresh from the hour fields rather than from the loop's count, and used both as the
	 * row divisor in layout and for the preferred height.
	 */
	private int mHourCount; // The count of hours (#:00)
	private CalendarConfig mCalConfig = null;
	private DayTime mStart = null;
	private DayTime mEnd = null;
	private SimpleDateFormat mHourFormat = null;
	private int mTimeslots;
	
	public RowHeaderView(CalendarConfig cConfig, DayTime start,DayTime end, int timeslots) throws Exception {
		mHours = new ArrayList<JLabel>();
		mHoursLines = new ArrayList<JLabel>();
		mCalConfig = cConfig;
		mStart = start;
		mEnd = end;
		mTimeslots = timeslots;

		mPanel = new JPanel();
		mPanel.setLayout(new LeftHeaderLayout());
		mPanel.setBackground(CalStaticParam.OUTLOOKBLUE);

		mHourFormat = new SimpleDateFormat("HH:00");
		mHourFormat.setTimeZone(TimeZone.getTimeZone("GTM0"));
		mPanel.setBorder(new MatteBorder(0, 0, 0, 1, CalStaticParam.GRAY));
		
		refresh();
	}

	/**
	 * Refresh itself
	 */
	private void refresh() {
		try {
			// Equal start and end hours count as a full day: 0 to 0 gives 24 rows instead of zero.
			mHourCount = mEnd.getHour() - mStart.getHour();
			
			if (0 == mHourCount) {
				mHourCount = 24;
			}

			mHours.clear();
			mHoursLines.clear();
			mPanel.removeAll();

			// Steps by 3,600,000 ms from the start value while it stays below the end value. With
			// values 8 and 18 hours apart from midnight, that makes ten passes, hours 8 through
			// 17.
			long pos = mStart.getValue();
			while (pos < mEnd.getValue()) {
				Date date = new Date(pos);
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTime(date);
				// Switching to UTC before any get makes the fields read the raw millisecond value
				// as a time of day, so 8 hours reads as hour 8 whatever the local zone is.
				calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

				String hours = "" + calendar.get(GregorianCalendar.HOUR_OF_DAY);
				
				// Single-digit hours get two leading spaces, so "9" becomes "  9" and lines up
				// closer to two-digit hours.
				if(hours.length() == 1){
					hours = "  " + calendar.get(GregorianCalendar.HOUR_OF_DAY);
				}
				
				JLabel hoursLabel = new JLabel(hours);
				hoursLabel.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 15));
				hoursLabel.setVerticalTextPosition(SwingConstants.CENTER);
				
				// For a start on the hour this reads ":00", shown smaller beside the bold hour.
				JLabel minutesLabel = new JLabel(":0" + calendar.get(GregorianCalendar.MINUTE));
				minutesLabel.setFont(new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 11));
				minutesLabel.setVerticalTextPosition(SwingConstants.CENTER);
				
				JLabel timeLabel = new JLabel();
				// The label acts as a container. A left-aligned FlowLayout with a 2-pixel gap puts
				// hour and minutes side by side.
				FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
		        layout.setHgap(2);
		        timeLabel.setLayout(layout);
		        timeLabel.add(hoursLabel);
		        timeLabel.add(minutesLabel);
		        
				mPanel.add(timeLabel);
				mHours.add(timeLabel);
				
				// An empty opaque label painted grey serves as the separator; the layout gives it
				// a height of 1.
				JLabel line = new JLabel();
				line.setBackground(CalStaticParam.GRAY);
				line.setOpaque(true);
				
				mPanel.add(line);
				mHoursLines.add(line);
				
				pos += 1 * 60 * 60 * 1000;
				
				if(date != null){
					date = null;
				}
				
				if(calendar != null){
					calendar = null;
				}
				
				if(hours != null){
					hours = null;
				}
				
				if(hoursLabel != null){
					hoursLabel = null;
				}
				
				if(minutesLabel != null){
					minutesLabel = null;
				}
				
				if(timeLabel != null){
					timeLabel = null;
				}
				
				if(line != null){
					line = null;
				}
			}

			// Runs after the children are replaced. An exception anywhere in the rebuild is logged
			// and leaves the panel as far as it got.
			mPanel.validate();
			mPanel.updateUI();
		} catch (Exception e) {
			MyLogger.log(Level.SEVERE, "[RowHeaderView:refresh] Refresh itself error");
		}
	}

	/**
	 * Set start & end time
	 */
	public void setStartEnd(DayTime start, DayTime end, int timeslots) {
		mStart = start;
		mEnd = end;
		mTimeslots = timeslots;
		refresh();
	}

	public Component getComponent() {
		return mPanel;
	}

	/**
	 * Get prefer height
	 */
	private int getPreferredHeight() {
		// Zero until refresh has run; after that it is mHourCount times DayView.HOUR_PIXEL.
		return mHourCount * DayView.HOUR_PIXEL;
	}

	/**
	 * Ignores constraints and add or remove callbacks, and positions components only from the
	 * mHours and mHoursLines lists.
	 */
	private class LeftHeaderLayout implements LayoutManager2 {
		private double rowHeight = 0.0;

		@Override
		public void addLayoutComponent(Component comp, Object constraints) {
		}

		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public Dimension maximumLayoutSize(Container target) {
			return null;
		}

		@Override
		public float getLayoutAlignmentX(Container target) {
			return 0.0f;
		}

		@Override
		public float getLayoutAlignmentY(Container target) {
			return 0.0f;
		}

		@Override
		public void invalidateLayout(Container target) {
		}

		@Override
		public void layoutContainer(Container parent) {
			try {
				double totHeight = parent.getHeight();
				// For example, a 480-pixel panel with 10 hours gives rows of 48. Label 2 sits at y
				// 101 and is 25 high, and its line sits at y 144, the bottom of that row, inset 4
				// pixels and 33 wide.
				rowHeight = totHeight / mHourCount;

				for (int i = 0; i < mHours.size(); i++) {
					JLabel hourLabel = mHours.get(i);
					int y = (int) (i * rowHeight) + 5;
					hourLabel.setBounds(0, y, mWidth, 25);
					
					JLabel hourLine = mHoursLines.get(i);
					y = (int) ((i + 1) * rowHeight);
					hourLine.setBounds(4, y, mWidth - 7, 1);
					
					if(hourLabel != null){
						hourLabel = null;
					}
					
					if(hourLine != null){
						hourLine = null;
					}
				}
			} catch (Exception e) {
				MyLogger.log(Level.SEVERE, "[LeftHeaderLayout:LeftHeaderLayout] Create layout error");
			}
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			return new Dimension(mWidth, getPreferredHeight());
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			// A fixed 50 by 50 minimum, whatever the hour count.
			return new Dimension(50, 50);
		}
	}

	public CalendarConfig getcConfig() {
		return mCalConfig;
	}

	public void setcConfig(CalendarConfig cConfig) {
		this.mCalConfig = cConfig;
	}

	public int getTimeslots() {
		return mTimeslots;
	}

	public void setTimeslots(int timeslots) {
		this.mTimeslots = timeslots;
	}
}

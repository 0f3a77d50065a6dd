package com.mediatek.apst.host.calendar.widget;

import com.mediatek.apst.host.calendar.model.EventViewBean;
import com.mediatek.apst.host.calendar.util.CalStaticParam;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * The box drawing one event (or the part of it shown in one place) with its headline. The
 * start and end are those of the shown part. An event drawn in several pieces keeps the further
 * pieces as children of the first.
 */
public class EventArea extends JPanel {

	private static final long serialVersionUID = 1L;

	private final EventViewBean mEvent;

	private Date mStartTime;

	private Date mEndTime;

	private final JLabel mHeadLine = new JLabel();

	private final List<EventArea> mChildren = new ArrayList<EventArea>();

	public EventArea(EventViewBean event) {
		super(new BorderLayout());
		mEvent = event;
		mStartTime = event.getStart();
		mEndTime = event.getEnd();
		mHeadLine.setFont(CalStaticParam.PLAINFONT_12);
		mHeadLine.setVerticalAlignment(SwingConstants.TOP);
		add(mHeadLine, BorderLayout.CENTER);
		setOpaque(true);
		setSelected(false);
	}

	public EventViewBean getEvent() {
		return mEvent;
	}

	public Date getStartTime() {
		return mStartTime;
	}

	public void setStartTime(Date startTime) {
		mStartTime = startTime;
	}

	public Date getEndTime() {
		return mEndTime;
	}

	public void setEndTime(Date endTime) {
		mEndTime = endTime;
	}

	public void setHeadLine(String text) {
		mHeadLine.setText(text);
	}

	/**
	 * A selected area gets a thick dark frame.
	 */
	public void setSelected(boolean selected) {
		setBorder(new CompoundBorder(selected ? new LineBorder(CalStaticParam.BLACK, 2)
				: new LineBorder(CalStaticParam.GRAY, 1), new EmptyBorder(0, 2, 0, 0)));
	}

	public void addChild(EventArea child) {
		mChildren.add(child);
	}

	public List<EventArea> getChildren() {
		return mChildren;
	}

	/**
	 * A new area for the same event and times, with the same headline and colour, and no
	 * children.
	 */
	public EventArea copy() {
		EventArea area = new EventArea(mEvent);
		area.setStartTime(mStartTime);
		area.setEndTime(mEndTime);
		area.setHeadLine(mHeadLine.getText());
		area.setBackground(getBackground());
		return area;
	}
}

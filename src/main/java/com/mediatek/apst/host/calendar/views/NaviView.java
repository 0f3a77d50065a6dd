/*
 * Builds the calendar tool's left navigation column: a titled date widget at the top and, under a
 * second title, one toggle button per active calendar account. The constructor lays out the fixed
 * parts. setAccount must be called afterwards, once the session holds "calendarPanel", to add the
 * account buttons. All account buttons share one ButtonGroup, so selecting one deselects the rest.
 * A click stores the button's calendar id and account name on the session's CalendarManager, then
 * refreshes the day, week and month panels, which are also looked up in the session.
 */
package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.CalendarManager;
import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.model.EventBaseBean;
import com.mediatek.apst.host.calendar.util.CalStaticParam;
import com.mediatek.apst.host.calendar.widget.CalendarDateWidget;
import com.mediatek.apst.host.calendar.widget.WallpaperLabel;
import com.mediatek.apst.host.calendar.widget.WallpaperPanel;
import com.mediatek.apst.host.util.lang.LanguageBundle;
import com.mediatek.apst.host.util.ui.AntiAliasedJToggleButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

/**
 * NaviView panel for Calendar tool.
 */
@SuppressWarnings("serial")
public class NaviView extends WallpaperPanel {
	private static final long serialVersionUID = 1L;
	private WallpaperLabel calLbl = null;
	private WallpaperLabel viewTypeLbl = null;
	private CalendarDateWidget calObj = null;
	private BorderLayout mainLayout = null;
	private WallpaperPanel calendarPanel = null;
	/**
	 * Holds the top title and the date widget; it goes in NORTH of this panel.
	 */
	private WallpaperPanel wightPanel = null;
	private ButtonGroup buttons = null;
	/**
	 * setAccount appends every button it creates here and to buttons, across calls, and nothing
	 * here removes them.
	 */
	public List<JToggleButton> btnList = null;

	public NaviView() {
		this.buttons = new ButtonGroup();
		this.btnList = new ArrayList<JToggleButton>();
		initComponentPanel();
	}

	private void initComponentPanel() {
		WallpaperPanel panel = this;
		// The same background image is set on this panel and on each sub-panel, so every area
		// shows the same wallpaper.
		panel.setWallpaper(new ImageIcon(getClass().getResource(
				"/Resource/Calendar/PcTool_home_bg.png")));
		mainLayout = new BorderLayout();
		panel.setLayout(mainLayout);
		wightPanel = new WallpaperPanel();
		wightPanel.setWallpaper(new ImageIcon(getClass().getResource(
				"/Resource/Calendar/PcTool_home_bg.png")));
		wightPanel.setLayout(new BorderLayout());
		calLbl = new WallpaperLabel("   "
				+ LanguageBundle.getBundle().getString("NavegetionCal_Title"));
		setTitleLabel(calLbl);
		calLbl.setBorder(new MatteBorder(0, 0, 1, 0, CalStaticParam.GRAY));
		wightPanel.add(calLbl, BorderLayout.NORTH);
		calObj = new CalendarDateWidget();
		calObj.setPreferredSize(new Dimension(178, 150));
		// Placed in EAST so that the widget keeps its preferred 178-pixel width.
		wightPanel.add(calObj, BorderLayout.EAST);
		panel.add(wightPanel, BorderLayout.NORTH);
		calendarPanel = new WallpaperPanel();
		calendarPanel.setWallpaper(new ImageIcon(getClass().getResource(
				"/Resource/Calendar/PcTool_home_bg.png")));
		calendarPanel.setLayout(new BorderLayout());
		viewTypeLbl = new WallpaperLabel("   "
				+ LanguageBundle.getBundle().getString("NavegetionCal_Type"));
		setTitleLabel(viewTypeLbl);
		calendarPanel.add(viewTypeLbl, BorderLayout.NORTH);
		panel.add(calendarPanel, BorderLayout.CENTER);
	}

	/**
	 * Gives both titles the same font, alignment and 180 by 37 preferred size so that they match.
	 */
	private void setTitleLabel(WallpaperLabel label) {
		label.setFont(CalStaticParam.BOLDFONT_12);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setPreferredSize(new Dimension(180, 37));
	}

	public void setAccount() {
		// If the session gives null here, the iterator call below throws NullPointerException.
		CalendarPanel calPanel = (CalendarPanel) Session.getAttribute("calendarPanel");
		WallpaperPanel calendarTmp = new WallpaperPanel();
		calendarTmp.setWallpaper(new ImageIcon(getClass().getResource("/Resource/Calendar/PcTool_home_bg.png")));
		calendarTmp.setLayout(new FlowLayout());
		
		Icon accountIconN = new ImageIcon(getClass().getResource("/Resource/Common/Btn180N.png"));
		Icon accountIconP = new ImageIcon(getClass().getResource("/Resource/Common/Btn180P.png"));
		Icon accountIconD = new ImageIcon(getClass().getResource("/Resource/Common/Btn180D.png"));
		Icon accountIconH = new ImageIcon(getClass().getResource("/Resource/Common/Btn180H.png"));
		
		
		int btnCount = 0;
		EventBaseBean nc;
		AntiAliasedJToggleButton accountButton = null;
		Iterator<EventBaseBean> iter = calPanel.getActiveCalendars().iterator();
		while(iter.hasNext()){
			nc = iter.next();
			// The text and action command are the account name, while the component name carries
			// the calendar id as text. The listener is given both so that a click can pass them
			// on.
			accountButton = new AntiAliasedJToggleButton(nc.getAccountName());
			accountButton.setFont(CalStaticParam.PLAINFONT_12);
			accountButton.setActionCommand(nc.getAccountName());
			accountButton.setName(String.valueOf(nc.getId()));
			accountButton.setFocusPainted(false);
			accountButton.setFocusable(false);
			accountButton.setBorder(null);
			accountButton.setBorderPainted(false);
			accountButton.setContentAreaFilled(false);
			accountButton.setIcon(accountIconN);
			accountButton.setDisabledIcon(accountIconD);
			accountButton.setSelectedIcon(accountIconH);
			accountButton.setRolloverIcon(accountIconP);
			// The text is centred over the icon, which serves as the button's background.
			accountButton.setHorizontalTextPosition(SwingConstants.CENTER);
			accountButton.addActionListener(new AccountListener(accountButton.getName(), accountButton.getText()));

			// Joining the group makes the account buttons mutually exclusive.
			buttons.add(accountButton);
			btnList.add(accountButton);
			calendarTmp.add(accountButton);
			btnCount++;
			
			if(nc != null){
				nc = null;
			}

			if(accountButton != null){
				accountButton = null;
			}
		}
		
		// Added without a constraint, so BorderLayout puts the button row in CENTER under the type
		// title. A second call places its row in that same slot.
		calendarPanel.add(calendarTmp);
		
		if(accountIconN != null){
			accountIconN = null;
		}
		
		if(accountIconP != null){
			accountIconP = null;
		}
		
		if(accountIconD != null){
			accountIconD = null;
		}
		
		if(accountIconH != null){
			accountIconH = null;
		}
		
		if(calPanel != null) {
			calPanel = null;
		}
		
		if(calendarTmp != null) {
			calendarTmp = null;
		}
		
		if(iter != null){
			iter = null;
		}
	}

	/**
	 * Keeps the id and name from when it was created, so later changes to the button don't alter
	 * what a click sends.
	 */
	private class AccountListener implements ActionListener {
		private String name = null;
		private String text = null;
		
		public AccountListener(String name, String text) {
			this.name = name;
			this.text = text;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// A missing manager is skipped, but the three panels below are still refreshed. The
			// week panel is stored as a DayViewPanel. All three must be in the session, since a
			// null lookup makes its refresh call throw NullPointerException.
			CalendarManager calManager = (CalendarManager) Session.getAttribute("manager");
			if (calManager != null) {
				calManager.setDisplayID(name);
				calManager.setDisplayName(text);
			}
			((DayViewPanel) Session.getAttribute("dayViewPanel")).refresh();
			((DayViewPanel) Session.getAttribute("weekViewPanel")).refresh();
			((MonthViewPanel) Session.getAttribute("monthViewPanel")).refresh();
			
			if(calManager != null){
				calManager = null;
			}

		}
		
	}
	
	/**
	 * Only the field changes; the widget added to wightPanel by the constructor stays on screen.
	 */
	public void setCalendarWidght(CalendarDateWidget calendarWidght) {
		this.calObj = calendarWidght;
	}

	public CalendarDateWidget getCalendarWidght() {
		return calObj;
	}
	
	public ButtonGroup getButtons() {
		return buttons;
	}

	/**
	 * Existing buttons are not moved into the new group; setAccount adds later buttons to
	 * whichever group is set at that time.
	 */
	public void setButtons(ButtonGroup buttons) {
		this.buttons = buttons;
	}

	public List<JToggleButton> getBtnList() {
		return btnList;
	}

	public void setBtnList(List<JToggleButton> btnList) {
		this.btnList = btnList;
	}
}

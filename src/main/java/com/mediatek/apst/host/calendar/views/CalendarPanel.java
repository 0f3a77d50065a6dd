/*
 * Assembles the calendar screen: a navigation view on the west and, in the center, nested
 * wallpaper panels stacking a title bar, a time bar and a CardLayout panel with one card per
 * calendar view. The navigation, title, time and operator components are fetched from the
 * XMLReader stored in Session under "xr" and published back into Session under their own keys.
 * addView wires one toggle button per view; clicking it flips the card and pushes the chosen view
 * to the navigation widget and the time bar. The panel also owns the list of base calendars,
 * derives which one is selected or active, and notifies EventBaseListener instances of changes.
 */
package com.mediatek.apst.host.calendar.views;

import com.mediatek.apst.host.calendar.framework.Session;
import com.mediatek.apst.host.calendar.framework.XMLReader;
import com.mediatek.apst.host.calendar.listeners.DateListener;
import com.mediatek.apst.host.calendar.listeners.EventBaseListener;
import com.mediatek.apst.host.calendar.model.EventBaseBean;
import com.mediatek.apst.host.calendar.util.CalStaticParam;
import com.mediatek.apst.host.calendar.util.CalUtil;
import com.mediatek.apst.host.calendar.widget.WallpaperPanel;
import com.mediatek.apst.host.util.ui.AntiAliasedJToggleButton;
import com.mediatek.apst.host.util.ui.AntiAliasedPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

public class CalendarPanel extends AntiAliasedPanel {

    private static final long serialVersionUID = 1L;

    private BorderLayout mMainLayout = null;

    /**
     * Switches cards in mViewPanel by view name; that name is also each button's action command.
     */
    private CardLayout mViewLayout = null;

    private NaviView mNaviPanel = null;
    // This panel is where loads different views
    private WallpaperPanel mViewPanel = null;
    // A nested WallpaperPanel with background, holding the title panel
    private WallpaperPanel mViewTMPPanel = null;
    // A nested WallpaperPanel with background, holding the time panel
    // together with the view panel
    private WallpaperPanel mViewTMP2Panel = null;

    private OperatorView mOperatorView = null;
    // Holds the nested panels on the right of the navigation bar
    private JPanel mSeparatorPanel = null;
    // Indicates viewTitlePanel
    private ViewTitlePanel mTitlePanel = null;
    // Indicates timeShowPanel
    private TimeShowPanel mTimePanel = null;
    // A vertical JSeparator instance
    private JSeparator mJstr = null;

    /**
     * Maps view name to view, in insertion order; the button listener in addView looks up the
     * clicked view here.
     */
    private LinkedHashMap<String, ACalendarViewPanel> mCalendarViews = null;

    private Vector<EventBaseListener> mEventListeners = null;

    /**
     * This same Vector object is handed to the navigation widget in createNaviBar.
     */
    private Vector<DateListener> mDateListeners = null;

    /**
     * Base calendars in the order added; the selection fallbacks in getSelectedCalendar pick by
     * this order.
     */
    private List<EventBaseBean> mBaseCalendars;

    private ACalendarViewPanel mCurrentView = null;

    /**
     * Only ever reset to null in this class, by setSelectedCalendar.
     */
    private EventBaseBean mLastShowingCalendarBeforeShowAll = null;

    private XMLReader mXmlReader = null;

    private AntiAliasedJToggleButton mViewChangeButton = null;

    public CalendarPanel() {
        // Session must already hold the XMLReader under "xr" before construction, because the
        // create methods that fetch beans use it.
        mXmlReader = (XMLReader) Session.getAttribute("xr");
        mCalendarViews = new LinkedHashMap<String, ACalendarViewPanel>();
        mEventListeners = new Vector<EventBaseListener>();
        mDateListeners = new Vector<DateListener>();
        mBaseCalendars = new ArrayList<EventBaseBean>();
        createViewPanel();
        createNaviBar();
        createSeparatorPanel();
        createTitlePanel();
        createOperatorView();
        createTimeBar();
        mViewTMPPanel = new WallpaperPanel();
        mViewTMPPanel.setWallpaper(new ImageIcon(this.getClass().getResource(
                "/Resource/Calendar/PcTool_home_bg.png")));
        mViewTMPPanel.setLayout(new BorderLayout());
        mViewTMP2Panel = new WallpaperPanel();
        mViewTMP2Panel.setWallpaper(new ImageIcon(this.getClass().getResource(
                "/Resource/Calendar/PcTool_home_bg.png")));
        mViewTMP2Panel.setLayout(new BorderLayout());

        // Nesting: the separator panel's center holds mViewTMPPanel with the title on top. That
        // panel's center holds mViewTMP2Panel with the time bar on top, and its center holds the
        // card panel.
        mSeparatorPanel.add(mViewTMPPanel, BorderLayout.CENTER);
        mViewTMPPanel.add(mTitlePanel.getComponent(), BorderLayout.NORTH);
        mViewTMPPanel.add(mViewTMP2Panel, BorderLayout.CENTER);
        mViewTMP2Panel.add(mTimePanel.getComponent(), BorderLayout.NORTH);
        mViewTMP2Panel.add(mViewPanel, BorderLayout.CENTER);

        mMainLayout = new BorderLayout();
        this.setLayout(mMainLayout);
        this.add(mNaviPanel, BorderLayout.WEST);
        this.add(mSeparatorPanel, BorderLayout.CENTER);
        this.setPreferredSize(new Dimension(880, 540));
    }

    private void createOperatorView() {
        mOperatorView = (OperatorView) mXmlReader.getBean("operatorView");
        Session.setAttribute("operatorView", mOperatorView);
    }

    private void createTimeBar() {
        mTimePanel = (TimeShowPanel) mXmlReader
                .getBean("timePanel");
        Session.setAttribute("timePanel", mTimePanel);
        // Needs mNaviPanel, so createTimeBar must run after createNaviBar in the constructor.
        mNaviPanel.getCalendarWidght().setTimePanel(mTimePanel);
    }

    private void createTitlePanel() {
        mTitlePanel = (ViewTitlePanel) mXmlReader
                .getBean("titlePanel");
        Session.setAttribute("titlePanel", mTitlePanel);
    }

    private void createSeparatorPanel() {
        // Initiate mJstr
        mJstr = new JSeparator();
        mJstr.setOrientation(SwingConstants.VERTICAL);
        mJstr.setBackground(CalStaticParam.GRAY);
        mSeparatorPanel = new JPanel(new BorderLayout());

    }

    private void createNaviBar() {
        mNaviPanel = (NaviView) mXmlReader.getBean("naviPanel");
        Session.setAttribute("naviPanel", mNaviPanel);
        mNaviPanel.setPreferredSize(new Dimension(180, 540));
        // Passes the live Vector, so views added later through addDateListener go into the same
        // object the widget received.
        mNaviPanel.getCalendarWidght().setDateListener(mDateListeners);

    }

    private void createViewPanel() {
        mViewLayout = new CardLayout();
        mViewPanel = new WallpaperPanel();
        // Draws a one-pixel gray border on the left, bottom and right only, with no top edge.
        mViewPanel.setBorder(new MatteBorder(0, 1, 1, 1, CalStaticParam.GRAY));
        mViewPanel.setLayout(mViewLayout);
        // Makes this CalendarPanel non-opaque, not the view panel.
        this.setOpaque(false);
    }

    /**
     * Registers a view as a card, a title-bar button, an event listener and a date listener. The
     * card name, the map key and the button's action command are all view.getViewName(), which is
     * how a click finds both the card and the view. A second view with the same name replaces the
     * earlier map entry. mViewChangeButton ends up holding only the latest view's button.
     */
    public void addView(final ACalendarViewPanel view) {
        mViewPanel.add(view, view.getViewName());
        mViewChangeButton = view.getButton();
        mViewChangeButton.setFocusable(false);
        mViewChangeButton.setActionCommand(view.getViewName());
        mViewChangeButton.setHorizontalTextPosition(JToggleButton.CENTER);
        mViewChangeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mViewLayout.show(mViewPanel, e.getActionCommand());
                // The map is read at click time, so the entry must exist before any click; this is
                // why the put below comes before doClick.
                mCurrentView = mCalendarViews.get(e.getActionCommand());
                mNaviPanel.getCalendarWidght().setCurrentView(mCurrentView);
                // Update current timePanel time display
                CalUtil cu = (CalUtil) Session.getAttribute("calUtil");
                // The CalUtil comes from Session under "calUtil", which must be set before any
                // view button is clicked.
                String tempString = cu
                        .formatCurrentViewTimeString(mCurrentView, null);
                mTimePanel.setCurrentView(mCurrentView);
                mTimePanel.setTimeString(tempString, mCurrentView.getViewName());
                if (tempString != null)
                    tempString = null;
            }
        });
        mTitlePanel.addViewButton(mViewChangeButton);
        mCalendarViews.put(view.getViewName(), view);
        addEventListener(view);
        addDateListener(view);
        // A size of 1 means this is the first view, so it is shown by simulating a click; later
        // views wait for the user.
        if (mCalendarViews.size() == 1) {
            // Show the first added view
            view.getButton().doClick();
        }

    }

    public void addEventListener(EventBaseListener eventListener) {
        mEventListeners.add(eventListener);
    }

    /**
     * A null calendar is not stored, but listeners are still notified.
     */
    public void addBaseCalendar(EventBaseBean baseEvent) {
        if (baseEvent != null) {
            mBaseCalendars.add(baseEvent);
        }
        callAllCalenderListeners();
    }

    /**
     * Works in two passes: every listener first gets selectedCalendarChanged, then every listener
     * gets activeCalendarsChanged with the live list. getSelectedCalendar runs once per listener
     * in the first pass. If nothing was selected, the first call selects a calendar and fires
     * informListeners mid-pass, and later calls find that calendar already selected.
     */
    public void callAllCalenderListeners() {
        Iterator<EventBaseListener> iter = mEventListeners.iterator();
        while (iter.hasNext()) {
            EventBaseListener listener = iter.next();
            listener.selectedCalendarChanged(getSelectedCalendar());
        }
        iter = mEventListeners.iterator();
        while (iter.hasNext()) {
            EventBaseListener listener = iter.next();
            listener.activeCalendarsChanged(mBaseCalendars);
        }
    }

    /**
     * Returns the first calendar, in list order, whose selected flag is set. Otherwise it selects
     * the first active calendar; if none is active, it activates and selects the first calendar
     * overall. Either fallback then calls informListeners. Example: A inactive and B active with
     * none selected gives B; A and B both inactive gives A, now active. An empty list gives null.
     */
    public EventBaseBean getSelectedCalendar() {
        if (mBaseCalendars == null || mBaseCalendars.size() == 0) {

        } else {
            EventBaseBean nc = null;
            for (Iterator iter = mBaseCalendars.iterator(); iter.hasNext();) {
                nc = (EventBaseBean) iter.next();
                if (nc.isSelected()) {
                    return nc;
                }
                nc = null;
            }

        }
        // No calendar is selected yet
        EventBaseBean nc = null;
        // getActiveCalendars never returns null, so only the size tests decide the branch; each
        // call builds a fresh list.
        if (getActiveCalendars() != null && getActiveCalendars().size() > 0) {
            nc = (EventBaseBean) getActiveCalendars().toArray()[0];
            nc.setSelected(true);
            this.informListeners();
            return nc;
        } else if (getActiveCalendars() != null
                && getActiveCalendars().size() < 1) {
            // Select the first cal on the list.
            List<EventBaseBean> allCals = this.getCalendars();
            if (allCals != null && allCals.size() > 0) {
                nc = allCals.get(0);
                nc.setActive(true);
                nc.setSelected(true);
                this.informListeners();
                return nc;
            }
        }
        return null;
    }

    /**
     * cal must not be null. Only cal's own flags change here and no listener is told; the show-all
     * marker is cleared only when cal was not already selected.
     */
    public void setSelectedCalendar(EventBaseBean cal) {
        if (!cal.isActive()) {
            cal.setActive(true);
        }
        if (!cal.isSelected()) {
            cal.setSelected(true);
            if (mLastShowingCalendarBeforeShowAll != null) {
                mLastShowingCalendarBeforeShowAll = null;
            }
        }
    }

    /**
     * Builds a new list on each call holding the calendars whose active flag is set, in list
     * order; it is empty, not null, when there are none.
     */
    public Collection<EventBaseBean> getActiveCalendars() {
        Collection<EventBaseBean> activeCalendars = new ArrayList<EventBaseBean>(
                0);
        if (mBaseCalendars != null) {
            EventBaseBean nc = null;
            for (Iterator iter = mBaseCalendars.iterator(); iter.hasNext();) {
                nc = (EventBaseBean) iter.next();
                if (nc.isActive()) {
                    activeCalendars.add(nc);
                    nc = null;
                }
            }
        }
        return activeCalendars;
    }

    /**
     * Sends only activeCalendarsChanged, not selectedCalendarChanged, and passes the live list.
     */
    private void informListeners() {
        Iterator<EventBaseListener> iter = mEventListeners.iterator();
        EventBaseListener listener = null;
        while (iter.hasNext()) {
            listener = iter.next();
            listener.activeCalendarsChanged(mBaseCalendars);
            listener = null;
        }
    }

    public List<EventBaseBean> getCalendars() {
        // Makes a shallow copy: changing the returned list leaves mBaseCalendars untouched, but
        // flags set on its elements change the shared beans.
        return new ArrayList<EventBaseBean>(mBaseCalendars);
    }

    public void addDateListener(DateListener dateListener) {
        mDateListeners.add(dateListener);
    }

    public void removeDateListener(DateListener dateListener) {
        mDateListeners.remove(dateListener);
    }

    public void setToCalendarWidget(java.util.Date date) {
        // Converts using the default time zone and locale of Calendar.getInstance.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        mNaviPanel.getCalendarWidght().setDate(cal);
    }

    public CardLayout getViewLayout() {
        return mViewLayout;
    }

    /**
     * Replaces the field only; mViewPanel keeps the layout it was given, and the button listeners
     * use whichever layout the field holds when clicked.
     */
    public void setViewLayout(CardLayout viewLayout) {
        this.mViewLayout = viewLayout;
    }

    public WallpaperPanel getViewPanel() {
        return mViewPanel;
    }

    public void setViewPanel(WallpaperPanel viewPanel) {
        this.mViewPanel = viewPanel;
    }

    public ACalendarViewPanel getCurrentView() {
        return mCurrentView;
    }

    public void setCurrentView(ACalendarViewPanel currentView) {
        this.mCurrentView = currentView;
    }

    public ViewTitlePanel getTitlePanel() {
        return mTitlePanel;
    }

    public void setTitlePanel(ViewTitlePanel titlePanel) {
        this.mTitlePanel = titlePanel;
    }

    public Vector<DateListener> getDateListeners() {
        return mDateListeners;
    }

    /**
     * The navigation widget was handed the earlier Vector in createNaviBar, so listeners added to
     * this new one are not in the object it received.
     */
    public void setDateListeners(Vector<DateListener> dateListeners) {
        this.mDateListeners = dateListeners;
    }

    public WallpaperPanel getViewTMPPanel() {
        return mViewTMPPanel;
    }

    public void setViewTMPPanel(WallpaperPanel viewTMPPanel) {
        this.mViewTMPPanel = viewTMPPanel;
    }

    public OperatorView getOperatorView() {
        return mOperatorView;
    }

    public void setOperatorView(OperatorView operatorView) {
        this.mOperatorView = operatorView;
    }

    public JPanel getSeparatorPanel() {
        return mSeparatorPanel;
    }

    public void setSeparatorPanel(JPanel separatorPanel) {
        this.mSeparatorPanel = separatorPanel;
    }

    public NaviView getNaviPanel() {
        return mNaviPanel;
    }

    public void setNaviPanel(NaviView naviPanel) {
        this.mNaviPanel = naviPanel;
    }

    public WallpaperPanel getViewTMP2Panel() {
        return mViewTMP2Panel;
    }

    public void setViewTMP2Panel(WallpaperPanel viewTMP2Panel) {
        this.mViewTMP2Panel = viewTMP2Panel;
    }

    public TimeShowPanel getTimePanel() {
        return mTimePanel;
    }

    public void setTimePanel(TimeShowPanel timePanel) {
        this.mTimePanel = timePanel;
    }

    public JToggleButton getViewChangeButton() {
        return mViewChangeButton;
    }

    public void setViewChangeButton(AntiAliasedJToggleButton viewChangeButton) {
        this.mViewChangeButton = viewChangeButton;
    }

    public LinkedHashMap<String, ACalendarViewPanel> getCalendarViews() {
        return mCalendarViews;
    }

    public void setCalendarViews(
            LinkedHashMap<String, ACalendarViewPanel> calendarViews) {
        this.mCalendarViews = calendarViews;
    }

    public List<EventBaseBean> getBaseCalendars() {
        // Returns the live list, unlike getCalendars; changes made to it are seen by the selection
        // logic.
        return mBaseCalendars;
    }

    public void setBaseCalendars(List<EventBaseBean> baseCalendars) {
        this.mBaseCalendars = baseCalendars;
    }

}

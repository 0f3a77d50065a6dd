package com.mediatek.apst.host.calendar.util;

import com.mediatek.apst.host.util.config.ConfigFile;

import java.awt.Color;
import java.awt.Font;

/**
 * Colours and fonts shared by the calendar views.
 */
public class CalStaticParam {

    public static final Color WHITE = Color.WHITE;

    public static final Color BLACK = Color.BLACK;

    public static final Color RED = new Color(220, 30, 30);

    /** Borders and grid lines. */
    public static final Color GRAY = new Color(181, 181, 181);

    /** Hour and half-hour lines of the day grid, button backgrounds. */
    public static final Color LIGTHGRAY = new Color(225, 225, 225);

    /** Header and form background. */
    public static final Color OUTLOOKBLUE = new Color(221, 235, 250);

    /** Today and the selected day. */
    public static final Color ORANGE = new Color(255, 205, 120);

    /** Default colour of a calendar's events. */
    public static final Color EVENT_BG = new Color(160, 200, 245);

    /** Month view cells of the neighbouring months. */
    public static final Color OUTSIDE_OF_MONTH = new Color(240, 240, 240);

    /** Month view cell under the mouse. */
    public static final Color MONTH_VIEW_ENTER_BG = new Color(255, 245, 215);

    public static final Font PLAINFONT_12 = new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 12);

    public static final Font BOLDFONT_12 = new Font(ConfigFile.SYSTEM_FONT, Font.BOLD, 12);

    /** Day numbers of the navigation date widget. */
    public static final Font DATE_WIDGET = new Font(ConfigFile.SYSTEM_FONT, Font.PLAIN, 11);
}

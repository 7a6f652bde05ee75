/*
 * Holds shared constants: day and month names, days per month for normal and leap years, menu
 * labels, a web address, help text, a store suffix and system fonts. It has no methods, and every
 * field is static and final, so other classes read it directly. The day count arrays and
 * monthNames are indexed by month, 0 for January to 11 for December.
 */
package app;

import javax.microedition.lcdui.Font;

public final class CalendarData {
    /**
     * Index 0 is Sunday and index 6 is Saturday.
     */
    public static final String[] dayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    public static final String[] monthNames = { "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December" };
    /**
     * Used in years that are not leap years; only February, index 1, differs from leapMonthDays.
     */
    public static final int[] monthDays = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    public static final int[] leapMonthDays = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    // In the order of CalendarCanvas.handleAction
    public static final String[] menuItems = { "View Note", "Add Note", "Delete Note", "How To Use", "More Apps", "Help" };
    public static final String url = "http://www.example.com/apps";
    /**
     * One string joined at compile time; the ">" runs are kept exactly as written.
     */
    public static final String helpText = "   >       Calendar 2011 - 2012    >          >       "
            + "Keys 4 and 6 (or left and right) move the selected day by one day, keys 2 and 8 (or up and down) by one week. "
            + "The arrows at the bottom of the screen do the same. Moving past the first or last day of the month turns the page.    >          >       "
            + "Options opens the menu:    >       "
            + "View Note shows the note of the selected day.    >       "
            + "Add Note saves a title and a note for the selected day, which then shows the note icon.    >       "
            + "Delete Note removes the note of the selected day; key 0 does the same.    >       "
            + "How To Use shows a short guide.    >       "
            + "More Apps opens our web page.    >          >       "
            + "The calendar covers the years 2011 and 2012.    >       ";
    public static final String storeSuffix = "Notes";

    /**
     * The fonts are made once when the class loads and are shared by every screen.
     */
    public static final Font normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * softKeyFont refers to the same Font object as boldFont.
     */
    public static final Font softKeyFont = boldFont;
}

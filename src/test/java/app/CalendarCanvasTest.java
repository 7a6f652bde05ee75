/*
 * Drives the calendar screen through Phone, which starts the MIDlet with no window, sends key and
 * pointer events and reads or writes private fields by reflection. Each test begins with
 * Phone.startActive, so the calendar works whatever the current year, and most then pin a date
 * with Phone.setDay before pressing keys or tapping. After every event Phone.settle lets the event
 * queue drain, so the fields read next, such as selectedDay, month, flipping and outOfDate,
 * already show its effect. Screen changes are followed by comparing Phone.current with the
 * expected Displayable.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class CalendarCanvasTest {

    /**
     * Reads the private selectedDay field, the day of the month counted from 1, as the expected
     * values show.
     */
    private static int selectedDay(CalendarCanvas calendar) throws Exception {
        return ((Integer) Phone.get(calendar, "selectedDay")).intValue();
    }

    private static void tapIcon(CalendarCanvas calendar, String button) throws Exception {
        // Taps the middle of an icon: the canvas keeps each icon's top-left corner in fields named
        // button plus "ButtonX" and "ButtonY", and half of upIcon's width and height is added for
        // every button, so each icon is taken to be upIcon's size.
        Phone.tap(((Integer) Phone.get(calendar, button + "ButtonX")).intValue() + Icons.upIcon.getWidth() / 2,
                ((Integer) Phone.get(calendar, button + "ButtonY")).intValue() + Icons.upIcon.getHeight() / 2);
    }

    @Test
    public void keysAndArrowsMoveTheSelectedDay() throws Exception {
        CalendarCanvas calendar = Phone.startActive();
        Phone.setDay(calendar, 2012, 10, 15);
        // Each pair is a key code and the day expected after it, each starting from the last: from
        // 15, NUM6 and -4 step one day forward (16, 17), NUM4 and -3 one day back (16, 15), NUM8
        // and -2 a week forward (22, 29), NUM2 and -1 a week back (22, 15).
        int[][] keyAndDay = { { Canvas.KEY_NUM6, 16 }, { -4, 17 }, { Canvas.KEY_NUM4, 16 }, { -3, 15 },
                { Canvas.KEY_NUM8, 22 }, { -2, 29 }, { Canvas.KEY_NUM2, 22 }, { -1, 15 } };
        for (int i = 0; i < keyAndDay.length; i++) {
            Phone.key(keyAndDay[i][0]);
            assertEquals("key " + keyAndDay[i][0], keyAndDay[i][1], selectedDay(calendar));
        }
        // The icons repeat the moves from 15: next to 16, prev back to 15, down a week to 22, up
        // back to 15.
        String[] buttons = { "next", "prev", "down", "up" };
        int[] days = { 16, 15, 22, 15 };
        for (int i = 0; i < buttons.length; i++) {
            tapIcon(calendar, buttons[i]);
            assertEquals(buttons[i], days[i], selectedDay(calendar));
        }
    }

    @Test
    public void crossingAMonthFlipsThePageInsideTheYearsAndStopsOutsideThem() throws Exception {
        CalendarCanvas calendar = Phone.startActive();
        // Month 10 is November because Calendar months start at 0; from the 29th two steps pass
        // the 30th into December, month 11, day 1.
        Phone.setDay(calendar, 2012, 10, 29);
        Phone.key(Canvas.KEY_NUM6);
        Phone.key(Canvas.KEY_NUM6);
        assertEquals(11, ((Integer) Phone.get(calendar, "month")).intValue());
        assertEquals(1, selectedDay(calendar));
        assertEquals(1, calendar.backgroundIndex);
        // The page flip is still running when the key returns, so the loop polls flipping every
        // 100 ms, failing after 20 seconds, before the next date is set.
        long end = System.currentTimeMillis() + 20000;
        while (((Boolean) Phone.get(calendar, "flipping")).booleanValue()) {
            assertTrue("page flip never ended", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }

        // December 31 2012 is the last covered day: stepping forward only sets outOfDate and
        // leaves the day and year where they were.
        Phone.setDay(calendar, 2012, 11, 31);
        Phone.key(-4);
        assertTrue((Boolean) Phone.get(calendar, "outOfDate"));
        assertEquals(31, selectedDay(calendar));
        assertEquals(2012, ((Integer) Phone.get(calendar, "year")).intValue());

        // January 1 2011 is the first covered day, so stepping back is refused the same way.
        Phone.setDay(calendar, 2011, 0, 1);
        Phone.key(-3);
        assertTrue((Boolean) Phone.get(calendar, "outOfDate"));
        assertEquals(1, selectedDay(calendar));
        assertEquals(0, ((Integer) Phone.get(calendar, "month")).intValue());

        // If the day stayed 31 while the month advanced, a lenient java.util.Calendar would roll
        // on into March; the month staying 1 shows it does not.
        Phone.setDay(calendar, 2012, 0, 31); // a longer month than the next
        Phone.key(Canvas.KEY_NUM6);
        assertEquals(1, ((Integer) Phone.get(calendar, "month")).intValue());
    }

    @Test
    public void optionsMenuOpensBySoftKeyOrTapAndCloses() throws Exception {
        CalendarCanvas calendar = Phone.startActive();
        // -6 opens the Options menu and -7 closes it; menuOpen is static, which is why
        // Phone.startActive resets it before each start.
        Phone.key(-6);
        assertTrue(CalendarCanvas.menuOpen);
        Phone.key(-7);
        assertFalse(CalendarCanvas.menuOpen);

        // A tap two pixels above the bottom edge on the left also opens the menu.
        Phone.tap(5, calendar.getHeight() - 2);
        assertTrue(CalendarCanvas.menuOpen);
        Phone.tap(calendar.getWidth() - 5, 100); // beside the items: nothing runs
        assertFalse(CalendarCanvas.menuOpen);
        assertEquals(calendar, Phone.current());
    }

    /**
     * Collects the wrapped lines of the help screen's text panel, with leading and trailing spaces
     * trimmed, for the width check and lookups below.
     */
    private static List<String> lines(HelpCanvas help) throws Exception {
        List<String> lines = new ArrayList<String>();
        for (String line : (String[]) Phone.get(Phone.get(help, "textPanel"), "lines"))
            lines.add(line.trim());
        return lines;
    }

    @Test
    public void helpAndHowToShowWrappedTextThatScrollsAndGoesBack() throws Exception {
        CalendarCanvas calendar = Phone.startActive();
        // Menu item 5 opens the help text and item 3 the how-to text; both appear in the same
        // HelpCanvas, as the later assertEquals(help, ...) checks.
        Phone.tapMenuItem(5);
        HelpCanvas help = (HelpCanvas) Phone.current();
        List<String> lines = lines(help);
        assertTrue(lines.toString(), lines.contains("Options opens the menu:"));
        // Every wrapped line must fit within the screen width less 5 pixels, measured in the small
        // plain monospace font.
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        for (String line : lines)
            assertTrue(line, font.stringWidth(line) <= help.getWidth() - 5);

        // -2 scrolls down so the static scrollOffset rises above 0, -1 scrolls back to 0, and -7
        // returns to the calendar.
        Phone.key(-2);
        assertTrue(TextPanel.scrollOffset > 0);
        Phone.key(-1);
        assertEquals(0, TextPanel.scrollOffset);
        Phone.key(-7);
        assertEquals(calendar, Phone.current());

        Phone.tapMenuItem(3);
        assertEquals(help, Phone.current());
        assertTrue(lines(help).contains("To add note:"));
        // A tap in the bottom-right corner goes back, as -7 did.
        Phone.tap(help.getWidth() - 3, help.getHeight() - 3);
        assertEquals(calendar, Phone.current());
    }

    @Test
    public void linkGoesToTheHostAndWarnsWhenItFails() throws Exception {
        CalendarCanvas calendar = Phone.startActive();
        // MicroEmulator is held for the whole process, so the original is kept and put back in
        // finally; otherwise later tests would still run through this proxy.
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        final List<String> asked = new ArrayList<String>();
        // A one-element array lets the anonymous handler see a flag the test changes later.
        final boolean[] fail = { false };
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { MicroEmulator.class }, new InvocationHandler() {
                    // Records each platformRequest URL and, once fail[0] is set, throws
                    // SecurityException as a refused request would; other calls, and
                    // platformRequest while the flag is unset, go on to the real emulator.
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("platformRequest")) {
                            asked.add((String) args[0]);
                            if (fail[0])
                                throw new SecurityException("not allowed");
                        }
                        return method.invoke(host, args);
                    }
                }));
        try {
            Phone.tapMenuItem(4);
            // Menu item 4 asks the host exactly once for CalendarData.url and leaves the calendar
            // on screen.
            assertEquals(Arrays.asList(CalendarData.url), asked);
            assertEquals(calendar, Phone.current());

            fail[0] = true;
            Phone.tapMenuItem(4);
            // When the request throws, an Alert with this text replaces the calendar.
            assertEquals("Please check your GPRS connection settings...", ((Alert) Phone.current()).getString());
        } finally {
            MIDletBridge.setMicroEmulator(host);
        }
    }

    @Test
    public void tapOnExitEndsTheMidlet() throws Exception {
        CalendarCanvas calendar = Phone.startActive();
        // The bottom-right corner of the calendar is Exit; Phone.ended polls for up to 5 seconds
        // because the MIDlet ends only after the event is handled.
        Phone.tap(calendar.getWidth() - 3, calendar.getHeight() - 3);
        assertTrue(Phone.ended());
    }
}

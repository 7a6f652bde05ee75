package app;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator with no window and drives it as the phone does. */
final class Phone {

    static CalendarCanvas start() throws Exception {
        // Uses a 240x320 device with no window. The system class loader makes the MIDlet's classes
        // the ones these tests cast to and whose statics they read.
        Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "app.StartMidlet" });
        // The splash comes first; the calendar must follow within 10 s.
        return (CalendarCanvas) waitFor(CalendarCanvas.class, 10000);
    }

    /** Starts the MIDlet afresh, as a new VM on the phone would, and lets the calendar work behind its year check. */
    static CalendarCanvas startActive() throws Exception {
        // menuOpen is static and survives from one test to the next in the same VM.
        CalendarCanvas.menuOpen = false;
        CalendarCanvas calendar = start();
        set(calendar, "active", Boolean.TRUE);
        settle();
        return calendar;
    }

    /** Puts the calendar on a day of a month whose length is the same in every year. */
    static void setDay(CalendarCanvas calendar, int year, int month, int day) throws Exception {
        Calendar date = Calendar.getInstance();
        // The month is zero-based. The canvas keeps year, month and selectedDay apart from this
        // Calendar, so all four must agree.
        date.set(year, month, day);
        set(calendar, "calendar", date);
        set(calendar, "year", Integer.valueOf(year));
        set(calendar, "month", Integer.valueOf(month));
        set(calendar, "selectedDay", Integer.valueOf(day));
        settle();
    }

    /** Opens the Options menu with the left soft key and taps its item. */
    static void tapMenuItem(int item) throws InterruptedException {
        key(-6);
        int rowHeight = CalendarData.normalFont.getHeight();
        // Menu rows sit above the bottom bar. For example, with a 320 px screen, a 16 px bold
        // font, 15 px rows and 6 items, top is 214 and item 4 is tapped at y = 281.
        int top = AppContext.screenHeight - CalendarData.boldFont.getHeight() - CalendarData.menuItems.length * rowHeight;
        tap(5, top + item * rowHeight + rowHeight / 2);
    }

    /** The running MIDlet's display; null while a MIDlet ends or starts. */
    static DisplayAccess display() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access == null ? null : access.getDisplayAccess();
    }

    static Displayable current() {
        DisplayAccess display = display();
        return display == null ? null : display.getCurrent();
    }

    /** Waits, with a bound, for the MIDlet to end; the phone ends it after the event that asks for it. */
    static boolean ended() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Polls for at most 5 s while StartMidlet is still the current MIDlet.
        while (MIDletBridge.getCurrentMIDlet() instanceof StartMidlet) {
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(50);
        }
        return true;
    }

    static Displayable waitFor(Class type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!type.isInstance(current())) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no " + type.getName() + " shown; current: " + current());
            Thread.sleep(50);
        }
        return current();
    }

    /** Waits until the events sent so far are handled and the screen painted. */
    static void settle() throws InterruptedException {
        DisplayAccess display = display();
        // Once the MIDlet has ended there is no display to queue on.
        if (display == null || !(MIDletBridge.getCurrentMIDlet() instanceof StartMidlet))
            return;
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so when it runs those events have
        // been handled.
        display.getDisplay().callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        if (done.await(5, TimeUnit.SECONDS))
            display.serviceRepaints();
    }

    static void key(int keyCode) throws InterruptedException {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        settle();
    }

    static void tap(int x, int y) throws InterruptedException {
        DisplayAccess display = display();
        // Settling between press and release makes the press handled first, as on a real screen.
        display.pointerPressed(x, y);
        settle();
        display.pointerReleased(x, y);
        settle();
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        // Only fields declared on the runtime class itself are found, not inherited ones.
        // setAccessible reaches private fields.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}

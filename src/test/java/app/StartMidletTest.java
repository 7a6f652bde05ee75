/*
 * Checks that a plain start leaves the calendar inactive outside 2011-2012, and that the -7 soft
 * key then ends the MIDlet.
 */
package app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartMidletTest {

    @Test
    public void splashLeadsToCalendarOutOfDateThatSoftKeyEnds() throws Exception {
        CalendarCanvas calendar = Phone.start();
        assertFalse("this year is outside 2011-2012", (Boolean) Phone.get(calendar, "active"));

        Phone.key(-7);
        assertTrue(Phone.ended());
    }
}

/*
 * Exercises adding, viewing, replacing and deleting notes through the calendar's Options menu and
 * the NoteEditor forms, then checks what reached the record store. Each test starts the MIDlet
 * afresh on 15 November 2012 and takes the NoteEditor the calendar holds in noteManager. records()
 * reopens the store under NoteEditor's storeName and decodes each record, while the static arrays
 * days, months, years, titles and contents on NoteEditor give the copy held in memory. Commands
 * are sent straight to the display's commandAction and followed by Phone.settle, so their effects
 * are visible before the next assertion.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.RecordStoreManager;

public class NoteEditorTest {
    private CalendarCanvas calendar;
    /**
     * The editor the calendar itself uses, so commands and fields read here belong to the same
     * object.
     */
    private NoteEditor notes;

    @Before
    public void startOnADayOf2012() throws Exception {
        calendar = Phone.startActive();
        notes = (NoteEditor) Phone.get(calendar, "noteManager");
        // Month 10 is November because months start at 0; notes keep this number, as the expected
        // record "15|10|2012" shows.
        Phone.setDay(calendar, 2012, 10, 15);
    }

    /** Add Note from the menu: fills the New Note form and sends a command of NoteEditor. */
    private void fillNote(String title, String note, String command) throws Exception {
        // Field 0 of the form takes the title and field 1 the text; the Command passed on is the
        // object held in the named NoteEditor field, the same one a user would pick.
        Form form = (Form) Phone.current();
        assertEquals("New Note", form.getTitle());
        ((TextField) form.get(0)).setString(title);
        ((TextField) form.get(1)).setString(note);
        Phone.display().commandAction((Command) Phone.get(notes, command), form);
        Phone.settle();
    }

    private void addNote(String title, String note) throws Exception {
        // Menu item 1 is Add Note; after a save the calendar must be current again.
        Phone.tapMenuItem(1);
        fillNote(title, note, "saveCommand");
        assertEquals(calendar, Phone.current());
    }

    private String[] records() throws Exception {
        // Opening with true creates the store if it is absent, so an empty store reads as no
        // records rather than an error.
        RecordStore store = RecordStore.openRecordStore((String) Phone.get(notes, "storeName"), true);
        String[] records = new String[store.getNumRecords()];
        // With no filter or comparator the record order is unspecified; the arrays compared below
        // hold a single record each.
        RecordEnumeration en = store.enumerateRecords(null, null, false);
        for (int i = 0; i < records.length; i++) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(en.nextRecord()));
            // Fields are read in the order written: title, then day, month and year as ints, then
            // the text.
            records[i] = in.readUTF() + "|" + in.readInt() + "|" + in.readInt() + "|" + in.readInt() + "|" + in.readUTF();
        }
        // An RMS store closes only after as many closes as opens, so this one is released again.
        store.closeRecordStore();
        return records;
    }

    /**
     * Reads a boolean field of the calendar that marks which prompt or message it is showing.
     */
    private boolean flag(String name) throws Exception {
        return ((Boolean) Phone.get(calendar, name)).booleanValue();
    }

    @Test
    public void addNoteSavesOnlyAWholeNote() throws Exception {
        // An empty title is refused with an Alert, and so is a text of one space.
        Phone.tapMenuItem(1);
        fillNote("", "At ten", "saveCommand");
        assertTrue(Phone.current() instanceof Alert);
        // The Alert is dismissed by setting the calendar current directly.
        Phone.display().setCurrent(calendar);
        Phone.tapMenuItem(1);
        fillNote("Dentist", " ", "saveCommand");
        assertTrue(Phone.current() instanceof Alert);
        Phone.display().setCurrent(calendar);
        Phone.tapMenuItem(1);
        // backCommand leaves the form without saving, so none of the three attempts writes a
        // record.
        fillNote("Dentist", "At ten", "backCommand");
        assertEquals(calendar, Phone.current());
        assertEquals(0, records().length);

        // The saved record carries the selected day, month and year, and the static day, month and
        // year arrays gain one matching entry.
        addNote("Dentist", "At ten");
        assertArrayEquals(new String[] { "Dentist|15|10|2012|At ten" }, records());
        assertArrayEquals(new int[] { 15 }, NoteEditor.days);
        assertArrayEquals(new int[] { 10 }, NoteEditor.months);
        assertArrayEquals(new int[] { 2012 }, NoteEditor.years);
    }

    @Test
    public void aNoteThatCannotBeWrittenStaysInItsForm() throws Exception {
        Phone.tapMenuItem(1);
        Form form = (Form) Phone.current();
        RecordStore store = RecordStore.openRecordStore((String) Phone.get(notes, "storeName"), true);
        final Object manager = Phone.get(store, "recordStoreManager");
        // The proxy reports no space available and passes every other call to the real manager, so
        // the save that follows fails as on a full phone.
        Phone.set(store, "recordStoreManager", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { RecordStoreManager.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return method.getName().equals("getSizeAvailable") ? Integer.valueOf(0) : method.invoke(manager, args);
                    }
                }));
        fillNote("Dentist", "At ten", "saveCommand"); // the phone's storage is full
        // The real manager goes back before the assertions so records() and the retry below write
        // and read normally.
        Phone.set(store, "recordStoreManager", manager);
        assertEquals("Not Saved", ((Alert) Phone.current()).getString());
        assertEquals(0, records().length);

        // The same form, still holding its text, is saved again, and this time the record is
        // written.
        Phone.display().commandAction((Command) Phone.get(notes, "saveCommand"), form);
        Phone.settle();
        assertArrayEquals(new String[] { "Dentist|15|10|2012|At ten" }, records());
    }

    @Test
    public void addNoteOnANotedDayAsksToReplace() throws Exception {
        addNote("Dentist", "At ten");
        Phone.tapMenuItem(1);
        // On a day that already has a note, Add Note first asks to replace it; -7 declines and
        // keeps the record.
        assertTrue(flag("confirmReplace"));
        Phone.key(-7);
        assertEquals(1, records().length);

        Phone.tapMenuItem(1);
        // -6 accepts: the old note is deleted at once, before the new form is even saved.
        Phone.key(-6);
        assertEquals(0, records().length);
        fillNote("Barber", "At noon", "saveCommand");
        assertArrayEquals(new String[] { "Barber|15|10|2012|At noon" }, records());
    }

    @Test
    public void viewNoteShowsTheNoteOfTheDay() throws Exception {
        addNote("Dentist", "At ten");
        // Menu item 0 views the selected day's note, with the date line giving the month by name.
        Phone.tapMenuItem(0);
        NoteEditor2 view = (NoteEditor2) Phone.current();
        assertEquals("Dentist", ((StringItem) view.get(0)).getText());
        assertEquals("15 November 2012", ((StringItem) view.get(1)).getText());
        assertEquals("At ten", ((StringItem) view.get(2)).getText());
        Phone.display().commandAction((Command) Phone.get(view, "backCommand"), view);
        Phone.settle();
        assertEquals(calendar, Phone.current());

        // NUM6 moves to the 16th, which has no note, so View Note keeps the calendar and sets
        // noteNotFound.
        Phone.key(Canvas.KEY_NUM6);
        Phone.tapMenuItem(0);
        assertEquals(calendar, Phone.current());
        assertTrue(flag("noteNotFound"));
    }

    @Test
    public void deleteNoteAsksFirst() throws Exception {
        addNote("Dentist", "At ten");
        // NUM0 asks before deleting, as menu item 2 does; -7 declines.
        Phone.key(Canvas.KEY_NUM0);
        assertTrue(flag("confirmDelete"));
        Phone.key(-7);
        assertEquals(1, records().length);

        Phone.tapMenuItem(2);
        assertTrue(flag("confirmDelete"));
        Phone.key(-6);
        assertEquals(0, records().length);
        // Deleting the last note sets days back to null, not to an empty array.
        assertNull(NoteEditor.days);

        // With no note left, NUM0 sets noteNotFound instead of asking.
        Phone.key(Canvas.KEY_NUM0);
        assertTrue(flag("noteNotFound"));
    }

    @Test
    public void savedNotesAreReadBackOnStart() throws Exception {
        addNote("Dentist", "At ten");
        // Clearing titles and days before building a new NoteEditor shows that its constructor
        // reloads the arrays from the store.
        NoteEditor.titles = null;
        NoteEditor.days = null;
        new NoteEditor(calendar);
        assertArrayEquals(new String[] { "Dentist" }, NoteEditor.titles);
        assertArrayEquals(new int[] { 15 }, NoteEditor.days);
        assertArrayEquals(new String[] { "At ten" }, NoteEditor.contents);
    }
}

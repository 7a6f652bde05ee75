/*
 * Keeps dated notes (title, day, month, year, content) in an RMS record store and mirrors them
 * into parallel static arrays that other code reads. openEditor shows an entry form for a date,
 * and on Save commandAction serialises the fields into one new record. deleteNote removes a record
 * by its id. Both paths and the constructor call loadNotes, which rebuilds every array from the
 * store, so index k in each array describes the record whose id is recordIds[k].
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class NoteEditor implements CommandListener {
    private CalendarCanvas owner;
    private RecordStore store;
    private final String storeName = "Cal" + "pkp" + "000"+CalendarData.storeSuffix;
    /**
     * These arrays are set to null at the start of each load and stay null when the store holds no
     * records.
     */
    public static int[] days;
    public static int[] years;
    public static int[] recordIds;
    public static int[] months;
    public static String[] contents;
    public static String[] titles;
    private Form noteForm;
    private Command saveCommand;
    private Command backCommand;
    private TextField contentField;
    private TextField titleField;
    /**
     * The date passed to openEditor is kept here and written with the note on Save.
     */
    private int pendingDay;
    private int pendingYear;
    private int pendingMonth;
    private Alert warningAlert;

    public NoteEditor(CalendarCanvas owner) {
        this.owner = owner;
        // A failure to open is ignored here, since loadNotes opens the store again on its own.
        try {
            store = RecordStore.openRecordStore(storeName, true);

        }catch (Exception re){

        }
        try
        {
               loadNotes();
        }catch(Exception s)
        {
            System.out.println("In start RMS");
        }
    }

    /**
     * A new form is built on each call, so text from an earlier note is discarded; the ticker
     * shows the date as day-month-year.
     */
    public final void openEditor(int day, int month, int year) {
        pendingDay = day;
        pendingMonth = month;
        pendingYear = year;
        System.out.println("come in Enter Name");
        String date = day + "-" + month + "-" + year;
        noteForm = new Form("New Note");

        // The title is limited to 15 characters and the note to 200.
        titleField = new TextField("Title:",  "",
                15, TextField.ANY);

        contentField = new TextField("Note:",  "",
                200, TextField.ANY);

        Ticker ticker = new Ticker(date);
        noteForm.setTicker(ticker);

        saveCommand = new Command("Save", Command.OK, 2);
        backCommand = new Command("Back", Command.BACK, 2);

        noteForm.append(titleField);
        noteForm.append(contentField);

        noteForm.addCommand(saveCommand);
        noteForm.addCommand(backCommand);

        noteForm.setCommandListener(this);

        owner.context.midlet.showScreen(noteForm);
    }

    /**
     * A single Alert is reused, with only its text changing, and shown through the midlet's
     * display.
     */
    private void showWarning(String warning) {
        if (warningAlert == null) {
            warningAlert = new Alert("", warning, null, AlertType.WARNING);
        } else {
            warningAlert.setString(warning);
        }
        owner.context.midlet.showScreen(warningAlert);
    }

    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd == saveCommand) {
            String content = "";
            String title = "";
            // contentField is null only if Save arrives before openEditor; both strings then stay
            // empty and the warnings fire.
            if (contentField != null)
            {
                content = contentField.getString().trim();
                title = titleField.getString().trim();
            }

            // Both checks run independently, so with both fields empty the second alert is the one
            // left on screen.
            if (content.length() == 0) {
                showWarning("No Content");
            }
            if (title.length() == 0) {
                showWarning("No Title");
            }

           // A record is written only when both trimmed fields are non-empty.
           if ((content.length() > 0) && (title.length() > 0))
            {
               try {
                    store = RecordStore.openRecordStore(storeName, true);
                    // The record layout is a UTF title, then the day, month and year as ints, then
                    // the UTF content. loadNotes reads them back in exactly this order, so
                    // changing one side requires changing the other.
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    DataOutputStream out;
                    out = new DataOutputStream(b);
                    out.writeUTF(title);
                    out.writeInt(pendingDay);
                    out.writeInt(pendingMonth);
                    out.writeInt(pendingYear);
                    out.writeUTF(content);
                    out.flush();
                    byte[] data = b.toByteArray();
                    store.addRecord(data, 0, data.length);
                    b.reset();
                    b.close();
                    out.close();
                    store.closeRecordStore();
               }
               catch(Exception rs){ System.out.println("Problen in Write Setting DB="+rs); showWarning("Not Saved"); return;}
                // Reloading puts the new record into the static arrays before the calendar is
                // shown again.
                loadNotes();
                System.out.println("Saved >>>> ok press ");
                // The shared CalendarCanvas.menuOpen flag is cleared on both Save and Back before
                // returning to the calendar.
                CalendarCanvas.menuOpen = false;
                owner.context.midlet.showScreen(owner);
            }

        } else if (cmd == backCommand) {
            CalendarCanvas.menuOpen = false;
            owner.context.midlet.showScreen(owner);
        }
    }

    /**
     * recno is an RMS record id, as held in recordIds, not an array index. If no record has that
     * id, nothing is deleted, but the arrays are still rebuilt.
     */
    public final void deleteNote(int recno) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // The enumeration is kept updated, so it tracks the deletion made inside the loop.
            RecordEnumeration en = store.enumerateRecords(null, null, true);
            if (en.numRecords() > 0) {
                while (en.hasNextElement() && en.numRecords() > 0) {
                    int i = en.nextRecordId();
                    if (i == recno)
                        store.deleteRecord(recno);
                }
            }
            store.closeRecordStore();
        }
        catch (Exception rs) {
            System.out.println("Problen in Delete Scheduled DB=" + rs);
        }

        loadNotes();
    }

    /**
     * getNumRecords sizes the arrays, and each record is decoded field by field in its write
     * order. With no comparator, RMS returns records in an undefined order, so array positions
     * need not follow insertion order.
     */
    private void loadNotes() {
     try {
            store = RecordStore.openRecordStore(storeName, true);
            RecordEnumeration en = store.enumerateRecords(null, null, true);
            int count = store.getNumRecords();
            // Because the arrays are cleared before reading, a failure part way through leaves
            // them null or only partly filled.
            days = null;
            months = null;
            years = null;
            recordIds = null;
            titles = null;
            contents = null;

                if (count > 0) {
                    titles = new String[count];
                    days = new int[count];
                    months = new int[count];
                    years = new int[count];
                    contents = new String[count];
                    recordIds = new int[count];
                    int index = 0;
                    while (en.hasNextElement() && en.numRecords() > 0) {
                        int i = en.nextRecordId();
                        ByteArrayInputStream b = new ByteArrayInputStream(
                            store.getRecord(i));
                        DataInputStream in = new DataInputStream(b);
                        // The record id is stored alongside the decoded fields so deleteNote can
                        // later target this entry.
                        recordIds[index] = i;
                        titles[index] = in.readUTF();
                        days[index] = in.readInt();
                        months[index] = in.readInt();
                        years[index] = in.readInt();
                        contents[index] = in.readUTF();
                        index += 1;
                    }
                }
                store.closeRecordStore();
        }
        catch (Exception rs) {
            System.out.println("Problen in Read Setting DB=" + rs);
        }
    }
}

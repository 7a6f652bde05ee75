/*
 * A read-only form that shows a note's title, date and text. The calendar calls open() to fill the
 * form before showing it. Back clears CalendarCanvas.menuOpen and asks the midlet to show the
 * owning calendar again.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class NoteEditor2 extends Form implements CommandListener {
    private CalendarCanvas owner;
    private Command backCommand;

    public NoteEditor2(CalendarCanvas owner) {
        super("View Note");
        this.owner = owner;
        backCommand = new Command("Back", Command.BACK, 2);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void open(String title, int day, String monthName, int year, String content) {
        // Clearing the form first stops items from an earlier note from piling up when the form is
        // reused.
        deleteAll();
        append(new StringItem("Title:", title));
        // For example, day 5, "March" and 2012 give "5 March 2012".
        append(new StringItem("Date:", day + " " + monthName + " " + year));
        append(new StringItem("Note:", content));
    }

    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd == backCommand) {
            // The shared menu flag is reset before the calendar is shown again.
            CalendarCanvas.menuOpen = false;
            owner.context.midlet.showScreen(owner);
        }
    }
}

/*
 * Saves notes on 1 and 2 May 2010, clears NoteStore's static titles and days, then calls
 * constructorMainApp to build the app again. It checks that the new calendar reloads both titles
 * from the record store. The expected 3 is the two saved days, 1 and 2, summed.
 */
package app;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class NotesLastTest {
    @Test
    public void notesSavedBeforeAreLoadedWhenTheAppStarts() {
        StartMidlet midlet = Phone.start();
        Phone.goTo(2010, Calendar.MAY, 1);
        Phone.addNote("Kept", "one");
        Phone.press(Phone.RIGHT);
        Phone.addNote("Also kept", "two");
        Displayable before = Phone.calendar();
        // With both arrays cleared, any titles seen afterwards must have been loaded again.
        NoteStore.titles = null;
        NoteStore.days = null;
        midlet.constructorMainApp();
        Phone.waitFor("a new calendar", () -> Phone.current() instanceof CalendarCanvas && Phone.current() != before);
        assertEquals(new HashSet<>(Arrays.asList("Kept", "Also kept")), new HashSet<>(Arrays.asList(NoteStore.titles)));
        assertEquals(3, NoteStore.days[0] + NoteStore.days[1]);
    }
}

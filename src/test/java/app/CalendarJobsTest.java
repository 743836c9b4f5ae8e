/*
 * Drives the running calendar through Phone to check each job a user does: reading the month view,
 * moving the day with arrows and digits, turning months within 2010 and 2011, using the options
 * menu, adding, replacing, viewing and deleting notes, and opening help and about, plus screen
 * sizes and text wrapping. Each test first calls Phone.goTo, which sets the calendar's date fields
 * by reflection and shows it. It then presses keys and reads back private fields, or what the
 * canvas paints into a Phone.Screen. One MIDlet and one record store are shared by all tests, so
 * notes from one test remain for later ones. Store checks therefore compare counts or containment,
 * not exact contents.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

/** Each calendar job, from the state the 2010-2011 check grants, through the keys a user presses. */
public class CalendarJobsTest {
    /**
     * Phone.start launches the MIDlet only on its first call in the JVM and returns the same
     * instance after that, so every test here drives one phone.
     */
    @BeforeClass
    public static void startPhone() {
        Phone.start();
    }

    /**
     * Field.get boxes an int field as an Integer, so the cast and unboxing hold for the calendar's
     * int fields such as year, month and selectedDay.
     */
    private static int field(CalendarCanvas calendar, String name) {
        return ((Integer) Phone.get(calendar, name)).intValue();
    }

    /**
     * Paints whatever screen is current into a new recording Screen, so each call reflects the
     * state after the last synced keys.
     */
    private static Phone.Screen screen() {
        return Phone.Screen.of(Phone.current());
    }

    @Test
    public void monthViewShowsTitleWeekdaysDaysTodayAndNotes() {
        // The note goes on 20 June while today is moved to 10 June, so the shown month has one
        // note day and also holds today.
        CalendarCanvas calendar = Phone.goTo(2010, Calendar.JUNE, 20);
        Phone.addNote("Trip", "Pack");
        Phone.set(calendar, "todayYear", 2010);
        Phone.set(calendar, "todayMonth", Calendar.JUNE);
        Phone.set(calendar, "todayDay", 10);
        Phone.Screen screen = screen();
        // String 0 is the title, month name then year, and strings 1 to 7 are the weekday header.
        assertEquals("June - 2010", screen.strings.elementAt(0));
        assertEquals(Arrays.asList("Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"), screen.strings.subList(1, 8));
        // June has 30 days, so 30 is drawn and 31 is not.
        assertTrue(screen.shows("30"));
        assertFalse(screen.shows("31"));
        // With today inside June exactly one red frame is expected, along with one notes image for
        // the 20th and one month image.
        assertEquals(1, screen.redFrames);
        assertEquals(1, screen.count(ImageResources.notesImage));
        assertEquals(1, screen.count(calendar.monthImage));
    }

    @Test
    public void arrowsAndDigitsMoveTheDayAndTurnTheMonthWithAFlip() {
        CalendarCanvas calendar = Phone.goTo(2010, Calendar.APRIL, 15);
        // Each pair is a key and the day it must leave selected: arrows move by 1 or 7, and the
        // digits 6, 4, 8 and 2 act as right, left, down and up, so from 15 '6' gives 16 and '8'
        // gives 23.
        int[][] moves = {{Phone.RIGHT, 16}, {Phone.LEFT, 15}, {Phone.DOWN, 22}, {Phone.UP, 15},
            {'6', 16}, {'8', 23}, {'4', 22}, {'2', 15}, {Phone.DOWN, 22}, {Phone.DOWN, 29}};
        for (int[] move : moves) {
            Phone.press(move[0]);
            assertEquals(move[1], field(calendar, "selectedDay"));
        }
        // The April image is kept so the month turn can be shown to build a new one.
        Image april = calendar.monthImage;
        // From 29 April a week on is 36, past April's 30 days, so the day becomes 36 - 30 = 6 and
        // the month turns to May.
        Phone.press(Phone.DOWN);
        assertEquals(Calendar.MAY, field(calendar, "month"));
        assertEquals("a week on from 29 April", 6, field(calendar, "selectedDay"));
        assertNotSame(april, calendar.monthImage);
        // The month turn starts a flip that ends with no key pressed, and the next keys wait until
        // the flipping flag clears.
        Phone.waitFor("the flip to end by itself", () -> !(Boolean) Phone.get(calendar, "flipping"));
        Phone.press(Phone.RIGHT);
        assertEquals(7, field(calendar, "selectedDay"));
        // From 7 May a week back is 0, so the day takes April's 30 days: 0 + 30 = 30 April.
        Phone.press(Phone.UP);
        assertEquals("a week back from 7 May", Arrays.asList(Calendar.APRIL, 30), Arrays.asList(field(calendar, "month"), field(calendar, "selectedDay")));
    }

    @Test
    public void monthTurnsStayWithin2010And2011() {
        // RIGHT from 31 December 2011 would reach 1 January 2012, so Out of Date is shown and
        // year, month and day stay as they were.
        CalendarCanvas calendar = Phone.goTo(2011, Calendar.DECEMBER, 31);
        Phone.press(Phone.RIGHT);
        assertTrue(screen().shows("Out of Date"));
        assertEquals(Arrays.asList(2011, Calendar.DECEMBER, 31),
            Arrays.asList(field(calendar, "year"), field(calendar, "month"), field(calendar, "selectedDay")));

        Phone.goTo(2010, Calendar.JANUARY, 1);
        // UP from 1 January 2010 would reach 25 December 2009, before the range, and gets the same
        // refusal.
        Phone.press(Phone.UP);
        assertTrue(screen().shows("Out of Date"));
        assertEquals(Arrays.asList(2010, Calendar.JANUARY, 1),
            Arrays.asList(field(calendar, "year"), field(calendar, "month"), field(calendar, "selectedDay")));

        Phone.goTo(2010, Calendar.DECEMBER, 31);
        // Inside the range the year rolls over: 31 December 2010 plus one day is 1 January 2011.
        Phone.press(Phone.RIGHT);
        assertEquals(Arrays.asList(2011, Calendar.JANUARY), Arrays.asList(field(calendar, "year"), field(calendar, "month")));

        Phone.goTo(2010, Calendar.JANUARY, 31);
        // 32 is past January's 31 days, so the day wraps and the month moves one step to February.
        Phone.press(Phone.RIGHT);
        assertEquals("the 31st turns to the next month, not past it", Calendar.FEBRUARY, field(calendar, "month"));
    }

    @Test
    public void optionsMenuOpensWrapsAroundAndCloses() {
        CalendarCanvas calendar = Phone.goTo(2010, Calendar.AUGUST, 3);
        // The menu object is read once, and its selectedIndex then tracks the highlighted item
        // while the menu is open.
        ListMenu menu = (ListMenu) Phone.get(calendar, "softMenu");
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(screen().strings.containsAll(Arrays.asList("View Note", "Add Note", "Help", "About")));
        // The menu has four items, so UP from the first wraps to index 3 and DOWN from there wraps
        // back to 0.
        Phone.press(Phone.UP);
        assertEquals(3, menu.selectedIndex);
        Phone.press(Phone.DOWN);
        assertEquals(0, menu.selectedIndex);
        // The right soft key closes the menu without choosing anything.
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(screen().shows("View Note"));
        assertSame(calendar, Phone.current());
        // 3 August plus a week is 10, so the arrows have gone back to moving the day rather than
        // the menu.
        Phone.press(Phone.DOWN);
        assertEquals("the arrows move the day again", 10, field(calendar, "selectedDay"));
    }

    @Test
    public void addNoteSavesNotesInTheRecordStore() throws Exception {
        Phone.goTo(2011, Calendar.MARCH, 5);
        Form form = Phone.openNoteForm();
        // The form holds the title field first, then the note field.
        assertEquals("Title:", form.get(0).getLabel());
        assertEquals("Note:", form.get(1).getLabel());
        // The ticker shows day-month-year with a 1-based month: Calendar.MARCH is 2 but is shown
        // as 3.
        assertEquals("5-3-2011", form.getTicker().getString());
        Phone.save(form, "Dentist", "At nine");
        // RIGHT moves to 6 March for a second note, so two note icons are expected in the month.
        Phone.press(Phone.RIGHT);
        Phone.addNote("Lunch", "With Sam");
        assertTrue(Phone.storedTitles().containsAll(Arrays.asList("Dentist", "Lunch")));
        assertEquals(2, screen().count(ImageResources.notesImage));
    }

    @Test
    public void emptyTitleOrNoteWarnsAndBackSavesNothing() throws Exception {
        CalendarCanvas calendar = Phone.goTo(2010, Calendar.SEPTEMBER, 9);
        int kept = Phone.storedTitles().size();
        Form form = Phone.openNoteForm();
        Common phone = (Common) MIDletBridge.getMicroEmulator();
        RecordStoreManager records = phone.getRecordStoreManager();
        // A record store manager that reports zero space is swapped in, so the third case, with
        // title and note both filled, is expected to fail with Not Saved.
        phone.setRecordStoreManager(new MemoryRecordStoreManager() {
            public int getSizeAvailable(RecordStoreImpl store) {
                return 0;
            }
        });
        // Each case holds a title, a note and the expected alert text; a note that is only a space
        // counts as empty.
        String[][] cases = {{"", "Text", "No Title"}, {"Title", " ", "No Content"}, {"Title", "Text", "Not Saved"}};
        try {
            for (String[] c : cases) {
                Phone.fill(form, c[0], c[1]);
                Phone.command(form, "saveCommand");
                Phone.waitFor(c[2], () -> Phone.current() instanceof Alert && c[2].equals(((Alert) Phone.current()).getString()));
                // Dismissing each alert must bring back the same form, which the next case fills
                // again.
                Phone.display().commandAction(Alert.DISMISS_COMMAND, Phone.current());
                Phone.waitFor("the form after the warning", () -> Phone.current() == form);
            }
        } finally {
            // The emulator's own manager is put back even when a case fails, so saves in later
            // tests have room.
            phone.setRecordStoreManager(records);
        }
        Phone.fill(form, "Title", "Text");
        // Back with both fields filled must save nothing: the store size stays the same and the
        // day shows no notes icon.
        Phone.command(form, "backCommand");
        Phone.waitFor("the calendar after Back", () -> Phone.current() == calendar);
        assertEquals(kept, Phone.storedTitles().size());
        assertEquals(0, screen().count(ImageResources.notesImage));
    }

    @Test
    public void addNoteOnADayWithANoteAsksToReplace() throws Exception {
        Phone.goTo(2010, Calendar.OCTOBER, 12);
        Phone.addNote("Old", "First");
        // Options, one DOWN to Add Note, then select: the day already has a note, so the replace
        // question appears before any form.
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.SELECT);
        assertTrue(screen().shows("Do you want to replace?"));
        // The right soft key answers no, so the question closes and the old note is kept.
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(screen().shows("Do you want to replace?"));
        assertTrue(Phone.storedTitles().contains("Old"));
        // The same path followed by the left soft key answers yes: the old note is removed before
        // the form opens, then the new one is saved in its place.
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.SELECT, Phone.LEFT_SOFT);
        Phone.waitFor("the note form", () -> Phone.current() instanceof Form);
        assertFalse(Phone.storedTitles().contains("Old"));
        Phone.save((Form) Phone.current(), "New", "Second");
        assertTrue(Phone.storedTitles().contains("New"));
    }

    @Test
    public void viewNoteShowsTitleDateAndWrappedText() {
        CalendarCanvas calendar = Phone.goTo(2010, Calendar.NOVEMBER, 4);
        // Options then select picks the first item, View Note, on a day with no note yet.
        Phone.press(Phone.LEFT_SOFT, Phone.SELECT);
        assertTrue(screen().shows("No note found"));
        String text = "Bring the long list of things for the trip to the lake house";
        Phone.addNote("Packing", text);
        // The second left soft key picks the highlighted first item, View Note.
        Phone.press(Phone.LEFT_SOFT, Phone.LEFT_SOFT);
        Phone.waitFor("the note", () -> Phone.current() instanceof NoteDetailCanvas);
        Vector strings = screen().strings;
        // Strings 0 to 2 are the heading, the note title and the date with the month spelled out.
        assertEquals(Arrays.asList("Note", "Packing", "4-November-2010"), strings.subList(0, 3));
        // The wrapped lines run from string 3 to the one before the last drawn string.
        List lines = strings.subList(3, strings.size() - 1);
        assertTrue(lines.size() > 1);
        // Joined with single spaces the lines rebuild the text, so a line breaks only at a space.
        assertEquals(text, String.join(" ", lines));
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(calendar, Phone.current());

        String fits160 = "Call the bank at noon on Friday";
        // The text is wider than 128 pixels but narrower than 160, so it fits on one line only on
        // the wider screen.
        assertTrue(CalendarCanvas.dayFont.stringWidth(fits160) > 128 && CalendarCanvas.dayFont.stringWidth(fits160) < 160);
        // At 160 wide the 4 November note is opened and closed, then RIGHT moves to 5 November,
        // where the second note is added and opened.
        Phone.resize(160, 128);
        Phone.press(Phone.LEFT_SOFT, Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.RIGHT);
        Phone.addNote("Bank", fits160);
        Phone.press(Phone.LEFT_SOFT, Phone.LEFT_SOFT);
        // Turning back to 128 wide while the note is open must wrap it again into several lines.
        Phone.resize(128, 160);
        strings = screen().strings;
        // The three header strings and the last string are not note lines, so size - 4 counts the
        // lines.
        assertTrue(strings.size() - 4 > 1);
        assertEquals("turned narrower, the note wraps again", fits160, String.join(" ", strings.subList(3, strings.size() - 1)));
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void zeroKeyAsksAndDeletesTheDaysNote() throws Exception {
        // Notes are put on 7 and 8 February, and the 0 key then acts on the 8th, where the cursor
        // is.
        CalendarCanvas calendar = Phone.goTo(2011, Calendar.FEBRUARY, 7);
        Phone.addNote("One", "a");
        Phone.press(Phone.RIGHT);
        Phone.addNote("Two", "b");
        Phone.press('0');
        assertTrue(screen().shows("Do you want to delete?"));
        // The right soft key declines, so both notes stay.
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.storedTitles().containsAll(Arrays.asList("One", "Two")));
        // 0 followed by the left soft key confirms: only the 8th's note is removed, and the 7th
        // keeps its icon.
        Phone.press('0', Phone.LEFT_SOFT);
        assertTrue(Phone.storedTitles().contains("One"));
        assertFalse(Phone.storedTitles().contains("Two"));
        assertEquals(1, screen().count(ImageResources.notesImage));
        // With no note left on the 8th, 0 shows No note found instead of the question.
        Phone.press('0');
        assertTrue(screen().shows("No note found"));
        assertSame(calendar, Phone.current());
    }

    @Test
    public void helpScrollsWithinItsLinesAndBackReturns() {
        CalendarCanvas calendar = Phone.goTo(2010, Calendar.MAY, 2);
        // Options, two DOWNs to Help, then select.
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        Phone.waitFor("help", () -> Phone.current() instanceof HelpCanvas);
        HelpCanvas help = (HelpCanvas) Phone.current();
        // These are the help lines as the canvas holds them, used to check what the screen draws.
        Vector lines = (Vector) Phone.get(help, "lines");
        assertTrue(lines.contains("To add note:  "));
        Phone.press(Phone.UP);
        // String 1 is the first visible line, and UP at the top leaves it there.
        assertEquals("stays at the first line", lines.elementAt(0), screen().strings.elementAt(1));
        // A repeated key scrolls one line, as a press does; sync is needed because keyRepeated is
        // sent directly rather than through press.
        Phone.display().keyRepeated(Phone.DOWN);
        Phone.sync();
        assertEquals(lines.elementAt(1), screen().strings.elementAt(1));
        // This is more DOWNs than there are lines, so the view must stop with the last line as the
        // second-last drawn string.
        for (int i = 0; i < lines.size() + 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Vector shown = screen().strings;
        assertEquals("stops at the last line", lines.lastElement(), shown.elementAt(shown.size() - 2));
        for (int i = 0; i < lines.size() + 3; i++) {
            Phone.press(Phone.UP);
        }
        assertEquals(lines.elementAt(0), screen().strings.elementAt(1));
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(calendar, Phone.current());
    }

    @Test
    public void aboutShowsTheAboutText() {
        CalendarCanvas calendar = Phone.goTo(2010, Calendar.MAY, 2);
        // Options, then UP wraps to About, the fourth item, and the 5 key selects it.
        Phone.press(Phone.LEFT_SOFT, Phone.UP, '5');
        Phone.waitFor("about", () -> Phone.current() instanceof HelpCanvas);
        Phone.Screen screen = screen();
        // About reuses the help canvas: the heading is the Labels title, and string 1 is the first
        // About line, trimmed because About lines keep the spaces around each break.
        assertEquals("Calendar", screen.strings.elementAt(0));
        assertEquals("Calendar 2010-2011", ((String) screen.strings.elementAt(1)).trim());
        Phone.press(Phone.RIGHT_SOFT);
        assertSame(calendar, Phone.current());
    }

    @Test
    public void everyScreenAsksForANormalModeAtOtherSizes() {
        CalendarCanvas calendar = Phone.goTo(2011, Calendar.JULY, 1);
        Phone.addNote("Size", "x");
        Phone.press(Phone.LEFT_SOFT, Phone.SELECT);
        // The three canvases are the calendar, its help canvas and the note view opened for 1
        // July.
        Canvas[] screens = {calendar, (Canvas) Phone.get(calendar, "helpCanvas"), (Canvas) Phone.current()};
        for (Canvas canvas : screens) {
            Phone.display().setCurrent(canvas);
            Phone.waitFor("the screen", () -> Phone.current() == canvas);
            // At 176 by 220 each canvas must paint both warning strings, and back at 128 by 160
            // they are gone.
            Phone.resize(176, 220);
            assertTrue(Phone.Screen.of(canvas).strings.containsAll(Arrays.asList("Not supported in this mode", "Please turn to Normal Mode")));
            Phone.resize(128, 160);
            assertFalse(Phone.Screen.of(canvas).shows("Not supported in this mode"));
        }
        // The calendar is made current again for later tests.
        Phone.display().setCurrent(calendar);
    }

    @Test
    public void textWrapsToTheWidthAndLinesEndAtNewline() {
        Font font = CalendarCanvas.dayFont;
        String text = "one two three four five six seven eight nine ten";
        // Wrapped at 60 pixels, every line fits and joining the lines with spaces rebuilds the
        // text.
        String[] wrapped = TextWrapper.wrapText(text, font, 60);
        assertTrue(wrapped.length > 1);
        for (String line : wrapped) {
            assertTrue(line, font.stringWidth(line) <= 60);
        }
        assertEquals(text, String.join(" ", wrapped));
        // A single word wider than the limit stays whole on one line.
        assertEquals(Arrays.asList("unbrokenlongwordwiderthanthis"), Arrays.asList(TextWrapper.wrapText("unbrokenlongwordwiderthanthis", font, 20)));
        // A > between spaces ends the line and is dropped; a trailing > leaves only the words
        // before it.
        assertEquals("a > marker breaks the line", Arrays.asList("a", "b c"), Arrays.asList(TextWrapper.wrapText("a > b c", font, 60)));
        assertEquals(Arrays.asList("a"), Arrays.asList(TextWrapper.wrapText("a >", font, 60)));

        LineSplitter splitter = new LineSplitter();
        // LineSplitter lines keep their spaces: the first line is "first ", and the later lines
        // appended with no separator rebuild the text once trimmed.
        splitter.splitLines("first \n " + text, 60, font);
        Vector lines = splitter.getLines();
        assertEquals("first ", lines.elementAt(0));
        StringBuffer rest = new StringBuffer();
        for (int i = 1; i < lines.size(); i++) {
            // Each line after the first must be strictly narrower than 60.
            assertTrue(font.stringWidth((String) lines.elementAt(i)) < 60);
            rest.append(lines.elementAt(i));
        }
        assertTrue(lines.size() > 2);
        assertEquals(text, rest.toString().trim());
    }
}

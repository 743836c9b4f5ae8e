/*
 * Runs the calendar MIDlet in MicroEmulator with no window, on a resizable 128 by 160 device, and
 * gives tests the key presses, screen changes and record store reads a user would cause. Keys go
 * to the display's access object, and sync waits for the event queue to drain them. waitFor polls
 * for screens that appear later, such as after the splash or a flip. Private app fields are read
 * and written by reflection, which lets goTo put the calendar on any date and command find the
 * form's Save and Back. Screen records one paint call without drawing anything.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/** The MIDlet running in MicroEmulator without a window, driven as a user drives the phone. */
final class Phone {
    /**
     * Negative codes are sent for the arrow, select and soft keys; digit keys are sent as their
     * characters, such as '0'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /**
     * Set once by start and kept for the whole JVM, so the emulator is launched at most once.
     */
    private static StartMidlet midlet;

    static synchronized StartMidlet start() {
        if (midlet == null) {
            // The system class loader loads the app from the test class path, and the device
            // starts at 128 by 160, the size every test returns to.
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "128", "160", "app.StartMidlet"});
            waitFor("the calendar after the splash", () -> current() instanceof CalendarCanvas);
            midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display() == null ? null : display().getCurrent();
    }

    static CalendarCanvas calendar() {
        // The calendar is reached through the MIDlet's appController and its owner field, because
        // the current screen may be a form, alert or other canvas.
        return (CalendarCanvas) get(get(start(), "appController"), "owner");
    }

    /** Puts the running calendar in the state its year check grants, on the given date, and shows it. */
    static CalendarCanvas goTo(int year, int month, int day) {
        CalendarCanvas canvas = calendar();
        // Any running flip is waited out before the date fields are overwritten.
        waitFor("the flip to end", () -> !(Boolean) get(canvas, "flipping"));
        Calendar date = Calendar.getInstance();
        // Calendar.set changes only year, month and day and keeps the current time of day.
        date.set(year, month, day);
        set(canvas, "isYearInRange", Boolean.TRUE);
        set(canvas, "calendar", date);
        set(canvas, "year", year);
        set(canvas, "month", month);
        set(canvas, "selectedDay", day);
        display().setCurrent(canvas);
        waitFor("the calendar", () -> current() == canvas);
        return canvas;
    }

    /** Options, Add Note: the note form. */
    static Form openNoteForm() {
        // Add Note is one DOWN from the first options item.
        press(LEFT_SOFT, DOWN, SELECT);
        waitFor("the note form", () -> current() instanceof Form);
        return (Form) current();
    }

    static void fill(Form form, String title, String note) {
        ((TextField) form.get(0)).setString(title);
        ((TextField) form.get(1)).setString(note);
    }

    /** Runs the note form's Save or Back command. */
    static void command(Form form, String name) {
        // The Save and Back commands are fields of the calendar's noteStore, so the named one is
        // fetched and fired with the form as its source.
        display().commandAction((Command) get(get(calendar(), "noteStore"), name), form);
        sync();
    }

    /** Fills the open note form and saves it, back to the calendar. */
    static void save(Form form, String title, String note) {
        fill(form, title, note);
        command(form, "saveCommand");
        waitFor("the calendar after Save", () -> current() == calendar());
    }

    static void addNote(String title, String note) {
        save(openNoteForm(), title, note);
    }

    /** The titles of the notes kept in the record store. */
    static List<String> storedTitles() throws Exception {
        List<String> titles = new ArrayList<>();
        // false means the store must already exist; before any note is saved this throws instead
        // of creating it.
        RecordStore store = RecordStore.openRecordStore("Calpkp000", false);
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        while (records.hasNextElement()) {
            // The title is read as the record's leading UTF string, so only the title is taken.
            titles.add(new DataInputStream(new ByteArrayInputStream(records.nextRecord())).readUTF());
        }
        store.closeRecordStore();
        return titles;
    }

    /** Turns the phone's screen to another size, as a phone turned to another mode does. */
    static void resize(int width, int height) {
        ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
        // The current screen is told of the new size, and sync waits for that to be handled.
        display().sizeChanged();
        sync();
    }

    /** Presses the keys, and waits until the phone has handled them. */
    static void press(int... keys) {
        // Only press events are sent; no releases follow.
        for (int key : keys) {
            display().keyPressed(key);
        }
        sync();
    }

    /**
     * Returns only after two queued callbacks have run in turn, so work a key queued has run
     * first; it fails after 10 seconds.
     */
    static void sync() {
        CountDownLatch done = new CountDownLatch(1);
        // twice: a screen that a key shows is queued behind the key
        display().getDisplay().callSerially(() -> display().getDisplay().callSerially(done::countDown));
        try {
            Assert.assertTrue("the phone's event queue stalled", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms and fails after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        // getDeclaredField looks only at the object's own class, so the field must be declared on
        // its runtime class, not a superclass.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** What a canvas draws: its strings in order, the images it puts down and its red frames. */
    static final class Screen extends Graphics {
        /**
         * Strings in draw order, images in placement order, and a count of drawRect calls made
         * while the colour is exactly 0xff0000.
         */
        final Vector strings = new Vector();
        final Vector images = new Vector();
        int redFrames;
        private Font font = Font.getDefaultFont();
        private int color;

        static Screen of(Displayable canvas) {
            Screen screen = new Screen();
            try {
                // Canvas.paint is protected, so it is reached by reflection; invoke still
                // dispatches to the canvas's own override.
                Method paint = Canvas.class.getDeclaredMethod("paint", Graphics.class);
                paint.setAccessible(true);
                paint.invoke(canvas, screen);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return screen;
        }

        boolean shows(String s) {
            return strings.contains(s);
        }

        int count(Image image) {
            int n = 0;
            for (int i = 0; i < images.size(); i++) {
                n += images.elementAt(i) == image ? 1 : 0;
            }
            return n;
        }

        public void drawString(String s, int x, int y, int anchor) { strings.addElement(s); }
        public void drawImage(Image img, int x, int y, int anchor) { images.addElement(img); }
        public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int a) { images.addElement(img); }
        public void drawRect(int x, int y, int w, int h) { redFrames += color == 0xff0000 ? 1 : 0; }
        public void setFont(Font f) { font = f; }
        public Font getFont() { return font; }
        public void setColor(int c) { color = c; }
        /**
         * Packs the parts as 0xRRGGBB, so red set either way counts toward redFrames.
         */
        public void setColor(int r, int g, int b) { color = (r << 16) | (g << 8) | b; }
        public int getColor() { return color; }
        /**
         * Fills, lines, round rects and clips are ignored, since nothing checks them.
         */
        public void fillRect(int x, int y, int w, int h) { }
        public void drawLine(int x1, int y1, int x2, int y2) { }
        public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { }
        public void setClip(int x, int y, int w, int h) { }
    }
}

/*
 * Shows a full-screen month view for the years 2010 and 2011 and moves a selected day with the
 * arrow or number keys. It offers a menu to view, add and delete notes, which are held in
 * NoteStore's parallel static arrays. Key presses set state flags (menu, confirm-delete,
 * confirm-replace, note-missing, flipping), and paint reads the same flags to choose overlays and
 * soft-key labels. Crossing a month edge runs moveSelection, then shiftMonth, then refreshMonth,
 * which also starts a four-piece sprite flip that animateFlip moves on step by step. Layout uses
 * the static screen size, which sizeChanged refreshes only when one side is 128 pixels.
 */
package app;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CalendarCanvas extends Canvas {
    private NoteStore noteStore;
    public SplashCanvas controller;
    /**
     * Set when a note action finds nothing for the selected day. paint shows a message, and the
     * next key press clears it.
     */
    private boolean noteMissing;
    private HelpCanvas helpCanvas;
    /**
     * Index of the month picture last loaded. refreshMonth advances it through 0..11 and wraps it,
     * so it counts flips rather than following the calendar month.
     */
    public int imageIndex;
    /**
     * Static so that the static drawCenterMessage can use the size too.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * True while the ListMenu overlay is shown. While it is open, keyPressed blocks day navigation
     * and forwards keys to the menu.
     */
    public static boolean menuOpen;
    public Image monthImage;
    public static Font dayFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font headerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * True only when the device clock's year at initCalendar is 2010 or 2011. When false, paint
     * shows only an out-of-date screen and both soft keys exit.
     */
    private boolean isYearInRange;
    /**
     * Top pixel of the month title. The grid below it is laid out relative to this value.
     */
    private int titleY;
    /**
     * Set by sizeChanged when neither side is 128. paint then shows only a mode warning and
     * keyPressed ignores keys.
     */
    private boolean unsupportedMode;
    private ListMenu softMenu;
    private boolean confirmDelete;
    private boolean confirmReplace;
    /**
     * Navigation cursor. shiftMonth moves its month and year, and refreshMonth copies them into
     * month and year.
     */
    private Calendar calendar;
    private NoteDetailCanvas noteCanvas;
    /**
     * Calendar.DAY_OF_WEEK of the 1st of the shown month (1 is Sunday in java.util.Calendar). Day
     * 1 is drawn in column firstWeekday - 1.
     */
    private int firstWeekday;
    /**
     * Number of bordered week rows drawn. It is never below 5.
     */
    private int weekRows;
    /**
     * Zero-based like Calendar.MONTH. It indexes monthNames and daysInMonth and is compared with
     * NoteStore.months.
     */
    private int month;
    private int year;
    private int today;
    private int selectedDay;
    /**
     * Table of month lengths chosen per year from CalendarData, indexed by month.
     */
    private int[] daysInMonth;
    /**
     * The real date at startup. refreshMonth never changes these, so the red box marks the actual
     * today only when that month is shown.
     */
    private int todayDay;
    private int todayMonth;
    private int todayYear;
    /**
     * Set when a move would leave the allowed years. paint then shows "Out of Date" until the next
     * move clears it.
     */
    private boolean navBlocked;

    // ---- Flip animation state ----
    private Sprite flipSprite;
    /**
     * Top-left positions of the four image quarters during a flip. Index 0 is top-left, 1
     * top-right, 2 bottom-left and 3 bottom-right, matching sprite frames 0 to 3.
     */
    private int flipX0, flipX1, flipX2, flipX3;
    private int flipY0, flipY1, flipY2, flipY3;
    /**
     * While true, paint draws the flying quarters, and keyPressed ignores navigation, menu actions
     * and exit on the right soft key.
     */
    private boolean flipping;

    public CalendarCanvas(SplashCanvas sc) {
        try {
            this.noteMissing = false;
            this.imageIndex = 0;
            this.titleY = 0;
            this.unsupportedMode = false;
            this.confirmDelete = false;
            this.confirmReplace = false;
            this.month = 0;
            this.selectedDay = 1;
            this.navBlocked = false;
            this.flipping = false;

            // Full-screen mode is set before getWidth and getHeight are read, so the stored size
            // covers the whole display.
            this.setFullScreenMode(true);
            this.controller = sc;
            screenWidth = this.getWidth();
            screenHeight = this.getHeight();
            // Nine small-font lines are kept at the bottom for the title, weekday row, week rows
            // and soft keys. For example, a 160-pixel screen with a 13-pixel font gives 160 - 117
            // = 43.
            this.titleY = screenHeight - dayFont.getHeight() * 9;
            this.imageIndex = 0;
            this.softMenu = new ListMenu();
            // Each helper receives this canvas. NoteDetailCanvas uses it to come back here and to
            // draw monthImage.
            this.noteStore = new NoteStore(this);
            this.helpCanvas = new HelpCanvas(this);
            this.noteCanvas = new NoteDetailCanvas(this);
            // initCalendar must run before the first paint, because drawMonthScreen indexes
            // daysInMonth with month.
            this.initCalendar();
            // The note marker is scaled to the width of a two-digit number and just under a header
            // line, so it fits over a day number in its cell. If notesImage is still null,
            // scaleImage returns a blank image of that size.
            ImageResources.notesImage =
                ImageResources.scaleImage(ImageResources.notesImage,
                    headerFont.stringWidth("38"),
                    headerFont.getHeight() - 1);
        } catch (Exception e) {
            // Failures are only printed, which can leave later helpers or the calendar state
            // uninitialised.
            e.printStackTrace();
        }
    }

    protected final void sizeChanged(int w, int h) {
        // Only a size with a 128-pixel side counts as supported, such as 128x160. Any other size
        // sets unsupportedMode and keeps the old stored width and height.
        if (w == 128 || h == 128) {
            this.unsupportedMode = false;
            screenWidth = this.getWidth();
            screenHeight = this.getHeight();
        } else {
            this.unsupportedMode = true;
        }
    }

    public final void paint(final Graphics g) {
        g.setFont(dayFont);
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (!this.unsupportedMode) {
            if (isYearInRange) {
                // Layers are painted in order so that later ones cover earlier ones: grid, flip
                // pieces, message boxes, then the soft-key bar.
                this.drawMonthScreen(g);

                // Flip animation (drawn over the month grid)
                if (this.flipping) {
                    this.drawFlipAnimation(g);
                }

                if (this.navBlocked) {
                    drawCenterMessage(g, "Out of Date");
                }
                // Only one of these three messages is drawn, with noteMissing taking priority. It
                // shares the same central box as the navBlocked message and covers it.
                if (this.noteMissing) {
                    drawCenterMessage(g, "No note found");
                } else if (this.confirmDelete) {
                    drawCenterMessage(g, "Do you want to delete?");
                } else if (this.confirmReplace) {
                    drawCenterMessage(g, "Do you want to replace?");
                }
                // While a yes/no question is pending, the soft keys read Yes/No, matching the left
                // and right soft-key branches in keyPressed.
                if (!this.confirmDelete && !this.confirmReplace) {
                    if (!menuOpen) {
                        this.drawSoftKeys(g, "Options", "Exit");
                    } else if (menuOpen) {
                        this.drawSoftKeys(g, "Select", "Cancel");
                    }
                } else {
                    this.drawSoftKeys(g, "Yes", "No");
                }
            } else {
                g.setColor(0xff0000);
                // Out-of-range screen. Both soft keys are labelled Exit because keyPressed exits
                // on either one when isYearInRange is false.
                g.drawString("Out of Date", screenWidth / 2, screenHeight / 2,
                    Graphics.TOP | Graphics.HCENTER);
                this.drawSoftKeys(g, "Exit", "Exit");
            }
            return;
        }
        if (this.unsupportedMode) {
            g.setFont(dayFont);
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(255, 255, 255);
            g.drawString("Not supported in this mode", this.getWidth() / 2,
                this.getHeight() / 2 - dayFont.getHeight(),
                Graphics.TOP | Graphics.HCENTER);
            g.drawString("Please turn to Normal Mode", this.getWidth() / 2,
                this.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private void drawMonthScreen(final Graphics g) {
        // Vertical layout: the title sits at calendarY, the weekday row at monthHeaderY, and week
        // row w at monthHeaderY + cellHeight * (w + 1).
        final int calendarY = this.titleY;
        final int cellHeight = dayFont.getHeight() + 1;
        final int cellWidth = dayFont.stringWidth(CalendarData.weekdayNames[0]) + 1;
        final int leftMargin = 5;
        int cellWidth2;
        // The column width is the larger of the first weekday name's width plus one and an even
        // split of the screen minus 10 pixels. On a 128-pixel screen with a 12-pixel name, 13 <
        // 118 / 7 = 16, so columns are 16 wide and the grid ends at 5 + 7 * 16 = 117.
        if (cellWidth >= (screenWidth - 10) / 7) {
            cellWidth2 = cellWidth;
        } else {
            cellWidth2 = (screenWidth - 10) / 7;
        }
        final int monthHeaderY = calendarY + headerFont.getHeight() + 1;

        // Month background image
        if (this.monthImage != null) {
            // The picture is centred on the whole screen, and the translucent strip is drawn from
            // the title downwards.
            g.drawImage(this.monthImage, screenWidth / 2, screenHeight / 2,
                Graphics.VCENTER | Graphics.HCENTER);
        }

        // Translucent overlay
        if (ImageResources.transImage != null) {
            g.drawImage(ImageResources.transImage, 0, calendarY,
                Graphics.TOP | Graphics.LEFT);
        }

        // Month + Year header
        g.setColor(0);
        g.setFont(headerFont);
        g.drawString(
            CalendarData.monthNames[this.month] + " - " + this.year,
            screenWidth / 2, calendarY + 2, Graphics.TOP | Graphics.HCENTER);

        // Weekday header
        g.setFont(dayFont);
        g.setColor(0x0000ff);
        for (int d = 0; d < 7; ++d) {
            g.drawString(CalendarData.weekdayNames[d],
                leftMargin + cellWidth2 * d + cellWidth2 / 2,
                monthHeaderY + 2, Graphics.TOP | Graphics.HCENTER);
        }

        // Day grid empty cells
        g.setColor(0);
        // Empty bordered cells are drawn for all weekRows rows, even where no day falls. Day
        // numbers are drawn into them next.
        for (int w = 0; w < this.weekRows; ++w) {
            for (int d = 0; d < 7; ++d) {
                g.drawRect(leftMargin + cellWidth2 * d,
                    monthHeaderY + cellHeight * (w + 1), cellWidth2,
                    cellHeight);
            }
        }

        // Day numbers + note indicators + selection highlight
        g.setColor(0x0000ff);
        int row = 0;
        // Day 1 starts in the column given by firstWeekday. For example, a Friday (6) starts in
        // column 5, so day 3 wraps to row 1, column 0.
        int col = this.firstWeekday - 1;
        for (int day = 1; day <= this.daysInMonth[this.month]; ++day) {
            // Selected day yellow highlight
            if (day == this.selectedDay) {
                g.setColor(0xffcc33);
                // The highlight is inset one pixel so the cell border stays visible around it.
                g.fillRect(leftMargin + cellWidth2 * col + 1,
                    monthHeaderY + cellHeight * (row + 1) + 1,
                    cellWidth2 - 1, cellHeight - 1);
            }
            // Today red rectangle with black number
            if (day == this.todayDay && this.todayMonth == this.month
                    && this.todayYear == this.year) {
                // Today's cell gets a red outline inset inside the border, with a black number
                // instead of blue.
                g.setColor(0xff0000);
                g.drawRect(leftMargin + cellWidth2 * col + 1,
                    monthHeaderY + cellHeight * (row + 1) + 1,
                    cellWidth2 - 2, cellHeight - 2);
                g.setColor(0);
                g.drawString(String.valueOf(day),
                    leftMargin + cellWidth2 * col + cellWidth2 / 2,
                    monthHeaderY + cellHeight * (row + 1) + 1,
                    Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setColor(0x0000ff);
                g.drawString(String.valueOf(day),
                    leftMargin + cellWidth2 * col + cellWidth2 / 2,
                    monthHeaderY + cellHeight * (row + 1) + 1,
                    Graphics.TOP | Graphics.HCENTER);
            }
            // Note indicator
            if (NoteStore.days != null && NoteStore.months != null
                    && NoteStore.years != null) {
                // Each day scans every stored note. A marker is drawn for each match, so several
                // notes on one day are drawn on top of each other.
                for (int note = 0; note < NoteStore.days.length; ++note) {
                    if (this.year == NoteStore.years[note]
                            && this.month == NoteStore.months[note]
                            && day == NoteStore.days[note]) {
                        g.drawImage(ImageResources.notesImage,
                            leftMargin + cellWidth2 * col + cellWidth2 / 2,
                            monthHeaderY + cellHeight * (row + 1) + 1,
                            Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
            ++col;
            // After column 6 the loop moves to the next row and back to column 0.
            if (col != 0 && col % 7 == 0) {
                ++row;
                col = 0;
            }
        }

        // Menu overlay
        if (menuOpen) {
            // The menu is painted last, so it covers the grid.
            this.softMenu.paintMenu(g);
        }
    }

    private void drawSoftKeys(final Graphics g, final String left,
                              final String right) {
        final int margin = 0;
        g.setFont(headerFont);
        // The bar is filled white only when a label exists. Otherwise the fill uses whatever
        // colour is current.
        if (left.length() > 0 || right.length() > 0) {
            g.setColor(0xffffff);
        }
        g.fillRect(margin,
            this.getHeight() - headerFont.getHeight(),
            this.getWidth(), headerFont.getHeight());
        g.setColor(0);
        if (left.length() > 0) {
            g.drawString(left, margin, screenHeight,
                Graphics.LEFT | Graphics.BOTTOM);
        }
        if (right.length() > 0) {
            g.drawString(right, screenWidth, screenHeight,
                Graphics.RIGHT | Graphics.BOTTOM);
        }
        // dayFont is restored because the callers' later drawing assumes it.
        g.setFont(dayFont);
    }

    public final void initCalendar() {
        this.calendar = Calendar.getInstance();

        // Check if current year is within range (2010-2011)
        this.year = calendar.get(Calendar.YEAR);
        // The allowed years are checked once, from the device clock at startup.
        if (year == 2010 || year == 2011) {
            isYearInRange = true;
        } else {
            isYearInRange = false;
        }

        // Both the displayed date and the fixed "today" fields start from the same clock reading,
        // and the selection starts on today.
        this.todayYear = this.year = this.calendar.get(Calendar.YEAR);
        this.todayMonth = this.month = this.calendar.get(Calendar.MONTH);
        this.todayDay = this.today = this.calendar.get(Calendar.DAY_OF_MONTH);
        this.selectedDay = this.today;

        // The table is picked per year. This test takes leapMonthDays only for years divisible by
        // both 4 and 100, so 2010 and 2011 both use monthDays.
        if (this.year % 4 == 0 && this.year % 100 == 0) {
            this.daysInMonth = CalendarData.leapMonthDays;
        } else {
            this.daysInMonth = CalendarData.monthDays;
        }
        // tmpCal keeps the current month and year and only moves to day 1, so firstWeekday is the
        // weekday of the 1st of the current month.
        final Calendar tmpCal = Calendar.getInstance();
        tmpCal.set(Calendar.DAY_OF_MONTH, 1);
        this.firstWeekday = tmpCal.get(Calendar.DAY_OF_WEEK);
        // Row count from the start weekday plus the month length, clamped to at least 5. For
        // example, 6 + 31 = 37 gives 37 / 6 = 6 with remainder 1, so 6 rows. For 1 + 28 = 29, the
        // result is 4, which is raised to 5.
        final int tmpWeeks = (this.firstWeekday
            + this.daysInMonth[this.month]) / 6;
        if ((this.firstWeekday + this.daysInMonth[this.month]) % 6 != 0) {
            this.weekRows = tmpWeeks;
        } else {
            this.weekRows = tmpWeeks - 1;
        }
        if (this.weekRows < 5) {
            this.weekRows = 5;
        }
    }

    public final void loadMonthImage(final int index) {
        try {
            // Loads a bundled picture by number, such as "/images/3.jpg". On IOException the
            // previous monthImage stays.
            this.monthImage =
                Image.createImage("/images/" + index + ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean shiftMonth(final int shift) {
        // Fields 2, 1 and 5 are Calendar.MONTH, Calendar.YEAR and Calendar.DAY_OF_MONTH. The
        // current month and year are saved first so a refused move can be undone.
        this.month = this.calendar.get(2);
        this.year = this.calendar.get(1);
        // day 1, so that a shorter month does not roll over into the next one
        this.calendar.set(5, 1);
        // Only -1 and 1 move the month. Other values just leave the cursor on day 1 of the same
        // month.
        if (shift == -1) {
            if (this.month > 0) {
                this.calendar.set(2, this.month - 1);
            } else {
                this.calendar.set(1, this.year - 1);
                this.calendar.set(2, 11);
            }
        } else if (shift == 1) {
            if (this.month == 11) {
                this.calendar.set(1, this.year + 1);
                this.calendar.set(2, 0);
            } else {
                this.calendar.set(2, this.month + 1);
            }
        }
        // Yeh check karo ke naya month allowed range mein hai ya nahi
        int newYear = this.calendar.get(1);
        // true tells moveSelection to refresh the view. The new month is kept only if its year is
        // 2010 or 2011.
        if (newYear == 2010 || newYear == 2011) {
            return true;
        }
        // Year range se bahar - months navigate mat karo
        this.calendar.set(1, this.year);
        this.calendar.set(2, this.month);
        return false;
    }

    private void refreshMonth() {
        // Sirf tab flip animation shuru karo jab pehle se na chal raha ho
        if (!this.flipping) {
            this.resetFlip();
            this.flipping = true;
            // The picture advances one step per started flip, from 11 back to 0.
            ++this.imageIndex;
            if (this.imageIndex > 11) {
                this.imageIndex = 0;
            }
            // Within this class the sprite is rebuilt only when a flip ends. The flying pieces
            // therefore come from the previous picture, while the newly loaded one is drawn under
            // them.
            this.loadMonthImage(this.imageIndex);
        }
        this.month = this.calendar.get(Calendar.MONTH);
        this.year = this.calendar.get(Calendar.YEAR);
        this.today = this.calendar.get(Calendar.DAY_OF_MONTH);
        // The selection is reset to 1 here. moveSelection overwrites it afterwards with the day it
        // carried over.
        this.selectedDay = 1;
        if (this.year % 4 == 0 && this.year % 100 == 0) {
            this.daysInMonth = CalendarData.leapMonthDays;
        } else {
            this.daysInMonth = CalendarData.monthDays;
        }
        final Calendar tmpCal = Calendar.getInstance();
        // Year and month are set explicitly, unlike in initCalendar, so the weekday of the 1st is
        // that of the navigated month.
        tmpCal.set(Calendar.YEAR, this.year);
        tmpCal.set(Calendar.MONTH, this.month);
        tmpCal.set(Calendar.DAY_OF_MONTH, 1);
        this.firstWeekday = tmpCal.get(Calendar.DAY_OF_WEEK);
        final int tmpWeeks = (this.firstWeekday
            + this.daysInMonth[this.month]) / 6;
        if ((this.firstWeekday + this.daysInMonth[this.month]) % 6 != 0) {
            this.weekRows = tmpWeeks;
        } else {
            this.weekRows = tmpWeeks - 1;
        }
        if (this.weekRows < 5) {
            this.weekRows = 5;
        }
    }

    private static void drawCenterMessage(final Graphics g,
                                          final String message) {
        g.setColor(255, 255, 255);
        g.setFont(headerFont);
        // A rounded white box three day-font lines tall, with the message starting at one third of
        // the screen height.
        g.fillRoundRect(0, screenHeight / 3 - dayFont.getHeight(),
            screenWidth, dayFont.getHeight() * 3, 20, 20);
        g.setColor(255, 0, 0);
        g.drawString(message, screenWidth / 2, screenHeight / 3,
            Graphics.TOP | Graphics.HCENTER);
        g.setFont(dayFont);
    }

    /**
     * Moves the selection by delta days across month edges. For example, day 3 with -7 gives -4;
     * the month moves back, and in a 31-day month the result is day 31 + (-4) = 27.
     */
    private void moveSelection(final int delta) {
        this.selectedDay += delta;
        this.navBlocked = false;
        if (this.selectedDay <= 0) {
            if (this.shiftMonth(-1)) {
                // The overflow is saved before refreshMonth, because refreshMonth replaces month
                // and daysInMonth and resets selectedDay.
                final int daysBack = this.selectedDay;
                this.refreshMonth();
                this.selectedDay = this.daysInMonth[this.month] + daysBack;
            } else {
                // A refused move puts the selection back to where it was and raises the
                // out-of-date message.
                this.selectedDay -= delta;
                this.navBlocked = true;
            }
        } else if (this.selectedDay > this.daysInMonth[this.month]) {
            if (this.shiftMonth(1)) {
                // The days past the end are counted against the old month's length. For example,
                // day 28 + 7 = 35 in a 30-day month gives day 5 of the next month.
                final int daysOn = this.selectedDay - this.daysInMonth[this.month];
                this.refreshMonth();
                this.selectedDay = daysOn;
            } else {
                this.selectedDay -= delta;
                this.navBlocked = true;
            }
        }
    }

    // ---- Sprite-based flip animation ----

    public final void createSprite() {
        if (this.monthImage != null) {
            // Frames are half the picture's width and height. For a picture split into four this
            // way, frames 0 to 3 are its quarters in row order.
            this.flipSprite = new Sprite(this.monthImage,
                this.monthImage.getWidth() / 2,
                this.monthImage.getHeight() / 2);
        }
    }

    public final void animateFlip() {
        if (this.flipping) {
            // Each call moves every quarter 15 pixels outwards sideways and 35 pixels outwards
            // vertically.
            this.flipX0 -= 15;
            this.flipY0 -= 35;
            this.flipX1 += 15;
            this.flipY1 -= 35;
            this.flipX2 -= 15;
            this.flipY2 += 35;
            this.flipX3 += 15;
            this.flipY3 += 35;
            // The flip ends once the top-left quarter is fully above the screen. For example, with
            // 80-pixel-high frames, flipY0 goes 0, -35, -70, -105, so the third call stops it.
            if (this.flipY0 < -this.flipSprite.getHeight()) {
                this.flipping = false;
                this.resetFlip();
                this.createSprite();
            }
            this.repaint();
        }
    }

    public final void resetFlip() {
        // Puts each quarter on the matching quarter of the screen. The sprite's reference pixel is
        // the frame's top-left, so these are top-left corners.
        this.flipX0 = 0;              this.flipY0 = 0;
        this.flipX1 = screenWidth / 2;   this.flipY1 = 0;
        this.flipX2 = 0;              this.flipY2 = screenHeight / 2;
        this.flipX3 = screenWidth / 2;   this.flipY3 = screenHeight / 2;
    }

    private void drawFlipAnimation(final Graphics g) {
        // Drawing is skipped unless the sprite has at least four frames, so a null or unsplit
        // sprite draws nothing.
        if (this.flipSprite != null
                && this.flipSprite.getFrameSequenceLength() > 3) {
            this.flipSprite.setRefPixelPosition(this.flipX0, this.flipY0);
            this.flipSprite.setFrame(0);
            this.flipSprite.paint(g);
            this.flipSprite.setRefPixelPosition(this.flipX1, this.flipY1);
            this.flipSprite.setFrame(1);
            this.flipSprite.paint(g);
            this.flipSprite.setRefPixelPosition(this.flipX2, this.flipY2);
            this.flipSprite.setFrame(2);
            this.flipSprite.paint(g);
            this.flipSprite.setRefPixelPosition(this.flipX3, this.flipY3);
            this.flipSprite.setFrame(3);
            this.flipSprite.paint(g);
        }
    }

    // ---- Menu actions ----

    private boolean hasNote(final int day) {
        // Matches against the displayed month and year, with only the day passed in.
        if (NoteStore.days != null && NoteStore.months != null
                && NoteStore.years != null) {
            for (int i = 0; i < NoteStore.days.length; ++i) {
                if (this.year == NoteStore.years[i]
                        && this.month == NoteStore.months[i]
                        && day == NoteStore.days[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    private void handleMenuAction(final int index) {
        // Index 0 shows the first note stored for the selected day on the note screen. If there is
        // none, it raises the no-note message.
        if (index == 0) {
            if (this.hasNote(this.selectedDay)) {
                if (NoteStore.days != null && NoteStore.months != null
                        && NoteStore.years != null) {
                    for (int i = 0; i < NoteStore.days.length; ++i) {
                        if (this.year == NoteStore.years[i]
                                && this.month == NoteStore.months[i]
                                && this.selectedDay == NoteStore.days[i]) {
                            this.noteCanvas.showNote(NoteStore.titles[i],
                                NoteStore.days[i],
                                CalendarData.monthNames[NoteStore.months[i]],
                                NoteStore.years[i], NoteStore.notes[i]);
                            break;
                        }
                    }
                }
                // The screen switches only after showNote has filled in the detail canvas.
                this.controller.midlet.setScreen(this.noteCanvas);
            } else {
                this.noteMissing = true;
            }
        } else if (index == 1) {
            System.out.println("Date=" + this.selectedDay + " Month="
                + CalendarData.monthNames[this.month] + " Year=" + this.year);
            // Adding onto a day that already has a note first asks to replace it. The left soft
            // key then deletes the old note and opens the editor.
            if (this.hasNote(this.selectedDay)) {
                this.confirmReplace = true;
            } else {
                this.noteStore.showNoteEditor(this.selectedDay, this.month, this.year);
            }
        } else if (index == 2) {
            menuOpen = false;
            this.helpCanvas
                .setHelpText("Calendar for 2010-2011   \n  \n To add note:  \n Calendar screen -> Options -> Add Note \n  \n To view saved note:  \n Calendar screen -> Options -> View Note \n  \n To delete saved note: \n Goto the date and press Zero Key \n  \n ");
            this.controller.midlet.setScreen(this.helpCanvas);
        } else if (index == 3) {
            menuOpen = false;
            this.helpCanvas.setHelpText(CalendarData.aboutText);
            this.controller.midlet.setScreen(this.helpCanvas);
        }
        // Every action closes the menu, including one that only sets a message flag.
        menuOpen = false;
    }

    private void deleteNote(final int day, final int month, final int year) {
        // The match check uses the displayed month and year through hasNote, so this expects
        // callers to pass this.month and this.year, as both callers here do.
        if (this.hasNote(day)) {
            if (NoteStore.days != null && NoteStore.months != null
                    && NoteStore.years != null) {
                for (int i = 0; i < NoteStore.days.length; ++i) {
                    if (year == NoteStore.years[i]
                            && month == NoteStore.months[i]
                            && day == NoteStore.days[i]) {
                        // Only the first matching note is removed, using its record id from the
                        // parallel arrays.
                        this.noteStore.deleteNote(NoteStore.recordIds[i]);
                        break;
                    }
                }
            }
        } else {
            this.noteMissing = true;
        }
    }

    public final void keyPressed(final int keyCode) {
        if (!this.unsupportedMode) {
            // Any key dismisses the no-note message, so it stays on screen for one key press only.
            if (this.noteMissing) {
                this.noteMissing = false;
            }
            switch (keyCode) {
                case -7: // Right soft key
                    // The right soft key first cancels a pending question, then exits when no menu
                    // or flip is active, and otherwise closes the menu.
                    if (this.confirmReplace) {
                        this.confirmReplace = false;
                        menuOpen = false;
                    } else if (this.confirmDelete) {
                        this.confirmDelete = false;
                        menuOpen = false;
                    } else if (!isYearInRange) {
                        // Year range ke bahar - sirf Exit allowed
                        this.controller.midlet.destroyApp(true);
                    } else if (!menuOpen && !this.flipping) {
                        this.controller.midlet.destroyApp(true);
                    } else if (menuOpen && !this.flipping) {
                        menuOpen = false;
                    }
                    break;
                case -6: // Left soft key
                    if (this.confirmReplace && !this.flipping && isYearInRange) {
                        this.confirmReplace = false;
                        menuOpen = false;
                        // Replace means deleting the old note before the editor opens for the same
                        // day.
                        this.deleteNote(this.selectedDay, this.month, this.year);
                        this.noteStore.showNoteEditor(this.selectedDay, this.month,
                            this.year);
                    } else if (this.confirmDelete && !this.flipping && isYearInRange) {
                        this.deleteNote(this.selectedDay, this.month, this.year);
                        this.confirmDelete = false;
                        menuOpen = false;
                    } else if (!isYearInRange) {
                        // Year range ke bahar - sirf Exit allowed
                        this.controller.midlet.destroyApp(true);
                    } else if (!this.confirmDelete && !menuOpen && !this.flipping && isYearInRange) {
                        // The first left soft-key press opens the menu. A second press while it is
                        // open runs the highlighted item.
                        this.softMenu.show(CalendarData.optionItems, 0,
                            screenHeight, "Select", "Back");
                        menuOpen = true;
                    } else if (!this.confirmDelete && menuOpen && !this.flipping && isYearInRange) {
                        this.handleMenuAction(this.softMenu.selectedIndex);
                    }
                    break;
                case -3: // Left arrow / keypad 4
                case KEY_NUM4:
                    // Navigation works only when no question, menu or flip is active. The same
                    // guard is used for all four directions, with ±1 for days and ±7 for weeks.
                    if (!this.confirmReplace && !this.confirmDelete && !menuOpen && !this.flipping && isYearInRange) {
                        this.moveSelection(-1);
                    }
                    break;
                case -4: // Right arrow / keypad 6
                case KEY_NUM6:
                    if (!this.confirmReplace && !this.confirmDelete && !menuOpen && !this.flipping && isYearInRange) {
                        this.moveSelection(1);
                    }
                    break;
                case -1: // Up arrow / keypad 2
                case KEY_NUM2:
                    if (!this.confirmReplace && !this.confirmDelete && !menuOpen && !this.flipping && isYearInRange) {
                        this.moveSelection(-7);
                    }
                    break;
                case -2: // Down arrow / keypad 8
                case KEY_NUM8:
                    if (!this.confirmReplace && !this.confirmDelete && !menuOpen && !this.flipping && isYearInRange) {
                        this.moveSelection(7);
                    }
                    break;
                case -5: // Fire / center key
                case KEY_NUM5: // 5 key
                    // Fire and 5 act only inside the open menu, running the same action as the
                    // left soft key.
                    if (!this.confirmReplace && !this.confirmDelete && menuOpen && !this.flipping && isYearInRange) {
                        this.handleMenuAction(this.softMenu.selectedIndex);
                    }
                    break;
                case KEY_NUM0: // Zero key - delete note
                    // Zero asks before deleting when the selected day has a note; otherwise it
                    // shows the no-note message.
                    if (!this.confirmReplace && !menuOpen && !this.flipping && isYearInRange) {
                        if (this.hasNote(this.selectedDay)) {
                            this.confirmDelete = true;
                        } else {
                            this.noteMissing = true;
                        }
                    }
                    break;
            }
            // When the menu is open, every key also reaches it, including the key that just opened
            // it.
            if (menuOpen) {
                this.softMenu.moveSelection(keyCode);
            }
        }
        // The canvas repaints after every key, even in unsupported mode, so flag changes show at
        // once.
        this.repaint();
    }

    private Timer timer;

    public final void startTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
            // Guarded by the null check, so repeated calls start only one timer. Its task first
            // runs after 100 ms and then every 200 ms.
            this.timer.schedule(new CalendarTimerTask(this), 100L, 200L);
        }
    }
}

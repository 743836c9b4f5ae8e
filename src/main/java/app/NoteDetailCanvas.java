/*
 * Full-screen view of a single note: title, date and text drawn over the calendar's month picture,
 * with a Back soft key that returns to CalendarCanvas. The caller fills it with showNote and then
 * switches to it, so showNote must run before the first paint. Text wider than the screen is split
 * by TextWrapper, first in showNote and again when the size changes. As in the calendar view, any
 * size without a 128-pixel side shows a mode warning instead.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class NoteDetailCanvas extends Canvas {
    private CalendarCanvas calendarCanvas;
    private int canvasWidth;
    private int canvasHeight;
    private boolean unsupported;
    private TextWrapper textWrapper;

    private int dayNumber;
    private String noteTitle;
    private String noteText;
    private String monthLabel;
    private int yearNumber;

    /**
     * Filled only when the text is wider than the canvas. paint's wrapped branch depends on it
     * being set.
     */
    private String[] wrappedLines;

    public NoteDetailCanvas(final CalendarCanvas calendarCanvas) {
        this.unsupported = false;
        this.calendarCanvas = calendarCanvas;
        this.setFullScreenMode(true);
        this.canvasWidth = this.getWidth();
        this.canvasHeight = this.getHeight();
        this.textWrapper = new TextWrapper();
    }

    public final void showNote(final String title, final int day, final String month,
                               final int year, final String text) {
        this.noteTitle = title;
        this.dayNumber = day;
        this.monthLabel = month;
        this.yearNumber = year;
        this.noteText = text;
        this.wrappedLines = null;
        // The same width test is repeated in paint, so wrapped lines exist whenever paint needs
        // them.
        if (CalendarCanvas.dayFont.stringWidth(text) > this.canvasWidth) {
            this.wrappedLines = TextWrapper.wrapText(text, CalendarCanvas.dayFont,
                this.canvasWidth);
        }
    }

    public final void paint(final Graphics g) {
        g.setColor(255, 255, 255);
        g.setFont(CalendarCanvas.dayFont);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (!this.unsupported) {
            final int fontHeight = CalendarCanvas.dayFont.getHeight();
            if (this.calendarCanvas.monthImage != null) {
                g.drawImage(this.calendarCanvas.monthImage, this.canvasWidth / 2,
                    this.canvasHeight / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
            }
            if (ImageResources.transImage != null) {
                // The overlay is drawn twice at the same spot, so any translucency in it is
                // applied twice.
                g.drawImage(ImageResources.transImage, this.canvasWidth / 2,
                    this.canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(ImageResources.transImage, this.canvasWidth / 2,
                    this.canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            this.drawHeader(g, "Note");
            g.setColor(0);
            g.setFont(CalendarCanvas.headerFont);
            // Text rows are placed in font-height steps: the title at row 3, the date at row 5 and
            // the note text from row 7.
            g.drawString(noteTitle, this.canvasWidth / 2, fontHeight * 3,
                Graphics.TOP | Graphics.HCENTER);
            g.setFont(CalendarCanvas.dayFont);
            g.drawString(dayNumber + "-" + monthLabel + "-" + yearNumber,
                this.canvasWidth / 2, fontHeight * 5, Graphics.TOP | Graphics.HCENTER);
            // Wrapped lines are stacked one font height apart, starting at row 7.
            if (CalendarCanvas.dayFont.stringWidth(this.noteText) > this.canvasWidth) {
                for (int i = 0; i < wrappedLines.length; ++i) {
                    g.drawString(wrappedLines[i], this.canvasWidth / 2,
                        fontHeight * i + fontHeight * 7,
                        Graphics.TOP | Graphics.HCENTER);
                }
            } else {
                g.drawString(this.noteText, this.canvasWidth / 2, fontHeight * 7,
                    Graphics.TOP | Graphics.HCENTER);
            }
            // The left label is empty, since only the right soft key does anything here.
            this.drawSoftKeys(g, "", "Back");
            return;
        }
        g.setFont(CalendarCanvas.dayFont);
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(255, 255, 255);
        g.drawString("Not supported in this mode", this.getWidth() / 2,
            this.getHeight() / 2 - CalendarCanvas.dayFont.getHeight(),
            Graphics.TOP | Graphics.HCENTER);
        g.drawString("Please turn to Normal Mode", this.getWidth() / 2,
            this.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawHeader(final Graphics g, final String title) {
        final int margin = 0;
        g.setFont(CalendarCanvas.headerFont);
        g.setColor(255, 255, 255);
        g.fillRect(margin, 0, this.getWidth(), CalendarCanvas.headerFont.getHeight());
        g.setColor(0);
        g.drawString(title, this.canvasWidth / 2, margin, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawSoftKeys(final Graphics g, final String left, final String right) {
        final int margin = 0;
        g.setFont(CalendarCanvas.dayFont);
        // The bar is filled white only when a label exists. It uses dayFont, unlike the calendar's
        // headerFont bar.
        if (left.length() > 0 || right.length() > 0) {
            g.setColor(255, 255, 255);
        }
        g.fillRect(margin,
            this.getHeight() - CalendarCanvas.dayFont.getHeight(),
            this.getWidth(), CalendarCanvas.dayFont.getHeight());
        g.setColor(0);
        if (left.length() > 0) {
            g.drawString(left, margin, this.canvasHeight,
                Graphics.LEFT | Graphics.BOTTOM);
        }
        if (right.length() > 0) {
            g.drawString(right, this.canvasWidth, this.canvasHeight,
                Graphics.RIGHT | Graphics.BOTTOM);
        }
        g.setFont(CalendarCanvas.dayFont);
    }

    protected final void sizeChanged(final int w, final int h) {
        if (w == 128 || h == 128) {
            this.unsupported = false;
            this.canvasWidth = this.getWidth();
            this.canvasHeight = this.getHeight();
            // Wrapping is redone for the new width whenever a note is loaded, even if it now fits
            // on one line.
            if (this.noteText != null) {
                this.wrappedLines = TextWrapper.wrapText(this.noteText,
                    CalendarCanvas.dayFont, this.canvasWidth);
            }
        } else {
            this.unsupported = true;
        }
    }

    protected final void keyPressed(final int keyCode) {
        if (!this.unsupported) {
            switch (keyCode) {
                // The right soft key returns to the calendar canvas this view was built with.
                case -7: // Right soft key - Back
                    this.calendarCanvas.controller.midlet
                        .setScreen(this.calendarCanvas);
                    break;
                default:
                    break;
            }
        }
    }
}

package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen help page with three parts: a header with icon and title, the wrapped help text with
 * a scroll bar when it overflows, and a "Back" footer. It draws the page only when the width or
 * height is 128.
 */
public final class HelpCanvas extends Canvas {

    private Font titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    //The Help Static-Text
    private String helpText = "";
    // the default body font.
    private static Font font;
    // Splits the help text into lines.
    private LineSplitter layout;
    //text in aray
    private Vector lines;
    //width and height of canvas
    private int canvasWidth, canvasHeight;
    //if the device does not accept the specified mode.......
    private boolean unsupportedMode = false;
    //text line starting x
    private int textX = 3;
    //text line starting y
    private int lineY;
    //index of the selected line
    private int selectedLine;
    //num  of lines
    private int lineCount;
    //number of lines at one time
    private int visibleLines;
    //number of lines beyond the visible ones
    private int maxScroll;
    //index of the first visible line
    private int scrollOffset;
    //Link to the calendar screen
    private CalendarCanvas calendarCanvas;

    public HelpCanvas(CalendarCanvas calendarCanvas) {
        this.calendarCanvas = calendarCanvas;
        //line splitter for the help text
        layout = new LineSplitter();
        //full screen mode is true
        this.setFullScreenMode(true);
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        // The body font is the calendar's day font. It is static, so every instance shares it.
        font = CalendarCanvas.dayFont;
        // Until setHelpText runs, lineCount stays 0, so paint draws no body lines and never reads
        // lines.
        lineY = ImageResources.iconImage.getHeight() + 10;
    }

    /**
     * Wraps the text 10 px narrower than the canvas and scrolls back to the top. Example: a height
     * of 160 and a 13 px font give (160 - 45) / 15 = 7 visible lines, and 20 wrapped lines then
     * give maxScroll 13.
     */
    public final void setHelpText(String s) {

        this.helpText = s;

        System.gc();
        layout.splitLines(this.helpText, this.getWidth() - 10, font);
        lines = layout.getLines();
        System.gc();
        lineCount = lines.size();

        lineY = ImageResources.iconImage.getHeight() + 10;
        visibleLines = (this.getHeight() - 45) / (font.getHeight() + 2);
        // The selection starts on the last visible row, so the first down press already scrolls.
        selectedLine = visibleLines - 1;
        // Zero or negative when the text fits; paint then draws no scroll bar and the up and down
        // keys do nothing.
        maxScroll = lineCount - visibleLines;
        scrollOffset = 0;
    }

    /**
     * Only a width or height of 128 is laid out. Any other size shows the unsupported message and
     * keeps the old layout.
     */
    protected final void sizeChanged(int w, int h) {

        // event function is called when the size of the canvas is changed ..using in flip mode

        //if the canvas size supports then draws otherwise shows error message array at the middle of the center
        if (w == 128 || h == 128) {
            //supported when the width or height is 128
            unsupportedMode = false;
            canvasWidth = this.getWidth();
            canvasHeight = this.getHeight();
            //lay out the help text for the new size
            setHelpText("Calendar for 2010-2011   \n  \n To add note:  \n Calendar screen -> Options -> Add Note \n  \n To view saved note:  \n Calendar screen -> Options -> View Note \n  \n To delete saved note: \n Goto the date and press Zero Key \n  \n ");
        } else {
            // Device does not support this mode
            unsupportedMode = true;
        }
    }

    public final void paint(Graphics g) {

        //if the canvas size supports then draws otherwise shows error message array at the middle of the center
        if (!unsupportedMode) {
            //Canvas color Set or White
            g.setColor(0xffffff);
            //Canvas fill by the color
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            //draw the background at the center
            g.drawImage(ImageResources.transImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            int w = this.getWidth();
            //header is filled by the color
            g.setColor(0x3399ff);
            //fill Rectangle according to the header.....
            g.fillRect(0, 0, w, ImageResources.iconImage.getHeight() + 1);
            //draw rectangle of the line colour
            g.setColor(0xffcc33);
            //draw a line in header line
            g.drawLine(0, ImageResources.iconImage.getHeight() + 1, w, ImageResources.iconImage.getHeight() + 1);
            //draw a second line in header bottom
            g.drawLine(0, ImageResources.iconImage.getHeight() + 2, w, ImageResources.iconImage.getHeight() + 2);
            //header image and title are centered together
            int iconX = w / 2 - ImageResources.iconImage.getWidth() / 2 - titleFont.stringWidth(Labels.title) / 2;
            g.drawImage(ImageResources.iconImage, iconX, 0, Graphics.LEFT | Graphics.TOP);
            //title text is black
            g.setColor(0x000000);
            g.setFont(titleFont);
            //header string position
            int strY = ImageResources.iconImage.getHeight() / 2 - titleFont.getHeight() / 2;
            //draw the title right of the header image
            g.drawString(Labels.title, iconX + ImageResources.iconImage.getWidth() + 4, strY, Graphics.LEFT | Graphics.TOP);

            //body color is set
            g.setFont(font);
            textX = 3;
            // Reset on every paint because the line loop below moves lineY down.
            lineY = ImageResources.iconImage.getHeight() + 10;
            //draw the array at body
            int stopLine = Math.min(visibleLines, lineCount);
            int startLine = scrollOffset;

            if (maxScroll > 0) {
                int scrollBarHeight = visibleLines * (font.getHeight() + 2);

                // The track is split into maxScroll + 1 thumb positions. The remainder is added to
                // the thumb, so its last position ends at the bottom of the track. Example: a 105
                // px track with maxScroll 13 gives a 7 px step and a 14 px thumb, which spans 91
                // to 105 at offset 13.
                int barHeight = scrollBarHeight / (maxScroll + 1);
                int rem = scrollBarHeight % (maxScroll + 1);

                g.setColor(0xffffff);
                // The bar is 4 px wide, 3 px in from the right edge, and level with the first text
                // line.
                g.fillRect(this.getWidth() - 4 - 3, lineY, 4, scrollBarHeight);
                g.setColor(0xffcc33);
                g.drawRect(this.getWidth() - 4 - 3, lineY, 4, scrollBarHeight);
                g.setColor(0x3399ff);
                g.fillRect(this.getWidth() - 4 - 3, lineY + startLine * barHeight, 4, barHeight + rem);
            }
            //text color is black
            g.setColor(0x000000);

            // Reads lines from scrollOffset onwards, so scrollOffset + stopLine must not exceed
            // lineCount.
            for (int i = 0; i < stopLine; i++) {
                //draw the visible lines starting at the scroll offset
                g.drawString((String) lines.elementAt(startLine++), textX, lineY, Graphics.LEFT | Graphics.TOP);
                lineY+=font.getHeight()+2;
            }

            //footer
            int w1 = this.getWidth();
            int h1 = this.getHeight();
            //footer color
            g.setColor(0x3399ff);
            //footer font
            g.setFont(CalendarCanvas.headerFont);
            //fill the footer bar
            g.fillRect(0, h1 - CalendarCanvas.headerFont.getHeight() - 2, w1, CalendarCanvas.headerFont.getHeight() + 2);
            //draw line in footer
            g.setColor(0xffcc33);
            //fill rectangle acording to the footer axis
            g.fillRect(0, h1 - CalendarCanvas.headerFont.getHeight() - 2, w1, 2);
            //text color to 000 black
            g.setColor(0x000000);
            //draw string(message) at the footer
            g.drawString("Back", w1, h1, Graphics.RIGHT | Graphics.BOTTOM);

        } else if (unsupportedMode) {
            g.setFont(CalendarCanvas.dayFont);

            g.setColor(0x000000);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(0xffffff);
            g.drawString("Not supported in this mode", this.getWidth() / 2, (this.getHeight() / 2) - CalendarCanvas.dayFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please turn to Normal Mode", this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        }

    }

    /**
     * A held key scrolls repeatedly, the same as repeated presses.
     */
    public final void keyRepeated(int key) {

        System.out.println("Appearing in key repeated: ");
        handleKey(key);
    }

    private void handleKey(int key) {
        // Device key codes are used: -7 goes back, -2 moves down and -1 moves up. Any other key
        // only repaints.
        switch (key) {

            //press Back key
            case -7:
                calendarCanvas.controller.midlet.setScreen(calendarCanvas);
                break;

            //press downward key
            case -2:
                //if the line count greater then visibleline then move
                if (lineCount > visibleLines) {
                    // At the last line the selection stays put.
                    if (selectedLine == lineCount - 1) {
                        selectedLine = lineCount - 1;
                    } else {
                        selectedLine++;
                        // Scrolls one line once the selection passes the bottom row. Example: with
                        // 7 visible lines, selection 6 and offset 0, down makes the selection 7
                        // and the offset 1.
                        if (selectedLine >= scrollOffset + visibleLines) {
                            scrollOffset++;
                        }
                    }
                }
                break;

            //press UPWard key
            case -1:
                //if the line count greater then visibleline then move
                if (lineCount > visibleLines) {
                    //stop at the first page
                    if (selectedLine == visibleLines - 1) {
                        selectedLine = visibleLines - 1;
                    } else {
                        selectedLine--;
                        if (selectedLine < scrollOffset + visibleLines) {
                            scrollOffset--;
                        }
                    }
                }
                break;
        }
        this.repaint();
    }

    public final void keyPressed(int key) {
        handleKey(key);
    }
}

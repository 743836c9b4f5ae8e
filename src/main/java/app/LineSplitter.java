/*
 * Breaks text into display lines whose measured width in the given font stays under a pixel limit,
 * splitting words on single spaces and treating a word that is exactly a newline as a forced
 * break; splitLines builds a fresh Vector that getLines then returns.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class LineSplitter {

    private int maxWidth;
    private Font font;
    private String text = "";
    //Create a Vector
    private Vector lines;

    public final void splitLines(String text, int maxWidth, Font font) {

        //a space after the last word, so that the loop takes it too
        this.text = text + " ";
        this.maxWidth = maxWidth;
        this.font = font;

        lines = new Vector();

        String currentLine = "";

        int offset = this.text.indexOf(' ');

        while (offset != -1) {
            String currentWord = this.text.substring(0, offset);

            // Dropping the word and its space lets the next indexOf find the following word; two
            // spaces in a row yield an empty word.
            this.text = this.text.substring(offset + 1);
            if (currentWord.equalsIgnoreCase("\n")) {
                // A newline word ends the line even when empty, so "\n \n" gives a blank line.
                lines.addElement(currentLine);
                currentLine = "";
            } else {

                // The trailing space is measured too, and the test is strict: with maxWidth 118, a
                // width of exactly 118 starts a new line.
                if (font.stringWidth(currentLine + currentWord + " ") < maxWidth) {
                    currentLine += currentWord + " ";
                } else {
                    lines.addElement(currentLine);
                    currentLine = "";
                    if (font.stringWidth(currentLine + currentWord + " ") < maxWidth) {
                        currentLine += currentWord + " ";
                    }
                }
            }
            offset = this.text.indexOf(' ');
        }
        //the last line
        if (currentLine.trim().length() > 0) {
            lines.addElement(currentLine);
        }
    }

    public final Vector getLines() {
        return lines;
    }
}

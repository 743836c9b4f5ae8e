package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Wraps text at spaces to a pixel width and returns the lines. A word that is exactly ">" forces a
 * line break and is not kept, so consecutive markers give empty lines.
 */
final class TextWrapper {
public TextWrapper() {
    }
	
    public static String[] wrapText(String s, Font font, int maxWidth) {
		
		Vector wrappedText = new Vector();       
		StringBuffer line = new StringBuffer();
		int startIndex = 0;
		int endIndex = s.indexOf(' ');
		
		// With no space, the loop runs once and the whole text is one word.
		if (endIndex == -1)               //No space: the whole text is a single word
            endIndex = s.length();
		
		int lineWidth = 0;                 //Width of the line
		int spaceWidth = font.stringWidth(" ");     //Width of a space in this font
		
		while (endIndex != -1) {
				String word = s.substring(startIndex, endIndex);     //next word
				int wordWidth = font.stringWidth(word);      //Width of the next word
			if (word.equals(">")) {  //A ">" marker forces a line break
				word = s.substring(startIndex+1, endIndex);      //Next word
				wordWidth = 0;
				wrappedText.addElement(line.toString());
				line.delete(0, line.length());
				line.setLength(0);
				lineWidth = 0;              
			}   
			lineWidth += wordWidth;
			if (line.length() > 0)
			lineWidth += spaceWidth;
			
			// The first word of a line is always kept, even when it is wider than maxWidth.
			// Example: with maxWidth 50, a 3 px space and 20 px words, the line grows to 20, then
			// 43, and the third word would make 66, so it starts a new line.
			if (line.length()>0 && lineWidth > maxWidth) {   //Word does not fit, start a new line
				wrappedText.addElement(line.toString());
				line.setLength(0);
				line.append(word);
				lineWidth = wordWidth;                //reset the width line
			}
			else {                                  //Insert a new word in the line
				if (line.length() > 0) 
				line.append(' ');               //space between words
				line.append(word);
			}
			
			// Stops after the word that ends at the end of the text.
			if (endIndex == s.length())                    
				break;
			
			startIndex = endIndex + 1;                   
			endIndex = s.indexOf(' ', startIndex);  //New Boundaries word
				if (endIndex == -1)        
					endIndex = s.length();
		}
			if (line.length() > 0) {             //Add the remaining text as the last line
				wrappedText.addElement(line.toString());
			}
		
		String[] wrapped = new String[wrappedText.size()];
        wrappedText.copyInto(wrapped);
        return wrapped;
	}
}

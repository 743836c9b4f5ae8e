/*
 * Checks that the right soft key on the calendar ends the MIDlet, seen as the bridge's current
 * MIDlet changing.
 */
package app;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void rightSoftKeyEndsTheMidlet() {
        StartMidlet midlet = Phone.start();
        Phone.display().keyPressed(Phone.RIGHT_SOFT);
        Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}

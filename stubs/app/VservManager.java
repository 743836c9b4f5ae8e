/*
 * Stand-in for the Vserv ad SDK's VservManager: it shows no ad. After the
 * start ad it hands control back through the MIDlet's constructorMainApp();
 * after the end ad it ends the MIDlet.
 */
package app;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public final class VservManager {
    private MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public final void showAtStart() {
        ((StartMidlet) this.midlet).constructorMainApp();
    }

    public final void showAtEnd() {
        this.midlet.notifyDestroyed();
    }
}

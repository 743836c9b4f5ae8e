/*
 * Timer task that repaints the given SplashCanvas each time it runs.
 */
package app;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private SplashCanvas canvas;

    public RepaintTask(final SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        this.canvas.repaint();
    }
}

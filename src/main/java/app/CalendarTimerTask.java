/*
 * Timer task that, on each scheduled run, asks its calendar canvas to advance the flip animation.
 */
package app;

import java.util.TimerTask;

final class CalendarTimerTask extends TimerTask {
    private CalendarCanvas canvas;

    public CalendarTimerTask(final CalendarCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        this.canvas.animateFlip();
    }
}

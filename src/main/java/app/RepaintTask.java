/*
 * A TimerTask that repaints the given AppContext each time its Timer fires.
 */
package app;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private AppContext canvas;

    public RepaintTask(AppContext canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
    }
}

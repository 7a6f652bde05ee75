/*
 * A TimerTask that, on each run, calls the owner's animateFlip and then tick, in that order.
 */
package app;

import java.util.TimerTask;

final class UpdateTask extends TimerTask {
    private CalendarCanvas owner;

    public UpdateTask(CalendarCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.animateFlip();

        owner.tick();
    }
}

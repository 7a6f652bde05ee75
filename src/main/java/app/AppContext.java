/*
 * Shows a white full-screen splash with centred text, repainted by a RepaintTask that a Timer runs
 * every 100 ms. Each paint counts a frame, and on the fifteenth it stops the timer, builds a
 * CalendarCanvas, loads its background and sprite, and passes it to the midlet to show. The screen
 * size is kept in static fields.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AppContext extends Canvas {
    public StartMidlet midlet;
    /**
     * Static so other classes can read the size without a reference; each new instance overwrites
     * them.
     */
    public static int screenWidth;
    public static int screenHeight;
    private Timer timer;
    private int frames = 0;

    public AppContext(StartMidlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        timer = new Timer();
        // First run at once, then one run every 100 ms.
        timer.schedule(new RepaintTask(this), 0L, 100L);
    }

    // Splash screen; after 15 frames the calendar takes over
    public final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x3399ff);
        g.setFont(CalendarData.boldFont);
        g.drawString("Calendar 2011-2012", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
        frames++;
        // Equality rather than >= makes the switch happen once, about 1.5 s in when each run
        // brings one paint.
        if (frames == 15) {
            // The timer is stopped first so no more tasks run against this canvas.
            timer.cancel();
            CalendarCanvas calendar = new CalendarCanvas(this);
            calendar.loadBackground(0);
            calendar.createSprite();
            midlet.showScreen(calendar);
        }
    }
}

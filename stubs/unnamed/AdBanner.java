/*
 * Stand-in for the ad SDK, which is not to be had here; ad services are not rebuilt.
 * No network and no ads: after start() one blank strip shows at the top of the screen,
 * in the colour given to setBackgroundColor. Taps and refreshes change nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AdBanner {
    public static Image topImage = Image.createImage(1, 20);
    public static Image bottomImage = topImage;
    private static boolean started = false;
    private static int width = 0;
    private static int color = 0xffffff;

    public AdBanner(MIDlet midlet) {
    }

    public static void init(int screenWidth, int screenHeight, int margin, int refreshSeconds) {
        width = screenWidth;
    }

    public static void start() {
        started = true;
    }

    public static void refresh() {
    }

    public static boolean topVisible() {
        return started;
    }

    public static boolean bottomVisible() {
        return false;
    }

    public static void drawTop(Graphics g) {
        g.setColor(color);
        g.fillRect(0, 0, width, topImage.getHeight());
    }

    public static void drawBottom(Graphics g) {
    }

    public static void setTopPainted(boolean painted) {
    }

    public static void setBottomPainted(boolean painted) {
    }

    public static void setBounds(int screenWidth, int screenHeight, int margin, int bannerHeight) {
        width = screenWidth;
    }

    public static void setBackgroundColor(int backgroundColor) {
        color = backgroundColor;
    }

    public static void onTopTapped() {
    }

    public static void onBottomTapped() {
    }
}

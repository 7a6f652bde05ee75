/*
 * Loads the app's PNG icons into static fields when the class is first used and offers a
 * nearest-neighbour image scaler. If a resource fails to load, the stack trace is printed and that
 * field stays null. The scaler reads the source's ARGB pixels into an array, picks one source
 * pixel for each target pixel and builds a new image with alpha.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Icons {
    /**
     * Static initialisers run in the order written, the first time Icons is used.
     */
    public static Image noteIcon = load("/icons/note.png");
    public static Image upIcon = load("/icons/up.png");
    public static Image downIcon = load("/icons/down.png");
    public static Image prevIcon = load("/icons/prev.png");
    public static Image nextIcon = load("/icons/next.png");
    public static Image footerImage = load("/icons/footer.png");

    private static Image load(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Nearest-neighbour scaling, alpha kept
    public static Image resize(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] in = new int[sourceWidth * sourceHeight];
        source.getRGB(in, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                out[y * width + x] = in[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
        // Passing true keeps the alpha channel of each pixel.
        return Image.createRGBImage(out, width, height, true);
    }
}

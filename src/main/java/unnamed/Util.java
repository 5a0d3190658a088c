package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image cache, drawing, key and random helpers shared by the screens.
 */
public final class Util {
    public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    private static Hashtable images = new Hashtable();
    private static Random random = new Random();

    private Util() {
    }

    /**
     * Loads an image once and keeps it until clearCache.
     */
    public static Image loadImage(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
            } catch (IOException e) {
                throw new RuntimeException("cannot load " + path);
            }
            images.put(path, image);
        }
        return image;
    }

    public static void clearCache() {
        images.clear();
    }

    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }

    /**
     * Draws a part of an image. An empty region, such as the progress bar at 0%, draws nothing.
     */
    public static void drawRegion(Graphics g, Image image, int sx, int sy, int width, int height,
            int transform, int x, int y, int anchor) {
        if (width <= 0 || height <= 0) {
            return;
        }
        g.drawRegion(image, sx, sy, width, height, transform, x, y, anchor);
    }

    /**
     * True when any bit of the mask is among the keys.
     */
    public static boolean hasKey(int keys, int mask) {
        return (keys & mask) != 0;
    }

    /**
     * A random number from min to max, both included.
     */
    public static int random(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static void fillScreen(Graphics g, int colour) {
        GameConfig config = GameConfig.getInstance();
        g.setColor(colour);
        g.fillRect(0, 0, config.getScreenWidth(), config.getScreenHeight());
    }
}

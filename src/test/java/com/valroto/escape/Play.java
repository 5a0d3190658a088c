package com.valroto.escape;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's headless host and drives an EscapeGameScreen frame by frame,
 * the way MainCanvas does: keys, update, paint.
 */
public final class Play {
    public static final int UP = 1 << 10;
    public static final int DOWN = 1 << 11;
    public static final int LEFT = 1 << 12;
    public static final int RIGHT = 1 << 13;
    public static final int FIRE = 1 << 14;
    public static final int LEFT_SOFT = 1 << 15;
    public static final int RIGHT_SOFT = 1 << 16;

    private static boolean started = false;

    public final EscapeGameScreen screen;
    private final Graphics g;

    /** Starts the real GameMidlet in the host once, then builds a screen of its own. */
    public Play() {
        host();
        screen = new EscapeGameScreen();
        g = Image.createImage(240, 320).getGraphics();
    }

    public static synchronized void host() {
        if (!started) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
                    "com.valroto.escape.GameMidlet" });
            started = true;
        }
    }

    public static int digit(int d) {
        return 1 << d;
    }

    /** One frame with these keys down. */
    public void press(int keys) {
        screen.handleKey(keys);
        screen.update();
        screen.paintScene(g);
    }

    public void idle(int frames) {
        for (int i = 0; i < frames; i++) {
            press(0);
        }
    }

    public byte state() {
        return screen.state;
    }

    /** Splash, music declined, then the connection prompt answered: on the cover. */
    public Play toCover(boolean connect) {
        idle(25);
        press(RIGHT_SOFT);
        idle(1);
        press(connect ? LEFT_SOFT : RIGHT_SOFT);
        return this;
    }

    /** Cover, then the three intro pages: on the main menu. */
    public Play toMenu(boolean connect) {
        toCover(connect);
        press(digit(5));
        for (int i = 0; i < 3; i++) {
            press(LEFT_SOFT);
        }
        return this;
    }

    /** Moves the main menu's cursor right to the item and chooses it with 5. */
    public void choose(int item) {
        while (((Integer) get("menuCursor")).intValue() != indexOf(item)) {
            press(digit(6));
        }
        press(digit(5));
    }

    private int indexOf(int item) {
        int[] items = (int[]) get("menuItems");
        for (int i = 0; i < items.length; i++) {
            if (items[i] == item) {
                return i;
            }
        }
        throw new IllegalArgumentException("no menu item " + item);
    }

    /** On the gate map: moves the cursor to the gate and chooses it with 5. */
    public void chooseGate(int gate) {
        while (!get("gateIndex").equals(gate)) {
            press(digit(6));
        }
        press(digit(5));
    }

    /** Loads the chosen gate, turns the tip cards and plays the moves (U, D, L, R). */
    public void play(String moves) {
        idle(12);
        press(FIRE);
        press(FIRE);
        for (int i = 0; i < moves.length(); i++) {
            press(digit(new int[] { 2, 8, 4, 6 }["UDLR".indexOf(moves.charAt(i))]));
            idle(24);
        }
    }

    /** In play: the pause menu's last item, back to the main menu, confirmed. */
    public void quitGate() {
        press(LEFT_SOFT);
        press(digit(2));
        press(digit(5));
        press(LEFT_SOFT);
    }

    public Object get(String name) {
        return field(screen, name);
    }

    /** A field of the object or of one of its classes, found by name. */
    public static Object field(Object o, String name) {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name);
    }
}

package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The game's canvas and loop. Each frame hands the screen the keys pressed, updates it and
 * repaints it. Key bits: digits 0-9 are bits 0-9, then Up, Down, Left, Right, Fire, left soft
 * and right soft.
 */
public final class MainCanvas extends Canvas implements Runnable {
    static final int KEY_UP = 1 << 10;
    static final int KEY_DOWN = 1 << 11;
    static final int KEY_LEFT = 1 << 12;
    static final int KEY_RIGHT = 1 << 13;
    static final int KEY_FIRE = 1 << 14;
    static final int KEY_LEFT_SOFT = 1 << 15;
    static final int KEY_RIGHT_SOFT = 1 << 16;

    private static Screen screen = null;
    private static MainCanvas canvas = null;

    private final MIDlet midlet;
    private final GameConfig config = GameConfig.getInstance();
    private final Object lock = new Object();
    private int pressedKeys = 0;
    private int heldKeys = 0;
    private long lastKeyTime = 0;
    private volatile boolean paused = false;
    private int fps = 0;

    public MainCanvas(MIDlet midlet) {
        this.midlet = midlet;
        canvas = this;
        setFullScreenMode(config.isFullScreen());
    }

    public static void setScreen(Screen next) {
        screen = next;
    }

    /**
     * Shows a host screen, such as an Alert, that comes back to the canvas when it is done.
     */
    static void show(Alert alert) {
        Display.getDisplay(canvas.midlet).setCurrent(alert, canvas);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void run() {
        while (true) {
            long start = System.currentTimeMillis();
            if (!paused && screen != null) {
                synchronized (lock) {
                    screen.handleKey(takeKeys(start));
                    screen.update();
                }
                repaint();
                serviceRepaints();
            }
            long spent = System.currentTimeMillis() - start;
            try {
                Thread.sleep(Math.max(1, config.getFrameInterval() - spent));
            } catch (InterruptedException e) {
                return;
            }
            fps = (int) (1000 / Math.max(1, System.currentTimeMillis() - start));
        }
    }

    /**
     * The keys pressed since the last frame, plus those still held once the key interval has
     * passed since they were last handed on.
     */
    private synchronized int takeKeys(long now) {
        int keys = pressedKeys;
        pressedKeys = 0;
        if (keys == 0 && heldKeys != 0 && now - lastKeyTime >= config.getKeyInterval()) {
            keys = heldKeys;
        }
        if (keys != 0) {
            lastKeyTime = now;
        }
        return keys;
    }

    int keyBits(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return 1 << (keyCode - KEY_NUM0);
        }
        if (keyCode == -6) {
            return KEY_LEFT_SOFT;
        }
        if (keyCode == -7) {
            return KEY_RIGHT_SOFT;
        }
        try {
            switch (getGameAction(keyCode)) {
            case UP:
                return KEY_UP;
            case DOWN:
                return KEY_DOWN;
            case LEFT:
                return KEY_LEFT;
            case RIGHT:
                return KEY_RIGHT;
            case FIRE:
                return KEY_FIRE;
            }
        } catch (IllegalArgumentException e) {
            // not a key of this handset
        }
        return 0;
    }

    protected synchronized void keyPressed(int keyCode) {
        int bits = keyBits(keyCode);
        pressedKeys |= bits;
        heldKeys |= bits;
    }

    protected synchronized void keyReleased(int keyCode) {
        heldKeys &= ~keyBits(keyCode);
    }

    /** The game goes on; keys released while another screen stood are no longer held. */
    protected synchronized void showNotify() {
        paused = false;
        heldKeys = 0;
    }

    protected void paint(Graphics g) {
        synchronized (lock) {
            if (screen != null) {
                screen.paintScene(g);
            }
        }
        if (config.isShowFps()) {
            g.setColor(0xffffff);
            g.drawString(fps + " fps", 2, 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}

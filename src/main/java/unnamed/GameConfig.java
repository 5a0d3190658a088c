/*
 * Holds one shared set of display, timing, text, storage and font settings, created lazily by
 * getInstance on its first call, plus one SoundPlayer made when the class loads. The MIDlet writes
 * the values before the canvas starts. MainCanvas, Screen and Util read them back through the
 * getters, so a change made later takes effect on their next read.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The settings that the MIDlet fills in before the canvas starts, and that the engine and the
 * screens read.
 */
public final class GameConfig {
    private static GameConfig instance = null;
    /**
     * Made with the class rather than with the instance, so getSound works before getInstance has
     * ever been called.
     */
    private static SoundPlayer sound = new SoundPlayer();

    private int screenWidth = 240;
    private int screenHeight = 320;
    private boolean fullScreen = false;
    private boolean debug = false;
    /**
     * Milliseconds per frame: MainCanvas sleeps this minus the time the frame took, at least 1 ms,
     * so 80 gives about 12 frames a second.
     */
    private int frameInterval = 80;
    private boolean showFps = false;
    /**
     * Milliseconds before a still-held key is handed to the screen again; with 200 and 80 ms
     * frames, a held key repeats on every third frame.
     */
    private int keyInterval = 200;
    private String helpText = "";
    private String aboutText = "";
    private String recordStoreName = null;
    private int initialScreen = 0;
    private Font font = Util.defaultFont;

    /**
     * Private so that getInstance is the only way to obtain one.
     */
    private GameConfig() {
    }

    public static GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    public static SoundPlayer getSound() {
        return sound;
    }

    /**
     * The numeric settings: full screen, debug and show fps as 0 or 1, frame interval, key
     * interval, screen width, screen height and initial screen.
     */
    public int[] getSettings() {
        // With the defaults this yields {0, 0, 0, 80, 200, 240, 320, 0}; readers depend on this
        // index order.
        return new int[] { fullScreen ? 1 : 0, debug ? 1 : 0, showFps ? 1 : 0, frameInterval,
                keyInterval, screenWidth, screenHeight, initialScreen };
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Integer halves: a width of 240 gives 120, and an odd width such as 241 also gives 120.
     */
    public int getCenterX() {
        return screenWidth / 2;
    }

    public int getCenterY() {
        return screenHeight / 2;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public int getFrameInterval() {
        return frameInterval;
    }

    public void setFrameInterval(int frameInterval) {
        this.frameInterval = frameInterval;
    }

    public boolean isShowFps() {
        return showFps;
    }

    public void setShowFps(boolean showFps) {
        this.showFps = showFps;
    }

    public int getKeyInterval() {
        return keyInterval;
    }

    public void setKeyInterval(int keyInterval) {
        this.keyInterval = keyInterval;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public String getAboutText() {
        return aboutText;
    }

    public void setAboutText(String aboutText) {
        this.aboutText = aboutText;
    }

    public String getRecordStoreName() {
        return recordStoreName;
    }

    public void setRecordStoreName(String recordStoreName) {
        this.recordStoreName = recordStoreName;
    }

    public void setInitialScreen(int initialScreen) {
        this.initialScreen = initialScreen;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * Whether the handset's soft keys are the other way round, so that labels change sides. The
     * soft keys here are not swapped.
     */
    public boolean isSoftKeySwapped() {
        return false;
    }
}

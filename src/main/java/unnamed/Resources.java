package unnamed;

/**
 * Lets go of what the game holds before it exits.
 */
public final class Resources {
    private Resources() {
    }

    public static void release() {
        GameConfig.getSound().stop();
        Util.clearCache();
    }
}

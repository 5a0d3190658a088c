package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's MIDI music through MMAPI. While disabled it plays nothing.
 */
public final class SoundPlayer {
    boolean enabled = false;
    private Player player = null;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Plays a MIDI resource, looping it the given number of times (-1 for ever). A failure, such
     * as a machine without a sound device, is printed and the game goes on.
     */
    public void play(String resource, int loops) {
        if (!enabled) {
            return;
        }
        stop();
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/midi");
            player.setLoopCount(loops);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player = null;
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.close();
            player = null;
        }
    }
}

/*
 * Tests two main-menu screens: the About text panel scrolls one line per key and stops at both
 * ends, and the sound screen turns music on with left soft and off with right soft, each returning
 * to state 3.
 */
package unnamed;

import static com.valroto.escape.Play.LEFT_SOFT;
import static com.valroto.escape.Play.RIGHT_SOFT;
import static com.valroto.escape.Play.digit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.valroto.escape.Play;

/** Text and sound screens of the main menu. */
public class EngineTest {
    @Test
    public void theAboutScreenScrollsALineAtATimeAndStopsAtItsEnds() {
        Play play = new Play().toMenu(false);
        String about = GameConfig.getInstance().getAboutText();
        // Tripling the text makes it taller than the panel so there is something to scroll.
        GameConfig.getInstance().setAboutText(about + "\n" + about + "\n" + about);
        play.choose(3);
        TextBox text = play.screen.textPanel;
        assertFalse(text.canScrollUp());
        int lines = 0;
        // Counts presses of 8 until the bottom; this count is the number of scroll steps.
        for (; text.canScrollDown(); lines++) {
            play.press(digit(8));
        }
        assertTrue(lines > 0);
        // A further DOWN at the bottom must leave the panel there.
        play.press(Play.DOWN);
        assertFalse(text.canScrollDown());
        // The same count of UP presses must bring it back exactly to the top, so each key scrolls
        // by the same step both ways.
        for (int i = 0; i < lines; i++) {
            assertTrue(text.canScrollUp());
            play.press(Play.UP);
        }
        assertFalse(text.canScrollUp());
        play.press(RIGHT_SOFT);
        assertEquals(3, play.state());
    }

    @Test
    public void theSoundScreenTurnsMusicOnAndOff() {
        Play play = new Play().toMenu(false);
        // Item 2 opens the sound screen in state 7.
        play.choose(2);
        assertEquals(7, play.state());
        play.press(LEFT_SOFT);
        assertTrue(GameConfig.getSound().enabled);
        assertEquals(3, play.state());
        play.choose(2);
        play.press(RIGHT_SOFT);
        assertFalse(GameConfig.getSound().enabled);
        assertEquals(3, play.state());
    }
}

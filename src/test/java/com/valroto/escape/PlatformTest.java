/*
 * Tests run the game against the in-memory Platform: a score fails while offline and goes through
 * once the online prompt is accepted, the submitted scores come back ranked best first, the exit
 * list closes with right soft, and the more-games item makes the host post a message.
 */
package com.valroto.escape;

import static com.valroto.escape.Play.RIGHT_SOFT;
import static com.valroto.escape.Play.digit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The online platform's stand-in behind the connection prompt, scores, ranking and portal. */
public class PlatformTest {
    /**
     * Polls up to 2 s while submitResult still holds 2, then returns whatever it holds.
     */
    private static byte submitted(Play play) throws InterruptedException {
        // The field is a Byte, so it is compared with a boxed byte; an Integer 2 would never be
        // equal.
        for (int i = 0; i < 100 && play.get("submitResult").equals((byte) 2); i++) {
            Thread.sleep(20);
        }
        return ((Byte) play.get("submitResult")).byteValue();
    }

    @Test
    public void aScoreFailsOfflineAndIsSentAndRankedOnline() throws Exception {
        Play play = new Play().toMenu(false);
        play.choose(0);
        play.chooseGate(0);
        // Gate 0's solution, also used by ReplayTest, ends in the result state 21.
        play.play("LLLDLUU");
        assertEquals(21, play.state());
        play.press(digit(5));
        // With the connection declined in toMenu(false), Platform.submitScore returns null and the
        // result is 1; right soft then sets -1.
        assertEquals(1, submitted(play));
        play.press(RIGHT_SOFT);
        assertEquals(-1, submitted(play));

        // Accepting the prompt with left soft lets the next two submissions succeed with result 0,
        // leaving two scores for the ranking.
        play.screen.showOnlinePrompt(0);
        play.press(Play.LEFT_SOFT);
        for (int i = 0; i < 2; i++) {
            play.press(digit(5));
            assertEquals(0, submitted(play));
            play.press(RIGHT_SOFT);
        }
        play.press(RIGHT_SOFT);
        play.press(RIGHT_SOFT);
        assertEquals(3, play.state());
        // Item 7 shows the ranking as an Alert, one score per line after a three-character prefix;
        // for scores 150 and 120 the check passes as best 150 ≥ next 120 > 100.
        play.choose(7);
        String[] lines = ((Alert) Display.getDisplay(GameMidlet.getInstance()).getCurrent()).getString().split("\n");
        assertEquals(2, lines.length);
        int best = Integer.parseInt(lines[0].substring(3));
        int next = Integer.parseInt(lines[1].substring(3));
        assertTrue(best >= next && next > 100 && best <= 200);
    }

    @Test
    public void theExitConfirmationClosesWithRightSoft() {
        Play play = new Play().toMenu(false);
        // Item 5 opens a list; right soft must close it and stay in state 3.
        play.choose(5);
        assertEquals(true, play.get("listActive"));
        play.press(RIGHT_SOFT);
        assertEquals(false, play.get("listActive"));
        assertEquals(3, play.state());
    }

    @Test
    public void moreGamesAsksTheHostToOpenThePortal() throws Exception {
        // Vector is synchronized, so the listener can add from the host's thread while the test
        // polls.
        final Vector messages = new Vector();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.addElement(text);
            }
        });
        new Play().toMenu(false).choose(6);
        // Waits up to 2 s for the host to post the portal message.
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(messages.toString().indexOf("http://portal.example/gamecms/") >= 0);
    }
}

/*
 * Checks that menu entry 5 followed by left soft ends the game. It first confirms the game MIDlet
 * is current, then polls every 20 ms, up to 100 times, until the bridge reports a different
 * MIDlet.
 */
package com.valroto.escape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void leftSoftOnTheExitConfirmationEndsTheMIDlet() throws InterruptedException {
        Play play = new Play().toMenu(false);
        assertEquals(GameMidlet.getInstance(), MIDletBridge.getCurrentMIDlet());
        play.choose(5);
        play.press(Play.LEFT_SOFT);
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == GameMidlet.getInstance(); i++) {
            Thread.sleep(20);
        }
        assertTrue(MIDletBridge.getCurrentMIDlet() != GameMidlet.getInstance());
    }
}

/*
 * Tests reach gate 0 from the main menu through Play, pause it with left soft, then drive the
 * pause menu with digit keys one frame at a time and read the screen's private fields by
 * reflection. One test checks that moves are held while paused, that help opens as an Alert and
 * dismissing it returns to the game, and that resuming lets moves through again. The other checks
 * that leaving for the main menu asks for confirmation first.
 */
package com.valroto.escape;

import static com.valroto.escape.Play.DOWN;
import static com.valroto.escape.Play.FIRE;
import static com.valroto.escape.Play.LEFT_SOFT;
import static com.valroto.escape.Play.RIGHT_SOFT;
import static com.valroto.escape.Play.digit;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Actor;
import unnamed.GameConfig;

/** The pause menu over gate 0. */
public class PauseTest {
    /**
     * play("") loads the gate and turns the tip cards without moving, so each test starts from the
     * same paused frame.
     */
    private static Play pausedOnGateZero() {
        Play play = new Play().toMenu(false);
        play.choose(0);
        play.chooseGate(0);
        play.play("");
        play.press(LEFT_SOFT);
        assertEquals(true, play.get("paused"));
        return play;
    }

    @Test
    public void thePausedGameStandsStillAndHelpComesBackToIt() throws InterruptedException {
        Play play = pausedOnGateZero();
        Actor player = (Actor) Play.field(play.get("mazeScreen"), "player");
        // Digit 4 is the left move in Play.play's mapping; after the 24 idle frames play allows
        // per move, the column must still be 5.
        play.press(digit(4));
        play.idle(24);
        assertEquals(5, player.col);

        // Two steps down and fire select the item that the next lines expect to be the help Alert.
        play.press(DOWN);
        play.press(DOWN);
        play.press(FIRE);
        Display display = Display.getDisplay(GameMidlet.getInstance());
        Alert help = (Alert) display.getCurrent();
        assertEquals(GameConfig.getInstance().getHelpText(), help.getString());
        // Dismissal goes through the emulator the way a user's command would, and the display
        // changes later, hence the poll of up to 100 × 20 ms = 2 s.
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, help);
        for (int i = 0; i < 100 && display.getCurrent() == help; i++) {
            Thread.sleep(20);
        }
        assertEquals(true, display.getCurrent() != help);
        assertEquals(14, play.state());

        // Up twice then 5 picks the item that resumes, so the flag drops and a single frame of
        // digit 4 moves the player from 5 to 4.
        play.press(digit(2));
        play.press(digit(2));
        play.press(digit(5));
        assertEquals(false, play.get("paused"));
        play.press(digit(4));
        assertEquals(4, player.col);
    }

    @Test
    public void backToTheMainMenuAsksFirst() {
        Play play = pausedOnGateZero();
        // Same keys as Play.quitGate uses: up, then 5 on the item whose confirmation reports
        // choice 4.
        play.press(digit(2));
        play.press(digit(5));
        assertEquals(4, play.screen.getChoice());
        // Right soft declines: the choice clears to -1 and the game stays in state 14; then 5 and
        // left soft confirm, ending in state 3 unpaused.
        play.press(RIGHT_SOFT);
        assertEquals(-1, play.screen.getChoice());
        assertEquals(14, play.state());
        play.press(digit(5));
        play.press(LEFT_SOFT);
        assertEquals(3, play.state());
        assertEquals(false, play.get("paused"));
    }
}

/*
 * Plays gate 0 through the Play helper and checks the maze screen's fields and the record store.
 * Moves are the letters U, D, L and R. States are 16 for the gate map, 13 for a fresh maze, 14
 * after a move and 21 for the result.
 */
package com.valroto.escape;

import static com.valroto.escape.Play.LEFT_SOFT;
import static com.valroto.escape.Play.RIGHT_SOFT;
import static com.valroto.escape.Play.digit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.Actor;

/** Gate map, play and progress on gate 0: player (0, 5), enemy (2, 3), exit above column 1. */
public class MazeTest {
    /**
     * Menu entry 0 opens the gate map and gate 0 is chosen, so the maze starts in state 13 with
     * both actors on their start cells.
     */
    private static Play atGateZero() {
        Play play = new Play().toMenu(false);
        play.choose(0);
        play.chooseGate(0);
        return play;
    }

    private static Actor actor(Play play, String name) {
        return (Actor) Play.field(play.get("mazeScreen"), name);
    }

    @Test
    public void aLockedGateIsRefusedAndAnUnlockedOneLoadsAndPlays() {
        Play play = new Play().toMenu(false);
        play.choose(0);
        assertEquals(16, play.state());
        // The cursor starts on the highest unlocked gate; the next one is locked.
        play.press(digit(4));
        // Neither digit leaves the map: the choice stays 1 and the state stays 16.
        play.press(digit(5));
        assertEquals(1, play.screen.getChoice());
        assertEquals(16, play.state());
        play.press(RIGHT_SOFT);
        assertEquals(-1, play.screen.getChoice());
        play.chooseGate(0);
        assertEquals(13, play.state());
        // One step left moves the player from column 5 to 4 and the enemy from column 3 to 4, so
        // the enemy moves after the player does.
        play.play("L");
        assertEquals(14, play.state());
        assertEquals(4, actor(play, "player").col);
        assertEquals(4, actor(play, "enemy").col);
    }

    @Test
    public void aWallStopsThePlayerAndTheEnemyWaits() {
        Play play = atGateZero();
        // Up from row 0 and right from column 5 are both walled, so the player stays at (0, 5) and
        // the enemy, with no player step to follow, stays at (2, 3).
        play.play("UR");
        Actor player = actor(play, "player");
        Actor enemy = actor(play, "enemy");
        assertEquals(0, player.row);
        assertEquals(5, player.col);
        assertEquals(2, enemy.row);
        assertEquals(3, enemy.col);
    }

    @Test
    public void theEnemyCatchesThePlayerAndTheSameGateComesBack() {
        Play play = atGateZero();
        // Left, down, right lets the enemy reach the player; result code 1 marks the catch, and
        // left soft replays gate 0.
        play.play("LDR");
        assertEquals(21, play.state());
        assertEquals(1, play.get("resultCode"));
        play.press(LEFT_SOFT);
        assertEquals(13, play.state());
        assertEquals(0, play.get("gateIndex"));
    }

    @Test
    public void clearingAGateUnlocksTheNextInTheRecordStore() throws Exception {
        Play play = atGateZero();
        // The path runs from (0,5) to (0,2) by three lefts, down to (1,2), left to (1,1), up to
        // (0,1), then up through the exit; result code 0 marks the clear.
        play.play("LLLDLUU");
        assertEquals(21, play.state());
        assertEquals(0, play.get("resultCode"));
        RecordStore store = RecordStore.openRecordStore("catdogsssss", false);
        // Record 1 begins with the unlocked-gate count, which is now 2.
        assertEquals(2, new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt());
        store.closeRecordStore();

        play.press(RIGHT_SOFT);
        assertEquals(16, play.state());
        assertEquals(2, play.get("unlockedGates"));
        assertEquals(1, play.get("gateIndex"));

        // Started again, the store is read anew.
        Field instance = SaveStore.class.getDeclaredField("instance");
        // Clearing the singleton makes getInstance read the record store again instead of reusing
        // the existing object.
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals(2, SaveStore.getInstance().getLevel());
    }

    @Test
    public void theChallengeDrawsARandomGateOnEveryLoad() {
        Play play = new Play().toMenu(false);
        Vector gates = new Vector();
        for (int i = 0; i < 10; i++) {
            // Through the gate map and back, so that each challenge starts from mode 0.
            play.choose(0);
            play.press(Play.RIGHT_SOFT);
            play.choose(9);
            assertEquals(1, play.get("mode"));
            if (!gates.contains(play.get("gateIndex"))) {
                gates.addElement(play.get("gateIndex"));
            }
            play.play("");
            play.quitGate();
            assertEquals(3, play.state());
        }
        // Ten draws must produce at least two different gates.
        assertTrue(gates.size() > 1);
    }
}

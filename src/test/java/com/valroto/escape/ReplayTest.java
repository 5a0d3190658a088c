/*
 * Plays all fifteen gates in one session, each with its move string in the U, D, L, R letters
 * Play.play reads. After each gate the state must be 21, and left soft goes on to the next gate,
 * so the solutions must be played in order.
 */
package com.valroto.escape;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The fifteen gates in a row, each cleared with its short solution. */
public class ReplayTest {
    /**
     * The index of each string is its gate number.
     */
    private static final String[] SOLUTIONS = { "LLLDLUU", "ULLDLUU", "LULLURULU", "LLUUUUURU",
            "DLLUUURUURRU", "LDLLULDDLDDL", "DDRLUULURULL", "DURULLLLLURULUL", "LRLLLUUURUULDL",
            "LLDLLDRRDRDLLLLL", "UUDDRDRDDRRUUUUR", "LDLDDDUUURURRDDRRR", "LURRDRURULURUURDDDDR",
            "DDUULLLDRDRDRRUUUUUR", "UDURDRRRURDDLLLLDRRRRR" };

    @Test
    public void everyGateCanBeCleared() {
        Play play = new Play().toMenu(false);
        play.choose(0);
        play.chooseGate(0);
        for (int gate = 0; gate < SOLUTIONS.length; gate++) {
            assertEquals(gate, play.get("gateIndex"));
            play.play(SOLUTIONS[gate]);
            assertEquals("gate " + gate, 21, play.state());
            // Gates 0 to 13 report result code 0 and the last gate reports 2; after it left soft
            // leads to state 3.
            assertEquals("gate " + gate, gate == 14 ? 2 : 0, play.get("resultCode"));
            play.press(Play.LEFT_SOFT);
        }
        assertEquals(3, play.state());
    }
}

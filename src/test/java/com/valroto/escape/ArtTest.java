package com.valroto.escape;

import static com.valroto.escape.Play.LEFT_SOFT;
import static com.valroto.escape.Play.RIGHT_SOFT;
import static com.valroto.escape.Play.digit;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Walks every state that paintScene draws (1, 2, 38, 3, 4, 5, 7, 16, 13, 14, 21) and the maze of
 * each group of five gates: a missing resource fails here.
 */
public class ArtTest {
    @Test
    public void everyScreenPaints() {
        Play play = new Play().toMenu(false);
        int[] textScreens = { 3, 4, 2 };
        for (int i = 0; i < textScreens.length; i++) {
            play.choose(textScreens[i]);
            play.press(RIGHT_SOFT);
        }
        SaveStore.getInstance().setLevel(15);
        for (int gate = 10; gate >= 0; gate -= 5) {
            play.choose(0);
            play.chooseGate(gate);
            play.play("");
            play.quitGate();
            assertEquals(3, play.state());
        }
        play.choose(0);
        play.chooseGate(0);
        play.play("LLLDLUU");
        assertEquals(21, play.state());
    }
}

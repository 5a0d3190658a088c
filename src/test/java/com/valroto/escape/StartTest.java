package com.valroto.escape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import unnamed.MainCanvas;

/** The real MIDlet in its host, key codes sent to its canvas. */
public class StartTest {
    private static EscapeGameScreen waitFor(int state) throws InterruptedException {
        EscapeGameScreen screen = (EscapeGameScreen) Play.field(current(), "screen");
        for (int i = 0; i < 100 && screen.state != state; i++) {
            Thread.sleep(50);
        }
        assertEquals(state, screen.state);
        return screen;
    }

    private static MainCanvas current() throws InterruptedException {
        for (int i = 0; i < 100 && !(display().getCurrent() instanceof MainCanvas); i++) {
            Thread.sleep(50);
        }
        return (MainCanvas) display().getCurrent();
    }

    private static Display display() {
        return Display.getDisplay(GameMidlet.getInstance());
    }

    private static void key(int code) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(code);
        display.keyReleased(code);
        Thread.sleep(300);
    }

    @Test
    public void startsAndTakesTheCanvasKeysThroughIntroAndMainMenu() throws Exception {
        Play.host();
        assertTrue(current() instanceof MainCanvas);
        waitFor(1);
        Thread.sleep(2500);
        key(-7);
        EscapeGameScreen screen = waitFor(2);
        assertEquals(95, screen.getChoice());
        key(-7);
        assertEquals(-1, screen.getChoice());
        assertEquals(2, screen.state);

        // Host life cycle: paused, the key waits; started again, the game goes on.
        GameMidlet.getInstance().pauseApp();
        key(-6);
        assertEquals(2, screen.state);
        GameMidlet.getInstance().startApp();
        waitFor(38);

        // Left soft turns the intro pages, then arrows, digits and fire move over the menu.
        key(-6);
        key(-6);
        key(-6);
        waitFor(3);
        key(-4);
        assertEquals(1, Play.field(screen, "menuCursor"));
        key('4');
        key(-3);
        assertEquals(8, Play.field(screen, "menuCursor"));
        key('6');
        key(-4);

        // Fire held on the ranking: its release reaches the Alert, and once the Alert is
        // dismissed the canvas must not take the key as still held.
        DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
        access.keyPressed(-5);
        Thread.sleep(300);
        Alert ranking = (Alert) display().getCurrent();
        access.keyReleased(-5);
        access.commandAction(Alert.DISMISS_COMMAND, ranking);
        current();
        Thread.sleep(500);
        assertTrue(display().getCurrent() instanceof MainCanvas);
    }
}

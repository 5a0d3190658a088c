/*
 * Runs the game's screens as a state machine keyed on the inherited state field: handleKey routes
 * each key by state, paintScene draws the matching screen, and update drives loading and play.
 * setState runs the entry steps for the state it sets, such as filling textPanel, starting a level
 * in mazeScreen or saving progress. Each setState call ends by clearing the image cache. Play runs
 * from the gate map (16), or from a random gate in mode 1, through the loading bar (13) into play
 * (14), and mazeScreen's result then moves it to the result screen (21). A pending dialog, read
 * through getChoice, gets keys before the current state does.
 */
package com.valroto.escape;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Platform;
import unnamed.Resources;
import unnamed.TextBox;
import unnamed.Util;

public final class EscapeGameScreen extends DialogScreen {

    //<editor-fold defaultstate="collapsed" desc="变量定义">
    private int introIndex = 0;
    /**
     * Each entry is both the row of menuw.png that is drawn and the action code in handleKey's
     * menu switch, so the array order is the order the cursor cycles through.
     */
    private int[] menuItems = new int[]{0, 7, 8, 6, 9, 2, 3, 4, 5};
    private int menuCursor = 0;
    /**
     * Each entry selects a row of pause.png and the action run by the pause switch in handleKey.
     */
    private int[] pauseItems = new int[]{0, 4, 5, 1, 2, 3};
    private int pauseCursor = 0;
    /**
     * While true, update stops moving the maze, paintOverlay draws the pause list instead of the
     * maze, and keys in state 14 drive pauseCursor.
     */
    private boolean paused = false;
    private MazeScreen mazeScreen = new MazeScreen();
    /**
     * Read from SaveStore when the gate map opens. Gates with an index below this value can be
     * started and are drawn with g1.png over g0.png.
     */
    private int unlockedGates = 0;
    /**
     * Level passed to mazeScreen.startLevel, and the index used for the gate-map cursor, the board
     * id and the submitted score.
     */
    private int gateIndex = 0;
    /**
     * -1 when no tip is shown. A value of 0 or more means a tip is on screen, and the 16416 mask
     * only advances it.
     */
    private int tipIndex = 0;
    /**
     * Copy of mazeScreen.getState() taken every play update. -1 means the level is still running.
     * Other values pick the row of jjwz.png, and 0 is the result that advances gateIndex and saves
     * progress.
     */
    private int resultCode = 0;
    /**
     * 0 is play chosen from the gate map with saving and score submission. 1 is the random-gate
     * play started by menu action 9.
     */
    private int mode = 0;
    /**
     * Indexed by gateIndex when a record is submitted. Its 15 entries cover the 0 to 14 range that
     * mode 1 draws from.
     */
    private String[] boardIds = new String[]{"10408", "10409", "10410", "10411", "10412", "10413", "10414", "10415", "10416", "10417", "10418", "10419", "10420", "10421", "10422"};
    /**
     * Loading percentage, raised by 10 per update from 0 up to 100.
     */
    private int loadProgress = 0;
    //</editor-fold>

    public EscapeGameScreen() {
        // State 1 has no entry steps in setState, so this call only sets the splash state and
        // clears the cache.
        setState((byte) 1); //设置进入画面一
        Platform.init(10600, "YOUR_APP_ID", "YOUR_APP_KEY");
        // Settings slots 5 and 6 are passed unchanged to Platform.applySettings.
        int first = GameConfig.getInstance().getSettings()[5];
        int second = GameConfig.getInstance().getSettings()[6];
        Platform.applySettings(first, second);
    }

    /**
     * The text argument is not read. The listener is bound to this screen so it can reach the
     * static accessors at the end of the class.
     */
    public final void initInput(String text) {
        listener = new AnswerListener(this);
    }

    public final void handleKey(int keyCode) {
        // Choice 95 is the prompt raised by showOnlinePrompt. It takes every key and returns, so
        // the state below never acts on the same key. Keys other than the two masks leave the
        // prompt open.
        if (getChoice() == 95) {
            if (Util.hasKey(keyCode, 32768)) {
                goOnline();
                clearChoice();
            } else if (Util.hasKey(keyCode, 65536)) {
                clearChoice();
            }
            return;
        }
        switch (state) {
            case 1:
                handleSplashKey(keyCode);
                break;
            case 2:
                // Any nonzero key leaves the cover. Entering state 38 starts the intro at its
                // first page.
                if (keyCode != 0) {
                    setState((byte) 38);
                }
                break;
            case 3:
                // With the list shown, the 32768 mask exits the game and 65536 only closes the
                // list.
                if (isListActive()) {
                    if (Util.hasKey(keyCode, 32768)) {
                        GameMidlet.exitGame();
                        Resources.release();
                    } else if (Util.hasKey(keyCode, 65536)) {
                        setListActive(false);
                    }

                } else {
                    if (Util.hasKey(keyCode, 4112)) {
                        // Wraps up without a negative modulo: with 9 items and the cursor at 0, (0
                        // - 1 + 9) % 9 gives 8.
                        menuCursor = (menuCursor - 1 + menuItems.length) % menuItems.length;
                    } else if (Util.hasKey(keyCode, 8256)) {
                        menuCursor = (menuCursor + 1) % menuItems.length;
                    } else if (Util.hasKey(keyCode, 49184)) {
                        // The action comes from the item value, not the cursor position, so
                        // reordering menuItems changes the order but not the actions.
                        switch (menuItems[menuCursor]) {
                            case 0:
                                setState((byte) 16);
                                mode = 0;
                                break;
                            case 1:
                                break;
                            case 2:
                                setState((byte) 7);
                                break;
                            case 3:
                                setState((byte) 4);
                                break;
                            case 4:
                                setState((byte) 5);
                                break;
                            case 5:
                                setListActive(true);
                                break;
                            case 6:
                                DialogScreen.openWebsite();
                                break;
                            case 7:
                                showRanking();
                                break;
                            case 8:
                                showHelp();
                                break;
                            case 9:
                                // mode must be set before setState(13), because the entry step for
                                // 13 reads it to draw a random gate.
                                mode = 1;
                                setState((byte) 13);
                                break;
                        }
                    }

                }
                break;
            case 4:
                if (Util.hasKey(keyCode, 1028)) {
                    textPanel.scrollUp();
                } else if (Util.hasKey(keyCode, 2304)) {
                    textPanel.scrollDown();
                } else if (Util.hasKey(keyCode, 65536)) {
                    textPanel.reset();
                    // Assigning state directly returns to play without setState, so the pause flag
                    // and cursor survive and pickTip does not show a new tip.
                    if (paused) {
                        state = 14;
                    } else {
                        setState((byte) 3);
                    }
                }
                break;
            case 5:
                if (Util.hasKey(keyCode, 1028)) {
                    textPanel.scrollUp();
                } else if (Util.hasKey(keyCode, 2304)) {
                    textPanel.scrollDown();
                } else if (Util.hasKey(keyCode, 65536)) {
                    setState((byte) 3);
                    textPanel.reset();
                }
                break;
            case 7:
                if (Util.hasKey(keyCode, 32768)) {
                    // The 32768 mask turns sound on and loops bg.mid (-1). The 65536 mask turns it
                    // off and stops playback. Both return to the pause list or to the menu.
                    GameConfig.getSound().setEnabled(true);
                    GameConfig.getSound().play("/bg.mid", -1);
                    if (paused) {
                        state = 14;
                    } else {
                        setState((byte) 3);
                    }
                } else if (Util.hasKey(keyCode, 65536)) {
                    GameConfig.getSound().setEnabled(false);
                    GameConfig.getSound().stop();
                    if (paused) {
                        state = 14;
                    } else {
                        setState((byte) 3);
                    }
                }
                break;
            case 14:
                // While a tip is up, only the 16416 mask acts. pickTip sets tipIndex to -1 once
                // the index passes the last tip for the mode.
                if (tipIndex >= 0) {
                    if (Util.hasKey(keyCode, 16416)) {
                        pickTip(++tipIndex);
                    }
                } else if (getChoice() >= 0) {
                    // Choice 4 is the return-to-menu question raised by pause action 3. Confirming
                    // runs the entry steps of 21 and then 3, and the 65536 mask just closes the
                    // question.
                    if (getChoice() == 4) {
                        if (Util.hasKey(keyCode, 49184)) {
                            setPaused(false);
                            setState((byte) 21);
                            setState((byte) 3);
                            clearChoice();
                            setOverlayActive(false);
                        } else if (Util.hasKey(keyCode, 65536)) {
                            clearChoice();
                            setOverlayActive(false);
                        }
                    }
                } else {
                    if (paused) {
                        if (Util.hasKey(keyCode, 2304)) {
                            // Wraps with comparisons at both ends: down from the last entry goes
                            // to 0, and up from 0 goes to the last entry.
                            pauseCursor = (pauseCursor == pauseItems.length - 1) ? 0 : pauseCursor + 1;
                        } else if (Util.hasKey(keyCode, 1028)) {
                            pauseCursor = (pauseCursor == 0) ? pauseItems.length - 1 : pauseCursor - 1;
                        } else if (Util.hasKey(keyCode, 16416)) {
                            switch (pauseItems[pauseCursor]) {
                                case 0:
                                    setPaused(false);
                                    break;
                                case 1:
                                    setState((byte) 7);
                                    break;
                                case 2:
                                    setState((byte) 4);
                                    break;
                                case 3:
                                    showMessage("确定要返回主菜单吗？", 4);
                                    setOverlayActive(true);
                                    break;
                                case 4:
                                    showRanking();
                                    break;
                                case 5:
                                    showHelp();
                                    break;
                            }
                        }

                    } else if (Util.hasKey(keyCode, 32768)) {
                        setPaused(true);
                    } else {
                        mazeScreen.handleKey(keyCode);
                    }
                }
                break;
            case 15:
                if (Util.hasKey(keyCode, 65536)) {
                    setState((byte) 3);
                }
                break;
            case 16:
                // While a message is shown on the gate map, keys other than the 65536 mask are
                // swallowed.
                if (getChoice() > -1) {
                    if (Util.hasKey(keyCode, 65536)) {
                        clearChoice();
                    }
                    return;
                }
                // 5140 moves the cursor forward and 10560 moves it back, both wrapping over
                // StageData.waypoints.length.
                if (Util.hasKey(keyCode, 5140)) {
                    ++gateIndex;
                    if (gateIndex >= StageData.waypoints.length) {
                        gateIndex = 0;
                    }
                } else if (Util.hasKey(keyCode, 10560)) {
                    --gateIndex;
                    if (gateIndex < 0) {
                        gateIndex = StageData.waypoints.length - 1;
                    }
                } else if (Util.hasKey(keyCode, 49184)) {
                    // Only gates below unlockedGates can start. With unlockedGates 3, indexes 0 to
                    // 2 load and index 3 shows the message.
                    if (gateIndex >= unlockedGates) {
                        showMessage("关卡尚未开通！", 1);
                        return;
                    }
                    setState((byte) 13);

                } else if (Util.hasKey(keyCode, 65536)) {
                    setState((byte) 3);
                }
                break;
            case 18:
                if (Util.hasKey(keyCode, 32768)) {
                    DialogScreen.openWebsite();
                } else if (Util.hasKey(keyCode, 65536)) {
                    Resources.release();
                    GameMidlet.exitGame();
                }
                break;
            case 21:
                // While a submit outcome other than -1 is pending, keys only dismiss it and never
                // reach the continue or back handling below. Outcome 2, submitting, falls to the
                // default branch and ignores keys.
                if (getSubmitResult() != -1) {
                    switch (getSubmitResult()) {
                        case 0:
                            if (Util.hasKey(keyCode, 65536)) {
                                setSubmitResult((byte) -2);
                            }
                            // continues with the reset below
                        case 1:
                            if (Util.hasKey(keyCode, 65536)) {
                                setSubmitResult((byte) -1);
                            }
                            break;
                        default:
                            break;
                    }
                    return;
                }
                if (Util.hasKey(keyCode, 32768)) {
                    // Index 14 is the last entry of boardIds and the top of the random draw in
                    // mode 1. Clearing it in mode 0 leads back to the main menu.
                    if (gateIndex == 14 && mode == 0) {
                        setState((byte) 3);
                    } else {
                        // Only result 0 moves to the next gate, so any other result reloads the
                        // same gate. In mode 1 the entry step for 13 draws a new random gate
                        // anyway.
                        if (resultCode == 0) {
                            gateIndex++;
                        }
                        setState((byte) 13);
                    }
                } else if (Util.hasKey(keyCode, 65536)) {
                    // Backing out returns to the gate map in mode 0 and to the main menu in mode
                    // 1.
                    if (mode == 0) {
                        setState((byte) 16);
                    } else {
                        setState((byte) 3);
                    }
                } else if (getSubmitResult() != 0 && mode == 0) {
                    if (Util.hasKey(keyCode, 32)) {
                        // The score is the gate number in hundreds plus a random value, so gate
                        // index 2 gives 300 plus that value. boardIds needs an entry for every
                        // gate index.
                        showRecord((gateIndex + 1) * 100 + Util.random(1, 100), boardIds[gateIndex]);
                    }
                }
                break;
            case 38:
                if (Util.hasKey(keyCode, 32768)) {
                    advanceIntro();
                }
                break;
            case 40:
                if (Util.hasKey(keyCode, 65536)) {
                    if (paused) {
                        state = 14;
                    } else {
                        setState((byte) 3);
                    }
                }
                break;
            default:
        }
    }

    /**
     * Draws the current state and then any pending dialog on top.
     */
    public final void paintScene(Graphics g) {
        switch (state) {
            case 1:
                // drawSplash returns true once the splash has finished. The music starts and the
                // cover follows. If isReady is false, the online prompt is raised with 0 passed to
                // setCommand.
                if (drawSplash(g, true)) {
                    GameConfig.getSound().play("/bg.mid", -1);
                    setState((byte) 2);
                    if (!isReady()) {
                        showOnlinePrompt(0);
                    }
                }
                break;
            case 2:
                Util.drawImage(g, Util.loadImage("/cover.png"), 0, 0, 0);
                // The prompt is drawn only on frames where the random draw is above 0, so it
                // flickers.
                if (Util.random(0, 3) > 0) {
                    g.setFont(engine.getFont());
                    g.setColor(0xff0000);
                    g.drawString("按任意键继续", screenWidth / 2, screenHeight - 10, Graphics.BOTTOM | Graphics.HCENTER);
                }
                break;
            case 3:
                if (isListActive()) {
                    paintListMenu(g);
                } else {
                    //draw main screen
                    Util.drawImage(g, Util.loadImage("/cover.png"), 0, 0, 0);
                    // The menu row sits 30 pixels above the bottom edge, and the arrows are drawn
                    // at that height on either side of it.
                    int menuY = screenHeight - 30;
                    Util.drawImage(g, Util.loadImage("/menubg.png"), engine.getCenterX(), menuY, Graphics.HCENTER | Graphics.VCENTER);
                    drawMenuItem(g, menuItems[menuCursor], engine.getCenterX(), menuY);
                    drawArrows(g, screenWidth >> 1, menuY, 140);

                }
                break;
            case 4:
            case 5:
                paintCommonBackground(g);
                textPanel.paint(g);
                // The down and up markers sit 10 pixels left and right of centre and show only
                // while the text can scroll that way.
                if (textPanel.canScrollDown()) {
                    Util.drawImage(g, Util.loadImage("/xx.png"), (screenWidth >> 1) - 10, screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (textPanel.canScrollUp()) {
                    Util.drawImage(g, Util.loadImage("/ss.png"), (screenWidth >> 1) + 10, screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                drawOptions(g, (byte) -1, (byte) 1);
                break;
            case 7:
                paintCommonBackground(g);
                Util.drawImage(g, Util.loadImage("/sound.png"), screenWidth >> 1, 100, Graphics.HCENTER | Graphics.TOP);
                drawOptions(g, (byte) 3, (byte) 4);
                break;
            case 13: //process bar
                g.setColor(0x0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                paintCommonBackground(g);
                Image process = Util.loadImage("/process.png");
                int w = process.getWidth();
                Util.drawImage(g, process, (screenWidth - w) / 2, 100, 0);
                process = Util.loadImage("/process1.png");
                w = process.getWidth();
                int offset = (screenWidth - w) / 2;
                // The fill image is cropped to loadProgress percent of its width minus 2. With a
                // 102-pixel image at 50, the width is 50 * 100 / 100 = 50 pixels.
                Util.drawRegion(g, process, 0, 0, loadProgress * (w - 2) / 100, process.getHeight(), 0, offset, 100, 0);
                g.setColor(0xff0000);
                g.setFont(GameConfig.getInstance().getFont());
                g.drawString(loadProgress + "% 载入中。。。", screenWidth >> 1, 90, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            case 14:
                paintOverlay(g);
                if (getChoice() >= 0) {
                    paintDialog(g);
                }
                break;
            case 16:
                Util.drawImage(g, Util.loadImage("/gatebg.png"), 0, 0, 0);
                // Every waypoint gets g0.png, and unlocked ones get g1.png drawn over it at the
                // same centre.
                for (int i = 0; i < StageData.waypoints.length; i++) {
                    Util.drawImage(g, Util.loadImage("/g0.png"), StageData.waypoints[i][0], StageData.waypoints[i][1], Graphics.HCENTER | Graphics.VCENTER);
                    if (i < unlockedGates) {
                        Util.drawImage(g, Util.loadImage("/g1.png"), StageData.waypoints[i][0], StageData.waypoints[i][1], Graphics.HCENTER | Graphics.VCENTER);
                    }
                }
                Image indicator = Util.loadImage("/g3.png");
                // A random frame picks the left or right half of g3.png on each paint, so the
                // cursor marker flickers over the selected gate.
                int frame = Util.random(0, 1);
                Util.drawRegion(g, indicator, frame * (indicator.getWidth() / 2), 0, indicator.getWidth() / 2, indicator.getHeight(), 0, StageData.waypoints[gateIndex][0], StageData.waypoints[gateIndex][1], Graphics.HCENTER | Graphics.VCENTER);
                drawOptions(g, (byte) 0, (byte) 1);
                paintDialog(g);
                break;
            case 18:
                paintExitPrompt(g);
                break;
            case 21:
                paintOverlay(g);
                StageData.drawBackground(g);
                int x = screenWidth >> 1;
                Image result = Util.loadImage("/jjwz.png");
                // jjwz.png holds three equal rows, and resultCode picks the row. With a 90-pixel
                // image and resultCode 2, the crop starts at y 60.
                int cellHeight = result.getHeight() / 3;
                Util.drawRegion(g, result, 0, cellHeight * resultCode, result.getWidth(), cellHeight, 0, x, 120, Graphics.HCENTER | Graphics.TOP);
                if (mode == 0) {
                    // Submit outcomes: 2 shows the waiting text over a fresh background, 1 a
                    // failure, 0 a success, and any other value the plain options.
                    if (getSubmitResult() != 0) {
                        g.setColor(0xff0000);
                        g.drawString("按5键  提交成绩", x, 200, Graphics.HCENTER | Graphics.TOP);
                    }
                    if (getSubmitResult() == 2) {
                        StageData.drawBackground(g);
                        g.setColor(0xff0000);
                        g.drawString("请稍后正在提交成绩", x, 140, Graphics.HCENTER | Graphics.TOP);
                    } else if (getSubmitResult() == 1) {
                        g.setColor(0xff0000);
                        g.drawString("提交失败！", x, 165, Graphics.HCENTER | Graphics.TOP);
                        drawOptions(g, (byte) -1, (byte) 1);
                    } else if (getSubmitResult() == 0) {
                        g.setColor(0xff0000);
                        g.drawString("提交成功！", x, 165, Graphics.HCENTER | Graphics.TOP);
                        drawOptions(g, (byte) -1, (byte) 1);
                    } else {
                        drawOptions(g, (byte) 6, (byte) 1);
                    }
                } else {
                    drawOptions(g, (byte) 6, (byte) 1);
                }
                break;
            case 38:
                Util.fillScreen(g, 0);
                // The first two intro pages have a jq image, and the text is placed 10 pixels
                // below it. Later pages centre the text vertically.
                if (introIndex < 2) {
                    Image image = Util.loadImage("/jq" + introIndex + ".png");
                    Util.drawImage(g, image, engine.getCenterX(), 20, Graphics.HCENTER | Graphics.TOP);
                    textPanel.setPosition(15, 20 + image.getHeight() + 10);
                } else {
                    textPanel.setPosition(15, engine.getCenterY() - 20);

                }
                textPanel.paint(g);
                drawOptions(g, (byte) 6, (byte) -1);
                break;
            default:
        }

        // Any pending dialog is drawn last so it covers the whole screen.
        if (getChoice() != -1) {
            paintDialog(g);
        }
    }

    /**
     * Only loading (13) and play (14) change over time; other states wait for keys.
     */
    public final void update() {
        switch (state) {
            case 13:
                // mazeScreen sees 0, 10, … 100 before the switch, so loading takes 11 updates. The
                // value never passes 100, which keeps the bar drawn in paintScene within the image
                // width.
                mazeScreen.drawScene(loadProgress);
                if (loadProgress < 100) {
                    loadProgress += 10;
                } else {
                    loadProgress = 100;
                    setState((byte) 14);
                }
                break;
            case 14:
                // A paused game neither moves nor checks for an end. Any result other than -1
                // moves to the result screen on that same update.
                if (!paused) {
                    mazeScreen.updateMovement();
                    resultCode = mazeScreen.getState();
                    if (resultCode != -1) {
                        setState((byte) 21);
                    }
                }
                break;
            default:
        }

    }

    /**
     * Draws the left and right halves of jiant.png 70 pixels each side of x. The random offset f
     * is added on the left and subtracted on the right, so the pair moves in and out together.
     */
    private static void drawArrows(Graphics g, int x, int y, int width) {

        Image s = Util.loadImage("/jiant.png");
        int f = Util.random(-1, 1);
        int w2 = s.getWidth() >> 1;
        Util.drawRegion(g, s, 0, 0, w2, s.getHeight(), 0, x - 70 + f, y, Graphics.HCENTER | Graphics.VCENTER);
        Util.drawRegion(g, s, w2, 0, w2, s.getHeight(), 0, x + 70 - f, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    private static void drawMenuItem(Graphics g, int index, int x, int y) {
        Image s = Util.loadImage("/menuw.png");
        // menuw.png holds 10 equal rows, and index picks one. With a 300-pixel image, index 3
        // crops rows from y 90 to y 120.
        int cellHeight = s.getHeight() / 10;
        Util.drawRegion(g, s, 0, index * cellHeight, s.getWidth(), cellHeight, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Every text screen shares commbg.png. The About and Help states also draw menu rows 3 and 4
     * as headings, matching their action codes in the main menu.
     */
    private void paintCommonBackground(Graphics g) {
        Util.drawImage(g, Util.loadImage("/commbg.png"), 0, 0, 0);
        int item = -1;
        switch (state) {
            case 4:
                item = 3;
                break;
            case 5:
                item = 4;
                break;
        }
        if (item != -1) {
            drawMenuItem(g, item, screenWidth >> 1, 20);
        }
    }

    /**
     * state is assigned before the entry steps run, so code called from them sees the new
     * state.
     */
    private void setState(byte state) {
        this.state = state;
        switch (this.state) {
            // Entering the main menu clears pause, the list and the overlay, so play always
            // restarts unpaused.
            case 3:
                setPaused(false);
                break;
            case 4:
                // textPanel is created only when missing and is reused by the About, Help, intro
                // and tip screens.
                if (textPanel == null) {
                    textPanel = new TextBox();
                }
                // Text area starts at x 15, y 45, with a 15-pixel margin at each side and 70
                // pixels left out of the height.
                textPanel.setText(engine.getAboutText(), engine.getFont(), 15, 45, screenWidth - 30, screenHeight - 70, 0);
                textPanel.setColor(0);
                break;
            case 5:
                if (textPanel == null) {
                    textPanel = new TextBox();
                }
                textPanel.setText(engine.getHelpText(), engine.getFont(), 15, 45, screenWidth - 30, screenHeight - 70, 0);
                textPanel.setColor(0);
                break;
            case 13:
                // Mode 1 picks a new gate from 0 to 14 for every load. Mode 0 keeps the gate
                // chosen on the map or advanced after a win.
                if (mode == 1) {
                    gateIndex = Util.random(0, 14);
                }
                mazeScreen.startLevel(gateIndex);
                // Resetting here lets update count up from 0 for the new level.
                loadProgress = 0;
                break;
            case 14:
                setPaused(false);
                // Every entry to play opens with tip 0 for the current mode.
                pickTip(0);
                break;
            case 16:
                // The cursor starts on the last unlocked gate. A saved level of 3 puts it on index
                // 2.
                unlockedGates = SaveStore.getInstance().getLevel();
                gateIndex = unlockedGates - 1;
                if (mazeScreen != null) {
                    mazeScreen.reset();
                }
                break;
            case 18:
                resetScene();
                break;
            case 21:
                // Winning gate i in mode 0 stores i + 2 as the unlocked count. With 3 unlocked,
                // winning gate 2 stores 4, which opens gate 3.
                if (mode == 0 && resultCode == 0) {
                    SaveStore.getInstance().setLevel(gateIndex + 2);
                }
                break;
            case 38:
                // Starting at -1 lets advanceIntro raise it to 0 and load the first page.
                introIndex = -1;
                advanceIntro();
                break;
            default:
        }

        // Each state change drops cached images and asks for garbage collection, so images for the
        // old screen are not kept.
        Util.clearCache();
        System.gc();
    }

    /**
     * Moves to the next intro page and fills textPanel with it. Past the last line it resets the
     * index and opens the main menu.
     */
    private void advanceIntro() {
        introIndex++;
        if (introIndex >= StageData.introLines.length) {
            introIndex = -1;
            setState((byte) 3);
            return;
        }
        if (introIndex < 2) {
            Image image = Util.loadImage("/jq" + introIndex + ".png");
            // The text starts 35 pixels below the top of the image height, and its height is the
            // screen height minus the image height minus 45.
            textPanel.setText(StageData.introLines[introIndex], engine.getFont(), 15, image.getHeight() + 35, screenWidth - 30, screenHeight - image.getHeight() - 25 - 20, 3);
        } else {
            textPanel.setText(StageData.introLines[introIndex], engine.getFont(), 15, 100, screenWidth - 30, screenHeight, 0);

        }
        textPanel.setScrollMode((byte) 1);
        textPanel.setColor(0xffffff);

    }

    /**
     * Any change of pause puts the cursor back on the first entry and closes the list and the
     * overlay.
     */
    private void setPaused(boolean paused) {
        this.paused = paused;
        pauseCursor = 0;
        setListActive(false);
        setOverlayActive(false);

    }

    /**
     * Draws the pause list when paused. Otherwise it draws the maze, plus the tip panel while
     * tipIndex is 0 or more.
     */
    private void paintOverlay(Graphics g) {
        if (paused) {
            // isBlank blanks the screen to black instead of drawing the pause list.
            if (isBlank()) {
                Util.fillScreen(g, 0);
                return;
            }
            Util.drawImage(g, Util.loadImage("/pausebg.png"), 0, 0, 0);
            int offsetX = screenWidth >> 1;
            int y = 100;
            Util.drawImage(g, Util.loadImage("/banner.png"), offsetX, 80, Graphics.HCENTER | Graphics.TOP);
            // Rows start at y 100 and step 25 pixels. pause.png holds six equal rows, and the item
            // value picks the row.
            for (int i = 0; i < pauseItems.length; i++, y += 25) {
                int item = pauseItems[i];
                boolean selected = (i == pauseCursor);
                Image image = Util.loadImage("/pause.png");
                int itemWidth = image.getWidth();
                int dy = image.getHeight() / 6;

                if (selected) {
                    Util.drawRegion(g, image, 0, item * dy, itemWidth, dy, 0, offsetX, y, Graphics.HCENTER | Graphics.VCENTER);
                    // The arrows are drawn 3 pixels above the selected row's centre.
                    drawArrows(g, screenWidth >> 1, y - 3, 140);
                } else {
                    Util.drawRegion(g, image, 0, item * dy, itemWidth, dy, 0, offsetX, y, Graphics.HCENTER | Graphics.VCENTER);

                }
            }

        } else {
            mazeScreen.paint(g);
            // In mode 0 the tip picture follows tipIndex (tx0, tx1). Mode 1 always uses tx1.png.
            if (tipIndex >= 0) {
                StageData.drawBackground(g);
                int x = engine.getCenterX();
                if (mode == 0) {
                    Image text = Util.loadImage("/tx" + tipIndex + ".png");
                    Util.drawImage(g, text, 0, 100, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    Util.drawImage(g, Util.loadImage("/tx1.png"), 0, 100, Graphics.BOTTOM | Graphics.LEFT);
                }
                Util.drawImage(g, Util.loadImage("/banner.png"), x, 90, Graphics.HCENTER | Graphics.TOP);
                textPanel.setColor(0);
                textPanel.setPosition(15, 120);
                textPanel.paint(g);
                g.setColor(0xff0000);
                g.drawString("按5键继续", engine.getCenterX(), screenHeight - 30, Graphics.HCENTER | Graphics.TOP);
            }
            if (tipIndex == -1) {
                drawOptions(g, (byte) 2, (byte) -1);
            }
        }
    }

    /**
     * Stores next through setCommand and raises choice 95, which handleKey checks before any
     * state.
     */
    public final void showOnlinePrompt(int next) {
        setCommand(next);
        showMessage("需要联网才能使用互动功能，是否立刻联网", 95);
    }

    /**
     * In mode 0, index 0 shows a random cat taunt, 1 a random mouse taunt, and 2 ends the tips. In
     * mode 1 only index 0 shows its fixed text, and any later index ends the tips.
     */
    private void pickTip(int index) {
        tipIndex = index;
        String tip = "";
        if (mode == 0) {
            if (index == 0) {
                tip = StageData.catTaunts[Util.random(0, StageData.catTaunts.length - 1)];
            } else if (index == 1) {
                tip = StageData.mouseTaunts[Util.random(0, StageData.mouseTaunts.length - 1)];
            } else if (index == 2) {
                tipIndex = -1;
                return;
            }
        } else {
            if (index != 0) {
                tipIndex = -1;
                return;
            }
            tip = "您的胆识可能还不够哦，需要来到这里磨练一下，加油！";
        }

        // Only the size is set here, at screenWidth - 30 by 100. paintOverlay sets the position on
        // each paint.
        textPanel.setText(tip, engine.getFont(), 0, 0, screenWidth - 30, 100, 5);

        textPanel.setScrollMode((byte) 1);
        textPanel.setColor(0xffffff);
    }

    /**
     * Static reader of boardIds for code that holds a screen instance.
     */
    static String[] getBoardIds(EscapeGameScreen screen) {
        return screen.boardIds;
    }

    /**
     * Static reader of the current gateIndex, paired with getBoardIds to find the board for the
     * level being played.
     */
    static int getGateIndex(EscapeGameScreen screen) {
        return screen.gateIndex;
    }
}

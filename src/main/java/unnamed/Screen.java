package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen: MainCanvas hands it the keys, updates and paints it. It also holds the
 * splash, the online platform's prompt, score and ranking, the exit confirmation and the overlay
 * flag that the game screens share.
 */
public abstract class Screen {
    /** How many paints the splash stands before the music question. */
    private static final int SPLASH_FRAMES = 20;

    protected InputListener listener = null;

    private int splashFrames = 0;
    private boolean splashAnswered = false;
    private volatile byte submitResult = -1;
    private boolean listActive = false;
    private boolean overlayActive = false;

    public abstract void update();

    public abstract void paintScene(Graphics g);

    public abstract void handleKey(int keyCode);

    public abstract void initInput(String text);

    /**
     * Paints the splash, then, when askMusic is set, the question whether to turn music on.
     * Returns true once both are over.
     */
    protected final boolean drawSplash(Graphics g, boolean askMusic) {
        GameConfig config = GameConfig.getInstance();
        Util.fillScreen(g, 0xffffff);
        if (splashFrames < SPLASH_FRAMES) {
            splashFrames++;
            Util.drawImage(g, Util.loadImage("/splash.png"), config.getCenterX(), config.getCenterY(),
                    Graphics.HCENTER | Graphics.VCENTER);
            return false;
        }
        if (!askMusic || splashAnswered) {
            return true;
        }
        g.setFont(config.getFont());
        g.setColor(0);
        g.drawString("是否开启音乐？", config.getCenterX(), config.getCenterY(), Graphics.HCENTER | Graphics.BASELINE);
        drawSoftLabels(g, "是", "否");
        return false;
    }

    /**
     * Left soft answers the music question with yes, right soft with no.
     */
    protected final void handleSplashKey(int keys) {
        if (splashFrames < SPLASH_FRAMES || splashAnswered) {
            return;
        }
        boolean yes = Util.hasKey(keys, MainCanvas.KEY_LEFT_SOFT);
        if (yes || Util.hasKey(keys, MainCanvas.KEY_RIGHT_SOFT)) {
            GameConfig.getSound().setEnabled(yes);
            splashAnswered = true;
        }
    }

    private void drawSoftLabels(Graphics g, String left, String right) {
        GameConfig config = GameConfig.getInstance();
        g.setFont(config.getFont());
        g.drawString(left, 4, config.getScreenHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(right, config.getScreenWidth() - 4, config.getScreenHeight() - 4, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /** Whether the online platform is connected. */
    protected final boolean isReady() {
        return Platform.isReady();
    }

    protected final void setCommand(int command) {
        Platform.setCommand(command);
    }

    protected final void goOnline() {
        Platform.goOnline();
    }

    /**
     * Submits a score off the game thread. The result is 2 while it is pending, then 0 when the
     * platform took it or 1 when it failed.
     */
    protected final void showRecord(final int score, final String boardId) {
        submitResult = 2;
        initInput(boardId);
        final InputListener answer = listener;
        new Thread(new Runnable() {
            public void run() {
                String board = Platform.submitScore(boardId, score);
                if (board == null) {
                    submitResult = 1;
                } else {
                    answer.onInput(board);
                    submitResult = 0;
                }
            }
        }).start();
    }

    protected final byte getSubmitResult() {
        return submitResult;
    }

    protected final void setSubmitResult(byte submitResult) {
        this.submitResult = submitResult;
    }

    /** Shows the platform's scores, best first, and comes back to the game. */
    protected final void showRanking() {
        int[] scores = Platform.getRanking();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < scores.length; i++) {
            text.append(i + 1).append(". ").append(scores[i]).append('\n');
        }
        showText("排行榜", scores.length == 0 ? "暂无成绩" : text.toString());
    }

    protected final void showHelp() {
        showText("帮助", GameConfig.getInstance().getHelpText());
    }

    private void showText(String title, String text) {
        Alert alert = new Alert(title, text, null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        MainCanvas.show(alert);
    }

    protected final void setListActive(boolean listActive) {
        this.listActive = listActive;
    }

    protected final boolean isListActive() {
        return listActive;
    }

    /** The exit confirmation: left soft exits, right soft closes it. */
    protected final void paintListMenu(Graphics g) {
        paintPrompt(g, "确定要退出游戏吗？", "确定", "取消");
    }

    /** Marks a dialog standing over the pause menu. */
    protected final void setOverlayActive(boolean overlayActive) {
        this.overlayActive = overlayActive;
    }

    protected final boolean isBlank() {
        return overlayActive;
    }

    /** Entry of the exit prompt: no list or overlay stands over it. */
    protected final void resetScene() {
        listActive = false;
        overlayActive = false;
    }

    /** The exit prompt: left soft opens the portal, right soft exits. */
    protected final void paintExitPrompt(Graphics g) {
        paintPrompt(g, "更多游戏", "访问", "退出");
    }

    private void paintPrompt(Graphics g, String text, String left, String right) {
        GameConfig config = GameConfig.getInstance();
        Util.fillScreen(g, 0);
        g.setColor(0xffffff);
        g.setFont(config.getFont());
        g.drawString(text, config.getCenterX(), config.getCenterY(), Graphics.HCENTER | Graphics.BASELINE);
        drawSoftLabels(g, left, right);
    }
}

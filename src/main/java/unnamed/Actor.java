package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A maze figure. Its image holds four rows of two 48-pixel-high frames, one row for each way it
 * faces: up, down, left, right. A step moves it one tile, sliding a few pixels on each frame.
 */
public final class Actor extends Sprite {
    private static final int FRAME_HEIGHT = 48;

    public int row;
    public int col;

    private final int tileSize;
    private int facing = 1;
    private int speed = 0;
    private int remaining = 0;
    private boolean stepDone = false;

    public Actor(Image image) {
        super(image, image.getWidth() / 2, FRAME_HEIGHT);
        tileSize = Util.loadImage("/block0.png").getWidth() / 2;
    }

    public void turnUp() {
        face(0);
    }

    public void turnDown() {
        face(1);
    }

    public void turnLeft() {
        face(2);
    }

    public void turnRight() {
        face(3);
    }

    /** Faces 0 up, 1 down, 2 left, 3 right, and shows that row of frames. */
    private void face(int dir) {
        facing = dir;
        setFrameSequence(new int[] { dir * 2, dir * 2 + 1 });
    }

    /** Starts a one-tile step the way it faces. Row and column change at once. */
    public void startMove(int speed) {
        this.speed = speed;
        remaining = tileSize;
        stepDone = false;
        switch (facing) {
        case 0:
            row--;
            break;
        case 1:
            row++;
            break;
        case 2:
            col--;
            break;
        default:
            col++;
            break;
        }
    }

    /** Shows the next frame and slides on while a step lasts. */
    public void nextFrame() {
        super.nextFrame();
        if (remaining > 0) {
            int d = Math.min(speed, remaining);
            remaining -= d;
            move(facing == 2 ? -d : facing == 3 ? d : 0, facing == 0 ? -d : facing == 1 ? d : 0);
            stepDone = remaining == 0;
        }
    }

    public boolean isMoving() {
        return remaining > 0;
    }

    /** True once, on the first call after a step has ended. */
    public boolean isStepDone() {
        boolean done = stepDone;
        stepDone = false;
        return done;
    }

    public boolean isReady() {
        return remaining == 0 && !stepDone;
    }

    public void resetFrame() {
        setFrameSequence(null);
        setFrame(0);
    }
}

package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * One 6x6 level read from /maze.txt. Each level there is the start line (player row and column,
 * enemy row and column) and twelve lines of seven wall values: rows 0-5 the vertical lines, where
 * cells[r][c] is the wall left of cell (r, c); rows 6-11 the horizontal lines, where
 * cells[6 + c][r] is the wall above cell (r, c). 1 is a wall, 2 the exit, 0 open.
 */
public final class Maze {
    private static final int LEVEL_DIGITS = 4 + 12 * 7;

    private byte[] startPositions = new byte[4];
    private int[][] cells = new int[12][7];
    private boolean completed = false;

    public void load(int levelIndex) {
        completed = false;
        InputStream in = getClass().getResourceAsStream("/maze.txt");
        try {
            int skip = levelIndex * LEVEL_DIGITS;
            int read = 0;
            int c;
            while (read < skip + LEVEL_DIGITS && (c = in.read()) != -1) {
                if (c < '0' || c > '9') {
                    continue;
                }
                int n = read++ - skip;
                if (n < 0) {
                    continue;
                }
                if (n < 4) {
                    startPositions[n] = (byte) (c - '0');
                } else {
                    cells[(n - 4) / 7][(n - 4) % 7] = c - '0';
                }
            }
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("cannot read level " + levelIndex);
        }
    }

    /** Player row, player column, enemy row, enemy column. */
    public byte[] getStartPositions() {
        return startPositions;
    }

    public int[][] getCells() {
        return cells;
    }

    /**
     * Whether no wall stands on that side of the cell (0 up, 1 down, 2 left, 3 right). Through
     * the exit the level is completed.
     */
    public boolean canMove(int row, int col, int dir) {
        int wall;
        switch (dir) {
        case 0:
            wall = cells[6 + col][row];
            break;
        case 1:
            wall = cells[6 + col][row + 1];
            break;
        case 2:
            wall = cells[row][col];
            break;
        default:
            wall = cells[row][col + 1];
            break;
        }
        if (wall == 2) {
            completed = true;
        }
        return wall != 1;
    }

    public boolean isCompleted() {
        return completed;
    }
}

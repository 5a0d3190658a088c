/*
 * Runs one maze level. startLevel loads the maze and a blank screen-sized buffer, drawScene then
 * draws background, floor, walls and the two actors into that buffer as progress rises, and paint
 * copies the buffer and draws the actors over it. handleKey starts a player step, updateMovement
 * lets the enemy chase, and getState reports -1 while playing, 0 or 2 once the maze is completed,
 * and 1 when the enemy reaches the player.
 */
package com.valroto.escape;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Actor;
import unnamed.GameConfig;
import unnamed.Util;
import unnamed.Maze;

public final class MazeScreen {
	private Maze grid;

	private Image buffer;

	private GameConfig engine;

	private int originX;

	private int originY;

	private int tileSize;

	private Actor player;

	private Actor enemy;

	private int levelIndex;

	private byte state;

	/**
	 * A player step sets this to 2, and each moveEnemy call decrements it.
	 */
	private int moves;

	/**
	 * This is -1 until a capture; getState then counts it up, and handleKey ignores keys once it
	 * is 0 or more.
	 */
	private int waitCounter;

	public MazeScreen() {
		this.grid = null;
		this.buffer = null;
		this.engine = GameConfig.getInstance();

		this.originX = 0;
		this.originY = 0;
		this.tileSize = 0;

		this.player = null;
		this.enemy = null;

		this.levelIndex = 0;
		this.state = -1;
		this.moves = -1;
		this.waitCounter = -1;
	}

	public final void startLevel(int levelIndex) {
		this.levelIndex = levelIndex;

		this.originX = 16;
		this.originY = 74;
		// block0.png holds two tile columns side by side, so half its width is one tile.
		this.tileSize = Util.loadImage("/block0.png").getWidth() / 2;

		this.grid = new Maze();
		this.grid.load(this.levelIndex);

		this.buffer = Image.createImage(engine.getScreenWidth(), engine.getScreenHeight());
		this.state = -1;
		this.waitCounter = -1;
	}

	public final void drawScene(int progress) {
		Graphics g = this.buffer.getGraphics();

		// Each tens band does one stage: 20-29 background, 40-49 floor, 60-69 walls, 70-79 actors;
		// other values draw nothing. All stages draw into one buffer, so later layers land on top
		// only in this order.
		switch (progress / 10) {
		case 4:
			drawFloor(g, this.originX, this.originY, this.levelIndex);
			break;

		case 2:
			// Levels 0-4 use image set 0, 5-9 use set 1 and 10-14 use set 2, and the same index
			// picks the floor, wall and exit images.
			g.drawImage(Util.loadImage("/bj" + this.levelIndex / 5 + ".png"), 0, 0, 0);
			break;

		case 6:
			drawWalls(g, this.originX, this.originY, this.levelIndex);
			break;

		case 7:
			byte pi[];
			this.player = new Actor(Util.loadImage("/x_0.png"));
			this.enemy = new Actor(Util.loadImage("/h_0.png"));
			pi = this.grid.getStartPositions();
			this.player.row = pi[0];
			this.player.col = pi[1];
			this.enemy.row = pi[2];
			this.enemy.col = pi[3];
			this.player.resetFrame();
			// The sprite's bottom is aligned with its tile's bottom, then lifted 13 px and moved 5
			// px right: with tileSize 20, height 40 and row 1, y = 74 - 20 - 3 + 20 - 10 = 61.
			this.player.setPosition(this.originX + this.player.col
					* this.tileSize	+ 5, this.originY
					- (this.player.getHeight() - this.tileSize) - 3
					+ this.player.row * this.tileSize - 10);
			this.enemy.resetFrame();
			this.enemy.setPosition(this.originX + this.enemy.col
					* this.tileSize+ 5, this.originY
					- (this.enemy.getHeight() - this.tileSize) - 3 + this.enemy.row
					* this.tileSize - 10);
			Util.clearCache();
			break;

		case 5:
		case 3:
			break;
		}
	}

	private void drawFloor(Graphics g, int originX, int originY, int levelIndex) {
		int imageIndex = levelIndex / 5;
		int tileSize = this.tileSize;

		for (int row = 0; row < 6; row++) {
			int rowOffset = row % 2;

			for (int col = 0; col < 6; col++) {
				// This alternates 0 and 1 along both axes, giving a checkerboard from the two tile
				// columns.
				int texColumn = (col % 2 + rowOffset) % 2;

				Util
						.drawRegion(
								g,
								Util.loadImage("/block0.png"),
								texColumn * tileSize,
								imageIndex * tileSize,
								tileSize,
								tileSize,
								0, originX + col * tileSize,
								originY + row * tileSize, 0);
			}
		}
	}

	private void drawWalls(Graphics g, int originX, int originY, int levelIndex) {
		int imageIndex = levelIndex / 5;
		int tileSize = this.tileSize;

		// The cell table is 12 rows of 7. Rows 0-5 are horizontal walls indexed as (row i, column
		// j); rows 6-11 are vertical walls with the axes swapped, so i - 6 is the column and j is
		// the row.
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 7; j++) {
				int cell = this.grid.getCells()[i][j];

				if (cell == 1) {
					if (i < 6) {
						Util
								.drawImage(g,
										Util
												.loadImage("/lan" + imageIndex
														+ "_"
														+ 1
														+ ".png"), originX
												+ j * tileSize, originY + i
												* tileSize, 0x11);
					} else {
						// Vertical walls sit 2 px left of the grid line, so cell [8][3] lands at x
						// = originX - 2 + 2*tileSize, y = originY + 3*tileSize.
						Util
								.drawImage(g,
										Util
												.loadImage("/lan" + imageIndex
														+ "_"
														+ 0
														+ ".png"), originX - 2
												+ (i - 6) * tileSize, originY
												+ j * tileSize, 0x06);
					}
				} else if (cell == 2) {
					// Value 2 marks the exit; in the swapped half its coordinates are turned back
					// to (row, column) before drawing.
					int cellX = i, cellY = j;

					if (i >= 6) {
						cellX = j;
						cellY = i - 6;
					}

					if (imageIndex == 0) {
						Util.drawImage(g, Util.loadImage("/exit_" + imageIndex + ".png"), originX
								+ cellY * tileSize, originY + cellX * tileSize,
								0x24);
					} else if (imageIndex == 1) {
						Util
								.drawImage(g, Util.loadImage("/exit_" + imageIndex + ".png"),
										originX + cellY * tileSize, originY
												+ cellX * tileSize, 0x18);
					} else if (imageIndex == 2) {
						Util
								.drawImage(g, Util.loadImage("/exit_" + imageIndex + ".png"),
										originX + cellY * tileSize, originY
												+ cellX * tileSize, 0x14);
					}
				}
			}
		}
	}

	public final void handleKey(int keyCode) {

		// Keys are ignored while the player is mid-step, while the enemy is not ready, or once a
		// capture countdown has begun.
		if (this.player.isMoving() || !this.enemy.isReady() || this.waitCounter >= 0) {
			return;
		}

		// 方向码：0 上，1 下，2 左，3 右
		if (Util.hasKey(keyCode, 4112)) {
			// The player turns to face the key's direction even when the wall check then blocks
			// the step.
			this.player.turnLeft();
			if (this.grid.canMove(this.player.row, this.player.col, 2)) {
				this.player.startMove(7);
				this.moves = 2;
			}
		} else if (Util.hasKey(keyCode, 8256)) {
			this.player.turnRight();
			if (this.grid.canMove(this.player.row, this.player.col, 3)) {
				this.player.startMove(7);
				this.moves = 2;
			}
		} else if (Util.hasKey(keyCode, 1028)) {
			this.player.turnUp();
			if (this.grid.canMove(this.player.row, this.player.col, 0)) {
				this.player.startMove(7);
				this.moves = 2;
			}
		} else if (Util.hasKey(keyCode, 2304)) {
			this.player.turnDown();
			if (this.grid.canMove(this.player.row, this.player.col, 1)) {
				this.player.startMove(7);
				this.moves = 2;
			}
		}
	}

	public final void paint(Graphics g) {
		Util.drawImage(g, this.buffer, 0, 0, 0);

		if (this.player != null && this.enemy != null) {
			// The actor lower on the screen is painted last, so it overlaps the one behind it.
			if (this.player.getY() > this.enemy.getY()) {
				this.enemy.paint(g);
				this.player.paint(g);
			} else {
				this.player.paint(g);
				this.enemy.paint(g);
			}

			this.player.nextFrame();
			this.enemy.nextFrame();
		}
	}

	public final void updateMovement() {
		if (this.player.isStepDone()) {
			moveEnemy();
		} else if (this.enemy.isStepDone()) {
			moveEnemy();
		}
	}

	private void moveEnemy() {
		// With moves at 2 after a player step, the first two calls go on and the third returns
		// early.
		if (this.moves-- == 0) {
			return;
		}

		int dx = this.player.row - this.enemy.row;
		int dy = this.player.col - this.enemy.col;
		boolean moved = false;

		// The enemy chases by column first (3 right, 2 left) and falls back to rows (1 down, 0 up)
		// only if the column gap is zero or the way is blocked.
		if (dy != 0) {
			if (dy > 0 && this.grid.canMove(this.enemy.row, this.enemy.col, 3)) {
				this.enemy.turnRight();
				this.enemy.startMove(7);
				moved = true;
			} else if (dy < 0 && this.grid.canMove(this.enemy.row, this.enemy.col, 2)) {
				this.enemy.turnLeft();
				this.enemy.startMove(7);
				moved = true;
			}
		}

		if (dx != 0 && !moved) {
			if (dx > 0 && this.grid.canMove(this.enemy.row, this.enemy.col, 1)) {
				this.enemy.turnDown();
				this.enemy.startMove(7);
				moved = true;
			} else if (dx < 0 && this.grid.canMove(this.enemy.row, this.enemy.col, 0)) {
				this.enemy.turnUp();
				this.enemy.startMove(7);
				moved = true;
			}
		}

		// When no step is possible, the enemy only turns toward the player, preferring the row
		// direction.
		if (!moved) {
			if (dx != 0) {
				if (dx > 0) {
					this.enemy.turnDown();
				} else {
					this.enemy.turnUp();
				}
			} else if (dy != 0) {
				if (dy > 0) {
					this.enemy.turnRight();
				} else {
					this.enemy.turnLeft();
				}
			}
		}

		dx = this.player.row - this.enemy.row;
		dy = this.player.col - this.enemy.col;

		if (dx == 0 && dy == 0) {
			this.state = 1;
		}
	}

	public final void reset() {
		this.player = null;
		this.enemy = null;
		this.buffer = null;
		this.state = -1;
	}

	public final byte getState() {
		if (this.state == 1) {
			// After a capture the counter starts at -1, so six calls return -1 and the seventh
			// returns 1, which pauses briefly on the catch.
			if (this.waitCounter++ >= 5) {
				return this.state;
			}
			return -1;
		} else if (this.state != -1) {
			return this.state;
		} else if (this.grid.isCompleted()) {
			if (this.levelIndex == 14) {
				this.state = 2;
			} else {
				this.state = 0;
			}
		}

		return this.state;
	}
}

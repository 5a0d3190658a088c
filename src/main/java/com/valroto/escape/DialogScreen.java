/*
 * Base for screens that show a message box at the bottom of the screen with up to two soft-key
 * buttons. showMessage fills the shared text box and sets choice. paintDialog draws only while
 * choice is 0 or more, and clearChoice turns it off again. Subclasses supply update, paintScene
 * and handleKey.
 */
package com.valroto.escape;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Util;
import unnamed.Screen;
import unnamed.TextBox;

public abstract class DialogScreen extends Screen {
	protected int screenWidth;
	protected int screenHeight;
	protected GameConfig engine;
    public TextBox textPanel;
	protected byte state;
	/**
	 * -1 means no dialog is showing; 1 shows a single button, and any other non-negative value
	 * shows two.
	 */
	private int choice;

    public DialogScreen() {
		this.screenWidth = GameConfig.getInstance().getScreenWidth();
		this.screenHeight = GameConfig.getInstance().getScreenHeight();
		this.engine = GameConfig.getInstance();
        this.textPanel = new TextBox();
		this.state = 0;
		this.choice = -1;
	}

	/**
	 * The text box is the screen width minus 20 px wide and the banner image height minus 30 px
	 * tall, so long text wraps to fit inside the banner.
	 */
	protected final void showMessage(String msg, int choice) {
		this.textPanel.setText(msg, this.engine
				.getFont(), 0, 0, this.screenWidth - 20, Util
				.loadImage("/banner.png").getHeight() - 30, 0);

        this.textPanel.setLineSpacing(2);
        this.textPanel.setColor(0xFFFFFF);
		this.choice = choice;
	}

	protected final void paintDialog(Graphics g) {
		if (this.choice < 0) {
			return;
		}

		// 绘制背景
		StageData.drawBackground(g);

		// 绘制对话框
		int yOffset = this.screenHeight - Util.loadImage("/banner.png").getHeight();
		int xOffset = 10;
		Util.drawImage(g, Util.loadImage("/banner.png"), 0, yOffset, 0);
		// The color is set to 0 on every paint, replacing the white that showMessage set.
		this.textPanel.setColor(0);
		// Text starts 10 px from the left and 40 px below the banner's top edge.
		this.textPanel.setPosition(xOffset, 40 + yOffset);
		this.textPanel.paint(g);

		// Choice 1 passes -1 as the first option, so only one button is drawn.
		if (this.choice == 1) {
			drawOptions(g, (byte) -1, (byte) 1);
		} else {

			drawOptions(g, (byte) 3, (byte) 4);
		}
	}

	public abstract void update();

	public abstract void paintScene(Graphics g);

	public abstract void handleKey(int keyCode);

	public final int getChoice() {
		return this.choice;
	}

	public final void clearChoice() {
		this.choice = -1;
        this.textPanel.clear();
	}

	public final void drawOptions(Graphics g, byte option0, byte option1) {
		Image img = Util.loadImage("/bu.png");
		int bw = img.getWidth();
		// bu.png is a strip of nine equal-height labels stacked vertically, and an option value
		// picks the row: a 180 px strip gives 20 px rows, so option 3 starts at y 60.
		int bh = img.getHeight() / 9;

		if (this.engine.isSoftKeySwapped()) {
			byte tmp = option1;
			option1 = option0;
			option0 = tmp;
		}

		img = Util.loadImage("/bn.png");
		// These offsets center a label inside its bn.png backdrop, measured from the screen
		// bottom: a 60x30 backdrop with 40x20 labels gives xOffset 10 and yOffset 25.
		int xOffset = (img.getWidth() - bw) / 2;
		int yOffset = (img.getHeight() - bh) / 2 + bh;

		// An option of -1 leaves that corner empty.
		if (option0 != -1) {
			Util.drawImage(g, Util.loadImage("/bn.png"), 0, this.screenHeight, 36);
			Util.drawRegion(g, Util.loadImage("/bu.png"), 0, bh
					* option0, bw, bh, 0, xOffset, this.screenHeight - yOffset,
					20);
		}

		if (option1 != -1) {
			Util.drawImage(g, Util.loadImage("/bn.png"), this.screenWidth, this.screenHeight, 40);
			Util.drawRegion(g, Util.loadImage("/bu.png"), 0, bh
					* option1, bw, bh, 0, this.screenWidth - xOffset - bw,
					this.screenHeight - yOffset, 20);
		}
	}

    public static void openWebsite() {
        try {
            GameMidlet.getInstance().platformRequest("http://portal.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentID=YOUR_CONTENT_ID");
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Holds static stage text and coordinate tables, plus a helper that covers the screen with a
 * repeating background image.
 */
package com.valroto.escape;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Util;

/**
 * 关卡数据。
 */
public final class StageData {

    public static void drawBackground(Graphics g) {
        Image bktopImage = Util.loadImage("/tmbg.png");

        // Tiles tmbg.png downward from y 0 until the screen height is covered: a 100 px tile on a
        // 320 px screen is drawn at 0, 100, 200 and 300.
        for (int nScreenY = 0; nScreenY < GameConfig.getInstance().getScreenHeight(); nScreenY += bktopImage.getHeight()) {
            Util.drawImage(g, bktopImage, 0, nScreenY, 0);
        }
    }

    /**
     * Fifteen x,y coordinate pairs.
     */
    public static final int[][] waypoints = { { 66, 284 }, { 69, 262 }, { 89, 238 }, { 140, 205 }, { 172, 178 }, { 132, 148 }, { 102, 121 }, { 56, 99 }, { 25, 75 }, { 10, 44 }, { 34, 19 }, { 102, 9 }, { 149, 19 }, { 203, 44 }, { 220, 77 } };
    /**
     * Three intro lines here, and five lines each in the two taunt arrays below.
     */
    public static final String[] introLines = { "这里是大自然的杰作，一片绿色的森林，现在却变成了一个天然的迷宫。", "人们纷纷来到这片森林，开始了一场你追我赶的躲猫猫游戏。", "谁才是第一个走出这个片迷宫的人呢？让我们一起来挑战吧。" };
    public static final String[] catTaunts = { "别跑，看你能跑多远！", "我才是第一，看我怎么抓住你！", "小心迷路啦，这里可是很神秘的！", "藏到哪里去了？这里根本看不到人影！", "我看到你了，别躲啦！~" };
    public static final String[] mouseTaunts = { "哈哈，来抓我啊！~", "糟糕，好像迷路了，找不到出口！", "他追过来了，怎么办？", "千万别发出声音，被他听到就麻烦了。", "这个地方好大啊，走都走不完。" };

    static {
        int[][] positions = { { 66, 35 }, { 0, 70 }, { 65, 104 }, { 0, 142 }, { 131, 141 }, { 65, 179 } };
        int[] lowAmounts = { 10000, 20000, 50000, 80000, 100000, 200000 };
        int[] highAmounts = { 10000, 30000, 100000, 200000, 400000, 600000 };
    }
}

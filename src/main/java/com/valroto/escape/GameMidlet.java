/*
 * MIDlet entry point. The constructor records the running instance and fills the shared GameConfig
 * before any screen exists: 240x320 full screen, 80 ms frames, 200 ms key interval, sound off,
 * help and about text, and the record store name. startApp builds the canvas once, starts its loop
 * on a new thread and shows it. pauseApp pauses that canvas, and exitGame ends the app through the
 * saved instance.
 */
package com.valroto.escape;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameConfig;
import unnamed.Util;
import unnamed.MainCanvas;

public class GameMidlet extends MIDlet {
  private static MainCanvas canvas = null;
  private static GameMidlet instance = null;
  private GameConfig config = null;
  
  public GameMidlet(){
	  instance = this;
	  config = GameConfig.getInstance();
		config.setScreenWidth(240);
		config.setScreenHeight(320);
		config.setFullScreen(true);
		config.setDebug(false);
		config.setFrameInterval(80);
		config.setShowFps(false);
		config.setKeyInterval(200);
		GameConfig.getSound()
				.setEnabled(false);
		config
				.setHelpText("游戏规则：\n游戏操作：\n2键或向上键：上\n8键或向下键：下\n6键或向右键：右\n4键或向左键：左 \n5键/中键：确定 \n左软键：菜单 \n右软键：返回\n本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取");
		config
				.setAboutText("游戏名称：超级迷宫躲猫猫\n运营公司：示例游戏工作室\n客服电话：000-00000000\n客服邮箱：support@mail.example\n示例游戏工作室为超级迷宫躲猫猫游戏的软件著作权人。\n示例游戏工作室在中国大陆从事本游戏的商业运营。\n示例游戏工作室同时负责处理本游戏运营的相关客户服务及技术支持。");
		// SaveStore reads this name and rejects names shorter than two characters.
		config.setRecordStoreName("catdogsssss");
		config.setInitialScreen(0);
		config
				.setFont(Util.defaultFont);
  }
  // 暂停
  protected void pauseApp() {
    if (canvas != null) {
      canvas.setPaused(true);
    }
  }
  
  public void startApp() {
    // The canvas is created only once, so a resume after a pause reuses the running thread and
    // only shows the canvas again.
    if (canvas == null) {
      canvas = new MainCanvas(this);
      MainCanvas.setScreen(new EscapeGameScreen());
      Thread t = new Thread(canvas);
      t.start();
    }
    try {
      Display.getDisplay(this).setCurrent(canvas);
    } catch(Exception ex) {
      System.out.println("Exception " + ex);
    }
  }
  
  public static void exitGame() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
  }
  
  public void destroyApp(boolean unconditional) {
  }

  public static GameMidlet getInstance(){
    return instance;
  }
}

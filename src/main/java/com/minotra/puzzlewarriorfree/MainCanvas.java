/*
 * Sets the screen size and board layout, loads the images and the saved sound switch, then picks
 * the first screen. That is name entry when no name is saved, otherwise the battle. It then starts
 * a loop thread that updates the active screen and repaints it about every 50 ms.
 */
package com.minotra.puzzlewarriorfree;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The one full-screen canvas: runs the loop and hands input to the active screen. A tick and an
 * input event never run at once: both hold the canvas.
 */
public class MainCanvas extends Canvas implements Runnable {

	static final String HTTP_LINK = "http://www.minotra.com";
	static final int KEY_SOFT_RIGHT = -7;
	private static final int TICK_MS = 50;

	static Screen activeScreen;
	static boolean bRedirecting = false;

	public MainCanvas() {
		setFullScreenMode(true);
		// Set before prepareLayout, which reads them to centre the board.
		Defines.WIDTH = getWidth();
		Defines.HEIGHT = getHeight();
		BoardElements.prepareGraphics(Defines.WIDTH, Defines.HEIGHT);
		ScreenGame.prepareLayout();
		Resources.loadResources();
		X.soundManager.SetSoundOn(Settings.bSoundOn);
		if (Settings.strName.length() == 0) {
			activeScreen = new ScreenName();
		} else {
			activeScreen = new ScreenGame();
		}
		Thread loop = new Thread(this);
		// A daemon thread does not keep the VM alive once the MIDlet's other threads end.
		loop.setDaemon(true);
		loop.start();
	}

	public void run() {
		while (true) {
			synchronized (this) {
				activeScreen.update();
			}
			// Called outside the lock, because paint takes the same lock when the system calls it.
			repaint();
			try {
				Thread.sleep(TICK_MS);
			} catch (InterruptedException e) {
				// An interrupt ends the loop for good.
				return;
			}
		}
	}

	protected synchronized void paint(Graphics g) {
		activeScreen.paint(g);
	}

	protected synchronized void keyPressed(int keyCode) {
		int gameAction = 0;
		try {
			// getGameAction throws for a key code the device does not recognise, and then
			// gameAction stays 0.
			gameAction = getGameAction(keyCode);
		} catch (Exception e) {
		}
		activeScreen.keyPressed(keyCode, gameAction);
	}

	protected synchronized void pointerPressed(int x, int y) {
		activeScreen.pointerPressed(x, y);
	}

	static void vibrate(int ms) {
		Display.getDisplay(X.getInstance()).vibrate(ms);
	}
}

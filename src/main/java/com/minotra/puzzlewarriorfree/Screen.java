package com.minotra.puzzlewarriorfree;

import javax.microedition.lcdui.Graphics;

/**
 * What MainCanvas.activeScreen is: one tick of the loop, its drawing and its input.
 */
public abstract class Screen {

	abstract void update();

	abstract void paint(Graphics g);

	abstract void keyPressed(int keyCode, int gameAction);

	abstract void pointerPressed(int x, int y);

	/**
	 * Opens the screen's menu, if it has one, when the MIDlet is paused.
	 */
	void invokeGameMenu() {
	}
}

package com.minotra.puzzlewarriorfree;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host, as the program starts, and drives it
 * through its canvas. A test holds the canvas while it plays, so the loop's own ticks wait.
 */
class Game {

	static final String[] ARGS = {"--rms", "memory", "--appclassloader", "system", "com.minotra.puzzlewarriorfree.X"};

	static void start() throws Exception {
		if (X.game == null) {
			Headless.main(ARGS);
			for (int i = 0; (i < 200) && ((X.game == null) || (MainCanvas.activeScreen == null)); i++) {
				Thread.sleep(50);
			}
		}
	}

	/**
	 * Starts the MIDlet, names the hero on the name screen, which opens the battle, lets a turn
	 * under way finish, and starts a new battle in the hero's turn.
	 */
	static ScreenGame battle() throws Exception {
		start();
		synchronized (X.game) {
			if (MainCanvas.activeScreen instanceof ScreenName) {
				((ScreenName) MainCanvas.activeScreen).strName.append("Hero");
				action(Canvas.FIRE);
			}
			ScreenGame screen = (ScreenGame) MainCanvas.activeScreen;
			screen.bMenu = false;
			for (int i = 0; (i < 2000) && (ScreenGame.bEnemyTurn || (BoardElements.getActualStatus() != BoardElements.STATUS_READY)); i++) {
				screen.update();
			}
			screen.startBattle();
			return screen;
		}
	}

	static void action(int gameAction) {
		X.game.keyPressed(X.game.getKeyCode(gameAction));
	}

	static void key(int keyCode) {
		X.game.keyPressed(keyCode);
	}

	static void tap(int x, int y) {
		X.game.pointerPressed(x, y);
	}

	static void ticks(int n) {
		for (int i = 0; i < n; i++) {
			MainCanvas.activeScreen.update();
		}
	}

	/**
	 * Ticks until the side to play is the one asked for or the battle ends, at most a thousand
	 * ticks.
	 */
	static void untilTurn(ScreenGame screen, boolean bEnemy) {
		for (int i = 0; (i < 1000) && (ScreenGame.bEnemyTurn != bEnemy) && (screen.iBattleState == ScreenGame.BATTLE_ON); i++) {
			screen.update();
		}
	}

	/**
	 * A board with no set and no attack item: types 0, 1, 3, 4, 5 by (x + 2y) mod 5.
	 */
	static void quietBoard() {
		int[] types = {0, 1, 3, 4, 5};
		for (int x = 0; x < BoardElements.BLOCKS_IN_ROW; x++) {
			for (int y = 0; y < BoardElements.BLOCKS_IN_COL; y++) {
				BoardElements.gameBoard[x][y] = types[(x + 2 * y) % 5];
			}
		}
	}

	static int[][] copyBoard() {
		int[][] copy = new int[BoardElements.BLOCKS_IN_ROW][];
		for (int x = 0; x < copy.length; x++) {
			copy[x] = BoardElements.gameBoard[x].clone();
		}
		return copy;
	}
}

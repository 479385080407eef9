/*
 * Types a name on the name screen by tapping its on-screen keys, then checks that the name is
 * saved for the battle, or refused when empty.
 */
package com.minotra.puzzlewarriorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NameTest {

	/**
	 * Clears the saved name and makes a new name screen active.
	 */
	static ScreenName nameScreen() {
		Settings.strName = "";
		MainCanvas.activeScreen = new ScreenName();
		return (ScreenName) MainCanvas.activeScreen;
	}

	/**
	 * Taps the middle of key i of the keyboard's row.
	 */
	static void tapKey(int row, int i) {
		// Each key is a tenth of the width, 17 px at 176. Row r starts r * w / 2 to the right and
		// its top sits (4 - r) key heights above the bottom.
		int w = Defines.WIDTH / 10;
		Game.tap(i * w + (row * w >> 1) + (w >> 1), Defines.HEIGHT - (4 - row) * w + (w >> 1));
	}

	@Test
	public void tapsTypeTheNameAndOkSavesItForTheBattle() throws Exception {
		Game.start();
		synchronized (X.game) {
			ScreenName screen = nameScreen();
			tapKey(0, 0);
			tapKey(0, 1);
			tapKey(2, 7);
			tapKey(3, 5);
			// Right of the third row's last key nothing is typed.
			Game.tap(Defines.WIDTH - 1, Defines.HEIGHT - 2 * Defines.WIDTH / 10 + 2);
			Game.tap(0, Defines.HEIGHT - 2);
			tapKey(0, 0);
			assertEquals("Q 1", screen.strName.toString());
			Game.tap(Defines.WIDTH - 1, Defines.HEIGHT - 2);
			assertTrue(MainCanvas.activeScreen instanceof ScreenGame);
			Settings.strName = "";
			Settings.loadSettings();
			assertEquals("Q 1", Settings.strName);
		}
	}

	@Test
	public void anEmptyNameIsRefusedWithAMessage() throws Exception {
		Game.start();
		synchronized (X.game) {
			ScreenName screen = nameScreen();
			// FIRE on an empty name keeps the screen and shows the name_empty text.
			Game.action(Canvas.FIRE);
			assertSame(screen, MainCanvas.activeScreen);
			assertEquals(X.texts.getHashedString("name_empty"), BoardElements.strMessage);
		}
	}
}

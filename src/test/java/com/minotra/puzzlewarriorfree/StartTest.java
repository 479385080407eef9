/*
 * Checks that the emulator starts the MIDlet with its texts, a 176-pixel width, fonts, item
 * sprites and music loaded, and that it shows the name screen first.
 */
package com.minotra.puzzlewarriorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void theEmulatorStartsTheMidletOnTheNameScreen() throws Exception {
		Game.start();
		assertEquals("OK", X.texts.getHashedString("ok"));
		assertEquals(176, Defines.WIDTH);
		assertTrue(Fonts.iFontHeight2 > 0);
		assertNotNull(Resources.sprItem6);
		assertTrue(X.soundManager.isMusicPlaying());
		assertTrue(MainCanvas.activeScreen instanceof ScreenName);
	}
}

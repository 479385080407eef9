/*
 * Checks the in-game menu, the sound players and exit through the running MIDlet, with each test
 * holding the X.game lock while it acts. Private state is read by reflection: SoundManager's
 * player array through player(id), X's sound file table and MIDlet's destroyed flag. A
 * MicroEmulator message listener catches what the platform reports when the link is requested.
 */
package com.minotra.puzzlewarriorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MenuTest {

	/**
	 * Returns the Player held at index id of SoundManager's private iPlayerList, so a test can
	 * check its MMAPI state.
	 */
	static Player player(int id) throws Exception {
		Field list = SoundManager.class.getDeclaredField("iPlayerList");
		list.setAccessible(true);
		return ((Player[]) list.get(X.soundManager))[id];
	}

	@Test
	public void pauseOpensTheMenuOverAStoppedBattleAndContinueResumesIt() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			assertEquals(Player.STARTED, player(X.MUSIC_GAME_ID).getState());
			BattleTest.attackMove();
			screen.iCursorX = 2;
			screen.iCursorY = 7;
			Game.action(Canvas.FIRE);
			Game.action(Canvas.DOWN);
			Game.ticks(2);
			// This is the swap step two ticks into the animation. pauseApp opens the menu and
			// switches to menu music, and five more ticks leave the step unchanged.
			int step = BoardElements.iSwitchingStep;
			X.getInstance().pauseApp();
			assertTrue(screen.bMenu);
			assertEquals(Player.STARTED, player(X.MUSIC_MENU_ID).getState());
			Game.ticks(5);
			assertEquals(step, BoardElements.iSwitchingStep);
			Game.action(Canvas.FIRE);
			assertFalse(screen.bMenu);
			Game.ticks(1);
			// One tick after FIRE closes the menu, the swap advances by exactly one ITEM_SPEED.
			assertEquals(step + BoardElements.ITEM_SPEED, BoardElements.iSwitchingStep);
		}
	}

	@Test
	public void soundOffStopsThePlayerAndIsSaved() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			assertTrue(X.soundManager.Play(X.SOUND_BONUS_ID, 1));
			screen.invokeGameMenu();
			Player menu = player(X.MUSIC_MENU_ID);
			assertEquals(Player.STARTED, menu.getState());
			// DOWN then FIRE picks the menu's second entry, which turns sound off and stops the
			// music player back to PREFETCHED.
			Game.action(Canvas.DOWN);
			Game.action(Canvas.FIRE);
			assertEquals(Player.PREFETCHED, menu.getState());
			assertFalse(X.soundManager.IsSoundOn());
			// Reloading over a true value shows that false was saved. FIRE on the same entry then
			// turns sound on and restarts the music.
			Settings.bSoundOn = true;
			Settings.loadSettings();
			assertFalse(Settings.bSoundOn);
			Game.action(Canvas.FIRE);
			assertEquals(Player.STARTED, menu.getState());
		}
	}

	@Test
	public void eachIdPlaysItsOwnFileMusicKeepsTheChannelAndZeroVolumeStopsIt() throws Exception {
		Game.start();
		synchronized (X.game) {
			Field files = X.class.getDeclaredField("GAME_SOUND_FILES");
			files.setAccessible(true);
			assertEquals("/failed.wav", ((String[]) files.get(null))[X.MUSIC_FAILED_ID]);
			assertEquals("/coins.wav", ((String[]) files.get(null))[X.SOUND_COINS_ID]);
			assertTrue(X.soundManager.Play(X.SOUND_COINS_ID, 1));
			X.soundManager.Stop();
			Player menu = player(X.MUSIC_MENU_ID);
			assertTrue(X.soundManager.Play(X.MUSIC_MENU_ID, -1));
			// While channel 0 plays, another sound is skipped.
			assertTrue(X.soundManager.Play(X.SOUND_BONUS_ID, 1));
			assertEquals(Player.STARTED, menu.getState());
			// Volume 0 on channel 0 stops its player. The default volume is set back afterwards
			// because the players outlive this test.
			X.soundManager.SetVolume(0, 0);
			assertEquals(Player.PREFETCHED, menu.getState());
			X.soundManager.SetVolume(0, SoundManager.KDefVolume);
		}
	}

	@Test
	public void exitEndsTheMidletAndMoreGamesRequestsTheLinkToo() throws Exception {
		ScreenGame screen = Game.battle();
		final Vector messages = new Vector();
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				messages.addElement(text);
			}
		});
		Field destroyed = MIDlet.class.getDeclaredField("destroyed");
		destroyed.setAccessible(true);
		synchronized (X.game) {
			screen.invokeGameMenu();
			screen.menuSelect(ScreenGame.MENU_EXIT);
			assertTrue(destroyed.getBoolean(X.getInstance()));
			assertFalse(X.soundManager.IsSoundOn());
			// Half a second with no message shows that exit alone requests no link. The flag is
			// then cleared so the second entry can be seen to end the MIDlet as well.
			Thread.sleep(500);
			assertTrue(messages.isEmpty());
			destroyed.setBoolean(X.getInstance(), false);
			screen.menuSelect(ScreenGame.MENU_MORE_GAMES);
			assertTrue(destroyed.getBoolean(X.getInstance()));
		}
		// Waits up to 5 seconds, after the lock is released, for the link request's message.
		for (int i = 0; (i < 50) && messages.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(((String) messages.elementAt(0)).endsWith(MainCanvas.HTTP_LINK));
	}
}

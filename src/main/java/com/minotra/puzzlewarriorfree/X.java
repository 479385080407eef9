/*
 * Starts the game as a MIDlet and holds its shared objects in static fields. The constructor sets
 * singleton first, then builds the texts, settings and font and a one-channel SoundManager loaded
 * with the game's audio list. startApp shows a single MainCanvas, pauseApp opens the in-game menu,
 * and destroyApp silences sound before the app ends.
 */
package com.minotra.puzzlewarriorfree;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class X extends MIDlet {

	public static MainCanvas game = null;
	public static ResTexts texts = null;
	public static CFont cFont = null;
	public static X singleton;
	
	/**
	 * The file, type and flag arrays are parallel and indexed by the *_ID constants below, which
	 * also serve as SoundManager sfx ids.
	 */
	private static final String[] GAME_SOUND_FILES = new String[] {
		"/menu.mid",
		"/game.mid",
		"/completed.wav",
		"/failed.wav",
		"/explo.wav",
		"/bonus.wav",
		"/coins.wav"};	
	private static final byte[] GAME_SOUND_TYPES = new byte[] {
		SoundManager.KSTMIDI,
		SoundManager.KSTMIDI,
		SoundManager.KSTWAV,
		SoundManager.KSTWAV,
		SoundManager.KSTWAV,
		SoundManager.KSTWAV,
		SoundManager.KSTWAV};
	/**
	 * No entry sets a 2nd- or 3rd-channel bit, so every sound plays on channel 0, the only channel
	 * the manager created below has.
	 */
	private static final byte[] GAME_SOUND_FLAGS = new byte[] {
		SoundManager.KSfxFlgResumeAfterInterrupt,
		0,
		0,
		0,
		0,
		0,
		0};
	
	public static int MUSIC_MENU_ID = 0;
	public static int MUSIC_GAME_ID = 1;
	public static int MUSIC_COMPLETED_ID = 2;
	public static int MUSIC_FAILED_ID = 3;
	public static int SOUND_EXPLOSION_ID = 4;
	public static int SOUND_BONUS_ID = 5;
	public static int SOUND_COINS_ID = 6;
	
	public static SoundManager soundManager = null; 
	
	public static final String POW_GAME_NAME = "swapper";

	/**
	 * Gives the sound id a new player: the host closes a WAV player once it has played.
	 */
	static void reloadSound(int id) {
		soundManager.ChangeSfxInPlayList(id, GAME_SOUND_FILES[id], GAME_SOUND_TYPES[id], GAME_SOUND_FLAGS[id]);
	}

	public X() {
		
		InlogicMidletActivity.addSupportedResolution(240, 320);
		InlogicMidletActivity.addSupportedResolution(320, 480);
        InlogicMidletActivity.addSupportedResolution(360, 640);
        InlogicMidletActivity.addSupportedResolution(480, 800);

		X.singleton = this;

		X.texts = new ResTexts();
		Settings.loadSettings();
		cFont = new CFont();

		// With one channel, a started clip makes SoundManager.Play ignore every other sound until
		// it stops.
		soundManager = new SoundManager(1); // initialize music 
		soundManager.LoadPlayList(GAME_SOUND_FILES,
				GAME_SOUND_TYPES,
				GAME_SOUND_FLAGS);

	}

	public void startApp() {
		// The canvas is reused when startApp runs again after a pause.
		if (game == null) {
			game = new MainCanvas();
		}
		Display.getDisplay(getInstance()).setCurrent(game);

	}
		
	public static X getInstance() {
		return singleton;
	}

	public int getBorderEditSize() {
		return 3;
	}
	
	public int getBorderScoreItemSize() {
		return 3;
	}
	
	public void pauseApp() {
		try {
			// Any exception is ignored so that pausing never fails.
			MainCanvas.activeScreen.invokeGameMenu();
		} catch (Exception e) {
			
		}
	}

	public void destroyApp(boolean unconditional) {
		
		soundManager.Stop();
		// Sound off also makes later Play calls return early, not just the ones already running.
		soundManager.SetSoundOn(false);
			
			try {
				if (MainCanvas.bRedirecting) {
					platformRequest(MainCanvas.HTTP_LINK);
				}
			} catch (Exception e) {
			}

	}

	static void quitApp() {
		// destroyApp runs first, so sound is stopped before notifyDestroyed.
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}
}

/*
 * Plays audio clips from a play list of MMAPI Players on a fixed number of channels. LoadPlayList
 * creates and realizes one Player per resource, addressed by its index (the sfx id). Play picks
 * channel 0 or 1 from that sfx's flag bit, stops whatever the channel held and starts the clip at
 * the channel's volume. iPlayer holds each channel's current player and iLastPlayed its id (-1
 * when idle), and Stop and ReleaseSfx keep both in step. LoadPlayList must run before Play and
 * ChangeSfxInPlayList, which otherwise do nothing.
 */
package com.minotra.puzzlewarriorfree;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundManager {

	public static final int KDefVolume = 100;
	public static final byte KSTMIDI = 0; // Sound type MIDI
	public static final byte KSTWAV = 1; // Sound type WAV
	public static final byte KSfxFlgPlayIn2ndChannel = 0x01; // Flag indicates that sound should be played in the second channel
	public static final byte KSfxFlgPlayIn3rdChannel = 0x02; // Flag indicates that sound should be played in the third channel
	public static final byte KSfxFlgResumeAfterInterrupt = 0x04; // Flag indicates that sound should be resumed (if it is possible) after interruption
	private static final String[] KMIMETypes = {"audio/midi", "audio/x-wav"}; // Supported MIME types

	private boolean iIsSoundOn = true;
	private int iChannelCnt;
	private int[] iVolume;
	private Player[] iPlayer;
	/**
	 * Id last started per channel, or -1; Play compares it to decide between rewinding the same
	 * player and switching players.
	 */
	private int[] iLastPlayed;
	
	// play list 
	private boolean iIsInitialized;
	/**
	 * Entries are shared with iPlayer, so Stop only drops the channel reference, and only
	 * ReleaseSfx closes a player.
	 */
	private Player[] iPlayerList;
	private byte[] iSfxFlagList;

	public SoundManager(int aChannelCnt) {
		iChannelCnt = aChannelCnt;
		iVolume = new int[aChannelCnt];
		iPlayer = new Player[aChannelCnt];
		iLastPlayed = new int[aChannelCnt];
		for (int i = aChannelCnt; i-- != 0;) {
			iVolume[i] = KDefVolume;
			iLastPlayed[i] = -1;
		}
	}
	
	/**
	 * The passed player's value is replaced; if createPlayer throws, the passed player is closed,
	 * and if realize throws, the new one is. Any Throwable, such as a missing resource, yields
	 * null.
	 */
	private Player InitializePlayer(Player aPlayer, String aFileName, int aType) {
		try {
			aPlayer = Manager.createPlayer(getClass().getResourceAsStream(aFileName), KMIMETypes[aType]);
			aPlayer.realize();
		} catch (Throwable ex1) {
			if (aPlayer != null) {
				aPlayer.close();
			}
			aPlayer = null;
		}
		return aPlayer;
	}
	
	private boolean InitializeSfx(int aSfxId, String aFileName, int aType) {
		iPlayerList[aSfxId] = InitializePlayer(iPlayerList[aSfxId], aFileName, aType);
		return (iPlayerList[aSfxId] != null);
	}
	
	private void ReleaseSfx(int aSfxId) {
		// Only the 2nd-channel bit picks the channel: flags 0x04 give channel 0, and 0x05 gives
		// channel 1.
		int channel = ((iSfxFlagList[aSfxId] & KSfxFlgPlayIn2ndChannel) == 0) ? 0 : 1;  
		// The channel is stopped only while it holds this sfx, because its iPlayer entry is the
		// very player closed below.
		if (iLastPlayed[channel] == aSfxId) {
			iLastPlayed[channel] = -1;
			Stop(channel);
		}
		if (iPlayerList[aSfxId] != null) {
			iPlayerList[aSfxId].close(); 
		}
		iPlayerList[aSfxId] = null;
	}
	
	public void Release() {
		if (iIsInitialized) {
			for (int i = 0; i < iSfxFlagList.length; i++) {
				ReleaseSfx(i);
			}
			iSfxFlagList = null;
			iIsInitialized = false;
		}
	}
	
	public boolean LoadPlayList(String[] aFileNames, byte[] aTypes, byte[] aFlags) {
		Release();
		iSfxFlagList = aFlags;
		// aTypes and aFlags must be at least as long as aFileNames; the flags array is kept by
		// reference, so ChangeSfxInPlayList writes into the caller's array.
		iPlayerList = new Player[aFileNames.length];
		for (int i = 0; i < aFileNames.length; i++) {
			InitializeSfx(i, aFileNames[i], aTypes[i]);
		}
		iIsInitialized = true;
		// Returns true even if some entries failed; those stay null, and Play returns false for
		// them.
		return true;
	}		
	
	public boolean ChangeSfxInPlayList(int aSfxId, String aFileName, byte aType, byte aFlags) {
		if (!iIsInitialized) {
			return false;
		}
		ReleaseSfx(aSfxId);
		iSfxFlagList[aSfxId] = aFlags;
		return InitializeSfx(aSfxId, aFileName, aType);
	}

	public boolean Play(int aSfxId, int aRepeat) {
		// True here means there was nothing to play, not that playback failed.
		if (!iIsSoundOn || !iIsInitialized) {
			return true;
		}
		
		// While channel 0 is STARTED, every Play call is ignored, including channel 1 sounds; a
		// clip looping with aRepeat -1 keeps blocking until stopped.
		if ((iPlayer[0] != null) && (iPlayer[0].getState() == Player.STARTED)) {
			return true;
		}
		
		int channel = ((iSfxFlagList[aSfxId] & KSfxFlgPlayIn2ndChannel) == 0) ? 0 : 1;
		if (iVolume[channel] == 0) {
			return true;
		}
		
		// A different sfx replaces the channel's player; the same sfx is stopped and rewound,
		// since MMAPI clips a negative media time to zero.
		if (iLastPlayed[channel] != aSfxId) {
			Stop(channel);
			iPlayer[channel] = iPlayerList[aSfxId];
		} else {
			try {
				iPlayer[channel].stop();
				iPlayer[channel].setMediaTime(-1);
			} catch (Throwable ex1) {
			}
		}
		if (iPlayer[channel] == null) {
			return false;
		}
		iPlayer[channel].setLoopCount(aRepeat);
		try {
			iPlayer[channel].prefetch();
			VolumeControl volCtrl = (VolumeControl) iPlayer[channel].getControl("VolumeControl");
			if (volCtrl != null) {
				volCtrl.setLevel(iVolume[channel]);
			}
			iPlayer[channel].start();
		} catch (Throwable ex2) {
			// Clearing the id makes the next Play for this sfx go through Stop and reassign the
			// player.
			iLastPlayed[channel] = -1;
			return false;
		}	
		
		iLastPlayed[channel] = aSfxId;
				
		return true;
	}

	public void Stop() {
		for (int i = 0; i < iChannelCnt; i++) {
			Stop(i);
		}
	}
	
	public void Stop(int aChannelId) {
		if (iPlayer[aChannelId] == null) {
			return;
		}
		try {
			int state = iPlayer[aChannelId].getState();
			if ((state == Player.PREFETCHED) || (state == Player.STARTED)) {
				iPlayer[aChannelId].stop();
			}
		} catch (Throwable ex3) {
		}
		iPlayer[aChannelId] = null;
		iLastPlayed[aChannelId] = -1;
	}

	public void SetSoundOn(boolean aOn) {
		iIsSoundOn = aOn;
		if (!aOn) {
			Stop();
		}
	}
	
	public boolean IsSoundOn() {
		return iIsSoundOn;
	}
	
	/**
	 * Level is clamped to 0..100 (130 becomes 100) and is applied at once only to a started
	 * player; 0 stops the channel, and otherwise the stored level is used on the next Play.
	 */
	public void SetVolume(int aChannelId, int aLevel) {
		if (aLevel < 0) {
			aLevel = 0;
		} else if (aLevel > 100) {
			aLevel = 100;
		}
		iVolume[aChannelId] = aLevel;
		Player player = iPlayer[aChannelId];
		if (player == null) {
			return;
		}
		if (player.getState() == Player.STARTED) {
			if (aLevel != 0) {
				VolumeControl volCtrl = (VolumeControl) player.getControl("VolumeControl");
				if (volCtrl != null) {
					volCtrl.setLevel(iVolume[aChannelId]);
				}
			} else {
				Stop(aChannelId);
			}
		}
	}
	
	public int GetVolume(int aChannel) {
		return iVolume[aChannel];
	}
	
	/**
	 * Reports only that a play list is loaded, not whether any player is running.
	 */
	public boolean isMusicPlaying(){
		
		return iIsInitialized ;
	}
}

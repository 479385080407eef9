package com.minotra.puzzlewarriorfree;

/**
 * The board positions of the locked items and who locked them (owner 1 is the hero).
 */
public class LockItems {

	static final int MAX_LOCKS = 6;
	static final int OWNER_PLAYER = 1;

	// Per lock x, y and owner; x at INVALID_VALUE marks a free slot.
	private int[][] iLocks = new int[MAX_LOCKS][3];

	LockItems() {
		for (int i = 0; i < MAX_LOCKS; i++) {
			iLocks[i][0] = BoardElements.INVALID_VALUE;
		}
	}

	void addLock(int x, int y, int owner) {
		for (int i = 0; i < MAX_LOCKS; i++) {
			if (iLocks[i][0] == BoardElements.INVALID_VALUE) {
				iLocks[i][0] = x;
				iLocks[i][1] = y;
				iLocks[i][2] = owner;
				return;
			}
		}
	}

	/**
	 * The item at x, y falls one row, and a lock there goes down with it.
	 */
	void updateLock(int x, int y) {
		for (int i = 0; i < MAX_LOCKS; i++) {
			if ((iLocks[i][0] == x) && (iLocks[i][1] == y)) {
				iLocks[i][1]++;
			}
		}
	}

	/**
	 * Copies the hero's locks into hlp, one x, y row each, and forgets them.
	 */
	void returnPlayerSet(int[][] hlp) {
		int iPos = 0;
		for (int i = 0; i < MAX_LOCKS; i++) {
			if ((iLocks[i][0] != BoardElements.INVALID_VALUE) && (iLocks[i][2] == OWNER_PLAYER)) {
				hlp[iPos][0] = iLocks[i][0];
				hlp[iPos][1] = iLocks[i][1];
				iPos++;
				iLocks[i][0] = BoardElements.INVALID_VALUE;
			}
		}
	}
}

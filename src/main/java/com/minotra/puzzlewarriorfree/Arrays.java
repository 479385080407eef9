package com.minotra.puzzlewarriorfree;

/**
 * Int lists that end at their first BoardElements.INVALID_VALUE slot.
 */
public class Arrays {

	static void resetIntsArray(int[] a) {
		for (int i = 0; i < a.length; i++) {
			a[i] = BoardElements.INVALID_VALUE;
		}
	}

	/**
	 * Puts v into the first free slot, unless it is already listed before it.
	 */
	static void addUniqueIntToArray(int[] a, int v) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] == v) {
				return;
			}
			if (a[i] == BoardElements.INVALID_VALUE) {
				a[i] = v;
				return;
			}
		}
	}
}

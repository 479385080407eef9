/*
 * Draws every game random number from one shared generator, and the unsigned shift keeps each
 * result non-negative.
 */
package com.minotra.puzzlewarriorfree;

import java.util.Random;

public class Common {

	private static final Random random = new Random();

	/**
	 * Returns 0..n-1.
	 */
	static int getRandomUInt(int n) {
		return (random.nextInt() >>> 1) % n;
	}
}

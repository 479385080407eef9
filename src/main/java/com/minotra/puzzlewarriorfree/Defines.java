package com.minotra.puzzlewarriorfree;

/**
 * Screen size and board origin, set by MainCanvas once the canvas knows its size.
 */
public class Defines {

	static int WIDTH = 240;
	static int HEIGHT = 320;
	// Left edge of the board, so that its 8 columns are centred across the screen.
	static int BLOCK_SHIFT_X = 0;
	// Top edge of the board's first visible row, under the status panel.
	static int BLOCK_SHIFT_Y = 0;
}

package com.minotra.puzzlewarriorfree;

import javax.microedition.lcdui.Font;

/**
 * The game's fonts, each with its own colour: 0 small text on the panels, 1 bold white for
 * messages on a coloured band, 2 bold dark for titles.
 */
public class CFont {

	final Font[] fonts;
	final int[] colors = {0x000000, 0xFFFFFF, 0x2C0058};

	public CFont() {
		fonts = new Font[] {
			Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL),
			Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM),
			Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM)};
	}
}

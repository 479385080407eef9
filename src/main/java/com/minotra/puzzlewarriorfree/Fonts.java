package com.minotra.puzzlewarriorfree;

import javax.microedition.lcdui.Graphics;

/**
 * Static face of X.cFont for the screens. A font is named by its index in CFont.
 */
public class Fonts {

	static int iFontHeight0 = X.cFont.fonts[0].getHeight();
	static int iFontHeight2 = X.cFont.fonts[2].getHeight();

	static int strWidth(String str, int font) {
		return X.cFont.fonts[font].stringWidth(str);
	}

	/**
	 * Draws str with its top-left corner at x, y in the font's own colour.
	 */
	static void drawStr(String str, int x, int y, int font, Graphics g) {
		g.setFont(X.cFont.fonts[font]);
		g.setColor(X.cFont.colors[font]);
		g.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
	}
}

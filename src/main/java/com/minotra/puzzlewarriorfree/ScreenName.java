/*
 * Edits the hero's name on a touch keyboard and hands over to the battle once a non-empty name is
 * saved. Taps on the two ends of the bottom row switch the layout or confirm. Any other tap goes
 * to virtualKeyboard, whose returned character is either appended or, for the delete key, removes
 * the last one. FIRE on a key pad also confirms. update only advances the shared message line, so
 * the empty-name message drawn by paintMessage keeps changing.
 */
package com.minotra.puzzlewarriorfree;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The hero's name, typed on the on-screen keyboard. The keyboard's bottom row has the
 * letters/numbers switch left of the space bar and OK right of it.
 */
public class ScreenName extends Screen {

	static final int MAX_NAME_LENGTH = 12;
	static final char KEY_DELETE = '~';

	/**
	 * Starts from the saved name, so a later edit begins with the earlier entry.
	 */
	StringBuffer strName = new StringBuffer(Settings.strName);
	boolean bNumbers = false;
	virtualKeyboard keyboard = new virtualKeyboard();
	private int iKeyW, iKeyboardY, iBottomRowY, iBoxY;

	ScreenName() {
		// Ten key widths span the screen, and the keyboard takes four key rows at the bottom. At
		// width 240 the keys are 24 wide, the keyboard starts at HEIGHT-96 and its bottom row at
		// HEIGHT-24.
		iKeyW = Defines.WIDTH / 10;
		iKeyboardY = Defines.HEIGHT - 4 * iKeyW;
		iBottomRowY = iKeyboardY + 3 * iKeyW;
		keyboard.createKeyboard(0, iKeyboardY, Defines.WIDTH, Defines.HEIGHT, Fonts.iFontHeight0);
		// Centres the name box vertically in the space above the keyboard.
		iBoxY = (iKeyboardY - Fonts.iFontHeight2 - 8) >> 1;
	}

	void update() {
		BoardElements.updateMessage();
	}

	void keyPressed(int keyCode, int gameAction) {
		if (gameAction == Canvas.FIRE) {
			saveName();
		}
	}

	void pointerPressed(int x, int y) {
		// The middle six key widths of the bottom row belong to the space bar, and left of them is
		// the switch: x < 48 at width 240.
		if ((y >= iBottomRowY) && (x < (Defines.WIDTH - 6 * iKeyW) >> 1)) {
			bNumbers = !bNumbers;
			keyboard.setKeyboard(bNumbers ? 1 : 0);
			return;
		}
		// Right of the space bar is OK: x >= 192 at width 240.
		if ((y >= iBottomRowY) && (x >= (Defines.WIDTH + 6 * iKeyW) >> 1)) {
			saveName();
			return;
		}
		// A tap that misses every key does nothing.
		if (keyboard.pointerPressedHandled(x, y)) {
			char ch = keyboard.returnCharacter();
			if (ch == KEY_DELETE) {
				if (strName.length() > 0) {
					strName.setLength(strName.length() - 1);
				}
			} else if (strName.length() < MAX_NAME_LENGTH) {
				strName.append(ch);
			}
		}
	}

	/**
	 * An empty name is refused with a message; any other is saved and the battle starts.
	 */
	void saveName() {
		// After trim, a name made only of spaces counts as empty.
		String name = strName.toString().trim();
		if (name.length() == 0) {
			BoardElements.showMessage("name_empty");
			return;
		}
		Settings.strName = name;
		Settings.saveSettings();
		// Replacing the active screen ends name entry, and ScreenGame's constructor starts the
		// battle.
		MainCanvas.activeScreen = new ScreenGame();
	}

	void paint(Graphics g) {
		g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
		g.setColor(0x1E3250);
		g.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT);
		String title = X.texts.getHashedString("enter_name");
		Fonts.drawStr(title, (Defines.WIDTH - Fonts.strWidth(title, 1)) >> 1, iBoxY - Fonts.iFontHeight2 - 4, 1, g);
		int border = X.getInstance().getBorderEditSize();
		int boxH = Fonts.iFontHeight2 + 2 * border + 4;
		g.setColor(0xDDAA33);
		g.fillRect(8, iBoxY, Defines.WIDTH - 16, boxH);
		g.setColor(0xFFFFFF);
		g.fillRect(8 + border, iBoxY + border, Defines.WIDTH - 16 - 2 * border, boxH - 2 * border);
		Fonts.drawStr(strName.toString(), 8 + border + 2, iBoxY + border + 2, 2, g);
		g.setFont(X.cFont.fonts[0]);
		keyboard.paintKeyboard(g);
		String strSwitch = X.texts.getHashedString(bNumbers ? "keys_letters" : "keys_numbers");
		String strOk = X.texts.getHashedString("ok");
		// side is the width of each end of the bottom row, the same boundary pointerPressed tests.
		int side = (Defines.WIDTH - 6 * iKeyW) >> 1;
		Fonts.drawStr(strSwitch, (side - Fonts.strWidth(strSwitch, 1)) >> 1, iBottomRowY + 2, 1, g);
		Fonts.drawStr(strOk, Defines.WIDTH - side + ((side - Fonts.strWidth(strOk, 1)) >> 1), iBottomRowY + 2, 1, g);
		BoardElements.paintMessage(g);
	}
}

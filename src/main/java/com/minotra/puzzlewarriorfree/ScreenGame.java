package com.minotra.puzzlewarriorfree;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The battle: the hero against one enemy of the saved level, taking turns on the board. The
 * status panel is on top, the board under it, then the spell bar and the soft key label.
 */
public class ScreenGame extends Screen {

	static boolean bEnemyTurn = false;
	// A cell's height, the unit BoardElements centres its messages by.
	static int BOARD_SELECTOR_H;
	// The cell the enemy is about to move, or -1 while hidden.
	static int iEnemySelectorX = -1;
	static int iEnemySelectorY = -1;

	static final int BATTLE_ON = 0;
	static final int BATTLE_WON = 1;
	static final int BATTLE_LOST = 2;
	// Keys of the magic moves 0..6, in the order of the spell bar.
	static final int[] SPELL_KEYS = {Canvas.KEY_NUM1, Canvas.KEY_NUM3, Canvas.KEY_NUM7,
		Canvas.KEY_NUM9, Canvas.KEY_NUM0, Canvas.KEY_STAR, Canvas.KEY_POUND};
	static final int SPELLS = 7;
	// Items that magic move 5 destroys.
	static final int RANDOM_DESTROY_COUNT = 6;
	static final int MENU_CONTINUE = 0;
	static final int MENU_SOUND = 1;
	static final int MENU_MORE_GAMES = 2;
	static final int MENU_EXIT = 3;
	static final int MENU_ITEMS = 4;

	int iCursorX = 0;
	int iCursorY = BoardElements.FIRST_LINE;
	boolean bSelected = false;
	boolean bEnemyCast = false;
	int iBattleState = BATTLE_ON;
	boolean bMenu = false;
	int iMenuIdx = 0;
	int iSeenExplosionRuns = 0;

	private static int iLineH, iPanelH, iSpellBarY, iSpellBarH, iSpellW, iSoftKeyY, iMenuY;

	ScreenGame() {
		startBattle();
	}

	/**
	 * Places the board under the status panel, centred across and in the height left over by
	 * the panel, the spell bar and the soft key label.
	 */
	static void prepareLayout() {
		BOARD_SELECTOR_H = BoardElements.GRID_SIZE_Y;
		int border = X.getInstance().getBorderScoreItemSize();
		iLineH = Fonts.iFontHeight0;
		iPanelH = 3 * iLineH + 2 * border + 2;
		iSpellBarH = iLineH + 4;
		int iBoardH = BOARD_SELECTOR_H * 8;
		int iFree = Defines.HEIGHT - iPanelH - iBoardH - iSpellBarH - iLineH;
		Defines.BLOCK_SHIFT_X = (Defines.WIDTH - BoardElements.GRID_SIZE_X * 8) >> 1;
		Defines.BLOCK_SHIFT_Y = iPanelH + Math.max(0, iFree >> 1);
		iSpellBarY = Defines.BLOCK_SHIFT_Y + iBoardH;
		iSpellW = Defines.WIDTH / SPELLS;
		iSoftKeyY = Defines.HEIGHT - iLineH;
		iMenuY = (Defines.HEIGHT - MENU_ITEMS * (Fonts.iFontHeight2 + 4)) >> 1;
	}

	/**
	 * An enemy of the saved level, both sides at full stats, a new board, the hero's turn.
	 */
	void startBattle() {
		Enemies.newBattle(Settings.iLevel);
		OnePlayer.newBattle();
		BoardElements.prepareItems();
		BoardElements.enemyCanUseSpell();
		iBattleState = BATTLE_ON;
		bEnemyTurn = false;
		select(false);
		X.soundManager.Stop();
		startTurn(false);
	}

	/**
	 * The enemy's locks stay through its own turn; the hero's are freed when the hero plays again
	 * after the enemy.
	 */
	void startTurn(boolean bEnemy) {
		if (!bEnemy && bEnemyTurn) {
			BoardElements.unlockItem();
		}
		bEnemyTurn = bEnemy;
		BoardElements.restart();
		BoardElements.setActualStatus(BoardElements.STATUS_READY);
		BoardElements.canTurn();
		iEnemySelectorX = -1;
		iEnemySelectorY = -1;
		bEnemyCast = false;
		iSeenExplosionRuns = 0;
		X.soundManager.Play(X.MUSIC_GAME_ID, -1);
	}

	void update() {
		if (bMenu || (iBattleState != BATTLE_ON)) {
			return;
		}
		BoardElements.update();
		BoardElements.updateMessage();
		if (BoardElements.iExplosionRuns != iSeenExplosionRuns) {
			iSeenExplosionRuns = BoardElements.iExplosionRuns;
			if (iSeenExplosionRuns > 0) {
				playSound(X.SOUND_EXPLOSION_ID);
			}
		}
		if (bEnemyTurn) {
			updateEnemy();
		}
		int status = BoardElements.getActualStatus();
		if ((status == BoardElements.STATUS_WAITING) || (bEnemyCast && (status == BoardElements.STATUS_READY))) {
			endTurn();
		} else if ((status == BoardElements.STATUS_READY) && (Enemies.getEnemyLfe() == 0)) {
			// The hero's spell has taken the enemy's last life and the board has settled.
			checkBattleEnd();
		}
	}

	/**
	 * The AI chooses while the board is idle, shows its selector, and when its delay is over
	 * either swaps or casts its spell.
	 */
	void updateEnemy() {
		BoardElements.enemyAI();
		if (BoardElements.eliminateBlock()) {
			if (BoardElements.bEliminate()) {
				BoardElements.removeEnemyBlockFromBoard();
				BoardElements.enemyCanUseSpell();
			} else if (BoardElements.bMagiMove()) {
				iEnemySelectorX = -1;
				iEnemySelectorY = -1;
				BoardElements.setActualStatus(BoardElements.STATUS_READY);
				Enemies.castSpell(BoardElements.deleteAllAttack());
				BoardElements.enemyCantUseSpell();
				BoardElements.showMessage("enemy_spell");
				bEnemyCast = true;
			}
		}
	}

	void endTurn() {
		int iExpBefore = OnePlayer.iExp;
		BoardElements.changingStats();
		if (OnePlayer.iExp > iExpBefore) {
			playSound(X.SOUND_COINS_ID);
		}
		if (checkBattleEnd()) {
			return;
		}
		if (BoardElements.bTurnAgain) {
			BoardElements.bTurnAgain = false;
			BoardElements.showMessage("turn_again");
			playSound(X.SOUND_BONUS_ID);
			startTurn(bEnemyTurn);
		} else {
			startTurn(!bEnemyTurn);
		}
	}

	/**
	 * A victory saves the next level and the hero's exp; a defeat keeps the level.
	 */
	boolean checkBattleEnd() {
		if (Enemies.getEnemyLfe() == 0) {
			iBattleState = BATTLE_WON;
			Settings.iLevel++;
			Settings.iExp = OnePlayer.iExp;
			Settings.saveSettings();
			playSound(X.MUSIC_COMPLETED_ID);
		} else if (OnePlayer.getPlayerLf() == 0) {
			iBattleState = BATTLE_LOST;
			playSound(X.MUSIC_FAILED_ID);
		} else {
			return false;
		}
		iEnemySelectorX = -1;
		iEnemySelectorY = -1;
		select(false);
		return true;
	}

	/**
	 * Stops what plays on the one channel, then plays the sound once.
	 */
	void playSound(int id) {
		X.soundManager.Stop();
		X.reloadSound(id);
		X.soundManager.Play(id, 1);
	}

	boolean isHeroIdle() {
		return !bEnemyTurn && (BoardElements.getActualStatus() == BoardElements.STATUS_READY);
	}

	void select(boolean bOn) {
		bSelected = bOn;
		if (bOn) {
			BoardElements.setPositionedFrame(iCursorX, iCursorY);
		} else {
			BoardElements.setPositionedFrame(-1, -1);
		}
	}

	void swap(int x, int y) {
		int[][] coord = {{iCursorX, iCursorY, BoardElements.gameBoard[iCursorX][iCursorY]},
			{x, y, BoardElements.gameBoard[x][y]}};
		select(false);
		iCursorX = x;
		iCursorY = y;
		BoardElements.switchItems(coord, true);
	}

	/**
	 * Magic move i at the cursor, which is also the selected cell. Short of mana, only a message.
	 */
	void castSpell(int i) {
		if (!OnePlayer.useMagicMove(i)) {
			BoardElements.showMessage("no_mana");
			return;
		}
		OnePlayer.payMagicMove(i);
		select(false);
		switch (i) {
		case 0:
			BoardElements.changeItem(iCursorX, iCursorY);
			break;
		case 1:
			BoardElements.deleteItem(iCursorX, iCursorY);
			break;
		case 2:
			BoardElements.lockItem(iCursorX, iCursorY);
			break;
		case 3:
			BoardElements.deleteRow(iCursorY);
			break;
		case 4:
			BoardElements.deleteCol(iCursorX);
			break;
		case 5:
			BoardElements.destroyRand(RANDOM_DESTROY_COUNT);
			break;
		default:
			Enemies.hit(OnePlayer.returnBaseAttack(BoardElements.deleteAllAttack()));
		}
	}

	void keyPressed(int keyCode, int gameAction) {
		if (bMenu) {
			if ((gameAction == Canvas.UP) || (gameAction == Canvas.DOWN)) {
				iMenuIdx = (iMenuIdx + ((gameAction == Canvas.UP) ? MENU_ITEMS - 1 : 1)) % MENU_ITEMS;
			} else if (gameAction == Canvas.FIRE) {
				menuSelect(iMenuIdx);
			}
			return;
		}
		if (keyCode == MainCanvas.KEY_SOFT_RIGHT) {
			invokeGameMenu();
			return;
		}
		if (iBattleState != BATTLE_ON) {
			if (gameAction == Canvas.FIRE) {
				startBattle();
			}
			return;
		}
		if (!isHeroIdle()) {
			return;
		}
		for (int i = 0; i < SPELLS; i++) {
			if (keyCode == SPELL_KEYS[i]) {
				castSpell(i);
				return;
			}
		}
		int x = iCursorX;
		int y = iCursorY;
		if (gameAction == Canvas.LEFT) {
			x--;
		} else if (gameAction == Canvas.RIGHT) {
			x++;
		} else if (gameAction == Canvas.UP) {
			y--;
		} else if (gameAction == Canvas.DOWN) {
			y++;
		} else if (gameAction == Canvas.FIRE) {
			select(!bSelected);
			return;
		}
		if ((x < 0) || (x >= BoardElements.BLOCKS_IN_ROW) || (y < BoardElements.FIRST_LINE) || (y >= BoardElements.BLOCKS_IN_COL)) {
			return;
		}
		if (bSelected) {
			swap(x, y);
		} else {
			iCursorX = x;
			iCursorY = y;
		}
	}

	void pointerPressed(int x, int y) {
		if (bMenu) {
			int i = (y - iMenuY) / (Fonts.iFontHeight2 + 4);
			if ((y >= iMenuY) && (i < MENU_ITEMS)) {
				menuSelect(i);
			}
			return;
		}
		if ((y >= iSoftKeyY) && (x >= Defines.WIDTH >> 1)) {
			invokeGameMenu();
			return;
		}
		if (iBattleState != BATTLE_ON) {
			startBattle();
			return;
		}
		if (!isHeroIdle()) {
			return;
		}
		if ((y >= iSpellBarY) && (y < iSpellBarY + iSpellBarH)) {
			castSpell(Math.min(SPELLS - 1, x / iSpellW));
			return;
		}
		if ((x < Defines.BLOCK_SHIFT_X) || (y < Defines.BLOCK_SHIFT_Y)) {
			return;
		}
		int cx = (x - Defines.BLOCK_SHIFT_X) / BoardElements.GRID_SIZE_X;
		int cy = (y - Defines.BLOCK_SHIFT_Y) / BoardElements.GRID_SIZE_Y + BoardElements.FIRST_LINE;
		if ((cx >= BoardElements.BLOCKS_IN_ROW) || (cy >= BoardElements.BLOCKS_IN_COL)) {
			return;
		}
		if (bSelected && (Math.abs(cx - iCursorX) + Math.abs(cy - iCursorY) == 1)) {
			swap(cx, cy);
		} else {
			boolean bSame = bSelected && (cx == iCursorX) && (cy == iCursorY);
			iCursorX = cx;
			iCursorY = cy;
			select(!bSame);
		}
	}

	/**
	 * The battle stops under the menu, and the menu music plays.
	 */
	void invokeGameMenu() {
		if (bMenu) {
			return;
		}
		bMenu = true;
		iMenuIdx = MENU_CONTINUE;
		X.soundManager.Stop();
		X.soundManager.Play(X.MUSIC_MENU_ID, -1);
	}

	void menuSelect(int i) {
		if (i == MENU_CONTINUE) {
			bMenu = false;
			X.soundManager.Stop();
			if (iBattleState == BATTLE_ON) {
				X.soundManager.Play(X.MUSIC_GAME_ID, -1);
			}
		} else if (i == MENU_SOUND) {
			Settings.bSoundOn = !X.soundManager.IsSoundOn();
			X.soundManager.SetSoundOn(Settings.bSoundOn);
			Settings.saveSettings();
			X.soundManager.Play(X.MUSIC_MENU_ID, -1);
		} else if (i == MENU_MORE_GAMES) {
			MainCanvas.bRedirecting = true;
			X.quitApp();
		} else if (i == MENU_EXIT) {
			X.quitApp();
		}
	}

	void paint(Graphics g) {
		g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
		g.setColor(0x1E3250);
		g.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT);
		paintPanel(g);
		g.setColor(0x0A1428);
		g.fillRect(Defines.BLOCK_SHIFT_X, Defines.BLOCK_SHIFT_Y, BoardElements.GRID_SIZE_X * 8, BoardElements.GRID_SIZE_Y * 8);
		BoardElements.paint(g);
		if (!bEnemyTurn && (iBattleState == BATTLE_ON)) {
			paintSelector(g, iCursorX, iCursorY, bSelected ? 0xFFFF00 : 0xFFFFFF);
		}
		if (iEnemySelectorX >= 0) {
			paintSelector(g, iEnemySelectorX, iEnemySelectorY, 0xFF2020);
		}
		paintSpellBar(g);
		BoardElements.paintMessage(g);
		g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
		String strMenu = X.texts.getHashedString("soft_menu");
		Fonts.drawStr(strMenu, Defines.WIDTH - Fonts.strWidth(strMenu, 0) - 2, iSoftKeyY, 0, g);
		if (iBattleState != BATTLE_ON) {
			paintBattleEnd(g);
		}
		if (bMenu) {
			paintMenu(g);
		}
	}

	/**
	 * The hero's box on the left and the enemy's on the right, each framed by the border size.
	 */
	void paintPanel(Graphics g) {
		int w = Defines.WIDTH >> 1;
		paintStatBox(g, 0, w, Settings.strName, OnePlayer.iLife, OnePlayer.iMaxLife,
			OnePlayer.iMana, OnePlayer.iMaxMana, OnePlayer.iShield, !bEnemyTurn);
		paintStatBox(g, w, Defines.WIDTH - w, X.texts.getHashedString("enemy") + " " + Enemies.iLevel,
			Enemies.iLife, Enemies.iMaxLife, Enemies.iMana, Enemies.iMaxMana, Enemies.iShield, bEnemyTurn);
	}

	void paintStatBox(Graphics g, int x, int w, String name, int life, int maxLife, int mana,
			int maxMana, int shield, boolean bActive) {
		int border = X.getInstance().getBorderScoreItemSize();
		g.setColor(bActive ? 0xDDAA33 : 0x806020);
		g.fillRect(x, 0, w, iPanelH - 1);
		g.setColor(0xF0E0B0);
		g.fillRect(x + border, border, w - 2 * border, iPanelH - 1 - 2 * border);
		int tx = x + border + 2;
		Fonts.drawStr(name, tx, border + 1, 0, g);
		Fonts.drawStr(X.texts.getHashedString("life") + " " + life + "/" + maxLife, tx, border + 1 + iLineH, 0, g);
		Fonts.drawStr(X.texts.getHashedString("mana") + " " + mana + "/" + maxMana + " "
			+ X.texts.getHashedString("shield") + " " + shield, tx, border + 1 + 2 * iLineH, 0, g);
	}

	void paintSelector(Graphics g, int x, int y, int color) {
		g.setColor(color);
		g.drawRect(Defines.BLOCK_SHIFT_X + x * BoardElements.GRID_SIZE_X,
			Defines.BLOCK_SHIFT_Y + (y - BoardElements.FIRST_LINE) * BoardElements.GRID_SIZE_Y,
			BoardElements.GRID_SIZE_X - 1, BoardElements.GRID_SIZE_Y - 1);
	}

	/**
	 * Spells the hero's mana pays for are drawn light, the others dark.
	 */
	void paintSpellBar(Graphics g) {
		for (int i = 0; i < SPELLS; i++) {
			g.setColor(OnePlayer.useMagicMove(i) ? 0x60A0E0 : 0x405060);
			g.fillRect(i * iSpellW + 1, iSpellBarY, iSpellW - 2, iSpellBarH);
			String str = X.texts.getHashedString("spell" + i);
			Fonts.drawStr(str, i * iSpellW + ((iSpellW - Fonts.strWidth(str, 0)) >> 1), iSpellBarY + 2, 0, g);
		}
	}

	void paintBattleEnd(Graphics g) {
		String str = X.texts.getHashedString((iBattleState == BATTLE_WON) ? "victory" : "defeat");
		String strNext = X.texts.getHashedString("press_fire");
		int y = Defines.BLOCK_SHIFT_Y + ((BOARD_SELECTOR_H * 8 - 2 * Fonts.iFontHeight2) >> 1);
		g.setColor((iBattleState == BATTLE_WON) ? 0x2C58 : 0x810000);
		g.fillRect(0, y - 2, Defines.WIDTH, 2 * Fonts.iFontHeight2 + 4);
		Fonts.drawStr(str, (Defines.WIDTH - Fonts.strWidth(str, 1)) >> 1, y, 1, g);
		Fonts.drawStr(strNext, (Defines.WIDTH - Fonts.strWidth(strNext, 1)) >> 1, y + Fonts.iFontHeight2, 1, g);
	}

	void paintMenu(Graphics g) {
		int h = Fonts.iFontHeight2 + 4;
		g.setColor(0x0A1428);
		g.fillRect(0, iMenuY - 4, Defines.WIDTH, MENU_ITEMS * h + 8);
		for (int i = 0; i < MENU_ITEMS; i++) {
			String str = X.texts.getHashedString("menu" + i);
			if (i == MENU_SOUND) {
				str = X.texts.getHashedString(X.soundManager.IsSoundOn() ? "menu_sound_on" : "menu_sound_off");
			}
			if (i == iMenuIdx) {
				g.setColor(0x2C58);
				g.fillRect(0, iMenuY + i * h, Defines.WIDTH, h);
			}
			Fonts.drawStr(str, (Defines.WIDTH - Fonts.strWidth(str, 1)) >> 1, iMenuY + i * h + 2, 1, g);
		}
	}
}

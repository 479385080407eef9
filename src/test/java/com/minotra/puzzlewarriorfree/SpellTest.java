/*
 * Casts the hero's spells by number keys and by taps on the spell bar, then ticks the board with
 * settle, at most 200 ticks, until it is READY again. The tests check what each spell does to the
 * board and the enemy, its mana cost, the refusal when mana is short, and a lock that hides an
 * item from the AI until the hero's next turn.
 */
package com.minotra.puzzlewarriorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SpellTest {

	static void settle(ScreenGame screen) {
		for (int i = 0; (i < 200) && (BoardElements.getActualStatus() != BoardElements.STATUS_READY); i++) {
			screen.update();
		}
	}

	@Test
	public void spellsChangeTheBoardCostManaAndKeepTheTurn() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			Game.quietBoard();
			int[][] before = Game.copyBoard();
			screen.iCursorX = 4;
			screen.iCursorY = 5;
			// Key 3 with the cursor on (4,5) casts the spell costing MAGIC_COST[1], and the item
			// from (4,4) ends up at (4,5).
			Game.key(Canvas.KEY_NUM3);
			settle(screen);
			assertEquals(before[4][4], BoardElements.gameBoard[4][5]);
			assertEquals(OnePlayer.iMaxMana - OnePlayer.MAGIC_COST[1], OnePlayer.getPlayerMn());

			BattleTest.attackMove();
			OnePlayer.iMana = OnePlayer.iMaxMana;
			// A tap on the last cell of the spell bar casts magic move 6.
			Game.tap(Defines.WIDTH - 1, Defines.BLOCK_SHIFT_Y + 8 * BoardElements.GRID_SIZE_Y + 1);
			// The damage lands at the tap itself, before any tick.
			assertEquals(Enemies.iMaxLife - OnePlayer.returnBaseAttack(3), Enemies.getEnemyLfe());
			assertEquals(OnePlayer.iMaxMana - OnePlayer.MAGIC_COST[6], OnePlayer.getPlayerMn());
			settle(screen);
			assertFalse(ScreenGame.bEnemyTurn);
		}
	}

	@Test
	public void aSpellShortOfManaOnlyShowsAMessage() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			int[][] before = Game.copyBoard();
			OnePlayer.iMana = OnePlayer.MAGIC_COST[0] - 1;
			Game.key(Canvas.KEY_NUM1);
			assertTrue(java.util.Arrays.deepEquals(before, BoardElements.gameBoard));
			assertEquals(OnePlayer.MAGIC_COST[0] - 1, OnePlayer.getPlayerMn());
			assertEquals(X.texts.getHashedString("no_mana"), BoardElements.strMessage);
		}
	}

	@Test
	public void aLockKeepsTheAiOffFollowsItsItemAndIsFreedAtTheHerosNextTurn() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			// The only attack move is (2,6) down, onto the item that gets locked.
			Game.quietBoard();
			BoardElements.gameBoard[0][7] = 2;
			BoardElements.gameBoard[1][7] = 2;
			BoardElements.gameBoard[2][6] = 2;
			int locked = BoardElements.gameBoard[2][7];
			// FIRE at (0,7), then key 7 with the cursor on (2,7), locks that item, which is then
			// stored as its value plus 10.
			screen.iCursorX = 0;
			screen.iCursorY = 7;
			Game.action(Canvas.FIRE);
			screen.iCursorX = 2;
			Game.key(Canvas.KEY_NUM7);
			assertEquals(locked + 10, BoardElements.gameBoard[2][7]);
			// A locked item selected animates by the frames of its own type (shield: 3).
			Game.action(Canvas.FIRE);
			assertEquals(8, BoardElements.iItemMaxFrame);
			Game.action(Canvas.FIRE);
			// Scanning for type 2 finds nothing, because the only attack move lands on the locked
			// item.
			BoardElements.resetEnemyArrays();
			BoardElements.EnemyFindPossibilitiesAI(2);
			assertEquals(0, BoardElements.iEnemyAIPossArrIdx);

			// Column 2 falls one row, column 5 three rows; each item moves one row a step.
			BoardElements.gameBoard[2][8] = BoardElements.INVALID_VALUE;
			// The copy is taken before column 5 is cleared. fallCalculation then runs until one
			// more step would finish a cell, and then once more.
			int[][] before = Game.copyBoard();
			for (int y = 6; y < 9; y++) {
				BoardElements.gameBoard[5][y] = BoardElements.INVALID_VALUE;
			}
			BoardElements.updateBoard();
			while (BoardElements.iFallingPos + BoardElements.ITEM_SPEED_FALL < BoardElements.GRID_SIZE_Y) {
				BoardElements.fallCalculation();
			}
			BoardElements.fallCalculation();
			assertEquals(before[5][5], BoardElements.gameBoard[5][6]);
			assertEquals(BoardElements.INVALID_VALUE, BoardElements.gameBoard[5][7]);
			// The locked item falls with its column and keeps its plus 10, even through settle.
			assertEquals(locked + 10, BoardElements.gameBoard[2][8]);
			settle(screen);
			assertEquals(locked + 10, BoardElements.gameBoard[2][8]);

			// An enemy turn followed by the hero's turn removes the lock.
			screen.startTurn(true);
			screen.startTurn(false);
			assertEquals(locked, BoardElements.gameBoard[2][8]);
		}
	}
}

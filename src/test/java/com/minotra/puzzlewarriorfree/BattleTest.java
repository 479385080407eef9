/*
 * Plays battles through the running MIDlet and checks the dealt board, the turn order, the enemy
 * AI and the stat changes. Each test gets a new battle in the hero's turn from Game.battle, then
 * holds the X.game lock while it sets static fields and ticks the screen by hand. The MIDlet
 * starts only once for the whole run, so a static value one test leaves stays for the next unless
 * startBattle or a test resets it. MenuTest and SpellTest also use attackMove.
 */
package com.minotra.puzzlewarriorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BattleTest {

	@Test
	public void aBattleStartsWithADealtBoardAndFullStats() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			screen.startBattle();
			// One counter per item type, 0 to 5, and a board value outside that range would throw
			// here. Twelve of each type means the dealt board holds 72 cells.
			int[] counts = new int[6];
			for (int x = 0; x < BoardElements.BLOCKS_IN_ROW; x++) {
				for (int y = 0; y < BoardElements.BLOCKS_IN_COL; y++) {
					counts[BoardElements.gameBoard[x][y]]++;
				}
			}
			for (int t = 0; t < 6; t++) {
				assertEquals(12, counts[t]);
			}
			assertEquals(Settings.iLevel, Enemies.getLevel());
			assertEquals(Enemies.iMaxLife, Enemies.getEnemyLfe());
			assertEquals(Enemies.iMaxMana, Enemies.getEnemyMn());
			assertEquals(OnePlayer.iMaxLife, OnePlayer.getPlayerLf());
			assertEquals(OnePlayer.iMaxMana, OnePlayer.getPlayerMn());
			assertFalse(ScreenGame.bEnemyTurn);
			assertEquals(BoardElements.STATUS_READY, BoardElements.getActualStatus());
			assertEquals(ScreenGame.BATTLE_ON, screen.iBattleState);
		}
	}

	/**
	 * Attack items at (0,8), (1,8) and (2,7): moving (2,7) down makes a row of three.
	 */
	static void attackMove() {
		// The quiet board has no type 2, so these three cells become the only attack items on the
		// board.
		Game.quietBoard();
		BoardElements.gameBoard[0][8] = 2;
		BoardElements.gameBoard[1][8] = 2;
		BoardElements.gameBoard[2][7] = 2;
	}

	@Test
	public void aValidSwapClearsItsSetAndEndsTheTurn() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			attackMove();
			screen.iCursorX = 2;
			screen.iCursorY = 7;
			Game.action(Canvas.FIRE);
			assertTrue(screen.bSelected);
			Game.action(Canvas.DOWN);
			assertEquals(BoardElements.STATUS_BUSY, BoardElements.getActualStatus());
			Game.ticks(10);
			// Ten ticks are enough for the swap to finish and the explosion to start, so (1,8) no
			// longer holds an attack item.
			assertTrue(BoardElements.iExplosionRuns > 0);
			assertNotEquals(2, BoardElements.gameBoard[1][8]);
			Game.untilTurn(screen, true);
			assertTrue(ScreenGame.bEnemyTurn);
			// The enemy loses at least the hero's base attack for three items, so a larger loss
			// also passes.
			assertTrue(Enemies.getEnemyLfe() <= Enemies.iMaxLife - OnePlayer.returnBaseAttack(3));
		}
	}

	@Test
	public void aSwapWithNoSetGoesBackAndTheTurnGoesOn() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			Game.quietBoard();
			int[][] before = Game.copyBoard();
			// Taps on (3,4) then on its right neighbour.
			int x = Defines.BLOCK_SHIFT_X + 3 * BoardElements.GRID_SIZE_X + 2;
			int y = Defines.BLOCK_SHIFT_Y + 3 * BoardElements.GRID_SIZE_Y + 2;
			Game.tap(x, y);
			Game.tap(x + BoardElements.GRID_SIZE_X, y);
			assertEquals(BoardElements.STATUS_BUSY, BoardElements.getActualStatus());
			// Within 40 ticks the swap plays and then reverses: the board is READY again, it
			// equals the copy, and the hero still has the turn.
			Game.ticks(40);
			assertEquals(BoardElements.STATUS_READY, BoardElements.getActualStatus());
			assertTrue(java.util.Arrays.deepEquals(before, BoardElements.gameBoard));
			assertFalse(ScreenGame.bEnemyTurn);
		}
	}

	@Test
	public void theEnemyMovesAndHandsTheTurnBack() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			for (int level = 1; level <= 3; level++) {
				Settings.iLevel = level;
				screen.startBattle();
				screen.startTurn(true);
				int[][] before = Game.copyBoard();
				boolean bSelectorShown = false;
				// The loop stops after 1000 ticks, so an AI that never ends its turn fails the
				// assert instead of hanging the run.
				for (int i = 0; (i < 1000) && ScreenGame.bEnemyTurn; i++) {
					screen.update();
					// Records whether the enemy's selector was ever on the board during the turn.
					// A negative X counts as hidden.
					bSelectorShown |= ScreenGame.iEnemySelectorX >= 0;
				}
				assertFalse(ScreenGame.bEnemyTurn);
				assertTrue(bSelectorShown);
				assertFalse(java.util.Arrays.deepEquals(before, BoardElements.gameBoard));
			}
		}
	}

	/**
	 * Each row reads A A B A A B A A, with A and B taking other types on odd rows: no set, and
	 * four swaps a row that make one, 32 on the visible rows.
	 */
	@Test
	public void theEnemyPlaysABoardWithMoreThanThirtyCandidates() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			screen.startTurn(true);
			for (int x = 0; x < BoardElements.BLOCKS_IN_ROW; x++) {
				for (int y = 0; y < BoardElements.BLOCKS_IN_COL; y++) {
					// Worked cells: x % 3 == 2 gives type 1, otherwise 0, and odd rows add 3. So
					// row 0 reads 0 0 1 0 0 1 0 0 and row 1 reads 3 3 4 3 3 4 3 3.
					BoardElements.gameBoard[x][y] = (x % 3 == 2 ? 1 : 0) + (y % 2) * 3;
				}
			}
			// The list is cleared first, then each type's scan adds its moves, so
			// iEnemyAIPossArrIdx ends as the total over all six types.
			BoardElements.resetEnemyArrays();
			for (int t = 0; t < 6; t++) {
				BoardElements.EnemyFindPossibilitiesAI(t);
			}
			assertTrue(BoardElements.iEnemyAIPossArrIdx > 30);
			Game.untilTurn(screen, false);
			assertFalse(ScreenGame.bEnemyTurn);
		}
	}

	@Test
	public void theEnemySpellRemovesAttackItemsAndHitsTheHeroOnce() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			screen.startTurn(true);
			attackMove();
			// These AI flags are preset so that the single update below casts the enemy's spell,
			// as the asserts on mana and the board show.
			BoardElements.bMagic = true;
			BoardElements.bForce = false;
			BoardElements.iAIisWaiting = 11;
			BoardElements.bCanTurn = false;
			screen.update();
			// One update removed every attack item, hit the hero for three items exactly once and
			// spent the skill cost. After that, enemyUseSpell returns false.
			assertEquals(0, BoardElements.isPossibleTakeAttack());
			assertEquals(OnePlayer.iMaxLife - Enemies.returnBaseAttack(3), OnePlayer.getPlayerLf());
			assertEquals(Enemies.iMaxMana - Enemies.returnSkillCost(), Enemies.getEnemyMn());
			assertFalse(BoardElements.enemyUseSpell());
			Game.untilTurn(screen, false);
			assertFalse(ScreenGame.bEnemyTurn);
		}
	}

	@Test
	public void fourOfOneTypeGivesTheSameSideAnotherTurn() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			attackMove();
			// With (3,8) also an attack item, the swap makes four in a row on row 8 instead of
			// three.
			BoardElements.gameBoard[3][8] = 2;
			screen.iCursorX = 2;
			screen.iCursorY = 7;
			Game.action(Canvas.FIRE);
			Game.action(Canvas.DOWN);
			String strAgain = X.texts.getHashedString("turn_again");
			for (int i = 0; (i < 1000) && !(BoardElements.bShowMessage && strAgain.equals(BoardElements.strMessage)); i++) {
				screen.update();
			}
			assertTrue(BoardElements.bShowMessage);
			assertEquals(strAgain, BoardElements.strMessage);
			assertFalse(ScreenGame.bEnemyTurn);
		}
	}

	@Test
	public void aFullShieldBlocksOneAttackAndEmpties() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			// It is the hero's turn and three attack items are taken. A shield of exactly 100
			// absorbs the whole hit and drops to 0, while a shield of 90 absorbs nothing and is
			// kept.
			Enemies.iShield = 100;
			BoardElements.deletedItems[2] = 3;
			BoardElements.changingStats();
			assertEquals(Enemies.iMaxLife, Enemies.getEnemyLfe());
			assertEquals(0, Enemies.getEnemyShield());
			Enemies.iShield = 90;
			BoardElements.deletedItems[2] = 3;
			BoardElements.changingStats();
			assertEquals(Enemies.iMaxLife - OnePlayer.returnBaseAttack(3), Enemies.getEnemyLfe());
			assertEquals(90, Enemies.getEnemyShield());
		}
	}

	@Test
	public void changingStatsGoesToTheSideWhoseTurnItWasAndClears() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			OnePlayer.iLife = 50;
			OnePlayer.iMana = 10;
			// deletedItems is indexed by type: 2 of type 0 add life, 3 of type 1 add shield, none
			// of type 2 attack, 4 of type 3 add mana, 5 of type 4 add skill and 6 of type 5 add
			// experience.
			int[] items = {2, 3, 0, 4, 5, 6};
			System.arraycopy(items, 0, BoardElements.deletedItems, 0, 6);
			BoardElements.changingStats();
			assertEquals(50 + OnePlayer.returnLifeBenefit(2), OnePlayer.getPlayerLf());
			assertEquals(OnePlayer.returnShieldBenefit(3), OnePlayer.getPlayerShield());
			assertEquals(10 + OnePlayer.returnManaBenefit(4), OnePlayer.getPlayerMn());
			assertEquals(5, OnePlayer.iSkill);
			assertEquals(Settings.iExp + 6, OnePlayer.iExp);
			assertEquals(Enemies.iMaxLife, Enemies.getEnemyLfe());
			assertEquals(0, BoardElements.deletedItems[0] + BoardElements.deletedItems[5]);

			// In the enemy's turn the same counters feed the enemy. Five life items from one below
			// max stop at max, 12 shield items give a shield of 100, and 2 attack items hit the
			// hero.
			ScreenGame.bEnemyTurn = true;
			int heroLife = OnePlayer.getPlayerLf();
			Enemies.iLife = Enemies.iMaxLife - 1;
			BoardElements.deletedItems[0] = 5;
			BoardElements.deletedItems[1] = 12;
			BoardElements.deletedItems[2] = 2;
			BoardElements.changingStats();
			assertEquals(Enemies.iMaxLife, Enemies.getEnemyLfe());
			assertEquals(100, Enemies.getEnemyShield());
			assertEquals(heroLife - Enemies.returnBaseAttack(2), OnePlayer.getPlayerLf());
		}
	}

	@Test
	public void aWonBattleSavesTheNextLevelAndALostOneKeepsIt() throws Exception {
		ScreenGame screen = Game.battle();
		synchronized (X.game) {
			Settings.iLevel = 1;
			screen.startBattle();
			attackMove();
			// The enemy has one life point left, so the attack move wins the battle at level 1.
			Enemies.iLife = 1;
			screen.iCursorX = 2;
			screen.iCursorY = 7;
			Game.action(Canvas.FIRE);
			Game.action(Canvas.DOWN);
			Game.untilTurn(screen, true);
			assertEquals(ScreenGame.BATTLE_WON, screen.iBattleState);
			// Clearing iLevel and reloading shows that level 2 was written to storage. FIRE then
			// starts the level 2 battle.
			Settings.iLevel = 0;
			Settings.loadSettings();
			assertEquals(2, Settings.iLevel);
			Game.action(Canvas.FIRE);
			assertEquals(ScreenGame.BATTLE_ON, screen.iBattleState);
			assertEquals(2, Enemies.getLevel());

			// The hero has 0 life, so endTurn declares the loss, and a tap restarts the same level
			// with the enemy at full life.
			OnePlayer.iLife = 0;
			screen.endTurn();
			assertEquals(ScreenGame.BATTLE_LOST, screen.iBattleState);
			Game.tap(10, 10);
			assertEquals(2, Enemies.getLevel());
			assertEquals(Enemies.iMaxLife, Enemies.getEnemyLfe());
		}
	}
}

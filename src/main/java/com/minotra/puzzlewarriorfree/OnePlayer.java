package com.minotra.puzzlewarriorfree;

/**
 * The hero's stats in a battle. Attack items hit the enemy, skill items raise the hero's attack
 * for the rest of the battle, exp items add to the exp that is saved on a victory.
 */
public class OnePlayer {

	static final int MAX_SHIELD = 100;
	// Mana cost of the magic moves 0..6.
	static final int[] MAGIC_COST = {5, 8, 10, 15, 15, 20, 25};

	static int iLife, iMaxLife = 100;
	static int iMana, iMaxMana = 50;
	static int iShield;
	static int iSkill;
	static int iExp;

	/**
	 * Full life and mana, an empty shield, and the exp saved so far.
	 */
	static void newBattle() {
		iLife = iMaxLife;
		iMana = iMaxMana;
		iShield = 0;
		iSkill = 0;
		iExp = Settings.iExp;
	}

	static int getPlayerLf() {
		return iLife;
	}

	static int getPlayerMn() {
		return iMana;
	}

	static int getPlayerShield() {
		return iShield;
	}

	static int returnLifePerc() {
		return iLife * 100 / iMaxLife;
	}

	static int returnBaseAttack(int n) {
		return n * (4 + iSkill / 5);
	}

	static int returnLifeBenefit(int n) {
		return n * 4;
	}

	static int returnShieldBenefit(int n) {
		return n * 10;
	}

	static int returnManaBenefit(int n) {
		return n * 3;
	}

	/**
	 * Says whether the hero's mana pays for magic move i; nothing is spent.
	 */
	static boolean useMagicMove(int i) {
		return iMana >= MAGIC_COST[i];
	}

	static void payMagicMove(int i) {
		iMana -= MAGIC_COST[i];
	}

	/**
	 * Applies the items the hero removed in a turn; attack items hit the enemy.
	 */
	static void gainItems(int[] items) {
		iLife = Math.min(iMaxLife, iLife + returnLifeBenefit(items[0]));
		iShield = Math.min(MAX_SHIELD, iShield + returnShieldBenefit(items[1]));
		if (items[2] > 0) {
			Enemies.hit(returnBaseAttack(items[2]));
		}
		iMana = Math.min(iMaxMana, iMana + returnManaBenefit(items[3]));
		iSkill += items[4];
		iExp += items[5];
	}

	/**
	 * A full shield blocks the whole attack and is emptied by it; any lower shield does not
	 * protect.
	 */
	static void hit(int damage) {
		if (iShield >= MAX_SHIELD) {
			iShield = 0;
		} else {
			iLife = Math.max(0, iLife - damage);
		}
	}
}

package com.minotra.puzzlewarriorfree;

/**
 * The enemy's stats in a battle. Its life, mana and attack grow with its level, and its level
 * chooses the AI that plays it.
 */
public class Enemies {

	static final int MAX_SHIELD = 100;
	static final int AI_BASIC = 6;
	static final int AI_WEIGHTED = 3;
	static final int AI_FIRST = 0;

	static int iLevel = 1;
	static int iLife, iMaxLife;
	static int iMana, iMaxMana;
	static int iShield;
	static int iSelectedAI;

	/**
	 * Full life and mana, an empty shield. Level 1 takes the first candidate move, level 2
	 * weighs its candidates, from level 3 on the basic AI plays.
	 */
	static void newBattle(int level) {
		iLevel = level;
		iMaxLife = 80 + 20 * level;
		iMaxMana = 20 + 5 * level;
		iLife = iMaxLife;
		iMana = iMaxMana;
		iShield = 0;
		if (level < 2) {
			iSelectedAI = AI_FIRST;
		} else if (level < 3) {
			iSelectedAI = AI_WEIGHTED;
		} else {
			iSelectedAI = AI_BASIC;
		}
	}

	static int getLevel() {
		return iLevel;
	}

	static int getEnemyLfe() {
		return iLife;
	}

	static int getEnemyMn() {
		return iMana;
	}

	static int getEnemyShield() {
		return iShield;
	}

	static int returnLifePerc() {
		return iLife * 100 / iMaxLife;
	}

	static int returnManaPerc() {
		return iMana * 100 / iMaxMana;
	}

	static int returnBaseAttack(int n) {
		return n * (2 + iLevel);
	}

	static int returnLifeBenefit(int n) {
		return n * (3 + iLevel / 2);
	}

	static int returnShieldBenefit(int n) {
		return n * 10;
	}

	static int returnManaBenefit(int n) {
		return n * 3;
	}

	static int returnSkillCost() {
		return 20;
	}

	static boolean bCanEnemyUseSpell() {
		return iMana >= returnSkillCost();
	}

	/**
	 * The enemy's spell: pays its cost and hits the hero with the attack items it removed.
	 */
	static void castSpell(int attackCount) {
		iMana -= returnSkillCost();
		OnePlayer.hit(returnBaseAttack(attackCount));
	}

	/**
	 * Applies the items the enemy removed in a turn; attack items hit the hero. Skill and exp
	 * items give the enemy nothing.
	 */
	static void gainItems(int[] items) {
		iLife = Math.min(iMaxLife, iLife + returnLifeBenefit(items[0]));
		iShield = Math.min(MAX_SHIELD, iShield + returnShieldBenefit(items[1]));
		if (items[2] > 0) {
			OnePlayer.hit(returnBaseAttack(items[2]));
		}
		iMana = Math.min(iMaxMana, iMana + returnManaBenefit(items[3]));
	}

	/**
	 * Same shield rule as the hero's: a full shield blocks and empties, a lower one does not.
	 */
	static void hit(int damage) {
		if (iShield >= MAX_SHIELD) {
			iShield = 0;
		} else {
			iLife = Math.max(0, iLife - damage);
		}
	}
}

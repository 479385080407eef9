/*
 * Keeps a match-three board and everything around it as static state: an 8-by-9 grid of item types
 * indexed [x][y], whose row 0 is a spawn line drawn above the visible area, plus swap, fall,
 * explosion, message and enemy-move state. A swap goes through switchItems, then
 * switchingAnimation over several update calls, then checkSwitching, which uses markSet and
 * checkSets to queue runs of three or more in prepareForExplosion. deleteItems clears them,
 * updateBoard gives each item its fall distance, and fallCalculation drops items a row at a time,
 * refills row 0 and, once nothing moves, checkPossibilities looks for cascades. enemyAI lists
 * candidate swaps and picks one through basicAI or evaluateWeight, and removeEnemyBlockFromBoard
 * later performs the stored swap through the same path. iActualStatus moves between READY,
 * COUNTING, BUSY and WAITING along the way, and the animations advance only through update.
 */
package com.minotra.puzzlewarriorfree;

import javax.microedition.lcdui.Graphics;

public class BoardElements {
    /**
     * Pixel width of one cell. prepareGraphics overwrites it for known screen sizes, and
     * switchingAnimation also uses it as the travel distance of every swap, vertical ones
     * included.
     */
    static int GRID_SIZE_X = 19;
    /**
     * Pixel height of one cell: the row spacing in paint and the distance iFallingPos must cover
     * before falling items drop one row.
     */
    static int GRID_SIZE_Y = 18;
    /**
     * Number of columns, the first index of gameBoard (x from 0 to 7).
     */
    final static int BLOCKS_IN_ROW = 8;
    /**
     * Number of rows, the second index (y from 0 to 8); row 0 is a spawn line drawn one cell above
     * the board, so play happens in rows 1 to 8.
     */
    final static int BLOCKS_IN_COL = 9;

    /**
     * Horizontal pixel offsets added when drawing item types 0 to 5; paint picks the one matching
     * the cell value.
     */
    static int ITEM_0_DIFF_X = 2;
    static int ITEM_1_DIFF_X = 2;
    static int ITEM_2_DIFF_X = 1;
    static int ITEM_3_DIFF_X = 2;
    static int ITEM_4_DIFF_X = 2;
    static int ITEM_5_DIFF_X = 2;

    /**
     * Pixels a swapping pair moves per update; it starts at 0 and only prepareGraphics sets it.
     */
    static int ITEM_SPEED = 0;

    /**
     * Pixels falling items move per update in fallCalculation.
     */
    static int ITEM_SPEED_FALL = 0;

    /**
     * Sets cell size, per-type sprite offsets and animation speeds for the exact resolution w by
     * h. Each branch matches one size only, so an unlisted size keeps whatever values the fields
     * already hold, including the speeds' initial 0.
     */
    public static void prepareGraphics(int w, int h) {
        if ((w == 176) && (h == 220)) {
            GRID_SIZE_X = 19;
            GRID_SIZE_Y = 18;

            ITEM_0_DIFF_X = 2;
            ITEM_1_DIFF_X = 2;
            ITEM_2_DIFF_X = 1;
            ITEM_3_DIFF_X = 2;
            ITEM_4_DIFF_X = 2;
            ITEM_5_DIFF_X = 2;

            ITEM_SPEED = 3;

            ITEM_SPEED_FALL = 7;
        }
        if ((w == 240) && (h == 320)) {
            GRID_SIZE_X = 27;
            GRID_SIZE_Y = 25;

            ITEM_0_DIFF_X = 2;
            ITEM_1_DIFF_X = 1;
            ITEM_2_DIFF_X = 0;
            ITEM_3_DIFF_X = 2;
            ITEM_4_DIFF_X = 2;
            ITEM_5_DIFF_X = 2;

            ITEM_SPEED = 3;

            ITEM_SPEED_FALL = 7;
        }
        if ((w == 240) && (h == 400)) {
            GRID_SIZE_X = 27;
            GRID_SIZE_Y = 25;

            ITEM_0_DIFF_X = 2;
            ITEM_1_DIFF_X = 1;
            ITEM_2_DIFF_X = 0;
            ITEM_3_DIFF_X = 2;
            ITEM_4_DIFF_X = 2;
            ITEM_5_DIFF_X = 2;

            ITEM_SPEED = 3;

            ITEM_SPEED_FALL = 7;
        }
        if ((w == 320) && (h == 240)) {
            GRID_SIZE_X = 20;
            GRID_SIZE_Y = 20;

            ITEM_0_DIFF_X = 2;
            ITEM_1_DIFF_X = 2;
            ITEM_2_DIFF_X = 1;
            ITEM_3_DIFF_X = 2;
            ITEM_4_DIFF_X = 2;
            ITEM_5_DIFF_X = 2;

            ITEM_SPEED = 3;

            ITEM_SPEED_FALL = 7;
        }
        if ((w == 320) && (h == 480)) {
            GRID_SIZE_X = 36;
            GRID_SIZE_Y = 36;

            ITEM_0_DIFF_X = 0;
            ITEM_1_DIFF_X = 0;
            ITEM_2_DIFF_X = 0;
            ITEM_3_DIFF_X = 2;
            ITEM_4_DIFF_X = -1;
            ITEM_5_DIFF_X = -2;

            ITEM_SPEED = 5;

            ITEM_SPEED_FALL = 10;
        }
        if ((w == 360) && (h == 640)) {
            GRID_SIZE_X = 40;
            GRID_SIZE_Y = 40;

            ITEM_0_DIFF_X = 0;
            ITEM_1_DIFF_X = 0;
            ITEM_2_DIFF_X = 0;
            ITEM_3_DIFF_X = 2;
            ITEM_4_DIFF_X = -1;
            ITEM_5_DIFF_X = -4;

            ITEM_SPEED = 8;

            ITEM_SPEED_FALL = 10;
        }
        if ((w == 480) && (h == 640)) {
            GRID_SIZE_X = 54;
            GRID_SIZE_Y = 54;

            ITEM_0_DIFF_X = 2;
            ITEM_1_DIFF_X = 1;
            ITEM_2_DIFF_X = 0;
            ITEM_3_DIFF_X = 2;
            ITEM_4_DIFF_X = 3;
            ITEM_5_DIFF_X = -4;

            ITEM_SPEED = 8;

            ITEM_SPEED_FALL = 10;
        }
        if ((w == 480) && (h == 800)) {
            GRID_SIZE_X = 54;
            GRID_SIZE_Y = 54;

            ITEM_0_DIFF_X = 2;
            ITEM_1_DIFF_X = 1;
            ITEM_2_DIFF_X = 0;
            ITEM_3_DIFF_X = 2;
            ITEM_4_DIFF_X = 3;
            ITEM_5_DIFF_X = -4;

            ITEM_SPEED = 8;

            ITEM_SPEED_FALL = 10;
        }
        if ((w == 480) && (h == 854)) {
            GRID_SIZE_X = 54;
            GRID_SIZE_Y = 54;

            ITEM_0_DIFF_X = 2;
            ITEM_1_DIFF_X = 1;
            ITEM_2_DIFF_X = 0;
            ITEM_3_DIFF_X = 2;
            ITEM_4_DIFF_X = 3;
            ITEM_5_DIFF_X = -4;

            ITEM_SPEED = 8;

            ITEM_SPEED_FALL = 10;
        }
    }

    final static int DIRECTION_LEFT = 0;
    final static int DIRECTION_UP = 1;
    final static int DIRECTION_RIGHT = 2;
    final static int DIRECTION_DOWN = 3;
    /**
     * Cell values: 0 to 5 are item types, type + 10 marks a locked item (paint and unlockItem
     * subtract 10), and INVALID_VALUE marks an empty cell waiting to be filled by a fall.
     */
    static int[][] gameBoard = new int[BLOCKS_IN_ROW][BLOCKS_IN_COL];
    /**
     * Fall distance in rows per cell, written by updateBoard as the number of empty cells below
     * it; non-zero cells are drawn iFallingPos lower and are moved by fallCalculation.
     */
    static int[][] blockCoord = new int[BLOCKS_IN_ROW][BLOCKS_IN_COL];
    static long T1, T2;
    /**
     * One-row [x, y, type] buffer that checkPossibilities hands to markSet, in the row layout
     * markSet reads.
     */
    static int[][] hlpArrayItems = new int[1][3];
    /**
     * Board states: READY lets enemyAI start, COUNTING is set while a swap is being set up, BUSY
     * covers swap and fall animations, WAITING is set when a fall settles without a cascade.
     */
    final static int STATUS_READY = 0;
    final static int STATUS_COUNTING = 1;
    final static int STATUS_WAITING = 2;
    final static int STATUS_BUSY = 3;
    //enemy ai positings
    static int iEnemyAIPossArrIdx = 0;
    /**
     * One row per candidate enemy swap, laid out [type, direction, x, y, score, R, L, U, D];
     * column 0 at INVALID_VALUE marks an unused row. Each cell holds one type, so at most 64
     * playable cells times 4 directions, 256 rows, are ever written.
     */
    static int[][] iEnemyAIPossibilities = new int[BLOCKS_IN_ROW * BLOCKS_IN_COL * 4][10];
    /**
     * Explosion slots; a slot is free while its x is INVALID_VALUE, and its frame counter climbs
     * from 0 until it passes 7, when runExplosionAnimation frees it.
     */
    static int[][] iExplosionArray = new int[64][3];
    //[posX][posY][frame]
    static int[][] iComboInCol = new int[BLOCKS_IN_ROW][4];
    //[column][nb of combos][items in combos][item][offset]
    static int iActualStatus = STATUS_READY;
    static int iGenerateWithout = -1;

    /**
     * Per column, the lowest row emptied in the current clearing, or INVALID_VALUE; updateBoard
     * fills it and checkPossibilities scans each listed column upward from that row.
     */
    static int[] checkingLines = new int[BLOCKS_IN_ROW];
    /**
     * Cells queued for removal, each encoded as 9 * x + y (written (x << 3) + x + y); deleteItems
     * reads until the first INVALID_VALUE. Example: cell (3, 4) is 31, and 31 / 9 = 3, 31 % 9 = 4.
     */
    static int[] prepareForExplosion = new int[64];
    /**
     * Scratch lists of matching cells found above and below (vertical) or left and right
     * (horizontal) of the cell markSet tests, in the same 9 * x + y encoding.
     */
    static int[] vertical = new int[8];
    static int[] horizontal = new int[8];
    /**
     * Items removed per type since the last changingStats, summed over every wave of the turn.
     */
    static int[] deletedItems = new int[6];
    /**
     * Matching run lengths left, right, up and down of the tested cell, not counting the cell
     * itself.
     */
    private static byte byteLPart, byteRPart, byteUPart, byteDPart;
    /**
     * Remaining quota per type for generate; initCounts adds 12 to each and filling all 72 cells
     * uses it up.
     */
    static int[] iBoardElementCount = new int[6];
    /**
     * Per type, the items removed in the first wave that contained that type since
     * initComboCounter.
     */
    static int[] iItemsCount = new int[6]; //for streak
    /**
     * Per type, how many removal waves contained it since initComboCounter.
     */
    static int[] iComboCount = new int[6];
    /**
     * Run sizes including the tested cell, as left by checkSets; iItemFrame and iItemMaxFrame
     * drive the selected item's animation; iStep is how far checkSets has reached from the cell.
     */
    static int iVerticalSize = 0, iHorizontalSize = 0, iItemFrame = 0, iItemMaxFrame = 0, iStep = 0;
    /**
     * First playable row; drawing subtracts one cell height for it so row 1 sits at the board top.
     */
    final static int FIRST_LINE = 1;
    static int iCounterCombo = 0;
    static int iFirstFall = 0;
    /**
     * True while items are falling; update calls fallCalculation only then.
     */
    private static boolean bAnimatedFall = false;
    /**
     * Directions checkSets is still extending: V1 up, V2 down, H1 left, H2 right.
     */
    private static boolean bV1 = true;
    private static boolean bV2 = true;
    private static boolean bH1 = true;
    private static boolean bH2 = true;
    /**
     * Cell whose item plays the selection animation; (-1, -1) means none.
     */
    private static int iSelectedX = 0;
    private static int iSelectedY = 0;
    /**
     * Pixel offsets for the two swapping items, written by switchingAnimation with opposite signs.
     */
    static int iSwitchingPosX1 = 0;
    static int iSwitchingPosY1 = 0;
    static int iSwitchingPosX2 = 0;
    static int iSwitchingPosY2 = 0;
    /**
     * Pixels the current swap has covered; reset to 0 when it reaches GRID_SIZE_X.
     */
    static int iSwitchingStep = 0;
    static int iSwitchingDir = -1;
    /**
     * Cells of the swap in progress, set by switchItems; paint offsets only these two while
     * bIsSwitching holds.
     */
    static int iItem1X = -1979;
    static int iItem1Y = -1979;
    static int iItem2X = -1979;
    static int iItem2Y = -1979;
    /**
     * bIsSwitching is true during the swap animation; bCheck is raised when it ends so
     * checkSwitching runs once; bCheckIsNeed false marks a swap-back that is not tested again.
     */
    static boolean bIsSwitching = false;
    static boolean bCheck = false;
    static boolean bCheckIsNeed = true;
    /**
     * Marker for an empty cell and for unused slots in the coordinate, explosion, removal and
     * candidate arrays.
     */
    final static int INVALID_VALUE = -1979;
    /**
     * The two swapped cells as [x, y, type], kept from switchItems until checkSwitching runs in a
     * later update.
     */
    static int[][] itmCoord = new int[2][3];
    static boolean bNeedFindCombo = true;
    /**
     * Best candidate score found by EnemyFindPossibilitiesAI and its row; the test is <=, so ties
     * go to the later row.
     */
    static int iMaximumValue = 0;
    static int iMaximumValuePos = 0;
    /**
     * Number of filled rows in iEnemyAIPossibilities.
     */
    static int iAllPossibilities = 0;
    /**
     * Row of iEnemyAIPossibilities chosen for the enemy move.
     */
    static int iSelectedValue = 0;
    /**
     * Updates counted since the enemy picked its move; eliminateBlock releases the move once it
     * exceeds 10.
     */
    static int iAIisWaiting = 0;
    static boolean bStartCounting = false;
    /**
     * bTurnAgain is set when one type reaches 4 removed items in a player swap's first wave;
     * iTurnCounter stops it being granted twice until restart clears it.
     */
    static boolean bTurnAgain = false;
    static int iTurnCounter = 0;
    /**
     * Pixels falling items have moved toward the next row, from 0 up to GRID_SIZE_Y.
     */
    static int iFallingPos = 0;
    static int iExplosionFrame = 0;
    /**
     * Highest explosion slot used so far; the explosion loops scan only up to it, and nothing here
     * lowers it.
     */
    static int iMaxPosInArr = 0;
    /**
     * When false the next settled fall skips the cascade check; deleteCol, deleteRow, deleteItem,
     * deleteAllAttack and destroyRand clear it, and fallCalculation restores it after that fall.
     */
    static boolean bCheckPossibilities = true;
    /**
     * bLockItem is true after the player locks an item; iLockX and iLockY follow that item down as
     * it falls.
     */
    static boolean bLockItem = false;
    static int iLockX = -1;
    static int iLockY = -1;
    /**
     * Removal waves since restart or the last tested swap.
     */
    static int iExplosionRuns = 0;
    /**
     * Enemy move mode set by basicAI: magic on with force off means a spell, magic off with force
     * on means a swap, as bMagiMove and bEliminate report.
     */
    static boolean bMagic = false;
    static boolean bForce = false;
    /**
     * 0 selects the player's band colour, 1 the enemy's.
     */
    static int iColorMessage = 0;
    static boolean bShowMessage = false;
    static String strMessage;
    /**
     * Updates since the message appeared; updateMessage hides it at 12.
     */
    static int iMessageCont;
    static int iMessagePosX;
    static int iMessagePosY;
    /**
     * Gate for enemyAI: canNotTurn closes it once a move is chosen and canTurn reopens it.
     */
    static boolean bCanTurn = true;
    static boolean bEnemyCanUseSpell = true;
    /**
     * Lock tracker with owners; prepareItems replaces it with a fresh one.
     */
    static LockItems lItm;

    static void canTurn() {
        bCanTurn = true;
    }

    static void canNotTurn() {
        bCanTurn = false;
    }

    /**
     * Counts updates while a message shows and hides it when the count reaches 12, so a message
     * lasts 12 calls.
     */
    static void updateMessage() {
        if (bShowMessage) {
            iMessageCont++;
            if (iMessageCont >= 12) {
                bShowMessage = false;
            }
        }
    }

    /**
     * Stores the text obtained for the key str, colours it for whoever is moving and centres it
     * horizontally. Example: WIDTH 176 and text 100 pixels wide give x = (176 - 100) >> 1 = 38.
     */
    static void showMessage(String str) {
        strMessage = X.texts.getHashedString(str);
        if (ScreenGame.bEnemyTurn) {
            iColorMessage = 1;
        } else {
            iColorMessage = 0;
        }
        iMessagePosX = (Defines.WIDTH - Fonts.strWidth(strMessage, 1)) >> 1;
        // Centres the text height inside 8 times ScreenGame.BOARD_SELECTOR_H, measured from
        // BLOCK_SHIFT_Y.
        iMessagePosY = ((((ScreenGame.BOARD_SELECTOR_H * 8 - Fonts.iFontHeight2) >> 1) + Defines.BLOCK_SHIFT_Y));
        bShowMessage = true;
        iMessageCont = 0;
    }

    /**
     * Draws a full-width band behind the text. The clip is left set to the band, so anything drawn
     * afterwards in the frame is clipped to it until a caller resets it.
     */
    static void paintMessage(Graphics g) {
        if (bShowMessage) {
            if (iColorMessage == 0) {
                g.setColor(0x2c58);
            }
            if (iColorMessage == 1) {
                g.setColor(0x810000);
            }
            g.setClip(0, iMessagePosY, Defines.WIDTH, Fonts.iFontHeight2 + 4);
            g.fillRect(0, iMessagePosY, Defines.WIDTH, Fonts.iFontHeight2 + 4);
            Fonts.drawStr(strMessage, iMessagePosX, iMessagePosY, 1, g);
        }
    }

    /**
     * Deals the 72 cells round-robin over the 6 types, idx wrapping from 5 back to 0, which adds
     * 12 to each quota. Counts are added rather than reset, so they balance only if the previous
     * fill used up the old quota.
     */
    private static void initCounts() {
        int idx = 0;
        for (int cnt = BLOCKS_IN_ROW * BLOCKS_IN_COL; cnt > 0; --cnt) {
            ++iBoardElementCount[idx];
            if (++idx > 5) {
                idx = 0;
            }
        }
    }

    /**
     * Fills every cell, row 0 included, from fresh quotas, so a new board holds exactly 12 of each
     * type whenever the quotas were zero beforehand; it also frees every explosion slot and
     * replaces the lock tracker.
     */
    static void prepareItems() {
        int i, j;
        lItm = new LockItems();
        initCounts();
        for (i = 0; i < BLOCKS_IN_ROW; i++) {
            for (j = 0; j < BLOCKS_IN_COL; j++) {
                gameBoard[i][j] = generate();
            }
        }
        for (i = 0; i < 64; i++) {
            iExplosionArray[i][0] = INVALID_VALUE;
            iExplosionArray[i][1] = INVALID_VALUE;
        }
    }

    // picks a random item type that still has some remaining count
    static final int generate() {
        // Random draws are retried until a type with quota left comes up; with every quota at zero
        // the loop cannot exit, so calls must stay within the 72 dealt by initCounts.
        while (true) {
            int value = Common.getRandomUInt(6);
            if (iBoardElementCount[value] == 0) {
                continue;
            }
            --iBoardElementCount[value];
            return value;
        }
    }

    /**
     * Clears the per-column lowest-emptied-row markers before a new clearing.
     */
    static void restartArrays() {
        Arrays.resetIntsArray(checkingLines);
    }

    /**
     * Zeroes both per-type statistics before the first wave of a player swap.
     */
    static void initComboCounter() {
        for (int i = 0; i < 6; i++) {
            iItemsCount[i] = 0;
            iComboCount[i] = 0;
        }
    }

    /**
     * Clears swap and fall flags and the streak and wave counters; board contents and locks stay
     * as they are.
     */
    static void restart() {
        bIsSwitching = false;
        bAnimatedFall = false;

        bCheck = false;
        bCheckIsNeed = true;

        iTurnCounter = 0;

        iExplosionRuns = 0;
    }

    /**
     * Draws every cell clipped to the board area, then the explosions, then restores a full-screen
     * clip.
     */
    static void paint(Graphics g) {
        int i, j;
        int dspX = 0;
        g.setClip(0, Defines.BLOCK_SHIFT_Y, Defines.WIDTH, Defines.HEIGHT - Defines.BLOCK_SHIFT_Y);
        for (i = 0; i < BLOCKS_IN_ROW; i++) {
            for (j = 0; j < BLOCKS_IN_COL; j++) {
                boolean bIsLocked = false;
                int iBoardValue = gameBoard[i][j];
                // Values of 10 or more are locked items; subtracting 10 recovers the type for the
                // sprite choice.
                if (iBoardValue > 9) {
                    iBoardValue -= 10;
                    bIsLocked = true;
                }
                if (iBoardValue == 0) {
                    Resources.sprItem = Resources.sprItem1;
                    dspX = ITEM_0_DIFF_X;
                }
                if (iBoardValue == 1) {
                    Resources.sprItem = Resources.sprItem2;
                    dspX = ITEM_1_DIFF_X;
                }
                if (iBoardValue == 2) {
                    Resources.sprItem = Resources.sprItem3;
                    dspX = ITEM_2_DIFF_X;
                }
                if (iBoardValue == 3) {
                    Resources.sprItem = Resources.sprItem4;
                    dspX = ITEM_3_DIFF_X;
                }
                if (iBoardValue == 4) {
                    Resources.sprItem = Resources.sprItem5;
                    dspX = ITEM_4_DIFF_X;
                }
                if (iBoardValue == 5) {
                    Resources.sprItem = Resources.sprItem6;
                    dspX = ITEM_5_DIFF_X;
                }
                // Empty cells draw nothing.
                if (gameBoard[i][j] != INVALID_VALUE) {
                    // Only the selected item at rest animates, using frame iItemFrame >> 2: a
                    // maximum of 12 gives frames 0 to 3, a maximum of 8 gives 0 to 2.
                    if ((i == iSelectedX) && (j == iSelectedY) && (blockCoord[i][j] == 0)) {
                        Resources.sprItem.setFrame(iItemFrame >> 2);
                    } else {
                        Resources.sprItem.setFrame(0);
                    }
                    if (blockCoord[i][j] != 0) {
                        // Falling items are drawn iFallingPos lower. Subtracting GRID_SIZE_Y *
                        // FIRST_LINE puts row 1 at the board top: with GRID_SIZE_Y 18, row 1 is at
                        // BLOCK_SHIFT_Y and row 0 at BLOCK_SHIFT_Y - 18, which the clip hides.
                        Resources.sprItem.setPosition(Defines.BLOCK_SHIFT_X + GRID_SIZE_X * i + dspX, Defines.BLOCK_SHIFT_Y + GRID_SIZE_Y * j + iFallingPos - GRID_SIZE_Y * FIRST_LINE);
                    }
                    if (blockCoord[i][j] == 0) {
                        if (bIsSwitching == false) {
                            Resources.sprItem.setPosition(Defines.BLOCK_SHIFT_X + GRID_SIZE_X * i + dspX, Defines.BLOCK_SHIFT_Y + GRID_SIZE_Y * j - GRID_SIZE_Y * FIRST_LINE);
                        }
                        if (bIsSwitching == true) {
                            // During a swap only the two swapping cells get the switching offsets;
                            // every other cell draws at rest.
                            if ((!(iItem1X == i && iItem1Y == j)) && (!(iItem2X == i && iItem2Y == j))) {
                                Resources.sprItem.setPosition(Defines.BLOCK_SHIFT_X + GRID_SIZE_X * i + dspX, Defines.BLOCK_SHIFT_Y + GRID_SIZE_Y * j - GRID_SIZE_Y * FIRST_LINE);
                            }
                            if (iItem1X == i && iItem1Y == j) {
                                Resources.sprItem.setPosition(Defines.BLOCK_SHIFT_X + GRID_SIZE_X * i + dspX + iSwitchingPosX1, Defines.BLOCK_SHIFT_Y + GRID_SIZE_Y * j - GRID_SIZE_Y * FIRST_LINE + iSwitchingPosY1);
                            }
                            if (iItem2X == i && iItem2Y == j) {
                                Resources.sprItem.setPosition(Defines.BLOCK_SHIFT_X + GRID_SIZE_X * i + dspX + iSwitchingPosX2, Defines.BLOCK_SHIFT_Y + GRID_SIZE_Y * j - GRID_SIZE_Y * FIRST_LINE + iSwitchingPosY2);
                            }
                        }
                    }
                    Resources.sprItem.paint(g);
                    // The lock image uses the same position as the item, shifted 1 pixel left and
                    // 1 pixel down.
                    if (bIsLocked) {
                        if (blockCoord[i][j] != 0) {
                            g.drawImage(Resources.imgLockItem, Defines.BLOCK_SHIFT_X + GRID_SIZE_X * i + dspX - 1, Defines.BLOCK_SHIFT_Y + GRID_SIZE_Y * j + iFallingPos - GRID_SIZE_Y * FIRST_LINE + 1, 0);
                        }
                        if (blockCoord[i][j] == 0) {
                            if (bIsSwitching == false) {
                                g.drawImage(Resources.imgLockItem, Defines.BLOCK_SHIFT_X + GRID_SIZE_X * i + dspX - 1, Defines.BLOCK_SHIFT_Y + GRID_SIZE_Y * j - GRID_SIZE_Y * FIRST_LINE + 1, 0);
                            }
                            if (bIsSwitching == true) {
                                if ((!(iItem1X == i && iItem1Y == j)) && (!(iItem2X == i && iItem2Y == j))) {
                                    g.drawImage(Resources.imgLockItem, Defines.BLOCK_SHIFT_X + GRID_SIZE_X * i + dspX - 1, Defines.BLOCK_SHIFT_Y + GRID_SIZE_Y * j - GRID_SIZE_Y * FIRST_LINE + 1, 0);
                                }
                                if (iItem1X == i && iItem1Y == j) {
                                    g.drawImage(Resources.imgLockItem, Defines.BLOCK_SHIFT_X + GRID_SIZE_X * i + dspX + iSwitchingPosX1 - 1, Defines.BLOCK_SHIFT_Y + GRID_SIZE_Y * j - GRID_SIZE_Y * FIRST_LINE + iSwitchingPosY1 + 1, 0);
                                }
                                if (iItem2X == i && iItem2Y == j) {
                                    g.drawImage(Resources.imgLockItem, Defines.BLOCK_SHIFT_X + GRID_SIZE_X * i + dspX + iSwitchingPosX2 - 1, Defines.BLOCK_SHIFT_Y + GRID_SIZE_Y * j - GRID_SIZE_Y * FIRST_LINE + iSwitchingPosY2 + 1, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Explosions are drawn while the board clip is still set, so they are hidden above the
        // board too.
        paintExplosion(g);
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
    }

    static void setValueWithout(int value) {
        iGenerateWithout = value;
    }

    /**
     * Takes the first free slot scanning from 0, stores the cell with frame 0, and raises
     * iMaxPosInArr when the slot lies beyond it so the explosion loops reach it.
     */
    static void addToExplosionArray(int x, int y) {
        int iCnt = 0;
        while (iExplosionArray[iCnt][0] != INVALID_VALUE) {
            iCnt++;
        }
        iExplosionArray[iCnt][0] = x;
        iExplosionArray[iCnt][1] = y;
        iExplosionArray[iCnt][2] = 0;
        if (iMaxPosInArr <= iCnt) {
            iMaxPosInArr = iCnt;
        }
    }

    /**
     * Each explosion shows frame counter / 3, so counters 0 to 7 show frames 0, 0, 0, 1, 1, 1, 2,
     * 2; no per-type offset is applied.
     */
    static void paintExplosion(Graphics g) {
        if (Resources.sprExplosion != null) {
            for (int i = 0; i <= iMaxPosInArr; i++) {
                if (iExplosionArray[i][0] != INVALID_VALUE) {
                    Resources.sprExplosion.setFrame(iExplosionArray[i][2] / 3);
                    Resources.sprExplosion.setPosition(Defines.BLOCK_SHIFT_X + iExplosionArray[i][0] * GRID_SIZE_X, Defines.BLOCK_SHIFT_Y + iExplosionArray[i][1] * GRID_SIZE_Y - GRID_SIZE_Y * FIRST_LINE);
                    Resources.sprExplosion.paint(g);
                }
            }
        }
    }

    /**
     * Per-frame driver. checkSwitching runs after switchingAnimation, so a swap that finishes in
     * this update is tested in the same update.
     */
    static void update() {
        if (bIsSwitching != false) {
            switchingAnimation();
        }
        if (bAnimatedFall != false) {
            fallCalculation();
        }
        runExplosionAnimation();
        checkSwitching(itmCoord);
        runItemAnimation();
        updateCounter();
    }

    /**
     * Advances each live explosion; a slot added with counter 0 is freed on its eighth call, when
     * the counter becomes 8.
     */
    static void runExplosionAnimation() {
        for (int i = 0; i <= iMaxPosInArr; i++) {
            if (iExplosionArray[i][0] != INVALID_VALUE) {
                if (++iExplosionArray[i][2] > 7) {
                    iExplosionArray[i][0] = INVALID_VALUE;
                    iExplosionArray[i][1] = INVALID_VALUE;
                    iExplosionArray[i][2] = 0;
                }
            }
        }
    }

    /**
     * Cycles iItemFrame from 0 to iItemMaxFrame: at the maximum the test before the increment
     * passes and the frame goes back to 0.
     */
    static void runItemAnimation() {
        if (iItemFrame++ >= iItemMaxFrame) {
            iItemFrame = 0;
        }
    }

    /**
     * Empties the candidate list by marking column 0 of every row and rewinding the write index.
     */
    static void resetEnemyArrays() {
        iEnemyAIPossArrIdx = 0;
        for (int i = 0; i < iEnemyAIPossibilities.length; i++) {
            iEnemyAIPossibilities[i][0] = INVALID_VALUE;
        }
    }

    /**
     * Finds vertical runs of three or more equal values in each column and records them in
     * iComboInCol as [runs, summed pair count, type of last run, bottom row of last run]; returns
     * whether any column has one.
     */
    static boolean findColumnCombo() {
        int iNbOfCombo = 0;
        int iItmInCol = 0;
        boolean bEvaluateIsNeeded = false;
        for (int i = 0; i < BLOCKS_IN_ROW; i++) {
            iComboInCol[i][0] = 0;
            iComboInCol[i][1] = 0;
            iComboInCol[i][2] = 0;
            iComboInCol[i][3] = 0;
            // Compares each cell with the one above it (j and j - 1), from rows 7 and 6 up to 1
            // and 0; iItmInCol counts consecutive equal pairs, so 2 pairs mean three equal cells.
            for (int j = BLOCKS_IN_COL - 2; j >= FIRST_LINE; j--) {
                if (gameBoard[i][j] == gameBoard[i][j - FIRST_LINE]) {
                    iItmInCol++;
                    continue;
                }
                // Example: rows 3, 4 and 5 equal and row 2 different. The pairs at j = 5 and j = 4
                // give 2, j = 3 breaks, the type is read at row 4 and the bottom row stored is 3 +
                // 2 = 5.
                if (iItmInCol >= 2) {
                    iNbOfCombo++;
                    iComboInCol[i][1] = iComboInCol[i][1] + iItmInCol;
                    iComboInCol[i][2] = gameBoard[i][j + 1];
                    iComboInCol[i][3] = (j + iItmInCol);
                    bEvaluateIsNeeded = true;
                }
                iItmInCol = 0;
            }
            // A run still open after j = 1 reaches row 0, so its bottom row equals the pair count:
            // rows 0 to 2 give 2.
            if (iItmInCol >= 2) {
                iNbOfCombo++;
                iComboInCol[i][1] = iComboInCol[i][1] + iItmInCol;
                iComboInCol[i][2] = gameBoard[i][FIRST_LINE];
                iComboInCol[i][3] = iItmInCol;
                bEvaluateIsNeeded = true;
            }

            iComboInCol[i][0] = iNbOfCombo;
            iNbOfCombo = 0;
            iItmInCol = 0;
        }
        return bEvaluateIsNeeded;
    }

    /**
     * Turns an enemy choice of cell plus direction into the two-row form switchItems takes and
     * starts a swap that is tested for runs. The neighbour is not bounds-checked; the candidate
     * search only stores directions whose neighbour is on the board.
     */
    static void EnemyEliminate(int x, int y, int direction) {
        int[][] coordinates = new int[2][3];
        coordinates[0][0] = x;
        coordinates[0][1] = y;
        coordinates[0][2] = gameBoard[coordinates[0][0]][coordinates[0][1]];
        if (direction == DIRECTION_LEFT) {
            coordinates[1][0] = x - 1;
            coordinates[1][1] = y;
        }
        if (direction == DIRECTION_RIGHT) {
            coordinates[1][0] = x + 1;
            coordinates[1][1] = y;
        }
        if (direction == DIRECTION_UP) {
            coordinates[1][0] = x;
            coordinates[1][1] = y - 1;
        }
        if (direction == DIRECTION_DOWN) {
            coordinates[1][0] = x;
            coordinates[1][1] = y + 1;
        }

        coordinates[1][2] = gameBoard[coordinates[1][0]][coordinates[1][1]];

        switchItems(coordinates, true);
    }

    static boolean isItemLocked() {
        return bLockItem;
    }

    /**
     * Removes the lock mark (subtracting 10) from each cell returnPlayerSet writes into hlp; rows
     * left at INVALID_VALUE and cells already below 10 are skipped.
     */
    static void unlockItem() {
        int[][] hlp = new int[LockItems.MAX_LOCKS][2];
        for (int i = 0; i < LockItems.MAX_LOCKS; i++) {
            hlp[i][0] = INVALID_VALUE;
            hlp[i][1] = INVALID_VALUE;
        }
        lItm.returnPlayerSet(hlp);
        for (int i = LockItems.MAX_LOCKS - 1; i >= 0; i--) {
            if (hlp[i][0] != INVALID_VALUE && hlp[i][1] != INVALID_VALUE) {
                if (gameBoard[hlp[i][0]][hlp[i][1]] > 9) {
                    gameBoard[hlp[i][0]][hlp[i][1]] = gameBoard[hlp[i][0]][hlp[i][1]] - 10;
                }
            }
        }
    }

    /**
     * Counts cells equal to val in a straight line from (x, y) stepping (incX, incY), inside
     * columns 0 to 7 and rows 1 to 8. Returns -1 when the first cell is off the board or
     * different, otherwise deep plus the further matches. With deep 1: one match returns 1, since
     * the recursive call gives -1; two matches return 2. Locked cells hold type + 10 and never
     * match.
     */
    static int riadok(int deep, int val, int x, int y, int incX, int incY) {
        if (x < 0) {
            return -1;
        } else {
            if (x > 7) {
                return -1;
            }
        }
        if (y < 1) {
            return -1;
        } else {
            if (y > 8) {
                return -1;
            }
        }
        if (val != gameBoard[x][y]) {
            return -1;
        } else {
            int depth = riadok(deep + 1, val, x + incX, y + incY, incX, incY);
            if (depth > deep) {
                return depth;
            } else {
                return deep;
            }
        }
    }

    /**
     * Selects a cell for the idle animation and sets its frame count by type, reading the type
     * with % 10 so a lock is ignored. Only the pair (-1, -1) skips the board read; any other pair
     * must lie on the board.
     */
    static void setPositionedFrame(int x, int y) {
        iSelectedX = x;
        iSelectedY = y;
        iItemFrame = 0;
        if ((x != -1) || (y != -1)) {
            int itm = gameBoard[x][y] % 10;
            if (itm == 0) {
                iItemMaxFrame = 12;
            }
            if (itm == 1) {
                iItemMaxFrame = 8;
            }
            if (itm == 2) {
                iItemMaxFrame = 12;
            }
            if (itm == 3) {
                iItemMaxFrame = 12;
            }
            if (itm == 4) {
                iItemMaxFrame = 12;
            }
            if (itm == 5) {
                iItemMaxFrame = 8;
            }

        }
    }

    /**
     * Sets up an animated swap of coord[0] and coord[1], each [x, y, type]; check says whether the
     * result is tested for runs. The removal list, column markers and combo counter are cleared on
     * every call, but a new swap is not started while one is still animating.
     */
    static void switchItems(int[][] coord, boolean check) {
        setActualStatus(STATUS_COUNTING);
        Arrays.resetIntsArray(prepareForExplosion);
        restartArrays();
        iCounterCombo = 0;
        if (bIsSwitching == false) {
            iItem1X = coord[0][0];
            iItem1Y = coord[0][1];
            iItem2X = coord[1][0];
            iItem2Y = coord[1][1];
            // The cells are adjacent, so only one of these tests holds; the direction is the way
            // item 1 moves, e.g. (3, 4) to (4, 4) is RIGHT.
            if (iItem1X < iItem2X) {
                iSwitchingDir = DIRECTION_RIGHT;
            }
            if (iItem1X > iItem2X) {
                iSwitchingDir = DIRECTION_LEFT;
            }
            if (iItem1Y < iItem2Y) {
                iSwitchingDir = DIRECTION_DOWN;
            }
            if (iItem1Y > iItem2Y) {
                iSwitchingDir = DIRECTION_UP;
            }
            // itmCoord keeps the pair for checkSwitching; when checkSwitching swaps back it passes
            // itmCoord itself, so this copy then changes nothing.
            for (int i = 0; i < 2; i++) {
                itmCoord[i][0] = coord[i][0];
                itmCoord[i][1] = coord[i][1];
                itmCoord[i][2] = coord[i][2];
            }
            bCheckIsNeed = check;
            bCheck = false;
            bIsSwitching = true;
            setActualStatus(STATUS_BUSY);
        }
    }

    /**
     * Runs once after a swap animation: exchanges the stored types to match the new board, tests
     * both cells with markSet, then either reverts the swap or clears the runs and starts the
     * fall.
     */
    static void checkSwitching(int[][] coord) {
        if ((bCheck == true) && (bCheckIsNeed == true)) {
            bCheck = false;
            int nb = coord[0][2];
            coord[0][2] = coord[1][2];
            coord[1][2] = nb;
            boolean b1 = markSet(coord, 0, coord[0][2]);
            boolean b2 = markSet(coord, 1, coord[1][2]);
            // Neither cell makes a run of three: animate the swap back with check false, so the
            // restored board is not tested and no further swap-back follows.
            if ((b1 == false) && (b2 == false)) {
                switchItems(coord, false);
                return;
            }
            // Both cells' runs are now queued in prepareForExplosion and are deleted together as
            // the first wave, with streak checking on.
            initComboCounter();

            iExplosionRuns = 0;

            deleteItems(true);
            iFallingPos = 0;
            updateBoard();
        }
    }

    /**
     * Advances the swap by ITEM_SPEED pixels; once the step reaches GRID_SIZE_X the board values
     * are exchanged, the offsets return to 0 and bCheck is raised. Example: GRID_SIZE_X 19 and
     * speed 3 give 3, 6, up to 18, and on the seventh call 21 completes the swap.
     */
    static void switchingAnimation() {
        if ((iSwitchingStep = iSwitchingStep + ITEM_SPEED) >= GRID_SIZE_X) {
            iSwitchingStep = 0;
            int backup = gameBoard[iItem1X][iItem1Y];
            gameBoard[iItem1X][iItem1Y] = gameBoard[iItem2X][iItem2Y];
            gameBoard[iItem2X][iItem2Y] = backup;
            bCheck = true;
            bIsSwitching = false;
            setActualStatus(STATUS_READY);
        }
        // The offsets are mirrored so the two items pass each other; only the axis of the swap is
        // written.
        if (iSwitchingDir == DIRECTION_RIGHT) {
            iSwitchingPosX1 = iSwitchingStep;
            iSwitchingPosX2 = -iSwitchingStep;
        }
        if (iSwitchingDir == DIRECTION_LEFT) {
            iSwitchingPosX1 = -iSwitchingStep;
            iSwitchingPosX2 = iSwitchingStep;
        }
        if (iSwitchingDir == DIRECTION_UP) {
            iSwitchingPosY1 = -iSwitchingStep;
            iSwitchingPosY2 = iSwitchingStep;
        }
        if (iSwitchingDir == DIRECTION_DOWN) {
            iSwitchingPosY1 = iSwitchingStep;
            iSwitchingPosY2 = -iSwitchingStep;
        }
    }

    /**
     * Removes every queued cell, decoding 9 * x + y back into x and y, adds an explosion for each
     * and counts removals per type; each call is one wave. Example: entry 31 is cell (3, 4).
     */
    static void deleteItems(boolean bCheckStreak) {
        int posInArr = 0;
        int[] itmExtCnt = new int[6];

        while (prepareForExplosion[posInArr] != INVALID_VALUE) {
            int x = prepareForExplosion[posInArr] / BLOCKS_IN_COL;
            int y = prepareForExplosion[posInArr] % BLOCKS_IN_COL;
            int iItemType = gameBoard[x][y];
            deletedItems[gameBoard[x][y]]++;
            // Streak: only when no streak was granted yet this turn and only when asked (the first
            // wave of a player swap passes true, cascades pass false), 4 removed items of one type
            // grant another turn.
            if ((iTurnCounter == 0) && (bCheckStreak)) {
                if (deletedItems[gameBoard[x][y]] >= 4) {
                    bTurnAgain = true;
                    iTurnCounter++;
                }
            }
            gameBoard[x][y] = INVALID_VALUE;
            addToExplosionArray(x, y);
            // Entries are cleared as they are read, so the list is empty for the next markSet.
            prepareForExplosion[posInArr++] = INVALID_VALUE;
            itmExtCnt[iItemType] = 1;
            // iItemsCount grows only until the type's first wave completes; the loop below then
            // adds one wave for each type present in this one.
            if (iComboCount[iItemType] == 0) {
                iItemsCount[iItemType]++;
            }
        }
        for (int i = 0; i < 6; i++) {
            if (itmExtCnt[i] == 1) {
                iComboCount[i]++;
            }
        }

        MainCanvas.vibrate(50);

        ++iExplosionRuns;
    }

    /**
     * Applies the items removed in the turn to the side whose turn it was, then clears them for
     * the next turn.
     */
    static final void changingStats() {
        // gainItems receives this turn's totals before they are zeroed for the next turn.
        if (ScreenGame.bEnemyTurn) {
            Enemies.gainItems(deletedItems);
        } else {
            OnePlayer.gainItems(deletedItems);
        }
        for (int i = 0; i < 6; i++) {
            deletedItems[i] = 0;
        }
    }

    /**
     * Computes fall distances per column from the bottom up: each item gets the number of empty
     * cells below it, and the first empty row met goes into checkingLines. Example, bottom-up rows
     * 8 to 4: item, empty, item, empty, item give distances 0, 1 and 2, with row 7 recorded. Any
     * empty cell starts the fall animation and sets BUSY.
     */
    static final void updateBoard() {
        int i, j;
        for (i = 0; i < BLOCKS_IN_ROW; i++) {
            int iBlockDelta = 0;
            for (j = BLOCKS_IN_COL - 1; j >= 0; j--) {
                if (gameBoard[i][j] != INVALID_VALUE) {
                    blockCoord[i][j] = iBlockDelta;
                    continue;
                }
                if (checkingLines[i] == INVALID_VALUE) {
                    checkingLines[i] = j;
                }
                iBlockDelta++;
                bAnimatedFall = true;
                setActualStatus(STATUS_BUSY);
            }
        }
    }

    /**
     * Drops falling items one row each time iFallingPos reaches GRID_SIZE_Y: 7 pixels per call
     * against 18 moves them on the third call (7, 14, 21).
     */
    static final void fallCalculation() {
        int i, j, iCnt = 0;
        iFallingPos = iFallingPos + ITEM_SPEED_FALL;
        if (iFallingPos >= GRID_SIZE_Y) {
            iFallingPos = 0;
            // Scanning bottom-up means an item moved into j + 1 has already been visited, so it
            // drops one row per step; its remaining distance moves with it and the source cell
            // becomes empty.
            for (i = BLOCKS_IN_ROW - 1; i >= 0; i--) {
                for (j = BLOCKS_IN_COL - 1; j >= 0; j--) {
                    if (blockCoord[i][j] != 0) {
                        // The lock tracker is told about the source cell before its contents move
                        // down.
                        lItm.updateLock(i, j);
                        blockCoord[i][j]--;
                        blockCoord[i][j + 1] = blockCoord[i][j];
                        gameBoard[i][j + 1] = gameBoard[i][j];
                        gameBoard[i][j] = INVALID_VALUE;
                        blockCoord[i][j] = 0;
                        // Keeps iLockY on the player's locked item as it falls.
                        if ((i == iLockX) && (j == iLockY)) {
                            iLockY++;
                        }
                        ++iCnt;
                    }
                }
            }
            // Nothing moved, so the fall is over: the status returns to READY and cascades are
            // checked unless one of the delete methods turned that off for this fall.
            if (iCnt == 0) {
                bAnimatedFall = false;
                setActualStatus(STATUS_READY);
                if (bCheckPossibilities == true) {
                    checkPossibilities(checkingLines);
                }
                bCheckPossibilities = true;
            }
            // Refilling row 0 and recomputing distances after each step keeps the fall going; when
            // checkPossibilities has just deleted cells, this updateBoard starts the next fall.
            generateFirstLine();
            updateBoard();
        }
    }

    /**
     * Runs markSet on each cell from every column's lowest emptied row up to row 1, the cells that
     * moved. Any run found shows the combo message and deletes all queued cells as one wave
     * without streak; otherwise the board settles at WAITING. The column markers are cleared
     * either way.
     */
    static final void checkPossibilities(int[] arr) {
        boolean destroy = false;
        for (int i = 0; i < BLOCKS_IN_ROW; i++) {
            int xx = arr[i];
            if (xx == INVALID_VALUE) {
                continue;
            }
            for (int j = xx; j >= FIRST_LINE; j--) {
                hlpArrayItems[0][0] = i;
                hlpArrayItems[0][1] = j;
                if (markSet(hlpArrayItems, 0, gameBoard[i][j])) {
                    destroy = true;
                }
            }
        }
        if (destroy) {
            callComboString();
        }
        if (destroy) {
            deleteItems(false);
        }
        if (!destroy) {
            setActualStatus(STATUS_WAITING);
        }
        Arrays.resetIntsArray(checkingLines);
    }

    /**
     * Fills empty spawn cells with a plain random type; no quota limits these, unlike generate.
     */
    static final void generateFirstLine() {
        for (int i = BLOCKS_IN_ROW - 1; i >= 0; i--) {
            if (gameBoard[i][0] == INVALID_VALUE) {
                gameBoard[i][0] = Common.getRandomUInt(6);
            }
        }
    }

    /**
     * Tests whether item valueItm at row value of arr ([x, y, ...]) forms a run of three or more;
     * checkSets extends one step per call until all four directions have stopped, and the cells of
     * any run are appended to prepareForExplosion.
     */
    static boolean markSet(int[][] arr, int value, int valueItm) {
        bV1 = true;
        bV2 = true;
        bH1 = true;
        bH2 = true;

        byteLPart = byteRPart = byteUPart = byteDPart = 0;
        iVerticalSize = 0;
        iHorizontalSize = 0;
        iStep = 0;
        Arrays.resetIntsArray(vertical);
        Arrays.resetIntsArray(horizontal);
        do {
        } while (checkSets(arr, value, valueItm));
        return ((iVerticalSize >= 3) || (iHorizontalSize >= 3));
    }

    static void callComboString() {
        showMessage("combo");
    }

    static final void setActualStatus(int status) {
        iActualStatus = status;
    }

    static final int getActualStatus() {
        return iActualStatus;
    }

    static final void findCombo() {
        if (bNeedFindCombo) {
            int iNbcombo;
            byte byteComboCnt;
            int i, j;
            int iValue = -1;
            for (i = 0; i < BLOCKS_IN_ROW; i++) {
                iNbcombo = 0;
                byteComboCnt = 0;
                for (j = BLOCKS_IN_COL - 1; j > 0; j--) {
                    if (iValue == gameBoard[i][j]) {
                        iValue = gameBoard[i][j];
                    }
                    if (iValue != gameBoard[i][j]) {
                        iNbcombo = 0;
                        iValue = gameBoard[i][j];
                    }
                    if (iValue == gameBoard[i][j - 1]) {
                        iNbcombo++;
                    }
                    if (iNbcombo > 1) {
                        byteComboCnt++;
                    }
                }
            }
            bNeedFindCombo = false;
            return;
        }
    }

    /**
     * One step of markSet's search: extends each open direction to distance iStep, closing it at
     * the board edge, at row FIRST_LINE going up, or at a different value. Returns true while any
     * direction is still open.
     */
    static boolean checkSets(int[][] arr, int value, int itemValue) {
        if (bV1 || bV2 || bH1 || bH2) {
            ++iStep;
        }
        if ((arr[value][1] - iStep >= FIRST_LINE) && (bV1 == true)) {
            if (gameBoard[arr[value][0]][arr[value][1] - iStep] == itemValue) {
                byteUPart++;
                // (x << 3) + x equals 9 * x, the same encoding deleteItems decodes.
                Arrays.addUniqueIntToArray(vertical, (arr[value][0] << 3) + arr[value][0] + (arr[value][1] - iStep));
            } else {
                bV1 = false;
            }
        } else {
            bV1 = false;
        }
        if ((arr[value][1] + iStep <= BLOCKS_IN_COL - 1) && (bV2 == true)) {
            if (gameBoard[arr[value][0]][arr[value][1] + iStep] == itemValue) {
                byteDPart++;
                Arrays.addUniqueIntToArray(vertical, (arr[value][0] << 3) + arr[value][0] + (arr[value][1] + iStep));
            } else {
                bV2 = false;
            }
        } else {
            bV2 = false;
        }
        if ((arr[value][0] - iStep >= 0) && (bH1 == true)) {
            if (gameBoard[arr[value][0] - iStep][arr[value][1]] == itemValue) {
                byteLPart++;
                Arrays.addUniqueIntToArray(horizontal, ((arr[value][0] - iStep) << 3) + (arr[value][0] - iStep) + arr[value][1]);
            } else {
                bH1 = false;
            }
        } else {
            bH1 = false;
        }
        if ((arr[value][0] + iStep <= BLOCKS_IN_ROW - 1) && (bH2 == true)) {
            if (gameBoard[arr[value][0] + iStep][arr[value][1]] == itemValue) {
                byteRPart++;
                Arrays.addUniqueIntToArray(horizontal, ((arr[value][0] + iStep) << 3) + (arr[value][0] + iStep) + arr[value][1]);
            } else {
                bH2 = false;
            }
        } else {
            bH2 = false;
        }
        if (bV1 || bV2 || bH1 || bH2) {
            return true;
        }
        // All directions closed; the sizes count the tested cell. Example: (2, 5) with matches at
        // (1, 5), (3, 5) and (4, 5) gives L 1, R 2 and horizontal size 4, so 23, 14, 32 and 41 are
        // queued.
        iVerticalSize = (byteUPart + byteDPart + 1);
        iHorizontalSize = (byteLPart + byteRPart + 1);
        int point = (arr[value][0] << 3) + arr[value][0] + arr[value][1];
        int i;
        if (iVerticalSize >= 3) {
            Arrays.addUniqueIntToArray(prepareForExplosion, point);
            for (i = 0; i < iVerticalSize; i++) {
                // Encoded positions are never negative, so this copies only filled slots.
                if (vertical[i] >= 0) {
                    Arrays.addUniqueIntToArray(prepareForExplosion, vertical[i]);
                }
            }
        }
        if (iHorizontalSize >= 3) {
            Arrays.addUniqueIntToArray(prepareForExplosion, point);
            for (i = 0; i < iHorizontalSize; i++) {
                if (horizontal[i] >= 0) {
                    Arrays.addUniqueIntToArray(prepareForExplosion, horizontal[i]);
                }
            }
        }
        return false;
    }

    /**
     * Chooses the enemy move when the gate is open and the board is READY. Candidates of all six
     * types are collected; if none exist the board is regenerated by prepareItems and the search
     * repeats. canNotTurn then stops further calls until canTurn.
     */
    static void enemyAI() {
        if ((bCanTurn == false) || (getActualStatus() != STATUS_READY)) {
            return;
        }
        int iValues[] = new int[6];
        int i;
        int lastPoint = 0;
        iMaximumValue = 0;
        iMaximumValuePos = 0;
        iSelectedValue = 0;
        iAllPossibilities = 0;
        do {
            resetEnemyArrays();
            System.out.println("cyklus");
            for (i = 0; i < 6; i++) {
                EnemyFindPossibilitiesAI(i);
                // iValues[i] is the number of candidates type i added.
                iValues[i] = iEnemyAIPossArrIdx - lastPoint;
                lastPoint = iEnemyAIPossArrIdx;
            }
            System.out.println("test 1");
            if (lastPoint == 0) {
                prepareItems();
            }
            System.out.println("test 2");
        } while (lastPoint == 0);
        System.out.println("test 3");
        canNotTurn();
        System.out.println("test 4");
        applicateEnemyAI();
        System.out.println("test 5");
    }

    /**
     * Sets swap mode as the default, lets the selected AI pick a row, points the enemy selector at
     * that candidate's cell and starts the wait counter.
     */
    static void applicateEnemyAI() {
        System.out.println("ai 1");
        bMagic = false;
        bForce = true;
        System.out.println("ai 2");
        setActualStatus(STATUS_COUNTING);
        System.out.println("ai 3");
        // AI kinds other than basic and weighted leave iSelectedValue at 0, which is the first
        // candidate found.
        if (Enemies.iSelectedAI == Enemies.AI_BASIC) {
            basicAI();
        }
        if (Enemies.iSelectedAI == Enemies.AI_WEIGHTED) {
            iSelectedValue = evaluateWeight();
        }
        System.out.println("ai 4");
        ScreenGame.iEnemySelectorX = iEnemyAIPossibilities[iSelectedValue][2];
        ScreenGame.iEnemySelectorY = iEnemyAIPossibilities[iSelectedValue][3];
        System.out.println("ai 5");
        bStartCounting = true;
        System.out.println("ai 6");
    }

    /**
     * Performs the chosen move when the selected row holds a candidate: hides the selector and
     * passes x, y and direction to EnemyEliminate.
     */
    static void removeEnemyBlockFromBoard() {
        if (iEnemyAIPossibilities[iSelectedValue][0] != INVALID_VALUE) {
            ScreenGame.iEnemySelectorX = -1;
            ScreenGame.iEnemySelectorY = -1;

            EnemyEliminate(iEnemyAIPossibilities[iSelectedValue][2], iEnemyAIPossibilities[iSelectedValue][3], iEnemyAIPossibilities[iSelectedValue][1]);
        }
    }

    /**
     * Counts updates while the enemy's chosen move is waiting.
     */
    static void updateCounter() {
        if (bStartCounting == true) {
            iAIisWaiting++;
        }
    }

    /**
     * Rule-based choice: weights start at attack 4, shield 3, life 2 and mana 1 and grow with
     * board and stat conditions; the heaviest weight picks an item type and that type's best
     * candidate becomes iSelectedValue. It also sets the magic or swap mode through bMagic and
     * bForce, and returns true.
     */
    static boolean basicAI() {
        int i;
        System.out.println("basic 1");
        int[][] iAIarr = new int[6][2];
        int[] iItemsAiCnt = new int[6];
        System.out.println("basic 2");
        for (i = 0; i < 6; i++) {
            iItemsAiCnt[i] = 0;
        }
        System.out.println("basic 3");
        // iAIarr[t] collects the number of candidates of type t and their best score.
        for (i = 0; i < iAllPossibilities; i++) {
            int idxPos = iEnemyAIPossibilities[i][0];
            iAIarr[idxPos][0]++;
            if (iAIarr[idxPos][1] <= iEnemyAIPossibilities[i][4]) {
                iAIarr[idxPos][1] = iEnemyAIPossibilities[i][4];
            }
        }
        System.out.println("basic 4");
        // iMax is the best overall candidate score; the benefit lookups below pass each type's
        // best score plus one.
        int iMax = iEnemyAIPossibilities[iMaximumValuePos][4], iPossIdx;
        int iMaxX = 0;
        int iMaxPos = 0;
        System.out.println("basic 5");
        int enemyMana = Enemies.getEnemyMn();
        int enemyLife = Enemies.getEnemyLfe();
        int enemyLifePerc = Enemies.returnLifePerc();
        int enemyManaPerc = Enemies.returnManaPerc();
        int enemyActualShield = Enemies.getEnemyShield();
        System.out.println("basic 6");
        int enemyBaseAttack = Enemies.returnBaseAttack(iAIarr[2][1] + 1);
        int enemyShieldBenefit = Enemies.returnShieldBenefit(iAIarr[1][1] + 1);
        int enemyLifeBenefit = Enemies.returnLifeBenefit(iAIarr[0][1] + 1);
        int enemyManaBenefit = Enemies.returnManaBenefit(iAIarr[3][1] + 1);

        System.out.println("basic 7");
        int playerMana = OnePlayer.getPlayerMn();
        System.out.println("basic 7.1");
        int playerLife = OnePlayer.getPlayerLf();
        System.out.println("basic 7.2");
        int playerLifePerc = OnePlayer.returnLifePerc();
        System.out.println("basic 7.3");
        int playerActualShield = OnePlayer.getPlayerShield();
        System.out.println("basic 8");
        int playerBaseAttack = OnePlayer.returnBaseAttack(iAIarr[2][1] + 1);
        int playerShieldBenefit = OnePlayer.returnShieldBenefit(iAIarr[1][1] + 1);
        int playerLifedBenefit = OnePlayer.returnLifeBenefit(iAIarr[0][1] + 1);
        int playerManaBenefit = OnePlayer.returnManaBenefit(iAIarr[3][1] + 1);
        System.out.println("basic 9");
        int iAttack = 4;
        int iShield = 3;
        int iLife = 2;
        int iMana = 1;
        int iSkills = 0;
        int iExp = 0;
        int iMagic = 0;
        System.out.println("basic 10");
        //Attack
        if ((playerLife <= enemyBaseAttack) && (playerActualShield < 100)) {
            // Raised by 100 when the enemy's base attack covers the player's remaining life and
            // the player's shield is under 100.
            iAttack += 100;
        }
        //Shield
        if ((enemyLife <= playerBaseAttack) && (enemyActualShield < 100)) {
            // The shield weight rises only if the shield benefit would bring the enemy's shield to
            // 100 or more.
            if (enemyActualShield + enemyShieldBenefit >= 100) {
                iShield += 100;
            }
        }
        //Life
        if ((enemyLife <= playerBaseAttack) && ((enemyActualShield + playerShieldBenefit) < 100)) {
            iLife += 100;
        }
        //Mana
        if (enemyMana <= Enemies.returnSkillCost()) {
            iMana += 100;
        }
        ///
        if (playerActualShield >= 100) {
            iAttack += 50;
        }
        if (enemyActualShield < 100) {
            if (enemyActualShield + enemyShieldBenefit >= 100) {
                iShield += 50;
            }
        }
        System.out.println("basic 11");

        for (i = 0; i < iAllPossibilities; i++) {
            iItemsAiCnt[iEnemyAIPossibilities[i][0]]++;
        }
        System.out.println("basic 12");
        //------ckeck next move------------
        bMagic = false;
        bForce = false;
        if (iMax > 2) {
            if (iItemsAiCnt[2] != 0) {
                iAttack += 25;
            }
            for (i = 0; i < 6; ++i) {
                if (iMax == iAIarr[i][1]) {
                    if (i == 0) {
                        if (enemyLifePerc < 80) {
                            iLife += 25;
                        }
                    }
                    if (i == 1) {
                        iShield += 25;
                    }
                    if (i == 2) {
                        iAttack += 10;
                    }
                    if (i == 3) {
                        if (enemyManaPerc < 80) {
                            iMana += 25;
                        }
                    }
                }
            }
        }
        System.out.println("basic 13");
        //------ckeck next move------------
        if (enemyManaPerc < 50) {
            iMana += 15;
        }
        if (enemyLifePerc < 50) {
            iLife += 30;
        }
        int nbOfAttack = isPossibleTakeAttack();
        System.out.println("basic 14");
        if (iItemsAiCnt[0] != 0) {
            iLife += 5;
            if (enemyLifePerc < 90) {
                iLife += 15;
            }
        }
        System.out.println("basic 15");
        if (iItemsAiCnt[2] == 0) {
            if (Enemies.bCanEnemyUseSpell()) {
                if (playerLife <= enemyBaseAttack) {
                    if (playerActualShield >= 100) {
                        iMagic += 0; //Do not use the magic
                    } else {
                        iMagic += 90;
                    }
                }
            }
        }
        System.out.println("basic 16");
        //LOOSER?
        int iChance = Common.getRandomUInt(100);
        boolean bLooserAI = false;
        // The clauses are joined by or and a low level meets the later clauses too, so the loosest
        // threshold applies: below level 5 a draw of at most 60 hits, below 10 at most 40, below
        // 20 at most 15, below 30 at most 5, below 40 at most 1. A hit swaps the weights for small
        // random values, attack only below level 5.
        if (((Enemies.getLevel() < 5) && (iChance <= 60)) || ((Enemies.getLevel() < 10) && (iChance <= 40)) || ((Enemies.getLevel() < 20) && (iChance <= 15)) || ((Enemies.getLevel() < 30) && (iChance <= 5)) || ((Enemies.getLevel() < 40) && (iChance <= 1))) {
            if (Enemies.getLevel() < 5) {
                iAttack = Common.getRandomUInt(10);
            }
            iShield = Common.getRandomUInt(10);
            iLife = Common.getRandomUInt(10);
            iMana = Common.getRandomUInt(10);
            bLooserAI = true;
        }
        System.out.println("basic 17");
        if (bLooserAI == false) {
            if (iItemsAiCnt[1] != 0) {
                iShield += 15;
            }
            if (iItemsAiCnt[2] != 0) {
                iAttack += 15;
            }
            if (iItemsAiCnt[3] != 0) {
                iMana += 5;
            }
            if (iItemsAiCnt[4] != 0) {
                iSkills += 5;
            }
            if (iItemsAiCnt[5] != 0) {
                iExp += 5;
            }
        } else {
            if (iItemsAiCnt[1] != 0) {
                iShield += 5;
            }
            if (iItemsAiCnt[2] != 0) {
                iAttack += 5;
            }
            if (iItemsAiCnt[3] != 0) {
                iMana += 5;
            }
            if (iItemsAiCnt[4] != 0) {
                iSkills += 5;
            }
            if (iItemsAiCnt[5] != 0) {
                iExp += 5;
            }
        }
        System.out.println("basic 18");
        //att=4 def=3 life=2 mana=1 skill=0 exp=0
        int iMaxWeight = -1;
        int iMaxType = -1;
        if (iMaxWeight <= iLife) {
            iMaxWeight = iLife;
            iMaxType = 0;
        }
        if (iMaxWeight <= iMana) {
            iMaxWeight = iMana;
            iMaxType = 3;
        }
        if (iMaxWeight <= iAttack) {
            iMaxWeight = iAttack;
            iMaxType = 2;
        }
        if (iMaxWeight <= iShield) {
            iMaxWeight = iShield;
            iMaxType = 1;
        }
        if (iMaxWeight <= iSkills) {
            iMaxWeight = iSkills;
            iMaxType = 4;
        }
        if (iMaxWeight <= iExp) {
            iMaxWeight = iExp;
            iMaxType = 5;
        }
        System.out.println("basic 19");
        // Picks the best-scoring candidate of the chosen type, the later one on ties; with no
        // candidate of that type iMaxPos stays 0, the first candidate.
        for (iPossIdx = 0; iPossIdx < iAllPossibilities; ++iPossIdx) {
            if (iEnemyAIPossibilities[iPossIdx][0] == iMaxType) {
                if (iMaxX <= iEnemyAIPossibilities[iPossIdx][4]) {
                    iMaxX = iEnemyAIPossibilities[iPossIdx][4];
                    iMaxPos = iPossIdx;
                }
            }
        }
        System.out.println("basic 20");
        // When every weight stays low, a spell is chosen only if attack items remain on the board.
        if ((iAttack <= 4) && (iLife <= 15) && (iShield <= 50) && (iMana <= 20)) {
            if (nbOfAttack != 0) {
                bMagic = true;
                bForce = false;
            }
            if (nbOfAttack == 0) {
                bMagic = false;
                bForce = true;
            }
        } else {
            bMagic = false;
            bForce = true;
        }
        //This is movement with magic...
        if (iMagic > iMaxWeight) {
            bMagic = true;
            bForce = false;
        }
        if (bMagic) {
            if (Enemies.getLevel() < 5) {
                bMagic = false;
                bForce = true;
            }
        }
        if (Enemies.bCanEnemyUseSpell() == false) {
            bMagic = false;
            bForce = true;
        }
        if (enemyUseSpell() == false) {
            bMagic = false;
            bForce = true;
        }
        System.out.println("basic 21");
        iSelectedValue = iMaxPos;
        return true;
    }

    static boolean bEliminate() {
        // True only in swap mode.
        if ((bMagic == false) && (bForce == true)) {
            return true;
        } else {
            return false;
        }
    }

    static boolean bMagiMove() {
        // True only in spell mode.
        if ((bMagic) && (bForce == false)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns both flags off, so neither bEliminate nor bMagiMove reports true.
     */
    static void setMagicOnFalse() {
        bMagic = false;
        bForce = false;
    }

    /**
     * Releases the waiting move once more than 10 updates have been counted since
     * applicateEnemyAI, and resets the counter and its flag so it returns true once per move.
     */
    static boolean eliminateBlock() {
        if (iAIisWaiting > 10) {
            iAIisWaiting = 0;
            bStartCounting = false;
            return true;
        } else {
            return false;
        }
    }

    static boolean enemyUseSpell() {
        return bEnemyCanUseSpell;
    }

    static void enemyCantUseSpell() {
        bEnemyCanUseSpell = false;
    }

    static void enemyCanUseSpell() {
        bEnemyCanUseSpell = true;
    }

    /**
     * Scoring choice: base weights of 1 for life, magic, attack and shield are adjusted by both
     * sides' life percentages and by which magic moves OnePlayer reports; each candidate is scored
     * and the highest, later on ties, is returned. With no candidates it returns 0.
     */
    static int evaluateWeight() {
        byte iLife = 1;
        byte iMagic = 1;
        byte iAttack = 1;
        byte iShield = 1;
        byte iSkill = 0;
        byte iLevel = 0;
        int[][] iPossibilities = new int[iAllPossibilities][2];
        int iPoss, iX1 = 0, iX2 = 0, iY1 = 0, iY2 = 0;
        int iEnemyPerc, iPlayerPerc;
        iEnemyPerc = Enemies.returnLifePerc();
        iPlayerPerc = OnePlayer.returnLifePerc();
        int iMax = 0;
        int iSelectedValue = 0;
        boolean bComboFinded = findColumnCombo();
        if (iEnemyPerc < 50) {
            iLife += 2;
        }
        if (iPlayerPerc < 101) {
            ++iAttack;
            iShield += 1;
        }
        if (iPlayerPerc < 50) {
            iAttack += 2;
        }
        if (iEnemyPerc > 75) {
            // Life above 75 percent zeroes the life weight, overriding the +2 above.
            iLife = 0;
        }
        for (iPoss = 2; iPoss < 7; ++iPoss) {
            if (iPoss == 2) {
                if (OnePlayer.useMagicMove(iPoss)) {
                    ++iMagic;
                }
            }
            if (iPoss == 3) {
                if (OnePlayer.useMagicMove(iPoss)) {
                    iAttack += 5;
                }
            }
            if (iPoss == 4) {
                if (OnePlayer.useMagicMove(iPoss)) {
                    ++iMagic;
                }
            }
            if (iPoss == 5) {
                if (OnePlayer.useMagicMove(iPoss)) {
                    ++iMagic;
                }
            }
            if (iPoss == 6) {
                if (OnePlayer.useMagicMove(iPoss)) {
                    ++iMagic;
                }
            }
        }
        for (iPoss = 0; iPoss < iAllPossibilities; ++iPoss) {
            iPossibilities[iPoss][0] = iPoss;
            // Base score is 5 for candidates worth more than 2, else 2, plus the weight of the
            // candidate's type.
            if (iEnemyAIPossibilities[iPoss][4] > 2) {
                iPossibilities[iPoss][1] += 5;
            } else {
                iPossibilities[iPoss][1] += 2;
            }
            if (iEnemyAIPossibilities[iPoss][0] == 0) {
                iPossibilities[iPoss][1] += iLife;
            }
            if (iEnemyAIPossibilities[iPoss][0] == 1) {
                iPossibilities[iPoss][1] += iShield;
            }
            if (iEnemyAIPossibilities[iPoss][0] == 2) {
                iPossibilities[iPoss][1] += iAttack;
            }
            if (iEnemyAIPossibilities[iPoss][0] == 3) {
                iPossibilities[iPoss][1] += iMagic;
            }
            if (iEnemyAIPossibilities[iPoss][0] == 4) {
                iPossibilities[iPoss][1] += iSkill;
            }
            if (iEnemyAIPossibilities[iPoss][0] == 5) {
                iPossibilities[iPoss][1] += iLevel;
            }
            //ROWS Anality
            int iL = iEnemyAIPossibilities[iPoss][6];
            int iR = iEnemyAIPossibilities[iPoss][5];
            int iU = iEnemyAIPossibilities[iPoss][7];
            int iD = iEnemyAIPossibilities[iPoss][8];
            // A run not found (-1) counts as 0, and a side pair adding up to less than 2 cannot
            // make a line of three with the item, so it is dropped.
            if (iL == -1) {
                iL = 0;
            }
            if (iR == -1) {
                iR = 0;
            }
            if (iU == -1) {
                iU = 0;
            }
            if (iD == -1) {
                iD = 0;
            }
            int iHorizontalSum = iL + iR;
            int iVerticalSum = iU + iD;
            if (iHorizontalSum < 2) {
                iL = 0;
                iR = 0;
            }
            if (iVerticalSum < 2) {
                iU = 0;
                iD = 0;
            }
            // Box of the cells the move would clear, around where the item lands. Example: (3, 5)
            // RIGHT lands at x 4; with L 0, R 2, U 1 and D 1 the box is x 4 to 6 and y 4 to 6,
            // which spans both axes and earns +5.
            if (iEnemyAIPossibilities[iPoss][1] == DIRECTION_LEFT) {
                iX1 = Math.abs((iEnemyAIPossibilities[iPoss][2] - 1) - (iL));
                iX2 = Math.abs((iEnemyAIPossibilities[iPoss][2] - 1) + (iR));
                iY1 = Math.abs((iEnemyAIPossibilities[iPoss][3]) - (iU));
                iY2 = Math.abs((iEnemyAIPossibilities[iPoss][3]) + (iD));
            }
            if (iEnemyAIPossibilities[iPoss][1] == DIRECTION_UP) {
                iX1 = Math.abs((iEnemyAIPossibilities[iPoss][2]) - (iL));
                iX2 = Math.abs((iEnemyAIPossibilities[iPoss][2]) + (iR));
                iY1 = Math.abs((iEnemyAIPossibilities[iPoss][3] - 1) - (iU));
                iY2 = Math.abs((iEnemyAIPossibilities[iPoss][3] - 1) + (iD));
            }
            if (iEnemyAIPossibilities[iPoss][1] == DIRECTION_RIGHT) {
                iX1 = Math.abs((iEnemyAIPossibilities[iPoss][2] + 1) - (iL));
                iX2 = Math.abs((iEnemyAIPossibilities[iPoss][2] + 1) + (iR));
                iY1 = Math.abs((iEnemyAIPossibilities[iPoss][3]) - (iU));
                iY2 = Math.abs((iEnemyAIPossibilities[iPoss][3]) + (iD));
            }
            if (iEnemyAIPossibilities[iPoss][1] == DIRECTION_DOWN) {
                iX1 = Math.abs((iEnemyAIPossibilities[iPoss][2]) - (iL));
                iX2 = Math.abs((iEnemyAIPossibilities[iPoss][2]) + (iR));
                iY1 = Math.abs((iEnemyAIPossibilities[iPoss][3] + 1) - (iU));
                iY2 = Math.abs((iEnemyAIPossibilities[iPoss][3] + 1) + (iD));
            }
            if ((iX1 != iX2) && (iY1 != iY2)) {
                iPossibilities[iPoss][1] += 5;
            }
            if ((iX1 != iX2) && (iY1 == iY2)) {
                iPossibilities[iPoss][1] += 1;
            }
            // For each column inside the box's x range whose recorded run ends above y1, the score
            // is replaced by a per-type weight times the run's pair count; when several columns
            // qualify, the last one sets it.
            if (bComboFinded) {
                for (int j = 0; j < BLOCKS_IN_ROW; j++) {
                    if (iComboInCol[j][0] != 0 && j >= iX1 && j <= iX2 && iComboInCol[j][3] < iY1) {
                        int iWeight = 0;
                        if (iComboInCol[j][2] == 0) {
                            iWeight = 2;
                        }
                        if (iComboInCol[j][2] == 1) {
                            iWeight = 3;
                        }
                        if (iComboInCol[j][2] == 2) {
                            iWeight = 3;
                        }
                        if (iComboInCol[j][2] == 3) {
                            iWeight = 2;
                        }
                        if (iComboInCol[j][2] == 4) {
                            iWeight = 1;
                        }
                        if (iComboInCol[j][2] == 5) {
                            iWeight = 1;
                        }
                        iPossibilities[iPoss][1] = (iWeight * iComboInCol[j][1]);
                    }
                }
            }
            // Ties go to the later candidate.
            if (iMax <= iPossibilities[iPoss][1]) {
                iMax = iPossibilities[iPoss][1];
                iSelectedValue = iPoss;
            }
        }
        return iSelectedValue;
    }

    /**
     * For every cell of type findItem, this tests swapping it with each neighbour and scores the
     * runs the item would join at the neighbour's cell. Each hit is stored as [type, direction, x,
     * y, score, R, L, U, D]; iEnemyAIPossibilities has a row for every cell and direction.
     */
    static void EnemyFindPossibilitiesAI(int findItem) {
        int iMax;
        int i, j;
        int iLSet = 0; //Left side
        int iRSet = 0;
        int iUSet = 0; //Up side
        int iDSet = 0;
        // Scans from the bottom-right corner over rows 1 to 8, so spawn-line items are never
        // moved; a neighbour of the same type or a locked one (10 or more) is not used as a swap
        // target.
        for (i = BLOCKS_IN_ROW - 1; i >= 0; --i) {
            for (j = BLOCKS_IN_COL - 1; j >= 1; --j) {
                if (gameBoard[i][j] != findItem) {
                    continue;
                }
                if ((i < BLOCKS_IN_ROW - 1) && (gameBoard[i][j] != gameBoard[i + 1][j]) && (gameBoard[i + 1][j] < 10)) {
                    // After a right swap the item sits at (i + 1, j); runs are measured right from
                    // i + 2 and up and down from the landing cell, never back toward i, which then
                    // holds the neighbour.
                    iRSet = riadok(1, findItem, i + 2, j, 1, 0);
                    iUSet = riadok(1, findItem, i + 1, j - 1, 0, -1);
                    iDSet = riadok(1, findItem, 1 + i, j + 1, 0, 1);
                    iMax = 0;
                    // One matching cell above and one below already line up three with the item,
                    // so their sum counts; a single side needs at least 2 cells. Example: up 1 and
                    // down 1 score 2; right 2 alone scores 2; right 1 alone scores 0 and nothing
                    // is stored.
                    if ((iUSet >= 1) && (iDSet >= 1)) {
                        iMax = iUSet + iDSet;
                        if (iRSet > 1) {
                            iMax += iRSet;
                        }
                    } else {
                        if (iRSet > 1) {
                            iMax += iRSet;
                        }
                        if (iUSet > 1) {
                            iMax += iUSet;
                        }
                        if (iDSet > 1) {
                            iMax += iDSet;
                        }
                    }
                    if (iMax != 0) {
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][0] = findItem;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][1] = DIRECTION_RIGHT;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][2] = i;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][3] = j;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][4] = iMax;
                        //Save horizontal and vertical sets...
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][5] = iRSet;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][6] = iLSet;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][7] = iUSet;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][8] = iDSet;
                        if (iMaximumValue <= iMax) {
                            iMaximumValue = iMax;
                            iMaximumValuePos = iEnemyAIPossArrIdx;
                        }
                        iAllPossibilities = iEnemyAIPossArrIdx + 1;
                        iEnemyAIPossArrIdx++;
                    }
                }
                // Left swap mirrors the right case, landing at (i - 1, j) and measuring left from
                // i - 2.
                if ((i > 0) && (gameBoard[i][j] != gameBoard[i - 1][j]) && (gameBoard[i - 1][j] < 10)) {
                    iLSet = riadok(1, findItem, i - 2, j, -1, 0);
                    iUSet = riadok(1, findItem, i - 1, j - 1, 0, -1);
                    iDSet = riadok(1, findItem, i - 1, j + 1, 0, 1);
                    iMax = 0;
                    if ((iUSet >= 1) && (iDSet >= 1)) {
                        iMax = iUSet + iDSet;
                        if (iLSet > 1) {
                            iMax += iLSet;
                        }
                    } else {
                        if (iLSet > 1) {
                            iMax += iLSet;
                        }
                        if (iUSet > 1) {
                            iMax += iUSet;
                        }
                        if (iDSet > 1) {
                            iMax += iDSet;
                        }
                    }
                    if (iMax >= 1) {
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][0] = findItem;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][1] = DIRECTION_LEFT;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][2] = i;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][3] = j;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][4] = iMax;
                        //Save horizontal and vertical sets...
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][5] = iRSet;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][6] = iLSet;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][7] = iUSet;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][8] = iDSet;
                        if (iMaximumValue <= iMax) {
                            iMaximumValue = iMax;
                            iMaximumValuePos = iEnemyAIPossArrIdx;
                        }
                        iAllPossibilities = iEnemyAIPossArrIdx + 1;
                        iEnemyAIPossArrIdx++;
                    }
                }
                // Down swap lands at (i, j + 1); runs go left and right from there and down from j
                // + 2.
                if ((j < BLOCKS_IN_COL - 1) && (gameBoard[i][j] != gameBoard[i][j + 1]) && (gameBoard[i][j + 1] < 10)) {
                    iLSet = riadok(1, findItem, i - 1, j + 1, -1, 0);
                    iRSet = riadok(1, findItem, 1 + i, j + 1, 1, 0);
                    iDSet = riadok(1, findItem, i, j + 2, 0, 1);
                    iMax = 0;
                    if ((iLSet >= 1) && (iRSet >= 1)) {
                        iMax = iLSet + iRSet;
                        if (iDSet > 1) {
                            iMax += iDSet;
                        }
                    } else {
                        if (iLSet > 1) {
                            iMax += iLSet;
                        }
                        if (iRSet > 1) {
                            iMax += iRSet;
                        }
                        if (iDSet > 1) {
                            iMax += iDSet;
                        }
                    }
                    if (iMax != 0) {
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][0] = findItem;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][1] = DIRECTION_DOWN;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][2] = i;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][3] = j;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][4] = iMax;
                        //Save horizontal and vertical sets...
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][5] = iRSet;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][6] = iLSet;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][7] = iUSet;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][8] = iDSet;
                        if (iMaximumValue <= iMax) {
                            iMaximumValue = iMax;
                            iMaximumValuePos = iEnemyAIPossArrIdx;
                        }
                        iAllPossibilities = iEnemyAIPossArrIdx + 1;
                        iEnemyAIPossArrIdx++;
                    }
                }
                // Requiring j > 1 keeps the item from moving into row 0; it lands at (i, j - 1)
                // and measures up from j - 2.
                if ((j > 1) && (gameBoard[i][j] != gameBoard[i][j - 1]) && (gameBoard[i][j - 1] < 10)) {
                    iLSet = riadok(1, findItem, i - 1, j - 1, -1, 0);
                    iRSet = riadok(1, findItem, 1 + i, j - 1, 1, 0);
                    iUSet = riadok(1, findItem, i, j - 2, 0, -1);
                    iMax = 0;
                    if ((iLSet >= 1) && (iRSet >= 1)) {
                        iMax = iLSet + iRSet;
                        if (iUSet > 1) {
                            iMax += iUSet;
                        }
                    } else {
                        if (iLSet > 1) {
                            iMax += iLSet;
                        }
                        if (iRSet > 1) {
                            iMax += iRSet;
                        }
                        if (iUSet > 1) {
                            iMax += iUSet;
                        }
                    }
                    if (iMax != 0) {
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][0] = findItem;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][1] = DIRECTION_UP;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][2] = i;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][3] = j;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][4] = iMax;
                        //Save horizontal and vertical sets...
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][5] = iRSet;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][6] = iLSet;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][7] = iUSet;
                        iEnemyAIPossibilities[iEnemyAIPossArrIdx][8] = iDSet;
                        if (iMaximumValue <= iMax) {
                            iMaximumValue = iMax;
                            iMaximumValuePos = iEnemyAIPossArrIdx;
                        }
                        iAllPossibilities = iEnemyAIPossArrIdx + 1;
                        iEnemyAIPossArrIdx++;
                    }
                }
            }
        }
    }

    /**
     * Empties rows 1 to 8 of column col, keeping its spawn cell, and starts a fall without a
     * cascade check.
     */
    static void deleteCol(int col) {
        for (int i = FIRST_LINE; i < BLOCKS_IN_COL; i++) {
            gameBoard[col][i] = INVALID_VALUE;
        }
        bCheckPossibilities = false;
        updateBoard();
    }

    /**
     * Advances the item type by one, wrapping 5 to 0. A locked value wraps too and loses its lock
     * mark: 13 becomes 14, then 0.
     */
    static void changeItem(int x, int y) {
        int item = gameBoard[x][y];
        item++;
        if (item > 5) {
            item = 0;
        }
        gameBoard[x][y] = item;
    }

    /**
     * Empties row in every column and starts a fall without a cascade check; row 0 is accepted as
     * well.
     */
    static void deleteRow(int row) {
        for (int i = 0; i < BLOCKS_IN_ROW; i++) {
            gameBoard[i][row] = INVALID_VALUE;
        }
        bCheckPossibilities = false;
        updateBoard();
    }

    static void deleteItem(int x, int y) {
        gameBoard[x][y] = INVALID_VALUE;
        bCheckPossibilities = false;
        updateBoard();
    }

    /**
     * Removes every unlocked type-2 item in rows 1 to 8 (a locked one holds 12 and stays), starts
     * a fall without a cascade check and returns how many went.
     */
    static int deleteAllAttack() {
        int countOfAttack = 0;
        for (int i = BLOCKS_IN_ROW - 1; i >= 0; i--) {
            for (int j = BLOCKS_IN_COL - 1; j >= 1; j--) {
                if (gameBoard[i][j] == 2) {
                    gameBoard[i][j] = INVALID_VALUE;
                    countOfAttack++;
                }
            }
        }
        bCheckPossibilities = false;
        updateBoard();
        return countOfAttack;
    }

    /**
     * Same count as deleteAllAttack without removing anything; basicAI uses it to decide on magic.
     */
    static int isPossibleTakeAttack() {
        int countOfAttack = 0;
        for (int i = BLOCKS_IN_ROW - 1; i >= 0; i--) {
            for (int j = BLOCKS_IN_COL - 1; j >= 1; j--) {
                if (gameBoard[i][j] == 2) {
                    countOfAttack++;
                }
            }
        }
        return countOfAttack;
    }

    /**
     * Empties cnt random cells, with y one above the draw so row 0 is skipped; draws landing on an
     * empty cell are retried and not counted, so cnt must not exceed the filled cells there or the
     * loop cannot end.
     */
    static void destroyRand(int cnt) {
        int x = Common.getRandomUInt(8);
        int y = Common.getRandomUInt(8) + 1;
        while (cnt != 0) {
            if (gameBoard[x][y] != INVALID_VALUE) {
                gameBoard[x][y] = INVALID_VALUE;
                cnt--;
            }
            x = Common.getRandomUInt(8);
            y = Common.getRandomUInt(8) + 1;
        }
        bCheckPossibilities = false;
        updateBoard();
    }

    /**
     * Toggles a lock. A locked value drops its 10 and clears bLockItem; an unlocked type (0 to 5,
     * all below 9) gains 10, is remembered in iLockX and iLockY for falls, and is registered with
     * the tracker as the player's.
     */
    static void lockItem(int x, int y) {
        int itm = gameBoard[x][y];
        if (itm > 9) {
            bLockItem = false;
            gameBoard[x][y] -= 10;
        } else if (itm < 9) {
            gameBoard[x][y] += 10;
            iLockX = x;
            iLockY = y;
            lItm.addLock(x, y, LockItems.OWNER_PLAYER);
            bLockItem = true;
        }
    }
}

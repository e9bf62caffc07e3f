/*
 * Supplies integer weights per board square from static lookup tables, which the first call to
 * squareWeight fills once and then records as done in the initialized flag. squareWeight returns
 * values from the 8x8 English table only: it throws BoardException for any Variant other than
 * ENGLISH. Otherwise it returns the weight at (i, j), or at the square rotated 180 degrees, (7-i,
 * 7-j), when forward is false. Cells not assigned during the fill keep Java's default int value of
 * 0.
 */
package com.mimetec.dames.engine;

import com.mimetec.dames.Variant;

public final class SquareWeights {


    /**
     * Guards the table fill so that later calls skip it; it becomes true only after the last table
     * entry is written.
     */
    static boolean initialized = false;
    /**
     * Indexed [i][j] on an 8x8 board, and this is the table squareWeight reads. Squares the fill
     * leaves unassigned weigh 0.
     */
    static int[][] englishSquareWeights=new int[8][8];
    /**
     * Four 10x10 layers indexed [layer][i][j].
     */
    static int[][][] internationalSquareWeights=new int[4][10][10];
    /**
     * Four 8x8 layers indexed [layer][i][j]. The fill sets only columns j = 0 to 6, so column 7 of
     * every layer stays 0.
     */
    static int[][][] englishPieceWeights=new int[4][8][8];


    /**
     * The tables are filled before the variant is checked, so even a call that ends in
     * BoardException leaves them filled. For the English lookup, i and j must be in 0..7, or Java
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int squareWeight(Variant v,boolean forward,int i, int j) throws BoardException
    {
        if(!initialized) {
            // Layer 0 is written column by column, from j = 0 to 9, with five squares per column
            // on alternating rows (even rows when j is even, odd rows when j is odd), so every
            // square written has i+j even.
            internationalSquareWeights[0][0][0] = 0;
            internationalSquareWeights[0][2][0] = 30;
            internationalSquareWeights[0][4][0] = 100;
            internationalSquareWeights[0][6][0] = 30;
            internationalSquareWeights[0][8][0] = 0;

            internationalSquareWeights[0][1][1] = 5;
            internationalSquareWeights[0][3][1] = 8;
            internationalSquareWeights[0][5][1] = 8;
            internationalSquareWeights[0][7][1] = 8;
            internationalSquareWeights[0][9][1] = 5;

            internationalSquareWeights[0][0][2] = 10;
            internationalSquareWeights[0][2][2] = 13;
            internationalSquareWeights[0][4][2] = 13;
            internationalSquareWeights[0][6][2] = 13;
            internationalSquareWeights[0][8][2] = 10;

            internationalSquareWeights[0][1][3] = 15;
            internationalSquareWeights[0][3][3] = 18;
            internationalSquareWeights[0][5][3] = 18;
            internationalSquareWeights[0][7][3] = 18;
            internationalSquareWeights[0][9][3] = 15;

            internationalSquareWeights[0][0][4] = 0;
            internationalSquareWeights[0][2][4] = 0;
            internationalSquareWeights[0][4][4] = 0;
            internationalSquareWeights[0][6][4] = 0;
            internationalSquareWeights[0][8][4] = 0;

            internationalSquareWeights[0][1][5] = -5;
            internationalSquareWeights[0][3][5] = -5;
            internationalSquareWeights[0][5][5] = -5;
            internationalSquareWeights[0][7][5] = -5;
            internationalSquareWeights[0][9][5] = 0;

            internationalSquareWeights[0][0][6] = 5;
            internationalSquareWeights[0][2][6] = -10;
            internationalSquareWeights[0][4][6] = -10;
            internationalSquareWeights[0][6][6] = -10;
            internationalSquareWeights[0][8][6] = -10;

            internationalSquareWeights[0][1][7] = -15;
            internationalSquareWeights[0][3][7] = -15;
            internationalSquareWeights[0][5][7] = -15;
            internationalSquareWeights[0][7][7] = -15;
            internationalSquareWeights[0][9][7] = 15;

            internationalSquareWeights[0][0][8] = 20;
            internationalSquareWeights[0][2][8] = -20;
            internationalSquareWeights[0][4][8] = -20;
            internationalSquareWeights[0][6][8] = -20;
            internationalSquareWeights[0][8][8] = -20;

            internationalSquareWeights[0][1][9] = 0;
            internationalSquareWeights[0][3][9] = 0;
            internationalSquareWeights[0][5][9] = 0;
            internationalSquareWeights[0][7][9] = 0;
            internationalSquareWeights[0][9][9] = 0;
            // Layer 1 follows the same square pattern as layer 0 with its own values, starting
            // again at column 0 with rows 0, 2, 4, 6 and 8.
            internationalSquareWeights[1][0][0] = -5;
            internationalSquareWeights[1][2][0] = 20;
            internationalSquareWeights[1][4][0] = 100;
            internationalSquareWeights[1][6][0] = 20;
            internationalSquareWeights[1][8][0] = -5;

            internationalSquareWeights[1][1][1] = -5;
            internationalSquareWeights[1][3][1] = 3;
            internationalSquareWeights[1][5][1] = 3;
            internationalSquareWeights[1][7][1] = 3;
            internationalSquareWeights[1][9][1] = 0;

            internationalSquareWeights[1][0][2] = 5;
            internationalSquareWeights[1][2][2] = 8;
            internationalSquareWeights[1][4][2] = 8;
            internationalSquareWeights[1][6][2] = 8;
            internationalSquareWeights[1][8][2] = 5;

            internationalSquareWeights[1][1][3] = 10;
            internationalSquareWeights[1][3][3] = 13;
            internationalSquareWeights[1][5][3] = 13;
            internationalSquareWeights[1][7][3] = 13;
            internationalSquareWeights[1][9][3] = 10;

            internationalSquareWeights[1][0][4] = 10;
            internationalSquareWeights[1][2][4] = 20;
            internationalSquareWeights[1][4][4] = 20;
            internationalSquareWeights[1][6][4] = 15;
            internationalSquareWeights[1][8][4] = 5;

            internationalSquareWeights[1][1][5] = 0;
            internationalSquareWeights[1][3][5] = 0;
            internationalSquareWeights[1][5][5] = 7;
            internationalSquareWeights[1][7][5] = 7;
            internationalSquareWeights[1][9][5] = 5;

            internationalSquareWeights[1][0][6] = 5;
            internationalSquareWeights[1][2][6] = 0;
            internationalSquareWeights[1][4][6] = 0;
            internationalSquareWeights[1][6][6] = 0;
            internationalSquareWeights[1][8][6] = 0;

            internationalSquareWeights[1][1][7] = 0;
            internationalSquareWeights[1][3][7] = 0;
            internationalSquareWeights[1][5][7] = 0;
            internationalSquareWeights[1][7][7] = 0;
            internationalSquareWeights[1][9][7] = 15;

            internationalSquareWeights[1][0][8] = 20;
            internationalSquareWeights[1][2][8] = 0;
            internationalSquareWeights[1][4][8] = 0;
            internationalSquareWeights[1][6][8] = 0;
            internationalSquareWeights[1][8][8] = 0;

            internationalSquareWeights[1][1][9] = 0;
            internationalSquareWeights[1][3][9] = 0;
            internationalSquareWeights[1][5][9] = 0;
            internationalSquareWeights[1][7][9] = 0;
            internationalSquareWeights[1][9][9] = 0;
            // Layer 2 uses the same alternating-row pattern across columns 0 through 9.
            internationalSquareWeights[2][0][0] = -5;
            internationalSquareWeights[2][2][0] = -2;
            internationalSquareWeights[2][4][0] = 100;
            internationalSquareWeights[2][6][0] = -2;
            internationalSquareWeights[2][8][0] = -5;

            internationalSquareWeights[2][1][1] = 0;
            internationalSquareWeights[2][3][1] = 3;
            internationalSquareWeights[2][5][1] = 3;
            internationalSquareWeights[2][7][1] = 3;
            internationalSquareWeights[2][9][1] = 0;

            internationalSquareWeights[2][0][2] = 5;
            internationalSquareWeights[2][2][2] = 8;
            internationalSquareWeights[2][4][2] = 8;
            internationalSquareWeights[2][6][2] = 8;
            internationalSquareWeights[2][8][2] = 5;

            internationalSquareWeights[2][1][3] = 10;
            internationalSquareWeights[2][3][3] = 13;
            internationalSquareWeights[2][5][3] = 13;
            internationalSquareWeights[2][7][3] = 13;
            internationalSquareWeights[2][9][3] = 10;

            internationalSquareWeights[2][0][4] = 15;
            internationalSquareWeights[2][2][4] = 20;
            internationalSquareWeights[2][4][4] = 20;
            internationalSquareWeights[2][6][4] = 18;
            internationalSquareWeights[2][8][4] = 15;

            internationalSquareWeights[2][1][5] = 5;
            internationalSquareWeights[2][3][5] = 10;
            internationalSquareWeights[2][5][5] = 15;
            internationalSquareWeights[2][7][5] = 15;
            internationalSquareWeights[2][9][5] = 5;

            internationalSquareWeights[2][0][6] = 0;
            internationalSquareWeights[2][2][6] = 5;
            internationalSquareWeights[2][4][6] = 5;
            internationalSquareWeights[2][6][6] = 5;
            internationalSquareWeights[2][8][6] = 0;

            internationalSquareWeights[2][1][7] = 0;
            internationalSquareWeights[2][3][7] = 5;
            internationalSquareWeights[2][5][7] = 5;
            internationalSquareWeights[2][7][7] = 5;
            internationalSquareWeights[2][9][7] = 10;

            internationalSquareWeights[2][0][8] = 10;
            internationalSquareWeights[2][2][8] = 0;
            internationalSquareWeights[2][4][8] = 0;
            internationalSquareWeights[2][6][8] = 0;
            internationalSquareWeights[2][8][8] = 0;

            internationalSquareWeights[2][1][9] = 0;
            internationalSquareWeights[2][3][9] = 0;
            internationalSquareWeights[2][5][9] = 0;
            internationalSquareWeights[2][7][9] = 0;
            internationalSquareWeights[2][9][9] = 0;
            // The layer 3 block covers columns 0 through 8 in the same alternating pattern, five
            // squares per column.
            internationalSquareWeights[3][0][0] = -20;
            internationalSquareWeights[3][2][0] = -20;
            internationalSquareWeights[3][4][0] = 50;
            internationalSquareWeights[3][6][0] = -20;
            internationalSquareWeights[3][8][0] = -20;

            internationalSquareWeights[3][1][1] = -15;
            internationalSquareWeights[3][3][1] = -12;
            internationalSquareWeights[3][5][1] = -12;
            internationalSquareWeights[3][7][1] = -12;
            internationalSquareWeights[3][9][1] = -15;

            internationalSquareWeights[3][0][2] = -10;
            internationalSquareWeights[3][2][2] = -7;
            internationalSquareWeights[3][4][2] = -7;
            internationalSquareWeights[3][6][2] = -7;
            internationalSquareWeights[3][8][2] = -10;

            internationalSquareWeights[3][1][3] = -5;
            internationalSquareWeights[3][3][3] = -2;
            internationalSquareWeights[3][5][3] = -2;
            internationalSquareWeights[3][7][3] = -2;
            internationalSquareWeights[3][9][3] = -5;

            internationalSquareWeights[3][0][4] = 0;
            internationalSquareWeights[3][2][4] = 15;
            internationalSquareWeights[3][4][4] = 15;
            internationalSquareWeights[3][6][4] = 10;
            internationalSquareWeights[3][8][4] = 0;

            internationalSquareWeights[3][1][5] = 5;
            internationalSquareWeights[3][3][5] = 10;
            internationalSquareWeights[3][5][5] = 15;
            internationalSquareWeights[3][7][5] = 15;
            internationalSquareWeights[3][9][5] = 5;

            internationalSquareWeights[3][0][6] = 25;
            internationalSquareWeights[3][2][6] = 28;
            internationalSquareWeights[3][4][6] = 28;
            internationalSquareWeights[3][6][6] = 28;
            internationalSquareWeights[3][8][6] = 25;

            internationalSquareWeights[3][1][7] = 35;
            internationalSquareWeights[3][3][7] = 38;
            internationalSquareWeights[3][5][7] = 38;
            internationalSquareWeights[3][7][7] = 38;
            internationalSquareWeights[3][9][7] = 40;

            internationalSquareWeights[3][0][8] = 50;
            internationalSquareWeights[3][2][8] = 53;
            internationalSquareWeights[3][4][8] = 53;
            internationalSquareWeights[3][6][8] = 53;
            internationalSquareWeights[3][8][8] = 50;

            internationalSquareWeights[2][1][9] = 0;
            internationalSquareWeights[2][2][9] = 0;
            internationalSquareWeights[2][5][9] = 0;
            internationalSquareWeights[2][7][9] = 0;
            internationalSquareWeights[2][9][9] = 0;
            // English board weights: 18 squares are set, all with i+j even, and the rest stay 0.
            // The values match under the rotation (i, j) to (7-i, 7-j); for example [0][0] and
            // [7][7] are both -100, and [2][4] and [5][3] are both 10. So forward and backward
            // lookups return the same weight on every square.
            englishSquareWeights[0][0] = -100;
            englishSquareWeights[0][2] = -50;

            englishSquareWeights[1][1] = -50;

            englishSquareWeights[2][0] = -50;
            englishSquareWeights[2][2] = 10;
            englishSquareWeights[2][4] = 10;

            englishSquareWeights[3][5] = 10;

            englishSquareWeights[4][2] = 10;

            englishSquareWeights[5][3] = 10;
            englishSquareWeights[5][5] = 10;
            englishSquareWeights[5][7] = -50;

            englishSquareWeights[6][6] = -50;

            englishSquareWeights[7][5] = -50;
            englishSquareWeights[7][7] = -100;

            // These four corner-of-centre squares pair up under the rotation: [3][7] with [4][0],
            // and [0][4] with [7][3]. Each pair holds -100 on both sides.
            englishSquareWeights[3][7] = -100;
            englishSquareWeights[0][4] = -100;
            englishSquareWeights[4][0] = -100;
            englishSquareWeights[7][3] = -100;
            // Layer 0 of the piece weights: 28 squares, four per column for j = 0 to 6, all with
            // i+j even, for example [0][0], [2][0], [1][1] and [7][1].
            englishPieceWeights[0][0][0] = 20;
            englishPieceWeights[0][2][0] = 30;
            englishPieceWeights[0][4][0] = 30;
            englishPieceWeights[0][6][0] = 20;
            englishPieceWeights[0][1][1] = 20;
            englishPieceWeights[0][3][1] = 20;
            englishPieceWeights[0][5][1] = 20;
            englishPieceWeights[0][7][1] = 30;
            englishPieceWeights[0][0][2] = 10;
            englishPieceWeights[0][2][2] = 20;
            englishPieceWeights[0][4][2] = 20;
            englishPieceWeights[0][6][2] = 10;
            englishPieceWeights[0][1][3] = 5;
            englishPieceWeights[0][3][3] = 20;
            englishPieceWeights[0][5][3] = 20;
            englishPieceWeights[0][7][3] = 5;
            englishPieceWeights[0][0][4] = 10;
            englishPieceWeights[0][2][4] = 0;
            englishPieceWeights[0][4][4] = 0;
            englishPieceWeights[0][6][4] = 0;
            englishPieceWeights[0][1][5] = 0;
            englishPieceWeights[0][3][5] = 0;
            englishPieceWeights[0][5][5] = 0;
            englishPieceWeights[0][7][5] = 10;
            englishPieceWeights[0][0][6] = 0;
            englishPieceWeights[0][2][6] = 0;
            englishPieceWeights[0][4][6] = 0;
            englishPieceWeights[0][6][6] = 0;
            // Layer 1 sets the same 28 squares as layer 0, with its own values.
            englishPieceWeights[1][0][0] = 5;
            englishPieceWeights[1][2][0] = 30;
            englishPieceWeights[1][4][0] = 30;
            englishPieceWeights[1][6][0] = 10;
            englishPieceWeights[1][1][1] = 0;
            englishPieceWeights[1][3][1] = 10;
            englishPieceWeights[1][5][1] = 10;
            englishPieceWeights[1][7][1] = 10;
            englishPieceWeights[1][0][2] = 10;
            englishPieceWeights[1][2][2] = 30;
            englishPieceWeights[1][4][2] = 30;
            englishPieceWeights[1][6][2] = 5;
            englishPieceWeights[1][1][3] = 0;
            englishPieceWeights[1][3][3] = 20;
            englishPieceWeights[1][5][3] = 20;
            englishPieceWeights[1][7][3] = 10;
            englishPieceWeights[1][0][4] = 10;
            englishPieceWeights[1][2][4] = 20;
            englishPieceWeights[1][4][4] = 10;
            englishPieceWeights[1][6][4] = 0;
            englishPieceWeights[1][1][5] = 0;
            englishPieceWeights[1][3][5] = 0;
            englishPieceWeights[1][5][5] = 0;
            englishPieceWeights[1][7][5] = 30;
            englishPieceWeights[1][0][6] = 30;
            englishPieceWeights[1][2][6] = 0;
            englishPieceWeights[1][4][6] = 0;
            englishPieceWeights[1][6][6] = 0;
            // Layer 2 uses the same 28-square pattern, again with column 7 left at 0.
            englishPieceWeights[2][0][0] = 0;
            englishPieceWeights[2][2][0] = 30;
            englishPieceWeights[2][4][0] = 30;
            englishPieceWeights[2][6][0] = 0;
            englishPieceWeights[2][1][1] = -5;
            englishPieceWeights[2][3][1] = 0;
            englishPieceWeights[2][5][1] = 0;
            englishPieceWeights[2][7][1] = 0;
            englishPieceWeights[2][0][2] = 0;
            englishPieceWeights[2][2][2] = 10;
            englishPieceWeights[2][4][2] = 10;
            englishPieceWeights[2][6][2] = 0;
            englishPieceWeights[2][1][3] = 0;
            englishPieceWeights[2][3][3] = 20;
            englishPieceWeights[2][5][3] = 20;
            englishPieceWeights[2][7][3] = 5;
            englishPieceWeights[2][0][4] = 20;
            englishPieceWeights[2][2][4] = 30;
            englishPieceWeights[2][4][4] = 30;
            englishPieceWeights[2][6][4] = 0;
            englishPieceWeights[2][1][5] = 10;
            englishPieceWeights[2][3][5] = 20;
            englishPieceWeights[2][5][5] = 20;
            englishPieceWeights[2][7][5] = 30;
            englishPieceWeights[2][0][6] = 30;
            englishPieceWeights[2][2][6] = 25;
            englishPieceWeights[2][4][6] = 25;
            englishPieceWeights[2][6][6] = 25;
            // Layer 3 uses the same 28-square pattern, ending at [6][6] as the other layers do.
            englishPieceWeights[3][0][0] = 0;
            englishPieceWeights[3][2][0] = 10;
            englishPieceWeights[3][4][0] = 10;
            englishPieceWeights[3][6][0] = 0;
            englishPieceWeights[3][1][1] = -5;
            englishPieceWeights[3][3][1] = 0;
            englishPieceWeights[3][5][1] = 0;
            englishPieceWeights[3][7][1] = 5;
            englishPieceWeights[3][0][2] = 5;
            englishPieceWeights[3][2][2] = 0;
            englishPieceWeights[3][4][2] = 0;
            englishPieceWeights[3][6][2] = 0;
            englishPieceWeights[3][1][3] = 0;
            englishPieceWeights[3][3][3] = 10;
            englishPieceWeights[3][5][3] = 10;
            englishPieceWeights[3][7][3] = 0;
            englishPieceWeights[3][0][4] = 15;
            englishPieceWeights[3][2][4] = 15;
            englishPieceWeights[3][4][4] = 15;
            englishPieceWeights[3][6][4] = 0;
            englishPieceWeights[3][1][5] = 10;
            englishPieceWeights[3][3][5] = 20;
            englishPieceWeights[3][5][5] = 20;
            englishPieceWeights[3][7][5] = 30;
            englishPieceWeights[3][0][6] = 20;
            englishPieceWeights[3][2][6] = 30;
            englishPieceWeights[3][4][6] = 30;
            englishPieceWeights[3][6][6] = 30;
            // Marks the fill as done, so every later call goes straight to the variant check and
            // the lookup.
            initialized = true;
        }
        // Any value other than ENGLISH throws here, after the tables are already filled.
        if(v != Variant.ENGLISH)
            throw new BoardException("not implemented yet. Only INTERNATIONAL and English implemented");
        // With forward, the square is read as given; for example (0,2) returns -50 and (3,5)
        // returns 10.
        if(forward)
            return englishSquareWeights[i][j];
        // Otherwise the square is rotated 180 degrees: (0,2) reads [7][5], which is also -50, and
        // (1,0) reads [6][7], which is never assigned and so returns 0.
        return englishSquareWeights[7-i][7-j];
    }
}

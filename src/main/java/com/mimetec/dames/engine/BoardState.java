/*
 * Holds a square grid of piece values built from a BoardPosition, plus five same-sized boolean
 * marker grids (reached, jumped, attacked, visited, highlighted). Callers set single squares with
 * the mark methods, read them with the is methods, and reset a whole grid with the matching clear
 * method. The constructor fills every cell with EMPTY, then places each white and then each black
 * piece, using the queen value when the piece kind is QUEEN.
 */
package com.mimetec.dames.engine;

import com.mimetec.dames.MySurfaceView2;

import java.util.ArrayList;

public final class BoardState
{
    private int size;
    com.mimetec.dames.Piece pieces[][];
    boolean reached[][];
    boolean jumped[][];
    boolean attacked[][];
    boolean visited[][];
    boolean highlighted[][];

    /**
     * All grids are size by size, taken from bp.getBoardSize(). Every piece row and column must
     * lie in 0..size-1, or the placement loops throw ArrayIndexOutOfBoundsException.
     */
    public BoardState(BoardPosition bp)
    {
        size=bp.getBoardSize();
        pieces=new com.mimetec.dames.Piece[size][size];
        reached=new boolean[size][size];
        jumped=new boolean[size][size];
        attacked=new boolean[size][size];
        visited=new boolean[size][size];
        highlighted=new boolean[size][size];

        for(int i=0;i< size;i++)
            for(int j=0;j< size;j++)
                pieces[i][j] = com.mimetec.dames.Piece.EMPTY;
// white pieces
        ArrayList<Piece> whitePieces= bp.getWhitePieces();
        for(int i=0;i< whitePieces.size();i++)
        {
            Piece p=whitePieces.get(i);
            // The list holds engine-package Piece objects. Each one becomes a
            // com.mimetec.dames.Piece value: WHITE_MAN unless its kind is QUEEN.
            com.mimetec.dames.Piece state= com.mimetec.dames.Piece.WHITE_MAN;
            if (p.getKind() == PieceType.QUEEN)
                state= com.mimetec.dames.Piece.WHITE_QUEEN;
            pieces[p.getRow()][p.getCol()]= state;
            reached[p.getRow()][p.getCol()]= false;
            jumped[p.getRow()][p.getCol()]= false;
            attacked[p.getRow()][p.getCol()]= false;
            visited[p.getRow()][p.getCol()]= false;
            highlighted[p.getRow()][p.getCol()]= false;
        }

// black pieces
        ArrayList<Piece> blackPieces= bp.getBlackPieces();
        for (int i=0; i < blackPieces.size(); i++)
        {
            Piece p=blackPieces.get(i);
            com.mimetec.dames.Piece state= com.mimetec.dames.Piece.BLACK_MAN;
            if (p.getKind() == PieceType.QUEEN)
                state= com.mimetec.dames.Piece.BLACK_QUEEN;
            // Black pieces are placed last, so a black piece on the same square as a white one
            // overwrites it.
            pieces[p.getRow()][p.getCol()]= state;
        }
    }

    public final int getSize()
    {
        return size;
    }

    /**
     * There is no bounds check here, so an index outside 0..size-1 raises
     * ArrayIndexOutOfBoundsException rather than BoardException.
     */
    public final com.mimetec.dames.Piece getPiece(int i,int j)
    {
        return pieces[i][j];
    }

    /**
     * Out-of-range coordinates throw BoardException before anything is written; the messages call
     * line x and col y.
     */
    public final void setPiece(int line,int col,com.mimetec.dames.Piece p) throws BoardException
    {
        if(line < 0 || line >= size)
            throw new BoardException("x out of bounds x=" + line);
        if(col < 0 || col >= size)
            throw new BoardException("y out of bounds y=" + col);
        pieces[line][col]=p;
    }

    /**
     * Each clear method resets one marker grid over all size*size cells and leaves the other grids
     * and the pieces untouched.
     */
    public final void clearReached()
    {
        for(int i=0;i < size;i++)
            for(int j=0;j < size;j++)
                reached[i][j]= false;
    }

    public final boolean isReached(int line, int col)
    {
        return reached[line][col];
    }

    public final void clearJumped()
    {
        for(int i=0;i < size;i++)
            for(int j=0;j < size;j++)
                jumped[i][j]= false;
    }

    public final boolean isJumped(int line,int col)
    {
        return jumped[line][col];
    }


    public final void clearAttacked()
    {
        for(int i=0;i < size;i++)
            for(int j=0;j < size;j++)
                attacked[i][j]= false;
    }

    public final boolean isAttacked(int line, int col)
    {
        return attacked[line][col];
    }

    public final void clearVisited()
    {
        for(int i=0;i < size;i++)
            for(int j=0;j < size;j++)
                visited[i][j]= false;
    }

    public final boolean isVisited(int line, int col)
    {
        return visited[line][col];
    }

    public final void clearHighlighted()
    {
        for(int i=0;i < size;i++)
            for(int j=0;j < size;j++)
                highlighted[i][j] = false;
    }

    public final boolean isHighlighted(int line, int col)
    {
        return highlighted[line][col];
    }

    /**
     * Mark methods set a single flag with no bounds check, and the flag stays set until the
     * matching clear method runs.
     */
    public final void markReached(int i,int j)
    {
        reached[i][j]= true;
    }

    public final void markJumped(int i, int j)
    {
        jumped[i][j]= true;
    }

    public final void markAttacked(int i, int j)
    {
        attacked[i][j] = true;
    }

    public final void markVisited(int i, int j)
    {
        visited[i][j]= true;
    }

    public final void markHighlighted(int i, int j)
    {
        highlighted[i][j] = true;
        // restartHighlightPulse is a static field, so every highlight on any board sets the same
        // shared flag.
        MySurfaceView2.restartHighlightPulse = true;
    }
}

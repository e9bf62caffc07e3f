/*
 * Holds one piece's square, its kind and a captured flag; the copy constructor lets positions be
 * copied without sharing pieces.
 */
package com.mimetec.dames.engine;

import java.io.Serializable;

public final class Piece implements Serializable {
    private boolean captured = false;
    private byte row;
    private byte col;
    private PieceType kind;

    public Piece(byte row, byte col, PieceType kind) {
        this.row = row;
        this.col = col;
        this.kind = kind;
    }

    /**
     * Row and column are narrowed to byte, so values outside -128..127 wrap around.
     */
    public Piece(int row, int col, PieceType kind) {
        this.row = (byte) row;
        this.col = (byte) col;
        this.kind = kind;
    }

    /**
     * Copies the captured flag as well as the square and kind.
     */
    public Piece(Piece aPiece) {
        this.row = aPiece.row;
        this.col = aPiece.col;
        this.kind = aPiece.kind;
        this.captured = aPiece.captured;
    }

    public final byte getRow() {
        return this.row;
    }

    public final void setKind(PieceType pieceType) {
        this.kind = pieceType;
    }

    public final byte getCol() {
        return this.col;
    }

    public final PieceType getKind() {
        return this.kind;
    }

    /**
     * The flag is one-way: nothing here clears it.
     */
    public final void markCaptured() {
        this.captured = true;
    }

    public final boolean isCaptured() {
        return this.captured;
    }
}

package com.mimetec.dames;

/* contents of a board square */
public enum Piece {
    EMPTY,
    WHITE_MAN,
    BLACK_MAN,
    WHITE_QUEEN,
    BLACK_QUEEN
}

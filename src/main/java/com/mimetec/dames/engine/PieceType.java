/*
 * Two kinds of piece: an ordinary man or a queen.
 */
package com.mimetec.dames.engine;

public enum PieceType {
    MAN, QUEEN;
}

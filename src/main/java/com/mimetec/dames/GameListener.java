/*
 * Callbacks for a game starting, a move given as two ints, and ending.
 */
package com.mimetec.dames;

public interface GameListener {

    void onGameStart ();
    void onMove (int from, int to);
    void onGameEnd ();

}

/*
 * Runs game steps posted as messages on this handler's thread. Message 2 runs a MoveRunnable.
 * Message 1 takes the square at moveStep of the activity's move buffer as the animation target,
 * gives the view a board built from currentBoard, and plays a capture or slide sound.
 */
package com.mimetec.dames;

import android.os.Handler;
import android.os.Message;

import com.mimetec.dames.engine.BoardState;
import com.mimetec.dames.engine.Move;

/**
 * Handles game messages: 1 shows the played move on the board with its sound,
 * 2 runs a {@link MoveRunnable}.
 *
 */
final class GameHandler extends Handler {

    final MainActivity activity;

    public GameHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {

            case 2:
                // run() is called directly, so the runnable executes synchronously inside
                // handleMessage rather than on another thread.
                new MoveRunnable(this, activity).run();
                break;

            case 1:
                Move moveSequence = activity.moveBuffer;
                // An empty buffer makes the message do nothing.
                if (moveSequence.size() > 0) {
                    MainActivity.readyForInput = false;

                    int toRow = moveSequence.getSquare(activity.moveStep).getRow();
                    int toCol = moveSequence.getSquare(activity.moveStep).getCol();

                    MainActivity.animRow = toRow;
                    MainActivity.animCol = toCol;

                    BoardState gameBoard = new BoardState(MainActivity.currentBoard);

                    // The sprite is read from the activity's marked board state at the destination
                    // square, not from the board handed to the view.
                    activity.pieceSprite = activity.boardState.getPiece(toRow, toCol);

                    MainActivity.boardView.setBoard(gameBoard);

                    MainActivity.boardView.setEndState();

                    // When a capture is in progress, a path of more than two squares gets the
                    // faster capture sound and a shorter path gets the single-capture sound;
                    // otherwise the slide sound plays.
                    if (MainActivity.soundEnabled) {
                        activity.ruleSet.hasCaptures(MainActivity.currentBoard);
                        if (MainActivity.captureInProgress) {
                            if (moveSequence.size() > 2) { // multi jump
                                MainActivity.soundPool.play(MainActivity.soundDelete4, 0.5F, 0.5F, 1, 0, 1.1F);
                            } else {
                                MainActivity.soundPool.play(MainActivity.soundDelete20, 0.5F, 0.5F, 1, 0, 1.0F);
                            }
                        } else {
                            MainActivity.soundPool.play(MainActivity.soundSlide, 1.0f, 1.0f, 1, 0, 1.0f);
                        }
                    }

                    MainActivity.boardView.forcePromotion = false;
                }
        }
    }
}

/*
 * Turns taps on board squares into a move, one square at a time, checked against the activity's
 * legal moves. Each tap extends the shared move buffer. An invalid path restarts the buffer from
 * the tapped square. A valid start marks the path and its remaining candidate squares on the board
 * state. A full move hands control to the game handler with message 1. When a capture is pending,
 * hints mark the pieces that must capture, and repeated taps can open a warning dialog that then
 * switches itself off.
 */
package com.mimetec.dames;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetec.dames.engine.BoardState;
import com.mimetec.dames.engine.Move;
import com.mimetec.dames.engine.PathValidity;
import com.mimetec.dames.engine.Point;

import java.util.ArrayList;

/**
 * Dispatches touch-driven move events received from {@link MySurfaceView2}.
 */
final class BoardTouchListener implements GameListener {
	
	/**
	 * Posts message 2, the same message as onGameEnd, so the handler runs a MoveRunnable.
	 */
	@Override
	public final void onGameStart() {
		MainActivity.gameHandler.sendEmptyMessage(2);
	}
	
	@Override
	public final void onMove(int row, int col) {
		
		// Taps outside the boardSize grid are dropped without touching any state, and taps inside
		// it are also ignored while the activity is thinking.
		if (row >= 0 && col >= 0 && row < MySurfaceView2.boardSize && col < MySurfaceView2.boardSize) {
			
			if (!MenuActions.activity.thinking) {
				
				// The tapped square is appended before classification, so the path judged is every
				// square tapped since the last reset plus this one.
				MenuActions.activity.moveBuffer.addSquare(row, col);
				PathValidity valid = MenuActions.activity.ruleSet.classifyPath(MenuActions.activity.moveBuffer, MenuActions.activity.legalMoves);
				
				if (valid == PathValidity.INVALID) {
					
					// An invalid path discards the whole selection and its marks, then retries
					// with only the tapped square, so tapping a different movable piece switches
					// the selection in a single tap.
					MainActivity.boardView.forcePromotion = false;
					MenuActions.activity.boardState.clearReached();
					MenuActions.activity.boardState.clearVisited();
					MenuActions.activity.boardState.clearHighlighted();
					MenuActions.activity.selectedPath.clear();
										
					MenuActions.activity.moveBuffer = new Move();
					MenuActions.activity.moveBuffer.addSquare(row, col);
					
					valid = MenuActions.activity.ruleSet.classifyPath(MenuActions.activity.moveBuffer, MenuActions.activity.legalMoves);
					if (MenuActions.activity.mandatoryEnabled) {
						
						MenuActions.activity.boardState.clearAttacked();
	
						// During a pending capture the info line names the rule. Only pieces whose
						// one-square path is not invalid stay in the mandatory list, and those are
						// marked as jumped.
						if (MainActivity.captureInProgress) {
							if (MainActivity.mandatoryHints) {
								TextView textView = (TextView) MenuActions.activity.findViewById(R.id.textInfo);
								textView.setText(R.string.mandatory);
								if (MainActivity.landscape) MenuActions.activity.infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(MenuActions.activity.renderInfoBitmap(MenuActions.activity.getString(R.string.mandatory))));
							}
							ArrayList<com.mimetec.dames.engine.Piece> mandatory = MainActivity.mandatoryCaptures;
							if (mandatory != null) {
								int size = mandatory.size();
								for (int i = 0; i < size; i++) {
									byte moveRow = mandatory.get(i).getRow();
									byte moveCol = mandatory.get(i).getCol();
									Move move = new Move();
									move.addSquare(moveRow, moveCol);
									PathValidity validity = MenuActions.activity.ruleSet.classifyPath(move, MenuActions.activity.legalMoves);
									// Removing an entry shifts later ones down, so i steps back to
									// test the element that moved into slot i; removing index 1 of
									// three entries brings the old index 2 to index 1.
									if (validity == PathValidity.INVALID) {
										mandatory.remove(i);
										size = mandatory.size();
										i--;
									}
								}
								size = mandatory.size();
								MainActivity.boardView.activateSelection();
								for (int j = 0; j < size; j++) {
									com.mimetec.dames.engine.Piece piece = mandatory.get(j);
									MenuActions.activity.boardState.markJumped(piece.getRow(), piece.getCol());
								}
							}
						}
					}
				}
				// If the path is still invalid after the retry, the tap did not start any legal
				// move, and an own piece is only highlighted.
				if (valid == PathValidity.INVALID) {
					Piece piece = MenuActions.activity.boardState.getPiece(row, col);
					if (piece != null) {
						// With levelSetting "10", the pieces of whichever side is to move count as
						// own; at any other level only white pieces do.
						if ((!MainActivity.levelSetting.equals("10") && (piece == Piece.WHITE_MAN || piece == Piece.WHITE_QUEEN)) ||
								(MainActivity.levelSetting.equals("10") && (MainActivity.currentBoard.getWhiteToMove() ? 
								(piece== Piece.WHITE_MAN || piece == Piece.WHITE_QUEEN) : (piece == Piece.BLACK_MAN || piece == Piece.BLACK_QUEEN)))) {
							MenuActions.activity.boardState.markHighlighted(row, col);
							if (MainActivity.captureInProgress && MainActivity.mandatoryHints && 
									(MainActivity.levelSetting.equals("0")) && MainActivity.mandatoryOn) {
								// selectedCount counts these highlighted taps: the first makes it
								// 1, the second makes it 2, and the third resets it to 0 and opens
								// the dialog.
								if (MainActivity.selectedCount < 2) {
									MainActivity.selectedCount++;
								} else {
									MainActivity.selectedCount = 0;
									final MainActivity activity = MenuActions.activity;
									MainActivity.dialogOpen = true;
									final Dialog dialog = new Dialog(activity);
								    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								    dialog.setContentView(R.layout.alert);
								    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
								    dialog.setCancelable(false);
								    TextView textView;
								    textView = (TextView) dialog.findViewById(R.id.title);
								    textView.setText(R.string.mandatory);
								    textView.setGravity(Gravity.CENTER_HORIZONTAL);
								    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
								    textView.setTextColor(Color.argb(255, 255, 255, 255));
								    textView.setVisibility(View.VISIBLE);
								    textView = (TextView) dialog.findViewById(R.id.text);
								    textView.setGravity(Gravity.CENTER);
								    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
								    textView.setText(R.string.mandatory_msg);
								    textView.setTextColor(Color.argb(150, 255, 255, 255));
								    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								    if (MainActivity.waitLayout != null) MainActivity.waitLayout.setVisibility(View.VISIBLE);
								    ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
								    imageView.setVisibility(View.VISIBLE);
								    imageView.setImageResource(R.drawable.warning);
								    LinearLayout linearLayout = new LinearLayout(activity);
								    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								            LinearLayout.LayoutParams.WRAP_CONTENT));
								    linearLayout.setGravity(Gravity.CENTER);
								    final int shift = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
								               50f, activity.getResources().getDisplayMetrics());
									final int shiftY = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								               50f, activity.getResources().getDisplayMetrics());
								    imageView.setLayoutParams(new LinearLayout.LayoutParams(shift, shiftY));
								    Button button;
								    button = (Button) dialog.findViewById(R.id.positiveButton);
								    button.setText(R.string.confirm_ok);
								    button.setVisibility(View.VISIBLE);
								    button.setOnClickListener(new CancelHideClickListener(dialog));
								    button.setBackgroundResource(R.drawable.button_green_left);
								    button = (Button) dialog.findViewById(R.id.negativeButton);
								    button.setText(R.string.confirm_settings);
								    button.setVisibility(View.VISIBLE);
								    button.setOnClickListener(MenuActions.getSettingsListener(activity, dialog));
								    button.setBackgroundResource(R.drawable.button_blue_right);
								    dialog.show();
									// Clearing mandatoryOn and writing "0" to Mandatory.xml stops
									// the dialog from appearing again, because the branch above
									// requires mandatoryOn.
									MainActivity.mandatoryOn = false;
									FileStorage.write("Mandatory.xml", "0");
								}
							}
						}
					}
				}
				// A valid partial path marks the tapped square as reached and visited and adds it
				// to selectedPath; the old jumped and attacked marks are cleared and rebuilt
				// below.
				if (valid == PathValidity.VALID_START) {
					
					BoardState board = MenuActions.activity.boardState;
					board.markReached(row, col);
					board.clearJumped();
					board.clearAttacked();
					board.clearVisited();
					board.markVisited(row, col);
					Point point = new Point(row, col);
					MenuActions.activity.selectedPath.add(point);
					
					int moveRow = MenuActions.activity.moveBuffer.getSquare(0).getRow();
					int moveCol = MenuActions.activity.moveBuffer.getSquare(0).getCol();
					// The piece is looked up at the buffer's first square, which is the origin of
					// the move, not at the tapped square.
					com.mimetec.dames.engine.Piece piece = MainActivity.currentBoard.getPieceAt(moveRow, moveCol);

					// Candidates are computed only when the path has one square and are then
					// narrowed on later taps, so candidateMoves holds state between taps.
					if (MenuActions.activity.selectedPath.size() == 1) {
						MainActivity.candidateMoves = MenuActions.activity.ruleSet.movesFor(piece, MainActivity.currentBoard);
					}

					if (MenuActions.activity.mandatoryEnabled) {
						
						if (MainActivity.candidateMoves != null) {

							int size = MenuActions.activity.selectedPath.size();
							
							// Keeps only candidates whose square at each index equals the selected
							// square at that index. With the path (5,2),(4,3), a candidate
							// (5,2),(4,1),(3,0) fails at index 1 and is removed.
							for (int i = 0; i < size; i++) {
								int moveSize = MainActivity.candidateMoves.size();
								for (int j = 0; j < moveSize; j++) {
									Point point2 = MainActivity.candidateMoves.get(j).getSquare(i);
									if (MenuActions.activity.selectedPath.get(i).getRow() != point2.getRow() || 
											MenuActions.activity.selectedPath.get(i).getCol() != point2.getCol()) {
										MainActivity.candidateMoves.remove(j);
										j--;
										moveSize--;
									}
								}
							}

							size = MainActivity.candidateMoves.size();

							// Each square of a remaining candidate that is not already on the
							// selected path is marked attacked, which shows where the move can
							// still go.
							for (int k = 0; k < size; k++) {
								Move moveB = MainActivity.candidateMoves.get(k);
								int moveSize = moveB.size();
								for (int j = 0; j < moveSize; j++) {
									Point p1 = moveB.getSquare(j);
									boolean isCandidate = true;
									int count = MenuActions.activity.selectedPath.size();
									for (int m = 0; m < count; m++) {
										if (MenuActions.activity.selectedPath.get(m).getRow() == p1.getRow() &&
												MenuActions.activity.selectedPath.get(m).getCol() == p1.getCol()) {
											isCandidate = false;
											break;
										}
									}
									if (isCandidate) {
										board.markAttacked(p1.getRow(), p1.getCol());
									}
								}
							}
						}
					}
					MainActivity.boardView.setBoard(board);
				} else if (valid == PathValidity.VALID_FULL) {
					// A complete move resets the selection and the step counter, flags the
					// computer's turn, and asks the handler to show the move from step 0.
					MenuActions.activity.selectedPath.clear();
					MenuActions.activity.moveStep = 0;
					MenuActions.activity.computerTurnPending = true;

					MenuActions.activity.setControlsEnabled(true);
					MainActivity.gameHandler.sendEmptyMessage(1);
				}
				// Runs for every in-bounds tap made while not thinking, whichever branch above was
				// taken.
				MenuActions.activity.refreshBoardView();
			}
		}
	}
	
	@Override
	public final void onGameEnd() {
		MainActivity.gameHandler.sendEmptyMessage(2);
	}
}

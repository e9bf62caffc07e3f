/*
 * Runs one draughts game screen. It picks a rule set from the variant index passed in the
 * launching intent and loads board and piece bitmaps for the stored theme. It then drives the turn
 * loop. A move comes either from the player, through the board view, or from the computer, through
 * a BestPosSearcher running on its own thread that reports back through accept. Each move is
 * animated one leg at a time by onMoveStep and then committed by applyMove. After that,
 * afterComputerMove or afterPlayerMove looks for game end, updates the no-capture counter and
 * marks mandatory captures. Most game state is static so the view, handlers and dialog helpers can
 * reach it. Undo depends on boardSnapshots and noCaptureHistory staying aligned with moveIndex.
 */
package com.mimetec.dames;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GooglePlayServicesUtil;

import com.mimetec.dames.engine.AbstractSearch;
import com.mimetec.dames.engine.BestPosSearcher;
import com.mimetec.dames.engine.BestPosition;
import com.mimetec.dames.engine.BoardException;
import com.mimetec.dames.engine.BoardPosition;
import com.mimetec.dames.engine.BoardState;
import com.mimetec.dames.engine.Draughts10Rules;
import com.mimetec.dames.engine.Draughts8Rules;
import com.mimetec.dames.engine.FlyingKingMoveGenerator;
import com.mimetec.dames.engine.Marker;
import com.mimetec.dames.engine.Move;
import com.mimetec.dames.engine.MoveCallback;
import com.mimetec.dames.engine.MoveGenerator;
import com.mimetec.dames.engine.PathValidity;
import com.mimetec.dames.engine.Piece;
import com.mimetec.dames.engine.Point;
import com.mimetec.dames.engine.PolishDraughtsRules;
import com.mimetec.dames.engine.PromotingMoveGenerator;
import com.mimetec.dames.engine.SearchContext;
import com.mimetec.dames.engine.ShortKingMoveGenerator;
import com.mimetec.dames.engine.StandardMoveGenerator;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as both the board Marker and the MoveCallback for the searcher, so search results and
 * animation steps come back into this activity.
 */
public class MainActivity extends Activity implements Marker, MoveCallback
{
	/**
	 * Set to the activity being created in onCreate, so a newer instance replaces an older one.
	 */
	private static MainActivity instance;
	
	/**
	 * Decided in onCreate from the view and helper settings and the level. It selects the
	 * landscape layout, 3D piece art, padded board art and the skewed info banner bitmap.
	 */
	public static boolean landscape = true;
	/**
	 * Rebuilt in every onCreate after the previous pool is released. The sound fields below hold
	 * the IDs its load calls return, and play takes those IDs.
	 */
	public static SoundPool soundPool;
	public static int soundSlide;
	public static int soundDelete20;
	public static int soundDelete4;
	public static int soundClick;
	public static int soundQueen;
	public static int soundWin;
	public static int soundLose;
	/**
	 * False only when the level from the intent is 10. It decides whether the computer replies
	 * after a move and whether one or two half-moves are undone.
	 */
	private static boolean computerOpponent = true;
	public static InterstitialAd interstitialAd;
	/**
	 * The live position. applyMove mutates it in place, and backClicked replaces it with a stored
	 * snapshot.
	 */
	public static BoardPosition currentBoard = null;
	/**
	 * Reset to 0 at the end of every turn and after each undo.
	 */
	public static int selectedCount = 0;
	
	static Variant variant = Variant.POLISH;	
	/**
	 * Count of half-moves applied so far. It is also the insert index for boardSnapshots and the
	 * read index into noCaptureHistory.
	 */
	public static int moveIndex = 0;
	
	public static boolean soundEnabled = true;
	public static boolean mandatoryHints = true;
	/**
	 * Worked out in onCreate from two settings. When the player is not black, the stored
	 * move-first flag is inverted.
	 */
	public static boolean playerMovesFirst = true;
	public static boolean mandatoryOn = true;	
	public static boolean playerIsBlack = false;
	static boolean pendingSideChange = false;
	
	public static ArrayList<Piece> capturedPieces = null;
	public static ArrayList<Move> candidateMoves = null;	
	
	/**
	 * Consecutive capture-less turns. checkGameOver ends the game once it has reached
	 * noCaptureLimit.
	 */
	public static int noCaptureCount = 0;	
	
	/**
	 * Seeded with a single 0 in onCreate and extended by one entry per checked turn. backClicked
	 * restores noCaptureCount from it.
	 */
	public static ArrayList<Integer> noCaptureHistory = null;

	public static boolean gameFinishedFlag;
	
	/**
	 * Smaller screen dimension in pixels. measureScreen keeps shortSide no larger than longSide.
	 */
	public static int shortSide;
	public static int longSide;
	
	public static int animRow;
	public static int animCol;
	
	/**
	 * The custom board view found in onCreate. It receives BoardState updates, animation requests
	 * and enabled state from this activity.
	 */
	public static MySurfaceView2 boardView;
	
	static GameHandler gameHandler;
	
	/**
	 * Read after each committed move. When true, it resets the no-capture counter and starts the
	 * mandatory-capture hint handling.
	 */
	public static boolean captureInProgress;
	/**
	 * Pieces that must capture. The turn handlers drop entries that are not the start of any legal
	 * move before marking or auto-selecting them.
	 */
	public static ArrayList<Piece> mandatoryCaptures;
	
	/**
	 * Set true when a turn has been fully processed. onResume treats false as an interrupted move
	 * and finishes it.
	 */
	public static boolean readyForInput = true;
	public static boolean showInfoPending = false;
	/**
	 * Set by the dialog entry points. While true, onResume and loadBoardTheme do not show the info
	 * dialog or hide the wait overlay.
	 */
	public static boolean dialogOpen = false;
	
	public static String typeName = "";
	public static String levelName = "";
	
	/**
	 * Dimming overlay shown behind the new-game dialog and hidden again in onResume when no dialog
	 * is open.
	 */
	public static RelativeLayout waitLayout;
	
	final Dialog activeDialog = null;
	
	// board positions saved before each move, used by the back button
	ArrayList boardSnapshots = new ArrayList<>();
	
	String initialInfoText = "";
	
	/**
	 * Mirrors boardView.flipped after each flip toggle.
	 */
	private boolean flippedState = false;
	
	/**
	 * Commits a move. It first saves a copy of the position for undo, then mutates currentBoard,
	 * rebuilds the view model and recomputes the legal moves for the side now to move. It does
	 * nothing when no board exists yet.
	 */
	private void applyMove(Move m)
	{
		if (currentBoard != null)
		{
			// The copy must be taken before currentBoard.applyMove changes the board. backClicked
			// reads the snapshot at the reduced moveIndex, which is the position after that many
			// half-moves.
			boardSnapshots.add(moveIndex, new BoardPosition(currentBoard));
			
			m.markComplete();
			
			// Only the Russian variant passes true as the second flag to applyMove, and every
			// variant passes false as the third.
			if (variant == Variant.RUSSIAN)
			{
				currentBoard.applyMove(m, true, false);
			}
			else
			{
				currentBoard.applyMove(m, false, false);
			}	
			
			moveIndex++;
			// BoardState is rebuilt from scratch rather than updated, so the view always draws the
			// committed position.
			boardState = new BoardState(currentBoard);
			boardView.setBoard(boardState);
			
			try
			{
				// If generation throws, the error is only printed and legalMoves keeps the
				// previous list.
				legalMoves = ruleSet.allMoves(currentBoard);
			}
			catch (BoardException ex)
			{
				System.out.println("MainPanel actionPerformed " + ex.getMessage());
			}
			
			thinking = false;
			// False here re-enables the new-game button and the board view. The back button is
			// left as it is.
			setControlsEnabled(false);
		}
	}
	
	/**
	 * Marks every square the move passes through as reached, after clearing earlier reached marks.
	 * It is called both before animating a chosen move and after committing it.
	 */
	private void drawMoveHighlights(Move m)
	{
		boardState.clearReached();
		
		for (int i = 0; i < m.size(); ++i)
		{
			Point p = m.getSquare(i);
			
			boardState.markReached(p.getRow(), p.getCol());

			// Runs once per square, so any jumped markers are cleared whatever the move's length.
			boardState.clearJumped();
		}
	}
	
	/**
	 * Read by other classes to decide turn handling. The value only changes in onCreate.
	 */
	public static boolean isComputerOpponent()
	{
		return computerOpponent;
	}
	
	/**
	 * Finishes a move whose completion hands the turn to the computer. It commits moveBuffer, and
	 * in computer mode it checks for a finished game and then chooses how to reply. With one legal
	 * move it plays that move directly. For the first two half-moves, and at some levels, it uses
	 * the board's own pickMove. Otherwise it starts a background search. In two-player mode it
	 * only checks for game end. Both paths then set the controls and show mandatory-capture hints.
	 */
	private void afterComputerMove()
	{
		applyMove(moveBuffer);
		drawMoveHighlights(moveBuffer);
		boardView.setWaitState();
		
		if (computerOpponent)
		{
			try
			{
				// Recomputed here so the game-over and reply decisions use the position after
				// moveBuffer was applied.
				legalMoves = ruleSet.allMoves(currentBoard);
			}
			catch (BoardException ex)
			{
				System.out.println("MainPanel actionPerformed " + ex.getMessage());
			}

			// The counter restarts on a capture. The new value is appended to noCaptureHistory so
			// undo can restore it.
			if (captureInProgress)
			{
				noCaptureCount = 0;
			}
			else
			{
				noCaptureCount++;
			}
			noCaptureHistory.add(noCaptureCount);

			
			// No legal reply ends the game. The false argument is the same one checkGameOver
			// passes for the no-moves case.
			if (legalMoves == null || legalMoves.size() == 0)
			{
				((TextView) findViewById(R.id.textInfo)).setText(R.string.game_over);
				
				if (landscape)
				{
					infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(renderInfoBitmap(this.getString(R.string.game_over))));
				}
				
				ResultDialogs.showResultDialog(this, false);
			}			
			else if (legalMoves.size() == 1)
			{
				// computer has no choice
				setControlsEnabled(true);

				// A context with depth 0 stands in for a search result so accept can be used the
				// same way as after a real search.
				SearchContext ctx = new SearchContext();
				ctx.recordDepth(0);

				accept(new BestPosition((Move) legalMoves.get(0), 0), ctx);
			}
			else
			{
				// Counts the computer's own step for the level patterns. For example, moveIndex 6
				// with the player first gives 7. If the player does not move first it becomes 8.
				int computerStep = moveIndex + 1;
				
				if (! playerMovesFirst)
				{
					computerStep++;
				}
				
				// The first two half-moves never search. pickMove receives moveIndex so it can
				// choose an opening move.
				if (moveIndex <= 1)
				{
					// make sure first computer move without search
					Move autoMove = currentBoard.pickMove(legalMoves, moveIndex);

					SearchContext ctx = new SearchContext();
					ctx.recordDepth(0);

					accept(new BestPosition(autoMove, 0), ctx);
				}
				else
				{
					// Level "0" never searches and always uses pickMove.
					if (levelSetting.equals("0"))
					{
						Move autoMove = currentBoard.pickMove(legalMoves, moveIndex);

						SearchContext ctx = new SearchContext();
						ctx.recordDepth(0);

						accept(new BestPosition(autoMove, 0), ctx);
					}
					else if (levelSetting.equals("1"))			
					{
						// At level "1" every fourth computer step uses pickMove instead of a
						// search. Step 7 gives 7 % 4 = 3 and searches, while step 8 gives 0 and
						// uses pickMove.
						if (computerStep % 4 != 0)
						{
							startComputerSearch();
						}
						else
						{
							Move autoMove = currentBoard.pickMove(legalMoves, moveIndex);

							SearchContext ctx = new SearchContext();
							ctx.recordDepth(0);

							accept(new BestPosition(autoMove, 0), ctx);
						}					
					}
					else if (levelSetting.equals("2"))
					{
						// At level "2" only every twentieth step, such as steps 20 and 40, skips
						// the search.
						if (computerStep % 20 != 0)
						{
							startComputerSearch();
						}
						else
						{
							Move autoMove = currentBoard.pickMove(legalMoves, moveIndex);

							SearchContext ctx = new SearchContext();
							ctx.recordDepth(0);

							accept(new BestPosition(autoMove, 0), ctx);
						}					
					}
					else
					{
						// Levels "3" to "6", and any other value, always search, with the depth
						// set by applyLevelSetting.
						startComputerSearch();
					}
				}		
			}	
		}
		else if (! checkGameOver())
		{
			updateInfoText();
		}
		
		// Against the computer the board stays disabled until the reply has been played. In
		// two-player mode the back button is enabled instead.
		if (computerOpponent)
		{
			boardView.setEnabled(false);
		}
		
		if (! computerOpponent)
		{
			Button back = (Button)findViewById(R.id.button_back);
			back.setEnabled(true);
		}
		
		if (captureInProgress && (! computerOpponent))
		{
			if (mandatoryHints)
			{
				((TextView) findViewById(R.id.textInfo)).setText(R.string.mandatory);
				
				if (landscape)
				{
					infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(renderInfoBitmap(this.getString(R.string.mandatory))));
				}
			}
			
			// Each required piece becomes a one-square probe move. Probes that match no legal move
			// are classified INVALID and removed. The index is stepped back after a removal so the
			// element shifted into that slot is examined too.
			if (mandatoryEnabled && mandatoryCaptures != null)
			{				
				int mandatoryCaptureCount = mandatoryCaptures.size();

				for (int cIndex = 0; cIndex < mandatoryCaptureCount; cIndex++)
				{
					byte r = mandatoryCaptures.get(cIndex).getRow();
					byte c = mandatoryCaptures.get(cIndex).getCol();

					Move temp = new Move();
					temp.addSquare(r, c);
					
					if (AbstractSearch.classifyPath(temp, legalMoves) == PathValidity.INVALID)
					{
						mandatoryCaptures.remove(cIndex);
						mandatoryCaptureCount = mandatoryCaptures.size();
						cIndex--;
					}
				}	

				mandatoryCaptureCount = mandatoryCaptures.size();
				
				// With a single remaining capture and hints on, that piece is selected
				// automatically through the menu callback, as if the user had tapped it.
				if (mandatoryCaptureCount == 1 && mandatoryHints)
				{
					MenuActions.getMenuCallback(this).onMove(mandatoryCaptures.get(0).getRow(), mandatoryCaptures.get(0).getCol());
				}
				else
				{
					// With several candidates, selection mode is turned on and each candidate
					// square is marked jumped so the view highlights it.
					MySurfaceView2.activateSelection();
				
					for (int cIndex = 0; cIndex < mandatoryCaptureCount; cIndex++)
					{
						Piece capture = mandatoryCaptures.get(cIndex);
						boardState.markJumped(capture.getRow(), capture.getCol());				
					}
				}
			}
		}
		
		// Marks the turn as handled. Without this, onResume would re-run the move handling.
		readyForInput = true;
		selectedCount = 0;
	}
	
	/**
	 * Stores the display size with the smaller side in shortSide, whatever the current
	 * orientation. A 1920x1080 reading is stored as shortSide 1080 and longSide 1920.
	 */
	private void measureScreen()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		shortSide = metrics.widthPixels;
		longSide = metrics.heightPixels;
		
		if (shortSide > longSide)
		{
			shortSide = metrics.heightPixels;
			longSide = metrics.widthPixels;					
		}
	}
	
	/**
	 * Loads board and piece art for the stored theme and then resets the game to the rule set's
	 * start position. Theme "1", "2" or "3" picks its own board and piece set. Theme "0", or a
	 * missing Theme.xml, uses the "l" board art with the second piece set. For an 8x8 board,
	 * typeIndex 4 or 5 selects the _90 art and 7 selects the _tr art. boardSize, boardLimit and
	 * ruleSet must be set before this is called.
	 */
	private void loadBoardTheme()
	{		
		MySurfaceView2 drawableView = boardView;

		if (FileStorage.exists("Theme.xml"))
		{
			String s = FileStorage.read("Theme.xml");

			if (!s.equals("0"))
			{
				if (s.equals("1"))
				{
					// The 10-square art is chosen only when MySurfaceView2.boardSize is not 8,
					// which startInternationalGame sets before calling here.
					if (MySurfaceView2.boardSize == 8)
					{
						if (typeIndex == 4 || typeIndex == 5)
						{
							drawableView.backgroundBitmap = BitmapFactory.decodeResource(
							drawableView.getResources(), R.drawable.board800x800_90);
						}
						else if (typeIndex == 7)
						{
							drawableView.backgroundBitmap = BitmapFactory.decodeResource(
							drawableView.getResources(), R.drawable.board800x800_tr);
						}
						else
						{
							drawableView.backgroundBitmap = BitmapFactory.decodeResource(
							drawableView.getResources(), R.drawable.board800x800);
						}
					}
					else
					{
						drawableView.backgroundBitmap = BitmapFactory.decodeResource(
						drawableView.getResources(), R.drawable.board10);
					}

					// Scales the board to a boardLimit square. This theme scales without
					// filtering, while the other themes pass true.
					drawableView.backgroundBitmap = Bitmap.createScaledBitmap(drawableView.backgroundBitmap, drawableView.boardLimit, drawableView.boardLimit, false);

					if (landscape)
					{
						// Landscape pads the board bitmap and uses 3D piece art. Portrait uses the
						// flat images.
						drawableView.backgroundBitmap = GraphicsUtils.padBitmap(drawableView.backgroundBitmap);

						// When the player is black, each colour field gets its matching image.
						// Otherwise the two images are swapped, so the fields hold the opposite
						// colour's art.
						if (playerIsBlack)
							drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man_3d));
						else
							drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man_3d));

						if (playerIsBlack)
							drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man_3d));
						else
							drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man_3d));					
					}
					else
					{
						if (playerIsBlack)
							drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man));
						else
							drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man));

						if (playerIsBlack)
							drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man));
						else
							drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man));					
					}
				}
				else if (s.equals("2"))
				{
					if (MySurfaceView2.boardSize == 8)
					{
						if (typeIndex == 4 || typeIndex == 5)
						{
							drawableView.backgroundBitmap = BitmapFactory.decodeResource(
							drawableView.getResources(), R.drawable.board800x800y_90);
						}
						else if (typeIndex == 7)
						{
							drawableView.backgroundBitmap = BitmapFactory.decodeResource(
							drawableView.getResources(), R.drawable.board800x800y_tr);
						}
						else
						{
							drawableView.backgroundBitmap = BitmapFactory.decodeResource(
							drawableView.getResources(), R.drawable.board800x800y);
						}
					}
					else
					{
						drawableView.backgroundBitmap = BitmapFactory.decodeResource(
						drawableView.getResources(), R.drawable.board10y);
					}

					drawableView.backgroundBitmap = Bitmap.createScaledBitmap(drawableView.backgroundBitmap, drawableView.boardLimit, drawableView.boardLimit, true);

					if (landscape)
					{
						drawableView.backgroundBitmap = GraphicsUtils.padBitmap(drawableView.backgroundBitmap);

						if (playerIsBlack)
							drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man2_3d));
						else
							drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2_3d));

						if (playerIsBlack)
							drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2_3d));
						else
							drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man2_3d));					
					}
					else
					{
						if (playerIsBlack)
							drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man2));
						else
							drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2));

						if (playerIsBlack)
							drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2));
						else
							drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man2));					
					}
				}
				else if (s.equals("3"))
				{
					if (MySurfaceView2.boardSize == 8)
					{
						if (typeIndex == 4 || typeIndex == 5)
						{
							drawableView.backgroundBitmap = BitmapFactory.decodeResource(
							drawableView.getResources(), R.drawable.board800x800a_90);
						}
						else if (typeIndex == 7)
						{
							drawableView.backgroundBitmap = BitmapFactory.decodeResource(
							drawableView.getResources(), R.drawable.board800x800a_tr);
						}
						else
						{
							drawableView.backgroundBitmap = BitmapFactory.decodeResource(
							drawableView.getResources(), R.drawable.board800x800a);
						}
					}
					else
					{
						drawableView.backgroundBitmap = BitmapFactory.decodeResource(
						drawableView.getResources(), R.drawable.board10a);
					}

					drawableView.backgroundBitmap = Bitmap.createScaledBitmap(drawableView.backgroundBitmap, drawableView.boardLimit, drawableView.boardLimit, true);

					if (landscape)
					{
						drawableView.backgroundBitmap = GraphicsUtils.padBitmap(drawableView.backgroundBitmap);

						if (playerIsBlack)
							drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man_3d));
						else
							drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2_3d));

						if (playerIsBlack)
							drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2_3d));
						else
							drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man_3d));					
					}
					else
					{
						if (playerIsBlack)
							drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man));
						else
							drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2));

						if (playerIsBlack)
							drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2));
						else
							drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man));					
					}

					// Only theme "3" changes the move highlight colour. It also mixes pieces from
					// the first and second sets.
					MySurfaceView2.moveHighlightPaint.setColor(Color.argb(200, 23, 149, 16));
				}
			}
			else
			{
				if (MySurfaceView2.boardSize == 8)
				{
					if (typeIndex == 4 || typeIndex == 5)
					{
						drawableView.backgroundBitmap = BitmapFactory.decodeResource(
						drawableView.getResources(), R.drawable.board800x800l_90);
					}
					else if (typeIndex == 7)
					{
						drawableView.backgroundBitmap = BitmapFactory.decodeResource(
						drawableView.getResources(), R.drawable.board800x800l_tr);
					}
					else
					{
						drawableView.backgroundBitmap = BitmapFactory.decodeResource(
						drawableView.getResources(), R.drawable.board800x800l);
					}
				}
				else
				{
					drawableView.backgroundBitmap = BitmapFactory.decodeResource(
					drawableView.getResources(), R.drawable.board10l);
				}

				drawableView.backgroundBitmap = Bitmap.createScaledBitmap(drawableView.backgroundBitmap, drawableView.boardLimit, drawableView.boardLimit, true);

				if (landscape)
				{
					drawableView.backgroundBitmap = GraphicsUtils.padBitmap(drawableView.backgroundBitmap);

					if (playerIsBlack)
						drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man2_3d));
					else
						drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2_3d));

					if (playerIsBlack)
						drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2_3d));
					else
						drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man2_3d));					
				}
				else
				{
					if (playerIsBlack)
						drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man2));
					else
						drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2));

					if (playerIsBlack)
						drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2));
					else
						drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man2));					
				}
			}
		}
		else
		{
			if (MySurfaceView2.boardSize == 8)
			{
				if (typeIndex == 4 || typeIndex == 5)
				{
					drawableView.backgroundBitmap = BitmapFactory.decodeResource(
					drawableView.getResources(), R.drawable.board800x800l_90);
				}
				else if (typeIndex == 7)
				{
					drawableView.backgroundBitmap = BitmapFactory.decodeResource(
					drawableView.getResources(), R.drawable.board800x800l_tr);
				}
				else
				{
					drawableView.backgroundBitmap = BitmapFactory.decodeResource(
					drawableView.getResources(), R.drawable.board800x800l);
				}
			}
			else
			{
				drawableView.backgroundBitmap = BitmapFactory.decodeResource(
				drawableView.getResources(), R.drawable.board10l);
			}

			drawableView.backgroundBitmap = Bitmap.createScaledBitmap(drawableView.backgroundBitmap, drawableView.boardLimit, drawableView.boardLimit, true);

			if (landscape)
			{
				drawableView.backgroundBitmap = GraphicsUtils.padBitmap(drawableView.backgroundBitmap);

				if (playerIsBlack)
					drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man2_3d));
				else
					drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2_3d));

				if (playerIsBlack)
					drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2_3d));
				else
					drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man2_3d));					
			}
			else
			{
				if (playerIsBlack)
					drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man2));
				else
					drawableView.blackManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2));

				if (playerIsBlack)
					drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.white_man2));
				else
					drawableView.whiteManBitmap = GraphicsUtils.toBitmap(drawableView.getResources().getDrawable(R.drawable.black_man2));					
			}
		}

		// Every variant starter passes through here, so switching variant also restarts the game.
		// The start position comes from ruleSet and the undo snapshots and moveIndex are cleared.
		currentBoard = ruleSet.getBoard();			
		boardSnapshots.clear();		
		moveIndex = 0;
		
		boardState = new BoardState(currentBoard);
		
		try
		{
			// Legal moves for the first side to move. On failure, the previous list is kept.
			legalMoves = ruleSet.allMoves(currentBoard);
		}
		catch (BoardException ex)
		{
			System.out.println("MainPanel actionPerformed " + ex.getMessage());
		}
		
		Button back = (Button)findViewById(R.id.button_back);
		// Nothing can be undone on a fresh board.
		back.setEnabled(false);
		
		Resources res = getResources();
		
		// Both labels show getWhitePieces first. When the player is not black the two captions are
		// swapped, so the caption follows the art swap above.
		if (playerIsBlack)
		{
			((TextView) findViewById(R.id.textInfo)).setText(res.getString(R.string.white) + ": " + currentBoard.getWhitePieces().size() + "    " + res.getString(R.string.black) + ": " + currentBoard.getBlackPieces().size());
		}
		else
		{
			((TextView) findViewById(R.id.textInfo)).setText(res.getString(R.string.black) + ": " + currentBoard.getWhitePieces().size() + "    " + res.getString(R.string.white) + ": " + currentBoard.getBlackPieces().size());
		}		
		
		if (landscape)
		{	
			if (playerIsBlack)
			{
				infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(renderInfoBitmap(res.getString(R.string.white) + ": " + currentBoard.getWhitePieces().size() + "    " + res.getString(R.string.black) + ": " + currentBoard.getBlackPieces().size())));
			}
			else
			{
				infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(renderInfoBitmap(res.getString(R.string.black) + ": " + currentBoard.getWhitePieces().size() + "    " + res.getString(R.string.white) + ": " + currentBoard.getBlackPieces().size())));
			}
			
			// Only shown in landscape, and only when a show was requested and no other dialog is
			// open. The request flag is then cleared.
			if (showInfoPending && !dialogOpen)
			{
				ResultDialogs.showInfoDialog(MainActivity.this);
				showInfoPending = false;
			}
		}
	}
	
	/**
	 * Returns true if the game ended after the last committed move. A capture resets the counter.
	 * Otherwise a counter already at noCaptureLimit ends the game through showResultDialog(this,
	 * true) before any increment. With the limit at 60, the sixty-first capture-less check in a
	 * row ends the game. If the counter check passes, having no legal move ends the game through
	 * showResultDialog(this, false). Exactly one history entry is appended per call.
	 */
	private boolean checkGameOver()
	{	
		try
		{
			legalMoves = ruleSet.allMoves(currentBoard);
		}
		catch (BoardException ex)
		{
			System.out.println("MainPanel actionPerformed " + ex.getMessage());
		}
		
		boolean gameOver = false;

		if (captureInProgress)
		{
			noCaptureCount = 0;
		}
		else
		{
			if (noCaptureCount >= noCaptureLimit)
			{				
				// Reset before appending, so the history entry for the ending turn is 0.
				noCaptureCount = 0;
				((TextView) findViewById(R.id.textInfo)).setText(R.string.game_over);				
				
				if (landscape)
				{	
					infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(renderInfoBitmap(this.getString(R.string.game_over))));
				}
				
				ResultDialogs.showResultDialog(this, true);
				gameOver = true;
				
				noCaptureHistory.add(noCaptureCount);
				return gameOver;
			}

			noCaptureCount++;
		}

		noCaptureHistory.add(noCaptureCount);

		if (legalMoves == null || legalMoves.size() == 0)
		{
			((TextView) findViewById(R.id.textInfo)).setText(R.string.game_over);
			
			if (landscape)
			{
				infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(renderInfoBitmap(this.getString(R.string.game_over))));
			}
			
			ResultDialogs.showResultDialog(this, false);
			gameOver = true;
		}
				
		return gameOver;
	}
	
	/**
	 * Refreshes the piece-count text, plus the skewed landscape banner, from currentBoard using
	 * the same caption order as loadBoardTheme.
	 */
	private void updateInfoText()
	{
		TextView t = (TextView) findViewById(R.id.textInfo);
		Resources res = getResources();
		
		if (playerIsBlack)
		{
			t.setText(res.getString(R.string.white) + ": " + currentBoard.getWhitePieces().size() + "    " + res.getString(R.string.black) + ": " + currentBoard.getBlackPieces().size());
		}
		else
		{
			t.setText(res.getString(R.string.black) + ": " + currentBoard.getWhitePieces().size() + "    " + res.getString(R.string.white) + ": " + currentBoard.getBlackPieces().size());
		}
		
		if (landscape)
		{	
			if (playerIsBlack)
			{
				infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(MainActivity.this.renderInfoBitmap(res.getString(R.string.white) + ": " + currentBoard.getWhitePieces().size() + "    " + res.getString(R.string.black) + ": " + currentBoard.getBlackPieces().size())));
			}
			else
			{
				infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(MainActivity.this.renderInfoBitmap(res.getString(R.string.black) + ": " + currentBoard.getWhitePieces().size() + "    " + res.getString(R.string.white) + ": " + currentBoard.getBlackPieces().size())));
			}
		}
	}
	
	/**
	 * Starts a background search for the computer's move. The searcher gets its own copy of
	 * currentBoard, so the displayed position is not touched while it works. It reports through
	 * accept on this activity, using aiDepth from applyLevelSetting. Until then thinking is true
	 * and the controls are disabled.
	 */
	private void startComputerSearch()
	{
		boardState.clearReached();
		
		thinking = true;
		setControlsEnabled(true);
		
		((TextView) findViewById(R.id.textInfo)).setText(R.string.thinking);
		
		if (landscape)
		{
			infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(renderInfoBitmap(this.getString(R.string.thinking))));
		}
		
		// search for the best move		
		searchResult = new SearchContext();
		searchTask = new BestPosSearcher(ruleSet, new BoardPosition(currentBoard), searchResult, aiDepth, this);

		// The search runs on a plain thread so the UI thread is not blocked during deep searches.
		Thread searchThread = new Thread(searchTask);
		searchThread.start();
	}
	
	/**
	 * accept sends an empty message here each time a move is chosen.
	 */
	Handler uiHandler = new InfoHandler(this);
	
	/**
	 * Finishes a move whose completion leaves the turn with the player. It commits moveBuffer,
	 * redraws, and runs checkGameOver, whose result is not used here. It then disables the board,
	 * turns back on and marks input ready. Mandatory captures are filtered, auto-selected or
	 * highlighted in the same way as in afterComputerMove.
	 */
	private void afterPlayerMove()
	{
		applyMove(moveBuffer);
		
		refreshBoardView();
		updateInfoText();
		
		checkGameOver();
		
		boardView.setEnabled(false);
		
		thinking = false;
		setControlsEnabled(false);
		Button back = (Button)findViewById(R.id.button_back);
		back.setEnabled(true);	
		readyForInput = true;
		
		if (captureInProgress)
		{
			if (mandatoryHints)
			{
				((TextView) findViewById(R.id.textInfo)).setText(R.string.mandatory);
				
				if (landscape)
				{
					infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(renderInfoBitmap(this.getString(R.string.mandatory))));
				}
			}
			
			if (mandatoryEnabled && mandatoryCaptures != null)
			{				
				int mandatoryCaptureCount = mandatoryCaptures.size();

				for (int cIndex = 0; cIndex < mandatoryCaptureCount; cIndex++)
				{
					byte r = mandatoryCaptures.get(cIndex).getRow();
					byte c = mandatoryCaptures.get(cIndex).getCol();

					Move temp = new Move();
					temp.addSquare(r, c);
					
					if (AbstractSearch.classifyPath(temp, legalMoves) == PathValidity.INVALID)
					{
						mandatoryCaptures.remove(cIndex);
						mandatoryCaptureCount = mandatoryCaptures.size();
						cIndex--;
					}
				}	

				mandatoryCaptureCount = mandatoryCaptures.size();

				if (mandatoryCaptureCount == 1 && mandatoryHints)
				{
					MenuActions.getMenuCallback(this).onMove(mandatoryCaptures.get(0).getRow(), mandatoryCaptures.get(0).getCol());
				}
				else
				{
					MySurfaceView2.activateSelection();

					for (int cIndex = 0; cIndex < mandatoryCaptureCount; cIndex++)
					{
						Piece capture = mandatoryCaptures.get(cIndex);
						boardState.markJumped(capture.getRow(), capture.getCol());				
					}
				}
			}
		}
	}
	
	/**
	 * Draws the landscape info banner. The stored info bitmap is stretched to infoBitmapWidth by
	 * one font unit, the given text is centred at three quarters of the width and levelName at one
	 * quarter. With a width of 1400 the font unit is 46 px and the text size is 32.2.
	 */
	public final Bitmap renderInfoBitmap(String string)
	{
		Paint infoPaint = new Paint();
		int infoFontSize = infoBitmapWidth / 30;
		infoPaint.setTextSize(infoFontSize * 0.7f);
		infoPaint.setColor(Color.GRAY);
		infoPaint.setTextAlign(Paint.Align.CENTER);
		
		Rect bounds = new Rect();
		// Only levelName is measured, and its height sets the shared baseline for both texts:
		// fontSize - (fontSize - textHeight) / 2.
		infoPaint.getTextBounds(levelName, 0, levelName.length(), bounds);
		
		int textHeight = bounds.height();
		
		Bitmap infoBitmap2 = Bitmap.createBitmap(infoBitmapWidth, infoFontSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(infoBitmap2);
		canvas.drawBitmap(infoBitmap, null,	new RectF(0,0, infoBitmapWidth, infoFontSize), infoPaint);
		canvas.drawText(string, infoBitmapWidth * 3 / 4, infoFontSize - ((infoFontSize - textHeight) / 2), infoPaint);
		canvas.drawText(levelName, infoBitmapWidth / 4, infoFontSize - ((infoFontSize - textHeight) / 2), infoPaint);
		
		return infoBitmap2;
	}
	
	static int aiDepth = 0;
	
	/**
	 * Maps the level string to a search depth. Levels 0 to 2 use depth 0, and level 0 also makes
	 * the rule set capture-only. Levels 3 to 6 use depths 1 to 4. Integer.valueOf throws on a
	 * non-numeric string. Level 10, and any other number, keeps the previous depth and capture
	 * setting.
	 */
	public final void applyLevelSetting()
	{
		switch (Integer.valueOf(levelSetting))
		{
		case 0:
			aiDepth = 0;
			ruleSet.setCaptureOnly(true);
			break;
		case 1:
			aiDepth = 0;
			ruleSet.setCaptureOnly(false);
			break;
				
		case 2:
			aiDepth = 0;
			ruleSet.setCaptureOnly(false);
			break;				
		case 3:
			aiDepth = 1;
			ruleSet.setCaptureOnly(false);
			break;
		case 4:
			aiDepth = 2;
			ruleSet.setCaptureOnly(false);
			break;
		case 5:
			aiDepth = 3;
			ruleSet.setCaptureOnly(false);
			break;
		case 6:
			aiDepth = 4;
			ruleSet.setCaptureOnly(false);
			break;					
		default:			
			break;
		}
	}
	
	/**
	 * Receives the chosen move, either from the searcher or directly from the forced, random or
	 * pickMove paths. It highlights the move's squares and hands the move to a
	 * DelayedAssignRunnable on a new thread. That runnable then starts the leg-by-leg animation.
	 */
	@Override
	public final void accept(final BestPosition bestPos, final SearchContext ctx)
	{
		uiHandler.sendMessage(new Message());
		
		Move m = bestPos.getMove();
		
		if (ctx.getMaxScore() > ctx.getMaxDepth())
		{
			ctx.getMaxDepth();
		}	
		
		drawMoveHighlights(m);
		refreshBoardView();
		
		// Both this and the activity are passed as collaborators to the runnable, together with
		// the move.
		new Thread(new DelayedAssignRunnable(this, this, m)).start();	
	}
	
	/**
	 * The move being animated and then committed by afterComputerMove or afterPlayerMove.
	 */
	Move moveBuffer = new Move();
	
	/**
	 * Animates one leg of move m, from square moveStep to the next one. Once past the last square
	 * it finishes the turn. Each call advances moveStep by one, while animationStep cycles through
	 * 0, 1 and 2. For a three-square move, the first call animates from square 0 to 1 and the
	 * second from 1 to 2. The third call sees moveStep 3 with size 3 and ends the move.
	 */
	public final void onMoveStep(Move m)
	{
		// The leg's start is read before moveStep is advanced.
		int row1 = m.getSquare(moveStep).getRow();
		int col1 = m.getSquare(moveStep).getCol();
		int newMoveStep = moveStep;
		int newAnimationStep = animationStep;
		String tempAnimation = String.valueOf(newAnimationStep);
		
		if (tempAnimation.equals("0"))
		{
			newMoveStep++;
		}
		if (tempAnimation.equals("1"))
		{
			newMoveStep++;
		}
		if (tempAnimation.equals("2"))
		{
			newMoveStep++;
		}				
		
		newAnimationStep++;
		animationStep = newAnimationStep;
		
		// After the third value animationStep wraps back to 0 rather than growing.
		if (tempAnimation.equals("2"))
		{
			animationStep = 0;
		}		
		
		moveStep = newMoveStep;
		
		// While a next square exists, the view animates pieceSprite to it. The view is expected to
		// call back here when that leg ends.
		if (m.size() >= (moveStep + 1))
		{
			boardView.startMove(row1, col1, m.getSquare(moveStep).getRow(), m.getSquare(moveStep).getCol(), pieceSprite);			
		}
		else
		{
			// computerTurnPending decides which turn handler finishes the move.
			if (computerTurnPending)
			{
				afterComputerMove();
			}
			else
			{
				afterPlayerMove();
			}			
		}
	}

	int moveStep = 0;	
	
	boolean thinking = false;
	
	boolean flipped = false;
	
	/**
	 * True means busy: the new-game button and board are disabled and back is turned off. False
	 * re-enables new game and the board but does not touch back, so callers enable it themselves.
	 */
	final void setControlsEnabled(boolean enabled)
	{		
		Button back = (Button)findViewById(R.id.button_back);
		
		Button newGame = (Button)findViewById(R.id.button_new_game);
		newGame.setEnabled(!enabled);
		
		boardView.setEnabled(!enabled);
		
		if (enabled)
		{
			back.setEnabled(false);
		}
	}
	
	/**
	 * The variant's rules, chosen by the start*Game methods. They supply the start board, legal
	 * move lists and the capture-only flag for the search.
	 */
	AbstractSearch ruleSet = null;
	SearchContext searchResult = null;
	BestPosSearcher searchTask;
	
	final void startPolishGame()
	{
		// Each starter sets ruleSet and variant before loadBoardTheme, because that method reads
		// both the rules and typeIndex.
		ruleSet = new StandardMoveGenerator();
		variant = Variant.POLISH;
		loadBoardTheme();
	}
	
	boolean mandatoryEnabled = true;
	boolean notificationsOn = true;
	
	/**
	 * Not read or written by any method here.
	 */
	boolean resultPending = false;

	/**
	 * At levels 5 and 6 this button opens an external view intent instead, matching the
	 * relabelling done in onResume. Otherwise it undoes the last turn: two half-moves against the
	 * computer and one in two-player mode. It only acts when noCaptureHistory has exactly
	 * moveIndex + 1 entries. When the computer moved first and only its move has been played,
	 * nothing is undone.
	 */
	public void backClicked(View view)
	{
		if (levelSetting.equals("5") || levelSetting.equals("6"))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mimetec.dames"));
			startActivity(intent);
		}
		else
		{
			int currentNumber = moveIndex;
			
			if (playerMovesFirst || currentNumber != 1)
			{
				if (noCaptureHistory.size() == (currentNumber + 1))
				{
					if (computerOpponent)
					{
						// For example, with moveIndex 4 and 5 history entries, indices 4 and 3 are
						// removed. moveIndex becomes 2, the counter takes entry 2 and the board
						// becomes snapshot 2, the position after two half-moves.
						noCaptureHistory.remove(currentNumber);
						noCaptureHistory.remove(currentNumber - 1);
					}
					else
					{
						noCaptureHistory.remove(currentNumber);
					}
					
					if (computerOpponent)
					{
						moveIndex = currentNumber - 2;
					}
					else
					{
						moveIndex = currentNumber - 1;
					}
					
					currentNumber = moveIndex;				
					noCaptureCount = noCaptureHistory.get(moveIndex);
					
					// At the start position there is nothing left to undo, so back is disabled.
					if (currentNumber == 0)
					{
						Button back = (Button)findViewById(R.id.button_back);
						back.setEnabled(false);	
					}
					
					currentBoard = (BoardPosition)boardSnapshots.get(moveIndex);			
					boardState = new BoardState(currentBoard);
					// The restored snapshot is taken out of the list, because the next applyMove
					// inserts a fresh copy at this index.
					boardSnapshots.remove(moveIndex); 
					refreshBoardView();
					
					try
					{
						legalMoves = ruleSet.allMoves(currentBoard);
					}
					catch (BoardException ex)
					{
						System.out.println("MainPanel backButtonListener " + ex.getMessage());
					}

					if (soundEnabled)
					{
						soundPool.play(soundClick, 1, 1, 1, 0, 1f);
					}

					selectedCount = 0;
				}
			}
		}
	}
	
	/**
	 * Makes the computer move now, from the current position. A single legal move is played
	 * directly. At the start position a move is chosen at random. Otherwise a search is started.
	 * Nothing happens when there are no legal moves.
	 */
	public void changeSidesClicked(View view)
	{
		if (legalMoves != null && legalMoves.size() != 0)
		{
			if (legalMoves.size() == 1)
			{
				// computer has no choice
				setControlsEnabled(true);

				SearchContext ctx = new SearchContext();
				ctx.recordDepth(0);

				accept(new BestPosition((Move) legalMoves.get(0), 0), ctx);
			}
			else if (moveIndex <= 0)
			{
				Random rnd = new Random();
				// nextInt is bounded by the list size. With 7 legal moves it returns 0 to 6.
				int randomNumber = rnd.nextInt(legalMoves.size());

				SearchContext ctx = new SearchContext();
				ctx.recordDepth(0);

				accept(new BestPosition((Move) legalMoves.get(randomNumber), 0), ctx);
			}
			else
			{
				startComputerSearch();
			}
		}
	}
	
	/**
	 * Only the drawing orientation changes. The board and move state are untouched.
	 */
	public void flipClicked(View view)
	{
		System.out.println("flip clicked");
		boardView.flipped = !boardView.flipped;
		flippedState = boardView.flipped;
		refreshBoardView();
	}

	/**
	 * Opens an info dialog for the current variant and level. It shows an image and rules text
	 * chosen by typeIndex. The dialog is only built when both typeName and levelName are
	 * non-empty, although dialogOpen is set true in every case.
	 */
	public void infoPressed(View view)
	{
		dialogOpen = true;
		
		if ((levelName != null) && (!levelName.equals("")) && (typeName != null) && (!typeName.equals("")))
		{		
		  InfoDialog dialog = new InfoDialog(MainActivity.this);
		  
		  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  dialog.setContentView(R.layout.info);
		  dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		  dialog.setCancelable(true);
		  
		  TextView dialogTitle = (TextView) dialog.findViewById(R.id.title);
		  TextView dialogText = (TextView) dialog.findViewById(R.id.text);
		  
		  dialogTitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		  dialogText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		  
		  dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
		  dialogText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		  	
		  dialogTitle.setTextColor(Color.argb(255, 255, 255, 255));
		  dialogTitle.setText(typeName);		  
		  
		  dialogText.setText(levelName);
		  
		  dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		  ImageView image = (ImageView) dialog.findViewById(R.id.image);
		  image.setVisibility(View.VISIBLE);
		  
		  int textId = R.string.menu_title_top;
		  
		  switch (typeIndex)
		  {
		  case 0:
			  image.setImageResource(R.drawable.t1);
			  textId = R.string.main_info_bz;
			  
			  // For the Polish variant, a device language of "pl" selects an alternate image. The
			  // text stays the same.
			  String temp = Locale.getDefault().getLanguage();
			  if (temp != null && temp.equals("pl"))
			  {
				  image.setImageResource(R.drawable.t1_2);
				  textId = R.string.main_info_bz;
			  }				  
			  
			  break;
		  case 1:
			  image.setImageResource(R.drawable.t2);
			  textId = R.string.main_info_in;
			  break;
		  case 2:
			  image.setImageResource(R.drawable.t3);
			  textId = R.string.main_info_en;
			  break;
		  case 3:
			  image.setImageResource(R.drawable.t4);
			  textId = R.string.main_info_ru;
			  break;
		  case 4:
			  image.setImageResource(R.drawable.t5);
			  textId = R.string.main_info_sp;
			  break;
		  case 5:
			  image.setImageResource(R.drawable.t6);
			  textId = R.string.main_info_it;
			  break;	
		  case 6:
			  image.setImageResource(R.drawable.t7);
			  textId = R.string.main_info_th;
			  break;
		  case 7:
			  image.setImageResource(R.drawable.t8);
			  textId = R.string.main_info_tr;
			  break;		
		  default:
			  break;
		  }	
		  
		  // Width and centring margins come from GraphicsUtils, based on orientation and the
		  // measured screen sides.
		  int dialogWidth = GraphicsUtils.getDialogWidth(this, MainActivity.landscape, longSide, shortSide);		
		  RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.center_sec);
		  layout.getLayoutParams().width = dialogWidth;
		  
		  RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		  GraphicsUtils.setCenteredMargins(layoutParams, MainActivity.landscape, longSide, shortSide, dialogWidth);
			
		// The image is sized 100 by 66 dp, converted to pixels for the current density.
		int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f,
		getResources().getDisplayMetrics());
		int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66.0f,
		getResources().getDisplayMetrics());
		
		ViewGroup.LayoutParams layoutParamsImage = image.getLayoutParams();
		layoutParamsImage.height = imageHeight;
		layoutParamsImage.width = imageWidth;
		image.setLayoutParams(layoutParamsImage);
		
		RelativeLayout info = (RelativeLayout) dialog.findViewById(R.id.all_sec);
		// A tap anywhere in the dialog's outer layout cancels it, and cancelling runs
		// ResetOnCancelListener.
		info.setOnClickListener(new CancelClickListener(dialog));
		dialog.setOnCancelListener(new ResetOnCancelListener());
		
		RelativeLayout layout2 = (RelativeLayout) dialog.findViewById(R.id.bottom_section);
		layout2.setVisibility(View.VISIBLE);
		
		TextView infoText = (TextView) dialog.findViewById(R.id.textInfo);
		  
		infoText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		  
		infoText.setVisibility(View.VISIBLE);
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		infoText.setText(textId);
		  
		dialog.show();
	}
}
	
	/**
	 * View model built from currentBoard after each commit, undo or restart. It holds the reached
	 * and jumped markers.
	 */
	BoardState boardState;
	
	/**
	 * Pushes boardState to the view and puts the view into its wait state.
	 */
	final void refreshBoardView()
	{
		boardView.setBoard(boardState);
		boardView.setWaitState();
	}
	
	final void startEnglishGame()
	{
		ruleSet = new ShortKingMoveGenerator();
		variant = Variant.ENGLISH;
		loadBoardTheme();
	}
	
	final void startRussianGame()
	{
		ruleSet = new PromotingMoveGenerator();
		variant = Variant.RUSSIAN;
		loadBoardTheme();
	}
	
	/**
	 * boardSize must be 10 before loadBoardTheme runs, because that method uses it to choose the
	 * 10-square art.
	 */
	final void startInternationalGame()
	{
		ruleSet = new Draughts10Rules();
		variant = Variant.INTERNATIONAL;
		MySurfaceView2.boardSize = 10;
		loadBoardTheme();
	}
	
	final void startSpanishGame()
	{
		ruleSet = new PolishDraughtsRules();
		variant = Variant.SPANISH;
		loadBoardTheme();
	}
	
	final void startItalianGame()
	{
		ruleSet = new Draughts8Rules();
		variant = Variant.ITALIAN;
		loadBoardTheme();
	}
	
	final void startThaiGame()
	{
		ruleSet = new MoveGenerator();
		variant = Variant.THAI;
		loadBoardTheme();
	}
	
	final void startTurkishGame()
	{
		ruleSet = new FlyingKingMoveGenerator();
		variant = Variant.TURKISH;
		loadBoardTheme();
	}
	
	/**
	 * Level as a string: "0" to "6" for the computer levels, or "10" for two players. It is first
	 * read from Level.xml and then replaced in onCreate by the level passed in the intent.
	 */
	static String levelSetting;
	/**
	 * Variant index 0 to 7 from the intent. It picks the rule set, the rotated or alternate 8x8
	 * board art, the type label and the info dialog content.
	 */
	public static int typeIndex;
	
	/**
	 * The landscape banner background. It is only loaded, and infoBitmapWidth and infoImageView
	 * only set, when landscape is true.
	 */
	Bitmap infoBitmap = null;
	int infoBitmapWidth;
	ImageView infoImageView;
	
	@Override
	public void onRestoreInstanceState(Bundle inState)
	{
		super.onRestoreInstanceState(inState);
	}
	
	/**
	 * The view's static state is reset whenever the activity leaves the foreground.
	 */
	@Override
	public void onPause()
	{
		MySurfaceView2.resetState();
		super.onPause();		
	}

	public boolean firstResume;
	
	/**
	 * Restores the screen on every resume. It finishes a move left half-handled, and on the very
	 * first resume it starts a new game through the new-game listener. It also plays the
	 * computer's opening move after a side change, applies the theme background and updates the
	 * level label and back button. Finally it refreshes the banner, re-reads the sound setting,
	 * hides the wait overlay and, in landscape, shows the info dialog unless another dialog is
	 * open.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		// readyForInput false means a move finished animating without its turn handling
		// completing, so that handling is run now.
		if (!readyForInput && !firstResume)
		{
			if (computerTurnPending)
			{
				afterComputerMove();
			}
			else
			{
				afterPlayerMove();
			}
		}
		
		boardView.setIdleState();
		
		// The new-game listener is called with a null dialog and view. This is what first enables
		// play, because onCreate leaves the board disabled.
		if (firstResume)
		{
			MenuActions.getNewGameListener(MainActivity.this, null).onClick(null);
			firstResume = false;
		}
		
		if (pendingSideChange)
		{
			// The computer only starts after a side change when it is the computer's turn to move
			// first.
			if (!playerMovesFirst && computerOpponent)
			{
				boardView.setEnabled(false);
				changeSidesClicked(null);
			}
			
			pendingSideChange = false;
		}
		
		String temp = SettingsPrefs.getTheme();
		
		if (temp.equals("1"))
		{
			if (landscape)
			{
				((RelativeLayout) findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg_3d_dark);
			}
			else
			{
				((RelativeLayout) findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg);
			}
		}
		else if (temp.equals("2"))
		{
			if (landscape)
			{
				((RelativeLayout) findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg_3d_gold);
			}
			else
			{
				// The gold theme in portrait uses a tinted copy of the plain background bitmap
				// rather than a ready-made resource.
				Bitmap bg2Tinted = GraphicsUtils.applyTint(GraphicsUtils.toBitmap(getResources().getDrawable(R.drawable.bg2)));
				BitmapDrawable ob = new BitmapDrawable(getResources(), bg2Tinted);
				
				// setBackground exists only from API level 16, so older devices use the older
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				{
					((RelativeLayout) findViewById(R.id.topLayout)).setBackgroundDrawable(ob);
				}
				else
				{
					((RelativeLayout) findViewById(R.id.topLayout)).setBackground(ob);
				}
			}				
		}
		else if (temp.equals("3"))
		{
			if (landscape)
			{
				((RelativeLayout) findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg_3d_art);
			}
			else
			{
				((RelativeLayout) findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg4);
			}				
		}
		else
		{					
			if (landscape)
			{
				((RelativeLayout) findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg_3d_light);
			}
			else
			{
				((RelativeLayout) findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg2);
			}
		}
		
		String currentLevel = levelSetting;
		Button back = (Button)findViewById(R.id.button_back);			
		
		// Levels 5 and 6 turn back into a rate button and keep it enabled, matching the branch in
		// backClicked.
		if (back != null&& (currentLevel.equals("5") || currentLevel.equals("6")))
		{
			if (landscape)
			{
				back.setBackgroundResource(R.drawable.btn_like);
			}
			else
			{
				back.setText(R.string.main_button_rate);
			}
			
			back.setEnabled(true);	
		}

		if (currentLevel.equals("0"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_0);
			levelName = this.getString(R.string.menu_level_plan_0);
		}
		if (currentLevel.equals("1"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_1);
			levelName = this.getString(R.string.menu_level_plan_1);
		}
		if (currentLevel.equals("2"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_2);
			levelName = this.getString(R.string.menu_level_plan_2);
		}
		if (currentLevel.equals("3"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_3);
			levelName = this.getString(R.string.menu_level_plan_3);
		}
		if (currentLevel.equals("4"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_4);
			levelName = this.getString(R.string.menu_level_plan_4);
		}
		if (currentLevel.equals("5"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_5);
			levelName = this.getString(R.string.menu_level_plan_5);
		}
		if (currentLevel.equals("6"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_6);
			levelName = this.getString(R.string.menu_level_plan_6);
		}
		
		Resources res = this.getResources();
		
		if (landscape)
		{	
			if (playerIsBlack)
			{
				infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(renderInfoBitmap(res.getString(R.string.white) + ": " + currentBoard.getWhitePieces().size() + "    " + res.getString(R.string.black) + ": " + currentBoard.getBlackPieces().size())));
			}
			else
			{
				infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(renderInfoBitmap(res.getString(R.string.black) + ": " + currentBoard.getWhitePieces().size() + "    " + res.getString(R.string.white) + ": " + currentBoard.getBlackPieces().size())));
			}
		}
		
		soundEnabled = SettingsPrefs.isSoundEnabled();
		
		// The overlay is only reset when no dialog is showing, because dialogs rely on it to dim
		// the screen.
		if (waitLayout != null && !dialogOpen)
		{
			waitLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));		
			waitLayout.setVisibility(RelativeLayout.GONE);	
		}
		
		if (landscape && !dialogOpen)
		{
			ResultDialogs.showInfoDialog(MainActivity.this);
		}
	}
	
	/**
	 * Cycles 0, 1, 2 in onMoveStep.
	 */
	int animationStep;
	
	/**
	 * Capture-less turns allowed before checkGameOver ends the game.
	 */
	int noCaptureLimit = 60;
	
	/**
	 * Chooses afterComputerMove over afterPlayerMove when an animation or an interrupted move
	 * finishes.
	 */
	boolean computerTurnPending = false;
	
	/**
	 * Raw list of Move objects for the side to move. It is recomputed after every commit, undo and
	 * restart.
	 */
	ArrayList legalMoves;
	public boolean levelChanged;
	ArrayList<Point> selectedPath;
	
	/**
	 * Sprite handed to the view for each animated leg.
	 */
	com.mimetec.dames.Piece pieceSprite = null;

	/**
	 * Builds the screen and the starting game. The order matters. FileStorage must be initialised
	 * before any settings file is read, and the screen is measured before the orientation is
	 * chosen. The content view must be set before any findViewById, and boardView must exist
	 * before a starter calls loadBoardTheme. The variant and level come from the intent extras
	 * "type" and "level", and both are written back to storage. The board stays disabled until
	 * onResume starts the game.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FileStorage.init(this);
		
		selectedPath = new ArrayList();
		capturedPieces = new ArrayList();
		noCaptureHistory = new ArrayList();
		// The history starts with the counter value for the start position, so index moveIndex
		// always has an entry.
		noCaptureHistory.add(0);
		instance = this;
		gameFinishedFlag = false;
				
		// On small screens the title bar is removed and the window goes fullscreen, which must
		// happen before setContentView.
		if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
		{
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);			
		}
		
		measureScreen();
		
		playerIsBlack = SettingsPrefs.isPlayAsEnabled();
		playerMovesFirst = SettingsPrefs.isMoveEnabled();
		
		// When the player is white, the stored move-first flag is inverted. A stored true then
		// means the player does not move first.
		if (!playerIsBlack)
		{
			playerMovesFirst = !playerMovesFirst;
		}
		
		String mandatoryValue;
		
		// Any stored value other than "1" turns mandatory captures off. A missing or unreadable
		// file leaves them on.
		if (FileStorage.exists("Mandatory.xml") && (mandatoryValue = FileStorage.read("Mandatory.xml")) != null && !mandatoryValue.equals("1"))
		{
			mandatoryOn = false;
		}
		else
		{
			mandatoryOn = true;	
		}
		
		// The orientation setting is checked against longSide, so measureScreen must already have
		// run.
		landscape = SettingsPrefs.isViewEnabled(longSide);		
		
		if (landscape && ! SettingsPrefs.isHaEnabled())
		{
			landscape = false;
		}
		
		mandatoryEnabled = SettingsPrefs.isHelperEnabled();
		mandatoryHints = SettingsPrefs.isCaptureEnabled();
		
		if (FileStorage.exists("Level.xml"))
		{
			levelSetting = FileStorage.read("Level.xml");

			if (levelSetting == null)
			{
				levelSetting = "0";
			}			
		}
		else
		{
			levelSetting = "0";
		}
		
		gameHandler = new GameHandler(MainActivity.this);		
		
		// Two-player mode always uses the portrait layout.
		if (levelSetting.equals("10"))
		{
			landscape = false;
		}
		
		if (landscape)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}			
			
			setContentView(R.layout.activity_main_land);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.activity_main);	
		}
		
		// Measured again because the requested orientation and layout may have changed the
		// display.
		measureScreen();
		
		// Sorted copies are used for the spinner test in the next block. For example, 720x1280
		// gives 720 + 180 = 900, which is at most 1280, so the row stays. 1200x1400 gives 1500 >
		// 1400, so it is hidden, as is any screen with a short side of 320 px or less.
		int shortSide2 = shortSide;
		int longSide2 = longSide;			
		
		if (shortSide > longSide)
		{
			shortSide2 = longSide;
			longSide2 = shortSide;
		}
		
		// hide the spinner row on small or nearly square screens
		if (shortSide2 <= 320 || (shortSide2 + (shortSide2 / 4)) > longSide2)
		{
			RelativeLayout hideLayout = (RelativeLayout) findViewById(R.id.spinnerLayout);
			
			if (hideLayout != null)
			{
				hideLayout.setVisibility(RelativeLayout.GONE);	
			}
		}
		
		boardView = (MySurfaceView2) findViewById(R.id.customDrawableView1);
		boardView.setBackgroundColor(Color.TRANSPARENT);
		boardView.setWillNotDraw(false);
		// Board taps go to the menu callback, the same entry that auto-selection in the turn
		// handlers calls.
		boardView.listener = MenuActions.getMenuCallback(MainActivity.this);
		
		((TextView) findViewById(R.id.textInfo)).setText(initialInfoText);
		waitLayout = (RelativeLayout) findViewById(R.id.wait);
		
		if (landscape)
		{
			if (FileStorage.exists("Theme.xml"))
			{
				String temp2 = FileStorage.read("Theme.xml");

				if (!temp2.equals("0"))
				{
					if (temp2.equals("1"))
					{
						infoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.info_dark);
					}
					else if (temp2.equals("2"))
					{
						infoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.info);
					}
					else if (temp2.equals("3"))
					{
						infoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.info_dark);
					}
				}
				else
				{					
					infoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.info);
				}
			}
			else
			{
				infoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.info);
			}
			
			// The banner is 1.32 times the short side unless it and another quarter of itself
			// would exceed the long side. With 1080x1920, 1425 + 356 = 1781 fits. With 1080x1440
			// the width falls back to (1440 - 1080) / 2 + 1080 = 1260.
			infoBitmapWidth = shortSide + (int) (shortSide * 0.32f);

			if (infoBitmapWidth + infoBitmapWidth / 4 > longSide)
			{
				infoBitmapWidth = ((longSide - shortSide) / 2) + shortSide;
			}
			
			infoImageView = (ImageView) findViewById(R.id.imageView1);
			infoImageView.setImageBitmap(GraphicsUtils.skewBitmap(renderInfoBitmap(initialInfoText)));
		}		
		
		// Polish is started first as a default. The switch below only restarts the game when the
		// requested variant differs.
		startPolishGame();
		
		refreshBoardView();	
		levelChanged = false;
		
		firstResume = true;
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The variant index defaults to 0, Polish, when the extra is absent.
		typeIndex = bundle.getInt("type", 0);
		
		switch(typeIndex)
		{
		case 0:	
			if (variant != Variant.POLISH)
			{
				startPolishGame();
				variant = Variant.POLISH;
			}
			break;
		case 1:
			if (variant != Variant.INTERNATIONAL)
			{
				startInternationalGame();
				variant = Variant.INTERNATIONAL;
			}
			break;
		case 2:
			if (variant != Variant.ENGLISH)
			{
				startEnglishGame();
				variant = Variant.ENGLISH;
			}
			break;
		case 3:
			if (variant != Variant.RUSSIAN)
			{
				startRussianGame();
				variant = Variant.RUSSIAN;
			}
			break;
		case 4:
			if (variant != Variant.SPANISH)
			{
				startSpanishGame();
				variant = Variant.SPANISH;
			}
			break;
		case 5:
			if (variant != Variant.ITALIAN)
			{
				startItalianGame();
				variant = Variant.ITALIAN;
			}
			break;	
		case 6:
			if (variant != Variant.THAI)
			{
				startThaiGame();
				variant = Variant.THAI;
			}
			break;
		case 7:
			if (variant != Variant.TURKISH)
			{
				startTurkishGame();
				variant = Variant.TURKISH;
			}
			break;		
		default:
			break;
		}
		
		// This sees the level read from Level.xml, because the intent's level is only assigned to
		// levelSetting further down.
		applyLevelSetting();
		refreshBoardView();
		
		String typeIndexString = String.valueOf(typeIndex);
		// The chosen variant is saved so later reads of Type.xml see it.
		FileStorage.write("Type.xml", typeIndexString);
		if (typeIndexString.equals("0"))
		{
			((TextView) findViewById(R.id.type)).setText(R.string.menu_type_plan_bz);
			typeName = this.getString(R.string.menu_type_plan_bz);
		}
		if (typeIndexString.equals("1"))
		{
			startInternationalGame();
			((TextView) findViewById(R.id.type)).setText(R.string.menu_type_plan_in);
			typeName = this.getString(R.string.menu_type_plan_in);
		}
		if (typeIndexString.equals("2"))
		{
			((TextView) findViewById(R.id.type)).setText(R.string.menu_type_plan_en);
			typeName = this.getString(R.string.menu_type_plan_en);
		}
		if (typeIndexString.equals("3"))
		{
			((TextView) findViewById(R.id.type)).setText(R.string.menu_type_plan_ru);
			typeName = this.getString(R.string.menu_type_plan_ru);
		}
		if (typeIndexString.equals("4"))
		{
			((TextView) findViewById(R.id.type)).setText(R.string.menu_type_plan_sp);
			typeName = this.getString(R.string.menu_type_plan_sp);
		}
		if (typeIndexString.equals("5"))
		{
			((TextView) findViewById(R.id.type)).setText(R.string.menu_type_plan_it);
			typeName = this.getString(R.string.menu_type_plan_it);
		}
		if (typeIndexString.equals("6"))
		{
			((TextView) findViewById(R.id.type)).setText(R.string.menu_type_plan_th);
			typeName = this.getString(R.string.menu_type_plan_th);
		}
		if (typeIndexString.equals("7"))
		{
			((TextView) findViewById(R.id.type)).setText(R.string.menu_type_plan_tr);
			typeName = this.getString(R.string.menu_type_plan_tr);
		}
		
		int levelValue = bundle.getInt("level", 0);	
		// From here on, the level passed by the launching screen replaces the stored one and is
		// persisted to Level.xml.
		levelSetting = String.valueOf(levelValue);			
		
		String levelIndexString = String.valueOf(levelValue);
		FileStorage.write("Level.xml", levelIndexString);
		if (levelSetting.equals("10"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_10);
			levelName = this.getString(R.string.menu_level_plan_10);
		}
		if (levelSetting.equals("0"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_0);
			levelName = this.getString(R.string.menu_level_plan_0);
		}
		if (levelSetting.equals("1"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_1);
			levelName = this.getString(R.string.menu_level_plan_1);
		}
		if (levelSetting.equals("2"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_2);
			levelName = this.getString(R.string.menu_level_plan_2);
		}
		if (levelSetting.equals("3"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_3);
			levelName = this.getString(R.string.menu_level_plan_3);
		}
		if (levelSetting.equals("4"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_4);
			levelName = this.getString(R.string.menu_level_plan_4);
		}
		if (levelSetting.equals("5"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_5);
			levelName = this.getString(R.string.menu_level_plan_5);
		}
		if (levelSetting.equals("6"))
		{
			((TextView) findViewById(R.id.level)).setText(R.string.menu_level_plan_6);
			levelName = this.getString(R.string.menu_level_plan_6);
		}
		
		boolean newComputerOpponent;
		
		// level 10 is the two-player mode
		if (levelIndexString.equals("10"))
		{				
			newComputerOpponent = false;			
		}
		else
		{
			newComputerOpponent = true;
		}
		
		// levelChanged records that the game switched between computer and two-player mode.
		if (computerOpponent != newComputerOpponent)
		{
			levelChanged = true;
		}
		
		computerOpponent = newComputerOpponent;	
		animationStep=0;
		if (soundPool != null)
		{
			soundPool.release();
		}
		// Ten simultaneous streams on the music stream. Each load returns the ID later passed to
		// play.
		soundPool = new SoundPool(10,AudioManager.STREAM_MUSIC,0);
		soundSlide = soundPool.load(this, R.raw.slide, 1);
		soundDelete20 = soundPool.load(this, R.raw.delete20, 1);
		soundDelete4 = soundPool.load(this, R.raw.delete4, 1);
		soundClick = soundPool.load(this, R.raw.click, 1);
		soundWin = soundPool.load(this, R.raw.win, 1);
		soundLose = soundPool.load(this, R.raw.lose, 1);
		soundQueen = soundPool.load(this, R.raw.queen2, 1);
		
		// The interstitial is only prepared in landscape on API 9 or later, and only when Play
		// services availability returns 0, the success code.
		if (landscape)
		{			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
			  if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0)
			  {
				  interstitialAd = new InterstitialAd(this);
				  interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				  interstitialAd.loadAd(new AdRequest.Builder().build());
			  }
			}
		}
		
		// Input stays off until the first onResume starts a new game.
		boardView.setEnabled(false);
	}
	
	boolean hintShown = true;
	
	/**
	 * The menu button opens the quit dialog, the same one the system back key shows.
	 */
	public void menuClicked(View view)
	{
		ResultDialogs.showQuitDialog(MainActivity.this);
	}
	
	/**
	 * Asks for confirmation before restarting. The dialog cannot be cancelled, and the wait
	 * overlay dims the screen behind it. Yes runs the shared new-game listener with this dialog.
	 * Cancel closes the dialog through DialogOverlayCloseListener.
	 */
	public void newGamePressed(View view)
	{
		dialogOpen = true;
		
		Dialog newGameDialog = new Dialog(MainActivity.this);
		  		 
		newGameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		newGameDialog.setContentView(R.layout.alert);
		newGameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		newGameDialog.setCancelable(false);
		
		TextView dialogTitle = (TextView) newGameDialog.findViewById(R.id.title);
		dialogTitle.setText(R.string.button_new_game);
		dialogTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
		dialogTitle.setTextColor(Color.argb(255, 255, 255, 255));
		dialogTitle.setVisibility(View.VISIBLE);
		
		TextView dialogText = (TextView) newGameDialog.findViewById(R.id.text);
		dialogText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		dialogText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		dialogText.setText(R.string.restart);
		dialogText.setTextColor(Color.argb(150, 255, 255, 255));

		newGameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		if (waitLayout != null)
		{
			waitLayout.setVisibility(RelativeLayout.VISIBLE);	
		}
		  
		ImageView image = (ImageView) newGameDialog.findViewById(R.id.image);
		image.setVisibility(View.VISIBLE);
		image.setImageResource(R.drawable.replay);
		
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		
			int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
			getResources().getDisplayMetrics());
			int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f,
			getResources().getDisplayMetrics());
			
			// The replay icon is 50 by 50 dp, converted to pixels.
			image.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
		  
		  Button positiveButton = (Button) newGameDialog.findViewById(R.id.positiveButton);
		  positiveButton.setText(R.string.confirm_yes);
		  positiveButton.setVisibility(View.VISIBLE);
		  positiveButton.setOnClickListener(MenuActions.getNewGameListener(MainActivity.this, newGameDialog));		
		  positiveButton.setBackgroundResource(R.drawable.button_green_left);
		  
		  Button negativeButton = (Button) newGameDialog.findViewById(R.id.negativeButton);
		  negativeButton.setText(R.string.confirm_cancel);
		  negativeButton.setVisibility(View.VISIBLE);
		  negativeButton.setOnClickListener(new DialogOverlayCloseListener(newGameDialog));
		  negativeButton.setBackgroundResource(R.drawable.button_blue_right);
		  
		  newGameDialog.show();
	}
	
	/**
	 * A configuration change, such as rotation handled by the activity itself, creates and loads a
	 * new interstitial under the same availability checks as onCreate.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{		
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0)
			{
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		}
	}
	
	/**
	 * The system back key asks before quitting instead of closing the activity straight away.
	 */
	@Override
	public void onBackPressed()
	{
		ResultDialogs.showQuitDialog(MainActivity.this);
	}
}

/*
 * Draws a draughts board from a BoardState on every frame, with highlighted squares, a see-through
 * preview of the move being built, captured pieces that fade out and a piece that slides between
 * squares. It also turns touches into board coordinates for a GameListener. onMeasure sets
 * boardPixelSize and boardMatrix, which onDraw, drawSquare and onTouchEvent all use, so the view
 * must be measured before it draws or handles touches. onDraw acts on drawState: 1 is idle, 2
 * animates a move set up by startMove, and 3 draws the board once and then reports the game end.
 * Each frame ends with invalidate(), so the view keeps redrawing. Much of the state is read from
 * static fields of MainActivity.
 */
package com.mimetec.dames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import com.mimetec.dames.engine.BoardException;
import com.mimetec.dames.engine.BoardState;
import com.mimetec.dames.engine.Move;
import com.mimetec.dames.engine.Point;
import com.mimetec.dames.engine.PieceType;

public class MySurfaceView2 extends SurfaceView {

	/**
	 * Static paints are shared by every instance, and each constructor sets them up again in
	 * initView; drawSquare changes bitmapPaint's alpha and must put it back to 255.
	 */
	static Paint bitmapPaint = new Paint();
	static Paint borderPaint = new Paint();
	static Paint moveHighlightPaint = new Paint();
	static Paint selectionPaint = new Paint();
	static Paint captureHighlightPaint = new Paint();
		
	/**
	 * Static, and overwritten by setBoard from the board's size; the static drawTiltedPiece reads
	 * it to choose its table of tilt angles.
	 */
	public static int boardSize = 8;

	/**
	 * Pixel margin between the view edge and the first square, worked out on the first onDraw.
	 */
	float boardOffset;
	int baseSize;
	int maxSize;
	int boardPixelSize;
	int boardLimit;
	
	GameListener listener;
	
	/**
	 * Number of frames a move animation advances over; initView lowers it to 5 when
	 * MenuActivity.menuDefault is false.
	 */
	public int animSteps = 10;
	/**
	 * drawCapturedPieces takes 255/fadeSteps off fadeAlpha each frame: with 10 that is 25, so from
	 * 220 the captured pieces are drawn for 8 frames (195 down to 20) and cleared on the 9th (-5).
	 */
	public int fadeSteps = 10;
	
	final int initialAlpha = 220;
	
	/**
	 * Milliseconds onDraw sleeps in the idle state when nothing is fading; busyDelay is used while
	 * captured pieces fade.
	 */
	public int idleDelay = 50;
	final int busyDelay = 25;
	
	/**
	 * 0 draws only the background, 1 is idle, 2 is move animation and 3 is end; onDraw moves back
	 * to 1 after 2 or 3.
	 */
	private int drawState = 0;
	/**
	 * Counts down from animSteps; onDraw leaves the animation once it drops below zero, so
	 * animSteps + 1 frames are drawn and the last one sits exactly on the target square.
	 */
	int stepsRemaining = 0;
	/**
	 * Built in onMeasure and null until then: a perspective tilt in landscape, or a 90-degree turn
	 * when rotated is set.
	 */
	static Matrix boardMatrix = null;
	/**
	 * Top-left corner of the sliding piece in board pixels, not counting boardOffset.
	 */
	float animX = 0;
	float animY = 0;
	
	Piece animPiece = null;
	int fadeAlpha = initialAlpha;
	
	public boolean needsRedraw = false;
	public int lastIndex = 0;
	
	/**
	 * Base disc of the animated piece; a queen's crown is drawn over it separately.
	 */
	Bitmap pieceBitmap = null;
	Bitmap backgroundBitmap = null;
	Bitmap blackManBitmap = null;
	Bitmap blackQueenBitmap = null;
	Bitmap whiteManBitmap = null;
	Bitmap whiteQueenBitmap = null;
	/**
	 * Side length of the square grid in pixels; 0 means onDraw has not yet worked it out.
	 */
	float boardSide = 0;
	BoardState board=null;
	float stepDx=0,stepDy=0;
	private boolean touchEnabled=true;
	/**
	 * When true, columns are mirrored on screen and row 0 is drawn at the top instead of the
	 * bottom; onTouchEvent undoes the same mapping.
	 */
	boolean flipped = false;
	
	Paint dotPaint = new Paint();
	
	/**
	 * Static, so initView starts each thread only the first time it finds the field null.
	 */
	public static Thread pulseYellowThread = null;
	public static Thread refreshThread = null;
	
	long lastFrameTime = 0;
	
	boolean touchDown = false;
	float touchX = 0.0F;
	float touchY = 0.0F;
	
	public static boolean selectionActive = false;
	
	public static boolean restartHighlightPulse = false;
	
	/**
	 * Set in onMeasure when MainActivity.levelSetting is "10"; onDraw and onTouchEvent then apply
	 * boardMatrix as a plain rotation.
	 */
	boolean rotated = false;
	
	public MySurfaceView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	public MySurfaceView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public MySurfaceView2(Context context) {
		super(context);
		initView();
	}
	
	public static void resetState() {
	}
	
	/**
	 * Changes the given rect in place and returns the same object, so the caller's rect shrinks
	 * too: it takes one fifteenth of the width off every side, e.g. a 60-pixel square loses 4 on
	 * each side and becomes 52 wide.
	 */
	private static RectF shrinkRect(RectF rect) {
		float inset = (rect.right - rect.left) / 15.0f;
		rect.left += inset;
		rect.right -= inset;
		rect.top += inset;
		rect.bottom -= inset;
		return rect;
	}
	
	/**
	 * Turns on the selection flag and sets selectionPaint back to the fully opaque colour that
	 * initView gives it.
	 */
	public static void activateSelection() {
		selectionActive = true;
		selectionPaint.setColor(Color.argb(255, 249, 238, 77));
	}
	
	long fadeStartTime = 0;
	int pendingCount = 0;
	int lastAction = 0;
	boolean animating = false;

	/**
	 * Goes through every column x and row y and passes the square's content and its five
	 * BoardState flags to drawSquare; board must be set first.
	 */
	private void drawBoard(Canvas canvas){

		/* draw the board squares */

		for (int x=0;x<boardSize;x++)
			for (int y=0;y<boardSize;y++){
					
				Piece piece = board.getPiece(x,y);	

				drawSquare(canvas, x, y, piece, board.isReached(x, y), board.isJumped(x, y), board.isAttacked(x, y), board.isVisited(x, y), board.isHighlighted(x, y), false);
			}
	}
	
	boolean forcePromotion = false;
	
	/**
	 * Works out r, the flat square on the board, and tR, the tilted box that landscape pieces are
	 * drawn into. It then paints in layers: reached fill, jumped border, attack dot, preview
	 * piece, capture fill and finally the piece, so the piece ends up on top. fade draws the piece
	 * at fadeAlpha.
	 */
	private void drawSquare(Canvas canvas, int x, int y, Piece piece, boolean isReached, boolean isJumped, boolean isAttacked, boolean isVisited, boolean isHighlighted, boolean fade) {
	
		float top= 0,left=0,bottom=0,right=0;
		float tTop= 0,tLeft=0,tBottom=0,tRight=0;
		
		Bitmap bitmap = getPieceBitmap(piece);	
		
		// Flipped: row y counts down from the top and column x is mirrored. In landscape tR is
		// simply r, without going through boardMatrix.
		if (flipped) {
			top=boardOffset+ y*(boardSide/boardSize);
			left=boardOffset + (boardSize - x - 1)*boardSide/boardSize;
			bottom=top+(boardSide/boardSize);
			right=left+(boardSide/boardSize);
			
			if (MainActivity.landscape) {
				tTop = top;
				tLeft = left;
				tBottom = top+(boardSide/boardSize);
				tRight = left+(boardSide/boardSize);
			}
			
		} else {

			// Unflipped: row 0 is at the bottom, e.g. size 8, boardSide 800 and offset 10 give row
			// 0 a top of 10 + 7*100 = 710.
			top=boardOffset+ (boardSize - y - 1)*(boardSide/boardSize);
			left=boardOffset + x*boardSide/boardSize;
			bottom=top+(boardSide/boardSize);
			right=left+(boardSide/boardSize);
			
			if (MainActivity.landscape) {
				
				// Both corners of the square go through the perspective matrix, and then a square
				// of cell*scB is centred in the mapped box.
				float[] points = {left, top};
				boardMatrix.mapPoints(points);
				tLeft = points[0];
				tTop = points[1];
				
				float[] points2 = {left+(boardSide/boardSize), top+(boardSide/boardSize)};
				
				boardMatrix.mapPoints(points2);
						
				tRight = points2[0];
				tBottom = points2[1];
				
				float width = tRight - tLeft;
				float height = tBottom - tTop;
				
				// pieces get smaller towards the far rows
				float scB = 0.95f-y*0.03f;
				
				// scB runs from 0.95 on row 0 to 0.74 on row 7; if the mapped box is 100 wide and
				// a cell is 100, the piece is inset (100 - 95)/2 = 2.5 pixels.
				tLeft += (width - (boardSide/boardSize)*scB)/2;
				tTop += (height - (boardSide/boardSize)*scB)/2;
				tRight = tLeft + (boardSide/boardSize)*scB;
				tBottom = tTop + (boardSide/boardSize)*scB;
			
			}
		}
		
		RectF r = new RectF(left,top,right,bottom);
		RectF tR = new RectF(tLeft, tTop, tRight, tBottom);
		// r2 grows 1 pixel to the right and bottom (2 in landscape), so the fills of neighbouring
		// squares overlap by that much.
		RectF r2 = new RectF(r.left,r.top,r.right,r.bottom);
		
		if (MainActivity.landscape) {
			r2.right += 2;
			r2.bottom += 2;
		} else {
			r2.right += 1;
			r2.bottom += 1;
		}
		
		// In landscape the flat rect is projected by joining boardMatrix to the canvas and then
		// its inverse, so the canvas is back as it was for the next layer; each overlay repeats
		// this pair.
		if (isReached) {
			if (MainActivity.landscape) {
				canvas.concat(boardMatrix);
			}
			canvas.drawRect(r2, moveHighlightPaint);
			if (MainActivity.landscape) {
				Matrix inverse = new Matrix();
				boardMatrix.invert(inverse);
				canvas.concat(inverse);
			}
		}
			
		if (isJumped) {
			if (MainActivity.landscape) {
				canvas.concat(boardMatrix);
			}
			// The stroke is one fifteenth of the square wide and its rect is inset by half that,
			// so the border stays inside r2.
			float borderWidth = (r2.right - r2.left) / 15.0f;
			selectionPaint.setStyle(Paint.Style.STROKE);
			selectionPaint.setStrokeWidth(borderWidth);
			RectF r3 = new RectF(r2.left + (borderWidth/2), r2.top + (borderWidth/2), r2.right - (borderWidth/2), r2.bottom - (borderWidth/2));
			canvas.drawRect(r3, selectionPaint);
			if (MainActivity.landscape) {
				Matrix inverse = new Matrix();
				boardMatrix.invert(inverse);
				canvas.concat(inverse);
			}
			
		}
			
		// The attack dot, a tenth of the square wide, is shown only while no captured pieces are
		// fading.
		if (isAttacked && MainActivity.capturedPieces.size() == 0) {
			if (MainActivity.landscape) {
				canvas.concat(boardMatrix);
			}
			canvas.drawCircle(r2.centerX(), r2.centerY(), (r2.width() / 10.0f), dotPaint);
			if (MainActivity.landscape) {
				Matrix inverse = new Matrix();
				boardMatrix.invert(inverse);
				canvas.concat(inverse);
			}
		}
		
		// Draws a half-transparent preview of the moving piece on visited squares, taken from the
		// first candidate move; the square matching that move's first point is skipped.
		if (isVisited) {

			bitmapPaint.setAlpha(125);
			if (MainActivity.candidateMoves != null && MainActivity.candidateMoves.size() > 0) {
				Move pendingMove = MainActivity.candidateMoves.get(0);
				if (pendingMove != null) {
					Point target = pendingMove.getSquare(0);
					if (!(x == target.getRow() && y == target.getCol()))
					{
						com.mimetec.dames.engine.Piece engineTarget = MainActivity.currentBoard.getPieceAt(target.getRow(), target.getCol());
						if (engineTarget != null) {
							PieceType pieceType = engineTarget.getKind();

							// In the Russian variant a man on the far row (row boardSize-1 when
							// white is to move, row 0 when black is) is shown crowned. The flag is
							// a field, so it carries over to later calls.
							if (pieceType != PieceType.QUEEN && !forcePromotion && MainActivity.variant == Variant.RUSSIAN) {
								if ((MainActivity.currentBoard.getWhiteToMove() && y == boardSize - 1) || (!MainActivity.currentBoard.getWhiteToMove() && y == 0)) {
									forcePromotion = true;
								}
							}
							if (forcePromotion) {
								pieceType = PieceType.QUEEN;
							}
							
							Bitmap bitmapToUse;
							
							// The preview disc follows the side to move, not the colour of the
							// engine piece.
							if (MainActivity.currentBoard.getWhiteToMove()) {
								bitmapToUse = whiteManBitmap;
							} else {
								bitmapToUse = blackManBitmap;
							}
							
							if (MainActivity.landscape) {
								drawTiltedPiece(canvas, bitmapToUse, x, tR, true);
								if (pieceType == PieceType.QUEEN) {
									if (MainActivity.currentBoard.getWhiteToMove()) {
										drawTiltedPiece(canvas, whiteQueenBitmap, x, tR, false);
									} else {
										drawTiltedPiece(canvas, blackQueenBitmap, x, tR, false);
									}
								}
							} else {

								if (bitmapToUse != null) {
									canvas.drawBitmap(bitmapToUse, null, r, bitmapPaint);
								}
								
								if (pieceType == PieceType.QUEEN) {
									if (MainActivity.currentBoard.getWhiteToMove()) {
										RectF r3 = shrinkRect(r);
										canvas.drawBitmap(whiteQueenBitmap, null, r3, bitmapPaint);
									} else {
										RectF r3 = shrinkRect(r);
										canvas.drawBitmap(blackQueenBitmap, null, r3, bitmapPaint);
									}
								}
								
							}
						}
					}
				}
			}
						
			// bitmapPaint is shared and static, so its full alpha is set back for the layers that
			// follow.
			bitmapPaint.setAlpha(255);
			
		}
		
		if (isHighlighted) {
			if (MainActivity.landscape) {
				canvas.concat(boardMatrix);
			}
			canvas.drawRect(r2, captureHighlightPaint);
			if (MainActivity.landscape) {
				Matrix inverse = new Matrix();
				boardMatrix.invert(inverse);
				canvas.concat(inverse);
			}
		}

		// Queens are drawn as the man disc with a crown overlay, which is why getPieceBitmap gives
		// man bitmaps for queens.
		if (bitmap != null) {

			if (fade) {
				bitmapPaint.setAlpha(fadeAlpha);
			}
			if (MainActivity.landscape) {
				drawTiltedPiece(canvas, bitmap, x, tR, true);
				if (piece == Piece.WHITE_QUEEN)
					drawTiltedPiece(canvas, whiteQueenBitmap, x, tR, false);
				
				if (piece == Piece.BLACK_QUEEN)
					drawTiltedPiece(canvas, blackQueenBitmap, x, tR, false);
			} else {
				canvas.drawBitmap(bitmap, null, r, bitmapPaint);
				if ((piece == Piece.WHITE_QUEEN) && (whiteQueenBitmap != null))
					canvas.drawBitmap(whiteQueenBitmap, null, shrinkRect(r), bitmapPaint);
				
				if ((piece == Piece.BLACK_QUEEN) && (blackQueenBitmap != null))
					canvas.drawBitmap(blackQueenBitmap, null, shrinkRect(r), bitmapPaint);
			}
			
			if (fade) {
				bitmapPaint.setAlpha(255);
			}
		}
		
		
	}
	/**
	 * Maps the bitmap onto r1 with setPolyToPoly. The source quad is wider at the top (w/15 past
	 * each side and above), e.g. w = 90 gives a top edge from -6 to 96 and a bottom edge from 0 to
	 * 90. A crown (wholePiece false) gets an inset quad instead. Whole pieces are also turned
	 * about the bitmap centre by column: the outer columns by ±10 degrees, less towards the
	 * middle, and the middle columns not at all.
	 */
	private static void drawTiltedPiece(Canvas canvas, Bitmap bitmap, int x, RectF r1, boolean wholePiece) {
		
		float left = r1.left;
		float top = r1.top;
		float right = r1.right;
		float bottom = r1.bottom;
		Matrix matrix = new Matrix();
		
		float[] dst;
		
		if (wholePiece) {
			dst = new float[]{left, top, right, top, right, bottom, left, bottom};
		}
		else { 
			dst = new float[]{left+(right-left)/10, top+(bottom - top) / 15, right-(right-left)/10, top+(bottom - top) / 15, right - (right-left)/20, bottom - (bottom-top)/10, left + (right-left)/20, bottom - (bottom-top)/10};
		}
		
		matrix.setPolyToPoly(new float[] {0 - bitmap.getWidth()/15, 0 - bitmap.getWidth()/15, bitmap.getWidth() + bitmap.getWidth()/15, 0 - bitmap.getWidth()/15, bitmap.getWidth(), bitmap.getHeight() + bitmap.getWidth()/15, 0, bitmap.getHeight() + bitmap.getWidth()/15}, 0, dst, 0, 4);
		
		if (wholePiece) {
			if (boardSize == 8) {
				if (x == 0) {
					matrix.preRotate(-10.0f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
				if (x == 1) {
					matrix.preRotate(-5.0f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
				if (x == 2) {
					matrix.preRotate(-2.5f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
				if (x == 5) {
					matrix.preRotate(2.5f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
				if (x == 6) {
					matrix.preRotate(5.0f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
				if (x == 7) {
					matrix.preRotate(10.0f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
			} else {
				if (x == 0) {
					matrix.preRotate(-10.0f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
				if (x == 1) {
					matrix.preRotate(-7.5f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
				if (x == 2) {
					matrix.preRotate(-5.0f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
				if (x == 3) {
					matrix.preRotate(-2.5f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
				if (x == 6) {
					matrix.preRotate(2.5f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
				if (x == 7) {
					matrix.preRotate(5.0f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
				if (x == 8) {
					matrix.preRotate(7.5f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
				if (x == 9) {
					matrix.preRotate(10.0f, bitmap.getWidth()/2, bitmap.getHeight()/2);
				}
			}
		}
		
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		}
	}

	
	/**
	 * Queens give the man disc as well; any other value, such as an empty square, gives null and
	 * draws nothing.
	 */
	private Bitmap getPieceBitmap(Piece piece) {
		Bitmap ret = null;
		switch(piece) {
		case WHITE_MAN:
			ret = whiteManBitmap;
			break;
		case BLACK_MAN:
			ret = blackManBitmap;
			break;
		case WHITE_QUEEN:
			ret = whiteManBitmap;
			break;
		case BLACK_QUEEN:
			ret = blackManBitmap;
			break;
		default: break;
		}
		
		return ret;
	}

	/**
	 * While the captured list is not empty, lowers fadeAlpha once per frame and redraws each
	 * captured piece faded at its square. When the alpha reaches zero it empties the list and
	 * resets the alpha to 220. Their colour follows the side to move: black when white is not to
	 * move.
	 */
	private void drawCapturedPieces(Canvas canvas) {
		if (!MainActivity.capturedPieces.isEmpty()) {
			fadeAlpha -= 255/fadeSteps;
			if (fadeAlpha<=0) {
				MainActivity.capturedPieces.clear();
				fadeAlpha = initialAlpha;
			} else {
					for (int i=0; i < MainActivity.capturedPieces.size(); i++) {
						com.mimetec.dames.engine.Piece currentPiece = MainActivity.capturedPieces.get(i);
						PieceType pieceType = currentPiece.getKind();
						Piece piece;
						if (!MainActivity.currentBoard.getWhiteToMove()) {
							if (pieceType == PieceType.QUEEN) {
								piece = Piece.BLACK_QUEEN;
							} else {
								piece = Piece.BLACK_MAN;
							}
						} else {
							if (pieceType == PieceType.QUEEN) {
								piece = Piece.WHITE_QUEEN;
							} else {
								piece = Piece.WHITE_MAN;
							}
						}
						drawSquare(canvas, currentPiece.getRow(), currentPiece.getCol(), piece, false, false, false, false, false, true);
					}
			}
		}
	}
		
	/**
	 * Sets the start pixel and the per-frame step. Example: boardSide 800, size 8, unflipped, from
	 * (2,1) to (3,2) with 10 steps: animX 200 and animY 600, stepDx (300-200)/10 = 10 and stepDy
	 * (500-600)/10 = -10.
	 */
	final public void startMove(int startX, int startY, int endX, int endY, Piece piece){
	
		pieceBitmap = getPieceBitmap(piece);
		animPiece = piece;
		
		stepsRemaining = animSteps;
		
		if (flipped) {
			animY=(boardSide/boardSize)*startY;
			animX=(boardSize-startX-1)*(boardSide/boardSize);
			stepDy =( ((endY*(boardSide/boardSize)) - animY)/animSteps );
			stepDx =( (((boardSize-endX-1)*boardSide/boardSize) - animX)/animSteps );	
		}
		else {					
			animY=(boardSide/boardSize)*(boardSize - startY-1);
			animX=startX*boardSide/boardSize;
			stepDy =( (((boardSize-endY-1)*(boardSide/boardSize)) - animY)/animSteps );
			stepDx =( ((endX*boardSide/boardSize) - animX)/animSteps );
		}

		// The next onDraw starts drawing the slide.
		drawState=2;

		}
	
	/**
	 * A null board leaves the static boardSize as it was.
	 */
	final public void setBoard(BoardState board){
		this.board = board;
		if (board!=null)
			MySurfaceView2.boardSize = board.getSize();
	}
		
	final public void setIdleState(){
		this.drawState = 1;
	}

	final public void setWaitState(){
		this.drawState = 1;
	}
	
	/**
	 * onDraw draws the board once in this state, then goes back to idle and calls
	 * listener.onGameEnd().
	 */
	final public void setEndState(){
		this.drawState = 3;
	}
	
	/**
	 * Draws the background, projected through boardMatrix in landscape or rotated mode. In
	 * landscape the inverse is joined again right away, because drawSquare projects each layer
	 * itself; in rotated mode the whole frame stays rotated. It then draws for the current state,
	 * moves between states and asks for the next frame.
	 */
	@Override
	protected void onDraw(Canvas canvas){

		if (canvas==null) {
			invalidate();
			return;
		}
				
		if (MainActivity.landscape || rotated)
			canvas.concat(boardMatrix);
				
		// Worked out on the first frame: for boardPixelSize 1000, boardSide is 963 and boardOffset
		// is 963/27.6/2 ≈ 17.45, so grid and margins fill about the whole view.
		if (boardSide == 0) {
			boardSide = (float)boardPixelSize * 0.963f;
			boardOffset = (boardSide / 27.6f) / 2.0f;
		}
		
		
		RectF r = new RectF(0, 0,  boardPixelSize, boardPixelSize);
		
		// In landscape the background is widened by one pixel on each side.
		if (MainActivity.landscape)
			r = new RectF(-1, 0,  1+boardPixelSize, boardPixelSize);
		
		if (backgroundBitmap != null) {
			canvas.drawBitmap(backgroundBitmap, null, r, bitmapPaint);
		}
	
		if (MainActivity.landscape) {
			Matrix inverse = new Matrix();
			boardMatrix.invert(inverse);
			canvas.concat(inverse);
		}
		
	
		switch(drawState){
		
		case 1:/* idle state */
			drawBoard(canvas);
			
			drawCapturedPieces(canvas);
			
			// Sleeps on the drawing thread to set the pace of the endless redraw loop: idleDelay
			// when nothing fades, busyDelay while captures fade out.
			try 
			{
				if (MainActivity.capturedPieces.isEmpty()) {
					Thread.sleep(idleDelay);
				} else {
					Thread.sleep(busyDelay);
				}
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
			
			break;

		case 2:/* Move Anim state */
			
			drawBoard(canvas);
			
			// On the first animation frame the source square (MainActivity.animRow/animCol) is
			// emptied, so the piece is not drawn both there and in motion.
			if (stepsRemaining==animSteps)
				try {
					board.setPiece(MainActivity.animRow, MainActivity.animCol, Piece.EMPTY);
				} catch (BoardException e) {
					e.printStackTrace();
				}
				
			RectF r2 = new RectF(animX + boardOffset, animY + boardOffset, animX + (boardSide/boardSize) + boardOffset, animY + (boardSide/boardSize) + boardOffset);

			
			boolean correctSize = MainActivity.landscape;
			
			if (pieceBitmap != null) {
				if (MainActivity.landscape) {
					float[] points = {animX + boardOffset, animY + boardOffset};
					boardMatrix.mapPoints(points);
					float xx = points[0];
					float yy = points[1];
					float[] points2 = {(boardSide/boardSize) + animX + boardOffset, (boardSide/boardSize) + animY + boardOffset};
					boardMatrix.mapPoints(points2);
					float x2x = points2[0];
					float y2y = points2[1];
					// Row and column are worked back from the animated position to choose the
					// perspective scale, and rounded to pick the tilt angle for drawTiltedPiece.
					float row = boardSize - animY/(boardSide/boardSize) - 1;
					float col = animX/(boardSide/boardSize);
					
					float scB = 0.95f-row*0.03f;
					
					xx += (x2x - xx - (boardSide/boardSize)*scB)/2.0f;
					yy += (y2y - yy - (boardSide/boardSize)*scB)/2.0f;
					RectF r3 = new RectF(xx, yy, xx + (boardSide/boardSize)*scB, yy + (boardSide/boardSize)*scB);
					
					int x = Math.round(col);
					int y = Math.round(row);
					drawTiltedPiece(canvas, pieceBitmap, x, r3, true);
					if (animPiece == Piece.WHITE_QUEEN)
						drawTiltedPiece(canvas, whiteQueenBitmap, x, r3, false);
					
					if (animPiece == Piece.BLACK_QUEEN)
						drawTiltedPiece(canvas, blackQueenBitmap, x, r3, false);
					
				} else {
					if (animPiece == Piece.WHITE_QUEEN) {
						canvas.drawBitmap(pieceBitmap, null, r2, bitmapPaint);
						if (whiteQueenBitmap != null)
							canvas.drawBitmap(whiteQueenBitmap, null, shrinkRect(r2), bitmapPaint);
					} else if (animPiece == Piece.BLACK_QUEEN) {
						canvas.drawBitmap(pieceBitmap, null, r2, bitmapPaint);
						if (blackQueenBitmap != null)
							canvas.drawBitmap(blackQueenBitmap, null, shrinkRect(r2), bitmapPaint);
					} else {
						canvas.drawBitmap(pieceBitmap, null, r2, bitmapPaint);
					}
				}
			}
			// One step per frame; after animSteps steps the piece is exactly on its target.
			animX += stepDx;
			animY += stepDy;
			
			stepsRemaining--;
			
			break;

		case 3:/* End State */
						
			drawBoard(canvas);
			

			break;
			
		}

		// A finished end state or a finished slide returns to idle before the listener is called.
		if (drawState==3) {
			drawState=1;
			listener.onGameEnd();
		}
		if (drawState==2&&stepsRemaining<0) {
			drawState=1;
			listener.onGameStart();
		}

		// Asks for another onDraw straight away, which keeps the view animating all the time.
		invalidate();
	}
	
	/**
	 * Sizes the board from the screen sides stored in MainActivity.
	 */
	@Override
	final protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// The measure spec values are replaced at once by the screen sides stored in MainActivity.
		baseSize=MeasureSpec.getSize(heightMeasureSpec);
		maxSize=MeasureSpec.getSize(widthMeasureSpec);
		
		baseSize = MainActivity.shortSide;
		maxSize = MainActivity.longSide;
		
		// Portrait keeps the short side unless 1.25 times it is longer than the long side, in
		// which case a quarter is taken off. Landscape adds 32%: short 1080 gives 1425, and since
		// 1425 + 356 = 1781 ≤ 1920 it is kept; with a long side of 1700 it would become
		// (1700-1080)/2 + 1080 = 1390.
		boardPixelSize=baseSize;
				
		if (MainActivity.landscape) {
			boardPixelSize += (int)(baseSize*0.32f);
			if (boardPixelSize + boardPixelSize/4 > maxSize) {
				boardPixelSize = (maxSize - baseSize)/2 + baseSize;
			}
		} else {
			if (boardPixelSize + boardPixelSize/4 > maxSize) {
				boardPixelSize -= boardPixelSize/4;
			}
		}
	
		setMeasuredDimension(boardPixelSize, boardPixelSize);	
	
		// Maps the square board onto a trapezoid: the source top edge, stretched by size/6.25 on
		// each side, goes to full width at y = baseSize - size/1.32, and the bottom edge goes to
		// baseSize - size/30. For 1425 over 1080 that is about 0.5 and 1032.5.
		boardMatrix = new Matrix();
		
		float [] dst = {0f,baseSize - (boardPixelSize/1.32f),boardPixelSize,baseSize - (boardPixelSize/1.32f),boardPixelSize,baseSize - (boardPixelSize/30),0f,baseSize - (boardPixelSize/30)};
		float [] src = {0f-(boardPixelSize/6.25f),0f,boardPixelSize+(boardPixelSize/6.25f),0f,boardPixelSize,boardPixelSize,0f,boardPixelSize};
		boardMatrix.setPolyToPoly(src, 0, dst, 0, 4);
		
		// For level setting "10" the perspective is dropped and replaced by a 90-degree turn about
		// the board centre.
		if (MainActivity.levelSetting.equals("10")) {
			rotated = true;
			boardMatrix = new Matrix();
			boardMatrix.setRotate(90.0f, boardPixelSize/2, boardPixelSize/2);
		}
	}

	private void initView(){
		
		// In landscape the view is transparent and drawn on top of the window, so only the tilted
		// board and pieces show.
		if (MainActivity.landscape) {
			setBackgroundColor(Color.TRANSPARENT);
			setZOrderOnTop(true);
		}
		
		// Which crown drawable each side gets depends on MainActivity.playerIsBlack.
		if (MainActivity.playerIsBlack) {
			blackQueenBitmap = GraphicsUtils.toBitmap(getResources().getDrawable(R.drawable.black_queen_crown));
			whiteQueenBitmap = GraphicsUtils.toBitmap(getResources().getDrawable(R.drawable.white_queen_crown));
		} else {
			blackQueenBitmap = GraphicsUtils.toBitmap(getResources().getDrawable(R.drawable.white_queen_crown));
			whiteQueenBitmap = GraphicsUtils.toBitmap(getResources().getDrawable(R.drawable.black_queen_crown));
		}
		
		// For level setting "10" the black crown bitmap is turned 180 degrees.
		if (MainActivity.levelSetting.equals("10")) {
			Matrix rotation = new Matrix();
			rotation.setRotate(180.0f, blackQueenBitmap.getWidth()/2, blackQueenBitmap.getHeight()/2);
			blackQueenBitmap = Bitmap.createBitmap(blackQueenBitmap, 0, 0, blackQueenBitmap.getWidth(), blackQueenBitmap.getHeight(), rotation, false);
		}
		
		// Faster pacing when menuDefault is false: a 25 ms idle sleep and 5 frames both for slides
		// and for fades.
		if (!MenuActivity.menuDefault) {
			idleDelay = busyDelay;
			animSteps = 5;
			fadeSteps = animSteps;
		}
		
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(Color.argb(200, 220, 0, 20));
		
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);
		
		moveHighlightPaint.setColor(Color.argb(120, 23, 149, 16));
		moveHighlightPaint.setAntiAlias(true);
		moveHighlightPaint.setFilterBitmap(true);
		moveHighlightPaint.setDither(true);
		
		selectionPaint.setColor(Color.argb(255, 249, 238, 77));
		selectionPaint.setAntiAlias(true);
		selectionPaint.setFilterBitmap(true);
		selectionPaint.setDither(true);
		
		captureHighlightPaint.setColor(Color.argb(150, 200, 0, 18));
		captureHighlightPaint.setAntiAlias(true);
		captureHighlightPaint.setFilterBitmap(true);
		captureHighlightPaint.setDither(true);
		
		// The threads are given this view, and only the first view made in the process starts
		// them.
		if (pulseYellowThread == null) {
			pulseYellowThread = new PulseYellowThread(this);
			pulseYellowThread.start();
		}
		
		if (refreshThread == null) {
			refreshThread = new PulseRedThread(this);
			refreshThread.start();
		}

		
		borderPaint.setAntiAlias(true);
		borderPaint.setFilterBitmap(true);
		borderPaint.setDither(true);
		borderPaint.setColor(Color.BLACK);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(0.5f);
		
		// Keeps the smaller of the two stored screen sides.
		boardLimit = MainActivity.shortSide;
		if (MainActivity.shortSide > MainActivity.longSide)
			boardLimit = MainActivity.longSide;
	}
	
	/**
	 * In landscape or rotated mode the touch goes through the inverse of boardMatrix, then is
	 * tested against the grid inside boardOffset. Example: offset 17.45 and cell 120.375, a touch
	 * at (200, 300) gives column 1 and row 8 - 2 - 1 = 5, both mirrored when flipped. Only
	 * ACTION_DOWN calls listener.onMove. It returns true in every case, so the events are
	 * consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchEnabled)
		{
			
			touchX = event.getX();
			touchY = event.getY();
			
		
			if (MainActivity.landscape || rotated) {
				Matrix inverse = new Matrix();
				boardMatrix.invert(inverse);
				float[] arr = {event.getX(), event.getY()};
				inverse.mapPoints(arr);
				touchX = arr[0];
				touchY = arr[1];
			}
			
			int tX = ((int)touchX);
			int tY = ((int)touchY);
				
			if (tX>boardOffset&&tX<(boardPixelSize-boardOffset)&&tY>boardOffset&&tY<(boardPixelSize-boardOffset)) {
			
				int x = ((int) ((touchX - boardOffset) / (boardSide/boardSize)));
				int y = boardSize-((int) ((touchY - boardOffset) / (boardSide/boardSize))) - 1;
				if (flipped) {
					x = boardSize-x-1;
					y = boardSize-y-1;
				}
			
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown = true;
					listener.onMove(x, y);
					break;

				case MotionEvent.ACTION_MOVE:
					touchDown = true;
					break;
					
				case MotionEvent.ACTION_OUTSIDE:
					touchDown = false;
					break;
					
				case MotionEvent.ACTION_CANCEL:
					touchDown = false;
					break;
					
				case MotionEvent.ACTION_UP:
					touchDown = false;
					break;
					
				}
				
			} else {
				touchDown = false;
			}
		}
		return true;
	}

	@Override
	public void setEnabled(boolean enabled){
	/* the view itself stays enabled; only touch handling is toggled */
		super.setEnabled(true);
		// With touch turned off, onTouchEvent still returns true and consumes the event, but does
		// nothing else.
		touchEnabled=enabled;
	}
	
}

/*
 * Supplies 8x8 draughts move generation to the AbstractSearch engine: the opening layout, single
 * steps for men and queens, recursive capture sequences and quick capture checks on a Boolean
 * grid. generateMoves is the entry point; when only captures are wanted it hands off to
 * collectJumps. collectJumps copies the board and the move chain at each jump and recurses until
 * no jump is left, then marks the chain complete. Men move only in the two directions of the side
 * to move, queens in all four, and in both capture paths a man may not jump a queen. canCapture
 * and canCaptureDirection read a grid where null marks an empty square and TRUE a white piece, and
 * they read the superclass gridPosition for piece kinds.
 */
package com.mimetec.dames.engine;

import java.util.ArrayList;

/** Implements draughts rules for the 8x8 board.
*/
public final class Draughts8Rules extends AbstractSearch {

	/** Instantiates the rules for the 8x8 board.
	*/	
	public Draughts8Rules(){
		// Passes the board size 8 to AbstractSearch; canCaptureDirection reads it back through
		// getBoardSize for its bounds check.
		super(8);
	}

	/** Searches for all possible capturing sequences that a man on the
		board can perform recursively.
		@param piece the piece that jumps
		@param b the board position
		@param m the chain of previous jumps in this sequence
		@return all capturing move sequences that a given man can perform at once, or null if there are none
		@see com.mimetec.dames.engine.Move
	*/
	private ArrayList collectJumps(Piece piece,BoardPosition b,Move m){
		// White to move uses the two forward directions, otherwise the two back ones; a queen
		// overrides both with every Direction value. The side comes from the board, not from the
		// piece.
		Direction[] direction_table = {Direction.LEFT_FORWARD, Direction.RIGHT_FORWARD};
		Direction[] direction_table_b = {Direction.LEFT_BACK, Direction.RIGHT_BACK};
		if (b.getWhiteToMove()) direction_table_b=direction_table;
		if (piece.getKind()==PieceType.QUEEN) direction_table_b=Direction.values();
		
		ArrayList jumps = new ArrayList();

		boolean foundrecursion = false;

		for (Direction d:direction_table_b) {
			int landingRow=0,landingColumn=0,capturedRow=0,capturedColumn=0,destinationRow=0,destinationColumn=0;
			// Each jump moves two rows and two columns: forward directions raise the column, LEFT
			// lowers the row and RIGHT raises it. Example: a piece at row 3, column 2 jumping
			// RIGHT_FORWARD lands at row 5, column 4.
			switch(d) {
				case LEFT_FORWARD: {
					landingRow=piece.getRow()-2;
					landingColumn=piece.getCol()+1+1;
					break;
				}	
				case RIGHT_FORWARD: {
					landingRow=piece.getRow()+2;
					landingColumn=piece.getCol()+1+1;
					break;
				}
				case LEFT_BACK: {
					landingRow=piece.getRow()-2;
					landingColumn=piece.getCol()-1-1;
					break;
				}
				case RIGHT_BACK: {
					landingRow=piece.getRow()+2;
					landingColumn=piece.getCol()-1-1;
					break;
				}

			}	
			// The captured square is the midpoint of the jump and the destination equals the
			// landing square from the first switch, so the two switches must stay in step.
			switch(d) {
                            case LEFT_FORWARD: {
                            	capturedRow=piece.getRow()-1;
				capturedColumn=piece.getCol()+1;
                            	destinationRow=piece.getRow()-1-1;
				destinationColumn=piece.getCol()+1+1;
	                        break;
                            }  
                            case RIGHT_FORWARD: {
                            	capturedRow=piece.getRow()+1;
				capturedColumn=piece.getCol()+1;
                            	destinationRow=piece.getRow()+1+1;
				destinationColumn=piece.getCol()+1+1;
				break;
                            }
                            case LEFT_BACK: {
                            	capturedRow=piece.getRow()-1;
				capturedColumn=piece.getCol()-1;
                            	destinationRow=piece.getRow()-1-1;
				destinationColumn=piece.getCol()-1-1;
                            	break;
                            }
                            case RIGHT_BACK: {
                            	capturedRow=piece.getRow()+1;
				capturedColumn=piece.getCol()-1;
                               	destinationRow=piece.getRow()+1+1;
				destinationColumn=piece.getCol()-1-1;
                                break;
                            }
                    
			}


			Side s = b.getSideAt(capturedRow,capturedColumn);
			
			// A marks an opposing piece on the jumped square for the side to move; B becomes true
			// only when that jump is also allowed and the landing square passes isInsideEmpty.
			boolean A = false;
			boolean B = false;
			if (b.getWhiteToMove()){
				if (s==Side.BLACK) A=true;
			}
			else{
				if (s==Side.WHITE) A=true;
			}
			
			if (A){

				// a man may not capture a queen
				if(piece.getKind()!=PieceType.QUEEN){
					Piece checkedPiece  = b.getPieceAt(capturedRow,capturedColumn);		
						if(checkedPiece!=null && checkedPiece.getKind()==PieceType.QUEEN) B=false;
						else B=true;
				}
				else B=true;
			}
	
			B = B && isInsideEmpty(destinationRow,destinationColumn,b);
	
			
			// Each jump works on copies of the board and the move, so the other directions still
			// see the position before this jump.
			if (B) { // capture
				BoardPosition board_copy = new BoardPosition(b);
				Move future_move = new Move(m);
				// Only the first jump of a sequence records the starting square and calls
				// capturePieceAt on the mover's own square in the copy; later jumps just append
				// landing squares.
				if (future_move.size()==0) {
					future_move.addSquare(piece.getRow(),piece.getCol());
					board_copy.capturePieceAt(piece.getRow(),piece.getCol(),b.getWhiteToMove(),true,true);
				}
				future_move.addSquare(landingRow,landingColumn);

				Piece man = new Piece(landingRow,landingColumn,piece.getKind());

				// walkLine is given the side opposite to the player to move, for the path from the
				// old square to the landing square.
				board_copy.walkLine(piece.getRow(),piece.getCol(),man.getRow(),man.getCol(),!b.getWhiteToMove(),true,true);

				// future_move is never null here, so the recursive call always returns at least
				// one sequence: either it finds further jumps or it adds future_move itself.
				ArrayList recursion = collectJumps(man,board_copy,future_move);

				foundrecursion = true;
				jumps.addAll(recursion);
			}

		}

	   // A chain with no further jump is a finished sequence, so it is marked complete and
	   // returned. The top-level call passes null for m, so with no jump at all the result is
	   // null.
	   if ((!foundrecursion) && (m!=null)) {
		m.markComplete();
		jumps.add(m);
	   }

	   if (jumps.size()==0) return null;
	   else return jumps;

	}
	
	@Override
	public final BoardPosition getBoard() {
		byte row;
		byte col;

		ArrayList white_pieces = new ArrayList();
		ArrayList black_pieces = new ArrayList();

		// This loop exits with row at 4, so the next loop's row-3 is 1. White gets rows 0 and 2 on
		// odd columns and row 1 on even columns, 12 men. The loop's column is passed as the first
		// Piece argument.
		for (row=0; row<3; row+=2)
			for (col=1; col<8; col+=2) {
				Piece man = new Piece(col,row,PieceType.MAN);
				white_pieces.add(man);
			}
		
		for (col=0; col<8; col+=2) {
			Piece man = new Piece(col,(byte)(row-3),PieceType.MAN);
			white_pieces.add(man);
		}		

		// This loop exits with row at 9, so row-3 is 6. Black gets rows 5 and 7 on even columns
		// and row 6 on odd columns, 12 men.
		for (row=5; row<8; row+=2)
			for (col=0; col<8; col+=2) {
				Piece man = new Piece(col,row,PieceType.MAN);
				black_pieces.add(man);				
			}

		for (col=1; col<8; col+=2) {
			Piece man = new Piece(col,(byte)(row-3),PieceType.MAN);
			black_pieces.add(man);
		}	
			
		// A BoardException is printed and turned into a null return, so callers must handle a null
		// board.
		try {
			BoardPosition b = new BoardPosition(this,shuffle(white_pieces),shuffle(black_pieces));
			return b;
		}
		catch (BoardException e) { System.out.println("DraughtsPL "+e.getMessage()); return null; }
	}

	@Override
	public final ArrayList generateMoves(Piece man,BoardPosition board,boolean only_captures)
		throws BoardException {

		if (man==null) throw new BoardException("DraughtsPL generateAllMovesForOneMan. Man is null");
		if (board==null) throw new BoardException("DraughtsPL generateAllMovesForOneMan. board is null");

		// Capture generation starts a fresh chain with a null move and returns null when the piece
		// has no jump.
		if (only_captures) return collectJumps(man,board,null);

		if (man.getKind()==PieceType.QUEEN) return generateAllMovesForOneQueen(man,board);
		
		ArrayList all_moves = new ArrayList();

		// A man steps only in the two directions of the side to move; a null result from
		// stepInDirection is skipped.
		Direction direction_left = Direction.LEFT_FORWARD;
		Direction direction_right = Direction.RIGHT_FORWARD;
		if (!board.getWhiteToMove()) {
			direction_left=Direction.LEFT_BACK;
			direction_right=Direction.RIGHT_BACK;
		}
		Move m = stepInDirection(man,board,direction_left);
		if (m!=null) all_moves.add(m);

		m = stepInDirection(man,board,direction_right);
		if (m!=null) all_moves.add(m);
		
		if (all_moves.size()<=0) return null;
		else return all_moves;
	}

	/** Generates the single-step moves of a queen in every direction.
		@return the possible moves, or null if there are none
	*/
	private ArrayList generateAllMovesForOneQueen(Piece man,BoardPosition board)
		throws BoardException {

		if (man.getKind()!=PieceType.QUEEN) throw new BoardException("ManType is not QUEEN in genarateAllMovesForOneQueen,type is "+man.getKind());

		byte row = man.getRow();
		byte col = man.getCol();

		ArrayList all_moves = new ArrayList();

		// A queen moves one square in any direction here, using the same row and column signs as
		// collectJumps; no longer slides are produced.
		for (Direction d:Direction.values()) {
			int rowStep=0,colStep=0;
			switch(d) {
				case LEFT_FORWARD: {
					rowStep=-1;
					colStep=1;
					break;
				}
				case RIGHT_FORWARD: {
					rowStep=1;
					colStep=1;
					break;
				}
				case LEFT_BACK: {
					rowStep=-1;
					colStep=-1;
					break;
				}
				case RIGHT_BACK: {
					rowStep=1;
					colStep=-1;
					break;
				}
			}
			int targetRow=rowStep+row;
			int targetCol=colStep+col;
			if (isInsideEmpty(targetRow,targetCol,board)) {
				Move m = new Move();
				m.addSquare(row,col);
				m.addSquare(targetRow,targetCol);
				all_moves.add(m);
			}
		}

		if (all_moves.size()>0) return all_moves;
		else return null;
	}

	@Override
	protected final boolean canCapture(Piece man,boolean is_white,Boolean[][] boardr) {

		Direction[] direction_table = {Direction.LEFT_FORWARD, Direction.RIGHT_FORWARD};
		Direction[] direction_table_b = {Direction.LEFT_BACK, Direction.RIGHT_BACK};
		// Unlike collectJumps, the direction set depends on the is_white argument rather than on
		// the board's side to move.
		if (man.getKind()==PieceType.QUEEN) direction_table_b=Direction.values();
		else 
			if (is_white) direction_table_b=direction_table;


		for (Direction d:direction_table_b)
			if (canCaptureDirection(man,is_white,boardr,d)) return true;

		return false;
	}

	@Override
	protected final boolean canCaptureDirection(Piece man,boolean is_white,Boolean[][] boardr,Direction d) {

		int row1=0,col1=0,row2=0,col2=0;

		switch(d) {
                	case LEFT_FORWARD: {
                    		row1=man.getRow()-1;
                    		col1=man.getCol()+1;
                    		row2=man.getRow()-2;
                    		col2=man.getCol()+2;
                    		break;
                	}
                	case RIGHT_FORWARD: {
                    		row1=man.getRow()+1;
                    		col1=man.getCol()+1;  
                    		row2=man.getRow()+2;
                    		col2=man.getCol()+2;
	                    	break;
                	}
                	case LEFT_BACK: {
                    		row1=man.getRow()-1;
                    		col1=man.getCol()-1;
                    		row2=man.getRow()-2;
                    		col2=man.getCol()-2;
                    		break;
                	}
                	case RIGHT_BACK: {
                    		row1=man.getRow()+1;
                    		col1=man.getCol()-1;
                    		row2=man.getRow()+2;
                    		col2=man.getCol()-2;
                    		break;
                	}
                    
        	}

		// Both the jumped square and the landing square must lie within 0 to board_size-1 before
		// the grid is read.
		if ((row1<0) || (col1<0) || (row2<0) || (col2<0)) return false;
		
		int board_size = getBoardSize();
			
		if ((row1>=board_size) ||(col1>=board_size) ||(row2>=board_size) ||(col2>=board_size)  ) return false;


		Boolean jumpedWhite = boardr[row1][col1];

		// Testing for an empty square first also keeps the unboxing of jumpedWhite below from
		// failing.
		if (jumpedWhite==null) return false;
		if ((is_white) && (jumpedWhite)) return false;
		
		// a man may not capture a queen
		if(man.getKind()!=PieceType.QUEEN){
			Piece checkedPiece  = gridPosition.getPieceAt(row1,col1);		
			if(checkedPiece!=null)
				if(checkedPiece.getKind()==PieceType.QUEEN) return false;
		}

		// A white piece jumping black passes through is_white, and a black piece jumping white
		// passes through jumpedWhite; black over black fails both. Example: a black man at row 4,
		// column 4 going LEFT_BACK jumps row 3, column 3 and needs row 2, column 2 empty.
		if (((is_white) || (jumpedWhite)) && (boardr[row2][col2]==null)) {
			return true;
		}

		return false;
	}

}

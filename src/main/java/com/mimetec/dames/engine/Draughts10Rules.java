/*
 * Builds the opening position for 10x10 draughts by placing twenty men per side on squares whose
 * column plus row is even, then passing each side through shuffle into a BoardPosition.
 */
package com.mimetec.dames.engine;

import java.util.ArrayList;

/** Implements draughts rules for the 10x10 board.
*/
public final class Draughts10Rules extends StandardMoveGenerator {
	
	/** Instantiates the rules for the 10x10 board.
	*/
	public Draughts10Rules() {
		super(10);
	}
		
	@Override
	public final BoardPosition getBoard() {			
		
		ArrayList white_pieces = new ArrayList();
		ArrayList black_pieces = new ArrayList();
		
		// Rows 0 and 2 take the even columns 0 to 8, giving five men per row.
		for (int row=0; row<4; row+=2)
			for (int col=0; col<10; col+=2){		
				Piece man = new Piece(col,row,PieceType.MAN);
				white_pieces.add(man);
			} 
		
		// Rows 1 and 3 take the odd columns, so white fills rows 0 to 3.
		for (int row=1; row<4; row+=2)
			for (int col=1; col<10; col+=2){	
				Piece man = new Piece(col,row,PieceType.MAN);
				white_pieces.add(man);
			}
		

		for (int row=7; row<10; row+=2)
			for (int col=1; col<10; col+=2){
				Piece man = new Piece(col,row,PieceType.MAN);
				black_pieces.add(man);				
			}


		// Black mirrors white on rows 6 to 9, which leaves rows 4 and 5 empty.
		for (int row=6; row<10; row+=2)
			for (int col=0; col<10; col+=2){
				Piece man = new Piece(col,row,PieceType.MAN);
				black_pieces.add(man);				
			}
			
		try {
			BoardPosition b = new BoardPosition(this,shuffle(white_pieces),shuffle(black_pieces));
			return b;
		}
		catch (BoardException e) {
			// On a BoardException the message is only printed, and the caller receives null.
			System.out.println("DraughtsPL "+e.getMessage());
		 	return null; 
		}
	}
	
}

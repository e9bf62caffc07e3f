/*
 * Builds a 64-bit key for a board position by XOR-ing one random value for each piece, chosen by
 * kind, color and square, plus a side key when white is not to move. The tables are filled on the
 * first hash call, sized from that position's board, and reused by later calls on the same
 * instance.
 */
package com.mimetec.dames.engine;

import java.util.ArrayList;
import java.util.Random;

public final class ZobristHash {
	long[][][][] keys;
	long sideKey;
	
	
	/**
	 * Queens use index 1 and any other kind uses 0.
	 */
	private static int typeIndex(PieceType pt){
		int type = 0;
		switch(pt){
		
			case QUEEN:
				type = 1;
				break;
			default:
				break;
		}
		return type;
	}
	
	public final long hash(BoardPosition bp){
		//random 64-bit values for each piece type, color and square
		if(this.keys == null){//Tables for Piece and Color
		
			int boardSize = bp.getBoardSize();
			
			// Only sizes 8 and 10 get a table, and the first position hashed fixes the table size
			// for this instance.
			if(boardSize == 8)
				this.keys = new long[2][2][8][8];  
			if(boardSize == 10)
				this.keys = new long[2][2][10][10];
				
			//init the table with pseudo random values
			Random rand = new Random();
			// The generator is unseeded, so keys, and hence hash values, differ between instances
			// and between runs.
			this.sideKey = rand.nextLong();
			for(int t=0;t<2;t++){
				for(int c=0;c<2;c++){
					for(int i=0; i<boardSize;i++){
						for(int j=0; j< boardSize;j++){
							this.keys[t][c][i][j] = rand.nextLong();
						}
					}
				}
			}	
		}
		ArrayList whites = bp.getWhitePieces();
		ArrayList blacks = bp.getBlackPieces();
		long hash = 0;
		
		for(int i=0; i< blacks.size();i++){
			
			Piece piece = (Piece)blacks.get(i);
			int type = typeIndex(piece.getKind());
			int color = 1;
			int row = piece.getRow();
			int col = piece.getCol();
			// XOR makes the result independent of the order of the piece lists.
			hash = (hash ^ keys[type][color][row][col]);
		}
		
		for(int i=0; i< whites.size();i++){
			
			Piece piece = (Piece)whites.get(i);
			int type = typeIndex(piece.getKind());
			int color = 0;
			int row = piece.getRow();
			int col = piece.getCol();
			hash = (hash ^ keys[type][color][row][col]);
			
		}
		// Otherwise equal positions with opposite sides to move get different hashes.
		if(!bp.getWhiteToMove())
			hash = hash ^ sideKey;		

		return hash;
	}
}

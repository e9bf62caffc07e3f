/*
 * Holds one search result: the move, its boxed score, and mutable offset, value and depth fields,
 * all set through setters after construction.
 */
package com.mimetec.dames.engine;

public final class BestPosition {
	private Move move;//squares of the move
	private Integer score;
	private int offset = 0;
	private int value = 0;
	private int depth = 0;//depth searched below this position
	
	public BestPosition(Move move, Integer score){
		this.move = move;
		this.score  = score;
	}
	
	public final int getDepth(){
		return this.depth;
	}
	
	public final void setDepth(int depth){
		this.depth = depth;
	}
	
	public final int getValue(){
		return this.value;
	}
	
	public final void setValue(int value){
		this.value = value;
	}
	
	public final void setMove(Move aMove){
		this.move = aMove;
	}
	
	public final void setScore(Integer aScore){
		this.score = aScore;
	}

	public final Move getMove(){
		return this.move;
	}
	
	public final void setOffset(int offset){
		this.offset = offset;
	}
	
	public final Integer getScore(){
		return this.score;
	}
	
	public final int getOffset(){
		return this.offset;
	}
	
	/**
	 * Moves a nonzero score toward zero by the offset and keeps its sign: score 500 with offset 20
	 * gives 480, and score -500 with offset 20 gives -(500-20) = -480. A zero score or a zero
	 * offset returns the score unchanged.
	 */
	public final Integer getAdjustedScore(){
		
		Integer offsetScore;
		
		if(this.score != 0 && this.offset!=0){
			if(this.score > 0){
				offsetScore = score - this.offset;
				return offsetScore;
			}
			else{			
				offsetScore = -( -score - this.offset);
				return offsetScore;
			}
		}
		else{
			return this.score;
		}
		
	}
	
	/**
	 * Writes each square of the move as row,col with a space on each side, so a two-square move
	 * reads " 2,3  3,4 ".
	 */
	public final String toString(){

		String bestMove = "";
		
		for(int i=0; i < move.size(); i++){
			Point pt = this.move.getSquare(i);	
		
			int pos = pt.getRow(); 
	        bestMove+=" "+pos+","+pt.getCol();
	        bestMove+=" ";
			
		}

	
		return bestMove;
	}
}

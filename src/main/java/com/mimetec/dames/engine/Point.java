/*
 * Holds a row and column pair, set once in the constructor and afterwards only read.
 */
package com.mimetec.dames.engine;

public final class Point {
	private int row;
	private int col;
	
	public Point(int aRow, int aCol){
		this.row = aRow;
		this.col = aCol;
	}
	
	public final int getRow(){
		return this.row;
	}
	
	public final int getCol(){
		return this.col ;
	}
	
}

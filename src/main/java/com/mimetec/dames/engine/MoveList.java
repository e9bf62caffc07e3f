/*
 * Pairs a caller-supplied list with an int count, storing the reference as given.
 */
package com.mimetec.dames.engine;

import java.util.ArrayList;

public final class MoveList {
	ArrayList moves;
	int count;
	
	public MoveList(ArrayList array, int top){
		this.moves = array;
		this.count = top;
	}
}

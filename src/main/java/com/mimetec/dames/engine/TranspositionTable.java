/*
 * Wraps a Hashtable created empty with default sizing, alongside a separate capacity constant.
 */
package com.mimetec.dames.engine;

import java.util.Hashtable;

public final class TranspositionTable {
	final int capacity = 100000;
	Hashtable table;
	
	public TranspositionTable(){
		
		this.table = new Hashtable();
	}
}

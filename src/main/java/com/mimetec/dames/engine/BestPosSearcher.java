package com.mimetec.dames.engine;

/**
 * Runs iterative deepening on the calling thread while a SearchTimer thread calls onFinished once
 * the delay ends; the best move is then reported from whatever depth last completed.
 */
public final class BestPosSearcher implements FinishListener, Runnable {
	AbstractSearch searchEngine;
	BoardPosition bp;
	int depth;
	volatile BestPosition bestPos;
	Thread thread;
	SearchContext context;
	boolean pending;//operation pending
	int delay;
	boolean finished = false;
	MoveCallback callback;
	
	public BestPosSearcher(AbstractSearch engine, BoardPosition boardPosition, SearchContext sc,
			int delay, MoveCallback callback){
		
		searchEngine = engine;
		bp = boardPosition;
		depth = 0;
		bestPos = null;
		context = sc;
		pending = true;
		this.delay = delay;//ordinal number of delays
		this.callback = callback;	
	}
	
	/**
	 * If no depth has completed yet, bestPos is null, so a full bestMove search runs here before
	 * the result is reported.
	 */
	private BestPosition findBest(){
		
		if(bestPos == null){
			try{
				bestPos = searchEngine.bestMove(bp, context);
			}catch(BoardException be){
				throw new IllegalStateException(be);
			}
		 }
	
		callback.accept(bestPos, context);
		pending = false;//no pending operations
		context.abort();//stop the search
		return bestPos;
		
	}

	@Override
	public final synchronized void onFinished(){
		
		if(!finished){
			finished = true;
			findBest();
		}
		
	}
	@Override
	public final void run(){
     	
		// The timer starts before the search so that the delay counts from the start of the
		// search.
		this.thread = new Thread(new SearchTimer(this,this.delay, this));
	    thread.start();
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		this.context.initDepthTables();//init tables for depth
		BestPosition psTmp = null;
		// the depth only advances after a successful search; a failed one is retried at the same depth
		for(int i=1; i < 500;){
			
			try{
				if(searchEngine.isCaptureOnly()){
					psTmp = searchEngine.bestMove(this.bp, this.context);
				}
				else{
					psTmp = searchEngine.searchToDepth(this.bp, i,
							this.context,i);
				}
				
				
				// A null result ends the deepening and keeps the last completed result.
				if(psTmp != null)
					this.bestPos = psTmp;
				else
					break;
				
				//if a win was found no reason to search deeper
				if(Math.abs(this.bestPos.getScore()) >  999999){
					this.onFinished();
					
				}
				
				// Records the deepest search that completed.
				depth = i;
				i++;
						
			}catch(BoardException ex){
					System.out.println("BestPosSearcher"+ex.getMessage());
				
				continue;
			}
			 
			
		}
		
		
	}
}

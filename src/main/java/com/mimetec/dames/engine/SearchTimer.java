/*
 * Sleeps for a time picked from the delay code, then calls the listener's onFinished, which lets
 * the searcher stop its running search at that point.
 */
package com.mimetec.dames.engine;

final class SearchTimer implements Runnable {
	final BestPosSearcher searcher;
	int delay = 0;
	FinishListener callback;
	
	public SearchTimer(BestPosSearcher searcher,int delay, FinishListener callback){
		this.searcher = searcher;//searcher
		this.delay = delay;//how long
		this.callback = callback;//callback
	}
	
	@Override
	public final void run() {
		
	  
		try {
			// Codes 0 to 4 map to fixed sleeps of 50, 400, 1400, 1800 and 2400 ms; any other value
			// counts as whole seconds, so 5 sleeps 5000 ms.
			if(this.delay == 0){
				Thread.sleep(50);
			}
			else if(this.delay == 1){
				Thread.sleep(400);
				
			}
			else if(this.delay == 2){
				Thread.sleep(1400);
				
			}
			else if(this.delay == 3){
				Thread.sleep(1800);
				
			}
			else if(this.delay == 4){
				Thread.sleep(2400);
				
			}
			else{  
				Thread.sleep(this.delay*1000);
			}
			this.callback.onFinished();
			
		} catch (InterruptedException ex) {
		
			// An interrupted sleep skips onFinished, so the listener is not notified.
			ex.printStackTrace();
		}

	}
}

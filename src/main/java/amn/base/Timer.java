/*
 * A thread that keeps calling its listener's call in a loop until end sets finished. The
 * listener's own call decides how long each round takes.
 */
package amn.base;

public class Timer extends Thread {
	
	public Timer(TimeListener listener) {
		this.listener = listener;
		finished = false;
	}
	
    public void run() {    	
    	while(!finished) {    		
    		if (listener != null) {
    			listener.call();
    		}    	
    	}
	}
    /**
     * The flag is read only at the top of the loop, so a call already in progress finishes first.
     */
    public void end(){
    	finished = true;
    }
    private TimeListener listener;
    private volatile boolean finished;
}

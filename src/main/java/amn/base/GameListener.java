/*
 * Callbacks through which the window starts, stops and steers a game.
 */
package amn.base;

public interface GameListener
{
	public void run();
	
	public void stop();

	public void pause();
	
	public void resume();
	
	public void action(int e);
	
	public String getVersion();
}

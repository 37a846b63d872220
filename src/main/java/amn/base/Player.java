/*
 * Tracks one game's score, level and line counts. Game calls clear with the number of lines each
 * landing removed, and clear adds points scaled by the current level. The same count is added
 * toward a per-level line threshold. Reaching the threshold raises the level, and the level is
 * what Game uses to choose the tick delay. setLevel lets debug mode start at a higher level.
 */
package amn.base;

public class Player
{
	private int score = 0;
	private int level = 1;
	private int[] statistics = new int[4];
	/**
	 * Points per clear of 1, 2, 3 and 4 lines, before the level factor is applied.
	 */
	private int[] multiplier;
	private int linesCount;
	private int totalLines;
	private int levelLines;
	/**
	 * Lines needed to leave levels 1 to 5; from level 5 on, the last entry (20) applies.
	 */
	private int[] levelLinesBoard;
	
	public Player()
	{
		 for(int i = 0; i < statistics.length; i++)
			 statistics[i] = 0;
		 
		 multiplier = new int[4];
		 
		 multiplier[0] = 1;
		 multiplier[1] = 10;
		 multiplier[2] = 50;
		 multiplier[3] = 100;
		 
		 levelLinesBoard = new int[5];
		 
		 levelLinesBoard[0] = 10;
		 levelLinesBoard[1] = 12;
		 levelLinesBoard[2] = 15;
		 levelLinesBoard[3] = 18;
		 levelLinesBoard[4] = 20;
		 
		 levelLines = levelLinesBoard[0];
		 linesCount = 0;
		 totalLines = 0;
	}
	
	public void clear(int lines)
	{
		if(lines > 0 && lines < 5)
		{
			// For example, 2 lines at level 3 give 10 * 3 = 30 points.
			score += (multiplier[lines-1] * level);
		}
		else if(lines >= 5)
		{
			score += (multiplier[3] * level);
		}
		
		linesCount += lines;
		totalLines += lines;
		
		// The count resets to 0 and any excess is dropped. With 9 lines counted and a threshold of
		// 10, a 4-line clear raises the level and leaves 0, not 3.
		if(linesCount >= levelLines)
		{
			level ++;
			
			if(level -1 < levelLinesBoard.length)
				levelLines = levelLinesBoard[level - 1];
			else
				levelLines = levelLinesBoard[levelLinesBoard.length - 1];
			
			linesCount = 0;
		}
		
		// Only clears of 1 to 4 lines are tallied; 5 or more add score but no statistic.
		if(lines > 0 && lines < 5)
			statistics[lines-1] = statistics[lines-1] + 1;
	}
	
	public int getScore()
	{
		return score;
	}
	
	public int getLevel()
	{
		return level;
	}
	
	public void setLevel(int level)
	{
		this.level = level;
		
		if(level -1 < levelLinesBoard.length)
			levelLines = levelLinesBoard[level - 1];
		else
			levelLines = levelLinesBoard[levelLinesBoard.length - 1];
	}
	
	public int[] getStatistics()
	{
		// Returns the internal array, so a caller's changes alter the stored tallies.
		return statistics;
	}
	
	public  int getLinesCount()
	{
		return linesCount;
	}
	
	public  int getTotalLines()
	{
		return totalLines;
	}
}

/*
 * Shared single instance that maps colour codes 0–9 to fixed AWT colours and back. Board stores
 * these codes in its grid and draws them, and Game takes a random colour for each new piece. The
 * no-argument get chooses only among 1–8, so a piece never gets 0 (empty, white) or 9 (the floor,
 * light gray). Round trips hold only for the ten listed colours; any other colour comes back as
 * code 0.
 */
package amn.base;

import java.awt.Color;
import java.util.Random;

public class RandomColor
{
	private static RandomColor randomColor;
	private Random random;
	
	public static RandomColor getInstance()
	{
		// Created on first use; the check is not synchronized.
		if(randomColor == null)
			randomColor = new RandomColor();
		
		return randomColor;
	}
	
	public Color get()
	{
		int n = random.nextInt(8);
		
		// nextInt(8) gives 0..7, shifted to codes 1..8.
		return get(1+n);
	}
	
	public Color get(int n)
	{
		Color color;
		
		switch(n)
		{
			case 1: color = Color.YELLOW;
				break;
			case 2: color = Color.GREEN;
				break;
			case 3: color = Color.RED;
				break;
			case 4: color = Color.BLUE;
				break;
			case 5: color = Color.MAGENTA;
				break;
			case 6: color = Color.CYAN;
				break;
			case 7: color = Color.ORANGE;
				break;
			case 8: color = Color.PINK;
				break;
			case 9: color = Color.LIGHT_GRAY;
				break;
			case 0: color = Color.WHITE;
				break;
			// Codes outside 0..9 are drawn black.
			default: color = Color.BLACK;
				break;
		}
		
		return color; 
	}
	
	public int get(Color color)
	{
		int result = 0;
		
		// Compares packed ARGB values, so only colours exactly equal to these constants match;
		// anything else, including the same RGB with a different alpha, gives 0 and Board treats
		// the cell as empty.
		switch(color.getRGB())
		{
			case -256: // YELLOW
				result = 1;
				break;
				
			case -16711936: // GREEN
				result = 2;
				break;
				
			case -65536: // RED
				result = 3;
				break;
				
			case -16776961: // BLUE
				result = 4;
				break;
				
			case -65281: // MAGENTA
				result = 5;
				break;
				
			case -16711681: // CYAN
				result = 6;
				break;
				
			case -14336: // ORANGE
				result = 7;
				break;
				
			case -20561: // PINK
				result = 8;
				break;
				
			case -4144960: // LIGHT_GRAY
				result = 9;
				break;
				
			case -1: // WHITE
				result = 0;
				break;
				
			default:
				result = 0;
				break;
		}
		
		return result;
	}
	
	private RandomColor()
	{
		random = new Random();
	}
}

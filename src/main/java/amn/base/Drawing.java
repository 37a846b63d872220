/*
 * Anything that paints itself onto an AWT Graphics context.
 */
package amn.base;

import java.awt.Graphics;

public interface Drawing
{
	public void draw(Graphics g);	
}

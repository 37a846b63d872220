/*
 * Lets a piece test its cells against filled cells and the grid's edges.
 */
package amn.base;

public interface Collideble
{
	public boolean collide(Tetris t);
	public boolean boundaries(Tetris t);
}

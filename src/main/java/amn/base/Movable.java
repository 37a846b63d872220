/*
 * Declares a move that tests itself against a Collideble.
 */
package amn.base;

public interface Movable
{
	public abstract void move(Collideble collide);
}

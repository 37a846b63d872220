/*
 * One square of a piece: its grid cell and its own colour. Tetris restores a rejected step from
 * clones, so clone gives a copy whose changes leave the original where it was.
 */
package amn.base;

import java.awt.Color;

public class SquarePoint {
	public SquarePoint(final int x, final int y) {
		this.x = x;
		this.y = y;
	}
	public int getX() {
		return x;
	}
	public void setX(final int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(final int y) {
		this.y = y;
	}
	public Color getColor() {
		return color;
	}
	public void setColor(final Color color) {
		this.color = color;
	}
	@Override
	public SquarePoint clone() {
		SquarePoint value = new SquarePoint(x, y);
		value.color = color;
		return value;
	}

	private int x, y;
	private Color color;
}

/*
 * A falling piece made of grid squares that can move, shift and rotate. Each step clones the
 * piece, changes the squares in place, asks the Collideble for boundaries and collide, and copies
 * the clone back if either check fails. setCollideble must therefore be called before any move,
 * shift or rotate. draw turns grid cells into pixels using spotX and spotY. With randomColors set,
 * each square keeps its own color instead of the piece color.
 */
package amn.base;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class Tetris implements Drawing{
	public Tetris(final Color color) {
		initialize(color);
	}
	public Tetris() {
		initialize(Color.BLUE);
	}
	public Color getColor() {
		return color;
	}
	public void setColor(final Color color) {
		this.color = color;
	}
	/**
	 * The color is written onto the given square itself, and that same object is stored, not a
	 * copy.
	 */
	public void add(SquarePoint squared) {
		if (randomColors)
			squared.setColor(RandomColor.getInstance().get());
		else
			squared.setColor(color);
		squarePoints.add(squared);
	}
	public Vector<SquarePoint> getPoints() {
		// Vector.clone is shallow, so the caller gets a new list holding the same SquarePoint
		// objects, and changing them moves this piece.
		return (Vector<SquarePoint>) squarePoints.clone();
	}  
	public boolean rotate(Rotation rot) {
		boolean can = true;
		int rotationSignal;
		switch(rot) {
		case CLOCKWISE: rotationSignal = -1; break;
		case COUNTER_CLOCKWISE: rotationSignal = 1; break;
		default: rotationSignal = 1; break;
		}
		
		// Square 0 is the pivot. Each square becomes x' = px + s*(y - py) and y' = py - s*(x -
		// px). With pivot (5,5), CLOCKWISE (s = -1) turns (5,6) into (4,5).
		Tetris old = clone();
		int aux;				
		for(int index = 0; index < squarePoints.size(); index++) {			
			// The two branches only differ in which coordinate is overwritten first. aux keeps its
			// old value, so the second formula still uses the pre-rotation coordinate.
			if (squarePoints.get(0).getX() == squarePoints.get(index).getX()) {
				aux = squarePoints.get(index).getX();				
				squarePoints.get(index).setX(squarePoints.get(0).getX() + 
						rotationSignal *	(squarePoints.get(index).getY() - squarePoints.get(0).getY()));
				squarePoints.get(index).setY(squarePoints.get(0).getY() - 
						rotationSignal * (aux - squarePoints.get(0).getX()));						
			} else {
				aux = squarePoints.get(index).getY();
				squarePoints.get(index).setY(squarePoints.get(0).getY() -
						rotationSignal * 
						(squarePoints.get(index).getX() - squarePoints.get(0).getX()));
				squarePoints.get(index).setX(squarePoints.get(0).getX() +
						rotationSignal * (aux - squarePoints.get(0).getY()));
				}			
		}
		
		// The boundary check runs first, and collide is asked only when the piece is in bounds.
		if (!collideble.boundaries(this) || collideble.collide(this)) {
			copy(old); 
			can = false;		
		}
		return can; 			
	}
	public void setSpots(final int spotX, final int spotY) {
		this.spotX = spotX;
		this.spotY = spotY;
	}
	public void draw(final Graphics g) {			
		if (!randomColors) { 
			g.setColor(color);
			for(int i = 0; i < squarePoints.size(); i++) {
				// Grid position times spot size gives pixels. Square (3,4) with spots of 30 is
				// filled at (90,120), 30 by 30.
				g.fill3DRect(squarePoints.get(i).getX() * spotX, squarePoints.get(i).getY() * spotY, 
						spotX, spotY, true);
			}			
		}
		else for(int i = 0; i < squarePoints.size(); i++) {
			g.setColor(squarePoints.get(i).getColor());
			g.fill3DRect(squarePoints.get(i).getX() * spotX, squarePoints.get(i).getY() * spotY, 
					spotX, spotY, true);
		}
	}
	@Override
	public Tetris clone() {
		// The clone gets no Collideble and starts with stuck false, because the constructor sets
		// it so.
		Tetris value = new Tetris(color);
		for(int i = 0; i < squarePoints.size(); i++) {
			value.squarePoints.add(squarePoints.get(i).clone());
		}
		value.setSpots(spotX, spotY);
		value.randomColors = randomColors;
		return value;
	}
	/**
	 * collideble and stuck are left as they were, so restoring after a rejected step does not
	 * change them.
	 */
	public void copy(final Tetris value) {
		squarePoints.clear();		
		for(int i = 0; i < value.squarePoints.size(); i++) {
			squarePoints.add(value.squarePoints.get(i).clone());
		}
		setSpots(value.getSpotX(), value.getSpotY());
		color = value.color;
		randomColors = value.randomColors;
	}	
	
	public boolean move(final Direction direction) {
		boolean can = true;
		SquarePoint point;
		Tetris old = clone();
		// UP falls to default: nothing moves, but the unchanged position is still checked below.
		switch(direction) {
		case DOWN:
			for(int i = 0; i < squarePoints.size(); i++) {
				point = squarePoints.get(i);
				point.setY(point.getY() + 1);
			}
			break;
		case RIGHT:
			for(int i = 0; i < squarePoints.size(); i++) {
				point = squarePoints.get(i);
				point.setX(point.getX() + 1);
			}
			break;
		case LEFT:
			for(int i = 0; i < squarePoints.size(); i++) {
				point = squarePoints.get(i);
				point.setX(point.getX() - 1);
			}
			break;
		default:
			break;
		}
		// Leaving the bounds never sets stuck. Only a collision while moving DOWN does.
		if (!collideble.boundaries(this)) {
			copy(old);
			can = false;
		}
		if (can && collideble.collide(this)) {
			copy(old);
			can = false;
			if (direction == Direction.DOWN)
				stuck = true;
		}
		return can;
	}
	/**
	 * The squares jump straight to the final offset, so the cells in between are not checked. A
	 * shift of -2 tests only the spot two columns left.
	 */
	public boolean shiftX(int valueX) {
		boolean can = true;
		SquarePoint point;
		Tetris old = clone();
		
		for(int i = 0; i < squarePoints.size(); i++) {
			point = squarePoints.get(i);
			point.setX(point.getX() + valueX);
		}
		if (!collideble.boundaries(this) || collideble.collide(this)) {
			copy(old);
			can = false;
		}
		return can;
	}
	public void setRandomColors(boolean value) {
		randomColors = value;
	}
	public Collideble getCollideble() {
		return collideble;
	}
	public void setCollideble(Collideble collideble) {
		this.collideble = collideble;
	}
	public int getSpotX() {
		return spotX;
	}
	public int getSpotY() {
		return spotY;
	}
	/**
	 * @return whether the piece collided while moving down
	 */
	public boolean isStuck() {
		return stuck;
	}
	private void initialize(final Color color) {
		this.color = color;
		squarePoints = new Vector<SquarePoint>();
		spotX = 1; 
		spotY = 1;
		randomColors = false;
		stuck = false;
	}
	public enum Direction {
		UP, DOWN, RIGHT, LEFT;
	};
	public enum Rotation {
		CLOCKWISE, COUNTER_CLOCKWISE;
	};

	private Vector<SquarePoint> squarePoints;	
	private Color color;
	private int spotX, spotY;
	private boolean randomColors;
	private Collideble collideble;
	private boolean stuck;
}

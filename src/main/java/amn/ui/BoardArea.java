/*
 * A Swing component that paints whatever Drawing it holds. The main window uses one for the board
 * and one for the next-piece preview.
 */
package amn.ui;

import amn.base.Drawing;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Board where Tetris blocks are drawed.
 * 
 */
class BoardArea extends JComponent {
	
	/**
	 * The component's own painting runs first, then the drawing is painted on top. With no drawing
	 * set, only the base painting happens.
	 */
	public void paint(Graphics graph) {
		super.paint(graph);				
		if (drawing != null) {				
			drawing.draw(graph);
		}			
	}
	/**
	 * Sets the element drawed by this board.
	 * @param drawable
	 * 				the new object that will be drawed
	 */
	public void setDrawing(Drawing drawable) {
		this.drawing = drawable;
	}
	private Drawing drawing;
	
	static final long serialVersionUID = 12345679L;
}

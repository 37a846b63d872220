/*
 * Holds the playing field as a grid of colour codes and the piece currently falling in it. Game
 * hands it each new piece through setCurrentTetris, which also registers the board as that piece's
 * Collideble. The piece then uses collide and boundaries to test its moves against the grid. When
 * the piece lands, stick copies its cells into the grid and removes full lines. setDimension
 * should run before setCurrentTetris, because the spot sizes it computes are what the piece is
 * given for drawing.
 */
package amn.base;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

public class Board implements Drawing, Collideble
{
	/**
	 * Indexed [column][line]; 0 is empty, and any other value is a colour code understood by
	 * RandomColor.
	 */
	private int matrix[][];
	private int columns, lines; // Colunas x Linhas
	private int width;
	private int height;
	
	private int spotX;
	private int spotY;
	
	private Tetris currentTetris;

	public Board()
	{
		initialize(25,10);
	}
	
	public Board(int lines, int columns)
	{
		initialize(lines, columns);
	}

	public void setDimension(Dimension d)
	{
		width = d.width;
		height = d.height;
		
		// Integer division gives whole-pixel cells; for example 300/10 = 30 px per column and
		// 600/25 = 24 px per line.
		spotX = width/columns;
		spotY = height/lines;
		
		if(currentTetris != null)
			currentTetris.setSpots(spotX, spotY);
	}
	
	@Override
	public boolean collide(Tetris tetris)
	{
		boolean collided = false;
		
		Vector<SquarePoint> points = tetris.getPoints();
		
		for (int i = 0; i < points.size(); i++)
		{
			int px = points.get(i).getX();
			int py = points.get(i).getY();
			
			// Cells outside the grid are skipped here, so collide only reports overlap with filled
			// cells and leaves off-grid tests to boundaries.
			if(px >= 0 && px < columns && py >= 0 && py < lines)
				if(matrix[px][py] > 0)
					collided = true;
		}
		
		return collided;		
	}
	
	@Override
	public boolean boundaries(Tetris t)
	{
		boolean withinBoundaries = true;
		
		Vector<SquarePoint> points = t.getPoints();
		
		for(int i = 0; i < points.size(); i++)
		{
			int px = points.get(i).getX();
			int py = points.get(i).getY();
			
			if(px < 0 || px >= columns || py < 0 || py >= lines)
				withinBoundaries = false;
		}
		
		return withinBoundaries;
	}
	
	@Override
	public void draw(Graphics g)
	{
		g.setColor(Color.WHITE);
		
		g.clearRect(0, 0, width, height);
		
		g.setColor(Color.LIGHT_GRAY);
		
		int i = 0, j = 0, x, y;
		
		y = spotY;
		for(i = 0; i < lines; i++)
			g.drawLine(0, y * i, width, y * i);
		
		x = spotX;
		for(j = 0; j < columns; j++)
			g.drawLine(x * j, 0, x * j, height);
		
		for(i=0; i < columns; i++)
		{
			for(j=0; j < lines; j++)
			{
				// Each stored code is drawn in its colour, so the floor row of 9s from reset shows
				// as light gray.
				if(matrix[i][j] != 0)
				{
					g.setColor( RandomColor.getInstance().get(matrix[i][j]));
					g.fillRect(i * spotX, j * spotY, spotX, spotY);
				}
			}
		}
		
		if(currentTetris != null)
			currentTetris.draw(g);
	}
	
	public void reset()
	{
		for(int i=0;i<columns;i++)
		{
			for(int j=0;j<lines;j++)
			{
				// The last line is filled with 9 as a floor, so collide stops falling pieces on it
				// just like on any filled cell.
				if(j < (lines-1))
					matrix[i][j] = 0;
				else
					matrix[i][j] = 9;
			}
		}
	}

	public void setCurrentTetris(Tetris current)
	{
		currentTetris = current;
		
		currentTetris.setSpots(spotX, spotY);
		currentTetris.setCollideble(this);
	}
	
	public int stick()
	{
		Vector<SquarePoint> points = currentTetris.getPoints();
		
		for(int i = 0; i < points.size(); i++)
			matrix[points.get(i).getX()][points.get(i).getY()] = RandomColor.getInstance().get(points.get(i).getColor());
		
		return removeLine();
	}
	
	private int removeLine()
	{
		Vector<SquarePoint> points = currentTetris.getPoints();
		// Has one slot per piece cell and holds that cell's row if the row is full, or -1
		// otherwise; only rows the piece touches are checked.
		int selecteLines[] = new int[points.size()];
		int i = 0, j = 0, k = 0, py = 0;
		int lineRemoved = 0;
		
		for(i = 0 ; i < selecteLines.length; i++)
			selecteLines[i] = -1;
		
		for(j = 0; j < selecteLines.length; j++)
		{
			boolean bline = true;
			
			py = points.get(j).getY();
			
			for(i = 0; i < columns; i++)
			{
				if(matrix[i][py] == 0)
					{
						bline = false;
						break;
					}
			}
			
			if(bline)
				selecteLines[j] = py;
		}
		
		// Sorting in ascending order makes duplicate rows adjacent and clears upper rows first.
		// For {20,-1,21,20} the result is {-1,20,20,21}: shifting row 20 leaves row 21 untouched,
		// so 21 is then still full and is removed next.
		selecteLines = order(selecteLines);
		
		int previous = -1;
		
		for(j = 0; j < selecteLines.length; j++)
		{
			if(selecteLines[j] != -1 && previous != selecteLines[j])
			{
				// Every row from the full one up to row 1 takes the contents of the row above it;
				// row 0 itself is not overwritten.
				for(i = selecteLines[j]; i > 0; i--)
				{
					for(k = 0; k < columns; k++)
					{
						matrix[k][i] = matrix[k][i-1];
					}
				}
				
				lineRemoved++;
				
				previous = selecteLines[j];
			}
		}
		
		return lineRemoved;
	}
	
	/**
	 * Selection sort in place; the same array object is returned.
	 */
	private int[] order(int[]numbers)
	{
		int min, aux, n = numbers.length;
		
		if(n > 1)
		{
			for(int j = 0; j < n-1; j++)
			{
				min = j;
				
				for(int i = j + 1; i < n; i++)
				{
					if(numbers[min] > numbers[i])
						min = i;
				}
				
				if(min != j)
				{
					aux = numbers[min];
					numbers[min] = numbers[j];
					numbers[j] = aux;
				}
			}
			
			return numbers;
		}
		
		return numbers;
	}

	private void initialize(int lines, int columns)
	{
		this.lines =lines;
		this.columns = columns;
		
		matrix = new int[columns][lines];
		
		reset();
	}
}

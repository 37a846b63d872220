/*
 * Builds the board, the window and a preview piece, then runs play through a Timer that calls call
 * once per tick. Each tick moves the current piece down one cell. When the piece cannot move and
 * is stuck, it is stuck into the board, cleared lines are scored, and the waiting preview piece
 * becomes the next current piece. Key codes arrive through action. run restarts the game with a
 * fresh Player, an emptied board, new timers and music, and stop ends them. awaitingTime is shared
 * by action and call and sets the delay between ticks, taken from speedTable by level.
 */
package amn.base;

import amn.ui.Window;

import java.awt.Dimension;
import java.util.Random;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Game implements TimeListener, GameListener
{
	private Board board;
	private Tetris currentTetris;
	private Tetris nextTetris;
	private Player currentScore;
	private Window window;
	private Random randomType;
	private Timer timer;
	private Timer musicTimer;
	private int awaitingTime; // in milliseconds
	private boolean testState;
	private int downCounting;
	private SoundTracker soundTracker;
	private int[] speedTable;
	private boolean debug;
	private int speed;
	private static int buildVersion = 2;
	
	/**
	 * Only constructs the game. The arguments "debug level N" set debug mode and a starting level
	 * that run applies; a non-numeric N makes Integer.valueOf throw NumberFormatException.
	 */
	public static void main(String[] args)
	{
		int speed = 1;
		
		Game game = new Game();
		
		if(args.length == 3)
		{
			if(args[0].equals("debug") )
			{
				if(args[1].equals("level"))
				{
					speed = Integer.valueOf(args[2]);
					 
					game.setDebug(true);
					game.setSpeed(speed);
				}
			}
		}
	} 
	
	enum TetrisType
	{
		TSHAPE, SSHAPE, LONG, LSHAPE, SQUARE, INVERSE_LSHAPE, INVERSE_SSHAPE, BIGSQUARE
	}; 
	
	public Game()
	{
		initialize();
	}
	
	public String getVersion()
	{
		return "2." + buildVersion;
	}
	
	@Override
	public void run()
	{
		if(timer != null)
			timer.end();
		
		currentScore = new Player();
		
		if(debug)
			currentScore.setLevel(speed);
		
		// Levels wrap every 15, so level 16 uses speedTable[0] again; index 15 is never reached
		// here and stays reserved for fast drop.
		int lvl = (currentScore.getLevel() - 1) % 15;
		
		awaitingTime = speedTable[lvl];
		
		// The grid is emptied before the next piece spawns, so the spawn collision check doesn't
		// see the old game's cells.
		board.reset();
		
		createPiece(randomPiece());
		
		// The previous timer was ended above, so only one tick loop drives the game.
		timer = new Timer(this);
		timer.start();
		
		if(musicTimer != null)
			musicTimer.end();
		
		musicTimer = new Timer(soundTracker);
		soundTracker.start();
		musicTimer.start();
		
		window.updateStatus(currentScore.getScore(), currentScore.getLevel());
	}
	
	@Override
	public void stop()
	{
		if(timer != null)
			timer.end();
		
		if(soundTracker != null)
			soundTracker.stop();
		
		if(musicTimer != null)
			musicTimer.end();
	}
	
	@Override
	public void pause()
	{
	}
	
	@Override
	public void resume()
	{
	}
	
	@Override
	public synchronized void action(int code)
	{
		int lvl;
		
		// Rules for each Key
		
		switch(code)
		{
			// Puts back the level's delay, undoing a fast drop.
			case 6: // restore the level speed
				
				lvl = (currentScore.getLevel() - 1) % 15;
				
				awaitingTime = speedTable[lvl];
				break;

			case 3: // move left
				
				if(currentTetris != null)
					currentTetris.move(Tetris.Direction.LEFT);
			
				break;
				
			case 4: // move right
				
				if(currentTetris != null)
					currentTetris.move(Tetris.Direction.RIGHT);
				
				break;
				
			case 1: // fast drop
				
				// Sets the 50 ms delay, which lasts until code 6 arrives, a line clears, or run
				// restarts the game.
				if(currentTetris != null)
					awaitingTime = speedTable[15];
			
				break;
				
			case 5: // rotate clockwise
				
				if(currentTetris != null)
					currentTetris.rotate(Tetris.Rotation.CLOCKWISE);
				
				break;
				
			case 7: // rotate counter clockwise
				
				if(currentTetris != null)
					currentTetris.rotate(Tetris.Rotation.COUNTER_CLOCKWISE);
				
				break;
		}
		
		// The window is repainted after every code, including ones that match no case.
		window.repaint();
	}
	
	@Override
	public synchronized void call()
	{
		try
			{
			// testState is set true in initialize and never changed in this class, so the else
			// branch, which rotates every tick, does not run.
			if (testState)
				{
					// move returns false when blocked; isStuck then decides whether the piece has
					// landed or was only stopped sideways.
					if(currentTetris.move(Tetris.Direction.DOWN))
					{
						downCounting ++;
					}
					else
						if(currentTetris.isStuck())
						{
							int lines;
							
							// The board holds the same piece object as currentTetris, because
							// createPiece gave it to both.
							lines = board.stick();
							
							if(lines > 0)
							{
								currentScore.clear(lines);
								window.updateStatus(currentScore.getScore(), currentScore.getLevel());
								
								// Velocidade baseada na linha
									
								int lvl = (currentScore.getLevel() - 1) % 15;
								// Speed only changes when lines clear; for example level 3 gives
								// index 2, a 450 ms delay.
								awaitingTime = speedTable[lvl];
							}
							
							createPiece(randomPiece());
							downCounting = 0;
						}
				}
			else
			{
				currentTetris.rotate(Tetris.Rotation.CLOCKWISE);
			}
	
			window.repaint();
			// wait releases this object's monitor for up to awaitingTime ms, which paces the
			// ticks; every speedTable entry is positive, so it never waits indefinitely.
			wait(awaitingTime);
			}
		
		catch(InterruptedException exception)
		{
			exception.printStackTrace();
		}
	}
	
	private void initialize()
	{
		board = new Board();
		// A 300x600 area over 10 columns and 25 lines gives cells of 30x24 px.
		board.setDimension(new Dimension(300,600));
		
		randomType = new Random();
		
		downCounting = 0;
				
		// nextTetris must exist before the first createPiece, which promotes it to be the current
		// piece.
		nextTetris = buildTetris(randomPiece());
		// The preview is drawn with 10 px cells, independent of the board's cell size.
		nextTetris.setSpots(10, 10);
		
		currentScore = new Player();
		
		window = new Window(this);
		window.setBoardArea(board);
		window.setNextTetris(nextTetris);
		
		createPiece(randomPiece());
		
		testState = true;
		
		soundTracker = SoundTracker.getInstance();
		
		window.updateStatus(currentScore.getScore(), currentScore.getLevel());
		
		// Entries 0–14 are the per-level delays in ms; entry 15 is the fast-drop delay.
		speedTable = new int[16];
		
		speedTable[0] = 750;
		speedTable[1] = 500;
		speedTable[2] = 450;
		speedTable[3] = 400;
		speedTable[4] = 350;
		speedTable[5] = 300;
		speedTable[6] = 275;
		speedTable[7] = 250;
		speedTable[8] = 225;
		speedTable[9] = 200;
		speedTable[10] = 175;
		speedTable[11] = 150;
		speedTable[12] = 125;
		speedTable[13] = 100;
		speedTable[14] = 75;
		speedTable[15] = 50;
		
		debug = false;
		speed = 1;
	}
	
	private TetrisType randomPiece()
	{
		TetrisType type;
		
		// nextInt(8) yields 0..7, so every value has its own case and the default never runs.
		int n = randomType.nextInt(8);
		
		switch(n)
		{
			case 0:
					type = TetrisType.TSHAPE;
				break;
				
			case 1:
					type = TetrisType.SSHAPE;
				break;
			case 2:
					type = TetrisType.LONG;
				break;
			case 3:
					type = TetrisType.LSHAPE;
				break;
			case 4:
					type = TetrisType.SQUARE;
				break;
			case 5:
					type = TetrisType.INVERSE_LSHAPE;
				break;
			case 6:
					type = TetrisType.INVERSE_SSHAPE;
				break;
			case 7:
					type = TetrisType.BIGSQUARE;
				break;
			default:
					type = TetrisType.TSHAPE;
				break;
		}
		
		return type;
	}
	
	/**
	 * Points are offsets from the piece's own origin; createPiece shifts them 4 columns right when
	 * the piece is spawned.
	 */
	private Tetris buildTetris(TetrisType type)
	{
		Tetris tetris;
		
		switch(type)
		{
			case TSHAPE:
				
				tetris = new Tetris(RandomColor.getInstance().get());
				
				//**********************************************
				//	\|/
				//  -x-
				//	 |
				//**********************************************
				
				SquarePoint point = new SquarePoint(0,1);
				tetris.add(point);
				
				point = new SquarePoint(0,2);
				tetris.add(point);
				
				point = new SquarePoint(0,0);
				tetris.add(point);
				
				point = new SquarePoint(1,1);
				tetris.add(point);
				
				break;
				
			case SSHAPE:
				
				tetris = new Tetris(RandomColor.getInstance().get());

				//**********************************************
				//   \|
				//  --x-
				//	  |/
				//**********************************************
				
				point = new SquarePoint(1,0);
				tetris.add(point);
				
				point = new SquarePoint(0,0);
				tetris.add(point);
				
				point = new SquarePoint(1,1);
				tetris.add(point);
				
				point = new SquarePoint(2,1);
				tetris.add(point);
				
				break;
				
			case LONG:
				
				tetris = new Tetris(RandomColor.getInstance().get());

				//**********************************************
				//	 |
				//	 |
				//	 |
				//	 |
				//**********************************************
				
				point = new SquarePoint(0,0);
				tetris.add(point);
				
				point = new SquarePoint(0,1);
				tetris.add(point);
				
				point = new SquarePoint(0,2);
				tetris.add(point);
				
				point = new SquarePoint(0,3);
				tetris.add(point);
				
				break;
				
			case LSHAPE:
				
				tetris = new Tetris(RandomColor.getInstance().get());
				
				//**********************************************
				// 	|
				// 	|
				//	|__
				//**********************************************
				
				point = new SquarePoint(0,2);
				tetris.add(point);
				
				point = new SquarePoint(0,1);
				tetris.add(point);
				
				point = new SquarePoint(0,0);
				tetris.add(point);
				
				point = new SquarePoint(1,2);
				tetris.add(point);
				
				break;
				
			case SQUARE:

				tetris = new Tetris(RandomColor.getInstance().get());
				
				// Marks the piece for random colours, unlike the single colour passed to the
				// constructor.
				tetris.setRandomColors(true);

				//**********************************************
				// ----
				// |  |
				// |  |
				// ----
				//**********************************************
				
				point = new SquarePoint(0,0);
				tetris.add(point);
				
				point = new SquarePoint(0,1);
				tetris.add(point);
				
				point = new SquarePoint(1,0);
				tetris.add(point);
				
				point = new SquarePoint(1,1);
				tetris.add(point);
				
				break;
				
			case INVERSE_LSHAPE:

				tetris = new Tetris(RandomColor.getInstance().get());

				//**********************************************
				// 	   |
				//	   |
				//  __ |
				//**********************************************
				
				point = new SquarePoint(1,2);
				tetris.add(point);
				
				point = new SquarePoint(1,1);
				tetris.add(point);
				
				point = new SquarePoint(1,0);
				tetris.add(point);
				
				point = new SquarePoint(0,2);
				tetris.add(point);
				break;
				
			case INVERSE_SSHAPE:

				tetris = new Tetris(RandomColor.getInstance().get());

				//**********************************************
				//		  --    
				//  -------
				//**********************************************
				
				point = new SquarePoint(1,0);
				tetris.add(point);
				
				point = new SquarePoint(2,0);
				tetris.add(point);
				
				point = new SquarePoint(1,1);
				tetris.add(point);
				
				point = new SquarePoint(0,1);
				tetris.add(point);
				
				break;
				
			case BIGSQUARE:

				tetris = new Tetris(RandomColor.getInstance().get());

				tetris.setRandomColors(true);
				
				// 3x3 square
				
				point = new SquarePoint(0,0);
				tetris.add(point);
				
				point = new SquarePoint(0,1);
				tetris.add(point);				
				
				point = new SquarePoint(1,0);
				tetris.add(point);
				
				point = new SquarePoint(1,1);
				tetris.add(point);
				
				point = new SquarePoint(2,0);
				tetris.add(point);
				
				point = new SquarePoint(2,1);
				tetris.add(point);
				
				point = new SquarePoint(2,2);
				tetris.add(point);
				
				point = new SquarePoint(1,2);
				tetris.add(point);

				point = new SquarePoint(0,2);
				tetris.add(point);
				
				break;
				
			default:
				
				tetris = new Tetris(RandomColor.getInstance().get());
	
				//**********************************************
				//	\|/
				//  -*-
				//	 |
				//**********************************************
				
				point = new SquarePoint(0,1);
				tetris.add(point);
				
				point = new SquarePoint(0,2);
				tetris.add(point);
				
				point = new SquarePoint(0,0);
				tetris.add(point);
				
				point = new SquarePoint(1,1);
				tetris.add(point);
		}
		
		return tetris;
	}
	
	private void createPiece(TetrisType type)
	{
		// The piece shown as the preview becomes the falling piece, and a fresh piece replaces it
		// in the preview.
		currentTetris = nextTetris;
		
		nextTetris = buildTetris(randomPiece());
		nextTetris.setSpots(10, 10);
		
		board.setCurrentTetris(currentTetris);
		// The shift happens after setCurrentTetris, so it applies to the piece the board already
		// holds; it places the piece at column 4 of the 10-column grid.
		currentTetris.shiftX(4);
		
		window.setNextTetris(nextTetris);
		
		// A piece that spawns onto filled cells ends the game: the tick timer is stopped and a
		// dialog is shown on the event thread, which action's lock must not hold up.
		if(board.collide(currentTetris))
		{
			timer.end();
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(window, "Game Over"));
		}
	}
	
	public boolean isDebug()
	{
		return debug;
	}

	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}

	public int getSpeed()
	{
		return speed;
	}

	public void setSpeed(int speed)
	{
		this.speed = speed;
	}
}

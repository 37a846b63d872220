/*
 * The main game frame: a status row with score, level and a next-piece preview sits above a
 * 300x600 board, under Main and Help menus. Menu picks and key presses are passed to the
 * GameListener. Start calls run, Exit or any dispose calls stop, and About opens an About frame
 * with the listener's version. Arrow, space, Z and X keys become numeric codes sent to action. The
 * game side supplies what to show through setBoardArea, setNextTetris and updateStatus.
 */
package amn.ui;

import amn.base.Drawing;
import amn.base.GameListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Window of the program app.
 * 
 * This window is the basic pane of the Tetris.
 * It contains a BoardArea panel that draws the entire map of this Tetris game.
 *
 */

public class Window extends JFrame implements ActionListener, KeyListener{
	
	/**
	 * Creates a new Window
	 * @param gameListener
	 * 					<code>GameListener</code> that will be setted to this window
	 */
	public Window(GameListener gameListener) {		
		this.gameListener = gameListener;
		initialize();
	}
		
	/**
	 * Sets the drawing shown on the board of this <code>Window</code>.
	 * @param area
	 * 			the drawing that will be put on the board of the <code>Window</code>
	 */
	public void setBoardArea(Drawing area) {
		// Only the reference is replaced. Nothing here calls repaint, so the new drawing appears
		// on the board's next paint.
		boardPanel.setDrawing(area);
	}
	
	public void setNextTetris(Drawing next) {
		nextTetrisPanel.setDrawing(next);
	}
	
	public void setGameListener(GameListener gameListener) {
		this.gameListener = gameListener;
	}
	
	public void updateStatus(int score, int level) {
		// Each label shows its prefix followed by the number. A score of 120 displays "Score:
		// 120".
		lblScore.setText(strScore + score);
		lblLevel.setText(strLevel + level);
	}
		
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == menuExit) {			
			// Exit calls stop here and again inside the overridden dispose, so the listener's stop
			// runs twice.
			gameListener.stop();
			dispose();
		} else if (e.getSource() == menuAbout) {
			new About(gameListener.getVersion());
		}
		
		if (e.getSource() == menuStart){
			if (gameListener != null) {		
				gameListener.run();		
			}
		}
	}
	
	public void keyPressed(final KeyEvent key) {		
		// Key-to-code mapping: down sends 1, up 2, left 3, right 4, space or Z 5, X 7. Other keys
		// are ignored.
		if (key.getKeyCode() == KeyEvent.VK_DOWN)
			gameListener.action(1);
		else if (key.getKeyCode() == KeyEvent.VK_UP)
			gameListener.action(2);
		else if (key.getKeyCode() == KeyEvent.VK_LEFT)
			gameListener.action(3);
		else if (key.getKeyCode() == KeyEvent.VK_RIGHT)
			gameListener.action(4);
		else if (key.getKeyCode() == KeyEvent.VK_SPACE || key.getKeyCode() == KeyEvent.VK_Z) 
			gameListener.action(5);
		else if (key.getKeyCode() == KeyEvent.VK_X)
			gameListener.action(7);
	}	

	public void keyReleased(final KeyEvent key) {
		// Releasing down sends 6, the partner of the 1 sent when down is pressed, so the listener
		// can tell holding down apart from letting go.
		if (key.getKeyCode() == KeyEvent.VK_DOWN)	
			gameListener.action(6);
	}

	public void keyTyped(final KeyEvent key) {		
	}
	
	@Override
	public void dispose() {
		gameListener.stop();
		super.dispose();
	}
	
	private void initialize() {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setBackground(Color.white);
		this.setTitle(strTitle);
		JPanel panel = createMainPane();
		setJMenuBar(createMenu());
		setContentPane(panel);		
		// pack sizes the frame from the panels' preferred sizes, and then the same centring rule
		// as in About is applied.
		pack();	
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();		
		if (dim.width > getWidth() && dim.height > getHeight()) {
			setLocation((dim.width - getWidth())/2, (dim.height - getHeight()) / 2);
		} else {
			setLocation(0, 0);
		}
		setVisible(true);		
		// Keys are caught on the frame itself, so they reach the game only while the frame has
		// focus.
		addKeyListener(this);
	}
	
	private JPanel createMainPane() {
		JPanel panel = new JPanel();
		JPanel statusPanel = new JPanel();
		
		lblScore = new JLabel(strScore);
		lblLevel = new JLabel(strLevel);
		lblNext = new JLabel(strNext);
		nextTetrisPanel = new BoardArea();
		nextTetrisPanel.setPreferredSize(new Dimension(50, 50));
		
		statusPanel.add(lblScore);
		statusPanel.add(lblLevel);
		statusPanel.add(lblNext);
		statusPanel.add(nextTetrisPanel);
		
		boardPanel = new BoardArea();
		boardPanel.setPreferredSize(new Dimension(300,600));
		
		panel.setLayout(new BorderLayout());
		panel.add(statusPanel, BorderLayout.NORTH);
		panel.add(boardPanel, BorderLayout.CENTER);
		
		return panel;
	}
	
	private JMenuBar createMenu() {
		JMenuBar ret = new JMenuBar();
		
		menuMain = new JMenu("Main");
		menuHelp = new JMenu(strHelp);
		
		menuStart = new JMenuItem(strStart);
		menuExit  = new JMenuItem(strExit);
		menuAbout = new JMenuItem(strAbout);
		
		menuMain.add(menuStart);
		menuMain.add(new JSeparator());
		menuMain.add(menuExit);
		
		menuHelp.add(menuAbout);
		
		menuExit.addActionListener(this);
		menuAbout.addActionListener(this);
		menuStart.addActionListener(this);
		
		ret.add(menuMain);
		ret.add(menuHelp);
		
		return ret;	
	}

	/*strings*/
	private String strExit = "Exit";
	/**
	 * Field initializers run before the constructor body, so these strings are already set when
	 * initialize builds labels and menus.
	 */
	private String strTitle = "AmnTetris";
	private String strHelp = "Help";
	private String strAbout = "About";
	private String strStart = "Start";
	private String strScore = "Score: ";
	private String strLevel = "Level: ";
	private String strNext  = "Next: ";

	/*bars and labels*/
	private JLabel lblScore, lblLevel, lblNext;
	
	/*menu*/
	private JMenu menuMain;
	private JMenu menuHelp; 
	
	private JMenuItem menuExit;
	private JMenuItem menuAbout;
	private JMenuItem menuStart;
	
	private BoardArea boardPanel;
	private BoardArea nextTetrisPanel;
	
	/*receiver of the game actions*/
	private GameListener gameListener;	
	
	static final long serialVersionUID = 12345678L;
}

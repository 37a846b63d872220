/*
 * One test a job of the game, driven as a player drives it: through the Window that Game builds,
 * its menu items and its key listener, reading its labels. Game's own state is read by reflection.
 */
package amn.base;

import static org.junit.Assert.*;

import amn.ui.About;
import amn.ui.Window;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.Sequencer;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Each test builds a Game, or calls Game.main for the command-line case, then acts only through
 * the helpers at the end: click presses a button or menu item by its text, key feeds a key event
 * to the Window, and labels, get and matrix read what the game shows and holds. The min, max, has
 * and shape helpers turn a piece's squares into columns, rows and offsets that the assertions
 * compare. Tests that wait on the tick loop poll with short sleeps and an upper bound instead of a
 * fixed delay. closeAll runs after every test, so the window scans in mainWindow, the Game Over
 * test and the About test only see windows opened by the current test.
 */
public class GameJobsTest {
	@After
	public void closeAll() throws Exception {
		// Disposing on the event thread and waiting for it means every window is gone before the
		// next test starts.
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				w.dispose();
		});
	}

	@Test
	public void startShowsTheEmptyBoardAndStatus() throws Exception {
		Game game = new Game();
		Window w = get(game, "window");
		assertTrue(w.isShowing());
		assertEquals("Main", w.getJMenuBar().getMenu(0).getText());
		assertEquals("Help", w.getJMenuBar().getMenu(1).getText());
		assertEquals(Arrays.asList("Score: 0", "Level: 1", "Next: "), labels(w));
		int[][] m = matrix(game);
		// The grid is indexed [x][y]: 10 columns, 25 rows, with row 24 filled with 9 as the floor.
		assertEquals(10, m.length);
		assertEquals(25, m[0].length);
		assertEquals(9, m[0][24]);
		assertEquals(0, m[0][23]);
	}

	@Test
	public void newGameEmptiesTheBoardAndDropsThePreviewPiece() throws Exception {
		Game game = new Game();
		Window w = get(game, "window");
		Tetris preview = get(game, "nextTetris");
		// A filled cell placed before Start; Start must clear it.
		matrix(game)[0][10] = 3;
		click(w, "Start");
		assertSame(preview, get(game, "currentTetris"));
		assertNotSame(preview, get(game, "nextTetris"));
		assertEquals(4, min(preview, true));
		assertEquals(0, matrix(game)[0][10]);
		// 750 ms is the tick wait at level 1.
		assertEquals(750, (int) get(game, "awaitingTime"));
		assertTrue(((Sequencer) get(SoundTracker.getInstance(), "sequencer")).isRunning());
		// 1600 ms holds two 750 ms waits with some slack, so the piece's top row is expected at 2
		// or 3.
		Thread.sleep(1600);
		int fallen = min(preview, false);
		assertTrue("fell " + fallen, fallen >= 2 && fallen <= 3);
	}

	@Test
	public void keysSteerThePiece() throws Exception {
		Game game = new Game();
		Window w = get(game, "window");
		click(w, "Start");
		Tetris t = get(game, "currentTetris");
		// Holding Down drops the wait to 50 ms, and releasing it restores the level's wait.
		key(w, KeyEvent.VK_DOWN, true);
		assertEquals(50, (int) get(game, "awaitingTime"));
		// Waits up to 3 s for the top row to reach 3, which leaves room above for the rotations
		// below.
		for (int i = 0; i < 60 && min(t, false) < 3; i++)
			Thread.sleep(50);
		key(w, KeyEvent.VK_DOWN, false);
		assertEquals(750, (int) get(game, "awaitingTime"));

		List<String> shape = shape(t);
		// Space turns each offset (dx,dy) from the pivot into (-dy,dx); for example 1,0 becomes
		// 0,1.
		key(w, KeyEvent.VK_SPACE, true);
		List<String> turned = shape(t);
		for (int i = 0; i < shape.size(); i++) {
			String[] d = shape.get(i).split(",");
			assertEquals(-Integer.parseInt(d[1]) + "," + d[0], turned.get(i));
		}
		// X undoes Space and Z repeats it, so Space and Z turn the same way and X turns the other
		// way.
		key(w, KeyEvent.VK_X, true);
		assertEquals(shape, shape(t));
		key(w, KeyEvent.VK_Z, true);
		assertEquals(turned, shape(t));
		// Turning back leaves the piece in its spawn orientation before the sideways checks.
		key(w, KeyEvent.VK_X, true);

		key(w, KeyEvent.VK_LEFT, true);
		assertEquals(3, min(t, true));
		key(w, KeyEvent.VK_RIGHT, true);
		key(w, KeyEvent.VK_RIGHT, true);
		assertEquals(5, min(t, true));
		// From column 5 only five moves fit; the wall refuses the other three, so the leftmost
		// column stays at 0.
		for (int i = 0; i < 8; i++)
			key(w, KeyEvent.VK_LEFT, true);
		assertEquals(0, min(t, true));

		// action(4) moves the piece one column to the right, as the check after the join shows.
		Thread press = new Thread(() -> game.action(4));
		synchronized (game) { // as a tick holds it: the key waits, so the two never move the piece at once
			press.start();
			// Within 300 ms the blocked call must not have moved the piece.
			press.join(300);
			assertEquals(0, min(t, true));
		}
		press.join(2000);
		assertEquals(1, min(t, true));
	}

	@Test
	public void landingClearsALineScoresAndLevelsUp() throws Exception {
		Game game = new Game();
		Window w = get(game, "window");
		click(w, "Start");
		Tetris t = get(game, "currentTetris");
		Player player = get(game, "currentScore");
		player.clear(9); // 100 points, one line short of level 2
		int[][] m = matrix(game);
		int[] row = new int[] {2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
		// The piece's lowest row at spawn; row 23 gets a gap under each square in that row, so the
		// piece completes the line when it lands.
		int bottom = max(t);
		for (SquarePoint p : t.getPoints())
			if (p.getY() == bottom)
				row[p.getX()] = 0; // left open for the piece's lowest squares
		for (int x = 0; x < 10; x++)
			m[x][23] = row[x];
		key(w, KeyEvent.VK_DOWN, true);
		// The wait falls to 500 ms only after the level-up, so this loop waits up to 5 s for the
		// landing to finish.
		for (int i = 0; i < 100 && (int) get(game, "awaitingTime") != 500; i++)
			Thread.sleep(50);
		// 100 + 1: the line scores 1 point at level 1, and it is the tenth line, which raises the
		// level to 2.
		assertEquals(Arrays.asList("Score: 101", "Level: 2", "Next: "), labels(w));
		assertEquals(500, (int) get(game, "awaitingTime"));
		// After the full row 23 is removed, row 22 moves down, so each column holds the colour
		// code of a piece square that landed at y 22, or 0.
		for (int x = 0; x < 10; x++) {
			int code = 0;
			for (SquarePoint p : t.getPoints())
				if (p.getX() == x && p.getY() == 22)
					code = RandomColor.getInstance().get(p.getColor());
			assertEquals("column " + x, code, m[x][23]);
		}
	}

	@Test
	public void aBlockedSpawnEndsTheGameAndStartPlaysAgain() throws Exception {
		Game game = new Game();
		Window w = get(game, "window");
		click(w, "Start");
		Tetris t = get(game, "currentTetris");
		int[][] m = matrix(game);
		// Fills columns 0 to 8 but leaves column 9 open, so no row is complete and nothing clears;
		// the next piece then has no room to spawn.
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 24; y++)
				if (!has(t, x, y))
					m[x][y] = 5;
		JDialog dialog = null;
		for (int i = 0; i < 60 && dialog == null; i++) {
			Thread.sleep(50);
			for (java.awt.Window d : java.awt.Window.getWindows())
				if (d instanceof JDialog && d.isShowing())
					dialog = (JDialog) d;
		}
		assertNotNull("no Game Over dialog", dialog);
		assertEquals("Game Over", ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage());
		Timer timer = get(game, "timer");
		final JDialog shown = dialog;
		SwingUtilities.invokeAndWait(() -> shown.dispose());
		// Closing the dialog must let the tick thread finish.
		timer.join(2000);
		assertFalse(timer.isAlive());

		// A second Start after Game Over resets the board and score and starts a new tick loop.
		click(w, "Start");
		assertEquals(0, matrix(game)[0][0]);
		assertEquals("Score: 0", labels(w).get(0));
		assertTrue(((Timer) get(game, "timer")).isAlive());
	}

	@Test
	public void startDuringAGameLeavesOneTickLoop() throws Exception {
		Game game = new Game();
		Window w = get(game, "window");
		click(w, "Start");
		Timer first = get(game, "timer");
		// Start during play ends the running Timer before it replaces it, so only one loop moves
		// the piece.
		click(w, "Start");
		first.join(2000);
		assertFalse(first.isAlive());
		assertTrue(((Timer) get(game, "timer")).isAlive());
	}

	@Test
	public void aboutShowsTheVersionAndClosesAlone() throws Exception {
		Game game = new Game();
		Window w = get(game, "window");
		click(w, "About");
		About about = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof About && f.isShowing())
				about = (About) f;
		assertNotNull(about);
		String text = ((JTextArea) find(about, JTextArea.class).get(0)).getText();
		assertTrue(text.endsWith("Version: 2.2"));
		// The About frame's close button disposes only that frame.
		click(about, "Fechar");
		assertFalse(about.isDisplayable());
		assertTrue(w.isShowing());
	}

	@Test
	public void exitOrClosingStopsGameAndMusic() throws Exception {
		Game game = new Game();
		Window w = get(game, "window");
		click(w, "Start");
		Timer timer = get(game, "timer");
		Timer music = get(game, "musicTimer");
		click(w, "Exit");
		assertFalse(w.isDisplayable());
		timer.join(2000);
		// The music timer gets a longer wait than the tick timer before both are checked as
		// stopped.
		music.join(7000);
		assertFalse(timer.isAlive() || music.isAlive());
		assertFalse(((Sequencer) get(SoundTracker.getInstance(), "sequencer")).isOpen());

		game = new Game();
		Window closed = get(game, "window");
		click(closed, "Start");
		timer = get(game, "timer");
		// The close event has to be dispatched on the event thread, as a real window close would
		// be.
		SwingUtilities.invokeAndWait(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
		assertFalse(closed.isDisplayable());
		timer.join(2000);
		assertFalse(timer.isAlive());
	}

	@Test
	public void debugArgumentsSetTheStartingLevel() throws Exception {
		Window w = mainWindow("debug", "level", "3");
		click(w, "Start");
		assertEquals("Level: 3", labels(w).get(1));
		// The Window's gameListener field holds the Game; level 3 gives a 450 ms wait.
		assertEquals(450, (int) get(get(w, "gameListener"), "awaitingTime"));

		// Without "debug" first, the level arguments are ignored.
		w = mainWindow("level", "3");
		click(w, "Start");
		assertEquals("Level: 1", labels(w).get(1));
	}

	private static Window mainWindow(String... args) {
		// Frames that existed before main are excluded, so the Window returned is the new one.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		Game.main(args);
		for (Frame f : Frame.getFrames())
			if (f instanceof Window && !before.contains(f))
				return (Window) f;
		throw new AssertionError("no window");
	}

	static int[][] matrix(Game game) throws Exception {
		return get(get(game, "board"), "matrix");
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) throws Exception {
		// getDeclaredField only looks at the runtime class, so inherited fields are not found; an
		// unchecked cast to the wrong T fails at the caller.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	private static void click(Container root, String text) throws Exception {
		for (Component c : find(root, AbstractButton.class)) {
			AbstractButton b = (AbstractButton) c;
			// The first matching button in depth-first order wins.
			if (b.getText().equals(text)) {
				// doClick runs on the event thread, and invokeAndWait returns only after the
				// action has finished.
				SwingUtilities.invokeAndWait(() -> b.doClick());
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	private static void key(Window w, int code, boolean press) throws Exception {
		// The listener methods are called directly, so keyboard focus plays no part.
		KeyEvent e = new KeyEvent(w, press ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code,
				KeyEvent.CHAR_UNDEFINED);
		SwingUtilities.invokeAndWait(() -> {
			if (press)
				w.keyPressed(e);
			else
				w.keyReleased(e);
		});
	}

	private static List<String> labels(Window w) {
		List<String> texts = new ArrayList<String>();
		for (Component c : find(w.getContentPane(), JLabel.class))
			texts.add(((JLabel) c).getText());
		return texts;
	}

	private static List<Component> find(Container root, Class<?> type) {
		List<Component> found = new ArrayList<Component>();
		// A JMenu keeps its items in its popup, not in getComponents, so menu items are reached
		// through getMenuComponents.
		Component[] children = root instanceof javax.swing.JMenu
				? ((javax.swing.JMenu) root).getMenuComponents() : root.getComponents();
		for (Component c : children) {
			if (type.isInstance(c))
				found.add(c);
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	/** Each square's offset from square 0, the pivot of rotate. */
	private static List<String> shape(Tetris t) {
		List<String> offsets = new ArrayList<String>();
		SquarePoint pivot = t.getPoints().get(0);
		for (SquarePoint p : t.getPoints())
			offsets.add((p.getX() - pivot.getX()) + "," + (p.getY() - pivot.getY()));
		return offsets;
	}

	private static int min(Tetris t, boolean x) {
		// x true gives the leftmost column, false the top row; a piece with no squares yields
		// Integer.MAX_VALUE.
		int min = Integer.MAX_VALUE;
		for (SquarePoint p : t.getPoints())
			min = Math.min(min, x ? p.getX() : p.getY());
		return min;
	}

	private static int max(Tetris t) {
		// The largest y is the lowest row, since rows count down from 0.
		int max = 0;
		for (SquarePoint p : t.getPoints())
			max = Math.max(max, p.getY());
		return max;
	}

	private static boolean has(Tetris t, int x, int y) {
		for (SquarePoint p : t.getPoints())
			if (p.getX() == x && p.getY() == y)
				return true;
		return false;
	}
}

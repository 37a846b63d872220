/*
 * The rules the jobs rest on: Board's grid, floor, collide, boundaries and stick; Tetris's moves,
 * rotations and shifts, each blocked by a wall or by a filled cell; Player's points and levels;
 * RandomColor's codes; FileLoader's listings.
 */
package amn.base;

import static amn.base.GameJobsTest.get;
import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Board, Tetris, Player, RandomColor and FileLoader are tested directly here, without a window or
 * timer. JUnit creates a fresh instance for each test, so every test gets a new Board and a new
 * temporary folder. Tests read the Board's grid through GameJobsTest.get and change it in place.
 * piece attaches each Tetris to that same board, so the grid writes a test makes are exactly what
 * the piece's moves are checked against.
 */
public class RulesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Board board = new Board();

	@Test
	public void boardHasAFloorAndTellsEdgesFromFilledCells() throws Exception {
		int[][] m = get(board, "matrix");
		for (int x = 0; x < 10; x++)
			assertEquals(9, m[x][24]);
		m[3][3] = 4;
		// reset clears the same array in place, so m sees the 0.
		board.reset();
		assertEquals(0, m[3][3]);

		// Cells 0 to 9 in x and 0 to 24 in y, floor row included, are in bounds; one step past any
		// edge is out.
		assertTrue(board.boundaries(piece(0, 0, 9, 24)));
		for (int[] out : new int[][] {{-1, 5}, {10, 5}, {5, -1}, {5, 25}})
			assertFalse(board.boundaries(piece(out)));
		// A cell off the grid does not count as a collision; a filled cell or the floor does.
		assertFalse(board.collide(piece(-1, 5, 3, 3)));
		m[3][3] = 4;
		assertTrue(board.collide(piece(-1, 5, 3, 3)));
		assertTrue(board.collide(piece(0, 24)));
	}

	@Test
	public void stickKeepsColoursAndRemovesFullLines() throws Exception {
		int[][] m = get(board, "matrix");
		fill(m, 23, 1);
		m[3][22] = 2;
		board.setCurrentTetris(piece(0, 23));
		// stick returns the number of lines removed, and each row above drops by that many; the 2
		// moves from row 22 to 23, and column 0 takes row 22's empty cell.
		assertEquals(1, board.stick());
		assertEquals(2, m[3][23]);
		assertEquals(0, m[0][23]);

		board.reset();
		fill(m, 22, 1);
		fill(m, 23, 1);
		m[3][21] = 2;
		board.setCurrentTetris(piece(0, 22, 0, 23));
		assertEquals(2, board.stick());
		assertEquals(2, m[3][23]);
		assertEquals(0, m[3][22]);

		board.reset();
		fill(m, 21, 1);
		fill(m, 22, 2);
		m[1][22] = 0;
		fill(m, 23, 1);
		m[3][20] = 4;
		board.setCurrentTetris(piece(0, 21, 0, 22, 0, 23));
		// Rows 21 and 23 clear, but row 22 has a gap at column 1 and drops one row to 23, keeping
		// the piece's red square in column 0. Row 20 drops two rows, so the 4 lands at 22, and the
		// floor stays.
		assertEquals(2, board.stick());
		assertEquals(RandomColor.getInstance().get(Color.RED), m[0][23]);
		assertEquals(0, m[1][23]);
		assertEquals(4, m[3][22]);
		assertEquals(9, m[0][24]);
	}

	@Test
	public void piecesAreBlockedByWallsAndFilledCells() throws Exception {
		int[][] m = get(board, "matrix");
		Tetris t = piece(0, 5, 0, 6, 1, 6);
		// Each rejected step leaves the squares unchanged: left or a clockwise turn would move a
		// square to x -1, and shiftX(9) would put the square at x 1 into x 10.
		assertFalse(t.move(Tetris.Direction.LEFT));
		assertFalse(t.rotate(Tetris.Rotation.CLOCKWISE));
		assertFalse(t.shiftX(-1));
		assertFalse(t.shiftX(9));
		assertEquals("0,5 0,6 1,6", cells(t));

		assertTrue(t.shiftX(3));
		assertEquals("3,5 3,6 4,6", cells(t));
		assertTrue(t.rotate(Tetris.Rotation.CLOCKWISE));
		// Clockwise turns each offset from square 0 (dx,dy) into (-dy,dx): (0,1) becomes (-1,0),
		// giving 2,5.
		assertEquals("3,5 2,5 2,6", cells(t));
		assertTrue(t.rotate(Tetris.Rotation.COUNTER_CLOCKWISE));
		assertEquals("3,5 3,6 4,6", cells(t));

		// These cells block moving right, shifting by one and turning clockwise; isStuck stays
		// false because only a blocked fall counts.
		m[5][6] = 1;
		m[4][5] = 1;
		m[2][5] = 1;
		assertFalse(t.move(Tetris.Direction.RIGHT));
		assertFalse(t.shiftX(1));
		assertFalse(t.rotate(Tetris.Rotation.CLOCKWISE));
		assertFalse(t.isStuck());
		assertEquals("3,5 3,6 4,6", cells(t));

		assertTrue(t.move(Tetris.Direction.DOWN));
		m[4][8] = 1;
		// m[4][8] sits under the square at 4,7, so the fall is refused and the piece reports
		// stuck.
		assertFalse(t.move(Tetris.Direction.DOWN));
		assertTrue(t.isStuck());
		assertEquals("3,6 3,7 4,7", cells(t));
	}

	@Test
	public void playerScoresByLinesAndLevel() {
		Player player = new Player();
		// Points per clear for 1 to 5 lines, multiplied by the level; 5 lines score the same as 4.
		int[] points = {1, 10, 50, 100, 100};
		for (int lines = 1; lines <= 5; lines++) {
			int before = player.getScore();
			// Setting level 3 before each clear keeps the multiplier at 3, even if a clear raised
			// the level.
			player.setLevel(3);
			player.clear(lines);
			assertEquals(points[lines - 1] * 3, player.getScore() - before);
		}
		// Lines needed to leave each level; the line count goes back to 0 at each level-up.
		int[] thresholds = {10, 12, 15, 18, 20, 20};
		player = new Player();
		for (int level = 1; level <= thresholds.length; level++) {
			for (int line = 1; line < thresholds[level - 1]; line++)
				player.clear(1);
			assertEquals(level, player.getLevel());
			player.clear(1);
			assertEquals(level + 1, player.getLevel());
			assertEquals(0, player.getLinesCount());
		}
	}

	@Test
	public void colourCodesRoundTrip() {
		RandomColor colors = RandomColor.getInstance();
		for (int code = 0; code <= 9; code++)
			assertEquals(code, colors.get(colors.get(code)));
		for (int i = 0; i < 100; i++) {
			int code = colors.get(colors.get());
			// Random colours use only codes 1 to 8; a colour with no code maps to 0.
			assertTrue(code >= 1 && code <= 8);
		}
		assertEquals(0, colors.get(new Color(1, 2, 3)));
	}

	@Test
	public void fileLoaderListsBySuffix() throws Exception {
		File a = folder.newFile("a.mid");
		folder.newFile("b.mid");
		folder.newFile("c.txt");
		String path = folder.getRoot().getPath();
		String[] names = new FileLoader(path, ".mid").getNames();
		// Listing order is not fixed, so names are sorted before comparing.
		Arrays.sort(names);
		assertArrayEquals(new String[] {"a", "b"}, names);
		// FULL mode gives canonical paths, while the default gives names without the suffix.
		names = new FileLoader(path, ".mid", FileLoader.Mode.FULL).getNames();
		Arrays.sort(names);
		assertEquals(a.getCanonicalPath(), names[0]);
		assertEquals(2, names.length);
		// A missing folder gives an empty array.
		assertEquals(0, new FileLoader(path + File.separator + "none", ".mid").getNames().length);
	}

	/** A red piece on this test's board, from pairs of x and y. */
	private Tetris piece(int... xy) {
		Tetris t = new Tetris(Color.RED);
		for (int i = 0; i < xy.length; i += 2)
			t.add(new SquarePoint(xy[i], xy[i + 1]));
		// Moves and rotations of the piece are checked against this test's board.
		t.setCollideble(board);
		return t;
	}

	private static void fill(int[][] m, int line, int code) {
		// Column 0 is left empty, so a square placed in column 0 completes the line.
		for (int x = 1; x < 10; x++)
			m[x][line] = code;
	}

	private static String cells(Tetris t) {
		StringBuilder s = new StringBuilder();
		for (SquarePoint p : t.getPoints())
			s.append(s.length() > 0 ? " " : "").append(p.getX()).append(",").append(p.getY());
		return s.toString();
	}
}

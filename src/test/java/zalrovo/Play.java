package zalrovo;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.microemu.app.Headless;

// Starts the real MIDlet in MicroEmulator's Headless host before each test and plays it with keys, as a player does
public abstract class Play
{
	public WordMIDlet midlet;

	@Before
	public void start() throws Exception
	{
		// Loading through the system class loader lets this test read the same WordMIDlet.instance
		// that the emulator set.
		Headless.main(new String[] {"--usesystemclassloader", "zalrovo.WordMIDlet"});
		midlet = WordMIDlet.instance;
		until(() -> shown() == midlet.menu);
	}

	@After
	public void stop()
	{
		// Stopping both repaint loops keeps their threads from outliving the test.
		if (midlet.menu != null)
			midlet.menu.stopThread();
		if (midlet.game != null)
			midlet.game.stopThread();
	}

	public final Object shown()
	{
		return Display.getDisplay(midlet).getCurrent();
	}

	public static void until(BooleanSupplier condition) throws InterruptedException
	{
		// Each condition gets 20 seconds, polled every 5 ms, before the test fails with "timed
		// out".
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	// from the title: moves the level and the category on, chooses New Game, waits until the hint box has slid back
	public final PuzzleCanvas newGame(int level, int category) throws Exception
	{
		Menu menu = midlet.menu;
		// This assumes a fresh menu on the title with level 0 and category 0. Each OK press then
		// moves the chosen item on one step, so newGame(2, 3) gives hard and category 3.
		menu.keyPressed(Canvas.KEY_NUM0);
		menu.keyPressed(-2);
		for (int i = 0; i < level; i++)
			menu.keyPressed(-5);
		menu.keyPressed(-2);
		for (int i = 0; i < category; i++)
			menu.keyPressed(-5);
		// Two ups go back from the category item to New Game.
		menu.keyPressed(-1);
		menu.keyPressed(-1);
		menu.keyPressed(-5);
		PuzzleCanvas game = midlet.game;
		until(() -> game.state == 0);
		return game;
	}

	// slides the keyboard up, moves the focus onto the letter, guesses it and waits until the guess has played out
	public final void guess(char letter) throws Exception
	{
		PuzzleCanvas game = midlet.game;
		Keyboard keyboard = game.keyboard;
		game.keyPressed(Canvas.KEY_NUM3);
		until(() -> game.boardVisible);
		int index = letter - 'A';
		// -1 puts the focus on row 0 (A to M) and -2 on row 1 (N to Z).
		game.keyPressed(index < 13 ? -1 : -2);
		int col = (keyboard.focusX - keyboard.startX) / keyboard.cellWidth;
		// This counts rightward steps with a wrap at 13. From column 11 to 'B' (column 1) it takes
		// 3 presses.
		for (int i = (index % 13 - col + 13) % 13; i > 0; i--)
			game.keyPressed(-4);
		game.keyPressed(-5);
		// A completed game replaces the canvas, so that also ends the wait.
		until(() -> midlet.game != game || (!game.checkPending && game.state == 0));
	}

	// an unused letter that is not in the answer
	public final char wrongLetter()
	{
		char letter = 'Z';
		// This counts down from Z past letters in the answer or already used, and assumes one is
		// left.
		while (midlet.gameData.phrase.indexOf(letter) >= 0 || midlet.gameData.usedLetters[(letter-'A')/13][(letter-'A')%13] == 1)
			letter--;
		return letter;
	}

	public final int pixel(int x, int y)
	{
		// Paints off screen at the full 176 by 220 size. The mask on the return drops the alpha
		// byte.
		Image screen = Image.createImage(176, 220);
		midlet.game.paint(screen.getGraphics());
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}

/*
 * Drives the menu of the running MIDlet with key codes, as a player would, and checks the title
 * screen, the settings a new game takes, pausing and resuming, the sound item and exit.
 */
package zalrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest extends Play
{
	@Test
	public void startsOnTheTitleAndAnyKeyShowsTheItems()
	{
		assertTrue(shown() instanceof Menu);
		// key 7 has no case of its own; any key only leaves the title.
		midlet.menu.keyPressed(Canvas.KEY_NUM7);
		assertEquals(-5, midlet.menu.menuState);
		assertEquals("New Game", midlet.menu.items[0]);
	}

	@Test
	public void newGameTakesTheChosenLevelAndCategory() throws Exception
	{
		PuzzleCanvas game = newGame(2, 3);
		assertSame(game, shown());
		assertEquals(2, midlet.gameData.difficulty);
		assertEquals(3, midlet.gameData.category);
		// the hint names the topic, so the answer must be one of that topic's answers.
		int topic = Arrays.asList(ZalroVoData.topicPhrases[3]).indexOf(midlet.gameData.hint);
		assertTrue(Arrays.asList(ZalroVoData.answerGroups[3][topic]).contains(midlet.gameData.phrase));
	}

	@Test
	public void poundPausesToResumeWhichReturnsToTheSameGame() throws Exception
	{
		PuzzleCanvas game = newGame(0, 0);
		GameData data = midlet.gameData;
		// the test waits for the hint box to show and then for state 0 before pausing.
		game.keyPressed(Canvas.KEY_NUM1); // the hint box again
		until(() -> game.infoVisible);
		until(() -> game.state == 0);
		game.keyPressed(Canvas.KEY_POUND);
		Menu menu = midlet.menu;
		until(() -> shown() == menu);
		// the paused menu is expected to open on the list with Resume first, so key 5 chooses item
		// 0 at once.
		assertEquals("Resume", menu.items[0]);
		assertEquals(-5, menu.menuState);
		menu.keyPressed(Canvas.KEY_NUM5);
		until(() -> shown() == game);
		// resuming keeps the same GameData and canvas, so no new word is drawn.
		assertSame(data, midlet.gameData);
		assertSame(game, midlet.game);
		assertTrue(game.running);
	}

	@Test
	public void soundItemFlipsSound()
	{
		Menu menu = midlet.menu;
		// -5 leaves the title and three downs reach item 3; sound starts on, so the first OK turns
		// it off.
		menu.keyPressed(-5);
		for (int i = 0; i < 3; i++)
			menu.keyPressed(Canvas.KEY_NUM8);
		menu.keyPressed(-5);
		assertFalse(midlet.soundOn);
		assertEquals("Sound Off", menu.items[3]);
		menu.keyPressed(-5);
		assertTrue(midlet.soundOn);
		assertEquals("Sound On", menu.items[3]);
	}

	@Test
	public void exitDestroysTheMidlet() throws Exception
	{
		Menu menu = midlet.menu;
		menu.keyPressed(-5);
		// four downs go from item 0 to Exit at index 4.
		for (int i = 0; i < 4; i++)
			menu.keyPressed(-2);
		menu.keyPressed(-5);
		until(() -> WordMIDlet.instance == null);
	}
}

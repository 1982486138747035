/*
 * Plays the game through the running MIDlet with real key presses and checks the canvas and
 * GameData together: the keyboard's focus and wrap-around, the scoring of a right letter, the cost
 * of a wrong or repeated one, losing an answer on hard, and lights completing a game. Each guess
 * goes through Play.guess, which waits until no check is pending and the canvas is back in state
 * 0, so every assertion sees the whole result of checkGuess().
 */
package zalrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PuzzleCanvasTest extends Play
{
	@Test
	public void keyThreeSlidesTheKeyboardAndItsFocusWraps() throws Exception
	{
		PuzzleCanvas game = newGame(0, 0);
		game.keyPressed(Canvas.KEY_NUM3);
		until(() -> game.boardVisible);
		// keys 4, 6 and 8 are expected to move left, right and down; column 12 of the first row
		// holds M.
		game.keyPressed(Canvas.KEY_NUM4); // left from A comes round to M
		assertEquals(game.keyboard.startX + 12 * game.keyboard.cellWidth, game.keyboard.focusX);
		game.keyPressed(Canvas.KEY_NUM8); // down to Z
		game.keyPressed(Canvas.KEY_NUM6); // right from Z comes round to N
		game.keyPressed(Canvas.KEY_NUM5);
		// 'A' + 1*13 + 0 is 'N', and guess() marks it used as soon as it is pressed.
		assertEquals(1, midlet.gameData.usedLetters[1][0]);
		until(() -> !game.checkPending && game.state == 0);
		assertFalse(game.boardVisible);
		// whether N is in the answer decides the expected result: 1 for a hit, 2 for a miss.
		assertEquals(midlet.gameData.phrase.indexOf('N') >= 0 ? 1 : 2, midlet.gameData.guessResult);
	}

	@Test
	public void rightLetterUncoversEachPlaceItStandsInAndScores() throws Exception
	{
		newGame(0, 0);
		GameData data = midlet.gameData;
		char letter = data.phrase.charAt(0);
		guess(letter);
		int places = 0;
		for (int i = 0; i < data.phrase.length(); i++)
		{
			if (data.phrase.charAt(i) == letter)
			{
				places++;
				assertEquals(1, data.revealed[i]);
				assertEquals(1, data.blinkState[i]);
			}
		}
		assertEquals(1, data.guessResult);
		// checkGuess() adds 10 for each position that matches, so a letter standing in three
		// places gives 30.
		assertEquals(10 * places, data.score.intValue());
		assertEquals(0, data.stage);
		InputStream sound = midlet.sound.dataStream;
		assertNotNull(sound); // the smallwin sound was found
		// the second guess is expected to replace the sound's stream and close the old one, which
		// read() then shows by throwing IOException.
		guess(data.phrase.replace(letter, ' ').trim().charAt(0));
		assertNotSame(sound, midlet.sound.dataStream);
		try
		{
			sound.read();
			fail("the last sound's stream was left open");
		}
		catch (IOException closed)
		{
		}
	}

	@Test
	public void wrongLetterCostsALifeAndAUsedLetterChangesNothing() throws Exception
	{
		PuzzleCanvas game = newGame(0, 0);
		GameData data = midlet.gameData;
		// sampled before any miss, to compare with the second heart after the repeated guess.
		int board = pixel(game.heartX + 1, game.heartY + 1);
		char letter = wrongLetter();
		guess(letter);
		assertEquals(2, data.guessResult);
		assertEquals(1, data.stage);
		assertSame(game.stageImages[0], game.stageSprite.image);
		assertEquals(0xCC2222, pixel(game.heartX + 1, game.heartY + 1)); // an X
		// the same letter again sets repeat, so checkGuess() returns 0 and stage, score and the
		// second heart stay as they were.
		guess(letter);
		assertEquals(0, data.guessResult);
		assertEquals(1, data.stage);
		assertEquals(0, data.score.intValue());
		assertEquals(board, pixel(game.heartX + 1 + game.heartSpacing, game.heartY + 1));
	}

	@Test
	public void threeWrongFirstLettersOnHardLoseTheAnswer() throws Exception
	{
		PuzzleCanvas game = newGame(2, 0);
		GameData data = midlet.gameData;
		guess(wrongLetter());
		guess(wrongLetter());
		// on hard, two misses are expected to show stage image 4 and the third the last image, 5.
		assertSame(game.stageImages[4], game.stageSprite.image);
		guess(wrongLetter());
		assertSame(game.stageImages[5], game.stageSprite.image); // the last stage
		assertTrue(Arrays.asList(game.stageMessages[5]).contains(game.message)); // with a final taunt
		// stage back at 0 shows that nextWord() ran again.
		assertEquals(0, data.stage); // and a new answer
		// wrongLetter() searches from Z down, and nextWord() replaces usedLetters, so these slots
		// for X, Y and Z read zero again.
		assertEquals(0, data.usedLetters[1][12] + data.usedLetters[1][11] + data.usedLetters[1][10]);
		assertTrue(game.running);
	}

	@Test
	public void solvedAnswersLightLightsAndTheTenthCompletesTheGame() throws Exception
	{
		PuzzleCanvas game = newGame(0, 0);
		GameData data = midlet.gameData;
		solve();
		assertSame(game.winImage, game.stageSprite.image);
		assertEquals(1, data.lights);
		assertFalse(data.solved); // a new answer
		assertFalse(data.gameCompleted);
		// with 9 lights the next solved answer makes 10, where checkGuess() sets gameCompleted.
		data.lights = 9;
		// with sound off, the menu built after the game is expected to show Sound Off, as the Menu
		// constructor does.
		midlet.soundOn = false;
		solve();
		assertTrue(data.gameCompleted);
		Menu menu = midlet.menu;
		until(() -> shown() == menu);
		assertEquals(-5, menu.menuState);
		assertEquals("New Game", menu.items[0]);
		assertEquals("Sound Off", menu.items[3]);
		menu.keyPressed(-5);
		until(() -> midlet.game != null && shown() == midlet.game);
		// New Game from that menu makes a fresh GameData, whose lights start at 0.
		assertNotSame(data, midlet.gameData);
		assertEquals(0, midlet.gameData.lights);
	}

	private void solve() throws Exception
	{
		String phrase = midlet.gameData.phrase;
		// each letter of the answer is guessed exactly once in alphabet order, so no guess is a
		// repeat and every hidden place is uncovered.
		for (char letter = 'A'; letter <= 'Z'; letter++)
		{
			if (phrase.indexOf(letter) >= 0)
				guess(letter);
		}
	}
}

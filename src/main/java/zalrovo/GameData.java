package zalrovo;

import java.util.Random;

//----------------------------------------------------------------------------
// The rules and state of one game: the answer, its hint, the guesses,
// the score and the lights
//----------------------------------------------------------------------------

public final class GameData implements ZalroVoData
{
	public int difficulty;
	public int category;
	public String phrase;
	public String hint;
	public Integer score;
	public int lights;
	public int stage;
	public int guessResult;
	public boolean solved;
	public boolean gameCompleted;
	public int[] revealed;
	public int[] blinkState;
	public int[][] usedLetters;
	public char letter;
	public boolean repeat;
	public Random random;

	public GameData()
	{
		this.difficulty = 0;
		this.category = 0;
		this.score = new Integer(0);
		this.lights = 0;
		this.gameCompleted = false;
		this.revealed = new int[40];
		this.blinkState = new int[40];
		this.random = new Random();
	}

	// pick a random topic of the category and a random answer of that topic
	public final void nextWord()
	{
		// A topic index drawn here picks both the answer group and its hint, so the two always
		// belong together.
		int topic = random.nextInt(topicPhrases[category].length); // the soccer group has no topic phrase
		String[] answers = answerGroups[category][topic];
		phrase = answers[random.nextInt(answers.length)];
		hint = topicPhrases[category][topic];

		// only the letters A to Z start hidden
		for (int i = 0; i < 40; i++)
		{
			// Places past the end of the phrase, spaces and punctuation start uncovered, so the
			// solved check in checkGuess() waits only on letters.
			revealed[i] = 1;
			if (i < phrase.length() && phrase.charAt(i) >= 'A' && phrase.charAt(i) <= 'Z')
				revealed[i] = 0;
			blinkState[i] = 0;
		}
		// A fresh table for each answer makes every letter guessable again. Row 0 holds A to M and
		// row 1 holds N to Z.
		usedLetters = new int[2][13];
		solved = false;
		stage = 0;
		guessResult = 0;
	}

	// keep the letter under the keyboard's focus for checkGuess()
	public final void guess(int row, int col)
	{
		// Row 1, column 2 gives 'A' + 15 = 'P'.
		letter = (char)('A' + row*13 + col);
		// The repeat flag has to be read before the letter is marked, or every guess would count
		// as a repeat.
		repeat = (usedLetters[row][col] == 1);
		usedLetters[row][col] = 1;
	}

	// 0 = letter already used, 1 = right letter, 2 = wrong letter
	public final void checkGuess()
	{
		guessResult = 0;
		// A repeated letter leaves the stage, score and lights untouched.
		if (repeat)
			return;

		// This starts true, and any place still hidden after this guess clears it.
		solved = true;
		for (int i = 0; i < phrase.length(); i++)
		{
			if (phrase.charAt(i) == letter)
			{
				revealed[i] = 1;
				blinkState[i] = 1;
				// Each place scores 10, so a letter that stands three times gives 30.
				score = new Integer(score.intValue() + 10);
				guessResult = 1;
			}
			if (revealed[i] == 0)
				solved = false;
		}

		if (guessResult == 0)
		{
			stage++;
			guessResult = 2;
		}
		else if (solved)
		{
			// Lights only rise on the guess that uncovers the last hidden letter.
			lights++;
			if (lights == 10) // two rows of five lights
				gameCompleted = true;
		}
	}
}

/*
 * Checks, for every category over 300 draws each, that nextWord() takes its answer from the topic
 * whose phrase became the hint, and hides exactly the A to Z characters of that answer.
 */
package zalrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class GameDataTest
{
	@Test
	public void everyAnswerHasTheHintOfItsOwnTopicAndOnlyItsLettersHidden()
	{
		GameData data = new GameData();
		for (int category = 0; category < ZalroVoData.categoryNames.length; category++)
		{
			data.category = category;
			for (int n = 0; n < 300; n++)
			{
				data.nextWord();
				// indexOf gives -1 when the hint is not a topic phrase, and the lookup on the next
				// line then throws.
				int topic = Arrays.asList(ZalroVoData.topicPhrases[category]).indexOf(data.hint);
				assertTrue(data.hint, Arrays.asList(ZalroVoData.answerGroups[category][topic]).contains(data.phrase));
				for (int i = 0; i < data.phrase.length(); i++)
				{
					char ch = data.phrase.charAt(i);
					assertEquals(data.phrase, ch >= 'A' && ch <= 'Z' ? 0 : 1, data.revealed[i]);
				}
			}
		}
	}
}

/*
 * Plays one AMR clip at a time. play closes the previous player and stream, opens
 * "/snd/<name>.amr" and prefetches a new player, which start then begins. Without an earlier play,
 * start meets a null player and the caught exception makes it do nothing; all errors are
 * swallowed.
 */
package zalrovo;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer
{
	public Player player;
	public InputStream dataStream = null;
	
	public final void play(String s)
	{
		if (player != null)
			player.close();
		load(s);
		try
		{
			player = Manager.createPlayer(dataStream,"audio/amr");
            player.realize();
            player.prefetch();
		}
		catch(Exception e)
		{

		}
	}
	
	public final void start()
	{
		try
		{
			player.start();
		}
		catch(Exception e)
		{		
			
		}
	}
	
	public final void load(String file)
	{
		try
		{

			if (dataStream != null)
				dataStream.close();
			String location = "/snd/"+file+".amr";
			dataStream = getClass().getResourceAsStream(location);
		}
		catch (Exception e)
		{
			System.err.println("Exception at iSound.readData " + e.toString());
		}
	}
}

/*
 * Application entry that switches the display between a Menu and the PuzzleCanvas, and owns the
 * SoundPlayer, sound flag and GameData that the canvas reads. initGame must run before startGame,
 * since startGame shows and starts the canvas it created. showMenu stops the canvas thread and
 * puts up a fresh Menu; once the game is completed it drops the canvas, and otherwise it marks the
 * menu paused with "Resume".
 */
package zalrovo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class WordMIDlet extends MIDlet
{
    public Menu menu;
    public PuzzleCanvas game;
    /**
     * A static reference, so exitApp can signal destruction without an instance.
     */
    static WordMIDlet instance;
    public SoundPlayer sound;
    public boolean soundOn;
    public GameData gameData;

	public WordMIDlet()
	{
    	super();
        this.menu = new Menu(this);
        this.game = null;
        this.sound = new SoundPlayer();
        this.soundOn = true;
        this.gameData = null;
		instance = this;
	}
	public final void startApp()
   	{
		Display.getDisplay(this).setCurrent(this.menu);
		menu.startThread();
   	}

   	public final void pauseApp()
   	{

   	}

   	public final void destroyApp(boolean unconditional)
   	{

   	}

   	public static final void exitApp()
   	{
   		instance.notifyDestroyed();
   		instance = null;
   	}

	public final void startGame()
	{
		Display.getDisplay(this).setCurrent(this.game);
		menu.stopThread();
		menu = null;
		System.gc();
        this.game.startThread();
	}

	public final void showMenu()
	{
		if (gameData.gameCompleted)
		{
			menu = new Menu(this);
			Display.getDisplay(this).setCurrent(this.menu);
			menu.menuState = -5;
			game.stopThread();
			game = null;
			menu.startThread();
		}
		else
		{
			menu = new Menu(this);
			Display.getDisplay(this).setCurrent(this.menu);
			menu.paused = true;
			menu.items[0] = "Resume";
			if (soundOn)
				menu.items[3] = "Sound On";
			else
				menu.items[3] = "Sound Off";
			menu.menuState = -5;
			game.stopThread();
			menu.startThread();
		}
	}

	public final boolean initGame()
	{
		gameData = new GameData();
		game = new PuzzleCanvas(this);
		return true;
	}
}

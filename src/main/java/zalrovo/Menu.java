/*
 * Draws a title screen and then, after any key, a list of five items on a full-screen canvas. Its
 * own thread repaints it about every 20 ms. keyPressed moves the selection round the list with
 * wrap-around, and choose() acts on the selected item: it changes the level, category or sound in
 * place, starts or resumes a game through the midlet, or exits. When built while the midlet
 * already holds game data, the menu takes that game's level and category and shows the sound as
 * off if it was off. startThread() must come before repaints begin, and stopThread() clears
 * running so that run's loop ends after its current wait.
 */
package zalrovo;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class Menu extends GameCanvas implements Runnable
{
	public WordMIDlet midlet;
	public boolean running;
	protected volatile Thread thread;

	/**
	 * paint and keyPressed treat every value other than -5 as the title screen.
	 */
	public int menuState;
	/**
	 * when true, choosing item 0 skips making a new game and only calls startGame, so the game the
	 * midlet already holds goes on.
	 */
	public boolean paused;
	public String[] items;
	public String[] levels;
	public int selected;
	public int level;
	/**
	 * index into ZalroVoData.categoryNames; choose() copies it and level into the new game data.
	 */
	public int category;
	public Font font;

	public Menu(WordMIDlet midlet)
	{
		super(false);
		setFullScreenMode(true);
		this.midlet = midlet;
		this.menuState = 0; // 0 = title screen, -5 = the list of items
		this.paused = false;
		this.selected = 0;
		this.level = 0;
		this.category = 0;
		if (midlet.gameData != null) // a return from the game keeps its level and category
		{
			this.level = midlet.gameData.difficulty;
			this.category = midlet.gameData.category;
		}
		this.levels = new String[] {"easy", "normal", "hard"};
		// choose() switches on the index, so these five positions must keep this order.
		this.items = new String[] {"New Game", "Level: "+levels[level], ZalroVoData.categoryNames[category], "Sound On", "Exit"};
		if (midlet.gameData != null && !midlet.soundOn) // a return from the game keeps the sound off
			this.items[3] = "Sound Off";
		this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}

	public final void run()
	{
		try
		{
			running = true;
			// stopThread() only clears the flag, so the loop ends at most one 20 ms wait later.
			while (running)
			{
				synchronized (this)
				{
					wait(20);
				}
				repaint();
				Thread.yield();
			}
		}
		catch (Exception Ex)
		{
		}
	}

	public final synchronized void startThread()
	{
		thread = new Thread(this);
		running = true;
		thread.start();
	}

	public final synchronized void stopThread()
	{
		running = false;
		thread = null;
	}

	public final void paint(Graphics g)
	{
		g.setColor(0x304E);
		// the screen is taken as 176 by 220 pixels, so x 88 is the horizontal centre.
		g.fillRect(0, 0, 176, 220);
		g.setColor(0xFFF468);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.drawString("ZalroVo", 88, 30, Graphics.TOP|Graphics.HCENTER);
		g.setFont(font);
		if (menuState != -5)
		{
			g.setColor(0xCCCCCC);
			g.drawString("Press any key", 88, 120, Graphics.TOP|Graphics.HCENTER);
			return;
		}
		for (int i = 0; i < items.length; i++)
		{
			if (i == selected)
			{
				g.setColor(0xFFA500);
				// rows are 22 pixels apart from y 74, and the text sits 2 pixels inside the
				// 18-pixel bar, e.g. item 2 has its bar at 118 and its text at 120.
				g.fillRect(8, 74+(i*22), 160, 18);
				g.setColor(0x304E);
			}
			else
				g.setColor(0xFFF468);
			g.drawString(items[i], 88, 76+(i*22), Graphics.TOP|Graphics.HCENTER);
		}
	}

	public final void keyPressed(int keyCode)
	{
		// the key that leaves the title does nothing else, so the first press only shows the list.
		if (menuState != -5) // any key leaves the title screen
		{
			menuState = -5;
			return;
		}
		switch (keyCode)
		{
			case -1: // up
			case KEY_NUM2:
				// adding items.length - 1 instead of subtracting 1 keeps the value from going
				// negative: from 0, (0+4)%5 gives 4, Exit.
				selected = (selected+items.length-1)%items.length;
			break;
			case -2: // down
			case KEY_NUM8:
				selected = (selected+1)%items.length;
			break;
			case -5: // OK button or 5
			case KEY_NUM5:
				choose();
			break;
		}
	}

	public final void choose()
	{
		switch (selected)
		{
			case 0: // new game, or back to the paused one
				if (!paused)
				{
					midlet.initGame();
					// these are set before nextWord() because nextWord() reads the category to
					// choose the topic.
					midlet.gameData.difficulty = level;
					midlet.gameData.category = category;
					midlet.gameData.nextWord();
				}
				midlet.startGame();
			break;
			case 1:
				level = (level+1)%levels.length;
				items[1] = "Level: "+levels[level];
			break;
			case 2:
				category = (category+1)%ZalroVoData.categoryNames.length;
				items[2] = ZalroVoData.categoryNames[category];
			break;
			case 3:
				midlet.soundOn = !midlet.soundOn;
				if (midlet.soundOn)
					items[3] = "Sound On";
				else
					items[3] = "Sound Off";
			break;
			case 4:
				// the repaint thread is stopped before the application exits.
				stopThread();
				WordMIDlet.exitApp();
			break;
		}
	}
}

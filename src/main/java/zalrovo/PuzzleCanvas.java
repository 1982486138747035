/*
 * Runs the in-game screen of a letter-guessing puzzle. A thread calls update and repaint about
 * every 20 ms, and update drives a small state machine, held in the state field, that slides the
 * keyboard and info box and flips the picture before giving control back to input. Key presses
 * move the keyboard focus and submit a guess to the MIDlet's GameData. The guess is only marked
 * pending; the next update with state 0 checks it, picks the stage image and sound, and starts a
 * flip. Painting reads the offsets and flags that update sets, along with GameData's phrase,
 * reveal and used-letter arrays.
 */
package zalrovo;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class PuzzleCanvas extends GameCanvas implements Runnable
{
	public WordMIDlet midlet;
	public boolean running;
	public long startTime;
	public long frameTime;
	public long frameDelay;
	/**
	 * Only the running flag ends the frame loop; stopThread merely drops this reference.
	 */
	protected volatile Thread thread;

	public Keyboard keyboard;
	public Image boardImage;
	public Image infoImage;
	public Image balloonImage;
	public Font font;

	/**
	 * Keyboard slide distance, from 0 to 30 in steps of 10; slideUp gives the direction, and
	 * boardVisible turns on only at 30.
	 */
	public int slideOffset;
	public boolean slideUp;
	public boolean boardVisible;
	public Sprite infoSprite;
	public int infoOffset;
	public boolean infoOpen;
	public boolean infoVisible;

	public Sprite pictureSprite;
	public Sprite stageSprite;
	public Image pictureImage;
	public Image[] stageImages;
	/**
	 * Picture flip progress, from 0 to 11 in single steps; setRevealClip grows the picture's clip
	 * with it.
	 */
	public int flipOffset;
	public boolean flipUp;
	public boolean messageVisible;
	/**
	 * Gates the win and loss checks in update; it is set true at start and again by drawBlink when
	 * a blink finishes.
	 */
	public boolean timeUp;
	/**
	 * When true, drawBalloon picks a fresh taunt and clears the flag, so one message stays for the
	 * whole popup.
	 */
	public boolean newMessage;
	public boolean checkPending;
	public String message;

	public Image xImage;
	public Image lightImage;
	public Image winImage;
	public Image welldoneImage;
	public Image frameImage1;
	public Image frameImage2;
	public Image maskImage;
	/**
	 * Counts drawBlink calls: the first 29 show the first frame image, calls up to 40 show the
	 * second, and then the blink ends.
	 */
	public int blinkCounter;
	public boolean blinkDone;
	public String[] levels;
	public int levelIndex;
	/**
	 * Copied from GameData.stage after each check and reset to 0 when a round is won or lost; 0
	 * then makes the end of the flip reopen the info box.
	 */
	public int stage;
	public int heartX;
	public int heartY;
	public int heartSpacing;
	public String[] winMessages;
	public String[][] stageMessages;
	/**
	 * Animation state read by update and paint, with the values listed in update; -1 makes the
	 * next update open the info box for a new word.
	 */
	public int state;

	public PuzzleCanvas(WordMIDlet midlet)
	{
		super(false);
		setFullScreenMode(true);
		this.blinkCounter = 0;
		this.blinkDone = false;
		this.levels = new String[] {"easy", "normal", "hard"};
		this.slideOffset = 0;
		this.slideUp = false;
		this.boardVisible = false;
		this.infoOffset = 0;
		this.infoOpen = false;
		this.infoVisible = false;
		this.flipOffset = 0;
		this.flipUp = false;
		this.messageVisible = false;
		this.message = " ";
		this.winMessages = new String[] {"Have a cold one!", "Cool dude!", "You win a chicken!", "You're the man!", "Yahoo, cock-a-doodle-do!"};
		this.stageMessages = new String[][] {{"I'll be back!", "Bite me, wormhead!", "I'm too cool for you!", "Chicken shit!", "I eat worms for breakfast!"},
                                             {"You're too slow, Dumbo!", "Yippiekiyay, roosterhead!", "No dice, egghead!", "Worming out already?", "Hasta Lavista Turtle!"}, 
                                             {"Get your dirty hands off!", "You give me a head-egg!", "Goofed again?", "Go scramble an egg!", "You can kiss my egg!"},
                                             {"I feel nude, dude!", "No more Mr. Nice Guy!", "What you looking at?", "Never saw a naked chick?", "I feel silly!"},
                                             {"Something's burning!", "I feel HOT!", "What's for dinner?", "Somebody call 911!", "Got any salt?"},
                                             {"See you later alligator!", "What's for dessert?", "Somebody ordered chicken?", "Where're the French fries?", "I can see the light!"}};
		this.timeUp = true;
		this.newMessage = true;
		this.checkPending = false; // will set to true when a guess is submitted
		this.stage = 0;
		this.heartX = 2;
		this.heartY = 186;
		this.heartSpacing = 16;
		this.levelIndex = 0;
		// Starting at -1 makes the first update open the info box, so a game begins by showing the
		// hint.
		this.state = -1; // initial state
		this.midlet = midlet;
		try
		{
			loadResources();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Two try blocks keep a failure among the board images from skipping the balloon, mark and
	 * stage images, and the reverse; a failed load only prints a message and leaves that field
	 * null.
	 */
	private void loadResources()
	{
		try
		{
			frameImage1 = Image.createImage("/gamepng/2.png");
			frameImage2 = Image.createImage("/gamepng/3.png");
			boardImage = Image.createImage("/gamepng/mainboard.png");
			infoImage = Image.createImage("/gamepng/infoboard.png");
			pictureImage = Image.createImage("/gamepng/pictureholder.png");
		}
		catch(Exception e)
		{
			System.out.println("my error01 is: "+e);
		}
		try
		{
			balloonImage = Image.createImage("/gamepng/textballoon.png");
			xImage = Image.createImage("/gamepng/x.png");
			lightImage = Image.createImage("/gamepng/light.png");
			maskImage = Image.createImage("/gamepng/mask.png");
			winImage = Image.createImage("/gamepng/win.png");
			welldoneImage = Image.createImage("/gamepng/welldone.png");
            
            stageImages = new Image[6];
            // Fills slots 5 down to 0, with slot i holding stage(i+1).png, so stageImages[0] is
            // the first stage and stageImages[5] the last.
            for (int i = 5; i >= 0; i--)
            	stageImages[i] = Image.createImage("/gamepng/stage"+(i+1)+".png");
		}
		catch(Exception e)
		{
			System.out.println("my error02 is: "+e);
		}
		frameDelay = 10L;
		keyboard = new Keyboard();
		// drawRaised puts this board's top at infoOffset - 28, so it sits above the screen while
		// infoOffset is 0.
		infoSprite = new Sprite(infoImage, 0, 28);
		pictureSprite = new Sprite(pictureImage, 39, 60);
		stageSprite = new Sprite(stageImages[0], 43, 64);
		boardVisible = false;
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}

	/**
	 * Frame loop: it waits, then updates and repaints, until running is cleared; any exception,
	 * such as an interrupted wait, ends the loop silently.
	 */
	public final void run()
	{
		try
		{
			running = true;

			while (running)
			{
				startTime = System.currentTimeMillis();
				// frameTime is taken right after startTime, so it is near 0 and each wait lasts
				// close to 10 + frameDelay = 20 ms.
				frameTime = System.currentTimeMillis() - startTime;

				if (frameTime < 10 + frameDelay)
				{
					// wait needs this object's monitor; without it, wait throws
					// IllegalMonitorStateException and the loop ends.
					synchronized (this)
					{
						wait(10 + frameDelay-frameTime);
					}
					update();
					repaint();
				}

				Thread.yield();
			}
			running = false;
		}
		catch (Exception Ex)
		{
		}
	}

	/**
	 * Each call starts another thread running run, so pair it with stopThread to keep a single
	 * loop updating the shared fields.
	 */
	public final synchronized void startThread()
	{
		thread = new Thread(this);
		running = true;
		thread.start();
	}

	/**
	 * The loop sees the cleared flag only at its next check, so one more update and repaint can
	 * still run.
	 */
	public final synchronized void stopThread()
	{
		running = false;
		thread = null;
	}

	/**
	 * Advances one animation step per frame. A pending guess is checked only when state is 0. Each
	 * level maps stage to a stage image differently so that its losing stage shows stageImages[5]:
	 * easy uses stage-1 (stages 1 to 6 give images 0 to 5), normal uses stage+1 (1 to 4 give 2 to
	 * 5), and hard uses stage+2 (1 to 3 give 3 to 5).
	 */
	public final void update()
	{
		// Re-read every frame, so a difficulty change in GameData takes effect at the next check
		// and paint.
		levelIndex = midlet.gameData.difficulty;

		// 'state' refers to the current animation state of the game screen
		// -1 = initial state
		// 0 = nothing going on. allow user interaction if needed
		// 1 = virtual keyboard sliding
		// 2 = info box sliding
		// 3 = picture flipping

		// If 'state' is -1, open the info box
		if (state == -1)
			toggleInfoBox();

		// we entered this branch after the user has guessed a key. we need to check
		// the guess to see if the player has completed a level (stage).
		if (state == 0 && checkPending)
		{
			// Runs the deferred guess check; solved, guessResult and stage are read from GameData
			// after it.
			midlet.gameData.checkGuess();
			stage = midlet.gameData.stage;
            
			// check the easy level
			if (levelIndex == 0)
			{
				if (stage != 6 && !midlet.gameData.solved && midlet.gameData.guessResult == 1) // user guessed right letter?
				{
					if (midlet.soundOn)
					{
						midlet.sound.play("smallwin");
						midlet.sound.start();
					}
				}

				if (stage != 6 && !midlet.gameData.solved && midlet.gameData.guessResult == 2) // user guessed wrong letter?
				{
					stageSprite.image = stageImages[stage-1]; // show the current stage
					toggleFlip(); // turn the photo ( animation )
                    
					if (midlet.soundOn)
					{
						midlet.sound.play("lose2");
						midlet.sound.start();
					}
				}
                
				// Losing and winning wait for timeUp; resetting stage to 0 here and below marks
				// the round as over for the end of the flip and for drawBalloon.
				if (stage == 6 && timeUp) // check whether user lost
				{
					stageSprite.image = stageImages[stage-1]; // show the current stage
					toggleFlip();
					if (midlet.soundOn)
					{
						midlet.sound.play("lose3");
						midlet.sound.start();
					}
					midlet.gameData.stage = 0;
					stage = 0;
				}

				if (midlet.gameData.solved && timeUp) // check whether user won
				{
					stageSprite.image = winImage; // show final photo
					toggleFlip();
					if (midlet.soundOn)
					{
						midlet.sound.play("win");
						midlet.sound.start();
					}
					midlet.gameData.stage = 0;
					stage = 0;
				}
			}
			if (levelIndex == 1)
			{
				if (stage != 4 && !midlet.gameData.solved && midlet.gameData.guessResult == 1) // user guessed right letter?
				{
					if (midlet.soundOn)
					{
						midlet.sound.play("smallwin");
						midlet.sound.start();
					}
				}

				if (stage != 4 && !midlet.gameData.solved && midlet.gameData.guessResult == 2) // user guessed wrong letter?
				{
					stageSprite.image = stageImages[stage+1]; // show the current stage
					toggleFlip();
                    
					if (midlet.soundOn)
					{
						midlet.sound.play("lose2");
						midlet.sound.start();
					}
				}
                
				if (stage == 4 && timeUp) // check whether user lost
				{
					stageSprite.image = stageImages[stage+1]; // show the current stage
					toggleFlip();
					if (midlet.soundOn)
					{
						midlet.sound.play("lose3");
						midlet.sound.start();
					}
					midlet.gameData.stage = 0;
					stage = 0;
				}

				if (midlet.gameData.solved && timeUp) // check whether user won
				{
					stageSprite.image = winImage; // show final photo
					toggleFlip();
					if (midlet.soundOn)
					{
						midlet.sound.play("win");
						midlet.sound.start();
					}
					midlet.gameData.stage = 0;
					stage = 0;
				}
			}
			if (levelIndex == 2)
			{
				if (stage != 3 && !midlet.gameData.solved && midlet.gameData.guessResult == 1) // user guessed right letter?
				{
					if (midlet.soundOn)
					{
						midlet.sound.play("smallwin");
						midlet.sound.start();
					}
				}

				if (stage != 3 && !midlet.gameData.solved && midlet.gameData.guessResult == 2) // user guessed wrong letter?
				{
					stageSprite.image = stageImages[stage+2]; // show the current stage
					toggleFlip();
                    
					if (midlet.soundOn)
					{
						midlet.sound.play("lose2");
						midlet.sound.start();
					}
				}
                
				if (stage == 3 && timeUp) // check whether user lost
				{
					stageSprite.image = stageImages[stage+2]; // show the current stage
					toggleFlip();
					if (midlet.soundOn)
					{
						midlet.sound.play("lose3");
						midlet.sound.start();
					}
					midlet.gameData.stage = 0;
					stage = 0;
				}

				if (midlet.gameData.solved && timeUp) // check whether user won
				{
					stageSprite.image = winImage; // show final photo
					toggleFlip();
					if (midlet.soundOn)
					{
						midlet.sound.play("win");
						midlet.sound.start();
					}
					midlet.gameData.stage = 0;
					stage = 0;
				}
			}

			// Cleared after all three level blocks, so a guess is handled once even when no branch
			// matched.
			checkPending = false;
		}

		// make the keyboard appear
		if (state == 1 && slideUp && slideOffset < 30)
		{
			// Three frames of 10 pixels open the keyboard; state stays 1 while it is open, so
			// paint keeps drawing the animated panels.
			slideOffset+=10;
		}

		// make the keyboard disappear
		else if (state == 1 && !slideUp && slideOffset>0)
		{
			boardVisible = false;
			slideOffset-=10;
		}
		else if (state == 1 && (slideOffset == 0))
		{
			// Only a fully closed keyboard returns state to 0 and re-enables the guess check.
			state = 0;
		}
		else if (state == 1 && slideOffset == 30)
		{
			boardVisible = true;
		}

		// The info box moves 6 pixels per frame, taking 10 frames to go from 0 to 60.
		if (state == 2 && infoOpen && infoOffset < 60)
		{
			infoOffset+=6;
		}
		else if (state == 2 && !infoOpen && infoOffset>0) // slide shut
		{
			infoVisible = false;
			infoOffset-=6;
		}
		else if (state == 2 && (infoOffset == 0))
		{
			state = 0;
		}
		else if (state == 2 && infoOffset == 60) // after the info box is fully open. show the hint
		{
			// Once the box is open, the hint shows and the frame thread blocks for 3 s, then the
			// box starts closing by itself.
			infoVisible = true;
			repaint();
			delay(3000);
			toggleInfoBox();
		}

		// The flip takes 11 frames each way.
		if (state == 3 && flipUp && flipOffset < 11)
		{
			flipOffset++;
		}
		else if (state == 3 && !flipUp && flipOffset>0)
		{
			// the picture is closing. hide the message balloon
			messageVisible = false;
			flipOffset--;
		}
		else if (state == 3 && flipOffset == 0)
		{
			// A closed flip with stage 0 means the round ended, so state -1 reopens the info box
			// for the next word's hint.
			state = 0;
			if (stage == 0)
				state = -1;
		}
		else if (state == 3 && flipOffset == 11)
		{
			// At full flip the balloon shows for 2 s during a round, or 4 s after a win or a loss,
			// and then the flip reverses.
			newMessage = true;
			messageVisible = true;
			repaint();
			if (stage != 0) // round goes on. short pause
				delay(2000);
			else // message of victory or end-of-round defeat. show it longer
				delay(4000);
			messageVisible = false; // close the message popup
			toggleFlip();
			// On completion, control goes to the menu; showMenu stops this thread.
			if (midlet.gameData.gameCompleted) // game completed
			{
				midlet.showMenu();
			}
			// The next word is fetched only after the end-of-round message, while the flip is
			// closing.
			if (stage == 0) // round over
				midlet.gameData.nextWord(); // new word
		}
	}

	/**
	 * Busy-waits for the given number of milliseconds on the calling thread, so update and the
	 * frame loop stall until it returns.
	 */
	public final void delay(int delay)
	{
   		long startTime = System.currentTimeMillis();
   		long endTime = 0;
   		while (endTime < delay)
			endTime = System.currentTimeMillis()-startTime;
	}

	/**
	 * Ignored while the info box or picture is animating; otherwise it sets state 1 and reverses
	 * the slide direction, so an open keyboard starts closing.
	 */
	public final void toggleKeyboard()
	{
		if (state == 3 || state == 2)
			return;
		
		state = 1;
		if (slideUp)
		{
			slideUp = false;
		}
		else
		{
			slideUp = true;
		}
	}

	/**
	 * Ignored during a flip; otherwise it sets state 2 and reverses infoOpen, which update then
	 * follows to open or close the box.
	 */
	public final void toggleInfoBox()
	{
		if (state == 3)
			return;
		
		state = 2;
		if (infoOpen)
		{
			infoOpen = false;
		}
		else
		{
			infoOpen = true;
		}
	}

	/**
	 * Has no state guard, so update can start or reverse a flip from any state.
	 */
	public final void toggleFlip()
	{
		state = 3;
		if (flipUp)
			flipUp = false;
		else
			flipUp = true;
	}

	// show the puzzle's letters in the word board
	public final void drawLetters(Graphics g)
	{
		// Lays the phrase out 12 characters per row, 14 pixels apart from x 7, with rows 20 pixels
		// apart from y 56; the 13th character (i = 12) starts row two at (7, 76).
		int length = midlet.gameData.phrase.length(); // total length of the phrase
		int counter = -1;
		int Xnumber = -7;
		g.setColor(0xFFF468);
		int Ynumber = 56;
		
		// parse the entire phrase one letter at a time
		for (int i = 0; i < length; i++)
		{
			counter++;
			Xnumber+=14;
			char ch = midlet.gameData.phrase.charAt(i);
			if (i!=0 && counter%12==0) // if we are getting to the end of the line, push the letter to the next row
			{
				Ynumber += 20;
				Xnumber = 7;
			}
			g.drawChar(ch, Xnumber, Ynumber, Graphics.TOP|Graphics.LEFT);
			
			// blink the newly guessed letter
			if (midlet.gameData.blinkState[i] == 1)
			{
				drawBlink(g, Xnumber-2, Ynumber);
			}
			
			// cover the letters that are still hidden
			if (midlet.gameData.revealed[i] == 0)
			{
				g.setColor(0xFFA500);
				// An orange 12 by 18 block hides each unrevealed character, drawn over the letter
				// just placed.
				g.fillRect(Xnumber-2, Ynumber-2, 12, 18);
			}
			g.setColor(0xFFF468);
		}
	}

	public final void drawHint(Graphics g)
	{
		String s = midlet.gameData.hint;
		g.setColor(0x304E);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		if (s.length() > 22)
		{
			String temp = s.substring(0,22);
			int index = temp.lastIndexOf(' ');
			String word1 = s.substring(0,index);
			String word2 = s.substring(index+1,s.length());
			g.drawString(word1, 42, 34, Graphics.TOP|Graphics.LEFT);
			g.drawString(word2, 42, 50, Graphics.TOP|Graphics.LEFT);
		}
		else
			g.drawString(s, 42, 34, Graphics.TOP|Graphics.LEFT);
	}

	/**
	 * Builds a Random seeded from the clock on each call; the result falls in 0 to maxindex - 1.
	 */
	public final int randomIndex(int maxindex)
	{
		Random random = new Random(System.currentTimeMillis());
		int index = Math.abs(random.nextInt())%maxindex;
		return index;
	}

	/**
	 * The taunt is picked once per popup through newMessage. Stage 0 uses row 5; otherwise the row
	 * follows the same level mapping as the stage images, so easy stage 2 and normal stage 0 both
	 * use row 5... wait
	 */
	public final void drawBalloon(Graphics g)
	{
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		String s;
		if (!midlet.gameData.solved)
		{
			g.drawImage(balloonImage, 88, 0, Graphics.TOP|Graphics.HCENTER);
			g.setColor(0);
			if (stage == 0)
			{
				if (newMessage)
				{
					message = stageMessages[5][randomIndex(4)]; // take a random message for the final stage
					newMessage = false;
				}
			}
			else
			{
				if (levelIndex == 0) // based on level. pick a stage message
				{
					if (newMessage)
					{
						message = stageMessages[stage-1][randomIndex(4)]; // take a random message for the stage
						newMessage = false;
					}
				}
				if (levelIndex == 1)
				{
					if (newMessage)
					{
						message = stageMessages[stage+1][randomIndex(4)];
						newMessage = false;
					}
				}
				if (levelIndex == 2)
				{
					if (newMessage)
					{
						message = stageMessages[stage+2][randomIndex(4)];
						newMessage = false;
					}
				}
			}
			g.drawString(message, 88, 4, Graphics.TOP|Graphics.HCENTER);
            
			newMessage = false;
		}

		// The phrase wraps at the last space within 18 characters, up to three lines; a
		// 30-character phrase with a space at index 12 gives lines of 12 and 17 characters.
		if (midlet.gameData.solved && !midlet.gameData.gameCompleted)
		{
			g.drawImage(balloonImage, 88, 0, Graphics.TOP|Graphics.HCENTER);
			g.setColor(0);
			g.drawString(winMessages[randomIndex(4)], 88, 4, Graphics.TOP|Graphics.HCENTER);
            
			s = midlet.gameData.phrase;
			String word1 = s;
   			String word2 = " ";
			String word3 = " ";
			
            if (s.length() > 18)
            {
                String temp = s.substring(0,18);
                int index = temp.lastIndexOf(' ');
                word1 = s.substring(0,index);
                word2 = s.substring(index+1,s.length());
                
                if (word2.length() > 18)
                {
                    temp = word2.substring(0,18);
                    index = temp.lastIndexOf(' ');
                    word3 = word2.substring(index+1,word2.length());
                    word2 = word2.substring(0,index);
                }
            }
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            
			// Each line is drawn in light grey, then in dark one pixel right and down, which gives
			// a shadow.
			g.setColor(0xCCCCCC);
			g.drawString(word1, 87, 62, Graphics.TOP|Graphics.HCENTER);
			g.drawString(word2, 87, 73, Graphics.TOP|Graphics.HCENTER);
			g.drawString(word3, 87, 84, Graphics.TOP|Graphics.HCENTER);
            
			g.setColor(0x304E);
			g.drawString(word1, 88, 63, Graphics.TOP|Graphics.HCENTER);
			g.drawString(word2, 88, 74, Graphics.TOP|Graphics.HCENTER);
			g.drawString(word3, 88, 85, Graphics.TOP|Graphics.HCENTER);
		}
		if (midlet.gameData.gameCompleted)
		{
			g.drawImage(welldoneImage, 88, 65, Graphics.TOP|Graphics.HCENTER);
		}
	}

	/**
	 * Draws one X mark per stage step at x = 2 + i*16, so stage 3 draws marks at 2, 18 and 34.
	 */
	public final void drawLives(Graphics g)
	{
		if (stage!=0)
		{
			for (int i = 0; i < stage; i++)
			{
				g.drawImage(xImage, heartX+(i*heartSpacing), heartY, Graphics.TOP|Graphics.LEFT);
			}
		}
	}

	/**
	 * The first five lights form a row at y 192 from x 140, 7 pixels apart; lights six onward
	 * start again at x 140 on y 200.
	 */
	public final void drawLights(Graphics g)
	{
		int numberoflights = midlet.gameData.lights;
        
		for (int i = 0; i < numberoflights; i++)
		{
			if (i<5)
				g.drawImage(lightImage, 140+(i*7), 192, Graphics.TOP|Graphics.LEFT);
			else
				g.drawImage(lightImage, 140+((i-5)*7), 200, Graphics.TOP|Graphics.LEFT);
		}
	}

	/**
	 * Called once per blinking letter on each paint; the 41st call ends the blink, resets the
	 * count and sets timeUp, which lets update run the win and loss checks.
	 */
	public final synchronized void drawBlink(Graphics g, int x, int y)
	{
		blinkCounter++;

		if (blinkCounter>=0)
		{
			// blinking finished
			if (blinkCounter > 40)
			{
				blinkDone = true;
				blinkCounter = 0;
				timeUp = true;
			}

			// only blink the last letter (all the previous letters are shown as steady)
			if (!blinkDone)
			{
                if (blinkCounter < 30)
                    g.drawImage(frameImage1, x, y, Graphics.TOP|Graphics.LEFT);
                else
                    g.drawImage(frameImage2, x, y, Graphics.TOP|Graphics.LEFT);
			}
		}
	}

	public final void drawScore(Graphics g)
	{
		// Resets the clip to the full 176 by 220 screen before drawing the shadowed score.
		g.setClip(0, 0, 176, 220);
		g.setColor(0xCCCCCC);
		String score = midlet.gameData.score.toString();
		g.drawString("-"+score+"-", 87, 6, Graphics.TOP|Graphics.HCENTER);
		g.setColor(0x304E);
		g.drawString("-"+score+"-", 88, 7, Graphics.TOP|Graphics.HCENTER);
	}

	/**
	 * On normal, the mask image covers two fixed spots at y 177; on hard, it covers three.
	 */
	public final void drawMasks(Graphics g)
	{
		if (levelIndex==1)
		{
			g.drawImage(maskImage, 67, 177, Graphics.TOP|Graphics.LEFT);
			g.drawImage(maskImage, 83, 177, Graphics.TOP|Graphics.LEFT);
		}
		if (levelIndex==2)
		{
			g.drawImage(maskImage, 51, 177, Graphics.TOP|Graphics.LEFT);
			g.drawImage(maskImage, 67, 177, Graphics.TOP|Graphics.LEFT);
			g.drawImage(maskImage, 83, 177, Graphics.TOP|Graphics.LEFT);
		}
	}

	/**
	 * Clips to a box centred at half the width and y 110 that grows by 14 by 16 pixels per step:
	 * flipOffset 5 gives 70 by 80, 11 gives 154 by 176, and 0 shows nothing.
	 */
	public final void setRevealClip(Graphics g, int revealIn)
	{
		g.setClip(getWidth() / 2 - (revealIn * 7), 110 - (revealIn * 8), revealIn * 14, revealIn * 16);
	}

	/**
	 * Draws back to front: the board, masks, level name, score, letters and marks, then the
	 * animated panels while state is not 0, then the lights, hint, balloon and open keyboard on
	 * top.
	 */
	public final void paint(Graphics g)
	{
		g.setFont(font);
		g.drawImage(boardImage, 0, 0, Graphics.TOP|Graphics.LEFT);
		drawMasks(g);
		g.setColor(0x304E);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.drawString(levels[levelIndex], 108, 190, Graphics.TOP|Graphics.LEFT);
		g.setFont(font);
		drawScore(g);

		drawLetters(g);

		drawLives(g);

		if (state != 0)
		{
			// animated panels
			g.setClip(0, 144, 176, 30);
			// With slideOffset 30 the keyboard's top reaches 144 and fills this 30-pixel band.
			keyboard.drawKeyboardAt(g, slideOffset);
			g.setClip(0, 0, 176, 220);

			g.setClip(0, 32, 176, 36);
			infoSprite.drawRaised(g, infoOffset);
			g.setClip(0, 0, 176, 220);

			g.setClip(0, 60, 176, 100);
			setRevealClip(g, flipOffset);
			pictureSprite.draw(g,0);
			stageSprite.draw(g,0);
			g.setClip(0, 0, 176, 220);
		}

		drawLights(g);
		
		// draw the hint text
		if (infoVisible)
		{
			drawHint(g);
		}
		
		// draw the balloon
		if (messageVisible)
			drawBalloon(g);

		// The keyboard code comes here
		if (boardVisible)
		{
			// Once open, the keyboard is drawn unclipped, with used-letter marks over its 2 by 13
			// grid and the focus box last.
			keyboard.drawKeyboardAt(g, slideOffset);

			// all the letters that were guessed will be shown as 'crossed' out
			for (int r=0; r<2; r++)
			{
				for (int c=0; c<13; c++)
				{
					if (midlet.gameData.usedLetters[r][c] == 1)
					{
						keyboard.drawUsed(g, r, c);
					}
				}
			}
			keyboard.drawFocus(g);
		}
	}

	/**
	 * Keys go to handleKey first when the keyboard is open, and the switch below still runs, so 1,
	 * 3 and # work in either case.
	 */
	public final void keyPressed(int keyCode)
	{
		if (boardVisible) // if virtual keyboard is on the screen
			handleKey(keyCode);
  		switch (keyCode)
  		{
  			case KEY_NUM1: // toggle the info box
  				toggleInfoBox();
  			break;
			case KEY_NUM3: // toggle the keyboard
				toggleKeyboard();
			break;
  			case KEY_POUND: // back to the menu
  				stopThread();
  				midlet.showMenu();
  			break;
  		}
	}

	/**
	 * Moves the focus over the 2-row, 13-column grid; each negative code is handled the same as
	 * the number key listed with it.
	 */
	public final void handleKey(int entry)
	{
		switch(entry)
		{
			case -1: // up
			case KEY_NUM2:
				// The row index is 0 or 1, so up does nothing on row 0 and down does nothing on
				// row 1.
				int rowpointer = ((keyboard.focusY-keyboard.startY)/keyboard.cellHeight);
				if (rowpointer != 0)
					keyboard.focusY -= keyboard.cellHeight;
			break;

			case -2: // down
			case KEY_NUM8:
				int rowpointer2 = ((keyboard.focusY-keyboard.startY)/keyboard.cellHeight);
				if (rowpointer2 == 0)
					keyboard.focusY += keyboard.cellHeight;
			break;

			case -3: // left
			case KEY_NUM4:
				// Left from column 0 wraps to column 12, and right from column 12 wraps back to
				// column 0.
				if ((keyboard.focusX-keyboard.startX) != 0)
					keyboard.focusX -= keyboard.cellWidth;
				else
					keyboard.focusX += (12*keyboard.cellWidth);
			break;

			case -4: // right
			case KEY_NUM6:
				int cellpointer = ((keyboard.focusX-keyboard.startX)/keyboard.cellWidth);
				if (cellpointer != 12)
					keyboard.focusX += keyboard.cellWidth;
				else
					keyboard.focusX = keyboard.startX;
			break;

			case -5: //OK button is used
			case KEY_NUM5: //5 button is used
				// The focus position is turned back into (row, col) for GameData.guess.
				int row = ((keyboard.focusY-keyboard.startY)/keyboard.cellHeight);
				int col = ((keyboard.focusX-keyboard.startX)/keyboard.cellWidth);
				midlet.gameData.guess(row, col);
				
				// now flush the reselected characters
				for (int i = 39; i >= 0; i--)
				{
					// Entries still marked 1 become 2 before the deferred check, scanning indices
					// 0 to 39.
					if (midlet.gameData.blinkState[i]==1)
						midlet.gameData.blinkState[i]=2; // already blinked
				}
				
				checkPending = true; // checking will happen in update() 
				blinkDone = false; // blink the new selected letter
				// Closing the keyboard sets state to 1, so the check waits until the keyboard has
				// slid shut and state returns to 0.
				toggleKeyboard();
			break;
		}

	}
}

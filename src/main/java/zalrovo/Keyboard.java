/*
 * Holds the on-screen keyboard's images and grid geometry, and the canvas moves focusX and focusY
 * in 13-pixel steps and draws through these methods. Cell (row, col) sits at startX + col*13,
 * startY + row*13, so row 1, col 2 is at (31, 161). Image load failures are swallowed, which
 * leaves those fields null.
 */
package zalrovo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Keyboard
{
	public Image keyboardImage;
	public Image focusImage;
	public Image usedImage;
	public int originX;
	public int originY;
	public int startX;
	public int startY;
	public int focusX;
	public int focusY;
	public int cellWidth;
	public int cellHeight;
	public int anchor;

	public Keyboard()
	{
		originX = 0;
		originY = 174; // minus from here
		startX = 5;
		focusX = 5;
		startY = 148;
		focusY = 148;
		cellWidth = 13;
		cellHeight = 13;
		anchor = Graphics.TOP|Graphics.LEFT;

        try
        {
            keyboardImage = Image.createImage("/gamepng/keyboard.png");
            focusImage = Image.createImage("/gamepng/focus1.png");
            usedImage = Image.createImage("/gamepng/usedletter.png");
        }
        catch (Exception e)
        {
        }
    }

	public final void drawKeyboardAt(Graphics g, int offset)
	{
		// With offset 30 the keyboard's top lands at 174 - 30 = 144, the top of the band the
		// canvas clips to while sliding.
		g.drawImage(keyboardImage, originX, originY-offset, anchor); // draw the keyboard at the offset
	}

	public final void drawFocus(Graphics g)
	{
		// The focus box is drawn 2 pixels up and left of the cell corner.
		g.drawImage(focusImage, focusX-2, focusY-2, anchor);
	}

	public final void drawUsed(Graphics g, int row, int col)
	{
		g.drawImage(usedImage, startX+(col*cellWidth), startY+(row*cellHeight), anchor);
	}
}

/*
 * An image at a fixed position. drawRaised puts its top at offset - y (the info board, with y 28,
 * moves from -28 to 32 as offset goes from 0 to 60), while draw ignores its offset.
 */
package zalrovo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite
{
	public Image image;
	public int x;
	public int y;
	public int anchor;

	public Sprite(Image image, int x, int y)
	{
    	super();
		this.anchor = Graphics.TOP|Graphics.LEFT;
		this.image = image;
		this.x = x;
		this.y = y;
	}

	public final void drawRaised(Graphics g, int offset)
	{
		g.drawImage(image, x, offset-y, anchor); // draw the image shifted by the offset
	}

	public final void draw(Graphics g, int offset)
	{
		g.drawImage(image, x, y, anchor);
	}
}

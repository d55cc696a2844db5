/*
 * Draws one string in the small plain system font and its colour, then moves it up 5 pixels, so
 * repeated draws make the text rise.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLabel
{
    private String text;
    private Font font;
    private int color;
    private int x;
    public int y;
    
    public TextLabel(final int x, final int y, final String text, final int color) {
        this.text = "";
        this.color = 0;
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.x = x;
        this.y = y;
        this.text = text;
        this.color = color;
    }
    
    public final void draw(final Graphics graphics) {
        graphics.setFont(this.font);
        graphics.setColor(this.color);
        // In MIDP an anchor of 0 is treated as top-left, so x and y are the text's top-left
        // corner.
        graphics.drawString(this.text, this.x, this.y, 0);
        this.y -= 5;
        graphics.setFont(this.font);
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BitmapFont
{
    private static Image fontImage;
    private Sprite sprite;
    private String charset;
    private int x;
    private int y;
    
    public BitmapFont() {
        // Index in this string is the frame number in the font sheet; characters not found give
        // -1, and drawText leaves a gap for them.
        this.charset = "abcdefghijklmnopqrstuvwxyz_,;>0123456789 >>>>ABCDEFGHIJKLMNOPQRSTUVWXYZ>>>>!>^+>&/{}=?_-*>[]>@$>()><>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>";
        try {
            BitmapFont.fontImage = Image.createImage("/res/game/numbers.png");
        }
        catch (Exception ex) {}
        // The sheet is read as a 15 by 9 grid of frames.
        this.sprite = new Sprite(BitmapFont.fontImage, BitmapFont.fontImage.getWidth() / 15, BitmapFont.fontImage.getHeight() / 9);
    }
    
    /**
     * align sets horizontal alignment (3 left, 4 right, 5 centre), valign the vertical offset
     * (1, 2, 6); other values keep the previous position.
     */
    public final void drawText(final Graphics graphics, final String text, final int x, final int y, final int align, final int valign) {
        graphics.setColor(0);
        final int length = text.length();
        if (valign == 1) {
            this.y = y;
        }
        else if (valign == 2) {
            this.y = y + 8;
        }
        else if (valign == 6) {
            this.y = y + 4;
        }
        if (align == 3) {
            this.x = x;
        }
        else if (align == 4) {
            // Alignment assumes 6 pixels per character, so a 4-character string drawn
            // right-aligned starts 24 pixels left of x.
            this.x = x - length * 6;
        }
        else if (align == 5) {
            this.x = x - length * 6 / 2;
        }
        for (int i = 0; i < text.length(); ++i) {
            final int index = this.charset.indexOf(text.charAt(i));
            if (index < 0) {
                continue;
            }
            // Glyph spacing is sheet width / 26, which differs from both the 15-column frame width
            // and the 6-pixel alignment width.
            this.sprite.setRefPixelPosition(this.x + i * BitmapFont.fontImage.getWidth() / 26, this.y);
            this.sprite.setFrame(index);
            this.sprite.paint(graphics);
        }
    }
}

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
     * n3 sets horizontal alignment (3 left, 4 right, 5 centre), n4 vertical offset (1, 2, 6);
     * other values keep the previous position.
     */
    public final void drawText(final Graphics graphics, final String s, final int n, final int n2, final int n3, final int n4) {
        graphics.setColor(0);
        final int length = s.length();
        if (n4 == 1) {
            this.y = n2;
        }
        else if (n4 == 2) {
            this.y = n2 + 8;
        }
        else if (n4 == 6) {
            this.y = n2 + 4;
        }
        if (n3 == 3) {
            this.x = n;
        }
        else if (n3 == 4) {
            // Alignment assumes 6 pixels per character, so a 4-character string drawn
            // right-aligned starts 24 pixels left of n.
            this.x = n - length * 6;
        }
        else if (n3 == 5) {
            this.x = n - length * 6 / 2;
        }
        for (int i = 0; i < s.length(); ++i) {
            final int index = this.charset.indexOf(s.charAt(i));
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

/*
 * Draws a tree image scaled to 20 by 20 pixels that drifts along a fixed angle while the player
 * moves. It holds still while RoadGameCanvas.playerStopped is set. Only one image path exists, so
 * every tree uses the same picture.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TreeSprite
{
    private int x;
    public int y;
    private int imageIndex;
    private int width;
    private int height;
    private int speed;
    private Sprite sprite;
    private Image image;
    private String[] imagePaths;
    private int frameCounter;
    private int angle;
    
    public TreeSprite(final int x, final int y, final int kind, final int angle) {
        this.imagePaths = new String[] { "/res/game/background/tree.png" };
        this.imageIndex = 0;
        this.angle = angle;
        try {
            this.image = Image.createImage(this.imagePaths[this.imageIndex]);
            this.image = ImageUtils.scaleImage(this.image, 20, 20);
            this.width = this.image.getWidth();
            this.height = this.image.getHeight();
            this.sprite = new Sprite(this.image, this.width, this.height);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        this.y = y;
        this.x = x;
    }
    
    public final void draw(final Graphics graphics) {
        this.sprite.setFrame(0);
        if (!RoadGameCanvas.playerStopped) {
            // Movement uses the speed stored by the previous draw, so the first draw leaves the
            // tree in place and later draws step it 5 pixels along the angle; at an angle of 90, y
            // grows by 5 per draw and x stays the same.
            this.x = (int)(this.x + this.speed * Math.cos(Math.toRadians(this.angle)));
            this.y = (int)(this.y + this.speed * Math.sin(Math.toRadians(this.angle)));
        }
        this.speed = 5;
        this.sprite.setPosition(this.x, this.y);
        ++this.frameCounter;
        this.sprite.paint(graphics);
    }
}

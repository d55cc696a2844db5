/*
 * Draws an object that starts at a given point and travels along an angle while growing; while
 * RoadGameCanvas.playerStopped is set, both the direction and the growth reverse. Each draw moves
 * the object by the previous speed and takes the new speed from RoadGameCanvas.difficulty. It then
 * builds a fresh Sprite from the unscaled image at the current size.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Projectile
{
    private int x;
    public int y;
    private int imageIndex;
    private int angle;
    private int width;
    private int height;
    private int speed;
    public Sprite sprite;
    private Image scaledImage;
    private Image image;
    private String[] imagePaths;
    private int frameCounter;
    int scaleWidth;
    private int scaleHeight;
    
    public Projectile(final int x, final int y, final int imageIndex, final int angle) {
        this.imagePaths = new String[] { "/res/game/1.png", "/res/game/2.png", "/res/game/3.png", "/res/game/4.png" };
        this.scaleWidth = 3;
        this.imageIndex = imageIndex;
        this.angle = angle;
        try {
            this.scaledImage = Image.createImage(this.imagePaths[this.imageIndex]);
            // The unscaled image is kept so that each draw rescales from the source rather than
            // from an already scaled copy.
            this.image = this.scaledImage;
            this.scaledImage = ImageUtils.scaleImage(this.scaledImage, 3, 3);
            this.width = this.scaledImage.getWidth();
            this.height = this.scaledImage.getHeight();
            this.sprite = new Sprite(this.scaledImage, this.width, this.height);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        // The start point is shifted down by one and a half heights and left by half a width; for
        // a 3 by 3 image that is y + 4 and x - 1.
        this.y = y + this.height + this.height / 2;
        this.x = x - this.width / 2;
        this.scaleWidth = this.width;
        this.scaleHeight = this.height;
    }
    
    public final void draw(final Graphics graphics) {
        if (!RoadGameCanvas.playerStopped) {
            // Movement uses the speed stored by the previous draw, so the first draw does not
            // move; while stopped, the object moves back along the same angle.
            this.x = (int)(this.x + this.speed * Math.cos(Math.toRadians(this.angle)));
            this.y = (int)(this.y + this.speed * Math.sin(Math.toRadians(this.angle)));
        }
        else {
            this.x = (int)(this.x - this.speed * Math.cos(Math.toRadians(this.angle)));
            this.y = (int)(this.y - this.speed * Math.sin(Math.toRadians(this.angle)));
        }
        this.speed = RoadGameCanvas.difficulty;
        ++this.frameCounter;
        if (!RoadGameCanvas.playerStopped) {
            // While moving, the size grows by 2 every second draw; while stopped, it shrinks by 1
            // on every draw.
            if (this.frameCounter == 2) {
                this.scaleWidth += 2;
                this.scaleHeight += 2;
                this.frameCounter = 0;
            }
        }
        else {
            --this.scaleWidth;
            --this.scaleHeight;
        }
        // A new scaled image and Sprite are created on every draw, sized scaleWidth by
        // scaleHeight.
        this.scaledImage = ImageUtils.scaleImage(this.image, this.scaleWidth, this.scaleHeight);
        this.sprite = new Sprite(this.scaledImage, this.scaledImage.getWidth(), this.scaledImage.getHeight());
        this.sprite.setFrame(0);
        this.sprite.setPosition(this.x, this.y);
        this.sprite.paint(graphics);
    }
}

/*
 * Draws one small roadside tree sprite that moves along a fixed angle and leaves a white vertical
 * bar that grows longer each frame. The constructor loads and resizes the image once, and paint is
 * called every frame. Both the position and the bar length change only while
 * RoadGameCanvas.playerStopped is false.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class RoadsideSprite {

    private int posX;
    public int posY;
    private int pathIndex;
    private int imageWidth;
    private int imageHeight;
    private Sprite sprite;
    private Image image;
    private String[] imagePaths = {"/res/game/background/tree.png"};
    private int angle;
    private int speed;
    private int frameCount;
    private int length;

    public RoadsideSprite(int x, int y, int width, int angle, int frames) {
        this.pathIndex = 0;
        this.angle = angle;
        try {
            this.image = Image.createImage(this.imagePaths[this.pathIndex]);
            this.image = ImageUtils.resizeImage(this.image, 5, 5);
            this.imageWidth = this.image.getWidth();
            this.imageHeight = this.image.getHeight();
            this.sprite = new Sprite(this.image, this.imageWidth, this.imageHeight);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        posY = y;
        // The x argument is not used here, so every instance starts at column 120 and only y comes
        // from the caller.
        posX = 120;
    }

    public final void paint(Graphics g) {
        this.sprite.setFrame(0);
        // Advance along the angle only while the player is moving
        if (!RoadGameCanvas.playerStopped) {
            // Each step is truncated to int, so fractional movement is dropped. Speed is 0 on the
            // first paint, so that call never moves the sprite.
            this.posX = (int) (this.posX + speed * Math.cos(Math.toRadians(angle)));
            // For example, with angle 90 and speed 10 the cosine is almost 0 and the sine is 1, so
            // x stays at 120 and y grows by 10 on each frame.
            this.posY = (int) (this.posY + speed * Math.sin(Math.toRadians(angle)));
        }
        speed = 10;
        this.sprite.setPosition(this.posX, this.posY);
        frameCount++;

        g.setColor(0xffffff);
        g.fillRect(posX, posY, 5, length);

        if (!RoadGameCanvas.playerStopped) {
            length += 2;
        }
        // This color stays set on the shared Graphics for whatever is drawn after this call
        // returns.
        g.setColor(0x8000);
    }
}

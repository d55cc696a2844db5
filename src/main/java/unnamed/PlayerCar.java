/*
 * Draws the player's car in a lane, with a shadow on the ground line, and moves it for jumps and
 * lane changes. handleKey sets the lane, the steering frame and the jump state. draw then advances
 * the jump one step per call and paints the car at the lane's x position. The lane and lane
 * positions are static, so every instance shares them, and constructing a car resets both.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PlayerCar
{
    public int y;
    private int state;
    private int width;
    private int height;
    private int carWidth;
    private int carHeight;
    private int imageIndex;
    public Sprite sprite;
    private Image image;
    private String[] imagePaths;
    public static int lane;
    public static int[] lanePositions;
    private Image shadowImage;
    private int frameIndex;

    public PlayerCar(final int y, final int x) {
        this.imagePaths = new String[] { "/res/game/player/player.png" };
        // Car size is taken from the canvas screen size through ImageUtils.percentOf, so the
        // sprite follows the display size.
        this.carWidth = ImageUtils.percentOf(RoadGameCanvas.screenWidth, 33);
        this.carHeight = ImageUtils.percentOf(RoadGameCanvas.screenHeight, 13);
        this.imageIndex = 0;
        try {
            this.shadowImage = Image.createImage("/res/game/player/carshadow.png");
            this.shadowImage = ImageUtils.scaleImage(this.shadowImage, ImageUtils.percentOf(RoadGameCanvas.screenWidth, 34), ImageUtils.percentOf(RoadGameCanvas.screenHeight, 14));
            this.image = Image.createImage(this.imagePaths[this.imageIndex]);
            // The sheet is scaled to three car widths so it splits into three equal frames: 0
            // steering left, 1 straight, 2 steering right, as handleKey and reset use them.
            this.image = ImageUtils.scaleImage(this.image, this.carWidth * 3, this.carHeight);
            this.width = this.image.getWidth() / 3;
            this.height = this.image.getHeight();
            this.sprite = new Sprite(this.image, this.width, this.height);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        PlayerCar.lane = 1;
        this.frameIndex = 1;
        // The starting y is two car heights above the given y.
        this.y = y - (this.height << 1);
        PlayerCar.lanePositions = new int[4];
        PlayerCar.lanePositions[0] = ImageUtils.percentOf(RoadGameCanvas.screenWidth, 5);
        PlayerCar.lanePositions[1] = ImageUtils.percentOf(RoadGameCanvas.screenWidth, 35);
        PlayerCar.lanePositions[2] = ImageUtils.percentOf(RoadGameCanvas.screenWidth, 65);
        PlayerCar.lanePositions[3] = ImageUtils.percentOf(RoadGameCanvas.screenWidth, 80);
    }
    
    public final void draw(final Graphics graphics) {
        this.sprite.setFrame(this.frameIndex);
        // state 1: rising during a jump, state 2: falling back to the ground
        if (this.state == 1) {
            // Rising moves the car 12 pixels per draw, in six steps of 2, until y reaches a third
            // of the screen height, then switches to falling.
            if (this.y > RoadGameCanvas.screenHeight / 3) {
                for (int i = 0; i < 6; ++i) {
                    this.y -= 2;
                }
            }
            else {
                this.state = 2;
            }
        }
        if (this.state == 2) {
            // Falling moves the car 12 pixels per draw while it is above the ground line, which is
            // screen height minus two car heights, the value getGroundY returns. It then ends the
            // jump. Starting one pixel above ground, y ends 11 pixels below it.
            if (this.y < RoadGameCanvas.screenHeight - (this.height << 1)) {
                for (int j = 0; j < 6; ++j) {
                    this.y += 2;
                }
            }
            else {
                this.state = 0;
            }
        }
        this.sprite.setPosition(PlayerCar.lanePositions[PlayerCar.lane], this.y);
        // The shadow is always drawn at the ground line, so it stays in place while the car jumps.
        graphics.drawImage(this.shadowImage, PlayerCar.lanePositions[PlayerCar.lane], RoadGameCanvas.screenHeight - (this.height << 1), 0);
        this.sprite.paint(graphics);
    }
    
    public final void handleKey(final int keyCode) {
        // Key code -1 starts a jump only within 20 pixels of the ground line, so presses high in
        // the air change nothing; -2 is ignored.
        if (keyCode == -1) {
            if (this.y > RoadGameCanvas.screenHeight - (this.height << 1) - 20) {
                this.state = 1;
            }
        }
        else if (keyCode != -2) {
            // -3 moves one lane left and -4 one lane right, limited to lanes 0 to 2, and each
            // picks the matching steering frame; reset restores the straight frame.
            if (keyCode == -3 && PlayerCar.lane > 0) {
                --PlayerCar.lane;
                this.frameIndex = 0;
            }
            else if (keyCode == -4 && PlayerCar.lane < 2) {
                ++PlayerCar.lane;
                this.frameIndex = 2;
            }
        }
    }
    
    public final void reset() {
        this.frameIndex = 1;
    }
    
    public final int getGroundY() {
        return RoadGameCanvas.screenHeight - (this.height << 1);
    }
}

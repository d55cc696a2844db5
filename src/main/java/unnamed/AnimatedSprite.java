/*
 * Wraps a Sprite and, on each draw call, moves it, steps its animation and paints it, so both
 * motion and animation advance only as fast as draw is called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class AnimatedSprite
{

    private int frame;
    private int x;
    public int y;
    private int speed;
    private int tick;
    private final Sprite vehicle;

    public AnimatedSprite(final Sprite vehicle) {
        this.vehicle = vehicle;
    }
 
    public final void draw(final Graphics graphics) {
        vehicle.setFrame(this.frame);
        // The angle is fixed at zero, so cos gives 1 and sin gives 0: x grows by speed and y
        // changes only when callers set it; speed is 0 on the first draw and 5 afterwards.
        this.x += (int)(this.speed * Math.cos(Math.toRadians(0.0)));
        this.y += (int)(this.speed * Math.sin(Math.toRadians(0.0)));
        this.speed = 5;
        vehicle.setPosition(this.x, this.y);
        ++this.tick;
        // The frame advances once every two draws and wraps from 6 back to 0, giving a seven-frame
        // cycle over fourteen draws.
        if (this.tick == 2) {
            this.tick = 0;
            if (this.frame < 6) {
                ++this.frame;
            }
            else {
                this.frame = 0;
            }
        }
        vehicle.paint(graphics);
    }
}

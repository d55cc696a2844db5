/*
 * Full-screen splash that a one-second Timer repaints: the first two paints show a centred image,
 * and later ones a splash scaled to the screen. When waitForKey is set, it blinks a press-key
 * prompt. A key or tap then stops the timer and hands over to the MIDlet's main canvas. frameCount
 * drives both the image switch and the blink, and gates input until five paints have passed.
 */
package com.dortavex.template;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtils;

public final class SplashCanvas extends Canvas {

    private Timer repaintTimer;
    private Image splashImage;
    private Image mainImage;
    private HitTheBeavers midlet;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Incremented at the start of each paint.
     */
    private int frameCount = 0;
    public boolean waitForKey = false;
    private int promptThreshold = 5;
    private int screenHeight;
    private int screenWidth;

    /**
     * The screen size is read once, after switching to full screen. An image that fails to load
     * leaves its field null, and paint then skips it.
     */
    public SplashCanvas(HitTheBeavers midlet, boolean waitForKey) {
        this.setFullScreenMode(true);
        this.waitForKey = waitForKey;
        this.midlet = midlet;
        screenHeight = this.getHeight();
        screenWidth = this.getWidth();
        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            mainImage = Image.createImage("/res/splash/main.png");

            System.out.println("scale image");
            splashImage = ImageUtils.scaleImage(splashImage, screenWidth, screenHeight);

        } catch (Exception e) {
        }
        // Schedules one repaint task at once and then every 1000 ms until stopTimer cancels it.
        if (repaintTimer == null) {
            repaintTimer = new Timer();
            repaintTimer.schedule(new RepaintTask(this), 0L,
                    1000L);
        }
    }

    /**
     * Cancels the timer so no more repaints are queued after leaving this screen; a second call
     * does nothing.
     */
    private void stopTimer() {
        System.out.println("call logo");
        if (repaintTimer != null) {
            repaintTimer.cancel();
            repaintTimer = null;
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setFont(font);

        this.frameCount += 1;
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // Paints 1 and 2 show mainImage centred; from paint 3 on, the scaled splash replaces it.
        if ((splashImage != null) && (frameCount > 2)) {
            graphics.drawImage(splashImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
        }
        if (frameCount <= 2) {
            if (mainImage != null) {
                graphics.drawImage(mainImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
        }
        if (!(waitForKey)) {
            return;
        } else {
            // The prompt phase starts only after the fifth paint.
            if (this.frameCount <= this.promptThreshold) {
                return;
            } else {
                graphics.setColor(16711680);
                // The prompt blinks: shown on one frame, then the counter is reset
                if (this.frameCount == this.promptThreshold + 1) {
                    // The band is one font height tall. It sits font height plus 10 px above the
                    // bottom on screens wider than 128 px, or font height plus 8 px, with shorter
                    // text, on narrower ones.
                    if (screenWidth > 128) {
                        graphics.setColor(8421504);
                        graphics.fillRect(0, this.screenHeight - (this.font.getHeight() + 10), this.screenWidth, this.font.getHeight());
                        graphics.setColor(16711680);
                        graphics.drawString("Press Any Key/Touch Screen", this.screenWidth / 2, this.screenHeight - (this.font.getHeight() + 10),
                                Graphics.HCENTER | Graphics.TOP);
                        graphics.setColor(16777215);
                    } else {
                        graphics.setColor(8421504);
                        graphics.fillRect(0, this.screenHeight - (this.font.getHeight() + 8), this.screenWidth, this.font.getHeight());
                        graphics.setColor(16711680);
                        graphics.drawString("Press Any Key", this.screenWidth / 2, this.screenHeight - (this.font.getHeight() + 8),
                                Graphics.HCENTER | Graphics.TOP);
                        graphics.setColor(16777215);
                    }
                } else if (this.frameCount > this.promptThreshold + 1) {
                    this.frameCount = this.promptThreshold;
                }
                // The two lines run 10 px above the bottom and leave a gap of width/9 on either
                // side of centre; width 240 gives 0 to 94 and 146 to 240. They are white on prompt
                // paints, because white is set last there, and red on the others.
                graphics.drawLine(0, this.screenHeight - 10, this.screenWidth / 2 - this.screenWidth / 9, this.screenHeight - 10);
                graphics.drawLine(this.screenWidth / 2 + this.screenWidth / 9, this.screenHeight - 10,
                        this.screenWidth, this.screenHeight - 10);
                return;
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Input is ignored until the first five frames have passed; the blink then keeps the
        // counter at 5 or 6. The tapped flag is set even when not waiting for a key.
        if (this.frameCount >= this.promptThreshold) {
            HomeCanvas.pointerDown = true;
            if (!this.waitForKey) {
                return;
            } else {
                stopTimer();
                midlet.callMainCanvas();
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        // Same gate as pointerPressed, but without setting the tap flag.
        if (this.frameCount >= this.promptThreshold) {
            if (!this.waitForKey) {
                return;
            } else {
                stopTimer();
                midlet.callMainCanvas();
            }
        }
    }

    /**
     * Called from RepaintTask on the timer thread; repaint only queues a paint request.
     */
    public final void requestRepaint() {
        repaint();
    }
}

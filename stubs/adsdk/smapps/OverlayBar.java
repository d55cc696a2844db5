/*
 * Stand-in for the ad SDK (smapps), which can't be had here: written from this game's calls alone.
 * It shows no ads.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * An ad overlay with no banner: it draws nothing, and a full-screen ad is on screen for one frame.
 * The ad reports itself over to the listener as ADS_CALLBACK through the display's event queue,
 * after any screen change asked for before it. If another screen, such as the name form, has
 * taken the canvas's place by then, the ad ends without a report.
 */
public class OverlayBar {

    public static final int ADS_CALLBACK = 1;
    public static final boolean rateFlag = false;

    private RepaintListener listener;
    private Display display;
    private Canvas canvas;
    private boolean adShown;

    private OverlayBar(Display display, Canvas canvas, RepaintListener listener) {
        this.display = display;
        this.canvas = canvas;
        this.listener = listener;
    }

    public static OverlayBar create(MIDlet midlet, int width, int height, Canvas canvas,
            RepaintListener listener, String approval) {
        return new OverlayBar(Display.getDisplay(midlet), canvas, listener);
    }

    public int getTopHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    public boolean drawFullScreen(Graphics g) {
        if (!adShown) {
            adShown = true;
            display.callSerially(new Runnable() {
                public void run() {
                    adShown = false;
                    if (display.getCurrent() == canvas) {
                        listener.onAdResult(ADS_CALLBACK);
                    }
                }
            });
        }
        return true;
    }

    public boolean drawAd(Graphics g) {
        return drawFullScreen(g);
    }

    public void draw(Graphics g, int x, int y) {
    }

    public void drawBanner(Graphics g, int x, int y) {
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public void setActive(boolean active) {
    }

    public void setSuspended(boolean suspended) {
    }

    public void setAdSlot(int slot) {
    }

    public void setBackgroundColor(int color) {
    }

    public void setFocus(boolean top, boolean bottom) {
    }

    public void press(boolean top, boolean bottom) {
    }

    public void keyPressed(int keyCode) {
    }

    public void keyAction(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerAt(int x, int y) {
    }
}

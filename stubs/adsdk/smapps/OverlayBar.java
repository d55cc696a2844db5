/*
 * Stand-in for the ad SDK (smapps), which can't be had here: written from this game's calls alone.
 * It shows no ads.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * An ad overlay with no banner: it draws nothing, and a full-screen ad is on screen for one frame.
 * The frame it is asked for, it asks its canvas for the next one; that next frame reports it over
 * to the listener as ADS_CALLBACK. A canvas that is hidden meanwhile, as by the name form, gets no
 * frame, so the ad cannot end over it.
 */
public class OverlayBar {

    public static final int ADS_CALLBACK = 1;
    public static final boolean rateFlag = false;

    private RepaintListener listener;
    private boolean adShown;

    private OverlayBar(RepaintListener listener) {
        this.listener = listener;
    }

    public static OverlayBar create(MIDlet midlet, int width, int height, Canvas canvas,
            RepaintListener listener, String approval) {
        return new OverlayBar(listener);
    }

    public int getTopHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    public boolean drawFullScreen(Graphics g) {
        adShown = !adShown;
        if (adShown) {
            listener.refresh();
        } else {
            listener.onAdResult(ADS_CALLBACK);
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

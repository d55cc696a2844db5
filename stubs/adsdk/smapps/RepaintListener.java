/*
 * Stand-in for the ad SDK (smapps), which can't be had here: written from this game's calls alone.
 * It shows no ads.
 */
package smapps;

/**
 * What a canvas hands the overlay: a repaint request and the result of an ad it showed.
 */
public interface RepaintListener {

    void refresh();

    void onAdResult(int code);
}

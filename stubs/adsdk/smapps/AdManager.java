/*
 * Stand-in for the ad SDK (smapps), which can't be had here: written from this game's calls alone.
 * It shows no ads.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

/**
 * Shows no start or exit ad: start() and stop() hand straight back to the MIDlet.
 */
public class AdManager {

    private AdCallback callback;

    public AdManager(MIDlet midlet, int appId, String statsFlag, AdCallback callback) {
        this.callback = callback;
    }

    public void start() {
        callback.startMainApp();
    }

    public void stop() {
        callback.ExisMainApp();
    }
}

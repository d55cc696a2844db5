/*
 * Stand-in for the ad SDK (smapps), which can't be had here: written from this game's calls alone.
 * It shows no ads.
 */
package smapps;

/**
 * What the MIDlet hands the SDK: the SDK calls back to start the app and to end it.
 */
public interface AdCallback {

    void advertisementsCallBack(int adCallbackType);

    void startMainApp();

    void ExisMainApp();
}

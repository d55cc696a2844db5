/*
 * Sets up the app in the constructor and then switches between screens through callMainCanvas and
 * callGameCanvas. Setup reads JAD properties into ImageUtils, keeps a persistent device ID, and
 * builds the leaderboard. It then decides whether to start the AdManager: from an approval value
 * stored in ParamStore, from the IOF property, or from a server flag. Other classes read the
 * statics midlet, uniqueID and leaderBoardId, so the constructor sets them before anything that
 * uses them. startApp itself is empty.
 */
package com.dortavex.template;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AdCallback;
import smapps.AdManager;
import unnamed.ImageUtils;
import unnamed.RoadGameCanvas;

public class HitTheBeavers extends MIDlet implements AdCallback {

    public static Display display;
    public HomeCanvas mainCanvas;
    /**
     * Set in the constructor; ScoreBar reaches the leaderboard rows through it.
     */
    public static HitTheBeavers midlet;
    private String moreAppUrl = "http://publisher.example/moreApp/smfa.html";
    public static String approvedValue = "Yes";
    private String approvalKey = "CheckADD";
    /**
     * Filled from storage at startup; midpStop and startMainApp compare it with approvedValue,
     * ignoring case.
     */
    public static String adsApproval = "";
    /**
     * True only when approval came from the server check during this launch, not from storage.
     */
    private boolean adApproved = false;
    private AdManager adManager;
    private RoadGameCanvas gameCanvas;
    public static int manageCallBack = -1;
    public LeaderBoard leaderBoard;
    /**
     * Persistent device ID that ScoreService sends as deviceId.
     */
    public static String uniqueID;
    public static String leaderBoardId = "YOUR_LEADERBOARD_ID";

    /**
     * Shows msg in an alert that stays until dismissed, replacing the current screen.
     */
    public void showmsg(String msg) {
        Alert alert = new Alert("inside addd.");
        alert.setTimeout(Alert.FOREVER);
        alert.setString(msg);
        display.setCurrent(alert);
    }

    public HitTheBeavers() {
        display = Display.getDisplay(this);

        try {
            // Each value comes from the application descriptor or manifest; a missing property
            // reads as null.
            ImageUtils.appVersion = "Version " + getAppProperty("MIDlet-Version");
            ImageUtils.vendor = getAppProperty("MIDlet-Vendor");
            ImageUtils.appName = getAppProperty("MIDlet-Name");

            ImageUtils.smid = getAppProperty("SMID");
            ImageUtils.statsFlag = getAppProperty("STATS");
            ImageUtils.iof = getAppProperty("IOF");

            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");

            // Parsed last, so a non-numeric SMID leaves the properties above already set and the
            // exception is only printed.
            ImageUtils.smAppId = Integer.parseInt(ImageUtils.smid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        midlet = this;

        // On first launch the digits of System.currentTimeMillis() become the device ID, and later
        // launches reuse it. It must be set before LeaderBoard is built, because fetchScores puts
        // it in the URL.
        if (ParamStore.getParam("uniqueID").length() == 0) {
            ParamStore.setParam("uniqueID", System.currentTimeMillis() + "");
            uniqueID = ParamStore.getParam("uniqueID");
        } else {
            uniqueID = ParamStore.getParam("uniqueID");
        }

        // LeaderBoard fetches scores over the network in its constructor; a SecurityException
        // leaves leaderBoard null, which ScoreBar checks before drawing text.
        try {
            leaderBoard = new LeaderBoard();
        } catch (SecurityException e) {
        }

        try {
            // An IOF property of "No" grants approval locally and stores it, so the stored check
            // just below succeeds without a server call.
            if (ImageUtils.iof.equalsIgnoreCase("No")) {
                adsApproval = approvedValue;
                ParamStore.setParam(approvalKey, approvedValue);
            }


            adsApproval = ParamStore.getParam(approvalKey);
            System.out.println("------------------------=======" + approvedValue);
            // Approval already stored: skip the server check
            if (adsApproval.equalsIgnoreCase(approvedValue)) {
                System.out.println("------------------------=======inside true");
                mainCanvas = new HomeCanvas(this);
                initGameCanvas();
                initAdManager();
            } else {
                // The splash stays up without a key prompt while the server is asked.
                SplashCanvas s = new SplashCanvas(this, false);
                display.setCurrent(s);
                String adsFlag = "";
                try {
                    // A failure is swallowed and a null header becomes "", so both cases fall to
                    // the not-approved branch.
                    adsFlag = ScoreService.getInstance().fetchAdsFlag();
                    System.out.println("------------------------=======inside false" + adsFlag);
                } catch (Exception e) {
                }
                if (adsFlag == null) {
                    adsFlag = "";
                }

                if (adsFlag.equalsIgnoreCase(approvedValue)) {
                    adApproved = true;
                    adsApproval = approvedValue;
                    ParamStore.setParam(approvalKey, approvedValue);
                    mainCanvas = new HomeCanvas(this);
                    initGameCanvas();
                    initAdManager();
                } else {
                    // No AdManager is started here; the splash is switched to wait for a key,
                    // which then opens mainCanvas.
                    mainCanvas = new HomeCanvas(this);
                    initGameCanvas();
                    s.waitForKey = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    private void initGameCanvas() {
        gameCanvas = new RoadGameCanvas();
    }

    /**
     * Returns true only when the microedition.platform property contains both substrings tested
     * below; a missing property gives false.
     */
    public static boolean isNokiaAsha501() {
        boolean flag = false;
        String model = System.getProperty("microedition.platform");
        System.out.println("model:" + model);
        if (model != null && model.indexOf("50") != -1) {
            if (model.indexOf("Asha") != -1) {
                flag = true;
            }
        }
        System.out.println("isAsha:" + flag);
        return flag;
    }

    /**
     * Opens url through platformRequest; an empty URL, or one not starting with "http", is
     * replaced by moreAppUrl, and request failures are ignored.
     */
    public void iOpenUrl(String url) {
        System.out.println("iOpenUrl " + url);
        if (url.length() == 0 || !url.startsWith("http")) {
            url = moreAppUrl;
        }
        try {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);
        } catch (Exception e) {
        }
    }

    public void advertisementsCallBack(int adCallbackType) {
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas() {
        display.setCurrent(gameCanvas);
    }

    /**
     * Without stored approval the app exits straight away. Otherwise the AdManager started at
     * launch, or a fresh one if none was, is stopped.
     */
    public void midpStop() {
        if (!adsApproval.equalsIgnoreCase(approvedValue)) {
            destroyApp(true);
        } else {

            if (adManager == null) {
                adManager = new AdManager(this, ImageUtils.smAppId, ImageUtils.statsFlag, this);
            }
            adManager.stop();
        }
    }

    /**
     * Called only from the two approved branches of the constructor; creates the ad manager with
     * the parsed app ID and stats flag and starts it.
     */
    private void initAdManager() {
        adManager = new AdManager(this, ImageUtils.smAppId, ImageUtils.statsFlag, this);
        adManager.start();
    }

    /**
     * With approval that was stored on an earlier launch, a splash that waits for a key comes
     * first. With approval from this launch's server check, or none at all, the main canvas is
     * shown directly.
     */
    public void startMainApp() {
        System.out.println("startMainApp");
        if (adsApproval.equalsIgnoreCase(approvedValue) && !adApproved) {
            SplashCanvas s = new SplashCanvas(this, true);
            display.setCurrent(s);
        } else {
            callMainCanvas();
        }
    }

    /**
     * Ends the app unconditionally through destroyApp.
     */
    public void ExisMainApp() {
        destroyApp(true);
    }
}

/*
 * Holds fixed strings shown by the game: a privacy link, an about text and the control help. The
 * static block builds two local dialogue arrays.
 */
package com.dortavex.template;

import unnamed.ImageUtils;

public final class GameTexts {

    public static String privacyUrl = "http://publisher.example/pp/pp.html";

    /**
     * Reads ImageUtils.vendor once, when the class is first used, so the vendor appears only if it
     * was set before then.
     */
    public static String aboutText = "The games have been developed by "+ImageUtils.vendor+" for bringing fun and joy to mobile users." ;

    public static String controlsText = "Control # 1. Press left key/tap left of the screen to move left . # 2. press Right key/ tap right of the screen to move right . # 3.press Up key to jump ";

    static {
        String[] sheraLines = {
            "Hey I am Shera,I can knock you out",
            "Then lets fight..",};

        String[] championLines = {
            "Beware Shera,I am champion of this fight",
            "Common Shera..",};
    }
}

/*
 * Timer task that asks its SplashCanvas to repaint each time the timer fires.
 */
package com.dortavex.template;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplashCanvas owner;

    public RepaintTask(SplashCanvas splash) {
        this.owner = splash;
    }

    public final void run() {
        owner.requestRepaint();
    }
}

package com.dortavex.template;

/**
 * Builds menu.scoreBar on another thread; any exception leaves the field unchanged.
 */
final class CacheInitTask implements Runnable {

    private final HomeCanvas menu;

    CacheInitTask(HomeCanvas menu) {
        this.menu = menu;
    }

    public void run() {
        try {

            menu.scoreBar = new ScoreBar(menu.getWidth(),menu.getHeight(), menu.getScoreHeadImage().getHeight());
        } catch (Exception ex) {
        }
    }
}

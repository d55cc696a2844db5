package com.dortavex.template;

/**
 * Sends a score to the server, then reloads the home canvas's score rows.
 */
public final class ScoreUploader {

    private HomeCanvas menu;

    public ScoreUploader(HomeCanvas menu) {
        this.menu = menu;
    }

    /**
     * A failed reload keeps the rows as they were.
     */
    public void upload(int score, String name, String details) {
        // The score is sent as decimal text. details is not read here.
        ScoreService.getInstance().saveScore(name, score + "");
        try {
            new ScoreLoader(menu).load();
        } catch (Exception e) {
        }
    }
}

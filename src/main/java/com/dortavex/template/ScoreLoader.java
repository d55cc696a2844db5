package com.dortavex.template;

import unnamed.JsonArray;
import unnamed.JsonObject;

/**
 * Fills the home canvas's five score rows from the server's best scores.
 */
final class ScoreLoader {

    private HomeCanvas menu;

    ScoreLoader(HomeCanvas menu) {
        this.menu = menu;
    }

    /**
     * "score" holds the rows' array as text, as LeaderBoard.parseScores reads it. Any failure is
     * thrown, leaving the rows filled so far.
     */
    void load() throws Exception {
        JsonObject response = new JsonObject(ScoreService.getInstance().fetchScores());
        JsonArray scores = new JsonArray(response.getString("score"));
        // At most five rows are filled. With fewer scores, the remaining rows keep their earlier
        // values.
        for (int i = 0; i < 5 && i < scores.size(); i++) {
            JsonObject row = (JsonObject) scores.get(i);
            menu.playerNames[i] = row.getString("name");
            menu.playerDetails[i] = row.getString("comment");
            // A non-numeric score throws here, after this row's name and comment were already set.
            menu.playerScores[i] = Long.parseLong(row.getString("score"));
        }
    }
}

/*
 * Checks three behaviours behind the game's stored settings and scores. It checks the defaults and
 * key lookup of ParamStore, and that rewriting a key keeps the record count. It checks how the
 * leaderboard cuts and pads rows from a server reply. It checks that ScoreService carries a name
 * with a space and a non-ASCII letter to the server and back.
 */
package com.dortavex.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.JsonArray;
import unnamed.JsonObject;

public class RulesTest {

    private static HitTheBeavers midlet;

    @BeforeClass
    public static void launch() throws Exception {
        Game.server("No");
        midlet = Game.launch();
    }

    private static int records() throws Exception {
        RecordStore store = RecordStore.openRecordStore("loveSMS_11", false);
        int n = store.getNumRecords();
        store.closeRecordStore();
        return n;
    }

    @Test
    public void paramStoreDefaultsSubstringKeysAndOverwrite() throws Exception {
        assertEquals("0", ParamStore.getParam("HScore"));
        assertNull(ParamStore.getParam("PN"));
        assertEquals("", ParamStore.getParam("Sound"));

        // The value stored under Tag holds "#Level#3", and a lookup of Level then finds 3, so
        // lookup matches key text anywhere in the stored records rather than only the key a value
        // was set under.
        ParamStore.setParam("Tag", "x#Level#3");
        assertEquals("3", ParamStore.getParam("Level"));

        ParamStore.setParam("Sound", "on");
        int count = records();
        ParamStore.setParam("Sound", "off");
        assertEquals("off", ParamStore.getParam("Sound"));
        assertEquals(count, records());
    }

    @Test
    public void leaderboardColumnsAreSevenCharactersAndMissingKeysBlank() {
        // The reply's "score" is a string that itself holds a JSON array, so the array is escaped
        // twice in this literal.
        Game.call(midlet.leaderBoard, "parseScores", new Class[] {String.class},
            "{\"score\":\"[{\\\"name\\\":\\\"Alexandria\\\",\\\"score\\\":1234567890},{\\\"name\\\":\\\"Bo\\\"}]\"}");
        // Each row is 25 characters: "Alexandria" is cut to its first seven letters and 1234567890
        // to its first seven digits. A row with no score leaves that column blank.
        assertEquals("Alexand  1234567         ", midlet.leaderBoard.rows[0]);
        assertEquals("Bo                       ", midlet.leaderBoard.rows[1]);
        assertEquals("", LeaderBoard.userPosition);
    }

    @Test
    public void scoreServiceSendsANameIntact() throws Exception {
        ScoreService.getInstance().saveScore("Zoë Ann", "9");
        JsonObject response = new JsonObject(ScoreService.getInstance().fetchScores());
        JsonArray rows = new JsonArray(response.getString("score"));
        assertEquals("Zoë Ann", ((JsonObject) rows.get(0)).getString("name"));
        // The test expects this device's row to rank first.
        assertEquals("1", response.getString("user-position"));
    }
}

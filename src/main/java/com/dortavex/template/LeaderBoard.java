/*
 * Downloads the top scores through ScoreService and turns them into fixed-width text rows that
 * ScoreBar paints; the player's rank goes into the static userPosition. The constructor and
 * refresh run the same fetch and parse. A failed fetch is only printed and leaves the earlier rows
 * and count as they were.
 */
package com.dortavex.template;

import java.io.IOException;

import unnamed.JsonArray;
import unnamed.JsonException;
import unnamed.JsonObject;

public final class LeaderBoard {

    /**
     * One padded row per array entry; ScoreBar reads only the first visibleRows of them.
     */
    String[] rows;
    public static String userPosition = "0";

    public LeaderBoard() {
        try {
            String s = ScoreService.getInstance().fetchScores();
            System.out.println("stng" + s);
            parseScores(s);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void refresh() {
        try {
            String s = ScoreService.getInstance().fetchScores();
            System.out.println("stng" + s);
            parseScores(s);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object whose "score" field is a string holding a JSON array of objects with name,
     * score and country. A parse problem is printed and ends the loop.
     */
    private void parseScores(String s) {
        try {
            System.out.println("parseJson " + s);

            JsonObject j = new JsonObject(s);
            String scores = getJsonString("score", j);

            System.out.println("value os scoreeeeeeeeeeeeeeeeeeeeee  " + scores);
            // Set before the array is parsed, so it updates even when the rows fail.
            userPosition = getJsonString("user-position", j);
            JsonArray scoreArray = new JsonArray(scores);
            int sz = scoreArray.size();
            // visibleRows counts the rows filled so far, so a JsonException part-way through
            // leaves ScoreBar only the rows before it.
            ScoreBar.visibleRows = 0;
            // visibleRows was zeroed just before this, so painting never indexes past a shorter
            // new array.
            rows = new String[sz];
            for (int i = 0; i < sz; i++) {
                Object node = scoreArray.get(i);
                if (node == null) {
                    throw new JsonException(
                            "JSONArray[" + i + "] not found.");
                }
                if (node instanceof JsonObject) {
                    JsonObject obj = (JsonObject) node;
                    String name = getJsonString("name", obj);

                    String score = getJsonString("score", obj);
                    String country = getJsonString("country", obj);
                    // Each column is cut or padded to 7 chars, with two spaces between, so every
                    // row is 25 chars; "Sam", "120", "IN" become "Sam    " + "  " + "120    " + "
                    // " + "IN     ".
                    String row = padColumn(name) + "  " + padColumn(score) + "  " + padColumn(country);
                    System.out.println("row  " + row);
                    rows[i] = row;
                    ScoreBar.visibleRows = i + 1;
                } else {
                    throw new JsonException(
                            "JSONArray[" + i + "] is not a JSONObject.");
                }
            }
        } catch (JsonException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns name cut to its first 7 chars, or right-padded with spaces to 7; a null name comes
     * back as null.
     */
    private static String padColumn(String name) {
        try {
            if (name.length() >= 7) {
                name = name.substring(0, 7);
                return name;
            }
            int sz = name.length();
            for (int i = sz; i < 7; i++) {
                name += " ";
            }
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * Returns "" when the key is missing or getString throws, so absent fields give blank columns.
     */
    private static String getJsonString(String keyName, JsonObject obj) {
        String str = "";
        try {
            str = obj.getString(keyName);
        } catch (Exception e) {
        }
        return str;
    }
}

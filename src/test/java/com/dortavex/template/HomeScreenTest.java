/*
 * Drives the home canvas with keys and taps against one test server, which approves ads and is
 * seeded with six scores. It covers the icon cycle, menu screens opened through the ad step, the
 * best-five score screen, and the leaderboard with the player's rank. The class launches once, and
 * each test relaunches in the same device to reach home. The canvas's state and other private
 * fields are read by reflection.
 */
package com.dortavex.template;

import static com.dortavex.template.Game.DOWN;
import static com.dortavex.template.Game.FIRE;
import static com.dortavex.template.Game.LEFT;
import static com.dortavex.template.Game.RIGHT;
import static com.dortavex.template.Game.SOFT_RIGHT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ImageUtils;
import unnamed.RoadGameCanvas;

public class HomeScreenTest {

    /**
     * The values of the canvas's state field as the assertions expect them.
     */
    private static final int MAIN_MENU = -1, MENU = 0, DISCLAIMER = 1, HELP = 2, PRIVACY = 3, SCORES = 4,
        AD_STATIC = 5, SCOREBOARD = 6;

    private static int port;
    private HitTheBeavers midlet;
    private HomeCanvas home;

    @BeforeClass
    public static void launch() throws Exception {
        port = Game.server("Yes");
        // Six rows from six device ids: the best five are Di 90, Bob 70, Flo 60, Ann 50 and Ed 30,
        // which leaves Cy's 10 out.
        String[][] rows = {{"Ann", "50"}, {"Bob", "70"}, {"Cy", "10"}, {"Di", "90"}, {"Ed", "30"}, {"Flo", "60"}};
        for (int i = 0; i < rows.length; i++) {
            Game.seed(port, "d" + i, rows[i][0], Integer.parseInt(rows[i][1]));
        }
        Game.launch();
    }

    /** A fresh start for each job; the approval stored by the first start shows the splash. */
    @Before
    public void home() throws Exception {
        midlet = Game.relaunch();
        home = midlet.mainCanvas;
        Game.passSplash();
        Game.await("home", home);
        Game.paint(home);
    }

    private int state() {
        // Game.get fails the test if the field does not exist.
        return (Integer) Game.get(home, "state");
    }

    private void press(int... keys) {
        for (int key : keys) {
            Game.key(home, key);
        }
    }

    @Test
    public void iconsCycleAndActOnFireAndTap() throws Exception {
        // From the first icon, right steps 2, 3, 4 and then wraps to 1, so there are four icons.
        int[] seen = new int[5];
        for (int i = 0; i < 5; i++) {
            press(RIGHT);
            seen[i] = (Integer) Game.get(home, "selectedOption");
        }
        assertArrayEquals(new int[] {2, 3, 4, 1, 2}, seen);
        // Left twice from 2 goes through 1 back to 4, wrapping the other way.
        press(LEFT, LEFT);
        assertEquals(4, Game.get(home, "selectedOption"));

        // Right from 4 wraps to 1, whose fire starts the game.
        press(RIGHT, FIRE);
        Game.await("the game", RoadGameCanvas.instance);
        midlet.callMainCanvas();
        Game.await("home", home);
        press(RIGHT, FIRE);
        assertEquals(MENU, state());
        // The right soft key leaves the menu for home, and two more rights reach icon 4, which
        // opens the scoreboard, as left from icon 1 does in the leaderboard test.
        press(SOFT_RIGHT, RIGHT, RIGHT, FIRE);
        assertEquals(SCOREBOARD, state());
        press(SOFT_RIGHT);
        assertEquals(MAIN_MENU, state());

        // Taps: bottom left opens the menu, the centre the leaderboard, bottom right the game, top
        // right exits.
        Game.tap(home, 30, 290);
        assertEquals(MENU, state());
        press(SOFT_RIGHT);
        Game.tap(home, 120, 160);
        assertEquals(SCOREBOARD, state());
        press(SOFT_RIGHT);
        Game.tap(home, 205, 293);
        Game.await("the game", RoadGameCanvas.instance);
        // The tap handler is called on home directly even while the game shows, so the next tap
        // still reaches home's exit area.
        assertFalse(Game.destroyed(midlet));
        Game.tap(home, 205, 27);
        assertTrue(Game.destroyed(midlet));
    }

    @Test
    public void menuScreensOpenThroughTheAdStepAndSoftRightReturns() throws Exception {
        // Each wrapped disclaimer line must fit 220 px in the small system font.
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        press(RIGHT, FIRE);
        Game.paint(home);
        // A tap on the first row (Disclaimer) acts as fire on it.
        Game.tap(home, 120, 89);
        // A menu entry first leads to the static ad state, and the right soft key does not leave
        // it.
        assertEquals(AD_STATIC, state());
        press(SOFT_RIGHT);
        assertEquals(AD_STATIC, state());
        // The disclaimer shows only after the ad's end has been served on the display thread.
        Game.passAd(home);
        assertEquals(DISCLAIMER, state());
        String[] lines = (String[]) Game.get(home, "disclaimerLines");
        assertTrue(lines.length > 1);
        for (String line : lines) {
            assertTrue(line, font.stringWidth(line) <= 220);
        }
        // The lines joined with single spaces give back the text, so wrapping dropped only the
        // spaces it broke at.
        assertEquals(GameTexts.aboutText, String.join(" ", lines));
        press(SOFT_RIGHT);
        assertEquals(MAIN_MENU, state());

        // The menu keeps its row between openings: after two downs from Disclaimer reach Help, one
        // more down on the next opening reaches Privacy.
        press(FIRE, DOWN, DOWN, FIRE);
        Game.passAd(home);
        assertEquals(HELP, state());
        assertEquals(GameTexts.controlsText.trim(),
            String.join(" ", (String[]) Game.get(home, "helpLines")));
        press(SOFT_RIGHT, FIRE, DOWN, FIRE);
        Game.passAd(home);
        assertEquals(PRIVACY, state());
        assertEquals("Hit The Beavers", ImageUtils.appName);
        assertEquals("Version 1.0.0", ImageUtils.appVersion);
        press(SOFT_RIGHT);
        assertEquals(MAIN_MENU, state());
    }

    @Test
    public void scoreScreenShowsTheServersBestFive() throws Exception {
        press(RIGHT, FIRE, DOWN, FIRE);
        Game.passAd(home);
        assertEquals(SCORES, state());
        // The server's rows come back highest first, and ScoreLoader keeps only five, so Cy is
        // dropped.
        assertArrayEquals(new String[] {"Di", "Bob", "Flo", "Ann", "Ed"}, home.playerNames);
        assertArrayEquals(new long[] {90, 70, 60, 50, 30}, home.playerScores);
        Game.paint(home);
    }

    @Test
    public void leaderboardShowsTheRowsAndThePlayersPosition() throws Exception {
        // Each row is the name padded to nine characters, then the score padded to sixteen, as
        // both asserted rows show.
        assertEquals("Di       90              ", midlet.leaderBoard.rows[0]);
        assertEquals(6, ScoreBar.visibleRows);
        // Saving under the game's own device id makes this row the player's; 20 ranks sixth,
        // between Ed's 30 and Cy's 10.
        Game.seed(port, HitTheBeavers.uniqueID, "M.e", 20);
        midlet.leaderBoard.refresh();
        press(LEFT, FIRE);
        assertEquals(SCOREBOARD, state());
        Game.paint(home);
        assertEquals("6", LeaderBoard.userPosition);
        // The player's row, the seventh on the server, raises visibleRows from 6 to 7 once the
        // board is refreshed and painted.
        assertEquals(7, ScoreBar.visibleRows);
        assertEquals("M.e      20              ", midlet.leaderBoard.rows[5]);
        // On a screen under 240 px tall, each row still gets a bar of its own.
        Image small = Image.createImage(176, 200);
        new ScoreBar(176, 200, 20).paintRows(small.getGraphics());
        int[] pixel = new int[1];
        // The sampled pixel is at y = 20 + 6 * 20 = 140, near the right edge, and must be red once
        // the alpha byte is masked off.
        small.getRGB(pixel, 0, 1, 170, 20 + 6 * 20, 1, 1);
        assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);

        // A new process starts with no device id in memory; its leaderboard shows the rank at once.
        HitTheBeavers.uniqueID = null;
        LeaderBoard.userPosition = "0";
        Game.relaunch();
        assertEquals("6", LeaderBoard.userPosition);
    }
}

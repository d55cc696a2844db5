/*
 * Plays the road game through its screens with simulated keys, taps and paints, and checks what
 * the game does. The checks cover the intro and play states, lane changes, jumping, scoring and
 * pausing, and the touch gate on steering. They cover the ad and name form at game over, saving a
 * score to ParamStore and the leaderboard, and how a collision depends on the car's height. Each
 * test relaunches the MIDlet and starts on the home canvas, and RoadGameCanvas.score, the lane and
 * the game state are static, so reads of them go through the class.
 */
package unnamed;

import static com.dortavex.template.Game.FIRE;
import static com.dortavex.template.Game.LEFT;
import static com.dortavex.template.Game.RIGHT;
import static com.dortavex.template.Game.SOFT_LEFT;
import static com.dortavex.template.Game.SOFT_RIGHT;
import static com.dortavex.template.Game.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.template.Game;
import com.dortavex.template.HitTheBeavers;
import com.dortavex.template.HomeCanvas;
import com.dortavex.template.LeaderBoard;
import com.dortavex.template.ParamStore;

public class RoadGameTest {

    /**
     * These values are the gameState numbers the test expects RoadGameCanvas to use for each
     * screen.
     */
    private static final int INTRO = 0, PLAYING = 7, ADS = 3, GAME_OVER = 4;

    private HitTheBeavers midlet;
    private HomeCanvas home;
    private RoadGameCanvas game;

    @BeforeClass
    public static void launch() throws Exception {
        Game.server("No");
        Game.launch();
    }

    @Before
    public void home() throws Exception {
        // A fresh MIDlet per test gives the tests a new home canvas each time. The game canvas is
        // still read from the static RoadGameCanvas.instance.
        midlet = Game.relaunch();
        home = midlet.mainCanvas;
        game = RoadGameCanvas.instance;
        Game.passSplash();
        Game.await("home", home);
    }

    private static int state() {
        // A null target reads gameState as a static field.
        return (Integer) Game.get(null, RoadGameCanvas.class, "gameState");
    }

    private void press(int... keys) {
        for (int key : keys) {
            Game.key(game, key);
        }
    }

    /** Drives one round from home until a crash ends it in game over. */
    private void playToGameOver() throws Exception {
        // Fire on the home canvas opens the game. The first paint lets the game settle into the
        // intro state before it is checked.
        Game.key(home, FIRE);
        Game.await("the game", game);
        Game.paint(game);
        if (state() == INTRO) {
            // The first Fire leaves the intro and the second sets the car moving; when the game
            // skips the intro, only one is sent.
            press(FIRE);
        }
        press(FIRE);
        Game.waitFor("a point", null, () -> RoadGameCanvas.score > 0);
        // The wait also ends if the game goes back to home, so a round that returns home fails on
        // the assert below rather than timing out.
        Game.waitFor("the crash", game, () -> state() == GAME_OVER || Game.current() == home);
        assertEquals(GAME_OVER, state());
    }

    @Test
    public void drivingScoringPauseAndCrash() throws Exception {
        Game.key(home, FIRE);
        Game.await("the game", game);
        Game.paint(game);
        // The game takes its size from the canvas, which is 240 by 320 here.
        assertEquals(240, RoadGameCanvas.screenWidth);
        assertEquals(320, RoadGameCanvas.screenHeight);
        assertEquals(INTRO, state());
        press(UP);
        // Up in the intro is ignored; only Fire leaves it.
        assertEquals(INTRO, state());
        press(FIRE);
        assertEquals(PLAYING, state());
        assertTrue(RoadGameCanvas.playerStopped);

        press(RIGHT, RIGHT);
        assertEquals(2, PlayerCar.lane);
        // Three lefts from lane 2 still end at lane 0, so the lane does not go below 0.
        press(LEFT, LEFT, LEFT);
        assertEquals(0, PlayerCar.lane);
        PlayerCar car = (PlayerCar) Game.get(game, "playerCar");
        int ground = car.getGroundY();
        // Up makes the car jump, and the car is shown above its ground line only after a paint
        // moves it.
        press(UP);
        Game.paint(game);
        assertTrue(car.y < ground);
        Game.waitFor("the landing", game, () -> car.y >= ground);

        // Fire sets the car moving: the score rises and the road-side effects move down.
        int score = RoadGameCanvas.score;
        press(FIRE);
        assertFalse(RoadGameCanvas.playerStopped);
        Game.waitFor("the road effects", game, () -> ((RoadsideSprite[]) Game.get(game, "rightRoadEffects"))[0] != null);
        RoadsideSprite effect = ((RoadsideSprite[]) Game.get(game, "rightRoadEffects"))[0];
        int y = effect.posY;
        Game.paint(game);
        Game.paint(game);
        assertTrue(effect.posY > y);
        Game.waitFor("a point", null, () -> RoadGameCanvas.score > score);

        press(SOFT_LEFT);
        Game.paint(game);
        int paused = RoadGameCanvas.score;
        Thread.sleep(1200);
        // SOFT_LEFT pauses the game. For 1.2 seconds no point is added, and a second SOFT_LEFT
        // resumes scoring.
        assertEquals(paused, RoadGameCanvas.score);
        press(SOFT_LEFT);
        Game.waitFor("a point after the pause", null, () -> RoadGameCanvas.score > paused);

        // Taps on the right arrow steer only once the screen has been touched.
        Game.tap(game, 220, 140);
        assertEquals(0, PlayerCar.lane);
        // This tap on the home canvas is what marks the screen as touched for the game's later
        // taps.
        Game.tap(home, 120, 60);
        Game.tap(game, 220, 140);
        assertEquals(1, PlayerCar.lane);

        // Back ends the round through the ad, and the next round starts from no score.
        press(SOFT_RIGHT);
        assertEquals(0, Game.passAd(game));
        Game.await("home", home);
        Game.key(home, FIRE);
        Game.await("the game", game);
        // No key is pressed in this round; the test expects it to reach game over by itself.
        Game.waitFor("the crash", game, () -> state() == GAME_OVER);
    }

    @Test
    public void savingAScore() throws Exception {
        playToGameOver();
        // SOFT_RIGHT at game over leads, after the ad, to a form asking for the player's name.
        press(SOFT_RIGHT);
        // A repaint already queued when the key came paints the game once more: the form stays.
        Game.paint(game);
        Game.waitFor("the name form", null, () -> Game.current() instanceof Form);
        Form form = (Form) Game.current();
        // The form must still be on screen 300 ms later, after the game paints again.
        Thread.sleep(300);
        assertSame(form, Game.current());
        TextField name = (TextField) form.get(0);
        Command save = (Command) Game.get(game, "saveCommand");
        name.setString("A");
        game.commandAction(save, form);
        Game.waitFor("the alert", null, () -> Game.current() instanceof Alert);
        // A one-letter name is rejected with an alert instead of being saved.
        assertEquals("Enter your name.", ((Alert) Game.current()).getString());
        game.commandAction((Command) Game.get(game, "cancelCommand"), form);
        // Cancel drops the round's score to 0 and returns to home.
        assertEquals(0, RoadGameCanvas.score);
        Game.await("home", home);

        playToGameOver();
        int score = RoadGameCanvas.score;
        press(SOFT_RIGHT);
        // The wait needs a new Form, not the first one, which is still held in form.
        Game.waitFor("the name form", null, () -> Game.current() != form && Game.current() instanceof Form);
        Form second = (Form) Game.current();
        ((TextField) second.get(0)).setString("Ann Lee");
        game.commandAction((Command) Game.get(game, "saveCommand"), second);
        Game.await("home", home);
        assertEquals("Ann Lee", ParamStore.getParam("PN"));
        assertEquals(String.valueOf(score), ParamStore.getParam("HScore"));
        // The leaderboard and the home's score rows now come back from the server with the row.
        String[] rows = (String[]) Game.get(midlet.leaderBoard, "rows");
        // "Ann Lee" is exactly seven characters, so two spaces come before the score column.
        assertTrue(rows[0], rows[0].startsWith("Ann Lee  " + score));
        assertEquals("1", LeaderBoard.userPosition);
        assertEquals("Ann Lee", home.playerNames[0]);
        // The round after the form ends in game over again, not at home.
        playToGameOver();

        // The next start reads the saved high score back.
        Game.relaunch();
        // After relaunch, the new instance's highScore must match the score saved above.
        assertEquals(score, Game.get(RoadGameCanvas.instance, "highScore"));
    }

    @Test
    public void aHitCountsOnlyNearTheGround() throws Exception {
        PlayerCar car = (PlayerCar) Game.get(game, "playerCar");
        Projectile[] traffic = (Projectile[]) Game.get(game, "trafficCars");
        // The traffic car and the player car are put side by side below, so their sprites overlap
        // at each height tested.
        traffic[0] = new Projectile(0, 0, 0, 90);
        // Cleared first so that playerStopped can only come out true from checkCollisions.
        RoadGameCanvas.playerStopped = false;
        for (int height : new int[] {40, 10}) {
            car.y = car.getGroundY() - height;
            car.sprite.setPosition(100, car.y);
            traffic[0].sprite.setPosition(110, car.y + 5);
            Game.call(game, "checkCollisions", new Class[0]);
            // At 40 pixels above the ground the car clears the traffic and keeps moving; at 10
            // pixels the hit stops it.
            assertEquals(height < 35, RoadGameCanvas.playerStopped);
        }
    }
}

package com.dortavex.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

import unnamed.RoadGameCanvas;

/**
 * Checks what the back command does in the game and on the menu, with the platform reported as an
 * Asha 501.
 */
public class AshaTest {

    private HitTheBeavers midlet;
    private HomeCanvas home;

    /** A fresh start on an Asha 501, then home; the display leaves a MIDlet once it has exited. */
    private void start() throws Exception {
        midlet = Game.relaunch();
        home = midlet.mainCanvas;
        Game.passSplash();
        Game.await("home", home);
    }

    private void openMenu() {
        Game.key(home, Game.RIGHT);
        Game.key(home, Game.FIRE);
        Game.paint(home);
    }

    @Test
    public void backCommandAsksForARatingOrExits() throws Exception {
        Game.server("No");
        Game.launch();
        // Set after the first launch, so only the starts made by start() see this platform.
        System.setProperty("microedition.platform", "Nokia Asha 501");
        start();

        // In the game the command acts as the back key: through the ad step to home.
        RoadGameCanvas game = RoadGameCanvas.instance;
        Game.key(home, Game.FIRE);
        Game.await("the game", game);
        Game.paint(game);
        Game.key(game, Game.FIRE);
        game.commandAction((Command) Game.get(game, "backCommand"), game);
        assertEquals(3, Game.get(null, RoadGameCanvas.class, "gameState"));
        Game.passAd(game);
        Game.await("home", home);

        // On the menu: a rating is asked on the first and then every third press; others exit.
        openMenu();
        String[] seen = new String[4];
        for (int i = 0; i < seen.length; i++) {
            home.commandAction((Command) Game.get(home, "backCommand"), home);
            // An exit destroys the MIDlet, so a fresh one is started and the menu reopened before
            // the next press.
            if (Game.destroyed(midlet)) {
                seen[i] = "exit";
                start();
                openMenu();
            } else {
                Game.waitFor("the rating alert", null, () -> Game.current() instanceof Alert);
                seen[i] = "ask";
            }
        }
        // Presses one and four ask and two and three exit, matching the first press and every
        // third after it.
        assertArrayEquals(new String[] {"ask", "exit", "exit", "ask"}, seen);

        // Rate records the rating, after which back exits at once.
        Displayable alert = Game.current();
        // The alert's listener is read from Displayable's own private field.
        CommandListener rating = (CommandListener) Game.get(alert, Displayable.class, "listener");
        rating.commandAction((Command) Game.get(rating, "rateCommand"), alert);
        assertEquals("Yes", ParamStore.getParam("Rated"));
        // Back is pressed a fifth time, now with the rating stored.
        home.commandAction((Command) Game.get(home, "backCommand"), home);
        assertTrue(Game.destroyed(midlet));
        assertEquals("4", ParamStore.getParam("RatedTime"));
    }
}

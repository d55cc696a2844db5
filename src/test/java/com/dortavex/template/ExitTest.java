/*
 * Checks that exit from home ends the MIDlet both when the server refuses ads and when it approves
 * them.
 */
package com.dortavex.template;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitFromHomeEndsTheMidletWithOrWithoutApproval() throws Exception {
        // Not approved: the MIDlet is destroyed at once.
        Game.server("No");
        HitTheBeavers midlet = Game.launch();
        Game.passSplash();
        Game.await("home", midlet.mainCanvas);
        // Two right presses from the first icon reach the one whose fire exits.
        Game.key(midlet.mainCanvas, Game.RIGHT);
        Game.key(midlet.mainCanvas, Game.RIGHT);
        assertFalse(Game.destroyed(midlet));
        Game.key(midlet.mainCanvas, Game.FIRE);
        assertTrue(Game.destroyed(midlet));

        // Approved: it ends through the ad manager's stop.
        Game.server("Yes");
        // With the server approving, the relaunch goes home without the splash, so passSplash is
        // not called.
        midlet = Game.relaunch();
        Game.await("home", midlet.mainCanvas);
        // Here the right soft key exits from home.
        Game.key(midlet.mainCanvas, Game.SOFT_RIGHT);
        assertTrue(Game.destroyed(midlet));
    }
}

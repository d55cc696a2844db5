package com.dortavex.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest {

    /**
     * Each launch here must stop on the splash until a key is pressed. Only after passSplash does
     * the home canvas come up.
     */
    private static void splashWaitsThenHome(HitTheBeavers midlet) throws Exception {
        Game.waitFor("the splash", null, () -> Game.current() instanceof SplashCanvas);
        assertTrue(((SplashCanvas) Game.current()).waitForKey);
        Game.passSplash();
        Game.await("home", midlet.mainCanvas);
    }

    @Test
    public void approvalDecidesBetweenSplashAndHome() throws Exception {
        // No server: not approved, so the splash waits for a key and then leads home.
        Game.noServer();
        HitTheBeavers midlet = Game.launch();
        // Taken at the first launch; the id must survive every relaunch below, with or without
        // approval.
        String deviceId = HitTheBeavers.uniqueID;
        assertTrue(deviceId.length() > 0);
        splashWaitsThenHome(midlet);

        // The server's No: the same.
        Game.server("No");
        splashWaitsThenHome(Game.relaunch());
        // A "No" from the server must not store approval.
        assertNotEquals("Yes", ParamStore.getParam("CheckADD"));

        // The server's Yes: straight home through the ad manager, and the approval is stored.
        Game.server("Yes");
        midlet = Game.relaunch();
        Game.await("home", midlet.mainCanvas);
        assertEquals("Yes", ParamStore.getParam("CheckADD"));

        // Stored approval needs no server: the splash waits for a key, then home.
        Game.noServer();
        splashWaitsThenHome(Game.relaunch());

        assertEquals(deviceId, HitTheBeavers.uniqueID);
    }
}

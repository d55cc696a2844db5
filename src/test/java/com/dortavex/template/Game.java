package com.dortavex.template;

import static org.junit.Assert.fail;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

import unnamed.RoadGameCanvas;

import stubserver.GameServer;

/**
 * Runs the MIDlet in MicroEmulator's headless device, in the test's JVM, against the server
 * stand-in on a loopback port. Headless never paints, so tests paint canvases offscreen.
 */
public final class Game {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static Image screen;

    /** Starts a server stand-in answering the ads check with flag, and points the game at it. */
    public static int server(String flag) throws Exception {
        // Each call picks a fresh port and repoints the game's proxy settings to it.
        int port = freePort();
        new GameServer(port, flag).start();
        useProxyPort(port);
        return port;
    }

    /** Points the game at a loopback port where nothing listens. */
    public static void noServer() throws Exception {
        useProxyPort(freePort());
    }

    private static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Starts the MIDlet as the emulator does, with the manifest's properties. */
    public static HitTheBeavers launch() {
        // The record store lives only in memory and is shared by every later start in this JVM.
        // The 240 by 320 size matches the offscreen screen in paint.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--quiet",
            "--resizableDevice", "240", "320", HitTheBeavers.class.getName(),
            "--propertiesjad", "target/classes/META-INF/MANIFEST.MF"});
        // Relies on the MIDlet storing itself in HitTheBeavers.midlet when constructed.
        return HitTheBeavers.midlet;
    }

    /** A second start of the MIDlet in the same device, keeping its record store. */
    public static HitTheBeavers relaunch() {
        new HitTheBeavers();
        return HitTheBeavers.midlet;
    }

    /**
     * Passes the splash: it takes keys once its first five frames have been painted. Seven frames
     * show the prompt and blink it off again.
     */
    public static void passSplash() throws InterruptedException {
        waitFor("the splash", null, () -> current() instanceof SplashCanvas);
        Canvas splash = (Canvas) current();
        for (int i = 0; i < 7; i++) {
            paint(splash);
        }
        key(splash, FIRE);
    }

    public static Displayable current() {
        return HitTheBeavers.display.getCurrent();
    }

    public static void paint(Canvas canvas) {
        if (screen == null) {
            // One device-sized image is made once and reused for every paint.
            screen = Image.createImage(240, 320);
        }
        call(canvas, "paint", new Class[] {Graphics.class}, screen.getGraphics());
    }

    /**
     * Paints the frame an ad is asked for, then waits for the display to serve the ad's end. Returns
     * the road game's score read on the display's thread right after that end.
     */
    public static int passAd(Canvas canvas) throws InterruptedException {
        paint(canvas);
        CountDownLatch served = new CountDownLatch(1);
        int[] score = new int[1];
        // callSerially runs after events already queued on the display, so this runs only once the
        // ad's end has been served.
        HitTheBeavers.display.callSerially(() -> {
            score[0] = RoadGameCanvas.score;
            served.countDown();
        });
        if (!served.await(5, TimeUnit.SECONDS)) {
            fail("the ad's end was not served");
        }
        return score[0];
    }

    public static void key(Canvas canvas, int keyCode) {
        call(canvas, "keyPressed", new Class[] {int.class}, keyCode);
    }

    public static void tap(Canvas canvas, int x, int y) {
        call(canvas, "pointerPressed", new Class[] {int.class, int.class}, x, y);
    }

    public static boolean destroyed(MIDlet midlet) {
        // Reads MIDlet's private field directly, because there is no public getter for it.
        return (Boolean) get(midlet, MIDlet.class, "destroyed");
    }

    public static Object get(Object target, String name) {
        return get(target, target.getClass(), name);
    }

    public static Object get(Object target, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a method that the target's own class declares, protected or private ones too. */
    public static Object call(Object target, String name, Class<?>[] types, Object... args) {
        try {
            // getDeclaredMethod sees only the target class's own methods. An inherited one fails
            // as an AssertionError.
            Method m = target.getClass().getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Unwraps the reflection wrapper so the failure shows the game's own exception.
            throw new AssertionError(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Saves a row on the server as another device would. */
    public static void seed(int port, String deviceId, String name, int score) throws Exception {
        URL url = new URL("http://127.0.0.1:" + port + "/smleaderboard/SaveScore?smAppId=SM1&name="
            + URLEncoder.encode(name, StandardCharsets.UTF_8) + "&deviceId=" + deviceId
            + "&score=" + score + "&level=0&comment=j2me");
        try (InputStream in = url.openConnection(java.net.Proxy.NO_PROXY).getInputStream()) {
            in.readAllBytes();
        }
    }

    /** Waits until the display shows the expected screen; the display changes screens in turn. */
    public static void await(String what, Displayable expected) throws InterruptedException {
        waitFor(what, null, () -> current() == expected);
    }

    /** Waits, painting canvas if given, until the condition holds or ten seconds pass. */
    public static void waitFor(String what, Canvas canvas, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any sleep, so one that already holds returns at once.
        // fail throws, which ends the loop.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            if (canvas != null) {
                paint(canvas);
            }
            Thread.sleep(20);
        }
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system choose a free port. The socket closes before the number is
        // returned.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}

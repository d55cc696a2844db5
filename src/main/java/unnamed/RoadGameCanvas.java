/*
 * Runs a full-screen MIDP road game in which the player's car changes lanes among oncoming
 * traffic, along with its instruction, game-over and ad screens. A static gameState chooses what
 * paint() draws and what tick() updates: 0 shows instructions, STATE_PLAYING runs the road,
 * STATE_ADS hands the screen to the OverlayBar, STATE_PAUSED waits 20 ticks before play resumes,
 * and STATE_GAME_OVER shows the score. paint() does more than draw: it advances animation
 * counters, promotes levels and acts on crashes, while tick() spawns roadside sprites and traffic
 * and counts the score. Taps on the on-screen controls become key codes handled by keyPressed(),
 * and onAdResult() decides where play goes after an ad. The updating flag gates tick(), so paint()
 * and keyPressed() must set it for the game to advance.
 */
package unnamed;

import com.dortavex.template.HitTheBeavers;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Acts as CommandListener for both the Asha back command and the add-score form; its
 * PlayerListener callback, playerUpdate, does nothing.
 */
public final class RoadGameCanvas extends Canvas implements CommandListener,
        PlayerListener,
        smapps.RepaintListener {

    /**
     * A copy of score taken on every game-over paint and compared with highScore, used only to
     * choose between the long and short score label.
     */
    private int displayedScore = 0;
    private int highScore;
    private int lastState = 0;
    /**
     * These are the gameState values; 0, the instruction screen, has no named constant. The
     * constants are per-instance, but gameState itself is static.
     */
    private int STATE_PLAYING = 7;
    private int STATE_PAUSED = 2;
    private int STATE_ADS = 3;
    private int STATE_GAME_OVER = 4;
    private smapps.OverlayBar adManager;
    public static RoadGameCanvas instance;
    private Image backButton;
    private Font font;
    /**
     * Within this class it only grows in tick(), by one point per 20 ticks while the car moves. It
     * drops to 0 after a back-triggered ad or after the score form.
     */
    public static int score = 0;
    private static int level;
    /**
     * Starts at 7, rises by one with each level in paint(), and goes back to 7 in resetGame().
     * Nothing in this class reads it.
     */
    public static int difficulty = 7;
    /**
     * Set by handleCrash() so that onAdResult() treats the coming ad as crash-triggered and leads
     * to game over, or to a restart if a back request is pending too.
     */
    private boolean resumeAfterAd;
    private static int topBarHeight;
    private static int gameState;
    private int keyDirection;
    private Image backgroundImage;
    private Timer gameTimer;
    private unnamed.RepaintTask gameLoopTask;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Gates all of tick(). paint() sets it on the instruction screen and during unpaused play, and
     * clears it while paused, which freezes score, spawning and the level timer.
     */
    public static boolean updating;
    private Image leftArrow;
    private Image rightArrow;
    private Image upArrow;
    private Image pauseButton;
    private Image playButton;
    private Image pauseImage;
    private com.dortavex.template.ScreenAnchor adView;
    private int canvasHeight;
    private int canvasWidth;
    /**
     * Raised by every paint in STATE_PAUSED. onAdResult() consumes it only when no back-triggered
     * or crash-triggered ad is pending.
     */
    private boolean interstitialPending;
    /**
     * Counts ticks spent in STATE_PAUSED; at 20, tick() returns to play and zeroes it.
     */
    private int interstitialTimer;
    /**
     * Set by the back code -7. It makes onAdResult() zero the score and return to the main canvas.
     */
    private boolean adRequested;
    private Image gameOverImage;
    private boolean paused;
    /**
     * Set when the pause code arrives while already paused. The check after it in keyPressed()
     * then clears paused.
     */
    private boolean resumePending;
    private int textTopY = 0;
    /**
     * The instruction text wrapped to 80% of the canvas width, drawn centred on the state-0
     * screen.
     */
    private String[] wrappedLines;
    private String instructionText = "You have to change the road and run fast to get more score ,avoid accident.. ..";
    private int maxFloatingTexts = 10;
    /**
     * A fixed pool of 10 labels. addFloatingText() drops a text when every slot is busy, and
     * paint() frees a slot once its label sits above the top quarter of the screen.
     */
    private unnamed.TextLabel[] floatingTexts = new unnamed.TextLabel[maxFloatingTexts];
    /**
     * The raw HScore string read once in the constructor. restoreHighScore() rebuilds highScore
     * from this copy, not from the store.
     */
    private String savedHighScore;
    private unnamed.BitmapFont textRenderer;
    private Command backCommand;
    private unnamed.PlayerCar playerCar;
    private int bottomBarHeight;
    /**
     * Counts paints in groups of 5; each wrap flips animationPhase between 0 and 1.
     */
    private int animationTick;
    private int animationPhase;
    private unnamed.AnimatedSprite[] vehicles;
    private Image farBackground;
    private unnamed.TreeSprite[] leftRoadEffects;
    private unnamed.RoadsideSprite[] rightRoadEffects;
    /**
     * The x positions of the three lanes, at 5%, 50% and 90% of the width, used as targets for new
     * traffic cars.
     */
    private int[] lanePositions;
    private Image motionBackgroundA;
    private Image motionBackgroundB;
    private Image tapToStartImage;
    private Image sparkImage;
    private int sparkFrames;
    /**
     * Steps once per paint while the car moves and chooses between the two motion backgrounds.
     */
    private int motionFrame;
    private Form addScoreForm;
    private TextField nameField;
    private Command saveCommand;
    private Command cancelCommand;
    private static int rightEffectAngle = 0;
    private static int leftEffectAngle = 0;
    private int rightEffectTargetX;
    private int rightEffectOriginY;
    private unnamed.Projectile[] trafficCars;
    private static int carAngle = 0;
    private int carTargetX;
    private int carOriginY;
    private int leftEffectOriginX;
    private int leftEffectOriginY;
    private int roadCenterX;
    private int roadBottomY;
    private boolean startKeyLatched;
    /**
     * Raised when the player's car x goes negative or a traffic car's scaleWidth drops below 2.
     * handleCrash() acts on it during the next paint.
     */
    private boolean crashed;
    /**
     * Starts true, so nothing moves and no score accrues until a -5 code arrives. A collision sets
     * it again, and resetGame() clears it.
     */
    public static boolean playerStopped = true;
    private boolean showSpark;
    private int elapsedTicks;
    /**
     * Counts ticks of play. paint() levels up once it passes 1000, and a collision zeroes it, so a
     * level needs 1001 ticks without contact.
     */
    private int levelTicks;
    /**
     * Counts only moving ticks; each 20 of them add one point.
     */
    private int scoreTicks;
    private com.dortavex.template.ScoreUploader scoreSubmitter;

    public RoadGameCanvas() {
        // Before any size is read, so the sizes below are the full-screen ones.
        setFullScreenMode(true);

        // The road point starts at 0 and is given its real value when the player car is built
        // below.
        roadCenterX = 0;
        roadBottomY = 0;
        {
            instance = this;
            canvasWidth = getWidth();
            canvasHeight = getHeight();
            level = 1;

            font = Font.getFont(
                    Font.FACE_SYSTEM,
                    Font.STYLE_PLAIN,
                    Font.SIZE_SMALL);

            savedHighScore = com.dortavex.template.ParamStore.getParam("HScore");
            if (savedHighScore.length() == 0) {
                highScore = 0;
            } else {
                highScore = Integer.parseInt(savedHighScore);
            }
            gameState = 0;
            screenWidth = getWidth();
            screenHeight = getHeight();

            // The loop task is scheduled every 40 ms with no initial delay, before the images and
            // ad bar below exist.
            gameTimer = new Timer();
            gameLoopTask = new unnamed.RepaintTask(this);
            gameTimer.schedule(gameLoopTask, 0, 40);
            textRenderer = new unnamed.BitmapFont();
            adView = new com.dortavex.template.ScreenAnchor();
            vehicles = new unnamed.AnimatedSprite[10];
            leftRoadEffects = new unnamed.TreeSprite[2];
            rightRoadEffects = new unnamed.RoadsideSprite[4];
            lanePositions = new int[3];
            trafficCars = new unnamed.Projectile[3];
            lanePositions[0] = unnamed.ImageUtils.percent(screenWidth, 5);
            lanePositions[1] = unnamed.ImageUtils.percent(screenWidth, 50);
            lanePositions[2] = unnamed.ImageUtils.percent(screenWidth, 90);
            // An IOException skips every later load in this block, including the Asha back
            // command, and leaves those image fields null.
            try {
                leftArrow = Image.createImage("/res/game/LEFT.png");
                leftArrow = unnamed.ImageUtils.scaleImage(leftArrow, unnamed.ImageUtils.percent(getWidth(), 20), unnamed.ImageUtils.percent(getHeight(), 12));
                upArrow = Image.createImage("/res/game/UP.png");
                upArrow = unnamed.ImageUtils.scaleImage(upArrow, unnamed.ImageUtils.percent(getWidth(), 20), unnamed.ImageUtils.percent(getHeight(), 12));
                rightArrow = Image.createImage("/res/game/RIGHT.png");
                rightArrow = unnamed.ImageUtils.scaleImage(rightArrow, unnamed.ImageUtils.percent(getWidth(), 20), unnamed.ImageUtils.percent(getHeight(), 12));

                sparkImage = Image.createImage("/res/game/spark.png");
                sparkImage = unnamed.ImageUtils.scaleImage(sparkImage, unnamed.ImageUtils.percent(getWidth(), 22), unnamed.ImageUtils.percent(getHeight(), 13));

                tapToStartImage = Image.createImage("/res/game/tap_to_start.png");
                // Stretched to the full width while keeping the image's own height; pauseImage and
                // gameOverImage are scaled the same way.
                tapToStartImage = unnamed.ImageUtils.scaleImage(tapToStartImage, getWidth(), tapToStartImage.getHeight());

                farBackground = Image.createImage("/res/game/background/4.png");
                farBackground = unnamed.ImageUtils.scaleImage(farBackground, getWidth(), getHeight());
                motionBackgroundA = Image.createImage("/res/game/background/1_motion.png");
                motionBackgroundB = Image.createImage("/res/game/background/2_motion.png");
                motionBackgroundA = unnamed.ImageUtils.scaleImage(motionBackgroundA, getWidth(), getHeight());
                motionBackgroundB = unnamed.ImageUtils.scaleImage(motionBackgroundB, getWidth(), getHeight());
                pauseImage = Image.createImage("/res/game/pauseImg.png");
                pauseImage = unnamed.ImageUtils.scaleImage(pauseImage, screenWidth, pauseImage.getHeight());
                backgroundImage = Image.createImage("/res/game/background/1.png");
                backgroundImage = unnamed.ImageUtils.scaleImage(backgroundImage, screenWidth, getHeight());
                pauseButton = Image.createImage("/res/menu/pause.png");
                pauseButton = unnamed.ImageUtils.scaleImage(pauseButton, unnamed.ImageUtils.percent(screenWidth, 20), unnamed.ImageUtils.percent(screenHeight, 10));
                playButton = Image.createImage("/res/menu/play.png");
                playButton = unnamed.ImageUtils.scaleImage(playButton, unnamed.ImageUtils.percent(screenWidth, 20), unnamed.ImageUtils.percent(screenHeight, 10));
                // The Asha 501 gets a soft BACK command; paint() and pointerPressed() skip the
                // drawn back button on that device.
                if (HitTheBeavers.isNokiaAsha501()) {
                    backCommand = new Command("BACK", Command.BACK, 1);
                    addCommand(backCommand);
                    setCommandListener(this);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            adManager = smapps.OverlayBar.create(HitTheBeavers.midlet, canvasWidth, canvasHeight, this, this, HitTheBeavers.adsApproval);
            // The bar heights come from the ad manager, so later layout and hit tests follow its
            // banner sizes.
            topBarHeight = adManager.getTopHeight();
            bottomBarHeight = adManager.getBottomHeight();
            // The space left once both ad bars are taken away; the ad anchor sits 10 above it, at
            // 70% of the width.
            int barY = this.getHeight() - (topBarHeight + bottomBarHeight);
            adView.setPosition(unnamed.ImageUtils.percent(getWidth(), 70), barY - 10);

            wrappedLines = unnamed.ImageUtils.wrapText(instructionText, font, canvasWidth - unnamed.ImageUtils.percent(canvasWidth, 20));
            // A single line starts at mid-height. Otherwise the block is centred: for example, 4
            // lines of a 12-high font on a 320-high canvas start at 160 - 24 = 136. paint() then
            // steps 14 per line, so the block runs slightly lower than that.
            if (wrappedLines.length == 1) {
                textTopY = canvasHeight / 2;
            } else {
                textTopY = (canvasHeight / 2) - (wrappedLines.length * font.getHeight()) / 2;
            }

            try {
                backButton = Image.createImage("/res/menu/back.png");
                gameOverImage = Image.createImage("/res/game/Game-over.png");
                gameOverImage = unnamed.ImageUtils.scaleImage(gameOverImage, screenWidth, gameOverImage.getHeight());
                backButton = unnamed.ImageUtils.scaleImage(backButton, unnamed.ImageUtils.percent(canvasWidth, 20), unnamed.ImageUtils.percent(canvasHeight, 10));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // playerCar is still null at this point, so the car is always built here, with its base at
        // the screen bottom.
        if (playerCar == null) {
            roadCenterX = ((getWidth()) / 2);
            roadBottomY = getHeight();
            playerCar = new unnamed.PlayerCar(roadBottomY, 0);

        }
        // Announces level 1 at the car's current lane x and height.
        addFloatingText(playerCar.lanePositions[playerCar.lane], playerCar.y, "level 1", 0xFF00FF);

    }

    /**
     * Paint method for MIDP and CLDC
     */
    protected final void paint(Graphics g) {
        // Painting marks this canvas as the owner of ad callbacks: onAdResult() forwards to the
        // main canvas only while manageCallBack is 1.
        adManager.setSuspended(false);
        HitTheBeavers.manageCallBack = 2;
        g.setFont(font);

        // The instruction screen draws a grey fill and the wrapped text in blue, skipping null
        // lines. Any tap, or the -5 code, moves on to STATE_PLAYING.
        if (gameState == 0) {
            updating = true;
            g.setColor(16777215);

            g.setFont(font);

            int currentY = textTopY;
            g.setColor(0x808080);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0x0000ff);

            for (int i = 0; i < wrappedLines.length; i++) {
                if (wrappedLines[i] != null) {
                    g.drawString(wrappedLines[i], canvasWidth / 2, currentY, Graphics.HCENTER | Graphics.TOP);
                    currentY += (font.getHeight() + 2);
                }
            }

            g.drawString("Touch/Press Any Key", canvasWidth / 2, canvasHeight - 5, Graphics.BOTTOM | Graphics.HCENTER);
        }

        if (gameState == STATE_PLAYING) {
            updating = true;
            g.setColor(0);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.drawImage(backgroundImage, 0, 0, 0);

            // Every 5 paints, animationPhase alternates 0, 1, 0.
            animationTick++;
            if (animationTick == 5) {
                animationTick = 0;
                if (animationPhase <= 0) {
                    animationPhase++;
                } else {
                    animationPhase = 0;
                }
            }
            // While moving, motionFrame runs 1, 2, 3 with background A, then 4, 5, 6 with
            // background B, and resets at 6. When stopped, the frame in view stays.
            if (!playerStopped) {
                motionFrame++;
            }
            g.drawImage(farBackground, 0, 0, 0);
            if (motionFrame <= 3) {

                g.drawImage(motionBackgroundA, 0, 0, 0);
            }
            if (motionFrame > 3 && motionFrame < 7) {
                g.drawImage(motionBackgroundB, 0, 0, 0);
                if (motionFrame == 6) {
                    motionFrame = 0;
                }
            }

            // The spark shows for 19 paints after a collision; on the 20th it is hidden and its
            // counter cleared.
            if (showSpark) {
                sparkFrames++;
                if (sparkFrames < 20) {
                    g.drawImage(sparkImage, playerCar.lanePositions[playerCar.lane], playerCar.y - sparkImage.getHeight() / 2, 0);
                } else {
                    showSpark = false;
                    sparkFrames = 0;
                }
            }
            for (int i = 0; i < maxFloatingTexts; i++) {
                if (floatingTexts[i] != null) {
                    floatingTexts[i].draw(g);
                    if (floatingTexts[i].y < canvasHeight / 4) {
                        floatingTexts[i] = null;
                    }
                }
            }
            // Levels rise here in paint, from the counter tick() advances, and the new level is
            // shown as a floating label at the car.
            if (levelTicks > 1000) {
                levelTicks = 0;
                level++;
                difficulty++;
                addFloatingText(playerCar.lanePositions[playerCar.lane], playerCar.y, "level " + level, 0xFF00FF);
            }
            // The order matters. handleCrash() acts on a crash flagged during the previous paint,
            // while drawTrafficCars() and the off-road check below can flag one for the next
            // paint.
            drawVehicles(g);
            drawRightEffects(g);
            handleCrash();
            checkCollisions();
            drawLeftEffects(g);
            drawTrafficCars(g);
            // A lane x below 0 means the car has left the road: the crash is flagged and the car
            // dropped.
            if (playerCar != null) {
                playerCar.draw(g);
                if (playerCar.lanePositions[playerCar.lane] < 0) {
                    crashed = true;
                    playerCar = null;
                }
            }
            g.setColor(0xFFFFFF);

            // Screens 240 or wider get full "Score" and "level" labels on a black strip; narrower
            // ones get "S" and "L" on a white strip.
            if (this.getWidth() >= 240) {
                g.setColor(0);
                g.fillRect(0, adManager.getTopHeight(), screenWidth, 10);
                textRenderer.drawText(g, "Score  " + score, 0, adManager.getTopHeight(), 3, 1);
                textRenderer.drawText(g, "level  " + level, screenWidth / 2 + screenWidth / 3, adManager.getTopHeight(), 4, 1);
            } else {
                g.fillRect(0, adManager.getTopHeight(), screenWidth, 10);
                textRenderer.drawText(g, "S" + score, 0, adManager.getTopHeight(), 3, 1);
                textRenderer.drawText(g, "L" + level, screenWidth / 2 + screenWidth / 3, adManager.getTopHeight(), 4, 1);
                g.setColor(0);
            }

            adManager.drawBanner(g, 0, 0);
            adManager.setActive(false);

            // The corner toggle shows pause during play and play while paused, in the same
            // bottom-left rectangle that pointerPressed() tests.
            if (!paused) {
                updating = true;
                if (gameState == STATE_PLAYING) {
                    g.drawImage(pauseButton, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                }
            }

            if (paused) {
                if (gameState == STATE_PLAYING) {
                    g.drawImage(playButton, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                }
                g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                // Clearing updating stops tick() until the pause code resumes play.
                updating = false;
            }

            // The arrows are drawn where pointerPressed() tests for them: left and right with
            // their bottom edge at mid-height, and up centred half its height above the bottom
            // edge.
            if (com.dortavex.template.HomeCanvas.pointerDown) {
                g.drawImage(leftArrow, 0, getHeight() / 2, Graphics.LEFT | Graphics.BOTTOM);
                g.drawImage(rightArrow, getWidth(), getHeight() / 2, Graphics.RIGHT | Graphics.BOTTOM);
                g.drawImage(upArrow, screenWidth / 2, getHeight() - upArrow.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            if (!HitTheBeavers.isNokiaAsha501()) {
                g.drawImage(backButton, canvasWidth, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);

            }

        } else if (gameState == STATE_GAME_OVER) {
            // Game over draws the background and banner centred, then the score label at x 50, 30
            // below mid-height.
            g.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(gameOverImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0);

            displayedScore = score;

            if (displayedScore > highScore) {
                g.setColor(0);

                textRenderer.drawText(g, "Current Score  " + score, 50, screenHeight / 2 + 30, 3, 2);
            } else {
                textRenderer.drawText(g, "Cur Score " + score, 50, screenHeight / 2 + 30, 3, 2);
            }
            adManager.drawBanner(g, 0, 0);
            adManager.setActive(false);

            if (!HitTheBeavers.isNokiaAsha501()) {
                g.drawImage(backButton, canvasWidth, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
            }

        } else if (gameState == STATE_ADS) {
            // If the bar has no ad to draw, the result callback runs at once, so play moves on
            // without waiting.
            adManager.setActive(true);
            adManager.setAdSlot(55030);
            if (!adManager.drawAd(g)) {
                onAdResult(smapps.OverlayBar.ADS_CALLBACK);
            }
        } else if (gameState == STATE_PAUSED) {
            // Each paint here re-arms interstitialPending while tick() counts down the 20-tick
            // pause.
            interstitialPending = true;

            g.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

        }
    }

    /**
     * Only slots 0 and 1 of the four-slot array are drawn or filled. A sprite is freed once it
     * passes below the screen, so tick() can spawn another.
     */
    private void drawRightEffects(Graphics g) {
        for (int i = 0; i < 2; i++) {
            if (rightRoadEffects[i] != null) {
                rightRoadEffects[i].paint(g);
                if (rightRoadEffects[i].posY > screenHeight) {
                    rightRoadEffects[i] = null;
                }
            }
        }

    }

    /**
     * Slots are freed once below the screen, to be refilled by tick().
     */
    private void drawLeftEffects(Graphics g) {
        for (int i = 0; i < 2; i++) {
            if (leftRoadEffects[i] != null) {
                leftRoadEffects[i].draw(g);
                if (leftRoadEffects[i].y > screenHeight) {
                    leftRoadEffects[i] = null;
                }
            }
        }
    }

    /**
     * Takes the first free slot in the pool and drops the text when all 10 are busy.
     */
    private void addFloatingText(int startX, int startY, String text,
            int color) {
        for (int i = 0; i < maxFloatingTexts; i++) {
            if (floatingTexts[i] == null) {
                floatingTexts[i] = new unnamed.TextLabel(startX, startY, text, 0xFF00FF);
                break;
            }
        }
    }

    /**
     * Draws each live vehicle and frees its slot once it has passed the bottom of the screen.
     */
    private void drawVehicles(Graphics g) {

        for (int i = 0; i < 10; i++) {
            if (vehicles[i] != null) {
                vehicles[i].draw(g);
                if (vehicles[i].y > screenHeight) {
                    vehicles[i] = null;
                }
            }
        }

    }

    /**
     * A car leaving the bottom is simply freed, but one whose scaleWidth fell below 2 counts as a
     * crash. The return then skips the remaining cars for this frame.
     */
    private void drawTrafficCars(Graphics g) {
        for (int i = 0; i < 3; i++) {
            if (trafficCars[i] != null) {

                trafficCars[i].draw(g);
                if (
                        trafficCars[i].y > screenHeight
                        || trafficCars[i].scaleWidth < 2) {
                    if (trafficCars[i].scaleWidth < 2) {
                        crashed = true;
                        trafficCars[i].scaleWidth = 3;
                        System.out.println("value of ==" + trafficCars[i].scaleWidth);
                        trafficCars[i] = null;
                        return;
                    } else {
                        trafficCars[i] = null;
                    }

                }
            }
        }
    }

    /**
     * Only requests a repaint; the drawing happens later in paint().
     */
    public final void refresh() {
        repaint();
    }

    /**
     * Contact counts only while the car is less than 35 above its ground line, so a car raised
     * further clears traffic. A hit stops the car, shows the spark and restarts the level timer;
     * it does not end the game.
     */
    private void checkCollisions() {
        for (int i = 0; i < 3; i++) {
            if (playerCar != null && trafficCars[i] != null) {
                boolean hit;
                try {
                    hit = playerCar.sprite.collidesWith(trafficCars[i].sprite, true);
                } catch (IllegalArgumentException e) {
                    // MicroEmulator 2.0.4 reads any frame after the first of a one-row strip, such
                    // as the player's, from the wrong place and throws; its box test stands in.
                    hit = playerCar.sprite.collidesWith(trafficCars[i].sprite, false);
                }
                if (hit) {
                    if (playerCar.getGroundY() - playerCar.y < 35) {
                        playerStopped = true;
                        showSpark = true;
                        levelTicks = 0;
                        System.out.println("inside collides method--------------" + (playerCar.getGroundY() - playerCar.y));
                    }
                }
            }
        }
    }

    /**
     * Logic method --- contains the logic of your game
     */
    public final void tick() {
        // Runs only while updating is set. Score, level time and all spawning happen in
        // STATE_PLAYING, and the pause countdown happens in STATE_PAUSED.
        if (updating) {
            if (gameState == STATE_PLAYING) {
                levelTicks++;
                if (!playerStopped) {
                    scoreTicks++;
                }
                // At 20 moving ticks the score rises by one and the count starts again.
                if (scoreTicks == 20) {
                    scoreTicks = 0;
                    score += 1;
                }
                // Two tree slots start at (width/2, height/6) and are aimed at (-80, height) and
                // (1.25 × width, height). Their angles are recomputed every tick, but a sprite is
                // created only for an empty slot.
                for (int i = 0; i < 2; i++) {
                    int x;
                    int y;
                    if (i == 0) {
                        x = (screenWidth / 2);
                        y = screenHeight / 6;

                        leftEffectOriginX = -80;
                    } else {

                        x = (screenWidth / 2);
                        y = screenHeight / 6;
                        leftEffectOriginX = (screenWidth + screenWidth / 4);
                    }
                    double dx = leftEffectOriginX - x;
                    leftEffectOriginY = (screenHeight);
                    // Negating dy and the branch below turn the atan2 result a into -a wrapped
                    // into 0..2π, an angle where y grows downward. For example, on a 240×320
                    // screen slot 0 has dx -200 and dy -267; atan2 gives about -2.21 rad, which
                    // becomes 2.21 rad and is stored as 126 degrees.
                    double dy = -(leftEffectOriginY - y);

                    double angle = unnamed.ImageUtils.atan2(dy, dx);
                    if (angle < 0) {
                        // For angles less than 0, use absolute value
                        angle = Math.abs(angle);
                    } else {
                        // For >= 0, use 2*PI - angleRadian
                        angle = 2 * Math.PI - angle;
                    }
                    leftEffectAngle = (int) Math.toDegrees(angle);
                    if (leftRoadEffects[i] == null) {
                        leftRoadEffects[i] = new unnamed.TreeSprite(x, y, 0, leftEffectAngle);
                    }
                }

                elapsedTicks++;
                // Two roadside slots start at x 120, a quarter of the way down, and are aimed at x
                // 80 and at width minus 50 on the bottom edge. The slot index is passed to the
                // sprite.
                for (int i = 0; i < 2; i++) {
                    int y;
                    if (i == 0) {
                        y = screenHeight / 4;
                        rightEffectTargetX = 80;
                    } else {
                        y = screenHeight / 4;
                        rightEffectTargetX = screenWidth - 50;
                    }

                    double dx = rightEffectTargetX - 120;
                    rightEffectOriginY = screenHeight;
                    double dy = -(rightEffectOriginY - y);
                    double angle = unnamed.ImageUtils.atan2(dy, dx);
                    if (angle < 0) {
                        // For angles less than 0, use absolute value
                        angle = Math.abs(angle);
                    } else {
                        // For >= 0, use 2*PI - angleRadian
                        angle = 2 * Math.PI - angle;
                    }
                    rightEffectAngle = (int) Math.toDegrees(angle);

                    if (rightRoadEffects[i] == null) {
                        rightRoadEffects[i] = new unnamed.RoadsideSprite(120, y, 0, rightEffectAngle, i);
                    }
                }

                // Traffic spawns only while the car moves, from (width/2, height/5) toward the
                // bottom edge, with a random kind from randomInt(0, 4).
                if (!playerStopped) {
                    int y = screenHeight / 5;
                    int startx = (screenWidth / 2);
                    for (int i = 0; i < 3; i++) {
                        // The angle uses carTargetX as left by the previous pass, 0 on the very
                        // first one. The random lane picked below feeds the next pass.
                        double dx = carTargetX - startx;
                        carOriginY = (screenHeight);
                        double dy = -(carOriginY - y);
                        double angle = unnamed.ImageUtils.atan2(dy, dx);
                        if (angle < 0) {
                            // For angles less than 0, use absolute value
                            angle = Math.abs(angle);
                        } else {
                            // For >= 0, use 2*PI - angleRadian
                            angle = 2 * Math.PI - angle;
                        }

                        carAngle = (int) Math.toDegrees(angle);
                        if (i == 0) {
                            carTargetX = lanePositions[unnamed.ImageUtils.randomInt(0, 3)];
                        } else if (i == 1) {
                            carTargetX = lanePositions[unnamed.ImageUtils.randomInt(0, 3)];
                        } else if (i == 2) {
                            carTargetX = lanePositions[unnamed.ImageUtils.randomInt(0, 3)];
                        }
                        if (trafficCars[i] == null) {
                            trafficCars[i] = new unnamed.Projectile(startx, y, unnamed.ImageUtils.randomInt(0, 4), carAngle);
                        }
                    }
                }
            }

            // After 20 ticks in the pause state, play resumes.
            if (gameState == STATE_PAUSED) {

                interstitialTimer++;
                if (interstitialTimer == 20) {
                    gameState = STATE_PLAYING;
                    interstitialTimer = 0;

                }
            }
        }
    }

    /**
     * Lifting a finger resets the player's car, as releasing a key does.
     */
    protected final void pointerReleased(int x, int y) {
        if (playerCar != null)
            playerCar.reset();
   
    }

    /**
     * Handle the pointer pessed event
     */
    protected final void pointerPressed(int pressx, int pressy) {
        // Touch controls work only during play, and only when the pointer flag is set. Every tap
        // first sends -5, which starts the car, before the arrow zones are tested.
        if (gameState == STATE_PLAYING && com.dortavex.template.HomeCanvas.pointerDown) {

            keyPressed(-5);
            // The left zone spans the arrow's width and the arrow's height just above mid-height,
            // matching where paint() draws it; a tap there sends -3, and the right zone sends -4.
            if (pressx > 0 && pressx < leftArrow.getWidth()) {
                if (pressy > (getHeight() / 2 - leftArrow.getHeight()) && pressy < (getHeight() / 2)) {
                    keyPressed(-3);
                }
            } else if (pressx > (getWidth() - rightArrow.getWidth())) {
                if (pressy > (getHeight() / 2 - rightArrow.getHeight()) && pressy < (getHeight() / 2)) {
                    keyPressed(-4);
                }
            } else if (pressx < ((screenWidth / 2) + upArrow.getWidth() / 2) && pressx > ((screenWidth / 2) - upArrow.getWidth() / 2) && pressy > (screenHeight - upArrow.getHeight() - upArrow.getHeight() / 2)) {
                keyPressed(-1);
            }
        }
        // A tap on the bottom-left pause rectangle during play sends -6 and skips the rest of the
        // handling.
        if (gameState != STATE_GAME_OVER && pressy > (screenHeight - pauseButton.getHeight()) && pressy < screenHeight && pressx > 0 && pressx < pauseButton.getWidth() && gameState == STATE_PLAYING) {
            keyPressed(-6);
            return;
        }
        // On the instruction screen any tap starts play, and the tap then goes on to the ad-bar
        // handling below.
        if (gameState == 0) {
            gameState = STATE_PLAYING;
        }
        if (gameState == STATE_PLAYING || gameState == STATE_GAME_OVER || gameState == STATE_PAUSED) {
            // A tap in the top ad bar presses it as top, one in the bottom bar left of the back
            // button presses it as bottom, and any other tap presses neither.
            if (pressy > 0 && pressy < adManager.getTopHeight()) {
                if (pressx > 0 && pressx < canvasWidth) {
                    adManager.press(true, false);
                }
            } else if (pressy > canvasHeight - adManager.getBottomHeight() && pressy < canvasHeight) {
                if (pressx > 0 && pressx < canvasWidth - backButton.getWidth()) {
                    adManager.press(false, true);

                }
            } else {
                adManager.press(false, false);
            }
        }
        if (!HitTheBeavers.isNokiaAsha501()) {
            // A tap on the back button sends -7 and returns before the repaint and the ad
            // manager's pointer call.
            if (pressy > (canvasHeight - backButton.getHeight()) && pressy < canvasHeight && pressx > (canvasWidth - backButton.getWidth()) && pressx < canvasWidth) {
                keyPressed(-7);
                return;
            }
        }
            
        this.repaint();
        adManager.pointerAt(pressx, pressy);
    }

    /**
     * Every code reaches the car during play. The ad bar also sees -1 to -4, and the state logic
     * below handles -5, -6 and -7.
     */
    protected final void keyPressed(int keyCode) {
        if (gameState == STATE_PLAYING) {
            // -5, the code every tap sends first, starts the car moving.
            if (keyCode == -5) {

                playerStopped = false;
            }
            if (playerCar != null) {
                playerCar.handleKey(keyCode);
            }
            if (keyCode == -1 && !startKeyLatched) {
                startKeyLatched = true;

            }
        }

        if (keyCode == -1) {
            adManager.press(true, false);
        } else if (keyCode == -2) {
            adManager.press(false, true);
        } else if (keyCode == -3) {
            adManager.press(false, false);
        } else if (keyCode == -4) {
            adManager.press(false, false);
        }

        // On the instruction screen only -5 starts play; other codes fall through to the ad
        // handling.
        if (gameState == 0 && keyCode == -5) {
            gameState = STATE_PLAYING;
            return;
        }
        if (gameState == STATE_PLAYING || gameState == STATE_GAME_OVER || gameState == STATE_PAUSED) {
            if (gameState == STATE_GAME_OVER) {
                if (keyCode == -7) {
                    // At game over, the back code opens the score form when no player name is
                    // stored, or when the stored high score is below this score. Play still moves
                    // to the ad below.
                    if (com.dortavex.template.ParamStore.getParam("PN") == null || Integer.parseInt(com.dortavex.template.ParamStore.getParam("HScore")) < score) {
                        showAddScoreForm();
                    }
                }
            }
            if (keyCode == -1) {
                keyDirection = 1;
                adManager.press(true, false);
            } else if (keyCode == -2) {
                keyDirection = 2;
                adManager.press(false, true);
            } else {
                // Back, during play, game over or the pause state, triggers an ad marked as
                // back-requested and clears the run; the score is kept until onAdResult().
                if (keyCode == -7) {
                    adRequested = true;
                    gameState = STATE_ADS;
                    resetGame();

                } else if (keyCode == -6) {


                    // Pausing clears resumePending, so the check below cannot undo the pause in
                    // the same call. Resuming sets it, so the check clears paused.
                    if (gameState == STATE_PLAYING) {
                        if (paused) {
                            resumePending = true;
                            updating = true;
                        } else {
                            paused = true;
                            resumePending = false;
                        }
                    }
                    if (resumePending) {
                        updating = true;
                        paused = false;

                    }
                }
            }
        }

        this.repaint();
        adManager.keyAction(keyCode);
    }

    /**
     * Releasing any key resets the car, whatever key was pressed.
     */
    protected final void keyReleased(int keyCode) {
        if (playerCar != null)
            playerCar.reset();
   
       
    }

    /**
     * Only the ADS_CALLBACK code changes state here; any other code just repaints.
     */
    public final void onAdResult(int code) {

        // While manageCallBack is 1, the result belongs to the main canvas and is forwarded
        // unchanged.
        if (HitTheBeavers.manageCallBack == 1) {
            HitTheBeavers.midlet.mainCanvas.onAdResult(code);
            return;

        } else {
            if (code == smapps.OverlayBar.ADS_CALLBACK) {
                // A back-triggered ad returns to the main canvas ready to play, from no score. A
                // crash-triggered ad alone leads to game over.
                if (adRequested) {
                    score = 0;
                    if (resumeAfterAd) {
                        {
                            HitTheBeavers.midlet.callMainCanvas();
                            restoreHighScore();
                            gameState = STATE_PLAYING;
                            adRequested = false;

                            resumeAfterAd = false;
                        }
                    } else {
                        {
                            HitTheBeavers.midlet.callMainCanvas();
                            gameState = STATE_PLAYING;
                            adRequested = false;
                        }
                    }
                } else if (resumeAfterAd) {
                    {
                        gameState = STATE_GAME_OVER;
                        resumeAfterAd = false;
                        restoreHighScore();
                    }
                } else if (interstitialPending) {
                    // With no back or crash ad pending, a finished ad starts the 20-tick pause
                    // state.
                    gameState = STATE_PAUSED;
                    interstitialPending = false;
                }
            }
        }
        this.repaint();
    }

    /**
     * Moves to the ad state and marks the ad as crash-triggered, so onAdResult() later leads to
     * game over.
     */
    private void handleCrash() {
        if (crashed) {
            gameState = STATE_ADS;
            resumeAfterAd = true;

            for (int i = 0; i < 3; i++) {
                if (trafficCars[i] != null) {

                    // Setting scaleWidth to 3, not below 2, keeps drawTrafficCars() from treating
                    // these cars as a fresh crash later in this same paint.
                    trafficCars[i].scaleWidth = 3;
                }
            }
            crashed = false;
        }
    }

    /**
     * Starts a fresh run at level 1 with the tick gate open, and takes highScore from the string
     * read at construction.
     */
    private void restoreHighScore() {
        level = 1;
        resetGame();
        updating = true;
        if (savedHighScore.length() == 0) {
            highScore = 0;
        } else {
            highScore = Integer.parseInt(savedHighScore);
        }
    }

    /**
     * Clears per-run counters and traffic and restores the base difficulty. Score, level and
     * roadside sprites are left alone, and the car is left moving.
     */
    private void resetGame() {

        showSpark = false;
        sparkFrames = 0;
        scoreTicks = 0;
        levelTicks = 0;
        difficulty = 7;
        // Cleared here, so the car moves and scores as soon as play resumes.
        playerStopped = false;
        for (int i = 0; i < 3; i++) {
            if (trafficCars[i] != null) {
                trafficCars[i] = null;
            }
        }
    }

    public final void playerUpdate(Player arg0, String arg1, Object arg2) {
    }

    /**
     * Builds a new form on each call and shows it in place of the canvas; its Save and Back
     * commands come back to commandAction().
     */
    private void showAddScoreForm() {
        addScoreForm = new Form("Add Score");
        nameField = new TextField("Enter Name", "", 100, TextField.ANY);
        cancelCommand = new Command("Back", Command.BACK, 1);
        saveCommand = new Command("Save", Command.OK, 0);
        addScoreForm.append(nameField);
        addScoreForm.addCommand(saveCommand);
        addScoreForm.addCommand(cancelCommand);
        addScoreForm.setCommandListener(this);

        HitTheBeavers.display.setCurrent(addScoreForm);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            // The back command acts only while this canvas holds the callbacks, where it behaves
            // like the drawn back button.
            if (HitTheBeavers.manageCallBack == 2) {
                keyPressed(-7);
                return;
            }

        } else if (command == cancelCommand) {
            // Cancel abandons the score, starts a fresh run and returns to the main canvas.
            restoreHighScore();
            gameState = STATE_PLAYING;
            adRequested = false;
            score = 0;
            HitTheBeavers.midlet.callMainCanvas();

        } else if (command == saveCommand) {
            // A name needs at least 2 characters: for example, "A" brings up the alert, while "Al"
            // is uploaded.
            if (nameField.getString().length() > 1) {
                scoreSubmitter = new com.dortavex.template.ScoreUploader(HitTheBeavers.midlet.mainCanvas);
                scoreSubmitter.upload(score, nameField.getString(), nameField.getString());

                com.dortavex.template.ParamStore.setParam("PN", nameField.getString());
                System.out.println("value of name " + nameField.getString());


                if (com.dortavex.template.ParamStore.getParam("PN") != null) {
                    // The score is saved locally, written as the new HScore and given a
                    // leaderboard refresh only when it beats the stored HScore. Exceptions from
                    // the refresh are ignored.
                    if (Integer.parseInt(com.dortavex.template.ParamStore.getParam("HScore")) < score) {

                        com.dortavex.template.ScoreService.getInstance().saveScore(com.dortavex.template.ParamStore.getParam("PN"), "" + score);
                        com.dortavex.template.ParamStore.setParam("HScore", String.valueOf(score));
                        {
                            try {
                                HitTheBeavers.midlet.leaderBoard.refresh();
                            } catch (Exception e) {
                            }
                        }
                        score = 0;
                    }

                } else {
                    com.dortavex.template.ScoreService.getInstance().saveScore(com.dortavex.template.ParamStore.getParam("PN"), "" + score);
                    com.dortavex.template.ParamStore.setParam("HScore", String.valueOf(score));
                    {
                        try {
                            HitTheBeavers.midlet.leaderBoard.refresh();
                        } catch (Exception e) {
                        }
                    }
                    score = 0;
                }
                // Whatever was saved, the run restarts at level 1 with no score and control
                // returns to the main canvas.
                restoreHighScore();
                gameState = STATE_PLAYING;
                adRequested = false;
                HitTheBeavers.midlet.callMainCanvas();           
                score = 0;
            } else {
                {
                    Alert alert = new Alert("Info");
                    alert.setString("Enter your name.");
                    HitTheBeavers.display.setCurrent(alert);
                }

            }
        }
    }
}

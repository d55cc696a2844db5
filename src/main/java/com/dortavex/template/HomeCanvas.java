/*
 * Runs the full-screen home flow: a main screen with four buttons, a four-entry menu leading to
 * text, score and privacy screens, and a leaderboard screen. One int, state, picks what paint
 * draws and how keyPressed reads each key; pointerPressed turns taps into state changes or into
 * synthetic key presses. Menu entries first switch to AD_STATIC, where overlayBar draws full
 * screen, and onAdResult later opens the screen saved in pendingScreen. Every key, and every tap
 * that misses the back image and the menu rows, also reaches overlayBar. The shared
 * HitTheBeavers.manageCallBack value decides whether callbacks are handled here or passed to the
 * game canvas.
 */
package com.dortavex.template;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.OverlayBar;
import smapps.RepaintListener;
import unnamed.ImageUtils;
import unnamed.RateAlert;
import unnamed.RoadGameCanvas;

public final class HomeCanvas extends Canvas implements CommandListener, RepaintListener
{


    /**
     * Set to true by every pointerPressed; nothing in this class sets it back to false.
     */
    public static boolean pointerDown = false;
    /**
     * Order matches selectedIndex and the FIRE handling in keyPressed: index 0 opens DISCLAIMER, 1
     * SCORES, 2 HELP and 3, the About image, opens PRIVACY.
     */
    private String menuPaths[] =
    {
        "/res/menu/Disclamer.png", "/res/menu/score.png",
        "/res/menu/help.png", "/res/menu/About.png"
    };
    /**
     * Allocated with menuCount slots in the constructor before loadImages fills it; a failed load
     * leaves slots null.
     */
    private Image menuImages[];
    private int centerX;
    private int menuTop;
    private int screenHeight;
    private int screenWidth;
    private Image startImage;
    private Image crossImage;
    private Image settingImage;
    private Image selectedImage;
    private Image unselectedImage;
    private Image boardImage;
    private Image splashImage;
    private Image menuUnselectedImage;
    private Image menuSelectedImage;
    private Image backImage;
    private Image privacyImage;
    private Image privacySelectedImage;
    /**
     * Small font for the disclaimer, help, privacy and score screens; menuFont is used only while
     * drawMenu draws the menu rows.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * Runs 0..menuCount on the MENU screen; the value menuCount highlights no row and hands focus
     * to overlayBar instead.
     */
    private int selectedIndex;
    /*
     * -1=main screen 0=menu 1=disclaimer 2=help 3=privacy policy 4=scores
     * 5=ad screen 6=leaderboard
     */
    private final int MAIN_MENU = -1, MENU = 0, DISCLAIMER = 1, HELP = 2, PRIVACY = 3, SCORES = 4, AD_STATIC = 5, SCOREBOARD=6;
    // raw key codes of the device keys
    private static final int KEY_UP = -1, KEY_DOWN = -2, KEY_LEFT = -3, KEY_RIGHT = -4, KEY_FIRE = -5, KEY_SOFT_RIGHT = -7;
    private int state = MAIN_MENU;
    private HitTheBeavers midlet;
    /**
     * Also sizes menuImages, the row loops and itemHeightPercent; selectedIndex uses this value to
     * mean that overlayBar has focus.
     */
    private int menuCount = 4;
    private String[] disclaimerLines;
    private String[] helpLines;
    private int disclaimerY;
    private int helpY;
    private int lineSpacing;
    private OverlayBar overlayBar;
    /**
     * 100 / (2 * 4) = 12 with integer division, so each menu row image is 12% of screen height.
     * This must stay below menuCount: an initializer placed earlier would read menuCount as 0 and
     * divide by zero.
     */
    private int itemHeightPercent = 100 / (2 * menuCount);
    private int itemGap;
    /**
     * Runs 0..2 on the PRIVACY screen and starts at 0; FIRE opens the privacy URL only at 1, and
     * reaching 0 or 2 passes focus to overlayBar.
     */
    private int privacyStep;
    /**
     * Runs 1..4 on MAIN_MENU and wraps with LEFT and RIGHT: 1 start (bottom right), 2 settings
     * (bottom left, opens MENU), 3 cross (top right, exits), 4 board (centre, opens SCOREBOARD).
     */
    private int selectedOption = 1;
    /**
     * Screen to open once the AD_STATIC step reports back through onAdResult.
     */
    private int pendingScreen;
    /**
     * The three arrays hold five parallel rows read by paintScoreBoard; resetScores fills them
     * with placeholders first.
     */
    public String[] playerNames = new String[5];
    public String[] playerDetails = new String[5];
    public long[] playerScores = new long[5];
    private  ScoreLoader scoreLoader;
    private Image mainImage;
    /**
     * Package-private so CacheInitTask can assign it from its own thread.
     */
    ScoreBar scoreBar;
    private Image scoreHeadImage;
    /**
     * Created only when the midlet's device check is true; otherwise it stays null and
     * commandAction never matches it.
     */
    private Command backCommand;

    /**
     * Steps run in a fixed order. Full-screen mode is set before the size is read, menuImages
     * exists before loadImages writes into it, and scoreBar and menuTop come after loadImages
     * because they read image heights.
     */
    public HomeCanvas(HitTheBeavers midlet)
    {
        this.midlet = midlet;
        setFullScreenMode(true);
        this.screenWidth = getWidth();
        this.screenHeight = getHeight();
        menuImages = new Image[menuCount];
        loadImages();
        scoreBar=new ScoreBar(getWidth(), getHeight(),scoreHeadImage.getHeight());
        // One percent of the height, added between wrapped text lines; e.g. 320 px gives 3.
        lineSpacing = screenHeight / 100;
        if (HitTheBeavers.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
        // Wraps to the width less 20 px, which leaves about a 10 px margin on each side of the
        // centred lines.
        disclaimerLines = ImageUtils.wrapText(GameTexts.aboutText, font, screenWidth - 20);
        helpLines = ImageUtils.wrapText(GameTexts.controlsText, font, screenWidth - 20);
        // Centres the block by font height alone; e.g. height 320, 16 px font and 10 lines gives
        // (320 - 160) / 2 = 80. drawDisclaimer also adds lineSpacing per line, so the drawn block
        // runs a little lower.
        disclaimerY = (screenHeight - font.getHeight() * disclaimerLines.length) / 2;
        helpY = (screenHeight - font.getHeight() * helpLines.length) / 2;
        overlayBar = OverlayBar.create(midlet, screenWidth, screenHeight, this,
                this, HitTheBeavers.adsApproval);
        overlayBar.setBackgroundColor(0xFF0B93D3);
        // Gap between menu rows, 3% of height; e.g. 320 px gives 9.
        itemGap = screenHeight * 3 / 100;
        // Centres the whole list vertically. With height 320 and 38 px row images: 38*4 + 9*3 =
        // 179, so menuTop = (320 - 179) / 2 = 70.
        menuTop=(screenHeight-( menuSelectedImage.getHeight()*menuCount+itemGap*(menuCount-1)))/2;
        resetScores();

        // When scoreBar is null at this point, CacheInitTask builds it on a new thread instead.
        if (scoreBar == null)
            new Thread(new CacheInitTask(this)).start();
    }

    /**
     * Gives all five rows the "***" placeholder and a score of 0 so paintScoreBoard has strings to
     * draw before any scores load.
     */
    private void resetScores()
    {
        for (int i = 0; i < 5; i++)
        {
            playerNames[i] = "***";
            playerDetails[i] = "***";
            playerScores[i] = 0;
        }
    }

    /**
     * All loads share one try, so a failure at any step leaves that image and all later ones null.
     * Sizes are fractions of the screen, so the layout scales with the device.
     */
    private void loadImages()
    {
        try
        {
             scoreHeadImage = Image.createImage("/res/game/scorehead.png");
            // On screens under 240 px tall the header is squeezed to full width and 30% of the
            // height; e.g. 220 px gives 66.
            if(getHeight()<240)
            {
                  scoreHeadImage=ImageUtils.resizeImage(scoreHeadImage, getWidth(),getHeight()*30/100);
            }
            mainImage = Image.createImage("/res/splash/main.png");
            splashImage = Image.createImage("/res/splash/Splash.png");
            splashImage = ImageUtils.resizeImage(splashImage, screenWidth, screenHeight);
            menuSelectedImage = Image.createImage("/res/menu/select.png");
            // Both row frames are 62% wide and itemHeightPercent tall, so drawMenu and
            // pointerPressed can measure any row using menuSelectedImage alone.
            menuSelectedImage = ImageUtils.resizeImage(menuSelectedImage, (screenWidth*62)/100,
                    (itemHeightPercent * screenHeight) / 100);
            menuUnselectedImage = Image.createImage("/res/menu/unselect.png");
            menuUnselectedImage = ImageUtils.resizeImage(menuUnselectedImage, (screenWidth*62)/100,
                    (itemHeightPercent * screenHeight) / 100);
            backImage = Image.createImage("/res/menu/back.png");
            backImage = ImageUtils.resizeImage(backImage, ImageUtils.percent(screenWidth, 25), ImageUtils.percent(screenHeight, 10));
            privacyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacyImage = ImageUtils.resizeImage(privacyImage, screenWidth * 62 / 100, screenHeight * 9 / 100);
            privacySelectedImage = Image.createImage("/res/menu/privacyPolicy_sel.png");
            privacySelectedImage = ImageUtils.resizeImage(privacySelectedImage, screenWidth * 62 / 100, screenHeight * 9 / 100);

            startImage = Image.createImage("/res/menu/start.png");
            // The four main-screen icons and the two frames all share 29% by 17% of the screen, so
            // a frame drawn at the same anchor exactly backs its icon.
            startImage = ImageUtils.resizeImage(startImage, screenWidth * 29 / 100, screenHeight * 17 / 100);
            crossImage = Image.createImage("/res/menu/cross.png");
            crossImage = ImageUtils.resizeImage(crossImage, screenWidth * 29 / 100, screenHeight * 17 / 100);
            settingImage = Image.createImage("/res/menu/setting.png");
            boardImage = Image.createImage("/res/menu/board.png");
            boardImage = ImageUtils.resizeImage(boardImage, screenWidth * 29 / 100, screenHeight * 17 / 100);
            settingImage = ImageUtils.resizeImage(settingImage, screenWidth * 29 / 100, screenHeight * 17 / 100);
            selectedImage = Image.createImage("/res/menu/select1.png");
            selectedImage = ImageUtils.resizeImage(selectedImage, screenWidth * 29 / 100, screenHeight * 17 / 100);
            unselectedImage = Image.createImage("/res/menu/unselect1.png");
            unselectedImage = ImageUtils.resizeImage(unselectedImage, screenWidth * 29 / 100, screenHeight * 17 / 100);
            for (int i = 0; i < menuCount; i++)
            {
                // Labels on screens narrower than 240 px get 12% of the height instead of 8%,
                // which makes them taller on small screens.
                if (getWidth() >= 240) {
                    menuImages[i] = Image.createImage(menuPaths[i]);
                    menuImages[i] = ImageUtils.resizeImage(menuImages[i],
                            ImageUtils.percent(screenWidth, 55),
                            ImageUtils.percent(screenHeight, 8));
                } else {
                    menuImages[i] = Image.createImage(menuPaths[i]);
                    menuImages[i] = ImageUtils.resizeImage(menuImages[i],
                            ImageUtils.percent(screenWidth, 55),
                            ImageUtils.percent(screenHeight, 12));
                }
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Read by CacheInitTask to size the ScoreBar it builds.
     */
    Image getScoreHeadImage()
    {
        return scoreHeadImage;
    }

    protected void paint(Graphics g)
    {
        // Marks this canvas as the one overlayBar callbacks belong to; onAdResult and
        // commandAction check it.
        HitTheBeavers.manageCallBack=1;
        // Clears the whole screen to grey before anything else so no leftovers from the last state
        // remain.
        g.setColor(0x00808080);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x00ffffff);
        // The bar is drawn here for every state but AD_STATIC; MAIN_MENU and MENU draw it again
        // after their full-screen splash so it stays on top.
        if(state!=AD_STATIC)
        {
            overlayBar.draw(g, 0, 0);
            overlayBar.setFullScreen(false);
        }
        g.setFont(font);
        g.setColor(0x00FFFFFF);
        if (state == MAIN_MENU)
        {
            g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            overlayBar.draw(g, 0, 0);
            overlayBar.setFullScreen(false);
            // The exit button is skipped under the device check, which uses the BACK command
            // instead. Frame first, then icon, so the icon sits on the frame.
            if (!HitTheBeavers.isNokiaAsha501())
            {

                if (selectedOption == 3)
                {
                    g.drawImage(selectedImage, screenWidth,
                            overlayBar.getTopHeight(), Graphics.TOP | Graphics.RIGHT);
                } else
                {
                    g.drawImage(unselectedImage, screenWidth,
                            overlayBar.getTopHeight(), Graphics.TOP | Graphics.RIGHT);
                }
                g.drawImage(crossImage, screenWidth,
                        overlayBar.getTopHeight(), Graphics.TOP | Graphics.RIGHT);
            }
           
            if (selectedOption == 1)
            {
                // BOTTOM|RIGHT anchored at the top edge of the bottom bar, so the button sits just
                // above the bar in the bottom-right corner.
                g.drawImage(selectedImage, screenWidth, screenHeight - overlayBar.getBottomHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            }
            else
            {
                g.drawImage(unselectedImage, screenWidth, screenHeight - overlayBar.getBottomHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            }
            g.drawImage(startImage, screenWidth, screenHeight - overlayBar.getBottomHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            if (selectedOption == 2)
            {
                g.drawImage(selectedImage, 0, screenHeight - overlayBar.getBottomHeight(), Graphics.BOTTOM | Graphics.LEFT);
            }
            else
            {
                g.drawImage(unselectedImage, 0, screenHeight - overlayBar.getBottomHeight(), Graphics.BOTTOM | Graphics.LEFT);
            }
            g.drawImage(settingImage, 0, screenHeight - overlayBar.getBottomHeight(), Graphics.BOTTOM | Graphics.LEFT);

              // Option 4 is centred on the screen, frame and board icon sharing one centre point.
              if (selectedOption == 4)
            {
                g.drawImage(selectedImage, getWidth()/2,getHeight()/2 ,Graphics.HCENTER | Graphics.VCENTER);
            }
            else
            {
                g.drawImage(unselectedImage, getWidth()/2,getHeight()/2 ,Graphics.HCENTER | Graphics.VCENTER);
            }
            g.drawImage(boardImage, getWidth()/2,getHeight()/2 , Graphics.HCENTER | Graphics.VCENTER);
        }
        else if (state == MENU)
        {
            g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            overlayBar.draw(g, 0, 0);
            overlayBar.setFullScreen(false);
            drawMenu(g, menuTop);
        }
        else if (state == DISCLAIMER) {
            drawDisclaimer(g);
        } else if (state == HELP) {
            drawHelp(g);
        } else if (state == PRIVACY) {
            drawPrivacyPolicy(g);
        } else if (state == SCORES) {

            paintScoreBoard(g);

        }
        else if (state == AD_STATIC)
        {
            // The overlay fills the screen until drawFullScreen returns false, then the rate alert
            // is shown; the state only leaves AD_STATIC through onAdResult.
            g.drawImage(splashImage, 0, 0, 0);
             overlayBar.setFullScreen(true);
            if (!overlayBar.drawFullScreen(g))
            {
                showRateDialog(OverlayBar.rateFlag);
            }
        }
        else if(state==SCOREBOARD)
        {
            // Rows are drawn only once scoreBar exists, and the header is drawn after them so it
            // lies on top.
            g.setColor(0xff0000);
            if(scoreBar!=null)
            {
                scoreBar.paintRows(g);
            }
           
            g.drawImage(scoreHeadImage, 0, 0, 0);
            // The user's position goes at 70% of the width and 58% of the header height; e.g. a 66
            // px header gives y = 38.
            g.drawString(LeaderBoard.userPosition+"", (getWidth()*70)/100, (scoreHeadImage.getHeight()*58)/100, 0);
            overlayBar.draw(g, 0, 0);
        }
         // The back image sits in the bottom-right corner of every sub-screen except AD_STATIC;
         // under the device check the BACK command does that job instead.
         if (state != MAIN_MENU && state != AD_STATIC) {
            if (!HitTheBeavers.isNokiaAsha501()) {
                g.drawImage(backImage, screenWidth, screenHeight,
                        Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

    }

    /**
     * Also stores centerX, which the MENU hit test in pointerPressed reads, so that test depends
     * on a paint having run first. Every row steps by menuSelectedImage height plus itemGap, and
     * the label is inset by a sixth of the frame height.
     */
    public void drawMenu(Graphics g, int top)
    {
        centerX = screenWidth / 2;
        int x = screenWidth / 2;
        g.setFont(menuFont);
        for (int i = 0; i < menuCount; i++)
        {
            // Only the row equal to selectedIndex gets the selected frame; at menuCount no row
            // matches.
            if (selectedIndex == i)
            {
                g.drawImage(menuSelectedImage, x, top, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0x00CC0033);
                g.drawImage(menuImages[i], x, top + menuSelectedImage.getHeight() / 6,
                        Graphics.TOP | Graphics.HCENTER);
                top += menuSelectedImage.getHeight() + itemGap;
            } else
            {
                g.drawImage(menuUnselectedImage, x, top, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0x003399FF);
                g.drawImage(menuImages[i], x, top + menuSelectedImage.getHeight() / 6,
                        Graphics.TOP | Graphics.HCENTER);
                top += menuSelectedImage.getHeight() + itemGap;
            }
        }
    }

    public void drawDisclaimer(Graphics g)
    {
        int y = disclaimerY;
        for (byte i = 0; i < disclaimerLines.length; i++)
        {
            // Each line is centred at half the width and pushed down one lineSpacing from y.
            g.drawString(disclaimerLines[i], screenWidth / 2, y + lineSpacing, Graphics.TOP | Graphics.HCENTER);
            y += font.getHeight() + lineSpacing;
        }
    }

    public void drawHelp(Graphics g)
    {
        int y = helpY;
        for (byte i = 0; i < helpLines.length; i++)
        {
            g.drawString(helpLines[i], screenWidth / 2, y + lineSpacing, Graphics.TOP | Graphics.HCENTER);
            y += font.getHeight() + lineSpacing;
        }
    }

    /**
     * Draws a grey panel whose left edge lines up with mainImage, sized 66% of the width by half
     * the height plus the privacy image height, then the app name and version in black.
     */
    public void drawPrivacyPolicy(Graphics g)
    {
        g.setColor(0x00808080);
        int top = overlayBar.getTopHeight() + 10;
        g.fillRect((getWidth()/2)-(mainImage.getWidth()/2), top,ImageUtils.percent( getWidth(),66) ,ImageUtils.percent( getHeight(),50)+privacyImage.getHeight());
        g.drawImage(mainImage,getWidth()/2,(overlayBar.getTopHeight() + 10) , Graphics.TOP |Graphics.HCENTER);
        g.setColor(0);
        // Puts the name two font heights above centre; e.g. height 320 and a 16 px font give 128,
        // and the version then goes at 128 + 16 + 5 = 149.
        int textY =(screenHeight / 2 ) - 2 * font.getHeight();
        g.drawString(ImageUtils.appName, screenWidth / 2, textY, Graphics.TOP | Graphics.HCENTER);
        g.drawString(ImageUtils.appVersion, screenWidth / 2, textY + font.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
       
    }

    public void paintScoreBoard(Graphics g) {
        int y = overlayBar.getTopHeight() + 10;
        g.setFont(font);
        g.setColor(0xFFFFFF);
        g.drawString("Name", 5, y, 0);
        g.drawString("Score", screenWidth - 5, y, Graphics.TOP | Graphics.RIGHT);

        y += font.getHeight() + 10;
        for (int i = 0; i < 5; i++) {
            String name = playerNames[i];
            // Names of 15 or more characters become their first 12 plus "...", 15 in all; a
            // 14-character name is drawn whole.
            if (playerNames[i].length() >= 15) {
                name = playerNames[i].substring(0, 12).concat("...");
            }
            g.drawString(name, 5, y, 0);
            g.drawString(playerScores[i] + "", screenWidth - 5, y, Graphics.TOP | Graphics.RIGHT);
            y += font.getHeight() + itemGap;
        }
    }

    public void keyPressed(int keyCode)
    {
        // In MENU, down cycles 0, 1, 2, 3, then menuCount (focus on overlayBar), then back to 0.
        if (keyCode == KEY_DOWN) {
            switch (state)
            {
                case MENU:
                    if (selectedIndex == menuCount) {
                        selectedIndex = 0;
                    } else {
                        selectedIndex++;
                    }
                     if(selectedIndex==menuCount)
                     {
                        overlayBar.setFocus(false, true);
                     }else
                     {
                        overlayBar.setFocus(false, false);
                     }
                    break;
                case PRIVACY:
                    // Down lowers privacyStep to 0 at least; reaching 0 moves focus to the bar.
                    if(privacyStep>0)
                    {
                        privacyStep--;
                        if(privacyStep==0)
                        {
                            overlayBar.setFocus(false, true);
                        }
                        else
                        {
                            overlayBar.setFocus(false, false);
                        }
                    }
                    break;
                 default:
                    // Screens with no list of their own send down straight to overlayBar focus; up
                    // does the same in its own default case.
                    overlayBar.setFocus(false, true);
                    break;
            }
        } else if (keyCode == KEY_UP) {
            switch (state)
            {
                case MENU:
                    // Up from row 0 jumps to menuCount and gives overlayBar focus; up from
                    // menuCount then lands on row 3.
                    if (selectedIndex == 0) {
                        selectedIndex = menuCount;
                    } else {
                        selectedIndex--;
                    }
                      if(selectedIndex==menuCount)
                     {
                        overlayBar.setFocus(true, false);
                     }else{
                        overlayBar.setFocus(false, false);
                     }
                    break;
                case PRIVACY:
                    if(privacyStep<2)
                    {
                        privacyStep++;
                        if(privacyStep==2)
                        {
                            overlayBar.setFocus(true, false);
                        }
                        else
                        {
                            overlayBar.setFocus(false, false);
                        }
                    }
                    break;

                default:
                      overlayBar.setFocus(true, false);
                    break;
            }
        } else if (keyCode == KEY_FIRE) {
            switch (state) {
                case MAIN_MENU:
                       // Acts on selectedOption; options 2 and 4 change state here, while 1 and 3
                       // hand control to the midlet.
                       if(selectedOption==1)
                       {
                          midlet.callGameCanvas();
                       }else if(selectedOption==2)
                       {
                          state=MENU;
                       }else if(selectedOption==4)
                       {
                          state=SCOREBOARD;
                       }else if(selectedOption==3)
                       {
                         midlet.midpStop();
                       }
                    break;
                case MENU:
                    // Every menu entry first passes through AD_STATIC; the target screen opens
                    // from onAdResult.
                    if (selectedIndex == 0) {
                        state = AD_STATIC;
                        pendingScreen = DISCLAIMER;
                    } else if (selectedIndex == 2) {
                        state = AD_STATIC;
                        pendingScreen = HELP;
                    }
                    else if (selectedIndex == 1) {
                        state = AD_STATIC;
                        pendingScreen = SCORES;
                    }
                     else if (selectedIndex == 3) {
                        state = AD_STATIC;
                        pendingScreen = PRIVACY;
                    }
                    break;
                case PRIVACY:
                    // Only step 1 opens the URL; at steps 0 and 2 FIRE is left to overlayBar.
                    if(privacyStep==1)
                    {
                        HitTheBeavers.midlet.iOpenUrl(GameTexts.privacyUrl);
                    }
                    break;


            }
        } else if (keyCode == KEY_RIGHT) {
            switch (state) {
                case MAIN_MENU:
                      // Right wraps 4 back to 1 and clears overlayBar focus, so selection returns
                      // to the screen buttons.
                      if(selectedOption<4)
                      {
                           selectedOption++;
                      }else
                      {
                          selectedOption=1;
                      }
                       overlayBar.setFocus(false, false);
                    break;
            }
        } else if (keyCode == KEY_LEFT) {
            switch (state) {
                case MAIN_MENU:
                      // Left wraps 1 round to 4, mirroring the right key.
                      if(selectedOption>1)
                      {
                           selectedOption--;
                      }else
                      {
                          selectedOption=4;
                      }
                       overlayBar.setFocus(false, false);
                    break;
            }
        } else if (keyCode == KEY_SOFT_RIGHT) {
            // Soft-right exits from MAIN_MENU, is ignored while AD_STATIC waits for onAdResult,
            // and returns every other screen to MAIN_MENU without resetting selectedIndex or
            // privacyStep.
            switch (state) {
                case MAIN_MENU:
                    HitTheBeavers.midlet.midpStop();
                    break;
                case AD_STATIC:
                    break;
                default:
                    state = MAIN_MENU;
                    break;
            }
        }
       // Runs for every key after the state handling above, so overlayBar sees the key against the
       // new state, and the repaint shows both.
       overlayBar.keyPressed(keyCode);
        repaint();
    }

    protected void pointerPressed(int x, int y)
    {
        pointerDown=true;
        if (state == MAIN_MENU)
        {
            // The bottom-left box matches the settings button; crossImage width works because all
            // main-screen icons share one size. Inequalities are strict, so edge pixels miss.
            if (x < crossImage.getWidth()
                && y > (screenHeight - overlayBar.getBottomHeight() - crossImage.getHeight())
                && y < (screenHeight - overlayBar.getBottomHeight()))
            {
                state = MENU;
                repaint();
            }
            else if (x > (screenWidth - startImage.getWidth())
                && y > (screenHeight - overlayBar.getBottomHeight() - startImage.getHeight())
                && y < (screenHeight - overlayBar.getBottomHeight()))
            {
                midlet.callGameCanvas();
            }
            else if (x > (screenWidth - settingImage.getWidth())
                     && y > overlayBar.getTopHeight() && y < overlayBar.getTopHeight()+settingImage.getHeight()
                     && !HitTheBeavers.isNokiaAsha501())
            {
                midlet.midpStop();
            }
            else if(x>(getWidth()/2-settingImage.getWidth()/2)&&x<(getWidth()/2+settingImage.getWidth()/2)&&
                    y>(getHeight()/2-settingImage.getHeight()/2)&&y<(getHeight()/2+settingImage.getHeight()/2))
            {
               state = SCOREBOARD;
               repaint();

            }
        }
        // A tap on the back image acts like soft-right and returns so the bar never sees that tap;
        // like the image, it is on the sub-screens only.
        if (state != MAIN_MENU && !HitTheBeavers.isNokiaAsha501()) {
            if (x > (screenWidth - backImage.getWidth())
                    && y > (screenHeight - backImage.getHeight()))
            {
                keyPressed(KEY_SOFT_RIGHT);
                return;
            }
        }
          if ((state != MAIN_MENU))
             {
            if (state == MENU)
            {
                // Recomputes row tops the way drawMenu does; a hit selects that row and reuses the
                // FIRE path, which also forwards FIRE to overlayBar and repaints.
                int top = menuTop;
                for (int i = 0; i < menuCount; i++) {
                    if (x > (centerX - menuSelectedImage.getWidth() / 2)
                            && x < (centerX + menuSelectedImage.getWidth() / 2)
                            && y > top
                            && y < (top + menuSelectedImage.getHeight())) {
                        selectedIndex = i;
                        keyPressed(KEY_FIRE);
                        return;
                    }
                    top += menuSelectedImage.getHeight() + itemGap;
                }
            }
        }
      // Taps that reach here go to overlayBar, including ones that already changed the main-screen
      // state.
      overlayBar.pointerPressed(x, y);

        repaint();
    }

    public void refresh() {
        repaint();
    }

    public void onAdResult(int option) {
        // A value of 2 means the game canvas owns the overlay, so the result goes to
        // RoadGameCanvas.instance and nothing here changes.
        if(HitTheBeavers.manageCallBack==2){
          RoadGameCanvas.instance.onAdResult(option);
          return;
        }else
        {
           // Opens the screen chosen in MENU; a pendingScreen matching none of the four leaves
           // state as it was.
           if (pendingScreen == DISCLAIMER) {
                  state = DISCLAIMER;

             } else if (pendingScreen == HELP) {
                  state = HELP;
             }
             else if (pendingScreen == PRIVACY) {
                  state = PRIVACY;
             }
              else if (pendingScreen == SCORES) {
                // A failed score load is swallowed and SCORES still opens, showing whatever the
                // rows hold, at least the resetScores placeholders.
                try {
                    scoreLoader = new ScoreLoader(this);
                    scoreLoader.load();
                } catch (Exception e) {
                }
                  state = SCORES;
             }
        }

        repaint();

    }

    /**
     * Builds a RateAlert for the midlet under the app name and shows it with true.
     */
    private static void showRateDialog(boolean showRate) {
            RateAlert rateAlert = new RateAlert(HitTheBeavers.midlet, ImageUtils.appName);
            rateAlert.showRateAlert(true);
    }



    public void commandAction(Command cmd, Displayable dsplbl) {
         // Acts only on backCommand, and only while manageCallBack is 1, meaning this canvas last
         // painted.
         if (cmd == backCommand) {
            if(HitTheBeavers.manageCallBack==1)
            {
            // Outside MENU, BACK acts like soft-right; on MENU it leads to exit or a rating prompt
            // instead.
            if( state!=MENU)
            {
                keyPressed(KEY_SOFT_RIGHT);
            }
            else
            {
                 String rate = ParamStore.getParam("Rated");
                // Once "Rated" is "Yes" in any case, BACK on MENU exits at once.
                if (rate.equalsIgnoreCase("Yes")) {
                    HitTheBeavers.midlet.midpStop();
                } else {
                    String time = ParamStore.getParam("RatedTime");
                    // The RatedTime counter goes up on each BACK. Empty stores 1 and prompts; 1
                    // and 2 exit; 3 prompts; so prompts come on the 1st, 4th, 7th presses. A value
                    // that fails to parse is swallowed and nothing happens.
                    if (time.length() == 0) {
                        ParamStore.setParam("RatedTime", "1");
                        showRateDialog(true);
                    } else {
                        try {
                            int at = Integer.parseInt(time);
                            if (at % 3 == 0) {
                                ParamStore.setParam("RatedTime", (at + 1) + "");
                                showRateDialog(true);
                            } else {
                                ParamStore.setParam("RatedTime", (at + 1) + "");
                                HitTheBeavers.midlet.midpStop() ;
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
               
            }
            }
        }
    }
}

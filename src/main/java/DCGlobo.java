/*
 * Runs a MIDlet's screen state machine, covering loading, splash, play, text, controls, dialog and
 * how-to-play screens, with update, paint and handleKey each branching on m_eGameMode. A mode
 * change is only requested: state_enter or state_exit writes m_eNewGameMode, and the next update
 * applies it through switchState, which runs that mode's entry setup before the mode's own tick.
 * state_exit passes through mode 8, where restart_level turns argument 0 into a return to play and
 * saves level and score to Settings. Loading is spread over several frames by the step in
 * stateData[1], which also sets the progress bar's fill. The game object, screens and font styles
 * are static and shared by every method here, beside a set of static int tables.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends TrialMidlet, which supplies the getInstance, getFrameTime and resetTimer calls used by
 * the splash and load states.
 */
public class DCGlobo extends TrialMidlet {
    /**
     * Four RGB colour values.
     */
    public static final int[] paletteColors = { 8764415, 16758629, 12806399, 4743924 };
    /**
     * Holds 27 entries, each from 0 to 3.
     */
    public static final int[] stepPattern = { 1, 3, 3, 0, 3, 1, 2, 1, 3, 0, 0, 0, 3, 0, 3, 3, 0, 0, 3, 1, 2, 1, 2, 0, 0, 3, 1 };
    /**
     * Current mode. It starts at 0, so the first frames run state_load. Mode 8 is the step reached
     * through state_exit, and -1 is a one-frame gap set by restart_level; neither has a branch in
     * update, paint or handleKey.
     */
    public static int m_eGameMode;
    /**
     * Pending mode, where -1 means none. state_enter and state_exit write it, and switchState
     * applies and clears it at the start of the next update.
     */
    public static int m_eNewGameMode = -1;
    /**
     * Argument given to state_exit, read only while the mode is 8. restart_level sets it back to
     * -1 once handled, so it acts once per exit.
     */
    private static int m_nArgument;
    private static Image[] splashImages;
    /**
     * Milliseconds the splash has been shown, summed from frame times.
     */
    private static int splashTimer;
    /**
     * Any nonzero value ends the splash. A press on the splash sets bit 0x10, and the value is
     * cleared on entering modes 0 and 1, on event 1 and when the splash ends.
     */
    private static int m_nKeyStatus;
    public static controlScreen m_pControlsScreen;
    private static FontStyle m_pTimerLabelStyle;
    private static FontStyle ms_pMenuFont;
    private static FontStyle m_pScoreLabelStyle;
    public static game m_pGame;
    public static HowToPlayScreen m_pHowToPlayScreen;
    /**
     * Only slots 0, 1, 6 and 7 are used here. Slot 1 is the load step from 0 to 100, slot 6 the
     * mode to go to after the how-to-play screen (8 means leave through state_exit), and slot 7
     * the argument for that exit.
     */
    private static int[] stateData = new int[9];
    /**
     * Set on each how-to-play result: true only when the result is 4.
     */
    public boolean longPress = false;
    /**
     * Set when the dialog returns 1 and cleared by every state_exit. While set, state_exit skips
     * its track.
     */
    private static boolean dialogAnswered;
    
    /**
     * m_pGame is static, so a later instance replaces the game that earlier methods reach.
     */
    public DCGlobo() {
        super();
        DCGlobo.m_pGame = new game(this);
    }
    
    /**
     * Builds a new MenuScreen on each call.
     */
    public final MenuScreen newTextRenderer() {
        return new MenuScreen();
    }
    
    /**
     * Routes input by mode. Modes 3, 4, 5 and 7 hand it to their screen, mode 2 turns it into the
     * game's shot fields, and any other mode, 0 and 8 included, ignores it.
     */
    public final void handleKey(final int key, final int type) {
        switch (DCGlobo.m_eGameMode) {
            case 1: {
                // On a press, the nonzero status makes the state_splash call below end the splash
                // at once.
                if (type == 0) {
                    DCGlobo.m_nKeyStatus |= 0x10;
                }
                state_splash();
                break;
            }
            case 2: {
                if (type == 0) {
                    // Direction comes from the key after Settings.mapKey, while range below uses
                    // the raw code, so one press can set both. Raw '2' sets range 2, and sets shot
                    // mode -1 too if it maps to KEY_NUM2.
                    switch (Settings.mapKey(key)) {
                        case Canvas.KEY_NUM4: {
                            DCGlobo.m_pGame.m_cShootSide = -1;
                            break;
                        }
                        case Canvas.KEY_NUM6: {
                            DCGlobo.m_pGame.m_cShootSide = 1;
                            break;
                        }
                        case Canvas.KEY_NUM2: {
                            DCGlobo.m_pGame.m_cShootMode = -1;
                            break;
                        }
                        case Canvas.KEY_NUM8: {
                            DCGlobo.m_pGame.m_cShootMode = 1;
                            break;
                        }
                        case Canvas.KEY_NUM5: {
                            DCGlobo.m_pGame.m_cShootDirection = 2;
                            break;
                        }
                    }
                    // The digit keys '1' to '9' give ranges 1 to 9 and '0' gives 10; '*' gives 11
                    // and '#' gives 12.
                    switch (key) {
                        case Canvas.KEY_NUM0: {
                            DCGlobo.m_pGame.m_nShootRange = 10;
                            break;
                        }
                        case Canvas.KEY_NUM1: {
                            DCGlobo.m_pGame.m_nShootRange = 1;
                            break;
                        }
                        case Canvas.KEY_NUM2: {
                            DCGlobo.m_pGame.m_nShootRange = 2;
                            break;
                        }
                        case Canvas.KEY_NUM3: {
                            DCGlobo.m_pGame.m_nShootRange = 3;
                            break;
                        }
                        case Canvas.KEY_NUM4: {
                            DCGlobo.m_pGame.m_nShootRange = 4;
                            break;
                        }
                        case Canvas.KEY_NUM5: {
                            DCGlobo.m_pGame.m_nShootRange = 5;
                            break;
                        }
                        case Canvas.KEY_NUM6: {
                            DCGlobo.m_pGame.m_nShootRange = 6;
                            break;
                        }
                        case Canvas.KEY_NUM7: {
                            DCGlobo.m_pGame.m_nShootRange = 7;
                            break;
                        }
                        case Canvas.KEY_NUM8: {
                            DCGlobo.m_pGame.m_nShootRange = 8;
                            break;
                        }
                        case Canvas.KEY_NUM9: {
                            DCGlobo.m_pGame.m_nShootRange = 9;
                            break;
                        }
                        case Canvas.KEY_STAR: {
                            DCGlobo.m_pGame.m_nShootRange = 11;
                            break;
                        }
                        case Canvas.KEY_POUND: {
                            DCGlobo.m_pGame.m_nShootRange = 12;
                            break;
                        }
                	}
                }
                // Type 1 clears all four shot fields together, so no held direction or range
                // carries into the next shot.
                if (type == 1) {
                    DCGlobo.m_pGame.m_cShootSide = 0;
                    DCGlobo.m_pGame.m_cShootMode = 0;
                    DCGlobo.m_pGame.m_cShootDirection = 0;
                    DCGlobo.m_pGame.m_nShootRange = 0;
                }
                if (type == 3) {
                    // Only an upward drag gives direction 1; every other gives -1.
                    if (key == Canvas.UP) {
                        DCGlobo.m_pGame.m_cShootDirection = 1;
                    }
                    else {
                        DCGlobo.m_pGame.m_cShootDirection = -1;
                    }
                }
                break;
            }
            case 3: {
                TextScreen.handleKey(key, type);
                break;
            }
            case 4: {
                DCGlobo.m_pControlsScreen.handleKey(key, type);
                break;
            }
            case 5: {
                DialogScreen.handleKey(key, type);
                break;
            }
            case 7: {
                DCGlobo.m_pHowToPlayScreen.handleKey(key, type);
                break;
            }
            default: {}
        }
    }
    
    /**
     * Event 3 does nothing. Events 0 and 1 change sound, pause and input state, and event 5 sends
     * play to the how-to-play screen. Other values change nothing.
     */
    public final void onEvent(final int nEvent) {
        if (nEvent != 3) {
            // Event 0 mutes interaction sound. It pauses only when flightSteps is 0 and the game is
            // at position 42.
            if (nEvent == 0) {
                game.interactSound = -1;
                if (game.flightSteps == 0 && DCGlobo.m_pGame.GamePos == 42) {
                    DCGlobo.m_pGame.pause = true;
                }
            }
            else if (nEvent == 1) {
                // Key status and shot fields are zeroed so no input held before the event stays
                // applied, and BreakLoop is raised on the game.
                DCGlobo.m_nKeyStatus = 0;
                DCGlobo.m_pGame.m_cShootSide = 0;
                DCGlobo.m_pGame.m_cShootMode = 0;
                DCGlobo.m_pGame.m_cShootDirection = 0;
                DCGlobo.m_pGame.m_nShootRange = 0;
                DCGlobo.m_pGame.BreakLoop = true;
                // Pause time is recorded and sound muted only while in play.
                if (DCGlobo.m_eGameMode == 2) {
                    DCGlobo.m_pGame.updatePauseTime();
                }
                if (DCGlobo.m_eGameMode == 2) {
                    game.interactSound = -1;
                }
            }
        }
        // Event 5 also passes the first check, but it matches neither 0 nor 1 there, so only this
        // block acts.
        if (nEvent == 5) {
            // Clearing reachedGoal first means the state_exit reached after the help screen does
            // not start track 0, unless the flag is set again before then.
            DCGlobo.m_pGame.reachedGoal = false;
            if (DCGlobo.m_pGame.GamePos == 42) {
                DCGlobo.m_pGame.endLevel();
                DCGlobo.m_pGame.unloadLevel(true);
            }
            // stateData[6] = 8 with stateData[7] = 0 makes the help screen leave through
            // state_exit(0), which restart_level turns back into play.
            state_enter(7);
            DCGlobo.stateData[6] = 8;
            DCGlobo.stateData[7] = 0;
        }
    }
    
    /**
     * One row holding one string, text 240 from Settings.
     */
    public final String[][] getHelpItems() {
        return new String[][] { { Settings.getString(240) } };
    }
    
    /**
     * For 5 it gives "5 " followed by text 200.
     */
    public final String formatLabel(final int nValue) {
        return nValue + " " + Settings.getString(200);
    }
    
    /**
     * Each frame applies any pending switch first, then restart handling, then one tick of the
     * current state. It then sleeps 100 - frameTime ms: with 30 it sleeps 70, and 100 or more
     * skips the sleep. Exceptions are printed and swallowed, so one failed frame does not end the
     * loop.
     */
    public final void update(final int frameTime) {
        try {
            if (DCGlobo.m_eNewGameMode != -1) {
                switchState();
            }
            // Runs after switchState so an exit finishes across frames. state_exit(0) in frame N
            // leaves 8 pending; in frame N+1 switchState makes 8 current and this sets 2 pending
            // with mode -1; in frame N+2 play resumes.
            restart_level();
            switch (DCGlobo.m_eGameMode) {
                case 0: {
                    state_load();
                    break;
                }
                case 1: {
                    state_splash();
                    break;
                }
                case 2: {
                    DCGlobo.m_pGame.update();
                    break;
                }
                case 3: {
                    // Any nonzero result from the text screen leaves with argument 0.
                    if (TextScreen.update(frameTime) != 0) {
                        state_exit(0);
                        break;
                    }
                    break;
                }
                case 4: {
                    // Only result 1 leaves the controls screen; other values keep it open.
                    if (DCGlobo.m_pControlsScreen.update(frameTime) == 1) {
                        state_exit(0);
                        break;
                    }
                    break;
                }
                case 5: {
                    final int dialogResult = DialogScreen.update(frameTime);
                    // Any nonzero result closes the dialog with argument 0. Result 1 also marks it
                    // answered, so the exit plays no track.
                    if (dialogResult != 0) {
                        if (dialogResult == 1) {
                            DCGlobo.dialogAnswered = true;
                        }
                        state_exit(0);
                        break;
                    }
                    break;
                }
                case 7: {
                    final int helpResult = DCGlobo.m_pHowToPlayScreen.update(frameTime);
                    if (helpResult != 0) {
                        this.longPress = (helpResult == 4);
                        // Result 3 leaves with argument 0 when the target is play (2). A target of
                        // 8 leaves with the stored argument, and any other target is entered
                        // directly.
                        if (helpResult == 3 && DCGlobo.stateData[6] == 2) {
                            state_exit(0);
                            break;
                        }
                        if (DCGlobo.stateData[6] == 8) {
                            state_exit(DCGlobo.stateData[7]);
                            break;
                        }
                        state_enter(DCGlobo.stateData[6]);
                        break;
                    }
                    break;
                }
            }
            final int sleepTime = 100 - frameTime;
            if (sleepTime <= 0) {
                return;
            }
            try {
                Thread.sleep(sleepTime);
            }
            catch (Exception ex2) {}
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Only sets the pending mode, so the last call within a frame wins and nothing changes until
     * the next update.
     */
    public static final void state_enter(final int eNewGameState) {
        DCGlobo.m_eNewGameMode = eNewGameState;
    }
    
    /**
     * Always goes through mode 8 with nArgument, so restart_level decides the next mode from the
     * argument.
     */
    public static final void state_exit(final int nArgument) {
        DCGlobo.m_eNewGameMode = 8;
        DCGlobo.m_nArgument = nArgument;
        // Track 0 plays only if the game reached its goal and no dialog was answered before this
        // exit.
        if (!DCGlobo.dialogAnswered && DCGlobo.m_pGame.reachedGoal) {
            DCGlobo.m_pGame.playTrack(0, -1);
        }
        // Reset here so one dialog answer covers one exit only.
        DCGlobo.dialogAnswered = false;
    }
    
    /**
     * Acts only while the mode is 8 and an argument is waiting. For argument 0 it sets play as
     * pending and persists progress.
     */
    private static final void restart_level() {
        if (DCGlobo.m_nArgument == -1 || DCGlobo.m_eGameMode != 8) {
            return;
        }
        if (DCGlobo.m_nArgument == 0) {
            DCGlobo.m_nArgument = -1;
            state_enter(2);
            game.clip = true;
            // Mode -1 has no branch in update or paint, so the frame after this does nothing until
            // switchState applies mode 2.
            DCGlobo.m_eGameMode = -1;
            // Each slot is cleared before being stored, slot 5 with the level and slot 1 with the
            // score.
            Settings.clearValue(5, 0);
            Settings.clearValue(1, 0);
            Settings.storeValue(5, DCGlobo.m_pGame.level);
            Settings.storeValue(1, DCGlobo.m_pGame.score);
            return;
        }
        // Other arguments are consumed with no new mode, so the state machine stays in mode 8
        // until something calls state_enter.
        DCGlobo.m_nArgument = -1;
    }
    
    /**
     * Runs the entry setup for the pending mode, then makes it current. Modes 2 and 8 need no
     * setup.
     */
    private static final void switchState() {
        switch (DCGlobo.m_eNewGameMode) {
            case 0: {
                // Restarting the load step at 0 makes loading and its progress bar begin again
                // from the first step.
                DCGlobo.stateData[1] = 0;
                DCGlobo.splashTimer = 0;
                DCGlobo.m_nKeyStatus = 0;
                TrialMidlet.getInstance().resetTimer();
                Settings.collectGarbage();
                break;
            }
            case 1: {
                DCGlobo.splashTimer = 0;
                DCGlobo.m_nKeyStatus = 0;
                TrialMidlet.getInstance().resetTimer();
                Settings.collectGarbage();
                break;
            }
            case 3: {
                TextScreen.setText(Settings.getString(142));
                break;
            }
            case 4: {
                DCGlobo.m_pControlsScreen.reset(0);
                break;
            }
            case 5: {
                // Pages are rebuilt on each entry to the dialog, not only at load.
                setDialogPages();
                break;
            }
            case 7: {
                // Pending input is cleared so a key used to open the how-to-play screen does not
                // act inside it.
                Settings.clearInput();
                Settings.collectGarbage();
                break;
            }
            default: {}
        }
        // Applied after the setup, so the setup still sees the old current mode.
        DCGlobo.m_eGameMode = DCGlobo.m_eNewGameMode;
        DCGlobo.m_eNewGameMode = -1;
    }
    
    // Splash screen: leaves after 3 seconds or on any key press
    private static final void state_splash() {
        // With frames of 100 ms the splash lasts 30 frames unless a key ends it.
        DCGlobo.splashTimer += TrialMidlet.getInstance().getFrameTime();
        if (DCGlobo.splashTimer >= 3000 || DCGlobo.m_nKeyStatus != 0) {
            // The splash image is released before play, and m_paintSplash draws nothing once it is
            // null.
            DCGlobo.splashImages[0] = null;
            state_enter(2);
            // Cleared so the key that skipped the splash is not seen again.
            DCGlobo.m_nKeyStatus = 0;
        }
    }
    
    /**
     * Does one step per frame: 0 to 10, 10 to 25, 25 to 60, 60 to 70, 70 to 100. At 100 it
     * requests the splash, which switchState applies next frame, so this method is not called
     * again.
     */
    private static final void state_load() {
        if (DCGlobo.stateData[1] == 0) {
            // The first call does no work, so the bar can show 10 before the heavy step below
            // runs.
            DCGlobo.stateData[1] = 10;
        }
        else if (DCGlobo.stateData[1] == 10) {
            Settings.setup(3);
            Settings.setMode(3);
            Settings.setEnabled(true);
            // Loads the splash image and registers sprites before m_pGame.loadImages, all in this
            // one step.
            m_loadBackground();
            m_initSpriteCacheItems();
            DCGlobo.m_pGame.loadImages();
            final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            final Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            try {
                // Set to null first, so if something in the block throws, the styles not yet built
                // are null and not left from an earlier load. The IOException is ignored and
                // loading still moves on to 25.
                DCGlobo.m_pTimerLabelStyle = null;
                DCGlobo.ms_pMenuFont = null;
                DCGlobo.m_pScoreLabelStyle = null;
                final Image timerImage = Image.createImage(1, 1);
                final Image menuImage = Image.createImage(1, 1);
                final Image scoreImage = Image.createImage(1, 1);
                DCGlobo.m_pTimerLabelStyle = new FontStyle(timerImage, smallFont, 16777215, -1, 0);
                DCGlobo.ms_pMenuFont = new FontStyle(menuImage, mediumFont, 16777215, 0, 0);
                DCGlobo.m_pScoreLabelStyle = new FontStyle(scoreImage, mediumFont, 16776960, 0, 0);
                MenuScreen.setStyles(DCGlobo.m_pScoreLabelStyle, DCGlobo.m_pTimerLabelStyle, DCGlobo.ms_pMenuFont);
            }
            catch (IOException ex) {}
            // The next step needs the menu styles set here, so steps 10 and 25 must stay in this
            // order.
            DCGlobo.stateData[1] = 25;
        }
        else if (DCGlobo.stateData[1] == 25) {
            MenuScreen.setImage(Settings.getImage(65571));
            initScreens();
            m_loadImages();
            // Slot 0 is set here and is not read in this class.
            DCGlobo.stateData[0] = 1;
            DCGlobo.stateData[1] = 60;
        }
        else if (DCGlobo.stateData[1] == 60) {
            // Steps 60 and 70 do no work and only move the bar on.
            DCGlobo.stateData[1] = 70;
        }
        else if (DCGlobo.stateData[1] == 70) {
            DCGlobo.stateData[1] = 100;
        }
        else if (DCGlobo.stateData[1] == 100) {
            state_enter(1);
        }
    }
    
    /**
     * Each branch matches one mode in update. Exceptions are printed and swallowed so a failed
     * frame still returns.
     */
    public final void paint(final Graphics graphics) {
        try {
            switch (DCGlobo.m_eGameMode) {
                case 0: {
                    // Loading progress bar
                    graphics.setColor(16777215);
                    graphics.fillRect(0, 0, Settings.getWidth(), Settings.getHeight());
                    // The bar spans three quarters of the width and is centred; in barX the
                    // subtraction binds before the shift. With width 240: barWidth = 180, barX = 30,
                    // and at step 25 the fill = 45.
                    final int barWidth = Settings.getWidth() - (Settings.getWidth() >> 2);
                    final int barX = Settings.getWidth() - barWidth >> 1;
                    final int barY = Settings.getHeight() >> 1;
                    final int fill = DCGlobo.stateData[1] * barWidth / 100;
                    graphics.setColor(0);
                    // The outline sits 2 px outside the bar. With width 240 it spans x 28 to 211
                    // and is 9 px tall around the 6 px fill.
                    graphics.drawRect(barX - 2, barY - 2, barWidth + 3, 9);
                    graphics.fillRect(barX, barY, fill, 6);
                    break;
                }
                case 1: {
                    m_paintSplash(graphics);
                    break;
                }
                case 2: {
                    DCGlobo.m_pGame.paint(graphics);
                    break;
                }
                case 3: {
                    m_DrawBackground(graphics);
                    TextScreen.paint(graphics);
                    break;
                }
                case 4: {
                    m_DrawBackground(graphics);
                    DCGlobo.m_pControlsScreen.paint(graphics);
                    break;
                }
                case 5: {
                    m_DrawBackground(graphics);
                    DialogScreen.paint(graphics);
                    break;
                }
                case 7: {
                    m_DrawBackground(graphics);
                    DCGlobo.m_pHowToPlayScreen.paint(graphics);
                    break;
                }
                default: {}
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private static final void m_paintSplash(final Graphics graphics) {
        
        int width = Settings.getWidth();
        int height = Settings.getHeight();
        // The image is centred on the screen.
        if (DCGlobo.splashImages[0] != null) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, width, height);
            graphics.drawImage(DCGlobo.splashImages[0], width >> 1, height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
    
    /**
     * Paints the menu backdrop for modes 3, 4, 5 and 7 by drawing the game's sky, layer and ground
     * under the screen that follows.
     */
    private static void m_DrawBackground(Graphics g) {
    	int scr_w = Settings.getWidth();
    	int scr_h = Settings.getHeight();
    	int q_h = Settings.getBarHeight();
    	g.setColor(0);
    	// The clip and fill reach the extra bar height below the screen, so that strip is cleared
    	// too.
    	g.setClip(0, 0, scr_w, scr_h + q_h);
    	g.fillRect(0, 0, scr_w, scr_h + q_h);
    	// The game's m_graphics is set to g for the three paint calls and set back to null after
    	// them.
    	DCGlobo.m_pGame.m_graphics = g;
    	DCGlobo.m_pGame.paintSky((short)0, game.m_nScreenHeight, 13374484, 9309196, 9309196, 7995392, true);
    	DCGlobo.m_pGame.paintLayer((short)0);
    	DCGlobo.m_pGame.paintGround((short)0, DCGlobo.m_pGame.m_nBlockSize + 6, 15358464, 15358464, 9309196, 16774292);
    	DCGlobo.m_pGame.m_graphics = null;
    	// The clip is reduced back to the screen size, without the bar, for the screen painted
    	// next.
    	g.setClip(0, 0, Settings.getWidth(), Settings.getHeight());
    }
    
    /**
     * Registers twelve sprite entries with Settings during load step 10, before
     * m_pGame.loadImages.
     */
    public static final void m_initSpriteCacheItems() {
        Settings.registerSprite(1, 12, null, 0);
        Settings.registerSprite(0, 13, null, 0);
        Settings.registerSprite(2, 14, null, 0);
        Settings.registerSprite(5, 15, null, 2);
        Settings.registerSprite(6, 16, null, 3);
        Settings.registerSprite(7, 17, null, 2);
        Settings.registerSprite(9, 18, null, 2);
        Settings.registerSprite(13, 19, null, 2);
        Settings.registerSprite(3, 21, null, 1);
        Settings.registerSprite(8, 23, null, 4);
        Settings.registerSprite(11, 24, null, 2);
        Settings.registerSprite(12, 25, null, 0);
    }
    
    /**
     * Allocates a one-slot array; the splash sets that slot to null when it ends.
     */
    private static final void m_loadBackground() {
        DCGlobo.splashImages = new Image[1];
        DCGlobo.splashImages[0] = Settings.getImage(65570);
    }
    
    /**
     * Six images are preloaded at load step 25.
     */
    private static final void m_loadImages() {
        Settings.preloadImage(65564);
        Settings.preloadImage(65565);
        Settings.preloadImage(65566);
        Settings.preloadImage(65567);
        Settings.preloadImage(65568);
        Settings.preloadImage(65569);
    }
    
    /**
     * Builds the controls and how-to-play screens and the dialog pages during load step 25, so
     * screen calls in handleKey, update and paint depend on loading having reached this step.
     */
    private static final void initScreens() {
        DCGlobo.m_pControlsScreen = Settings.createControlsScreen();
        DCGlobo.m_pHowToPlayScreen = Settings.createHowToPlayScreen();
        setDialogPages();
        Settings.collectGarbage();
        
    }
    
    /**
     * Does nothing when Settings.getData(5) is null, leaving DialogScreen with whatever pages it
     * had.
     */
    private static final void setDialogPages() {
        if (Settings.getData(5) != null) {
            final String[] titles = new String[4];
            titles[0] = Settings.getString(155);
            titles[1] = Settings.getString(156);
            titles[2] = Settings.getString(157);
            titles[3] = Settings.getString(8);
            final String[] texts = new String[4];
            texts[0] = Settings.getString(158);
            texts[1] = Settings.getString(159);
            texts[2] = Settings.getString(160);
            texts[3] = Settings.getString(20);
            // Only the first three image slots are filled; the fourth page's entry stays null.
            final Image[] images = new Image[4];
            images[0] = Settings.getImage(65577);
            images[1] = Settings.getImage(65578);
            images[2] = Settings.getImage(65579);
            DialogScreen.setPages(titles, null, texts, images);
        }
    }
    
    // Tables built at class load but never referenced
    static
    {
        final int[][] unusedDeltas = { { 0, 1, 0, 0 }, { -1, 1, 0, 0 }, { 1, 0, -1, 0 }, { 1, -1, 0, 0 }, { 1, -1, 0, 0 }, { 1, -1, 0, 0 }, { 0, -1, 0, 1 }, { 0, 0, -1, 1 }, { 0, 0, -1, 0 } };
        final int[] unusedPattern = { 5, 10, 15, 5, 10, 15, 5, 10, 15, 5, 10, 15, 5, 10, 15, 5, 10, 15, 5, 10, 15, 5, 10, 15, 5, 10, 15 };
        final int[] unusedTileRow = { 131076, 131075, 131075, 131076, 131075, 131077, 131075, 131076, 131075 };
        final int[] speedCurveC = { 819200, 819200, 46080, 40960, 40960, 35840, 30720, 30720, 25600, 25600 };
        final int[] unusedSpeeds = { 25600, 25600, 25600, 25600, 20480, 20480, 20480, 15360, 10240, 5120 };
        final int[] unusedLanes = { 0, 0, 1, 1, 1, 2, 2, 2, 2, 2 };
        final int[] unusedSpeeds2 = { 25600, 25600, 25600, 25600, 20480, 20480, 20480, 15360, 10240, 5120 };
        final int[] unusedSpeeds3 = { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100 };
    }
    
    /**
     * Opens the how-to-play screen only when prepare(n_cost) returns true; otherwise nothing
     * changes. On leaving it, state_exit(0) returns to play.
     */
    public static void tryEnter(int n_cost) {
        if (DCGlobo.m_pHowToPlayScreen.prepare(n_cost)) {
            DCGlobo.state_enter(7);
            DCGlobo.stateData[6] = 8;
            DCGlobo.stateData[7] = 0;
        }
    }
    
    /**
     * Twenty values in descending order, ending at 0.
     */
    public static final int[] scoreThresholds = { 5590, 4850, 3200, 2450, 1910, 1420, 1180, 915, 760, 600, 570, 490, 310, 240, 195, 70, 45, 35, 5, 0 };

    /**
     * Holds fifty entries, each of 1 to 50 exactly once.
     */
    public static final int[] keyCodeMap = { 19, 45, 20, 34, 21, 35, 28, 44, 48, 46, 49, 50, 47, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 22, 23, 24, 25, 26, 27, 29, 30, 31, 32, 33, 36, 37, 38, 39, 40, 41, 42, 43 };

    public static final int[] rowPatternA = { 1, 0, 1, 0, 0, 2, 2 };
    public static final int[] rowPatternB = { 1, 0, 2 };
    public static final int[] rowPatternC = { 1, 0, 2 };
    public static final int[] rowPatternD = { 0, 1, 2, 1, 3 };
    public static final int[] rowPatternE = { 2, 0, 1, 2, 4 };
    public static final int[] rowPatternF = { 1, 0, 1, 0, 1 };
    public static final int[] rowPatternG = { 1, 0, 1, 0, 1 };
    public static final int[] rowPatternH = { 1, 0, 1, 0, 1, 2, 4 };
    public static final int[] rowPatternI = { 1, 2, 0, 1 };
    public static final int[] rowPatternJ = { 1, 2, 0, 1, 2, 1, 2 };
    public static final int[] rowPatternK = { 0, 1, 0 };
    public static final int[] rowPatternL = { 0, 1, 0 };
    public static final int[] rowPatternM = { 0, 1, 2, 1 };
    public static final int[] rowPatternN = { 0, 1, 0 };
    public static final int[] rowPatternO = { 0, 1, 2 };
    public static final int[] rowPatternP = { 1, 0, 2 };
    public static final int[] rowPatternQ = { 0, 1, 2 };
    public static final int[] rowPatternR = { 1, 0, 2 };
    public static final int[] rowPatternS = { 2 };
    public static final int[] rowPatternT = { 1, 0, 2 };
    public static final int[] rowPatternU = { 1, 0, 1, 2 };
    /**
     * Holds the 21 row patterns above, A to U in order; every entry is from 0 to 4.
     */
    public static final int[][] patternTable = { rowPatternA, rowPatternB, rowPatternC, rowPatternD, rowPatternE, rowPatternF, rowPatternG, rowPatternH, rowPatternI, rowPatternJ, rowPatternK, rowPatternL, rowPatternM, rowPatternN, rowPatternO, rowPatternP, rowPatternQ, rowPatternR, rowPatternS, rowPatternT, rowPatternU };
    
    /**
     * Six values in ascending order.
     */
    public static final int[] kickOffsets = { -12, -5,   3,  12, 22, 40 };
    
    /**
     * Symmetric around zero, as is jumpSteps below.
     */
    public static final int[] nudgeSteps = { -5, -2,  2,  5 };
    
    public static final int[] jumpSteps = { -20, -9,  9, 20 };
    
    /**
     * frameStarts sums these: 23, 70, 100, 116.
     */
    public static final int[] frameDurations = { 23, 47, 30, 16 };
    // Running totals of frameDurations
    public static final int[] frameStarts = { frameDurations[0], frameDurations[0] + frameDurations[1], frameDurations[0] + frameDurations[1] + frameDurations[2], frameDurations[0] + frameDurations[1] + frameDurations[2] + frameDurations[3] };

    public static final int[] tileIds = { 75, 98, 95, 72, 156, 55, 169, 61, 185, 27, 190, 90, 206, 169, 265, 80, 296, 149 };
    
    /**
     * The three level arrays each hold nine entries; every spawn rate is 3.
     */
    public static final int[] levelSpeeds = { 3, 4, 4, 5, 6, 6, 6, 7, 8 };
    public static final int[] levelSpawnRates = { 3, 3, 3, 3, 3, 3, 3, 3, 3 };
    public static final int[] levelFlags = { 1, 0, 0, 0, 0, 2, 0, 1, 0 };
    
    /**
     * Three rows of nine, filled row by row with consecutive values from 65536 to 65562.
     */
    public static final int[][] tileGridA = { { 65536, 65537, 65538, 65539, 65540, 65541, 65542, 65543, 65544 },
                                              { 65545, 65546, 65547, 65548, 65549, 65550, 65551, 65552, 65553 },
                                              { 65554, 65555, 65556, 65557, 65558, 65559, 65560, 65561, 65562 } };
    public static final int[][] tileGridB = { { 131076, 131079, 131078, 131076, 131078, 131077, 131079, 131076, 131079 },
                                              { 131076, 131075, 131080, 131076, 131080, 131077, 131079, 131076, 131075 },
                                              { 131076, 131075, 131075, 131076, 131075, 131077, 131079, 131076, 131075 } };
    /**
     * Nine entries, with -1 at index 4.
     */
    public static final int[] tileGridC = { 131082, 131081, 131086, 131085, -1, 131084, 131083, 131087, 196608 };
    public static final int[][] tileGridD = { { 131072, 131074, 131074, 65583, 131074, 131072, 131073, 131072, 131074 },
                                              { 65583, 65583, 65583, 131074, 65583, 131074, 131074, 65583, 65583 },
                                              { 131074, 131072, 131073, 131072, 131073, 65583, 65583, 131074, 131072 } };
    
    /**
     * The hit-mask arrays each hold nine entries, and some use -1.
     */
    public static final int[] hitMasksA = { -1, 196609, 196609, 196609, 196613, 196612, 196611, 196614, 196609 };
    
    public static final int[] hitMasksB = { 196610, 196610, 196610, 196610, 196610, -1, -1, 196610, 196610 };
    public static final int[] hitMasksC = { -1, -1, -1, -1, -1, 262179, 262177, -1, -1 };
    public static final int[] hitMasksD = { -1, -1, -1, -1, -1, 262179, 262177, -1, -1 };
    public static final int[] bonusKinds = { 1, 0, 1, 1, 1, 2, 0, 1, 0 };
    
    /**
     * Five values in ascending order, starting at 0.
     */
    public static final int[] timeThresholds = { 0, 30, 120, 420, 960 };
    public static final int[] scoreMilestones = { 10, 20, 30, 60, 120, 180, 240, 300, 400 };
    public static final int[] laneIndex = { 2, 0, 0, 1, 1, 1, 2, 1 };
    public static final int[] laneCodes = { 0, 0, 0, 1, 1, 1, 2, 2, 2, 2 };
    public static final int[] pointValues = { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100 };
    /**
     * Each value is a multiple of 5120: here 5, 5, 6, 6, 7, 8, 8, 9, 10, 11 times it.
     */
    public static final int[] speedCurveA = { 25600, 25600, 30720, 30720, 35840, 40960, 40960, 46080, 51200, 56320 };
    public static final int[] speedCurveB = { 5120, 10240, 15360, 20480, 20480, 20480, 25600, 25600, 25600, 25600 };
    
    /**
     * Each value is a multiple of 4096, from 1 to 9 times it.
     */
    public static final int[] speedCurveD = { 4096, 8192, 8192, 12288, 16384, 20480, 24576, 28672, 32768, 36864 };
    
    public static final int[] pointValuesB = { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100 };
    public static final int[] speedCurveE = { 25600, 25600, 30720, 30720, 35840, 40960, 40960, 46080, 51200, 56320 };
    public static final int[] speedCurveF = { 5120, 10240, 15360, 20480, 20480, 20480, 25600, 25600, 25600, 25600 };
    public static final int[] speedCurveG = { 819200, 819200, 46080, 40960, 40960, 35840, 30720, 30720, 25600, 25600 };
    
    public static final int[] speedCurveH = { 4096, 8192, 8192, 12288, 16384, 20480, 24576, 28672, 32768, 36864 };
    public static final int[] laneSlotB = { 0, 0, 1, 1, 1, 2, 2, 2, 2, 2 };
    
    /**
     * The first two entries are 819200; from index 2 each value is 10240 below the one before,
     * 98304 down to 26624.
     */
    public static final int[] speedCurveI = { 819200, 819200, 98304, 88064, 77824, 67584, 57344, 47104, 36864, 26624 };
    public static final int[] speedCurveJ = { 5120, 5120, 5120, 5120, 5120, 5120, 5120, 5120, 5120, 5120 };      
    public static final int[] speedCurveK = { 4096, 8192, 8192, 12288, 16384, 20480, 24576, 28672, 32768, 36864 };
    
    public static final int[] speedCurveL   = { 25600, 25600, 30720, 30720, 35840, 35840, 40960, 40960, 46080, 46080 };
    public static final int[] speedCurveM   = { 5120, 10240, 15360, 20480, 20480, 20480, 25600, 25600, 25600, 25600 };
    public static final int[] speedCurveN   = { 4096, 8192, 8192, 12288, 16384, 20480, 24576, 28672, 32768, 36864 };    
    public static final int[] speedCurveO = { 40960, 35840, 30720, 30720, 25600, 20480, 20480, 15360, 15360, 10240};
    public static final int[] speedCurveP = { 5120, 10240, 15360, 20480, 20480, 20480, 25600, 25600, 25600, 25600 };
    /**
     * Each value is a multiple of 5120: 9, 9, 7, 7, 5, 5, 5, 5, 3, 3 times it.
     */
    public static final int[] speedCurveQ = { 47104, 47104, 36864, 36864, 26624, 26624, 26624, 26624, 16384, 16384 };
    
    /**
     * Ten entries, all 1.
     */
    public static final int[] unitDeltas = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
    
    /**
     * Ten entries, each from 0 to 2, in ascending order.
     */
    public static final int[] laneDirs = { 0, 1, 1, 1, 1, 1, 2, 2, 2, 2 };
    
}

/*
 * Plays penalties on a fixed 40 ms step: update adds the frame time to a budget and runs steps
 * until the budget is spent or a shot ends. The first update of a run takes the saved level and
 * score from slots 5 and 1 and enters DCGlobo state 4; a later update calls startLevel, which sets
 * GamePos to 42. Each step reads the shoot fields to move the aim and start a kick, moves the
 * keeper, and flies the ball; shotEnds scores the kick and sets BreakLoop and interactSound, which
 * update then acts on. Paint uses the geometry loadImages sets, and the static flightSteps.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The penalty play over the levels of DCGlobo.levelSpeeds. GamePos is 42 while a level is played.
 * The aim moves inside the goal, the keeper crosses the goal line at the level's speed, and a kick
 * flies from the spot to the aim; three goals end a level.
 */
public class game {
    /**
     * A frame of 100 ms with 15 ms left over makes 115: two steps run and 35 carry over.
     */
    private static final int STEP_TIME = 40;
    private static final int GOALS_PER_LEVEL = 3;
    private static final int SOUND_GOAL = 1;
    private static final int SOUND_SAVE = 2;
    /** The sound to play at the next update, -1 for none. */
    public static int interactSound = -1;
    /** Steps the ball still flies; 0 while it lies on the spot. */
    public static int flightSteps;
    /** The next paint first sets the whole screen as its clip. */
    public static boolean clip;
    /**
     * Set by loadImages to Settings.getHeight, the area above the bar; the paint methods measure
     * from it.
     */
    public static int m_nScreenHeight;
    /**
     * Added twice to the aim's x each step while the ball lies on the spot; m_cShootMode does the
     * same for y.
     */
    public byte m_cShootSide;
    public byte m_cShootMode;
    /**
     * Non-zero starts a kick at the next step with the ball on the spot, and is cleared there, so
     * one setting gives one kick.
     */
    public byte m_cShootDirection;
    /**
     * Non-zero values become m_nPower at every step, so the power stays until a new range is set.
     */
    public int m_nShootRange;
    public int GamePos;
    /**
     * While set, update does nothing until one of the four shoot fields is non-zero, which clears
     * it.
     */
    public boolean pause;
    /**
     * Set by shotEnds to stop the step loop; update clears it and drops the time left, so the next
     * steps wait for a later update.
     */
    public boolean BreakLoop;
    public boolean reachedGoal;
    public int level;
    public int score;
    public Graphics m_graphics;
    public int m_nBlockSize;
    private final DCGlobo m_pMidlet;
    private boolean m_bRunStarted;
    /**
     * Milliseconds not yet spent on steps; below STEP_TIME after the loop, and 0 after a break or
     * pause.
     */
    private int m_nTimeLeft;
    private int m_nGoals;
    /**
     * The starting power gives a flight of 18 steps.
     */
    private int m_nPower = 6;
    /**
     * The length of the current kick, and the divisor that places the ball along its path.
     */
    private int m_nFlight;
    private int m_nGoalX;
    private int m_nGoalY;
    private int m_nGoalW;
    private int m_nGoalH;
    private int m_nSpotX;
    private int m_nSpotY;
    int m_nAimX;
    private int m_nAimY;
    int m_nKeeperX;
    /**
     * +1 moves the keeper right, -1 left.
     */
    private int m_nKeeperDir;
    private int m_nKeeperW;
    private int m_nKeeperH;
    private int m_nBallSize;
    private int m_nBallX;
    private int m_nBallY;
    private Image m_pKeeper;
    private Image m_pBall;
    Player m_pPlayer;
    
    public game(final DCGlobo pMidlet) {
        m_pMidlet = pMidlet;
    }
    
    public void update() {
        if (GamePos != 42) {
            if (!m_bRunStarted) {
                // The first start of a run takes the saved level and score and shows the controls.
                m_bRunStarted = true;
                // A slot never saved is null and leaves the field's current value.
                final Integer savedLevel = Settings.getData(5);
                final Integer savedScore = Settings.getData(1);
                if (savedLevel != null) {
                    level = savedLevel.intValue();
                }
                if (savedScore != null) {
                    score = savedScore.intValue();
                }
                // Returns without starting the level; GamePos is still not 42, so a later update
                // reaches startLevel.
                DCGlobo.state_enter(4);
                return;
            }
            // Runs whenever GamePos is not 42, such as after unloadLevel.
            startLevel();
        }
        if (pause) {
            // Stays paused until some shoot input is non-zero.
            if (m_cShootSide == 0 && m_cShootMode == 0 && m_cShootDirection == 0 && m_nShootRange == 0) {
                return;
            }
            pause = false;
            // Paused time is thrown away, not turned into steps.
            updatePauseTime();
        }
        // Played here, outside the step loop, and cleared so it plays once.
        if (game.interactSound != -1) {
            playTrack(game.interactSound, 1);
            game.interactSound = -1;
        }
        m_nTimeLeft += TrialMidlet.getInstance().getFrameTime();
        while (m_nTimeLeft >= game.STEP_TIME && !BreakLoop) {
            m_nTimeLeft -= game.STEP_TIME;
            step();
        }
        if (BreakLoop) {
            BreakLoop = false;
            m_nTimeLeft = 0;
        }
    }
    
    private void startLevel() {
        // Images load once, or again after unloadLevel(true); loadImages also sets the goal
        // geometry that the next lines use.
        if (m_pKeeper == null) {
            loadImages();
        }
        GamePos = 42;
        m_nGoals = 0;
        reachedGoal = false;
        m_nTimeLeft = 0;
        // The keeper starts at the goal centre moving right, and the aim starts at the goal's
        // centre.
        m_nKeeperX = m_nGoalX + m_nGoalW / 2;
        m_nKeeperDir = 1;
        m_nAimX = m_nKeeperX;
        m_nAimY = m_nGoalY + m_nGoalH / 2;
        toSpot();
    }
    
    private void step() {
        if (m_nShootRange != 0) {
            m_nPower = m_nShootRange;
        }
        if (game.flightSteps == 0) {
            // The aim stays inside the goal rectangle: with the goal from x 30 to 210, aim 209 and
            // side 1, 209 + 2 = 211 becomes 210.
            m_nAimX = Math.max(m_nGoalX, Math.min(m_nGoalX + m_nGoalW, m_nAimX + 2 * m_cShootSide));
            m_nAimY = Math.max(m_nGoalY, Math.min(m_nGoalY + m_nGoalH, m_nAimY + 2 * m_cShootMode));
            if (m_cShootDirection != 0) {
                // Power 1 flies 28 steps, power 12 only 6.
                m_cShootDirection = 0;
                // The ball then flies m_nFlight steps, counted down in flightSteps.
                m_nFlight = 30 - 2 * m_nPower;
                game.flightSteps = m_nFlight;
            }
        }
        // The keeper turns at the posts.
        final int nCentre = m_nGoalX + m_nGoalW / 2;
        // Half the free width: a goal 180 wide and a keeper 20 wide give 80, so the keeper's
        // centre stays within 80 of the goal centre.
        final int nReach = (m_nGoalW - m_nKeeperW) / 2;
        // The keeper moves levelSpeeds[level] pixels each step.
        m_nKeeperX += m_nKeeperDir * DCGlobo.levelSpeeds[level];
        if (Math.abs(m_nKeeperX - nCentre) >= nReach) {
            m_nKeeperDir = (m_nKeeperX < nCentre) ? 1 : -1;
            // With centre 120, reach 80 and x 203, the direction becomes -1 and x is set back to
            // 200.
            m_nKeeperX = nCentre - m_nKeeperDir * nReach;
        }
        if (game.flightSteps > 0) {
            game.flightSteps--;
            // Linear from spot to aim: with m_nFlight 18 and 9 steps left the ball is halfway, and
            // at 0 it sits on the aim.
            m_nBallX = m_nAimX + (m_nSpotX - m_nAimX) * game.flightSteps / m_nFlight;
            m_nBallY = m_nAimY + (m_nSpotY - m_nAimY) * game.flightSteps / m_nFlight;
            // The kick is judged only when the ball reaches the aim.
            if (game.flightSteps == 0) {
                shotEnds();
            }
        }
    }
    
    private void shotEnds() {
        // Saved when the ball's and keeper's centres are closer than half their widths added, and
        // the ball's lower edge is below the keeper's top; a keeper 20 wide and a ball 8 wide save
        // within 14 pixels.
        final boolean bSaved = Math.abs(m_nAimX - m_nKeeperX) < (m_nKeeperW + m_nBallSize) / 2
                && m_nAimY + m_nBallSize / 2 > m_nGoalY + m_nGoalH - m_nKeeperH;
        // The ball is back on the spot before the result is handled.
        toSpot();
        BreakLoop = true;
        if (bSaved) {
            game.interactSound = game.SOUND_SAVE;
            if (!m_pMidlet.longPress) {
                DCGlobo.tryEnter(1);
            }
            return;
        }
        game.interactSound = game.SOUND_GOAL;
        score++;
        // The third goal of a level ends it.
        if (++m_nGoals == game.GOALS_PER_LEVEL) {
            reachedGoal = true;
            endLevel();
            // The images stay loaded; GamePos 0 makes the next update start the next level.
            unloadLevel(false);
            // After the last level, level wraps to 0 and state 5 is entered; otherwise state 3.
            if (++level == DCGlobo.levelSpeeds.length) {
                level = 0;
                DCGlobo.state_enter(5);
            }
            else {
                DCGlobo.state_enter(3);
            }
        }
    }
    
    /** The ball back on the spot and sound stopped. */
    public void endLevel() {
        toSpot();
        // A sound set by this shot is dropped as well.
        game.interactSound = -1;
        stopTrack();
    }
    
    private void toSpot() {
        game.flightSteps = 0;
        m_nBallX = m_nSpotX;
        m_nBallY = m_nSpotY;
    }
    
    /** The next update starts the level again; with bFree its images go until then. */
    public void unloadLevel(final boolean bFree) {
        GamePos = 0;
        if (bFree) {
            m_pKeeper = null;
            m_pBall = null;
        }
    }
    
    /** Time spent paused is not caught up. */
    public void updatePauseTime() {
        // The frame timer restarts, so the next frameTime does not include the pause.
        TrialMidlet.getInstance().resetTimer();
        m_nTimeLeft = 0;
    }
    
    public void playTrack(final int nTrack, final int nLoops) {
        // Only one player at a time; the previous one is closed first.
        stopTrack();
        if (!Settings.isSoundOn()) {
            return;
        }
        try {
            // Track 1 reads "/1.mid"; any failure is swallowed and the track is silent.
            m_pPlayer = Manager.createPlayer(getClass().getResourceAsStream("/" + nTrack + ".mid"), "audio/midi");
            m_pPlayer.setLoopCount(nLoops);
            m_pPlayer.start();
        }
        catch (Exception ex) {}
    }
    
    private void stopTrack() {
        if (m_pPlayer != null) {
            m_pPlayer.close();
            m_pPlayer = null;
        }
    }
    
    public void loadImages() {
        game.m_nScreenHeight = Settings.getHeight();
        final int nWidth = Settings.getWidth();
        // The width split into 11 blocks: 240 pixels give 21.
        m_nBlockSize = nWidth / 11;
        m_pKeeper = Settings.getSprite(0);
        m_pBall = Settings.getSprite(1);
        m_nKeeperW = m_pKeeper.getWidth();
        m_nKeeperH = m_pKeeper.getHeight();
        m_nBallSize = m_pBall.getWidth();
        // The goal stands on the ground and the spot lies in the middle of the ground.
        final int nGround = game.m_nScreenHeight - m_nBlockSize - 6;
        m_nGoalW = nWidth * 3 / 4;
        m_nGoalX = (nWidth - m_nGoalW) / 2;
        // The goal is tall enough for the keeper with two ball widths above it.
        m_nGoalH = m_nKeeperH + 2 * m_nBallSize;
        m_nGoalY = nGround - m_nGoalH;
        m_nSpotX = nWidth / 2;
        // The spot lies halfway down the ground band.
        m_nSpotY = nGround + (m_nBlockSize + 6) / 2;
    }
    
    public void paint(final Graphics g) {
        m_graphics = g;
        final int nWidth = Settings.getWidth();
        if (game.clip) {
            // The clip covers the play area and the bar, and is set only on the paint after clip
            // was raised.
            g.setClip(0, 0, nWidth, game.m_nScreenHeight + Settings.getBarHeight());
            game.clip = false;
        }
        paintSky((short)0, game.m_nScreenHeight, 3174608, 8434928, 8434928, 12640511, true);
        paintLayer((short)0);
        paintGround((short)0, m_nBlockSize + 6, 2787882, 2787882, 1994270, 1994270);
        g.setColor(16777215);
        g.drawRect(m_nGoalX, m_nGoalY, m_nGoalW, m_nGoalH);
        // Null before loadImages and after unloadLevel(true); only the goal and aim are drawn
        // then.
        if (m_pKeeper != null && m_pBall != null) {
            g.drawImage(m_pKeeper, m_nKeeperX, m_nGoalY + m_nGoalH, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(m_pBall, m_nBallX, m_nBallY, Graphics.HCENTER | Graphics.VCENTER);
        }
        // The aim marker shows only while the ball lies on the spot.
        if (game.flightSteps == 0) {
            g.setColor(16711680);
            g.drawArc(m_nAimX - 4, m_nAimY - 4, 8, 8, 0, 360);
        }
        g.setColor(0);
        // The bar below the play area holds the score, centred.
        g.fillRect(0, game.m_nScreenHeight, nWidth, Settings.getBarHeight());
        MenuScreen.smallStyle.drawText(g, m_pMidlet.formatLabel(score), 0, game.m_nScreenHeight + 1, nWidth, Graphics.HCENTER);
    }
    
    /** From the top: c1 to c2 over the first half, c3 to c4 over the second; flat c1 and c3 without the gradient. */
    public void paintSky(final short offset, final int nHeight, final int c1, final int c2, final int c3, final int c4, final boolean bGradient) {
        paintBands(offset, nHeight, c1, c2, c3, c4, bGradient);
    }
    
    /** As paintSky, over a band of nHeight at the bottom of the screen. */
    public void paintGround(final short offset, final int nHeight, final int c1, final int c2, final int c3, final int c4) {
        paintBands(game.m_nScreenHeight - nHeight + offset, nHeight, c1, c2, c3, c4, true);
    }
    
    /** A row of blocks m_nBlockSize high, standing on the ground. */
    public void paintLayer(final short offset) {
        // The row sits just above the ground band, and its colours repeat through
        // DCGlobo.paletteColors.
        final int nY = game.m_nScreenHeight - 2 * m_nBlockSize - 6 + offset;
        for (int i = 0; i * m_nBlockSize < Settings.getWidth(); i++) {
            m_graphics.setColor(DCGlobo.paletteColors[i % DCGlobo.paletteColors.length]);
            m_graphics.fillRect(i * m_nBlockSize, nY, m_nBlockSize, m_nBlockSize);
        }
    }
    
    private void paintBands(final int nY, final int nHeight, final int c1, final int c2, final int c3, final int c4, final boolean bGradient) {
        // An odd height gives the extra row to the second half: 7 splits as 3 and 4.
        final int nHalf = nHeight >> 1;
        paintBand(nY, nHalf, c1, bGradient ? c2 : c1);
        paintBand(nY + nHalf, nHeight - nHalf, c3, bGradient ? c4 : c3);
    }
    
    private void paintBand(final int nY, final int nHeight, final int nFrom, final int nTo) {
        for (int i = 0; i < nHeight; i++) {
            int nColor = 0;
            for (int shift = 0; shift <= 16; shift += 8) {
                final int a = nFrom >> shift & 0xFF;
                final int b = nTo >> shift & 0xFF;
                // Each colour channel is blended linearly: from 0x000000 to 0x0000FF over 4 rows
                // the blue is 0, 63, 127 and 191, so the last row stops short of nTo.
                nColor |= (a + (b - a) * i / nHeight) << shift;
            }
            m_graphics.setColor(nColor);
            // One row a pixel high across the whole width.
            m_graphics.fillRect(0, nY + i, Settings.getWidth(), 1);
        }
    }
}

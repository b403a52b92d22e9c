/*
 * Drives a level frame by frame through Phone: three unsaved kicks end it in mode 3 with the score
 * and level raised, a saved kick moves to mode 7 for a point, and pause keeps the keeper still
 * until key 6.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameTest extends Phone {
    @Test
    public void thirdGoalCompletesTheLevel() {
        final int score = DCGlobo.m_pGame.score;
        final int level = DCGlobo.m_pGame.level;
        Phone.scoreGoals(3);
        assertEquals(3, DCGlobo.m_eGameMode);
        assertEquals(score + 3, DCGlobo.m_pGame.score);
        assertEquals(level + 1, DCGlobo.m_pGame.level);
    }

    @Test
    public void saveScoresNothingAndOffersHelpForAPoint() {
        // A goal first gives the score a point for the help to take.
        Phone.kick(false);
        final int score = DCGlobo.m_pGame.score;
        Phone.kick(true);
        assertEquals(7, DCGlobo.m_eGameMode);
        assertEquals(score - 1, DCGlobo.m_pGame.score);
    }

    @Test
    public void pauseHoldsTheGameUntilAShootingKey() {
        Phone.midlet.onEvent(0);
        final int keeper = DCGlobo.m_pGame.m_nKeeperX;
        Phone.frame(400);
        assertEquals(keeper, DCGlobo.m_pGame.m_nKeeperX);
        Phone.press(Canvas.KEY_NUM6);
        Phone.frame(400);
        assertNotEquals(keeper, DCGlobo.m_pGame.m_nKeeperX);
    }
}

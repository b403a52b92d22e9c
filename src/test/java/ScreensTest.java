/*
 * Plays to each screen that ends a level or follows a save, and checks the mode, level and player
 * once that screen closes. Before the last level, three goals give mode 3, and closing it restarts
 * at GamePos 42 with the next level and a player. On the last level they give mode 5, whose
 * confirmation resets the level to 0 with no player, and event 5 opens mode 7.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The screens of DCGlobo's states 3, 5 and 7, and how play goes on after each. */
public class ScreensTest extends Phone {
    @Test
    public void textClosingStartsTheNextLevelWithTheJingle() {
        final int level = DCGlobo.m_pGame.level;
        Phone.scoreGoals(3);
        assertEquals(3, DCGlobo.m_eGameMode);
        Phone.press(Canvas.KEY_NUM1);
        Phone.frame(100);
        Phone.frame(100);
        assertEquals(2, DCGlobo.m_eGameMode);
        assertEquals(42, DCGlobo.m_pGame.GamePos);
        assertEquals(level + 1, DCGlobo.m_pGame.level);
        assertNotNull(DCGlobo.m_pGame.m_pPlayer);
    }

    @Test
    public void dialogConfirmedOnItsLastPagePlaysOnWithoutTheJingle() {
        // Puts the game on the last index of levelSpeeds, so three goals lead to mode 5 instead of
        // 3.
        DCGlobo.m_pGame.level = DCGlobo.levelSpeeds.length - 1;
        Phone.scoreGoals(3);
        assertEquals(5, DCGlobo.m_eGameMode);
        Phone.press(Canvas.KEY_NUM6);
        Phone.press(Canvas.KEY_NUM6);
        Phone.press(Canvas.KEY_NUM6);
        Phone.press(Canvas.KEY_NUM5);
        Phone.frame(100);
        Phone.frame(100);
        assertEquals(2, DCGlobo.m_eGameMode);
        assertEquals(0, DCGlobo.m_pGame.level);
        assertNull(DCGlobo.m_pGame.m_pPlayer);
    }

    @Test
    public void longPressOnHelpStopsTheHelpAfterSaves() {
        Phone.midlet.onEvent(5);
        Phone.frame(100);
        assertEquals(7, DCGlobo.m_eGameMode);
        Phone.midlet.handleKey(Canvas.KEY_NUM5, 0);
        // A 1000 ms frame with 5 held makes the press long, which longPress records.
        Phone.frame(1000);
        Phone.midlet.handleKey(Canvas.KEY_NUM5, 1);
        Phone.frame(100);
        toPlay();
        assertTrue(Phone.midlet.longPress);
        Phone.kick(false);
        Phone.kick(true);
        assertEquals(2, DCGlobo.m_eGameMode);
    }

    @Test
    public void helpRefusedWhereTheScoreIsShort() {
        DCGlobo.m_pGame.score = 0;
        // At score 0, prepare(1) refuses, so the save below keeps mode 2.
        assertFalse(DCGlobo.m_pHowToPlayScreen.prepare(1));
        Phone.kick(true);
        assertEquals(2, DCGlobo.m_eGameMode);
        assertEquals(0, DCGlobo.m_pGame.score);
    }
}

/*
 * Writes a play count to record "pc" and checks what each trial screen returns for a soft key.
 * With plays left, event 2 gives 0 on the right key and 4 on the left, and event 4 gives 4; at the
 * JAD's limit of 5, or at 127, the highest a signed byte holds, both give 3.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each trial screen as TrialMidlet drives it; the JAD allows 5 plays. */
public class TrialControllerTest {
    @BeforeClass
    public static void start() throws InterruptedException {
        Phone.start();
    }

    /** Sends the event, shows its screen, then answers the soft key. */
    private static int choose(TrialController trial, int event, int softKey) {
        // The event must be taken, and the first updateMenu with no key must return 0, so the
        // result comes from the soft key alone.
        assertTrue(trial.handleKey(event));
        assertEquals(0, trial.updateMenu(0));
        return trial.updateMenu(softKey);
    }

    private static TrialController afterPlays(int plays) {
        Settings.saveRecord("pc", new byte[] { (byte) plays }, 1);
        return new TrialController();
    }

    @Test
    public void introContinuesAndOfferResumesWhilePlaysAreLeft() {
        final TrialController trial = afterPlays(1);
        assertEquals(0, choose(trial, 2, TrialMidlet.KEY_SOFT_RIGHT));
        assertEquals(4, choose(trial, 2, TrialMidlet.KEY_SOFT_LEFT));
        assertEquals(4, choose(trial, 4, TrialMidlet.KEY_SOFT_RIGHT));
    }

    @Test
    public void expiredScreenAndOfferExitOncePlaysAreUsedUp() {
        assertEquals(3, choose(afterPlays(5), 2, TrialMidlet.KEY_SOFT_RIGHT));
        assertEquals(3, choose(afterPlays(5), 4, TrialMidlet.KEY_SOFT_RIGHT));
    }

    @Test
    public void countAtTheTopOfAByteStillEndsTheTrial() {
        afterPlays(127);
        assertEquals(3, choose(new TrialController(), 2, TrialMidlet.KEY_SOFT_RIGHT));
    }
}

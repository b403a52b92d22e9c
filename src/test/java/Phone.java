import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts DCGlobo in the headless phone as the program is started. The tests that extend it take
 * the frame loop over and drive the MIDlet on their own thread as the loop does: key events, then
 * an update; each of their tests begins in a level being played.
 */
public class Phone {
    static DCGlobo midlet;

    static void start() throws InterruptedException {
        Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", "DCGlobo.jad", "DCGlobo" });
        midlet = (DCGlobo) TrialMidlet.getInstance();
        waitFor(() -> screen() != null);
    }

    static TrialMidlet.Screen screen() {
        return (TrialMidlet.Screen) Display.getDisplay(midlet).getCurrent();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(2)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** Starts the game, continues past the trial screen, and stops the loop at the controls. */
    @BeforeClass
    public static void takeOver() throws InterruptedException {
        start();
        screen().keyPressed(TrialMidlet.KEY_SOFT_LEFT);
        waitFor(() -> DCGlobo.m_eGameMode == 4);
        midlet.setState(3);
        midlet.thread.join();
    }

    static void frame(int time) {
        midlet.frameTime = time;
        midlet.update(time);
    }

    static void press(int key) {
        midlet.handleKey(key, 0);
        frame(100);
        midlet.handleKey(key, 1);
    }

    /** Closes whatever screen shows until a level is being played. */
    @Before
    public void toPlay() {
        for (int i = 0; i < 20 && !(DCGlobo.m_eGameMode == 2 && DCGlobo.m_pGame.GamePos == 42); i++) {
            if (DCGlobo.m_eGameMode != 2) {
                // Left on the dialog's first page closes it; 5 closes the others.
                press(DCGlobo.m_eGameMode == 5 ? Canvas.KEY_NUM4 : Canvas.KEY_NUM5);
            }
            frame(100);
        }
    }

    /** Kicks with 5, one step a frame, the keeper held at the aim or at a post. */
    static void kick(boolean atKeeper) {
        midlet.handleKey(Canvas.KEY_NUM5, 0);
        do {
            DCGlobo.m_pGame.m_nKeeperX = atKeeper ? DCGlobo.m_pGame.m_nAimX : 0;
            frame(40);
        } while (game.flightSteps > 0);
        midlet.handleKey(Canvas.KEY_NUM5, 1);
        frame(100);
    }

    static void scoreGoals(int goals) {
        for (int i = 0; i < goals; i++) {
            kick(false);
        }
    }
}

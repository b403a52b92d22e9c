import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TrialMidletTest {
    @Test
    public void startPassesTheTrialScreenLoadingAndSplashIntoPlay() throws InterruptedException {
        Phone.start();
        Thread.sleep(500);
        // The trial screen holds the game back: loading has not set up the bar.
        assertEquals(0, Settings.getBarHeight());
        Phone.screen().keyPressed(TrialMidlet.KEY_SOFT_LEFT);
        final List<Integer> modes = new ArrayList<Integer>();
        modes.add(DCGlobo.m_eGameMode);
        Phone.waitFor(() -> {
            if (modes.get(modes.size() - 1) != DCGlobo.m_eGameMode) {
                modes.add(DCGlobo.m_eGameMode);
            }
            return DCGlobo.m_eGameMode == 4;
        });
        // Loading, the splash, play, and the controls that play shows at the first level
        assertEquals("[0, 1, 2, 4]", modes.toString());
    }
}

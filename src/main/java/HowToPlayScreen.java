import javax.microedition.lcdui.Graphics;

/**
 * Help: the help items and, where help was bought with points, its price. A key release closes
 * it with 1, or with 4 where the key was held a second or more.
 */
public class HowToPlayScreen {
    private static final int LONG_PRESS_TIME = 1000;
    private final String[][] m_aItems;
    private String m_sPrice;
    private boolean m_bHeld;
    private int m_nHeldTime;
    private int m_nResult;
    
    public HowToPlayScreen(final String[][] aItems) {
        m_aItems = aItems;
    }
    
    /** Takes nCost from the score where it covers the cost, and shows the price. */
    public boolean prepare(final int nCost) {
        if (DCGlobo.m_pGame.score < nCost) {
            return false;
        }
        DCGlobo.m_pGame.score -= nCost;
        m_sPrice = TrialMidlet.getInstance().formatLabel(nCost);
        return true;
    }
    
    public void handleKey(final int key, final int type) {
        if (type == 0) {
            m_bHeld = true;
            m_nHeldTime = 0;
        }
        else if (type == 1 && m_bHeld) {
            m_bHeld = false;
            m_nResult = (m_nHeldTime >= HowToPlayScreen.LONG_PRESS_TIME) ? 4 : 1;
        }
    }
    
    /** Counts how long a key is held; answers 1 or 4 once, when it closes, and 0 while open. */
    public int update(final int nFrameTime) {
        if (m_bHeld) {
            m_nHeldTime += nFrameTime;
        }
        final int nResult = m_nResult;
        if (nResult != 0) {
            m_nResult = 0;
            m_sPrice = null;
        }
        return nResult;
    }
    
    public void paint(final Graphics g) {
        final int nWidth = Settings.getWidth() - 16;
        int y = 16;
        for (int i = 0; i < m_aItems.length; i++) {
            for (int j = 0; j < m_aItems[i].length; j++) {
                y = MenuScreen.bodyStyle.drawText(g, m_aItems[i][j], 8, y, nWidth, Graphics.LEFT) + 4;
            }
        }
        if (m_sPrice != null) {
            MenuScreen.titleStyle.drawText(g, m_sPrice, 8, y, nWidth, Graphics.HCENTER);
        }
    }
}

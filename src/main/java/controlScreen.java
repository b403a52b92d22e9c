/*
 * Shows string 143 from line m_nLine down, counting lines by the two characters backslash and n,
 * the same break FontStyle.drawText uses. reset picks the first line and reopens the screen; once
 * fire closes it, update answers 1 until the next reset.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The controls: string 143, a line each. Up and down scroll it a line; fire or 5 closes it.
 */
public class controlScreen {
    private final String m_sText;
    private final int m_nLines;
    private int m_nLine;
    private int m_nResult;
    
    public controlScreen() {
        m_sText = Settings.getString(143);
        int nLines = 1;
        // A text "A\nB\nC", with each break as two characters, counts 3 lines, so m_nLine runs 0
        // to 2.
        for (int i = m_sText.indexOf("\\n"); i >= 0; i = m_sText.indexOf("\\n", i + 2)) {
            nLines++;
        }
        m_nLines = nLines;
    }
    
    /** Shows the controls from line nLine. */
    public void reset(final int nLine) {
        m_nLine = nLine;
        m_nResult = 0;
    }
    
    public void handleKey(final int key, final int type) {
        if (type != 0) {
            return;
        }
        switch (Settings.mapKey(key)) {
            case Canvas.KEY_NUM2: {
                m_nLine = Math.max(0, m_nLine - 1);
                break;
            }
            case Canvas.KEY_NUM8: {
                // Stops at the last line, so at least one line always shows.
                m_nLine = Math.min(m_nLines - 1, m_nLine + 1);
                break;
            }
            case Canvas.KEY_NUM5: {
                m_nResult = 1;
                break;
            }
        }
    }
    
    /** 1 once closed, 0 while open. */
    public int update(final int nFrameTime) {
        return m_nResult;
    }
    
    public void paint(final Graphics g) {
        int nStart = 0;
        for (int i = 0; i < m_nLine; i++) {
            nStart = m_sText.indexOf("\\n", nStart) + 2;
        }
        MenuScreen.bodyStyle.drawText(g, m_sText.substring(nStart), 8, 16, Settings.getWidth() - 16, Graphics.LEFT);
    }
}

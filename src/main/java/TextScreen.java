import javax.microedition.lcdui.Graphics;

/**
 * A text over the game's background, such as the level-complete text; a key press closes it.
 */
public class TextScreen {
    private static String m_sText;
    private static boolean m_bClosed;
    
    public static void setText(final String sText) {
        TextScreen.m_sText = sText;
        TextScreen.m_bClosed = false;
    }
    
    public static void handleKey(final int key, final int type) {
        if (type == 0) {
            TextScreen.m_bClosed = true;
        }
    }
    
    /** 1 once a key was pressed, 0 while open. */
    public static int update(final int nFrameTime) {
        return TextScreen.m_bClosed ? 1 : 0;
    }
    
    public static void paint(final Graphics g) {
        MenuScreen.bodyStyle.drawText(g, TextScreen.m_sText, 8, Settings.getHeight() / 3, Settings.getWidth() - 16, Graphics.HCENTER);
    }
}

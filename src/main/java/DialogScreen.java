import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Pages of a title, a text and an image where there is one. Left and right turn the pages; fire or
 * 5 on the last page answers 1, and left on the first page answers 2.
 */
public class DialogScreen {
    private static String[] m_aTitles;
    private static String[] m_aTexts;
    private static Image[] m_aImages;
    private static int m_nPage;
    private static int m_nResult;
    
    public static void setPages(final String[] aTitles, final String[] aSubtitles, final String[] aTexts, final Image[] aImages) {
        DialogScreen.m_aTitles = aTitles;
        DialogScreen.m_aTexts = aTexts;
        DialogScreen.m_aImages = aImages;
        DialogScreen.m_nPage = 0;
        DialogScreen.m_nResult = 0;
    }
    
    public static void handleKey(final int key, final int type) {
        if (type != 0) {
            return;
        }
        final boolean bLastPage = DialogScreen.m_nPage == DialogScreen.m_aTitles.length - 1;
        switch (Settings.mapKey(key)) {
            case Canvas.KEY_NUM4: {
                if (DialogScreen.m_nPage == 0) {
                    DialogScreen.m_nResult = 2;
                }
                else {
                    DialogScreen.m_nPage--;
                }
                break;
            }
            case Canvas.KEY_NUM6: {
                if (!bLastPage) {
                    DialogScreen.m_nPage++;
                }
                break;
            }
            case Canvas.KEY_NUM5: {
                if (bLastPage) {
                    DialogScreen.m_nResult = 1;
                }
                break;
            }
        }
    }
    
    /** 1 when the last page is confirmed, 2 when left on the first page, 0 while open. */
    public static int update(final int nFrameTime) {
        return DialogScreen.m_nResult;
    }
    
    public static void paint(final Graphics g) {
        final int nWidth = Settings.getWidth();
        int y = MenuScreen.titleStyle.drawText(g, DialogScreen.m_aTitles[DialogScreen.m_nPage], 8, 16, nWidth - 16, Graphics.HCENTER) + 4;
        final Image image = DialogScreen.m_aImages[DialogScreen.m_nPage];
        if (image != null) {
            g.drawImage(image, nWidth >> 1, y, Graphics.HCENTER | Graphics.TOP);
            y += image.getHeight() + 4;
        }
        MenuScreen.bodyStyle.drawText(g, DialogScreen.m_aTexts[DialogScreen.m_nPage], 8, y, nWidth - 16, Graphics.LEFT);
    }
}

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text in a system font and colour, with a shadow one pixel down and right where the shadow colour
 * is not -1. drawText is the one routine that wraps text; every screen draws through it.
 */
public class FontStyle {
    private final Font m_pFont;
    private final int m_nColor;
    private final int m_nShadow;
    
    public FontStyle(final Image pImage, final Font pFont, final int nColor, final int nShadow, final int nFlags) throws IOException {
        m_pFont = pFont;
        m_nColor = nColor;
        m_nShadow = nShadow;
    }
    
    public final int getHeight() {
        return m_pFont.getHeight();
    }
    
    /**
     * Draws the text in a box of width nWidth from (x, y), breaking lines at the two characters
     * backslash and n and wrapping words to the width. nAnchor is Graphics.LEFT, HCENTER or RIGHT.
     * Returns the y below the last line.
     */
    public final int drawText(final Graphics g, final String sText, final int x, int y, final int nWidth, final int nAnchor) {
        g.setFont(m_pFont);
        final int nX = (nAnchor == Graphics.HCENTER) ? (x + nWidth / 2) : ((nAnchor == Graphics.RIGHT) ? (x + nWidth) : x);
        int nStart = 0;
        while (true) {
            int nEnd = sText.indexOf("\\n", nStart);
            if (nEnd < 0) {
                nEnd = sText.length();
            }
            int nPos = nStart;
            do {
                int nCut = nEnd;
                while (nCut > nPos + 1 && m_pFont.substringWidth(sText, nPos, nCut - nPos) > nWidth) {
                    final int nSpace = sText.lastIndexOf(' ', nCut - 1);
                    nCut = (nSpace > nPos) ? nSpace : (nCut - 1);
                }
                final String sLine = sText.substring(nPos, nCut);
                if (m_nShadow != -1) {
                    g.setColor(m_nShadow);
                    g.drawString(sLine, nX + 1, y + 1, nAnchor | Graphics.TOP);
                }
                g.setColor(m_nColor);
                g.drawString(sLine, nX, y, nAnchor | Graphics.TOP);
                y += m_pFont.getHeight();
                for (nPos = nCut; nPos < nEnd && sText.charAt(nPos) == ' '; nPos++) {}
            } while (nPos < nEnd);
            if (nEnd == sText.length()) {
                return y;
            }
            nStart = nEnd + 2;
        }
    }
}

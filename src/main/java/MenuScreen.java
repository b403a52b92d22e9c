import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The text renderer of the trial screens: a title, text items, and up to two commands, one on each
 * soft key, with their labels along the bottom.
 */
public class MenuScreen {
	static FontStyle titleStyle;
	static FontStyle smallStyle;
	static FontStyle bodyStyle;
	private static Image background;

	// The trial screens show before loading sets the game's styles.
	static {
		try {
			Font font = Font.getDefaultFont();
			setStyles(new FontStyle(null, font, 0xFFFF00, 0, 0), new FontStyle(null, font, 0xFFFFFF, -1, 0),
					new FontStyle(null, font, 0xFFFFFF, 0, 0));
		} catch (IOException _ex) {
		}
	}

	private String title;
	private int titleAnchor;
	private final Vector itemIds = new Vector();
	private final Vector itemTexts = new Vector();
	// Command ids on the left (0) and right (1) soft keys, 0 for none
	private final int commands[] = new int[2];
	private int lineSpacing;
	private int selected;
	private int width;
	private int height;
	private int pointerSide = -1;

	public static void setStyles(FontStyle title, FontStyle small, FontStyle body) {
		titleStyle = title;
		smallStyle = small;
		bodyStyle = body;
	}

	public static void setImage(Image image) {
		background = image;
	}

	public final void configure(int columns, int lineSpacing, int selected) {
		this.lineSpacing = lineSpacing;
		this.selected = selected;
	}

	public final void setTitle(String text, Image icon, int anchor) {
		title = text;
		titleAnchor = (anchor & Graphics.HCENTER) != 0 ? Graphics.HCENTER : Graphics.LEFT;
	}

	public final void addItem(int id, int type, String text, Image icon, int flags) {
		itemIds.addElement(new Integer(id));
		itemTexts.addElement(text);
	}

	public final void addCommand(int commandId, int side) {
		commands[side] = commandId;
	}

	public final void setSize(int w, int h) {
		width = w;
		height = h;
	}

	public final void activate() {
		pointerSide = -1;
	}

	public final void paint(Graphics g, int x, int y) {
		g.setColor(0x102040);
		g.fillRect(x, y, width, height);
		if (background != null)
			g.drawImage(background, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
		int top = titleStyle.drawText(g, title, x + 4, y + 4, width - 8, titleAnchor) + 4 * lineSpacing;
		for (int i = 0; i < itemTexts.size(); i++)
			top = bodyStyle.drawText(g, (String) itemTexts.elementAt(i), x + 4, top, width - 8, Graphics.LEFT)
					+ lineSpacing;
		int labelY = y + height - smallStyle.getHeight() - 2;
		if (commands[0] != 0)
			smallStyle.drawText(g, Settings.getCommandLabel(commands[0]), x + 2, labelY, width / 2 - 2, Graphics.LEFT);
		if (commands[1] != 0)
			smallStyle.drawText(g, Settings.getCommandLabel(commands[1]), x + width / 2, labelY, width / 2 - 2,
					Graphics.RIGHT);
	}

	/**
	 * Answers {itemId, commandId} when a soft key, or fire for the left command, or a pointer press
	 * on a label chooses a command; null otherwise.
	 */
	public final int[] update(int key) {
		int side = pointerSide;
		pointerSide = -1;
		if (key == TrialMidlet.KEY_SOFT_LEFT || (key != 0 && Settings.mapKey(key) == Canvas.KEY_NUM5))
			side = 0;
		else if (key == TrialMidlet.KEY_SOFT_RIGHT)
			side = 1;
		if (side < 0 || commands[side] == 0)
			return null;
		return new int[] { ((Integer) itemIds.elementAt(selected)).intValue(), commands[side] };
	}

	public final void pointerPressed(int x, int y) {
		if (y >= height - smallStyle.getHeight() - 4)
			pointerSide = x < width / 2 ? 0 : 1;
	}
}

/*
 * Loads resources on first use and caches them: strings parsed from a UTF-8 resource of id=text
 * lines, images from /id.png, and eight integer slots kept in one record of a record store. It
 * also holds the canvas that TrialMidlet sets, which getWidth, getHeight and mapKey need before
 * they are called. Key events from the canvas callbacks wait in a queue that the frame loop drains
 * one at a time through nextKey. Two tables map sprite ids to image ids and command ids to string
 * ids, and two flags decide whether sound may play.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The game's services: strings, MIDlet properties, records and saved values, images, the screen,
 * keys, sound and commands.
 */
public class Settings {
    /** The MIDlet properties that getParameter(10), (11) and (12) read. */
    private static final String[] parameterNames = { "Trial-Link", "Trial-Time", "Trial-Plays" };
    /**
     * Name of the store for the slot values; storeValue rewrites its single record with every slot
     * that has a value.
     */
    private static final String VALUES_STORE = "values";
    static Canvas m_pCanvas;
    private static Hashtable m_pStrings;
    /**
     * Keyed by Integer image id; only successful loads are stored, so a missing resource is tried
     * again on each call.
     */
    private static final Hashtable m_pImages = new Hashtable();
    /**
     * Sprite id to image id, both as Integer; getSprite looks up through it.
     */
    private static final Hashtable m_pSprites = new Hashtable();
    /**
     * Command id to string id, both as Integer; getCommandLabel reads the label through getString.
     */
    private static final Hashtable m_pCommands = new Hashtable();
    /**
     * Queue of {key, type} arrays; the canvas callbacks add at the end and nextKey removes from
     * the front.
     */
    private static final Vector m_pKeys = new Vector();
    /**
     * Null until values() first runs; after that every slot access goes through this array.
     */
    private static Integer[] m_aValues;
    /**
     * Zero until setup runs, so before that getHeight is the full canvas height.
     */
    private static int m_nBarHeight;
    /** Bit 1 maps the arrows, bit 2 fire. */
    private static int m_nMode = 3;
    /**
     * isSoundOn needs both this and m_bSoundActive; this one starts false.
     */
    private static boolean m_bSoundEnabled;
    /**
     * reset sets this back to true but leaves m_bSoundEnabled as it is.
     */
    private static boolean m_bSoundActive = true;
    
    /**
     * Commands 1, 5 and 6 get their labels from strings 201, 202 and 203, so getCommandLabel works
     * for them before any other defineCommand call.
     */
    static
    {
        defineCommand(1, 201, null, 0);
        defineCommand(5, 202, null, 0);
        defineCommand(6, 203, null, 0);
    }
    
    /** Texts come from id=text lines; a line break inside a text is written as \n. */
    public static String getString(final int nId) {
        // The whole resource is read and parsed on the first call only; later calls just look the
        // id up.
        if (Settings.m_pStrings == null) {
            final Hashtable strings = new Hashtable();
            final StringBuffer text = new StringBuffer();
            try {
                // An IOException stops the reading, and the lines read until then are still parsed
                // below.
                final InputStreamReader reader = new InputStreamReader(Settings.class.getResourceAsStream("/strings.txt"), "UTF-8");
                for (int c = reader.read(); c != -1; c = reader.read()) {
                    text.append((char)c);
                }
                reader.close();
            }
            catch (IOException ex) {}
            // Splits on '\n'; trim removes a trailing '\r' and surrounding spaces, so files with
            // CRLF line ends parse the same.
            final String sAll = text.toString();
            int nStart = 0;
            while (nStart < sAll.length()) {
                int nEnd = sAll.indexOf('\n', nStart);
                if (nEnd < 0) {
                    nEnd = sAll.length();
                }
                final String sLine = sAll.substring(nStart, nEnd).trim();
                final int nEquals = sLine.indexOf('=');
                // Lines without '=' or starting with it, blank ones included, are skipped. The
                // text keeps everything after the first '=', so "12=a=b" stores "a=b" under 12. A
                // key that is not a number throws NumberFormatException out of getString.
                if (nEquals > 0) {
                    strings.put(new Integer(Integer.parseInt(sLine.substring(0, nEquals))), sLine.substring(nEquals + 1));
                }
                nStart = nEnd + 1;
            }
            // Set only once parsing has finished, so the table is never seen half built.
            Settings.m_pStrings = strings;
        }
        // Null for an id with no line.
        return (String)Settings.m_pStrings.get(new Integer(nId));
    }
    
    /** Puts args[i] where the text has %i. */
    public static String formatString(final String sText, final String[] args) {
        // Only one digit after '%' is read: "%1 of %2" with {"a", "b", "c"} gives "b of c", and
        // "%10" gives args[1] then '0'. A '%' not followed by a digit is copied as it is.
        final StringBuffer result = new StringBuffer();
        for (int i = 0; i < sText.length(); i++) {
            final char c = sText.charAt(i);
            if (c == '%' && i + 1 < sText.length() && Character.isDigit(sText.charAt(i + 1))) {
                result.append(args[sText.charAt(++i) - '0']);
            }
            else {
                result.append(c);
            }
        }
        return result.toString();
    }
    
    /** 10 is the link ("nolink" for none), 11 the trial time in seconds, 12 the allowed plays. */
    public static String getParameter(final int nNumber) {
        // 10, 11 and 12 index the three names; other numbers fall outside the array.
        // getAppProperty answers null for a property that is not set.
        return TrialMidlet.getInstance().getAppProperty(Settings.parameterNames[nNumber - 10]);
    }
    
    /** The bytes of the first record of the store, or null where there are none. */
    public static byte[] loadRecord(final String sName) {
        try {
            // With false the store is not created; a missing store throws, and the catch below
            // turns that into null.
            final RecordStore store = RecordStore.openRecordStore(sName, false);
            try {
                return store.getNumRecords() > 0 ? store.getRecord(1) : null;
            }
            finally {
                // Closes the store even when reading the record throws.
                store.closeRecordStore();
            }
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    public static void saveRecord(final String sName, final byte[] aData, final int nLength) {
        try {
            // With true the store is created when missing. The store keeps one record: id 1 is
            // replaced, or added first in a new store.
            final RecordStore store = RecordStore.openRecordStore(sName, true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, aData, 0, nLength);
            }
            else {
                store.addRecord(aData, 0, nLength);
            }
            store.closeRecordStore();
        }
        catch (Exception ex) {
            // Failures are printed and otherwise dropped; the caller is not told.
            ex.printStackTrace();
        }
    }
    
    /** The slots, read from their record store on first use; a slot never saved is null. */
    private static Integer[] values() {
        if (Settings.m_aValues == null) {
            // Eight slots, 0 to 7; unsaved slots stay null.
            final Integer[] aValues = new Integer[8];
            final byte[] aData = loadRecord(Settings.VALUES_STORE);
            if (aData != null) {
                final DataInputStream in = new DataInputStream(new ByteArrayInputStream(aData));
                try {
                    // Each entry is one slot byte then a four-byte int, as storeValue writes them:
                    // slot 5 holding 3 is the five bytes 05 00 00 00 03. A short last entry ends
                    // the loop with an EOFException, keeping the entries before it.
                    while (in.available() > 0) {
                        final int nSlot = in.readByte();
                        aValues[nSlot] = new Integer(in.readInt());
                    }
                }
                catch (IOException ex) {}
            }
            // Cached even when nothing was loaded, so the store is read once per run.
            Settings.m_aValues = aValues;
        }
        return Settings.m_aValues;
    }
    
    public static void storeValue(final int nSlot, final int nValue) {
        final Integer[] aValues = values();
        aValues[nSlot] = new Integer(nValue);
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        try {
            // Every slot with a value is written, in slot order, so the record always holds the
            // full set: slots 1 and 5 give ten bytes.
            for (int i = 0; i < aValues.length; i++) {
                if (aValues[i] != null) {
                    out.writeByte(i);
                    out.writeInt(aValues[i].intValue());
                }
            }
        }
        catch (IOException ex) {}
        saveRecord(Settings.VALUES_STORE, bytes.toByteArray(), bytes.size());
    }
    
    public static void clearValue(final int nSlot, final int nValue) {
        // Changes only the cached slot; the record changes at the next storeValue, which writes
        // this value too.
        values()[nSlot] = new Integer(nValue);
    }
    
    public static Integer getData(final int nSlot) {
        return values()[nSlot];
    }
    
    /** Loads /id.png once; null where there is no such resource. */
    public static Image getImage(final int nId) {
        final Integer key = new Integer(nId);
        Image image = (Image)Settings.m_pImages.get(key);
        if (image == null) {
            try {
                // The path is the id with a leading slash and ".png", so 12 reads "/12.png"; an
                // IOException leaves image null and nothing is cached.
                image = Image.createImage("/" + nId + ".png");
                Settings.m_pImages.put(key, image);
            }
            catch (IOException ex) {}
        }
        return image;
    }
    
    public static void preloadImage(final int nId) {
        getImage(nId);
    }
    
    /** Records the image that sprite nId is drawn with. */
    public static void registerSprite(final int nId, final int nImage, final int[] aPalette, final int nFrames) {
        Settings.m_pSprites.put(new Integer(nId), new Integer(nImage));
    }
    
    public static Image getSprite(final int nId) {
        // An id never registered makes get return null, and intValue then throws
        // NullPointerException.
        return getImage(((Integer)Settings.m_pSprites.get(new Integer(nId))).intValue());
    }
    
    public static void collectGarbage() {
        System.gc();
    }
    
    public static int getWidth() {
        // Needs m_pCanvas, which TrialMidlet.startApp sets before the frame loop starts.
        return Settings.m_pCanvas.getWidth();
    }
    
    /** The canvas height less the bar at the bottom. */
    public static int getHeight() {
        // A 320-pixel canvas with an 18-pixel bar gives 302.
        return Settings.m_pCanvas.getHeight() - Settings.m_nBarHeight;
    }
    
    public static int getBarHeight() {
        return Settings.m_nBarHeight;
    }
    
    /** Makes the bar one line of the small system font plus nExtra pixels high. */
    public static void setup(final int nExtra) {
        // A small font 14 pixels high and nExtra 4 give a bar of 18.
        Settings.m_nBarHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() + nExtra;
    }
    
    public static void setMode(final int nMode) {
        Settings.m_nMode = nMode;
    }
    
    /** Gives '4' '6' '2' '8' '5' for the game actions left, right, up, down and fire. */
    public static int mapKey(final int key) {
        int nAction = 0;
        try {
            // getGameAction throws IllegalArgumentException for a key code that is not valid;
            // nAction then stays 0 and the key comes back unchanged.
            nAction = Settings.m_pCanvas.getGameAction(key);
        }
        catch (IllegalArgumentException ex) {}
        // With bit 1 set, a key whose game action is RIGHT returns KEY_NUM6, so screens that test
        // KEY_NUM6 answer both that key and the arrow.
        if ((Settings.m_nMode & 1) != 0) {
            switch (nAction) {
                case Canvas.LEFT: {
                    return Canvas.KEY_NUM4;
                }
                case Canvas.RIGHT: {
                    return Canvas.KEY_NUM6;
                }
                case Canvas.UP: {
                    return Canvas.KEY_NUM2;
                }
                case Canvas.DOWN: {
                    return Canvas.KEY_NUM8;
                }
            }
        }
        if ((Settings.m_nMode & 2) != 0 && nAction == Canvas.FIRE) {
            return Canvas.KEY_NUM5;
        }
        // Keys with no mapped action, such as the soft keys, come back as given.
        return key;
    }
    
    static void queueKey(final int key, final int type) {
        // TrialMidlet queues type 0 on press, 1 on release and 3 for a vertical pointer drag.
        Settings.m_pKeys.addElement(new int[] { key, type });
    }
    
    /** The oldest queued key event as {key, type}, or null. */
    static int[] nextKey() {
        // The queue's own lock, which its adds and clearInput take too
        synchronized (Settings.m_pKeys) {
            // The lock makes the empty check, the read and the removal one step against adds from
            // the canvas thread.
            if (Settings.m_pKeys.isEmpty()) {
                return null;
            }
            final int[] event = (int[])Settings.m_pKeys.firstElement();
            Settings.m_pKeys.removeElementAt(0);
            return event;
        }
    }
    
    public static void clearInput() {
        // Drops every pending event, presses and releases alike.
        Settings.m_pKeys.removeAllElements();
    }
    
    public static void setEnabled(final boolean bOn) {
        Settings.m_bSoundEnabled = bOn;
    }
    
    public static void setActive(final boolean bActive) {
        Settings.m_bSoundActive = bActive;
    }
    
    public static boolean isSoundOn() {
        return Settings.m_bSoundEnabled && Settings.m_bSoundActive;
    }
    
    public static void reset() {
        // Sound becomes active again, but m_bSoundEnabled keeps its value.
        clearInput();
        Settings.m_bSoundActive = true;
    }
    
    public static void defineCommand(final int nId, final int nStringId, final Image image, final int nFlags) {
        // Only the string id is kept; a later call with the same nId replaces the earlier one.
        Settings.m_pCommands.put(new Integer(nId), new Integer(nStringId));
    }
    
    public static String getCommandLabel(final int nId) {
        // An nId never defined makes get return null and intValue throw NullPointerException.
        return getString(((Integer)Settings.m_pCommands.get(new Integer(nId))).intValue());
    }
    
    public static controlScreen createControlsScreen() {
        return new controlScreen();
    }
    
    public static HowToPlayScreen createHowToPlayScreen() {
        // Needs the running TrialMidlet, which its constructor records.
        return new HowToPlayScreen(TrialMidlet.getInstance().getHelpItems());
    }
}

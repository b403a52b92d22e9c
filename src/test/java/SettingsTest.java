/*
 * Starts the phone and checks Settings: a value stored in slot 5 is read back after the cached
 * m_aValues array is dropped, while cleared slot 1 reads null. mapKey turns the arrow and fire
 * codes -1 to -5 into digit keys and passes other keys through, but in mode 1 fire stays -5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class SettingsTest {
    @BeforeClass
    public static void start() throws InterruptedException {
        Phone.start();
    }

    @Test
    public void savedValueIsReadBackFromItsStoreAndAnUnsavedOneIsNull() throws Exception {
        assertNull(Settings.getData(5));
        Settings.storeValue(5, 7);
        Settings.clearValue(1, 3);
        // A new run reads the slots from the record store afresh.
        final Field values = Settings.class.getDeclaredField("m_aValues");
        values.setAccessible(true);
        values.set(null, null);
        assertEquals(Integer.valueOf(7), Settings.getData(5));
        assertNull(Settings.getData(1));
    }

    @Test
    public void mapKeyGivesDigitsForTheArrowsAndFireOnly() {
        assertEquals(Canvas.KEY_NUM4, Settings.mapKey(-3));
        assertEquals(Canvas.KEY_NUM6, Settings.mapKey(-4));
        assertEquals(Canvas.KEY_NUM2, Settings.mapKey(-1));
        assertEquals(Canvas.KEY_NUM8, Settings.mapKey(-2));
        assertEquals(Canvas.KEY_NUM5, Settings.mapKey(-5));
        assertEquals(Canvas.KEY_NUM7, Settings.mapKey(Canvas.KEY_NUM7));
        assertEquals(Canvas.KEY_POUND, Settings.mapKey(Canvas.KEY_POUND));
        Settings.setMode(1);
        assertEquals(-5, Settings.mapKey(-5));
        assertEquals(Canvas.KEY_NUM4, Settings.mapKey(-3));
        // Mode 3 is set again so later tests see it, not mode 1.
        Settings.setMode(3);
    }
}

/*
 * Checks what starting the application does before any activity runs. The last three recorded
 * analytics calls must be the start action, the device model and the OS release. Initialising
 * SvdAnalytics again with a plain ContextWrapper must be refused. FontManager must already hold a
 * typeface, and a second init must keep that same instance.
 */
package se.melnevio.korsord2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.ContextWrapper;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import se.melnevio.korsord2.analytics.SvdAnalytics;
import se.melnevio.korsord2.utils.FontManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startTracksItselfAndLoadsTheFontOnce() throws Exception {
        final CrosswordApplication application = (CrosswordApplication) RuntimeEnvironment.getApplication();
        // Only the tail of CALLS is compared, because the list is static and other tests in the
        // same JVM may have added entries before.
        assertEquals(Arrays.asList("Application started", Build.MODEL, Build.VERSION.RELEASE),
                AdobeRecorder.CALLS.subList(AdobeRecorder.CALLS.size() - 3, AdobeRecorder.CALLS.size()));
        assertThrows(IllegalArgumentException.class, () -> SvdAnalytics.initAnalytics(new ContextWrapper(application)));

        // sTypeface is private and has no getter, so reflection reads it. assertSame then proves
        // that init's null check skips a second load.
        final Field typeface = FontManager.class.getDeclaredField("sTypeface");
        typeface.setAccessible(true);
        final Object loaded = typeface.get(null);
        assertNotNull(loaded);
        FontManager.init(application.getAssets());
        assertSame(loaded, typeface.get(null));
    }
}

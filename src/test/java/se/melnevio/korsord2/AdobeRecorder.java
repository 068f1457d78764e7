package se.melnevio.korsord2;

import android.app.Activity;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Records what the app hands to the Adobe SDK: without a config file the SDK keeps no tracked
 * action, and it keeps lifecycle state for the first application of the JVM only.
 */
public final class AdobeRecorder {
    static final List<String> CALLS = new ArrayList<>();

    @Implements(Analytics.class)
    public static class ShadowAnalytics {
        @Implementation
        protected static void trackAction(final String action, final Map<String, Object> contextData) {
            CALLS.add(action);
        }
    }

    @Implements(Config.class)
    public static class ShadowConfig {
        @Implementation
        protected static void collectLifecycleData(final Activity activity) {
            CALLS.add("lifecycle started by " + activity.getClass().getSimpleName());
        }

        @Implementation
        protected static void pauseCollectingLifecycleData() {
            CALLS.add("lifecycle paused");
        }
    }

    static String lastCall() {
        return CALLS.get(CALLS.size() - 1);
    }
}

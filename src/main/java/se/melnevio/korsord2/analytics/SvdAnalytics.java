/*
 * Wraps the Adobe Mobile SDK behind static calls. initAnalytics must run first with the
 * application object, so the SDK has a context before lifecycle collection or actions are
 * reported.
 */
package se.melnevio.korsord2.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import se.melnevio.korsord2.CrosswordApplication;
import se.melnevio.korsord2.R;

public class SvdAnalytics {

    public static void initAnalytics(Context context) {
        // Any other context, such as an Activity, makes this throw IllegalArgumentException.
        if (!(context instanceof CrosswordApplication)) {
            throw new IllegalArgumentException("Context have to be a application context.");
        }
        Config.setContext(context);
        Config.setDebugLogging(false);
    }

    public static void startAnalytics(Activity activity) {
        Config.collectLifecycleData(activity);
    }

    public static void pauseAnalytics() {
        Config.pauseCollectingLifecycleData();
    }

    public static void sendApplicationStartedAnalytics() {
        trackAdobe("Application started");
        // Device model and OS release go out as separate actions named by their raw values, not as
        // context data.
        trackAdobe(Build.MODEL);
        trackAdobe(Build.VERSION.RELEASE);
    }

    public static void trackAction(@IdRes int id) {
        switch (id) {
            case R.id.login_button:
                trackAdobe("Clicked on login button");
                break;
            case R.id.try_button:
                trackAdobe("Clicked on try application");
                break;
            // Any other view id sends nothing.
            default:
                break;
        }
    }

    private static void trackAdobe(String message) {
        Analytics.trackAction(message, null);
    }
}

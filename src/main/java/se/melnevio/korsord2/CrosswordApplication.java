/*
 * Once per process, before any activity starts, this sets up analytics, reports the application
 * start and initialises the font manager from the app assets.
 */
package se.melnevio.korsord2;

import android.app.Application;

import se.melnevio.korsord2.analytics.SvdAnalytics;
import se.melnevio.korsord2.utils.FontManager;

public class CrosswordApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SvdAnalytics.initAnalytics(getApplicationContext());
        SvdAnalytics.sendApplicationStartedAnalytics();

        FontManager.init(getAssets());
    }
}

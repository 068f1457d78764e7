/*
 * Gives each subclass one PersistentCookieJar, created in onCreate, which answers login checks and
 * performs logout. It also starts analytics on every resume and pauses it on every pause.
 */
package se.melnevio.korsord2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import se.melnevio.korsord2.analytics.SvdAnalytics;
import se.melnevio.korsord2.login.PersistentCookieJar;

public class BaseActivity extends AppCompatActivity {
    private PersistentCookieJar mPersistentCookieJar;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The jar exists only after this runs, so isLoggedIn, logout and getPersistentCookieJar
        // must not be called before super.onCreate in a subclass.
        mPersistentCookieJar = new PersistentCookieJar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SvdAnalytics.startAnalytics(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SvdAnalytics.pauseAnalytics();
    }

    /**
     * The user counts as logged in exactly when the cookie jar reports a valid cookie.
     */
    protected final boolean isLoggedIn() {
        return mPersistentCookieJar.hasValidCookie();
    }

    protected final void logout() {
        mPersistentCookieJar.logout();
    }

    protected final PersistentCookieJar getPersistentCookieJar() {
        return mPersistentCookieJar;
    }
}

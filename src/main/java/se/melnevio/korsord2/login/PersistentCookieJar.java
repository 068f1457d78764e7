/*
 * Keeps the login cookie in private SharedPreferences so it survives restarts. saveFromResponse
 * stores the cookie with the login name and the URL it came from. hasValidCookie rebuilds the
 * cookie from those two strings and checks its expiry. Logout or a failed check erases both keys,
 * and no cookies are attached to requests.
 */
package se.melnevio.korsord2.login;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class PersistentCookieJar implements CookieJar {

    private static final String SHARED_PREFERENCES_NAME = "cookies";
    private static final String COOKIE_NAME = ".SvDLogin";


    public static final String SHARED_PREFERENCES_COOKIE_KEY = PersistentCookieJar.class.getSimpleName() + ":cookieKey";
    public static final String SHARED_PREFERENCES_URL_KEY = PersistentCookieJar.class.getSimpleName() + ":urlKey";

    private final SharedPreferences mSharedPreferences;

    public PersistentCookieJar(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Only the first matching cookie in a response is saved, and it replaces any earlier one.
        // A response without that cookie leaves storage untouched.
        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            if (cookie.name().equals(COOKIE_NAME)) {
                SharedPreferences.Editor edit = mSharedPreferences.edit();
                edit.putString(SHARED_PREFERENCES_URL_KEY, url.toString());
                edit.putString(SHARED_PREFERENCES_COOKIE_KEY, cookie.toString());
                // apply writes to disk asynchronously, but later reads through the same
                // SharedPreferences see the new values at once.
                edit.apply();
                break;
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return new ArrayList<>();
    }

    public boolean hasValidCookie () {
        String cookieString = mSharedPreferences.getString(SHARED_PREFERENCES_COOKIE_KEY, null);
        // The empty default makes HttpUrl.parse return null, so a missing URL counts as no cookie.
        String urlString = mSharedPreferences.getString(SHARED_PREFERENCES_URL_KEY, "");
        HttpUrl httpUrl = HttpUrl.parse(urlString);
        Cookie cookie = null;
        if(httpUrl != null && cookieString != null) {
            cookie = Cookie.parse(httpUrl, cookieString);
        }

        // Example: a cookie that expired a minute ago, or one that fails to parse, takes the else
        // branch, which deletes both keys before returning false.
        if(cookie != null && cookie.expiresAt() > System.currentTimeMillis()){
            return true;
        } else {
            cleanUpCookie();
            return false;
        }
    }

    private void cleanUpCookie(){
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.remove(SHARED_PREFERENCES_URL_KEY);
        edit.remove(SHARED_PREFERENCES_COOKIE_KEY);
        edit.apply();
    }
    public void logout(){
        cleanUpCookie();
    }
}

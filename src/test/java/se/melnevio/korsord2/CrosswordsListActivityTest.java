/*
 * Drives CrosswordsListActivity under Robolectric. It reads the header of each list row, taps a
 * row and inspects the started intent, logs out after storing a login cookie, and follows the
 * analytics lifecycle calls across resume and pause. Started activities are not launched.
 * shadowOf(activity).getNextStartedActivity() returns the intent that each action sent.
 */
package se.melnevio.korsord2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import se.melnevio.korsord2.data.Crosswords;
import se.melnevio.korsord2.login.PersistentCookieJar;

@RunWith(RobolectricTestRunner.class)
public class CrosswordsListActivityTest {

    @Test
    public void listShowsTheFourCrosswordsAndATapOpensItsUrl() {
        final CrosswordsListActivity activity = Robolectric.buildActivity(CrosswordsListActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.crosswords_list).getView();
        // Only rows laid out as children are read, so expecting four names also assumes that all
        // four fit on the screen.
        final String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.header)).getText().toString();
        }
        assertEquals(Arrays.asList("Dagskrysset", "Lördagskrysset", "Profilen", "Kors & tvärs"), Arrays.asList(names));

        // Row index 1 is checked against Crosswords.ITEMS.get(1), so the row order must match the
        // order of ITEMS.
        list.getChildAt(1).performClick();
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Crosswords.ITEMS.get(1).mURL, intent.getStringExtra(WebActivity.URL_KEY));
    }

    @Test
    public void logoutClearsTheCookieAndReturnsToTheLoginForm() {
        final Context context = RuntimeEnvironment.getApplication();
        // A cookie valid for an hour (now plus 3,600,000 ms) is stored first, so logout has
        // something to remove.
        new PersistentCookieJar(context).saveFromResponse(LoginActivityTest.LOGIN_URL,
                Collections.singletonList(LoginActivityTest.loginCookie(System.currentTimeMillis() + 3600_000)));
        final CrosswordsListActivity activity = Robolectric.buildActivity(CrosswordsListActivity.class).setup().get();

        shadowOf(activity).clickMenuItem(R.id.logout);
        // The jar keeps its cookie in the "cookies" shared preferences under
        // SHARED_PREFERENCES_COOKIE_KEY. A missing key shows that logout removed it.
        assertFalse(context.getSharedPreferences("cookies", Context.MODE_PRIVATE).contains(PersistentCookieJar.SHARED_PREFERENCES_COOKIE_KEY));
        assertTrue(activity.isFinishing());
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        // LoginActivity, started from that intent with the cookie gone, must show its form: it
        // starts no other screen and does not finish.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void analyticsLifecycleFollowsResumeAndPause() {
        final ActivityController<CrosswordsListActivity> controller = Robolectric.buildActivity(CrosswordsListActivity.class).setup();
        // setup() runs through onResume, so the last recorded call is the lifecycle start naming
        // this activity. pause() then records the pause.
        assertEquals("lifecycle started by CrosswordsListActivity", AdobeRecorder.lastCall());
        controller.pause();
        assertEquals("lifecycle paused", AdobeRecorder.lastCall());
    }
}

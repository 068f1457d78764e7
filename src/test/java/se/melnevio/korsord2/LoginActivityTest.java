/*
 * Tests LoginActivity, LoginTask and PersistentCookieJar against a MockWebServer whose address
 * goes into the "login.url" system property before each test. AsyncTask work runs on a
 * PausedExecutorService. Each test therefore decides when background work runs
 * (mExecutor.runAll()) and when its result reaches the main thread (idling the main looper). The
 * logIn helper fills the form and pushes a login through those steps, and loginCookie builds the
 * cookie the jar keeps.
 */
package se.melnevio.korsord2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import se.melnevio.korsord2.login.LoginTask;
import se.melnevio.korsord2.login.PersistentCookieJar;
import se.melnevio.korsord2.utils.ScaleViewUtil;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Only this URL's host is used here, as the domain of the cookies the tests build. Requests go
     * to the mock server.
     */
    static final HttpUrl LOGIN_URL = HttpUrl.get("https://accounts.example/services/login/Login");

    /**
     * Holds AsyncTask background work until runAll(), so tests can look at the state between the
     * click and the result.
     */
    private final PausedExecutorService mExecutor = new PausedExecutorService();
    private final MockWebServer mServer = new MockWebServer();

    @Before
    public void setUp() throws IOException {
        // Set before any activity is built, so every LoginTask created in the test uses the paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(mExecutor);
        mServer.start();
        // url() needs the port chosen by start(), so the server must be started before the
        // property is set.
        System.setProperty("login.url", mServer.url("/services/login/Login").toString());
    }

    @After
    public void tearDown() throws IOException {
        // The property is cleared and the server shut down so that no test sees another test's
        // address.
        System.clearProperty("login.url");
        mServer.shutdown();
        mExecutor.shutdownNow();
    }

    @Test
    public void loginButtonIsEnabledOnlyWhileBothFieldsHoldText() {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final Button login = activity.findViewById(R.id.login_button);
        final EditText userName = activity.findViewById(R.id.user_name);
        // Both fields start empty, so the button is off. It turns on only once both hold text, and
        // a single-space password counts as text. Clearing the user name turns it off again.
        assertFalse(login.isEnabled());
        userName.setText("anna");
        assertFalse(login.isEnabled());
        ((EditText) activity.findViewById(R.id.password)).setText(" ");
        assertTrue(login.isEnabled());
        userName.setText("");
        assertFalse(login.isEnabled());
    }

    @Test
    public void goodAccountStoresTheCookieAndOpensTheListAsRoot() throws Exception {
        // No status is set, so MockResponse answers 200 together with a cookie that lasts an hour.
        mServer.enqueue(new MockResponse().addHeader("Set-Cookie", ".SvDLogin=token; Max-Age=3600; Path=/"));
        final LoginActivity activity = logIn("secret");

        // The posted body must be exactly the form-encoded user name and password with
        // persistLogin=true.
        assertEquals("username=anna&password=secret&persistLogin=true", mServer.takeRequest().getBody().readUtf8());
        assertTrue(new PersistentCookieJar(activity).hasValidCookie());
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrosswordsListActivity.class.getName(), next.getComponent().getClassName());
        // The list is started with FLAG_ACTIVITY_CLEAR_TOP alone, and the login screen finishes
        // itself.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(activity.isFinishing());
        assertEquals("Clicked on login button", AdobeRecorder.lastCall());
    }

    @Test
    public void wrongPasswordShowsTheSnackbarThenGivesTheFormBack() {
        // A 401 with no cookie is the failed login.
        mServer.enqueue(new MockResponse().setResponseCode(401));
        final LoginActivity activity = logIn("wrong");
        final EditText userName = activity.findViewById(R.id.user_name);

        // Right after the failure, the spinner is gone and the snackbar shows, but the user name
        // field is still disabled.
        assertEquals(View.GONE, activity.findViewById(R.id.progressCircle).getVisibility());
        final TextView snackbarText = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.login_failed_try_again), snackbarText.getText().toString());
        assertFalse(userName.isEnabled());

        // Five seconds of main-looper time lets the delayed re-enable run. After that every
        // control is usable again, no screen was started and the activity stays.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(userName.isEnabled());
        assertTrue(activity.findViewById(R.id.password).isEnabled());
        assertTrue(activity.findViewById(R.id.login_button).isEnabled());
        assertTrue(activity.findViewById(R.id.try_button).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginTaskFailsWithoutServerOrWithOtherThanTwoParameters() throws IOException {
        // With the server shut down, both tasks must end in loginFail and never in loginSuccess.
        // One task has no server to reach and the other is given only a user name.
        mServer.shutdown();
        // A one-element array lets the anonymous listener raise the count from inside.
        final int[] failures = {0};
        final LoginTask.LoginListener listener = new LoginTask.LoginListener() {
            @Override
            public void loginSuccess() {
                fail();
            }

            @Override
            public void loginFail() {
                failures[0]++;
            }
        };
        final PersistentCookieJar cookieJar = new PersistentCookieJar(RuntimeEnvironment.getApplication());
        new LoginTask(listener, cookieJar).execute("anna", "secret");
        new LoginTask(listener, cookieJar).execute("anna");
        // runAll runs both background parts, and the looper idle then delivers both results to the
        // listener on the main thread.
        mExecutor.runAll();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, failures[0]);
    }

    @Test
    public void storedCookieSkipsTheFormAndAnExpiredOneIsRemoved() {
        final Context context = RuntimeEnvironment.getApplication();
        final PersistentCookieJar cookieJar = new PersistentCookieJar(context);
        // A cookie that expires in an hour makes LoginActivity skip the form, start the list and
        // finish at once.
        cookieJar.saveFromResponse(LOGIN_URL, Collections.singletonList(loginCookie(System.currentTimeMillis() + 3600_000)));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(CrosswordsListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The stored cookie is replaced by one that expired a second ago. The form now stays, and
        // the stored entry is deleted.
        cookieJar.saveFromResponse(LOGIN_URL, Collections.singletonList(loginCookie(System.currentTimeMillis() - 1000)));
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(context.getSharedPreferences("cookies", Context.MODE_PRIVATE).contains(PersistentCookieJar.SHARED_PREFERENCES_COOKIE_KEY));
    }

    @Test
    public void cookieJarStoresOnlyTheLoginCookie() {
        final PersistentCookieJar cookieJar = new PersistentCookieJar(RuntimeEnvironment.getApplication());
        // A cookie with another name on the same domain is not enough for hasValidCookie. Saving
        // it together with the login cookie in one response is enough.
        final Cookie other = new Cookie.Builder().name("other").value("x").domain(LOGIN_URL.host()).expiresAt(System.currentTimeMillis() + 3600_000).build();
        cookieJar.saveFromResponse(LOGIN_URL, Collections.singletonList(other));
        assertFalse(cookieJar.hasValidCookie());
        cookieJar.saveFromResponse(LOGIN_URL, Arrays.asList(other, loginCookie(System.currentTimeMillis() + 3600_000)));
        assertTrue(cookieJar.hasValidCookie());
    }

    @Test
    public void tryButtonOpensTheWebScreenWithTheTryUrl() {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.try_button).performClick();
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Only the URL's start is checked, so the rest of the try URL may change.
        assertTrue(intent.getStringExtra(WebActivity.URL_KEY).startsWith("https://crossword-games.example/"));
        assertEquals("Clicked on try application", AdobeRecorder.lastCall());
    }

    /**
     * Fills in "anna" and the given password and clicks login. It then advances the main looper
     * 100 ms past ScaleViewUtil.DEFAULT_ANIMATION_TIME so that work posted after that delay runs.
     * Next it runs the queued background task, and idles again so the result reaches the activity.
     */
    private LoginActivity logIn(final String password) {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_name)).setText("anna");
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ScaleViewUtil.DEFAULT_ANIMATION_TIME + 100));
        mExecutor.runAll();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds the cookie the jar keeps, named ".SvDLogin" with the test URL's host as domain.
     * expiresAt is in epoch milliseconds, for example now + 3,600,000 for one hour.
     */
    static Cookie loginCookie(final long expiresAt) {
        return new Cookie.Builder().name(".SvDLogin").value("token").domain(LOGIN_URL.host()).expiresAt(expiresAt).build();
    }
}

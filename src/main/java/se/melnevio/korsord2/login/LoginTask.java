/*
 * Logs in with a form post off the main thread and reports the outcome to a LoginListener.
 * doInBackground takes exactly a username and a password and posts them with persistLogin set. The
 * given cookie jar captures the login cookie from the response. onPostExecute then calls
 * loginSuccess or loginFail on the main thread.
 */
package se.melnevio.korsord2.login;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Logs in with a username and password, storing the login cookie in the provided {@link PersistentCookieJar}.
 */
public final class LoginTask extends AsyncTask<String, Integer, Boolean> {

    private static final String URL = "https://accounts.example/services/login/Login";

    private static final String TAG = LoginTask.class.getSimpleName();
    private PersistentCookieJar mPersistentCookieJar;

    public interface LoginListener {
        void loginSuccess();
        void loginFail();
    }

    private final LoginListener mLoginListener;

    public LoginTask(LoginListener listener, PersistentCookieJar persistentCookieJar) {
        mLoginListener = listener;
        mPersistentCookieJar = persistentCookieJar;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Any other argument count skips the request and returns false.
        if (params.length == 2) {

            OkHttpClient httpClient = new OkHttpClient.Builder().cookieJar(mPersistentCookieJar).build();

            String userName = params[0];
            String password = params[1];
            RequestBody formBody = new FormBody.Builder().add("username", userName).add("password", password).add("persistLogin", "true")
                    .build();

            // When the login.url system property is set, it replaces the built-in endpoint.
            Request request = new Request.Builder().url(System.getProperty("login.url", URL)).post(formBody).build();

            Response response = null;
            try {
                response = httpClient.newCall(request).execute();
                // The body is closed at once, since only the status code and the cookies already
                // passed to the jar are needed.
                response.close();
            } catch (IOException e) {
                Log.d(TAG, "Something went wrong with the request");
                // If the request throws, response stays null and the check below yields false.
                e.printStackTrace();
            }

            // Success needs both a 2xx status and a stored, unexpired cookie. For example, a 200
            // reply that sets no login cookie still returns false, and hasValidCookie also clears
            // any stale stored cookie.
            if (response != null && response.isSuccessful() && mPersistentCookieJar.hasValidCookie()) {
               return true;
            }
        } else {
            Log.d(TAG, "Must only be two parameters.");
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success != null) {
            if (success) {
                mLoginListener.loginSuccess();
            } else {
                mLoginListener.loginFail();
            }
        } else {
            mLoginListener.loginFail();
        }
    }
}

/*
 * Runs the login screen. If the cookie jar already holds a valid cookie, it goes straight to
 * CrosswordsListActivity. Otherwise the login button is enabled only while both fields contain
 * text. Pressing it locks the inputs, shows progress and animates the buttons away; when that
 * animation ends, LoginTask runs with the typed credentials and the shared cookie jar. LoginTask
 * reports back through loginSuccess or loginFail. The try button opens WebActivity on a fixed URL
 * without logging in.
 */
package se.melnevio.korsord2;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;

import se.melnevio.korsord2.analytics.SvdAnalytics;
import se.melnevio.korsord2.login.LoginTask;
import se.melnevio.korsord2.utils.ScaleViewUtil;

public class LoginActivity extends BaseActivity implements LoginTask.LoginListener {

    private static final String TRY_APP_URL = "https://crossword-games.example/kryss/platform.html?themeID=YOUR_THEME_ID&clientID=YOUR_CLIENT_ID#YOUR_ACCESS_KEY";
    @Bind(R.id.login_button)
    Button mLoginButton;
    @Bind(R.id.password)
    EditText mPasswordEditText;
    @Bind(R.id.user_name)
    EditText mUserNameEditText;
    @Bind(R.id.try_button)
    TextView mTryButton;
    @Bind(R.id.progressCircle)
    ProgressBar mProgressCircle;
    @Bind(R.id.root)
    View mRootView;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate does not return here, so the layout is still inflated and bound while the
        // activity finishes.
        if (isLoggedIn()) {
            startCrosswordActivityAsRoot();
        }

        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);
        // The login button has no @OnClick binding; its click handling is set here instead.
        mLoginButton.setOnClickListener(view -> {
            disableUIDuringLogin();
            showProgress(true);
            SvdAnalytics.trackAction(R.id.login_button);
        });

        // Each field maps to true while its text is non-empty; RxBinding also emits the current
        // text on subscribe, so the button state is set right away.
        final Observable<Boolean> usernameObserver = RxTextView.textChangeEvents(mUserNameEditText).map(textViewTextChangeEvent -> textViewTextChangeEvent.text().length() > 0).asObservable();
        final Observable<Boolean> passwordObserver = RxTextView.textChangeEvents(mPasswordEditText).map(textViewTextChangeEvent -> textViewTextChangeEvent.text().length() > 0).asObservable();

        // Example: username "a" and empty password give false, so the button is disabled; typing
        // one password character gives true. distinctUntilChanged then drops repeated trues, so
        // setEnabled runs only when validity changes.
        Observable.combineLatest(usernameObserver, passwordObserver, (validUsername, validPassword) -> (validUsername && validPassword))
                .distinctUntilChanged()
                .subscribe(valid -> mLoginButton.setEnabled(valid));

    }

    @Override
    public void loginSuccess() {
        startCrosswordActivityAsRoot();
    }

    @Override
    public void loginFail() {
        // The progress circle hides at once, but the inputs stay disabled until the snackbar is
        // dismissed, so no new attempt can start while the message shows.
        showProgress(false);
        final Snackbar snackbar = Snackbar.make(mRootView, R.string.login_failed_try_again, Snackbar.LENGTH_SHORT);
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(final Snackbar snackbar, final int event) {
                enableUI();
            }
        });
        snackbar.show();
    }

    @OnClick(R.id.try_button)
    public void tryApplication(final View button) {
        tryCrosswordActivity();
        SvdAnalytics.trackAction(R.id.try_button);
    }

    /**
     * Opens the web view on the fixed trial URL, with no credentials or cookies involved.
     */
    private void tryCrosswordActivity() {
        final Intent crosswordActivityIntent = new Intent(getApplicationContext(), WebActivity.class);
        crosswordActivityIntent.putExtra(WebActivity.URL_KEY, TRY_APP_URL);
        startActivity(crosswordActivityIntent);
    }

    /**
     * finish() removes the login screen, so pressing back from the list does not return to it.
     */
    private void startCrosswordActivityAsRoot() {
        final Intent crosswordActivityIntent = new Intent(getApplicationContext(), CrosswordsListActivity.class);
        crosswordActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(crosswordActivityIntent);
        finish();
    }

    private void disableUIDuringLogin() {
        mUserNameEditText.setEnabled(false);
        mPasswordEditText.setEnabled(false);
        ScaleViewUtil.scaleAway(mTryButton);
        ScaleViewUtil.scaleAway(mLoginButton, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {

            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                // The field text is read only when the scale-away animation ends, just before the
                // task is built.
                new LoginTask(LoginActivity.this, getPersistentCookieJar()).execute(mUserNameEditText.getText().toString(), mPasswordEditText.getText().toString());

            }

            @Override
            public void onAnimationCancel(final Animator animator) {

            }

            @Override
            public void onAnimationRepeat(final Animator animator) {

            }
        });
    }

    /**
     * Undoes disableUIDuringLogin by scaling both buttons back and re-enabling the two inputs.
     */
    private void enableUI() {
        ScaleViewUtil.scaleBack(mLoginButton);
        ScaleViewUtil.scaleBack(mTryButton);
        mUserNameEditText.setEnabled(true);
        mPasswordEditText.setEnabled(true);
    }

    private void showProgress(final boolean show) {
        // GONE rather than INVISIBLE, so the hidden circle takes no layout space.
        mProgressCircle.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

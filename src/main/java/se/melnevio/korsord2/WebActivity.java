package se.melnevio.korsord2;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

public class WebActivity extends AppCompatActivity {

    /**
     * Prefixed with the class name to keep the extra key unique among intent extras.
     */
    static final String URL_KEY = WebActivity.class.getSimpleName() + ":urlKey";

    @Bind(R.id.webview)
    WebView mWebView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The view needs an id for its state to be saved and restored by the framework.
        mWebView.setId(R.id.webview);
        mWebView.setSaveEnabled(true);
        mWebView.setWebViewClient(new CrosswordWebViewClient());

        // Loads the URL only on first creation; after recreation the page and history come back
        // through restoreState.
        if (savedInstanceState == null) {
            if (!getIntent().getExtras().containsKey(URL_KEY)) {
                // A missing URL extra throws, so callers must always put URL_KEY.
                throw new RuntimeException("Url have to be defined.");
            }
            final String url = getIntent().getExtras().getString(URL_KEY);
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView back/forward history in the bundle so onRestoreInstanceState can
        // rebuild it.
        mWebView.saveState(outState);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // When the previous page is the error page, the default handling runs and the activity
        // closes instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            final WebBackForwardList historyList = mWebView.copyBackForwardList();
            final int listSize = historyList.getSize();
            // Go back in the web view only when there is more than one page in history and the previous one isn't the error page.
            if (!(listSize > 1) || historyList.getItemAtIndex(historyList.getCurrentIndex() - 1).getOriginalUrl().equals(CrosswordWebViewClient.ERROR_PAGE_FILE_PATH))
                return super.onKeyDown(keyCode, event);

            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class CrosswordWebViewClient extends WebViewClient {
        /**
         * Compared with history URLs in onKeyDown, so it must match the URL loaded in handleError.
         */
        public static final String ERROR_PAGE_FILE_PATH = "file:///android_asset/error.html";

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            handleError(view, errorCode, failingUrl);
        }

        /**
         * Marshmallow and later deliver the error through this overload, for sub-resources too,
         * so only a failed main frame is handled.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            if (request.isForMainFrame()) {
                handleError(view, error.getErrorCode(), request.getUrl().toString());
            }
        }

        /**
         * Loads the error page and shows a retry snackbar, except for
         * ERROR_HOST_LOOKUP (server or proxy hostname lookup failed), which is ignored.
         */
        private void handleError(@NonNull final WebView view, final int errorCode, final String failingUrl) {
            boolean shouldDisplaySnackbar = false;
            switch (errorCode) {
                case ERROR_HOST_LOOKUP:
                    break;
                default:
                    shouldDisplaySnackbar = true;
                    view.loadUrl(ERROR_PAGE_FILE_PATH);
                    break;
            }

            if (shouldDisplaySnackbar) {
                // LENGTH_INDEFINITE keeps the snackbar until the action or a dismissal; the action
                // clears the WebView history and loads the failing URL again.
                Snackbar.make(view, getResources().getString(R.string.error_text), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getResources().getString(R.string.try_again), v -> {
                            view.clearHistory();
                            view.loadUrl(failingUrl);
                        }).setActionTextColor(Color.WHITE).show();
            }
        }
    }
}

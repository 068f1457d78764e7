/*
 * Exercises WebActivity through Robolectric's shadow WebView, which records loaded URLs and a
 * history the test fills with pushEntryToHistory. It checks that the intent's URL loads with
 * JavaScript on and that history survives recreate. It checks that back steps through history but
 * finishes when the previous entry is the error asset, and that an intent without URL_KEY is
 * refused. It also checks which load errors swap in the error page and a retry snackbar. Errors go
 * straight into the activity's WebViewClient through both onReceivedError overloads.
 */
package se.melnevio.korsord2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * The asset the activity loads after a page error. The test also pushes it into history to see
     * how back treats it.
     */
    private static final String ERROR_PAGE = "file:///android_asset/error.html";
    private static final String FIRST = "https://crosswords.example/first";
    private static final String SECOND = "https://crosswords.example/second";

    @Test
    public void loadsTheUrlAndGoesBackThroughHistoryUntilTheErrorPage() {
        final ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent(FIRST)).setup();
        WebView webView = controller.get().findViewById(R.id.webview);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(FIRST, shadowOf(webView).getLastLoadedUrl());
        // The shadow WebView keeps the history that a real one records as pages load.
        shadowOf(webView).pushEntryToHistory(FIRST);
        shadowOf(webView).pushEntryToHistory(SECOND);

        // recreate destroys and rebuilds the activity, so the new WebView is looked up again. Its
        // two history entries show that the old history was restored.
        controller.recreate();
        webView = controller.get().findViewById(R.id.webview);
        assertEquals(2, webView.copyBackForwardList().getSize());
        // Back is consumed while a previous entry exists: it moves to FIRST and the activity does
        // not finish.
        assertTrue(pressBack(controller.get()));
        assertEquals(FIRST, webView.copyBackForwardList().getCurrentItem().getUrl());
        assertFalse(controller.get().isFinishing());

        // With ERROR_PAGE as the entry before SECOND, back does not move onto it. SECOND stays
        // current and the activity finishes.
        shadowOf(webView).pushEntryToHistory(ERROR_PAGE);
        shadowOf(webView).pushEntryToHistory(SECOND);
        pressBack(controller.get());
        assertEquals(SECOND, webView.copyBackForwardList().getCurrentItem().getUrl());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void intentWithoutTheUrlIsRefused() {
        // The URL is put under another key, so URL_KEY is missing and setup must throw with
        // exactly this message.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("other", FIRST);
        assertEquals("Url have to be defined.",
                assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(WebActivity.class, intent).setup()).getMessage());
    }

    @Test
    public void loadErrorsShowTheErrorPageAndSnackbarButHostLookupIsIgnored() {
        final WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent(FIRST)).setup().get();
        final WebView webView = activity.findViewById(R.id.webview);
        final WebViewClient client = shadowOf(webView).getWebViewClient();

        // A host lookup failure, through the older overload and through the request overload for
        // the main frame, leaves FIRST loaded with no snackbar. So does a connect error for a
        // subresource.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "lookup", FIRST);
        ResourceError.deliver(client, webView, WebViewClient.ERROR_HOST_LOOKUP, true);
        // An image or script that fails leaves its working page as it is.
        ResourceError.deliver(client, webView, WebViewClient.ERROR_CONNECT, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(FIRST, shadowOf(webView).getLastLoadedUrl());
        assertNull(activity.findViewById(android.support.design.R.id.snackbar_text));

        // A connect error on the main frame loads the error asset and shows the error_text
        // snackbar.
        ResourceError.deliver(client, webView, WebViewClient.ERROR_CONNECT, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(ERROR_PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.error_text),
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        // After FIRST is loaded again, a timeout through the older overload also shows the error
        // page. The try_again action then reloads FIRST, after which canGoBack is false.
        webView.loadUrl(FIRST);
        client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", FIRST);
        shadowOf(getMainLooper()).idle();
        assertEquals(ERROR_PAGE, shadowOf(webView).getLastLoadedUrl());
        final TextView action = activity.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(activity.getString(R.string.try_again), action.getText().toString());
        action.performClick();
        assertFalse(webView.canGoBack());
        assertEquals(FIRST, shadowOf(webView).getLastLoadedUrl());
    }

    private static Intent intent(final String url) {
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra(WebActivity.URL_KEY, url);
    }

    private static boolean pressBack(final WebActivity activity) {
        // Sends a down and up pair as a real key press would. The down event's result tells
        // whether the activity consumed back, and idling runs any work it posted.
        final boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        return handled;
    }

    /**
     * The error of the request overload, kept off the test class's own signatures: surefire's scan
     * of them sees Android 4.1 only.
     */
    private static final class ResourceError extends WebResourceError {
        private final int mErrorCode;

        private ResourceError(final int errorCode) {
            mErrorCode = errorCode;
        }

        /**
         * Builds a dynamic proxy request and passes it to the request overload. Every method
         * except getUrl returns the mainFrame Boolean, which is what isForMainFrame needs.
         */
        static void deliver(final WebViewClient client, final WebView view, final int errorCode, final boolean mainFrame) {
            // A request of FIRST that answers only getUrl and isForMainFrame.
            final WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                    new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> "getUrl".equals(method.getName()) ? Uri.parse(FIRST) : mainFrame);
            client.onReceivedError(view, request, new ResourceError(errorCode));
        }

        @Override
        public int getErrorCode() {
            return mErrorCode;
        }

        @Override
        public CharSequence getDescription() {
            // Yields "error " followed by the code, for example "error -6" for ERROR_CONNECT.
            return "error " + mErrorCode;
        }
    }
}

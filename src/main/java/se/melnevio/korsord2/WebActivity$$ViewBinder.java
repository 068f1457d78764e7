/*
 * Fills WebActivity's mWebView field from the view with the webview id, and clears it again on
 * unbind.
 */
package se.melnevio.korsord2;

import android.view.View;

import butterknife.ButterKnife;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  @Override public void unbind(final T target) {
    target.mWebView = null;
  }
}

/*
 * Fills LoginActivity's six view fields from the layout by id and wires the try button to
 * tryApplication; unbind nulls the same six fields.
 */
package se.melnevio.korsord2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error if the id is missing from source, and the quoted text names
    // the field in that error message.
    view = finder.findRequiredView(source, R.id.login_button, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.login_button, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.password, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserNameEditText'");
    target.mUserNameEditText = finder.castView(view, R.id.user_name, "field 'mUserNameEditText'");
    // The try button's view is both stored in the field and given a click listener;
    // DebouncingOnClickListener filters rapid repeat clicks before calling tryApplication.
    view = finder.findRequiredView(source, R.id.try_button, "field 'mTryButton' and method 'tryApplication'");
    target.mTryButton = finder.castView(view, R.id.try_button, "field 'mTryButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View button) {
        target.tryApplication(button);
      }
    });
    view = finder.findRequiredView(source, R.id.progressCircle, "field 'mProgressCircle'");
    target.mProgressCircle = finder.castView(view, R.id.progressCircle, "field 'mProgressCircle'");
    // The root is kept as a plain View with no cast, and LoginActivity anchors its failure
    // snackbar on it.
    view = finder.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mRootView = view;
  }

  /**
   * Clearing every bound field stops the target from holding the views after unbind.
   */
  @Override public void unbind(final T target) {
    target.mLoginButton = null;
    target.mPasswordEditText = null;
    target.mUserNameEditText = null;
    target.mTryButton = null;
    target.mProgressCircle = null;
    target.mRootView = null;
  }
}

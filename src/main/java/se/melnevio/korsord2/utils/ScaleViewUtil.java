/*
 * Shrinks a view to zero scale or grows it back to full size, animating X and Y together and
 * toggling its enabled state first.
 */
package se.melnevio.korsord2.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Utility to scale a view
 */
public final class ScaleViewUtil {
    /**
     * Milliseconds; set on the whole set, so it applies to both axis animators.
     */
    public static final int DEFAULT_ANIMATION_TIME = 300;

    private ScaleViewUtil() {
        // Hide default constructor
    }

    public static void scaleAway(View viewToScaleAway) {
        scaleAway(viewToScaleAway, null);
    }

    public static void scaleAway(View viewToScaleAway, @Nullable Animator.AnimatorListener animatorListener) {
        // Disabled before shrinking, so the view ignores input during and after the animation.
        viewToScaleAway.setEnabled(false);
        scaleView(viewToScaleAway, 1f, 0f, animatorListener);
    }

    public static void scaleBack(View viewToScaleBack) {
        scaleBack(viewToScaleBack, null);
    }

    public static void scaleBack(View viewToScaleBack, @Nullable Animator.AnimatorListener animatorListener) {
        // Re-enabled immediately, so the view accepts input while still growing.
        viewToScaleBack.setEnabled(true);
        scaleView(viewToScaleBack, 0f, 1f, animatorListener);
    }

    private static void scaleView(View viewToScale, float from, float to, @Nullable Animator.AnimatorListener animatorListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(DEFAULT_ANIMATION_TIME);
        // ObjectAnimator reaches setScaleX and setScaleY through these property names.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewToScale, "ScaleX", from, to);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(viewToScale, "ScaleY", from, to);

        // Attached to the set, so callbacks fire once for the combined animation.
        if (animatorListener != null) animatorSet.addListener(animatorListener);

        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }
}

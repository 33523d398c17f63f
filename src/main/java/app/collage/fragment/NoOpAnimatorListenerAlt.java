/*
 * Animator listener that ignores the fragment passed in and takes no action when an animation
 * ends, just like its twin.
 */
package app.collage.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class NoOpAnimatorListenerAlt extends AnimatorListenerAdapter {
    public NoOpAnimatorListenerAlt(ImageSelectFragment imageSelectFragment) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}

/*
 * Animator listener that keeps nothing from the fragment it is given and does nothing when an
 * animation ends.
 */
package app.collage.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class NoOpAnimatorListener extends AnimatorListenerAdapter {
    public NoOpAnimatorListener(ImageSelectFragment imageSelectFragment) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}

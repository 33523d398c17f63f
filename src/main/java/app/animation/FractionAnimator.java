/*
 * Adapts an Android ValueAnimator to the AnimationDriver contract. The constructor builds a 0-to-1
 * animator with the given interpolator and registers this object for both lifecycle and per-frame
 * events. Those events are then forwarded to whichever AnimationListener is current. start sets
 * the duration and runs the animator, and cancel stops it.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FractionAnimator implements AnimationDriver, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    public ValueAnimator animator;
    /**
     * Starts as a do-nothing listener, so the forwarding callbacks have something to call before
     * setListener has run.
     */
    public AnimationListener listener = new AnimationListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onUpdate(float fraction) {

        }

        @Override
        public void onEnd() {

        }
    };

    public FractionAnimator(
            Interpolator interpolator
    ) {
        animator = ValueAnimator.ofFloat(0, 1);
        // Registering this object twice, once for lifecycle events and once for frame updates, is
        // what routes every animator event into the forwarding methods below.
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setInterpolator(interpolator);
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public void setListener(
            AnimationListener listener
    ) {
        this.listener = listener;
    }

    @Override
    public void start(
            long duration
    ) {
        // A zero or positive duration is used as given. Any negative value falls back to 150 ms,
        // so start(-1) runs for 150 ms.
        if (duration >= 0) {
            animator.setDuration(duration);
        }
        else {
            animator.setDuration(150);
        }
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onEnd();
    }

    /**
     * A cancel is reported as onEnd through onAnimationEnd, which the animator calls after this, so
     * listeners get one onEnd and no separate cancel callback.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Reports the animator's current fraction, which already has the interpolator applied.
        listener.onUpdate(animation.getAnimatedFraction());

    }
}

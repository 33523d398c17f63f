package app.animation;

import static org.junit.Assert.assertEquals;

import android.view.animation.LinearInterpolator;

import com.dallavan.photobook.activity.AppRun;

import org.junit.Test;

public class FractionAnimatorTest extends AppRun {
    @Test
    public void aCancelledRunEndsOnce() {
        int[] ends = new int[1];
        FractionAnimator animator = new FractionAnimator(new LinearInterpolator());
        animator.setListener(new AnimationListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onUpdate(float fraction) {
            }

            @Override
            public void onEnd() {
                ends[0]++;
            }
        });
        // cancelled while it runs: the platform reports the cancel, then the end
        animator.start(1000);
        animator.cancel();
        idle(2000);
        assertEquals(1, ends[0]);
    }
}

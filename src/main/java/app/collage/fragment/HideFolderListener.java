/*
 * Hides the fragment's folder list, freeing its layout space, only after the folder toggle's
 * fade-out ends, so the list stays on screen while it fades.
 */
package app.collage.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideFolderListener extends AnimatorListenerAdapter {

    public final ImageSelectFragment fragment;

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.folderList.setVisibility(View.GONE);
    }

    public HideFolderListener(ImageSelectFragment imageSelectFragment) {
        fragment = imageSelectFragment;
    }
}

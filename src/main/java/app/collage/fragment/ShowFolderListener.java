/*
 * Makes the fragment's folder list visible once the folder toggle's fade-in animation ends, the
 * counterpart to the listener that hides it after fading out.
 */
package app.collage.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ShowFolderListener extends AnimatorListenerAdapter {

    public final ImageSelectFragment fragment;

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.folderList.setVisibility(View.VISIBLE);
    }

    public ShowFolderListener(ImageSelectFragment imageSelectFragment) {
        fragment = imageSelectFragment;
    }
}

/*
 * Fragment whose view setup does nothing, so no widgets get bound.
 */
package app.collage.fragment;

import android.view.View;

public class BlankFragment
        extends BaseFragment {
    @Override
    public void initViews(View view) {
        // Do nothing
    }
}

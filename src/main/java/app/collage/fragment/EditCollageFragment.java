/*
 * Turns taps on the collage edit toolbar into actions on the host collage screen. One click
 * handler switches on the tapped view id and forwards the tap to the host. Every branch casts the
 * host to CollageFragment, reads its collageView selection and calls its move, zoom, flip, editor,
 * photo-replace and panel-refresh methods. Most photo actions first check the photo list's
 * selectedIndex and show a "please select a photo" toast when it is negative. Deleting a photo
 * empties its cell in place and clears the matching slot of the host's photoList, so the two lists
 * keep the same length.
 */
package app.collage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.common.AdTiming;

import base.util.AppUtils;

import app.shared.tools.misc.CollageUtils;
import app.collage.photo.PhotoItem;

import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

import java.util.ArrayList;

public class EditCollageFragment extends BaseFragment {

    /**
     * Set by whoever shows this fragment. Each click branch casts it to CollageFragment, so it
     * must be one and must be set before any tap arrives.
     */
    public CollageHost host;
    public LinearLayout outerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_collage, container, false);
    }

    /**
     * Registers this fragment as the click listener for the thirteen toolbar buttons and for the
     * outer layout. Each id wired here needs a case in onClick, or its tap does nothing.
     */
    @Override
    public void initViews(View view) {
        view.findViewById(R.id.collage_back).setOnClickListener(this);
        view.findViewById(R.id.collage_filter).setOnClickListener(this);
        view.findViewById(R.id.collage_replace).setOnClickListener(this);
        view.findViewById(R.id.collage_align).setOnClickListener(this);
        view.findViewById(R.id.collage_mirror).setOnClickListener(this);
        view.findViewById(R.id.collage_flip).setOnClickListener(this);
        view.findViewById(R.id.collage_delete).setOnClickListener(this);
        view.findViewById(R.id.collage_up).setOnClickListener(this);
        view.findViewById(R.id.collage_down).setOnClickListener(this);
        view.findViewById(R.id.collage_left).setOnClickListener(this);
        view.findViewById(R.id.collage_right).setOnClickListener(this);
        view.findViewById(R.id.collage_zoom_in).setOnClickListener(this);
        view.findViewById(R.id.collage_zoom_out).setOnClickListener(this);

        outerLayout = view.findViewById(R.id.collage_outer);
        outerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back drops the current selection before refreshing, so the panels are redrawn for
            // the unselected state.
            case R.id.collage_back:
                ((CollageFragment) host).clearSelection();
                ((CollageFragment) host).refreshPanels();
                break;
            // Tapping the outer area opens the background panel for the selected photo. photoMode
            // is set before refreshPanels so the refresh sees it, and the top bar is hidden while
            // the bottom one shows the new fragment.
            case R.id.collage_outer:
                CollageFragment collageFragment = (CollageFragment) host;
                if (collageFragment.collageView.getPhotoViewList().selectedIndex < 0) {
                    CollageUtils.showToast(collageFragment, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                    return;
                }
                collageFragment.photoMode = true;
                collageFragment.refreshPanels();
                BackgroundFragment frgColor = BackgroundFragment.newInstance(1);
                frgColor.host = collageFragment;
                collageFragment.showFragment(frgColor);
                collageFragment.bottomLayout.setVisibility(View.VISIBLE);
                collageFragment.topLayout.setVisibility(View.INVISIBLE);
                break;
            // The editor opens only with a selected photo and a non-empty list. The break inside
            // the inner if leaves the switch, so every other path falls through to the toast.
            case R.id.collage_filter:
                collageFragment = (CollageFragment) host;
                if (collageFragment.collageView.getPhotoViewList().selectedIndex >= 0) {
                    ArrayList<PhotoItem> itemList = collageFragment.collageView.getPhotoViewList();
                    if (itemList != null && !itemList.isEmpty()) {
                        collageFragment.openEditor();
                        break;
                    }
                }
                CollageUtils.showToast(collageFragment, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                break;
            // The four move buttons and the two zoom buttons forward straight to the host, with no
            // selection check here.
            case R.id.collage_down:
                ((CollageFragment) host).moveDown();
                break;
            case R.id.collage_left:
                ((CollageFragment) host).moveLeft();
                break;
            case R.id.collage_right:
                ((CollageFragment) host).moveRight();
                break;
            case R.id.collage_up:
                ((CollageFragment) host).moveUp();
                break;
            case R.id.collage_zoom_in:
                ((CollageFragment) host).zoomIn();
                break;
            case R.id.collage_zoom_out:
                ((CollageFragment) host).zoomOut();
                break;
            // AppUtils.prepare gets the ad delay from AdTiming before addPhoto is asked to fill
            // the selected slot. The selection is cleared only after refreshPanels.
            case R.id.collage_replace:
                collageFragment = (CollageFragment) host;
                int currentPosition = collageFragment.collageView.getPhotoViewList().selectedIndex;
                if (collageFragment.collageView.getPhotoViewList().selectedIndex < 0) {
                    CollageUtils.showToast(collageFragment, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                } else if (currentPosition >= 0) {
                    AppUtils.prepare(AdTiming.getAdDelay(collageFragment.requireContext()));
                    collageFragment.addPhoto((collageFragment.collageView.getPhotoViewList().selectedIndex), 0);
                    collageFragment.refreshPanels();
                    collageFragment.clearSelection();
                }
                break;
            // Align needs a live collage view. With none it returns without a toast; otherwise it
            // calls reset on the selected PhotoItem and redraws the view.
            case R.id.collage_align:
                collageFragment = (CollageFragment) host;
                CollageView collageView = collageFragment.collageView;
                if (collageView == null) {
                    return;
                }
                if (collageView.getPhotoViewList().selectedIndex < 0) {
                    CollageUtils.showToast(collageFragment, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                } else {
                    PhotoItem photoView = collageFragment.collageView.getPhotoViewList().get(collageFragment.collageView.getPhotoViewList().selectedIndex);
                    photoView.reset();
                    collageFragment.collageView.invalidate();
                }
                break;
            // Flip calls flipHorizontal, while the mirror case below calls flipVertical; both need
            // a selection.
            case R.id.collage_flip:
                collageFragment = (CollageFragment) host;
                if (collageFragment.collageView.getPhotoViewList().selectedIndex < 0) {
                    CollageUtils.showToast(collageFragment, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                    return;
                }
                collageFragment.flipHorizontal();
                break;
            case R.id.collage_mirror:
                collageFragment = (CollageFragment) host;
                if (collageFragment.collageView.getPhotoViewList().selectedIndex < 0) {
                    CollageUtils.showToast(collageFragment, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                    return;
                }
                collageFragment.flipVertical();
                break;
            // Delete is skipped without a message when the collage view or its photo list is
            // missing or empty. Only an empty selection gets a toast.
            case R.id.collage_delete:
                collageFragment = (CollageFragment) host;
                collageView = collageFragment.collageView;
                if (collageView != null && collageView.getPhotoViewList() != null
                        && !collageFragment.collageView.getPhotoViewList().isEmpty()) {
                    if (collageFragment.collageView.getPhotoViewList().selectedIndex < 0) {
                        CollageUtils.showToast(collageFragment, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                        return;
                    }
                    int position = collageFragment.collageView.getPhotoViewList().selectedIndex;
                    // The position indexes both the host's photoList and the collage's photo list,
                    // so the delete runs only when the lists are the same length and the position
                    // is inside them. For example, 4 photos with index 2 selected passes, while
                    // index 4, or lists of 4 and 3, do nothing.
                    if (position >= 0 && collageFragment.photoList.size() == collageFragment.collageView.getPhotoViewList().size()
                            && position < collageFragment.collageView.getPhotoViewList().size()) {
                        PhotoItem photoItem = collageFragment.collageView.getPhotoViewList().get(position);
                        if (photoItem == null) {
                            return;
                        }
                        // Release the image and leave an empty black cell
                        AppUtils.recycleBitmap(photoItem.bitmap);
                        photoItem.setBitmap(null);
                        photoItem.setBackgroundColor(Color.BLACK);
                        // Set, not remove: the slot becomes null, so photoList keeps its length
                        // and stays aligned with the collage cells, which the size check above
                        // needs on the next delete.
                        collageFragment.photoList.set(position, null);
                        collageFragment.collageView.invalidate();
                        collageFragment.clearSelection();
                        collageFragment.refreshPanels();
                    }
                }
                break;
        }
    }

    /**
     * Empty marker type for the host field. The code reaches the host's members only by casting it
     * to CollageFragment.
     */
    public interface CollageHost { }
}

/*
 * Hosts the per-photo editing toolbar of a collage editor and turns each button tap into a call on
 * the host. initViews registers this fragment as the click listener of fourteen buttons, and
 * onClick dispatches on the view id, casting host to CollageFragment in every branch. Replace,
 * crop and rotate first require a selected photo view, shown by a non-negative selectedIndex, and
 * otherwise show a short toast. Adjust and crop call captureSelectedBitmap, hand the host's
 * selectedBitmap to a new screen and open it through replaceFragment. Rotate changes the photo in
 * place and redraws the collage.
 */
package app.collage.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.collage.photo.PhotoItem;
import app.photo.book.util.ActivityUtils;
import app.shared.tools.misc.CollageUtils;
import base.util.AppUtils;

import com.photoframe.photocollage.photobook.R;

public class EditImageFragment extends BaseFragment {
    /**
     * Assigned by the caller and cast to CollageFragment in every onClick branch, so it must be
     * one before any tap.
     */
    public EditorHost host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_image_frame, container, false);
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.ln_back).setOnClickListener(this);
        view.findViewById(R.id.ln_replace).setOnClickListener(this);
        view.findViewById(R.id.ln_photo_filter).setOnClickListener(this);
        view.findViewById(R.id.ln_adjust).setOnClickListener(this);
        view.findViewById(R.id.ln_crop_photo).setOnClickListener(this);
        view.findViewById(R.id.ln_mirror).setOnClickListener(this);
        view.findViewById(R.id.ln_flip).setOnClickListener(this);
        view.findViewById(R.id.ln_rotate).setOnClickListener(this);
        view.findViewById(R.id.collage_up).setOnClickListener(this);
        view.findViewById(R.id.collage_down).setOnClickListener(this);
        view.findViewById(R.id.collage_left).setOnClickListener(this);
        view.findViewById(R.id.collage_right).setOnClickListener(this);
        view.findViewById(R.id.collage_zoom_in).setOnClickListener(this);
        view.findViewById(R.id.collage_zoom_out).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ln_back:
                ((CollageFragment)host).clearSelection();
                ((CollageFragment)host).refreshPanels();
                break;
            case R.id.ln_replace:// thay anh
                // A selectedIndex below zero means no photo view is selected; in that case only a
                // toast is shown and nothing changes.
                if (((CollageFragment)host).collageView.getPhotoViewList().selectedIndex < 0) {
                    CollageUtils.showToast((CollageFragment)host, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                } else if (((CollageFragment)host).collageView.getPhotoViewList().selectedIndex >= 0) {
                    ((CollageFragment)host).addPhoto(((CollageFragment)host).collageView.getPhotoViewList().selectedIndex, 0);
                    ((CollageFragment)host).refreshPanels();
                    ((CollageFragment)host).clearSelection();
                }
                break;
            case R.id.ln_adjust: {
                // captureSelectedBitmap runs before selectedBitmap is read, so the adjust screen
                // receives the bitmap the host holds after that call; the host itself is passed as
                // that screen's listener.
                CollageFragment selector = (CollageFragment) host;
                selector.captureSelectedBitmap();
                AppUtils.prepare(ActivityUtils.from(selector.requireActivity()));
                Bitmap bitmap = selector.selectedBitmap;
                AdjustFragment adjustFragment = new AdjustFragment();
                adjustFragment.sourceBitmap = bitmap;
                adjustFragment.listener = selector;
                selector.replaceFragment(adjustFragment);
                break;
            }
            case R.id.ln_crop_photo: {
                CollageFragment selector = (CollageFragment) host;
                // Leaves the switch early when no photo is selected, before any bitmap is captured
                // or any screen is opened.
                if (selector.collageView.getPhotoViewList().selectedIndex < 0) {
                    CollageUtils.showToast(selector, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                    break;
                }
                selector.captureSelectedBitmap();
                AppUtils.prepare(ActivityUtils.from(selector.requireActivity()));
                Bitmap bitmap = selector.selectedBitmap;
                FrameCropFragment cropFragment = new FrameCropFragment();
                cropFragment.bitmap = bitmap;
                cropFragment.host = selector;
                selector.replaceFragment(cropFragment);
                break;
            }
            case R.id.ln_mirror:
                ((CollageFragment)host).flipVertical();
                break;
            case R.id.ln_flip:
                ((CollageFragment)host).flipHorizontal();
                break;
            case R.id.ln_rotate: {
                CollageFragment selector = (CollageFragment) host;
                if (selector.collageView.getPhotoViewList().selectedIndex < 0) {
                    CollageUtils.showToast(selector, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                    break;
                }
                selector.captureSelectedBitmap();
                // Stops when the capture left no bitmap, because the rotation below reads the
                // bitmap's width and height.
                if (selector.selectedBitmap == null) {
                    break;
                }
                // rotate the selected photo by 90 degrees around its center
                Matrix matrix = new Matrix();
                // Pivot coordinates use integer division; for example, a 401 by 300 bitmap pivots
                // at 200, 150.
                matrix.postRotate(90.0F, selector.selectedBitmap.getWidth() / 2, selector.selectedBitmap.getHeight() / 2);
                Bitmap bitmap = selector.selectedBitmap;
                // createBitmap sizes the result to the rotated bounds, so width and height swap: a
                // 400 by 300 bitmap becomes 300 by 400. The last argument turns on filtering. The
                // rotated copy replaces selectedBitmap, while the original stays referenced by
                // bitmap.
                selector.selectedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), selector.selectedBitmap.getHeight(), matrix, true);
                // The rotated bitmap is put into the selected photo view, and the invalidate call
                // below makes the collage redraw with it.
                selector.collageView.getPhotoViewList().get(selector.collageView.getPhotoViewList().selectedIndex).setBitmap(selector.selectedBitmap);
                Matrix photoMatrix = ((PhotoItem) selector.collageView.getPhotoViewList().get(selector.collageView.getPhotoViewList().selectedIndex)).matrix;
                photoMatrix.set(photoMatrix);
                selector.collageView.invalidate();
                break;
            }
            case R.id.ln_photo_filter:
                ((CollageFragment)host).openEditor();
                break;
            // The four move buttons and two zoom buttons forward straight to host methods, with no
            // selection check in this fragment.
            case R.id.collage_up:
                ((CollageFragment)host).moveUp();
                break;
            case R.id.collage_down:
                ((CollageFragment)host).moveDown();
                break;
            case R.id.collage_left:
                ((CollageFragment)host).moveLeft();
                break;
            case R.id.collage_right:
                ((CollageFragment)host).moveRight();
                break;
            case R.id.collage_zoom_in:
                ((CollageFragment)host).zoomIn();
                break;
            case R.id.collage_zoom_out:
                ((CollageFragment)host).zoomOut();
                break;
        }
    }

    /**
     * EditorHost is implemented by the collage editor that this
     * panel's actions are applied to.
     */
    public interface EditorHost {
    }
}

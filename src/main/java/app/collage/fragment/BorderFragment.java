/*
 * Shows a single horizontal row of frame designs in a collage editor, and either commits or
 * reverts the user's choice. initViews loads one of three frame lists based on the saved "type"
 * preference and marks the previously saved entry as selected. It then binds the list to a
 * BorderAdapter, with this fragment as the adapter's listener. The back button rebuilds the host's
 * current frame from the stored index for the host's frameType and reloads the layout. The save
 * button stores the host's photoKey under the preference key for that frameType.
 */
package app.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BorderAdapter;
import app.frame.model.FrameItem;
import base.util.AppUtils;

import com.dallavan.photobook.MyApplication;
import com.photoframe.photocollage.photobook.R;

import java.util.ArrayList;
import java.util.List;

public class BorderFragment extends BaseFragment implements BorderAdapter.OnBorderSelectListener {
    /**
     * Set by the caller. Both click branches cast it to CollageFragment, so any other
     * implementation fails with a ClassCastException.
     */
    public BorderHost host;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public TextView titleView;
    public ImageView saveButton;
    public BorderAdapter adapter;
    /**
     * Shared by reference with the adapter, so selection flags set on its items after binding
     * appear once notifyDataSetChanged runs.
     */
    public List<FrameItem> frames = new ArrayList<>();

    public BorderFragment() {
        // Required empty public constructor
    }

    /**
     * The type is kept in the arguments bundle under "KEY_TYPE_FRAME_BORDER", which the framework
     * keeps when it recreates the fragment.
     */
    public static BorderFragment newInstance(int type) {
        BorderFragment fragment = new BorderFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_TYPE_FRAME_BORDER", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_border, container, false);
    }

    @Override
    public void initViews(View view) {
        getArguments().getInt("KEY_TYPE_FRAME_BORDER");
        // Cleared first so that a repeated initViews call does not append a second copy of the
        // frames.
        frames.clear();
        // The "type" preference picks the list argument: 0 loads list 2, 1 loads list 1, and any
        // other value loads list 3.
        if (AppUtils.getInt(getContext(), "type", 0) == 0) {
            frames.addAll(AppUtils.getListFrames(getContext(), 2));
        } else if (AppUtils.getInt(getContext(), "type", 0) == 1) {
            frames.addAll(AppUtils.getListFrames(getContext(), 1));
        } else {
            frames.addAll(AppUtils.getListFrames(getContext(), 3));
        }
        recyclerView = view.findViewById(R.id.rv_border);
        backButton = view.findViewById(R.id.btn_back);
        saveButton = view.findViewById(R.id.btn_save_photo);
        titleView = view.findViewById(R.id.tv_title);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        titleView.setText(getString(R.string.frame));
        adapter = new BorderAdapter(getContext(), frames);
        adapter.listener = this;
        // One span in horizontal orientation gives a single row that scrolls sideways.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Marks the last saved entry for the current type. The stored index must be below
        // frames.size(), or get throws IndexOutOfBoundsException. A type outside 0 to 2 loads list
        // 3 but marks nothing.
        if (AppUtils.getInt(MyApplication.instance, "type", 0) == 2) {
            frames.get(AppUtils.getInt(MyApplication.instance, "Key_magazine", 0)).selected = true;
        } else if (AppUtils.getInt(MyApplication.instance, "type", 0) == 1) {
            frames.get(AppUtils.getInt(MyApplication.instance, "Key_covers", 0)).selected = true;
        } else if (AppUtils.getInt(MyApplication.instance, "type", 0) == 0) {
            frames.get(AppUtils.getInt(MyApplication.instance, "Key_frame", 0)).selected = true;
        }
        // Needed because the selected flag is set after the adapter is already attached to the
        // list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back discards any preview: currentFrame is rebuilt from the stored index for the
                // host's frameType, before loadLayout, refreshPanels and clearSelection run in
                // that order. For example, frameType 1 with "Key_covers" set to 4 calls
                // getFrame(context, 1, 1, 4).
                int type = ((CollageFragment) host).frameType;
                int frameSize;
                if (type == 0) {
                    frameSize = AppUtils.getInt(MyApplication.instance, "Key_frame", 0);
                    ((CollageFragment) host).currentFrame = AppUtils.getFrame(((CollageFragment) host).getContext(), 2, 2, frameSize);
                } else if (type == 1) {
                    frameSize = AppUtils.getInt(MyApplication.instance, "Key_covers", 0);
                    ((CollageFragment) host).currentFrame = AppUtils.getFrame(((CollageFragment) host).getContext(), 1, 1, frameSize);
                } else if (type == 2) {
                    frameSize = AppUtils.getInt(MyApplication.instance, "Key_magazine", 0);
                    ((CollageFragment) host).currentFrame = AppUtils.getFrame(((CollageFragment) host).getContext(), 3, 1, frameSize);
                } else {
                    // For a frameType outside 0 to 2, a grid layout is built from the photo count,
                    // which is passed as both size arguments.
                    frameSize = ((CollageFragment) host).photoList.size();
                    ((CollageFragment) host).currentFrame = AppUtils.getGridLayout(((CollageFragment) host).getContext(), ((CollageFragment) host).photoList.size(), frameSize);
                }
                ((CollageFragment) host).loadLayout();
                ((CollageFragment) host).refreshPanels();
                ((CollageFragment) host).clearSelection();

                break;
            case R.id.btn_save_photo:
                // Save stores host.photoKey under the key for the host's frameType: 1 uses
                // "Key_covers", 0 uses "Key_frame", and any other value uses "Key_magazine".
                // initViews and the back branch read these keys later; the panels are then
                // refreshed and the top layout shown.
                if (((CollageFragment) host).frameType == 1) {
                    AppUtils.putInt(MyApplication.instance, "Key_covers", ((CollageFragment) host).photoKey);
                } else if (((CollageFragment) host).frameType == 0) {
                    AppUtils.putInt(MyApplication.instance, "Key_frame", ((CollageFragment) host).photoKey);
                } else {
                    AppUtils.putInt(MyApplication.instance, "Key_magazine", ((CollageFragment) host).photoKey);
                }
                ((CollageFragment) host).refreshPanels();
                ((CollageFragment) host).topLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * BorderHost is implemented by the collage editor that the
     * chosen frame is applied to.
     */
    public interface BorderHost {
    }
}

/*
 * Lets the user pick a solid color or an asset pattern either for the collage background (mode 0)
 * or for the outer area (mode 1). In mode 1 the choice goes to the selected photo when the host's
 * photoMode is set, and to the collage frame otherwise. Selection callbacks apply a preview to the
 * CollageView at once and record it in host fields such as borderStep, accentValue, photoAssetMap
 * and the photoEnabled, stickerEnabled and textEnabled flags. The OK button then copies those
 * previews into the host's committed fields and restores its panels, while the back button hands
 * control to the host.
 */
package app.collage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.photo.PhotoItem;
import app.collage.photo.PhotoList;
import app.shared.tools.misc.CollageUtils;
import app.ui.adapter.ColorAdapter;
import app.ui.adapter.PatternAdapter;
import app.frame.model.ItemInfo;

import base.util.AppUtils;

import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BackgroundFragment extends BaseFragment implements ColorAdapter.ColorSelectListener, PatternAdapter.PatternSelectListener {
    /**
     * Overwritten in initViews by the value in the arguments bundle, so the bundle copy is the one
     * in effect once the view exists.
     */
    public int mode;
    public TextView titleView;
    public RecyclerView colorList;
    public RecyclerView backgroundList;
    /**
     * Filled from the color_picker integer array resource and handed to ColorAdapter as its items.
     */
    public int[] colorPalette;
    public ColorAdapter colorAdapter;
    public PatternAdapter backgroundAdapter;
    public ArrayList<String> firstPatterns = new ArrayList<>(); // pattern assets 1 to 14
    public ArrayList<String> secondPatterns = new ArrayList<>(); // pattern assets 15 to 28
    /**
     * Stays null until assigned from outside; every handler casts it to CollageFragment and
     * dereferences it, so it must be set before any click or selection arrives.
     */
    public EditorHost host = null;

    public static BackgroundFragment newInstance(int mode) {
        Bundle args = new Bundle();
        BackgroundFragment fragment = new BackgroundFragment();
        // mode is kept in this field and in the arguments bundle, which a fragment restored by the
        // system reads back; 0 means background and 1 means outer.
        args.putInt("KEY_MODE", mode);
        fragment.setArguments(args);
        fragment.mode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_background, container, false);
    }

    @Override
    public void initViews(View view) {
        // Requires arguments, as newInstance sets them; without them getArguments returns null and
        // this line throws.
        mode = getArguments().getInt("KEY_MODE");
        colorPalette = getContext().getResources().getIntArray(R.array.color_picker);

        // Builds two lists of 14 asset names without zero padding, e.g. i = 15 gives
        // "text/pattern/15.jpg" in secondPatterns. A view built again refills them from empty.
        firstPatterns.clear();
        secondPatterns.clear();
        for (int i = 1; i <= 28; i++) {
            if (i <= 14) {
                firstPatterns.add("text/pattern/" + i + ".jpg");
            } else {
                secondPatterns.add("text/pattern/" + i + ".jpg");

            }
        }
        // Both lists are also registered below, but onClick matches only btn_back and btn_ok, so
        // taps on the lists themselves do nothing.
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(mode == 0 ? getString(R.string.background) : getString(R.string.outer));
        colorList = view.findViewById(R.id.rv_color);
        colorList.setOnClickListener(this);
        backgroundList = view.findViewById(R.id.rv_background);
        backgroundList.setOnClickListener(this);

        colorAdapter = new ColorAdapter(getContext(), colorPalette);
        // Routes taps on a swatch to onColorSelected.
        colorAdapter.listener = this;
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(colorAdapter);
        // The adapter receives both asset lists and reports the chosen asset path to
        // onPatternSelected.
        backgroundAdapter = new PatternAdapter(getContext(), firstPatterns, secondPatterns);
        backgroundAdapter.listener = this;
        backgroundList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        backgroundList.setAdapter(backgroundAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // Back does not copy any preview into the committed fields; it only asks the host to
            // update photos (outer) or apply the background.
            if (mode == 1) {
            	((CollageFragment) host).updateCollagePhotos();
            } else {
                ((CollageFragment) host).applyBackground();
            }
            return;
        }
        if (id == R.id.btn_ok) {
        	CollageFragment cropEditor = null;
            if (mode == 1) {
                cropEditor = (CollageFragment) host;
                // Per-photo commit needs a non-empty photo list and a selected index inside it;
                // otherwise a toast is shown and nothing is committed or hidden.
                if (cropEditor.photoMode) {
                    PhotoList photoItems = cropEditor.collageView.getPhotoViewList();
                    if (photoItems == null || photoItems.isEmpty()) {
                        CollageUtils.showToast(cropEditor, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                        return;
                    }
                    int index = photoItems.selectedIndex;
                    if (index < 0 || index >= photoItems.size()) {
                        CollageUtils.showToast(cropEditor, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                        return;
                    }
                    ItemInfo info;
                    // textEnabled is false after a color pick and true after a pattern pick. A
                    // color stored earlier in info.index is copied into info.type, while a pattern
                    // path stored in info.title is copied into info.description.
                    if (!cropEditor.textEnabled) {
                        cropEditor.photoAssetFlag = 0;
                        info = cropEditor.photoAssetMap.get(index);
                        if (info != null) {
                            info.type = info.index;
                            cropEditor.photoAssetMap.put(index, info);
                        }
                    } else {
                        cropEditor.photoAssetFlag = 1;
                        info = cropEditor.photoAssetMap.get(index);
                        if (info != null) {
                            info.description = info.title;
                            cropEditor.photoAssetMap.put(index, info);
                        }
                    }
                    // Saves the flag under a key built from "Key_outer" and the slot index, so
                    // each photo slot keeps 0 for color or 1 for pattern.
                    AppUtils.putInt(cropEditor.getContext(), CollageUtils.makeKey("Key_outer", index), cropEditor.photoAssetFlag);
                } else if (!cropEditor.stickerEnabled) {
                    cropEditor.framePatternType = 0;
                    cropEditor.frameColor = cropEditor.accentValue;
                } else {
                    cropEditor.framePatternType = 1;
                    cropEditor.framePatternPath = cropEditor.stickerPath;
                }
            } else {
                cropEditor = (CollageFragment) host;
                // photoEnabled is true after a background color pick and false after a pattern
                // pick. The preview values are borderStep for a color and framePath for a pattern.
                if (cropEditor.photoEnabled) {
                    cropEditor.backgroundType = 0;
                    cropEditor.backgroundColor = cropEditor.borderStep;
                } else {
                    cropEditor.backgroundType = 1;
                    cropEditor.backgroundPath = cropEditor.framePath;
                }
            }
            // Runs for both modes; only the outer mode also clears the photo selection before the
            // top layout is shown again and the clickable overlay hidden.
            cropEditor.refreshPanels();
            if (mode == 1) {
                cropEditor.clearSelection();
            }
            cropEditor.topLayout.setVisibility(View.VISIBLE);
            cropEditor.clickableView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onColorSelected(int color) {
    	CollageFragment cropEditor = null;
        if (mode == 0) {
            cropEditor = (CollageFragment) host;
            CollageView collageView = cropEditor.collageView;
            if (collageView != null) {
                collageView.setBackgroundColor(color);
                cropEditor.borderStep = color;
                collageView.invalidate();
                cropEditor.photoEnabled = true;
            }
        } else {
        	cropEditor = (CollageFragment) host;
            if (cropEditor.photoMode) {
                PhotoList photoItems = cropEditor.collageView.getPhotoViewList();
                if (photoItems == null || photoItems.isEmpty()) {
                    CollageUtils.showToast(cropEditor, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                    return;
                }
                // selectedIndex can be out of range (for example -1 with nothing chosen), so it is
                // checked before get.
                int index = photoItems.selectedIndex;
                if (index < 0 || index >= photoItems.size()) {
                    CollageUtils.showToast(cropEditor, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                    return;
                }
                PhotoItem item = photoItems.get(index);
                if (item == null) {
                    CollageUtils.showToast(cropEditor, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                    return;
                }
                // Reuses the slot's existing ItemInfo so a pattern path stored in its title
                // survives. The color goes into index, and OK later copies it into type.
                ItemInfo info = cropEditor.photoAssetMap.get(index);
                if (info == null) {
                    info = new ItemInfo();
                }
                info.index = color;
                cropEditor.photoAssetMap.put(index, info);
                cropEditor.textEnabled = false;
                item.setBackgroundColor(color);
                // Remembers which slot was last edited.
                cropEditor.photoIndex = index;
            } else {
                CollageView collageView = cropEditor.collageView;
                if (collageView == null) {
                    return;
                }
                cropEditor.stickerEnabled = false;
                collageView.setFrameColor(color);
                cropEditor.accentValue = color;
            }
            // Dereferences collageView directly; the photo branch already used it, and the frame
            // branch returned early when it was null.
            cropEditor.collageView.invalidate();
        }
    }


    @Override
    public void onPatternSelected(String path) {
    	CollageFragment cropEditor = null;
        if (mode == 0) {
            cropEditor = (CollageFragment) host;
            CollageView collageView = cropEditor.collageView;
            if (collageView != null) {
                try (InputStream is = cropEditor.getResources().getAssets().open(path)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    // The path is kept in framePath so that OK can commit it as backgroundPath.
                    cropEditor.framePath = path;
                    collageView.setBackgroundPattern(bitmap);
                    cropEditor.photoEnabled = false;
                    collageView.invalidate();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
        	cropEditor = (CollageFragment) host;
            if (cropEditor.photoMode) {
                CollageView collageView = cropEditor.collageView;
                if (collageView != null) {
                    PhotoList photoItems = collageView.getPhotoViewList();
                    // A missing view or an empty photo list falls through to the toast after this
                    // block.
                    if (photoItems != null && !photoItems.isEmpty()) {
                        int index = photoItems.selectedIndex;
                        if (index < 0 || index >= photoItems.size()) {
                            CollageUtils.showToast(cropEditor, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                            return;
                        }
                        PhotoItem item = photoItems.get(index);
                        if (item == null) {
                            CollageUtils.showToast(cropEditor, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                            return;
                        }
                        // Unlike the other branches, this one also catches OutOfMemoryError from
                        // decoding, and it returns without any change when the bitmap is null.
                        try (InputStream is = cropEditor.getActivity().getResources().getAssets().open(path)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            if (bitmap == null) {
                                return;
                            }
                            item.setBackgroundPattern(bitmap);
                            cropEditor.textEnabled = true;
                            cropEditor.collageView.invalidate();
                            cropEditor.photoIndex = index;
                            ItemInfo info = cropEditor.photoAssetMap.get(index);
                            if (info == null) {
                                info = new ItemInfo();
                            }
                            // The path goes into title; OK copies it into description when
                            // textEnabled is true.
                            info.title = path;
                            cropEditor.photoAssetMap.put(index, info);
                        } catch (IOException | OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                CollageUtils.showToast(cropEditor, R.string.please_select_a_photo, Toast.LENGTH_SHORT);
                return;
            }
            CollageView collageView = cropEditor.collageView;
            if (collageView != null) {
                try (InputStream is = cropEditor.getResources().getAssets().open(path)) {
                    // Stored as stickerPath; OK copies it into framePatternPath when
                    // stickerEnabled is set.
                    cropEditor.stickerPath = path;
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    collageView.setFramePattern(bitmap);
                    cropEditor.stickerEnabled = true;
                    collageView.invalidate();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Declares no methods; the handlers reach the host's members only by casting it to
     * CollageFragment.
     */
    public interface EditorHost {}

}

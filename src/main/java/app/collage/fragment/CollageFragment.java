/*
 * Drives the photo-book editing screen. It builds a CollageView from a frame chosen by the screen
 * mode, loads the picked photos into it, and stacks tool panels as child fragments over a base
 * BlankFragment in one container. Panels and the view call back into this fragment, and the state
 * they edit lives in its public fields: photo list, frame, border, background and sticker counts.
 * initViews sizes the canvas after layout and then calls initCollage, which picks the frame, runs
 * loadLayout to rebalance photoList to the frame's slot count, and loads the photos. Panels are
 * pushed and popped under their class name, and onDestroy frees the view's resources and nulls
 * collageView, which later callbacks check.
 */
package app.collage.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import androidx.fragment.app.FragmentManager;

import app.rate.nativead.NativeAdManager;
import app.frame.model.FrameHolder;
import app.frame.model.FrameItem;
import app.frame.model.ItemInfo;
import app.frame.model.PictureInfo;
import app.photo.PhotoSaveTask;
import app.common.AdTiming;
import app.common.AnalyticsLogger;
import c.g.b.a.a.w.j;
import c.g.b.a.e.a.v2;
import c.g.b.a.e.a.w4;
import app.collage.CollageLayoutTask;
import app.collage.core.template.shape.ShapeDefinition;
import app.collage.CollageCallback;
import app.collage.photo.PhotoItem;
import app.collage.photo.ShadowDrawer;
import app.collage.photo.PhotoList;
import app.collage.sticker.Sticker;
import app.collage.sticker.list.StickerList;
import app.collage.sticker.text.TextSticker;
import base.util.AppUtils;
import lib.filter.FilterFragment;

import com.dallavan.photobook.MyApplication;
import com.dallavan.photobook.activity.MainActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the host or listener for every panel it opens. Each panel gets this fragment in its
 * host, callback or listener field before showFragment, then calls back into the setters and
 * refresh methods below.
 */
public class CollageFragment extends BaseFragment
        implements BorderFragment.BorderHost,
        StickerFragment.StickerCallback,
        CollageCallback,
        OpacityStickerFragment.OpacityListener,
        TextFragment.TextFragmentHost,
        EditImageFragment.EditorHost,
        FrameCropFragment.CropHost,
        FilterFragment.FilterListener,
        PhotoSaveTask.SaveListener,
        AdjustFragment.AdjustListener,
        EditCollageFragment.CollageHost,
        ShapeFragment.CollageHost,
        BackgroundFragment.EditorHost,
        BorderTabFragment.BorderTabListener,
        ExitDialogFragment.ExitDialogHost,
        ImageSelectFragment.SelectCallback {
    public int maxPercent = 100;

    /**
     * Screen mode, read from the KEY_TYPE_FRAME argument: 0 frame, 1 covers, 2 magazine, and any
     * other value the free collage. The code tests 3 for the collage case and uses frameType < 3
     * to choose the photo edit panel.
     */
    public int frameType = 0;
    /**
     * Picture for each slot, index-aligned with the view's photo list. Entries may be null for
     * empty slots, and swaps and reversals done in the view are mirrored here. newInstance stores
     * the caller's list object itself in this field.
     */
    public List<PictureInfo> photoList = new ArrayList<>();
    /**
     * Photos trimmed off when the frame has fewer slots than photos. rebalancePhotos appends here
     * from the tail of photoList, takes entries back from this list's end when slots grow, and
     * then clears it.
     */
    public ArrayList<PictureInfo> removedPhotos = new ArrayList<>();
    /**
     * Frame in use. Its sort field is the slot count that rebalancePhotos targets, and its layout,
     * visible and imagePath fields drive loadLayout.
     */
    public FrameItem currentFrame = null;
    /**
     * Canvas size in pixels, set by the post in initViews once the container is measured and 0
     * until then. It is the target size for photo loads and for scaled background patterns.
     */
    public int canvasWidth = 0;
    public int canvasHeight = 0;
    /**
     * Layout taken from currentFrame by loadLayout and handed to the view.
     */
    public ShapeDefinition layoutStyle = null;
    /**
     * Set to true when the text dialog adds a new text sticker.
     */
    public boolean stickersChanged = false;
    /**
     * Sticker count recorded when the sticker panel opens or a text sticker is added.
     * removeExtraStickers and restoreFrame delete every sticker at or above this index, so
     * stickers added in an open panel are dropped on back.
     */
    public int stickerBaseCount;
    public int cornerValue = 0;
    public int borderWidth = 10;
    public int borderColor = 0;
    public int outerPadding = 20;
    public int innerPadding = 100;
    public int outerAlpha = 0;
    public int innerMargin = 0;
    public int outerRange = 100;
    public int borderRange = 100;
    public int outerMargin = 0;
    public boolean reopenRequested = false;
    /**
     * When true, background picks in updateCollagePhotos apply to single photos through
     * photoAssetMap instead of to the frame. The outer-background button clears it.
     */
    public boolean photoMode = false;
    /**
     * Makes restoreFrame reload the layout after reverting the frame. Each click handler shown
     * here resets it to false.
     */
    public boolean isEditingCover = false;
    /**
     * Photo slot that per-photo backgrounds target. updateCollagePhotos wraps it to 0 when it is
     * past the end of the list.
     */
    public int photoIndex = 0;
    public int borderSize = 10;
    public int outerSize = 0;
    public int radius = 20;
    public int outerValueB = 90;
    public int outerShift = 0;
    public int borderShift = 0;
    public int canvasMax = 100;
    public int borderMax = 100;
    public int outerStep = 0;
    public int borderStep = 0;
    /**
     * Fill colour used by applyBackground, -1 by default. refreshPanels and restoreFragments also
     * compare it with 100 and 0 before reapplying border values.
     */
    public int backgroundColor = -1;

    public int accentValue = 0;
    public int frameColor = 0;
    public String backgroundPath;
    /**
     * 1 means backgroundPath names an asset pattern; any other value uses backgroundColor.
     */
    public int backgroundType = 0;
    public String framePath;
    /**
     * 1 means framePatternPath names an asset pattern for the frame; otherwise frameColor is used.
     */
    public int framePatternType = 0;
    public String framePatternPath;
    /**
     * 1 makes each photoAssetMap entry's description an asset path for a pattern; otherwise the
     * entry's type is used as a colour.
     */
    public int photoAssetFlag = 0;
    /**
     * Frame chosen for each photo count. For example, a layout picked in the shape panel while 4
     * photos were loaded is found again under key 4 when the list returns to 4 photos.
     */
    public HashMap<Integer, FrameHolder> frameMap = new HashMap<>();
    public String stickerPath;
    /**
     * Per-photo background choice keyed by slot index. A missing key gives that photo colour 0.
     */
    public HashMap<Integer, ItemInfo> photoAssetMap = new HashMap<>();
    public boolean photoEnabled = true;
    public boolean stickerEnabled = false;
    public boolean textEnabled = false;
    public EditText textEditor;
    /**
     * Sticker the text dialog is editing; null means the dialog creates a new text sticker.
     */
    public Sticker selectedSticker = null;
    public TextView cancelTextView;
    public TextView addTextView;
    /**
     * Saved frame index for the current mode, appended to the save analytics event. It stays 0 in
     * collage mode.
     */
    public int photoKey = 0;
    /**
     * Reference to the selected photo's bitmap as last read by captureSelectedBitmap. It keeps its
     * previous value when nothing is selected.
     */
    public Bitmap selectedBitmap;
    /**
     * Held true during goBack so that the updates it triggers do not call refreshPanels and pop
     * panels a second time.
     */
    public boolean skipUpdate;
    /**
     * Set in initViews and nulled in onDestroy; several methods return early when it is null.
     */
    public CollageView collageView;
    /** The panel container (R.id.myCollageFragment). */
    public View fragmentContainer;
    /** Padding of the selected text sticker, handed to the text panel. */
    public float textValue;
    /** When set, the next text sticker selection skips opening the text panel. */
    public boolean skipTextMenu;
    /**
     * Area around the canvas. Its size sets the canvas size, and a tap on it reverts previews and
     * closes panels.
     */
    public View collageContainer;
    public ConstraintLayout bookContainer;

    /**
     * Screen name used in analytics events: frame, covers, magazine or collage.
     */
    public String pageTag;

    public TextView saveView;

    /**
     * Made visible while a background or border panel is open, and hidden again when those panels
     * close.
     */
    public View clickableView;

    public LinearLayout frameButtonLayout;
    public LinearLayout swapLayout;
    public LinearLayout borderLayout;
    public LinearLayout stickerLayout;
    public LinearLayout textLayout;
    public LinearLayoutCompat backView;
    public TextView titleView;
    public RelativeLayout topLayout;
    public FrameLayout bottomLayout;
    public FrameLayout bottomAltLayout;

    public CollageFragment() {
        new HashMap<>();
    }

    /**
     * Puts the frame type into the arguments for initViews to read, while the photo list is set
     * directly on the field.
     */
    public static CollageFragment newInstance(int i, List<PictureInfo> list) {
        CollageFragment collageFragment = new CollageFragment();
        collageFragment.photoList = list;
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE_FRAME", i);
        collageFragment.setArguments(bundle);
        return collageFragment;
    }

    /**
     * Closes the top panel and drops the selection; called when the canvas is tapped.
     */
    public void refreshAndClear() {
        refreshPanels();
        clearSelection();
    }

    /**
     * Scales the selected photo by 0.95 per call, so two taps leave about 0.9025 of the size. With
     * no selection it only shows a toast.
     */
    public void zoomOut() {
        if (collageView.getPhotoViewList().selectedIndex < 0) {
            Toast.makeText(getContext(), R.string.please_select_a_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        collageView.zoom(0.95f);
    }

    /**
     * Scales the selected photo by 1.05 per call, so two taps give about 1.1025 of the size.
     */
    public void zoomIn() {
        if (collageView.getPhotoViewList().selectedIndex < 0) {
            Toast.makeText(getContext(), R.string.please_select_a_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        collageView.zoom(1.05f);
    }

    /**
     * Moves the selected photo 4 units up (negative y). The other move methods use the same 4-unit
     * step along their own axis and sign.
     */
    public void moveUp() {
        if (collageView.getPhotoViewList().selectedIndex < 0) {
            Toast.makeText(getContext(), R.string.please_select_a_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        collageView.move(0.0f, -4.0f);
    }

    public void moveDown() {
        if (collageView.getPhotoViewList().selectedIndex < 0) {
            Toast.makeText(getContext(), R.string.please_select_a_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        collageView.move(0.0f, 4.0f);
    }

    public void moveLeft() {
        if (collageView.getPhotoViewList().selectedIndex < 0) {
            Toast.makeText(getContext(), R.string.please_select_a_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        collageView.move(-4.0f, 0.0f);
    }

    public void moveRight() {
        if (collageView.getPhotoViewList().selectedIndex < 0) {
            Toast.makeText(getContext(), R.string.please_select_a_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        collageView.move(4.0f, 0.0f);
    }

    /**
     * Builds a transform matrix from the selected bitmap and swaps the new bitmap into the
     * selected photo. Scaling x by -1 and then rotating 180° about the same centre negates y
     * instead, so the net image is mirrored top to bottom. createBitmap allocates a new bitmap on
     * each call.
     */
    public void flipHorizontal() {
        if (collageView.getPhotoViewList().selectedIndex < 0) {
            Toast.makeText(getContext(), R.string.please_select_a_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        // Reads the selected photo's bitmap into selectedBitmap before the matrix is built from
        // its size.
        captureSelectedBitmap();
        Matrix matrix = new Matrix();

        if (selectedBitmap == null) {
            return;
        }

        // The pivot is the integer centre, for example (320, 240) for a 640×480 bitmap. The true
        // flag on createBitmap below filters the result.
        matrix.postScale(-1f, 1f, selectedBitmap.getWidth() / 2, selectedBitmap.getHeight() / 2);
        matrix.postRotate(180, selectedBitmap.getWidth() / 2, (float) (selectedBitmap.getHeight() / 2));
        Bitmap flipped = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
        collageView.getPhotoViewList().get(collageView.getPhotoViewList().selectedIndex).setBitmap(flipped);
        Matrix matrix2 = ((PhotoItem) collageView.getPhotoViewList().get(collageView.getPhotoViewList().selectedIndex)).matrix;
        matrix2.set(matrix2);
        collageView.invalidate();
    }

    /**
     * Same steps as flipHorizontal but with y scaled by -1. After the 180° turn, the image ends up
     * mirrored left to right.
     */
    public void flipVertical() {
        if (collageView.getPhotoViewList().selectedIndex < 0) {
            Toast.makeText(getContext(), R.string.please_select_a_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        captureSelectedBitmap();
        Matrix matrix = new Matrix();

        if (selectedBitmap == null) {
            return;
        }

        matrix.postScale(1f, -1f, selectedBitmap.getWidth() / 2, selectedBitmap.getHeight() / 2);
        matrix.postRotate(180, selectedBitmap.getWidth() / 2, (float) (selectedBitmap.getHeight() / 2));
        Bitmap flipped = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
        collageView.getPhotoViewList().get(collageView.getPhotoViewList().selectedIndex).setBitmap(flipped);
        Matrix matrix2 = ((PhotoItem) collageView.getPhotoViewList().get(collageView.getPhotoViewList().selectedIndex)).matrix;
        matrix2.set(matrix2);
        collageView.invalidate();
    }

    /**
     * Passes the selected photo's bitmap to a FilterFragment that replaces this whole screen, with
     * this fragment as its listener. AppUtils.prepare first receives the ad delay from AdTiming.
     */
    public void openEditor() {
        if (collageView.getPhotoViewList().selectedIndex < 0) {
            Toast.makeText(getContext(), R.string.please_select_a_photo, Toast.LENGTH_SHORT).show();
            return;
        }

        captureSelectedBitmap();
        Bitmap bitmap = selectedBitmap;
        FilterFragment filterFragment = new FilterFragment();
        filterFragment.bitmap = bitmap;
        filterFragment.listener = this;
        AppUtils.prepare(AdTiming.getAdDelay(requireContext()));
        replaceFragment(filterFragment);
    }

    /**
     * Applies a new picture list from the picker. With i == 0 the layout is kept and only slots
     * whose picture changed are reloaded; any other i rebuilds the frame for the new count and
     * reloads every slot.
     */
    public void updatePhotos(List<PictureInfo> list, int i) {
        clearSelection();

        // Keep-layout path. The incoming list is read index by index against photoList, so it must
        // not be longer than photoList.
        if (i == 0) {
            int size = list.size();
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            for (int i2 = 0; i2 < size; i2++) {
                PictureInfo photoEntity = list.get(i2);
                PictureInfo photoEntity2 = photoList.get(i2);
                if (photoEntity != null || photoEntity2 != null) {
                    // A slot reloads when exactly one side is null, or when both are set with
                    // different trimmed paths. The second clause holds whenever the first does.
                    // Example: old [a, b, null] and new [a, c, d] give indices [1, 2] and paths
                    // [c, d].
                    if ((photoEntity == null || photoEntity2 == null || !photoEntity.imagePath.trim().equals(photoEntity2.imagePath.trim()))
                            && (photoEntity == null || photoEntity2 == null || !photoEntity.imagePath.trim().equals(photoEntity2.imagePath.trim())
                            || collageView.getPhotoViewList().get(i2).changed)) {
                        arrayList.add(i2);
                        arrayList2.add(photoEntity != null ? photoEntity.imagePath : null);
                    }
                }
            }
            photoList.clear();
            photoList.addAll(list);
            collageView.loadPhotos(arrayList, arrayList2, collageView.getWidth(), collageView.getHeight());
        } else {
            // Rebuild path. Borders and spacing return to defaults, then the frame for the new
            // count comes from frameMap, or from a grid of that many cells when no entry exists.
            collageView.setBorder(0.0f, 0, 100);
            collageView.setOuterBorder(0.0f, 0, 100);
            collageView.scaleFactor = 1.0f;
            collageView.paddingSize = 30.0f;
            photoList.clear();
            photoList.addAll(list);
            FrameHolder frameHolder = frameMap.get(Integer.valueOf(photoList.size()));
            currentFrame = frameHolder == null ? AppUtils.getGridLayout(getContext(), photoList.size(), photoList.size()) : frameHolder.frame;

            if (collageView != null) {
                collageView.callback = CollageFragment.this;
                // Queues the view layout task before loadLayout, which also rebalances photoList
                // to the frame's slots before the index and path lists below are built.
                collageView.post(new CollageLayoutTask(collageView));
                loadLayout();
                ArrayList arrayList5 = new ArrayList();
                ArrayList arrayList6 = new ArrayList();
                for (int i3 = 0; i3 < photoList.size(); i3++) {
                    PictureInfo photoEntity3 = photoList.get(i3);
                    arrayList5.add(i3);
                    arrayList6.add(photoEntity3 != null ? photoEntity3.imagePath : null);
                }
                collageView.loadPhotos(arrayList5, arrayList6, canvasWidth, canvasHeight);
            }
        }

    }

    /**
     * Deletes stickers from the end down to stickerBaseCount, walking backwards so earlier indices
     * stay valid. With a base of 2 and 5 stickers it removes indices 4, 3 and 2.
     */
    public void removeExtraStickers() {
        for (int size = collageView.getStickerViewList().size() - 1; size >= stickerBaseCount; size--) {
            collageView.removeSticker(size);
        }
        collageView.invalidate();
        refreshPanels();
        topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the chosen background to single photos in photoMode, otherwise to the frame. It then
     * redraws, refreshes panels unless skipUpdate is set, and restores the top bar and overlay.
     */
    public void updateCollagePhotos() {
        if (photoMode) {
            PhotoList photoViewList = CollageFragment.this.collageView.getPhotoViewList();
            int i = photoViewList.selectedIndex;
            // Nothing selected: only the photoIndex slot changes. The early return below skips the
            // panel refresh and the visibility updates at the end of the method.
            if (i < 0) {
                ArrayList<PhotoItem> photoViewList2 = CollageFragment.this.collageView.getPhotoViewList();
                if (photoIndex >= photoViewList2.size()) {
                    photoIndex = 0;
                }
                PhotoItem photo = photoViewList2.get(photoIndex);
                if (photoAssetFlag == 1) {
                    ItemInfo itemInfo = photoAssetMap.get(Integer.valueOf(photoIndex));
                    if (itemInfo != null) {
                        try {
                            // The asset pattern is stretched to the canvas size. A missing asset
                            // or an OutOfMemoryError falls back to colour 0.
                            photo.setBackgroundPattern(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getResources().getAssets().open(itemInfo.description)), canvasWidth, canvasHeight, true));
                            collageView.invalidate();
                        } catch (IOException | OutOfMemoryError e) {
                            photo.setBackgroundColor(0);
                            e.printStackTrace();
                        }
                    } else {
                        photo.setBackgroundColor(0);
                    }
                } else {
                    ItemInfo itemInfo2 = photoAssetMap.get(Integer.valueOf(photoIndex));
                    if (itemInfo2 != null) {
                        photo.setBackgroundColor(itemInfo2.type);
                    } else {
                        photo.setBackgroundColor(0);
                    }
                }
                collageView.invalidate();
                return;
            }
            // With a selection, both the selected photo and the photoIndex photo are updated, each
            // from its own photoAssetMap entry. When they are the same slot, it is simply set
            // twice.
            PhotoItem photo2 = photoViewList.get(i);
            if (photoIndex >= photoViewList.size()) {
                photoIndex = 0;
            }
            PhotoItem photo3 = photoViewList.get(photoIndex);
            if (photoAssetFlag == 1) {
                ItemInfo itemInfo3 = photoAssetMap.get(Integer.valueOf(i));
                if (itemInfo3 == null) {
                    photo2.setBackgroundColor(0);
                } else {
                    try {
                        photo2.setBackgroundPattern(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getResources().getAssets().open(itemInfo3.description)), canvasWidth, canvasHeight, true));
                    } catch (IOException | OutOfMemoryError e2) {
                        photo2.setBackgroundColor(0);
                        e2.printStackTrace();
                    }
                }
                ItemInfo itemInfo4 = photoAssetMap.get(Integer.valueOf(photoIndex));
                if (itemInfo4 != null) {
                    try {
                        photo3.setBackgroundPattern(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getResources().getAssets().open(itemInfo4.description)), canvasWidth, canvasHeight, true));
                    } catch (IOException | OutOfMemoryError e3) {
                        photo3.setBackgroundColor(0);
                        e3.printStackTrace();
                    }
                } else {
                    photo3.setBackgroundColor(0);
                }
            } else {
                ItemInfo itemInfo5 = photoAssetMap.get(Integer.valueOf(i));
                if (itemInfo5 == null) {
                    photo2.setBackgroundColor(0);
                } else {
                    photo2.setBackgroundColor(itemInfo5.type);
                }
                ItemInfo itemInfo6 = photoAssetMap.get(Integer.valueOf(photoIndex));
                if (itemInfo6 != null) {
                    photo3.setBackgroundColor(itemInfo6.type);
                } else {
                    photo3.setBackgroundColor(0);
                }
            }
        } else if (framePatternType == 1) {
            // Frame-level background: an asset pattern scaled to the canvas. An IOException is
            // only printed, and the frame keeps its previous look.
            try {
                collageView.setFramePattern(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getResources().getAssets().open(framePatternPath)), canvasWidth, canvasHeight, true));
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        } else {
            collageView.setFrameColor(frameColor);
        }
        collageView.invalidate();
        // Skipped while goBack runs, because goBack pops the panel itself.
        if (!skipUpdate) {
            refreshPanels();
        }
        topLayout.setVisibility(View.VISIBLE);
        clickableView.setVisibility(View.GONE);
    }

    /**
     * Looks only at the panel on top of the container and pops it; BlankFragment and other types
     * stay. Two cases do work first: the shape panel saves currentFrame into frameMap under the
     * photo count, and the border tab pushes the stored values back to the view.
     */
    public void refreshPanels() {
        Fragment H = getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
        if (H instanceof TextFragment && H.isAdded()) {
            popFragment(H);
        } else if (H instanceof EditImageFragment && H.isAdded()) {
            popFragment(H);
        } else if (H instanceof OpacityStickerFragment && H.isAdded()) {
            popFragment(H);
        } else if (H instanceof BorderFragment && H.isAdded()) {
            popFragment(H);
        } else if (H instanceof StickerFragment && H.isAdded()) {
            popFragment(H);
        } else if (H instanceof EditCollageFragment && H.isAdded()) {
            popFragment(H);
        } else if (H instanceof ShapeFragment && H.isAdded()) {
            // Remembers the chosen layout for this photo count, for example a 3-photo layout under
            // key 3, so updatePhotos and restoreFrame can find it later.
            FrameHolder frameInfo = frameMap.get(photoList.size());
            if (frameInfo == null) {
                frameInfo = new FrameHolder();
            }
            frameInfo.frame = currentFrame;
            frameMap.put(photoList.size(), frameInfo);
            popFragment(H);
            topLayout.setVisibility(View.VISIBLE);
        } else if (H instanceof BackgroundFragment && H.isAdded()) {
            popFragment(H);
        } else if (H instanceof BorderTabFragment && H.isAdded()) {
            // Border values are reapplied unless backgroundColor is 100, and outer values unless
            // it is 0. Spacing is reapplied in every case.
            if (backgroundColor != 100) {
                setBorderParams(borderSize, outerValueB, borderShift, borderMax);
            }
            if (backgroundColor != 0) {
                setOuterParams(outerSize, outerShift, outerStep, canvasMax);
            }
            setSpacing(radius);
            popFragment(H);
        }
    }

    /**
     * Pushes the stored border, outer and spacing values to the view whether or not a panel is
     * open. If the border tab is on top, it reapplies the border when outerValueB is not 100 and
     * the outer border when outerShift is not 0, then pops the tab.
     */
    public void resetBorderPanel() {
        setBorderParams(borderSize, outerValueB, borderShift, borderMax);
        setOuterParams(outerSize, outerShift, outerStep, canvasMax);
        setSpacing(radius);
        Fragment H = CollageFragment.this.getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
        if (H instanceof BorderTabFragment && H.isAdded()) {
            int i = outerValueB;
            if (i != 100) {
                setBorderParams(borderSize, i, borderShift, borderMax);
            }
            int i2 = outerShift;
            if (i2 != 0) {
                setOuterParams(outerSize, i2, outerStep, canvasMax);
            }
            popFragment(H);
        }
        topLayout.setVisibility(View.VISIBLE);
        clickableView.setVisibility(View.GONE);
    }

    /**
     * Reverts a previewed frame when a frame or shape panel is on top. Modes 0–2 re-read their
     * saved index from preferences, and the collage mode takes frameMap's entry for the photo
     * count or a fresh grid. Whatever is on top, stickers at or above stickerBaseCount are then
     * removed.
     */
    public final void restoreFrame() {
        Fragment H = getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
        if (H instanceof BorderFragment || H instanceof ShapeFragment) {
            FrameItem frameInfo;
            if (frameType == 0) {
                frameInfo = AppUtils.getFrame(getContext(), 2, 2, AppUtils.getInt(MyApplication.instance, "Key_frame", 0));
            } else if (frameType == 1) {
                frameInfo = AppUtils.getFrame(getContext(), 1, 1, AppUtils.getInt(MyApplication.instance, "Key_covers", 0));
            } else if (frameType == 2) {
                frameInfo = AppUtils.getFrame(getContext(), 3, 1, AppUtils.getInt(MyApplication.instance, "Key_magazine", 0));
            } else {
                FrameHolder frameInfo2 = frameMap.get(photoList.size());
                frameInfo = frameInfo2 == null ? AppUtils.getGridLayout(getContext(), photoList.size(), photoList.size()) : frameInfo2.frame;
            }
            currentFrame = frameInfo;
            if (isEditingCover) {
                loadLayout();
            }
        }
        for (int size = collageView.getStickerViewList().size() - 1; size >= stickerBaseCount; size--) {
            collageView.removeSticker(size);
        }
        collageView.invalidate();
    }

    /**
     * Frees the view's lists, paints, shadow drawer and bitmaps, then nulls collageView.
     * clearSelection, setSpacing, captureSelectedBitmap and the delayed load in initCollage all
     * test for that null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // release everything the collage view holds
        CollageView collage = this.collageView;
        if (collage != null) {
            if (collage.callback != null) {
                collage.callback = null;
            }
            PhotoList photoViews = collage.photoList;
            if (photoViews != null) {
                // release runs while the items are still in the list, before it is cleared and the
                // field nulled.
                photoViews.release();
                collage.photoList.clear();
                collage.photoList = null;
            }
            PhotoList secondaryPhotoViews = collage.secondaryPhotoViewList;
            if (secondaryPhotoViews != null) {
                secondaryPhotoViews.release();
                collage.secondaryPhotoViewList.clear();
                collage.secondaryPhotoViewList = null;
            }
            StickerList stickers = collage.stickerViewList;
            if (stickers != null) {
                // The selection index is reset before the stickers are released, so no index
                // points into the list once it is emptied.
                stickers.selectedIndex = -1;
                for (Sticker sticker : stickers) {
                    if (sticker != null) {
                        sticker.release();
                    }
                }
                collage.stickerViewList.clear();
                collage.stickerViewList = null;
            }
            Paint photoPaint = collage.photoPaint;
            if (photoPaint != null) {
                photoPaint.reset();
                collage.photoPaint = null;
            }
            Paint borderPaint = collage.borderPaint;
            if (borderPaint != null) {
                borderPaint.reset();
                collage.borderPaint = null;
            }
            Paint backgroundPaint = collage.backgroundPaint;
            if (backgroundPaint != null) {
                backgroundPaint.reset();
                collage.backgroundPaint = null;
            }
            Rect bounds = collage.bounds;
            if (bounds != null) {
                bounds.setEmpty();
                collage.bounds = null;
            }
            if (collage.shape != null) {
                collage.shape = null;
            }
            ShadowDrawer overlay = collage.shadowDrawer;
            if (overlay != null) {
                Paint overlayPaint = overlay.paint;
                if (overlayPaint != null) {
                    overlayPaint.reset();
                    overlay.paint = null;
                }
                Bitmap overlayBitmap = overlay.bitmap;
                if (overlayBitmap != null) {
                    // Bitmaps go through AppUtils.recycleBitmap, and each field is nulled so the
                    // view keeps no reference to a recycled bitmap.
                    AppUtils.recycleBitmap(overlayBitmap);
                    overlay.bitmap = null;
                }
                Matrix overlayMatrix = overlay.matrix;
                if (overlayMatrix != null) {
                    overlayMatrix.reset();
                    overlay.matrix = null;
                }
                RectF overlayBounds = overlay.rect;
                if (overlayBounds != null) {
                    overlayBounds.setEmpty();
                    overlay.rect = null;
                }
                collage.shadowDrawer = null;
            }
            Bitmap backgroundBitmap = collage.backgroundBitmap;
            if (backgroundBitmap != null) {
                AppUtils.recycleBitmap(backgroundBitmap);
                collage.backgroundBitmap = null;
            }
            Bitmap frameBitmap = collage.frameBitmap;
            if (frameBitmap != null) {
                AppUtils.recycleBitmap(frameBitmap);
                collage.frameBitmap = null;
            }
            Bitmap magazineBitmap = collage.magazineBitmap;
            if (magazineBitmap != null) {
                AppUtils.recycleBitmap(magazineBitmap);
                collage.magazineBitmap = null;
            }
            this.collageView = null;
        }
        if (currentFrame != null) {
            currentFrame = null;
        }
        // The fragment's own lists are cleared and nulled last. Because newInstance stores the
        // caller's list object, clearing it also empties the list the caller passed in.
        List<PictureInfo> photos = this.photoList;
        if (photos != null) {
            photos.clear();
            this.photoList = null;
        }
        ArrayList<PictureInfo> removed = this.removedPhotos;
        if (removed != null) {
            removed.clear();
            this.removedPhotos = null;
        }
    }

    /**
     * Drops photo and sticker selection. A selectedIndex of -1 is the value the zoom, move and
     * flip methods test for. Does nothing once onDestroy has nulled the view.
     */
    public final void clearSelection() {
        if (collageView == null) {
            return;
        }
        collageView.clearSelection();
        collageView.getPhotoViewList().selectedIndex = -1;
        collageView.setCurrentIndex(-1);
        collageView.invalidate();
    }

    // matches the photo list to the number of slots of the current frame
    public final void rebalancePhotos() {
        // The target is currentFrame.sort slots; when the counts are equal, nothing changes.
        int size = photoList.size();
        int i = currentFrame.sort;
        if (size <= i) {
            // Too few photos: need = slots − size. If need covers all of removedPhotos, every
            // entry is appended newest first and nulls pad the rest; otherwise only the last need
            // entries return. Example: 4 slots, 2 photos and removed [x, y, z] append z then y,
            // and x is discarded.
            if (size < i) {
                int i2 = i - size;
                if (i2 >= removedPhotos.size()) {
                    for (int size2 = removedPhotos.size() - 1; size2 >= 0; size2--) {
                        PictureInfo photoEntity = removedPhotos.get(size2);
                        photoList.add(photoEntity);
                    }
                    // Padding starts after the photos plus the restored ones. For example, 2
                    // photos, 1 restored and 5 slots add nulls at indices 3 and 4.
                    for (int size3 = removedPhotos.size() + size; size3 < i; size3++) {
                        photoList.add(null);
                    }
                } else {
                    for (int size4 = removedPhotos.size() - 1; size4 >= removedPhotos.size() - i2; size4--) {
                        PictureInfo entity = removedPhotos.get(size4);
                        photoList.add(entity);
                    }
                }
                removedPhotos.clear();
                return;
            }
            return;
        }
        // Too many photos: excess = size − slots, and empty (null) slots are dropped before real
        // photos.
        int i5 = size - i;
        int i6 = 0;
        for (int i7 = 0; i7 < photoList.size(); i7++) {
            if ((PictureInfo) photoList.get(i7) == null) {
                i6++;
            }
        }
        // Indices of the null entries, in ascending order. Removing them from the back keeps the
        // earlier indices valid, and because the arguments are ints, List.remove removes by
        // position.
        int[] array = new int[i6];
        int i2 = 0;
        for (int i7 = 0; i7 < photoList.size(); i7++) {
            if ((PictureInfo) photoList.get(i7) == null) {
                array[i2] = i7;
                i2++;
            }
        }
        // When the nulls do not cover the excess, all nulls go and the rest moves from the tail
        // into removedPhotos. Example: [a, null, b, null, c] into 2 slots gives excess 3 and 2
        // nulls, so [a, b, c] results, then c moves out.
        if (i5 >= i6) {
            for (int i3 = i6 - 1; i3 >= 0; i3--) {
                photoList.remove(array[i3]);
            }
            int i4 = i5 - i6;
            for (int j = 0; j < i4; j++) {
                int size5 = photoList.size() - 1;
                removedPhotos.add(photoList.get(size5));
                photoList.remove(size5);
            }
            return;
        }
        // Otherwise only the last excess nulls are removed. For example, nulls at 1 and 3 with an
        // excess of 1 remove index 3.
        int i6_2 = i6 - 1;
        for (int i7_2 = i6_2; i7_2 > i6_2 - i5; i7_2--) {
            photoList.remove(array[i7_2]);
        }
    }

    /**
     * Puts a returned bitmap into the selected photo and marks it changed. A null bitmap, no
     * selection, an out-of-range index, or the same bitmap object already shown leave the view as
     * is.
     */
    public final void setSelectedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (collageView != null) {
            if (collageView.getPhotoViewList() != null) {
                int i = collageView.getPhotoViewList().selectedIndex;
                if (i >= 0 && i < collageView.getPhotoViewList().size() && bitmap != collageView.getPhotoViewList().get(i).bitmap) {
                    collageView.getPhotoViewList().get(i).changed = true;
                    collageView.getPhotoViewList().get(i).setBitmap(bitmap);
                    collageView.invalidate();
                }
            }
        }
    }

    /**
     * Applies currentFrame to the view, then rebalances photoList to its slot count. The collage
     * mode only sets the layout; other modes decode the frame image and take its aspect ratio, for
     * example 1080×1350 gives 0.8.
     */
    public final void loadLayout() {
        layoutStyle = currentFrame.layout;
        if (frameType == 3) {
            if (layoutStyle != null) {
                collageView.setChangedLayout(layoutStyle);
            }
        } else {
            // Reads from assets when currentFrame.visible is set, otherwise from a file path.
            // try-with-resources closes the stream, and an IOException skips the image but still
            // applies the layout below.
            try (InputStream frameStream = currentFrame.visible ? getResources().getAssets().open(currentFrame.imagePath) : frameType == 3 ? new FileInputStream(currentFrame.imagePath) : new FileInputStream(currentFrame.imagePath)) {
                Bitmap decodeStream = BitmapFactory.decodeStream(frameStream);
                collageView.setMagazine(decodeStream);
                collageView.setCollageViewRatio((decodeStream.getWidth() * 1.0f) / decodeStream.getHeight());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (layoutStyle != null) {
                collageView.setLayoutStyle(layoutStyle);
                collageView.setChangedLayout(layoutStyle);
            }
        }
        rebalancePhotos();
    }

    /**
     * Chooses the starting frame by mode. Modes 0–2 call AppUtils.getFrame with the pairs (2, 2),
     * (1, 1) or (3, 1) and the index saved under their key, also stored as photoKey; the collage
     * mode builds a grid with one cell per photo. Must run after the canvas size is set.
     */
    public final void initCollage() {
        if (frameType == 0) {
            currentFrame = AppUtils.getFrame(getContext(), 2, 2, AppUtils.getInt(MyApplication.instance, "Key_frame", 0));
            photoKey = AppUtils.getInt(MyApplication.instance, "Key_frame", 0);
        } else if (frameType == 1) {
            currentFrame = AppUtils.getFrame(getContext(), 1, 1, AppUtils.getInt(MyApplication.instance, "Key_covers", 0));
            photoKey = AppUtils.getInt(MyApplication.instance, "Key_covers", 0);
        } else if (frameType == 2) {
            currentFrame = AppUtils.getFrame(getContext(), 3, 1, AppUtils.getInt(MyApplication.instance, "Key_magazine", 0));
            photoKey = AppUtils.getInt(MyApplication.instance, "Key_magazine", 0);
        } else {
            currentFrame = AppUtils.getGridLayout(getContext(), photoList.size(), photoList.size());
        }

        if (collageView != null) {
            collageView.callback = CollageFragment.this;
            collageView.post(new CollageLayoutTask(collageView));
            loadLayout();
            // The index and path lists are built after loadLayout so they match the rebalanced
            // photoList, with a null path for each empty slot.
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            for (int i = 0; i < photoList.size(); i++) {
                PictureInfo photoEntity = photoList.get(i);
                arrayList.add(i);
                arrayList2.add(photoEntity != null ? photoEntity.imagePath : null);
            }
            // Photos load at no less than 1080 on each side; for example, a 720×960 canvas loads
            // at 1080×1080. The 400 ms delay puts the load after the CollageLayoutTask posted
            // above; a screen torn down before then has no view to load into.
            new Handler().postDelayed(() -> {
                if (collageView != null) collageView.loadPhotos(arrayList, arrayList2, Math.max(canvasWidth, 1080), Math.max(canvasHeight, 1080));
            }, 400L);
            collageView.invalidate();
        }

    }

    /**
     * Reads the mode, wires every tool button to onClick, fills or hides the ad view, and sets the
     * title and bottom bar for the mode. Canvas sizing and initCollage are deferred until the
     * container has been laid out.
     */
    @Override
    public void initViews(View view) {
        frameType = getArguments().getInt("KEY_TYPE_FRAME");
        frameButtonLayout = view.findViewById(R.id.book_frame);
        swapLayout = view.findViewById(R.id.book_swap);
        bottomLayout = view.findViewById(R.id.layout_bottom);
        bottomAltLayout = view.findViewById(R.id.layout_bottom1);
        stickerLayout = view.findViewById(R.id.book_sticker);
        textLayout = view.findViewById(R.id.book_text);
        borderLayout = view.findViewById(R.id.book_border);
        titleView = view.findViewById(R.id.tv_title);
        saveView = view.findViewById(R.id.tv_save);
        backView = view.findViewById(R.id.img_back);
        topLayout = view.findViewById(R.id.layout_top);
        collageView = view.findViewById(R.id.collageView);
        fragmentContainer = view.findViewById(R.id.myCollageFragment);
        collageView.setOnClickListener(CollageFragment.this);
        collageContainer = view.findViewById(R.id.layout_container_collage);
        collageContainer.setOnClickListener(CollageFragment.this);
        bookContainer = view.findViewById(R.id.container_book);
        view.findViewById(R.id.collage_layout).setOnClickListener(CollageFragment.this);
        view.findViewById(R.id.collage_add).setOnClickListener(CollageFragment.this);
        view.findViewById(R.id.collage_sticker).setOnClickListener(CollageFragment.this);
        view.findViewById(R.id.collage_text).setOnClickListener(CollageFragment.this);
        view.findViewById(R.id.collage_border).setOnClickListener(CollageFragment.this);
        view.findViewById(R.id.collage_background).setOnClickListener(CollageFragment.this);
        view.findViewById(R.id.collage_outer).setOnClickListener(CollageFragment.this);
        clickableView = view.findViewById(R.id.view_clickable);
        // The ad view is shown and filled only when NativeAdManager holds at least one ad;
        // otherwise it is hidden. The icon, star and advertiser views are hidden when their value
        // is null.
        int size = NativeAdManager.getInstance().nativeAds.size();
        if (size > 0) {
            UnifiedNativeAdView unifiedNativeAdView = getView().findViewById(R.id.ad_view);
            final j nativeAd = NativeAdManager.getInstance().getAd((int) (Math.random() * (size - 1)));
            unifiedNativeAdView.setVisibility(View.VISIBLE);
            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_icon));
            unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
            unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.d());
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.c());
            v2 icon = ((w4) nativeAd).c_4;
            if (icon != null) {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(icon.b);
                unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
            } else {
                ((ImageView) unifiedNativeAdView.getIconView()).setVisibility(View.GONE);
            }
            if (nativeAd.e() == null) {
                unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
                if (nativeAd.a() == null) {
                    unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.a());
                    unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
            } else {
                ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.e().floatValue());
                unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            unifiedNativeAdView.setNativeAd(nativeAd);
        } else {
            getView().findViewById(R.id.ad_view).setVisibility(View.GONE);
        }
        frameButtonLayout.setOnClickListener(this);
        swapLayout.setOnClickListener(this);
        stickerLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        borderLayout.setOnClickListener(this);
        saveView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Covers and magazine hide the swap button, while frame shows it. All three use the main
        // bottom bar and photo-frame drawing; the collage mode switches to the alternate bottom
        // bar.
        String tag = "collage";
        if (frameType == 1) {
            titleView.setText(getString(R.string.covers));
            swapLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomAltLayout.setVisibility(View.GONE);
            collageView.setIsPhotoFrame(true);
            tag = "covers";
        } else if (frameType == 0) {
            titleView.setText(getString(R.string.frame));
            swapLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomAltLayout.setVisibility(View.GONE);
            collageView.setIsPhotoFrame(true);
            tag = "frame";
        } else if (frameType == 2) {
            titleView.setText(getString(R.string.magazine));
            swapLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomAltLayout.setVisibility(View.GONE);
            collageView.setIsPhotoFrame(true);
            tag = "magazine";
        } else {
            titleView.setText(getString(R.string.collage));
            swapLayout.setVisibility(View.GONE);
            bottomAltLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            collageView.setIsPhotoFrame(false);
        }
        pageTag = tag;
        // The collage mode starts at a square ratio of 1.0.
        if (frameType == 3) {
            collageView.setChangedRatioLayout(1.0f);
        }
        bookContainer.post(() -> {
            // size the collage view to fit its container
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            int i = collageContainer.getWidth();
            int i2 = collageContainer.getHeight();
            // Compares width over height. A container wider than tall gets a square canvas of its
            // height, for example 1080×900 gives 900×900; otherwise the canvas takes the full
            // container, so 1080×1500 stays 1080×1500.
            if ((i * 1.0f) / i2 > 1.0f) {
                canvasWidth = i2;
                canvasHeight = i2;
            } else {
                canvasWidth = i;
                canvasHeight = i2;
            }
            try {
                ViewGroup.LayoutParams layoutParams = collageView.getLayoutParams();
                layoutParams.width = canvasWidth;
                layoutParams.height = canvasHeight;
                collageView.setLayoutParams(layoutParams);
                collageView.invalidate();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Runs here, after the canvas size is known, because it loads photos at that size.
            initCollage();
        });
        String str = pageTag;
        AnalyticsLogger.logEvent("on_screen_" + str);
        // BlankFragment is the bottom panel. goBack shows the exit dialog only when it is on top,
        // and save checks for it as well.
        showFragment(new BlankFragment());
    }

    @Override
    public void onPause() {
        if (textEditor != null) {
            AppUtils.hideKeyboard(getContext(), textEditor);
        }
        super.onPause();
    }

    /**
     * Pops by the class name that showFragment uses as the back-stack entry name.
     * POP_BACK_STACK_INCLUSIVE removes the most recent entry with that name and every entry above
     * it, and the pop is carried out asynchronously.
     */
    public final void popFragment(Fragment fragment) {
        String name = fragment.getClass().getName();
        FragmentManager manager = getChildFragmentManager();
        manager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Adds rather than replaces, so panels stack on BlankFragment in the same container and
     * findFragmentById returns the newest one. Each entry is named after the panel class, for
     * popFragment.
     */
    public final void showFragment(Fragment fragment) {
        String name = fragment.getClass().getName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit);
        transaction.add(R.id.myCollageFragment, fragment);
        transaction.addToBackStack(name);
        transaction.commit();
    }

    /**
     * Pops every panel of the listed types among all child fragments, not only the top one;
     * BlankFragment is never popped. The border tab first gets the same conditional reapply of
     * border values as in refreshPanels.
     */
    public final void restoreFragments() {
        for (Fragment next : getChildFragmentManager().getFragments()) {
            if (next != null) {
                if ((next instanceof BorderFragment) && next.isAdded()) {
                    popFragment(next);
                }
                if ((next instanceof StickerFragment) && next.isAdded()) {
                    popFragment(next);
                }
                if ((next instanceof OpacityStickerFragment) && next.isAdded()) {
                    popFragment(next);
                }
                if ((next instanceof TextFragment) && next.isAdded()) {
                    popFragment(next);
                }
                if ((next instanceof EditImageFragment) && next.isAdded()) {
                    popFragment(next);
                }
                if ((next instanceof FrameCropFragment) && next.isAdded()) {
                    popFragment(next);
                }
                if ((next instanceof ShapeFragment) && next.isAdded()) {
                    popFragment(next);
                }
                if ((next instanceof BackgroundFragment) && next.isAdded()) {
                    popFragment(next);
                }
                if ((next instanceof EditCollageFragment) && next.isAdded()) {
                    popFragment(next);
                }
                if ((next instanceof BorderTabFragment) && next.isAdded()) {
                    if (backgroundColor != 100) {
                        setBorderParams(borderSize, outerValueB, borderShift, borderMax);
                    }
                    if (backgroundColor != 0) {
                        setOuterParams(outerSize, outerShift, outerStep, canvasMax);
                    }
                    setSpacing(radius);
                    popFragment(next);
                }
            }
        }
    }

    /**
     * Closes the text panel only when it is on top, clearing the selection first; any other panel
     * is left in place.
     */
    public void popLayoutFragment() {
        Fragment H = getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
        if (H instanceof TextFragment && H.isAdded()) {
            clearSelection();
            popFragment(H);
        }
    }

    /**
     * Copies the reference to the selected photo's bitmap into selectedBitmap. With no view or no
     * selection, the field keeps its previous value.
     */
    public void captureSelectedBitmap() {
        CollageView collage = this.collageView;
        if (collage == null) {
            return;
        }
        PhotoList photoViewList = collage.getPhotoViewList();
        if (photoViewList != null) {
            int index = photoViewList.selectedIndex;
            if (index != -1 && photoViewList.get(index) != null) {
                selectedBitmap = ((PhotoItem) this.collageView.getPhotoViewList().get(photoViewList.selectedIndex)).bitmap;
            }
        }
    }

    /**
     * Opens a modal text-entry dialog. An index of 0 or more edits that sticker, pre-filling its
     * text when it is a TextSticker; -1 creates a new one. The keyboard is forced open once the
     * editor has focus.
     */
    public final void showTextDialog(int index) {
        selectedSticker = null;
        String currentText;
        if (index >= 0) {
            Sticker sticker = collageView.getStickerViewList().get(index);
            selectedSticker = sticker;
            if (sticker instanceof TextSticker) {
                currentText = ((TextSticker) sticker).text;
            } else {
                currentText = "";
            }
        } else {
            currentText = "";
        }
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_text_book);
        dialog.setCancelable(false);
        textEditor = dialog.findViewById(R.id.ed_add);
        cancelTextView = dialog.findViewById(R.id.tv_cancel_add_text);
        addTextView = dialog.findViewById(R.id.tv_add_text);
        textEditor.setImeOptions(EditorInfo.IME_ACTION_NONE);
        if (!currentText.equals("")) {
            textEditor.setText(currentText);
        }
        Context context = requireContext();
        View editorView = textEditor;
        if (editorView != null) {
            if (!editorView.isFocused()) {
                editorView.requestFocus();
            }
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                // A NullPointerException from the keyboard toggle is only printed, and the dialog
                // still opens.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Cancel leaves the stickers unchanged, drops the selection and closes any open panels.
        cancelTextView.setOnClickListener(view -> {
            dialog.dismiss();
            AppUtils.hideKeyboard(requireContext(), textEditor);
            clearSelection();
            restoreFragments();
        });
        addTextView.setOnClickListener(view -> {
            String text = textEditor.getText().toString().trim();
            // Text that is blank after trimming only shows a toast. The dialog stays open, since
            // it cannot be cancelled.
            if (text.equals("")) {
                Toast.makeText(getContext(), getContext().getString(R.string.text_cannot_blank), Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                AppUtils.hideKeyboard(requireContext(), textEditor);
                // Editing casts the chosen sticker to TextSticker, so an index passed in must
                // point at a text sticker.
                Sticker sticker = selectedSticker;
                if (sticker == null) {
                    // A new text sticker gets a fixed colour and size 50. stickerBaseCount then
                    // moves past it, so removeExtraStickers and restoreFrame keep it.
                    stickersChanged = true;
                    TextSticker textSticker = new TextSticker(collageView);
                    textSticker.setTextColor(-443060);
                    textSticker.setText(text);
                    textSticker.setTextSize(50);
                    collageView.addSticker(textSticker);
                    stickerBaseCount = collageView.getStickerViewList().size();
                    getResources().getDimension(R.dimen._56sdp);
                    getResources().getDimension(R.dimen._108sdp);
                    getResources().getDimension(R.dimen._108sdp);
                    textSticker.updateBounds();
                } else {
                    ((TextSticker) sticker).setText(text);
                }
                clearSelection();
                restoreFragments();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
    }

    /**
     * Dispatches the tool buttons. Cases ending in break reach the last line, which sets the top
     * bar INVISIBLE for opened panels and VISIBLE for a tap on the canvas container; cases that
     * return leave the top bar as it is.
     */
    @Override
    public void onClick(View view) {
        int visibility = View.INVISIBLE;
        switch (view.getId()) {
            // The border and frame buttons both open BorderFragment, with argument 1 and 0
            // respectively, after closing the other panels.
            case R.id.book_border:
                isEditingCover = false;
                restoreFragments();
                BorderFragment borderFragment = BorderFragment.newInstance(1);
                borderFragment.host = this;
                showFragment(borderFragment);
                return;
            case R.id.book_frame:
                restoreFragments();
                isEditingCover = false;
                borderFragment = BorderFragment.newInstance(0);
                borderFragment.host = this;
                showFragment(borderFragment);
                break;
            case R.id.book_sticker:
            case R.id.collage_sticker:
                restoreFragments();
                // Records the sticker count so that stickers added in this panel can be dropped on
                // back.
                stickerBaseCount = collageView.getStickerViewList().size();
                StickerFragment stickerFragment = new StickerFragment();
                stickerFragment.callback = this;
                showFragment(stickerFragment);
                break;
            case R.id.book_swap:
                // Reverses the photo order. The bitmaps of the first photoList.size() views are
                // collected, reversed and set back with changed set and transforms reset, then
                // photoList is reversed to stay aligned. Bitmaps [A, B, C] become [C, B, A].
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < photoList.size(); i++) {
                    arrayList.add(collageView.getPhotoViewList().get(i).bitmap);
                }
                Collections.reverse(arrayList);
                for (int i = 0; i < photoList.size(); i++) {
                    collageView.getPhotoViewList().get(i).changed = true;
                    collageView.getPhotoViewList().get(i).setBitmap((Bitmap) arrayList.get(i));
                    collageView.getPhotoViewList().get(i).reset();
                }
                arrayList.clear();
                collageView.invalidate();
                Collections.reverse(photoList);
                return;
            case R.id.book_text:
            case R.id.collage_text:
                restoreFragments();
                showTextDialog(-1);
                return;
            case R.id.collage_add:
                // The picker opens at index photoList.size(), or size − 1 once there are 6 or more
                // photos, with a count of 1. For example, 3 photos give index 3 and 6 photos give
                // index 5.
                int i2 = photoList.size();
                int i3 = 1;
                if (photoList.size() >= 6) {
                    i2 = photoList.size() - 1;
                }

                addPhoto(i2, i3);
                refreshPanels();
                return;
            case R.id.collage_background:
                BackgroundFragment backgroundFragment = BackgroundFragment.newInstance(0);
                backgroundFragment.host = this;
                showFragment(backgroundFragment);
                clickableView.setVisibility(View.VISIBLE);
                break;
            case R.id.collage_border:
                // The border tab is seeded with borderWidth, borderColor and outerPadding as its
                // margin, round-corner and padding values.
                int i4 = borderWidth;
                int i5 = borderColor;
                int i6 = outerPadding;
                BorderTabFragment borderTabFragment = new BorderTabFragment();
                borderTabFragment.setArguments(new Bundle());
                borderTabFragment.marginValue = i4;
                borderTabFragment.roundCornerValue = i5;
                borderTabFragment.paddingValue = i6;
                borderTabFragment.listener = this;
                showFragment(borderTabFragment);
                clickableView.setVisibility(View.VISIBLE);
                break;
            case R.id.collage_layout:
                isEditingCover = false;
                // The shape panel receives the photo count as its collageType.
                int size = photoList.size();
                ShapeFragment shapeFragment = new ShapeFragment();
                shapeFragment.collageType = size;
                shapeFragment.host = this;
                showFragment(shapeFragment);
                break;
            case R.id.collage_outer:
                // The outer background edits the frame rather than single photos, so photoMode is
                // cleared first.
                photoMode = false;
                backgroundFragment = BackgroundFragment.newInstance(1);
                backgroundFragment.host = CollageFragment.this;
                showFragment(backgroundFragment);
                clickableView.setVisibility(View.VISIBLE);
                break;
            case R.id.img_back:
                goBack();
                return;
            case R.id.layout_container_collage:
                // A tap on the area around the canvas reverts previews, closes panels, drops the
                // selection and shows the top bar.
                restoreFrame();
                restoreFragments();
                clearSelection();
                refreshPanels();
                visibility = View.VISIBLE;
                break;
            case R.id.tv_save:
                // Saving needs at least 2 MB free on external storage. Free bytes are divided by
                // 1048576 with whole-number division, so 1.5 MB gives 1 and is refused, while 3 MB
                // gives 3. When storage is not mounted, the -1 value divides to 0 and is also
                // refused.
                String passed = getResources().getString(R.string.no_space_left_on_device1) + 2 + "MB" + getResources().getString(R.string.no_space_left_on_device2);
                long availableSpace = -1L;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    long blockSize = (long) stat.getBlockSizeLong();
                    availableSpace = (long) stat.getAvailableBlocksLong() * blockSize;
                }
                if (((int) Math.floor(availableSpace / (1048576L))) < 2) { // less than 2MB free
                    Context context = getContext();

                    DialogInterface.OnClickListener onClickListener = (dialog, id) -> {
                        dialog.dismiss();
                    };

                    View view2 = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle(passed);
                    builder.setView(view2);

                    builder.setPositiveButton(R.string.ok, onClickListener);
                    builder.setNegativeButton(android.R.string.cancel, null); // remove onclick listener
                    builder.create().show();

                    Toast.makeText(getContext(), passed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Before saving, previews are reverted, stickers past the base count are removed
                // and panels are closed, so only committed edits are drawn.
                restoreFrame();
                clearSelection();
                restoreFragments();
                clearSelection();
                Fragment H = getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
                if ((H instanceof BlankFragment) ||
                        (H instanceof EditCollageFragment && H.isAdded()) ||
                        (H instanceof EditImageFragment && H.isAdded())) {
                    // Output is 1920×1920 when the screen is at least 1080 pixels wide, and
                    // 1080×1080 otherwise. The analytics event below is logged whether or not
                    // saveImage ran.
                    int screenWidth = AppUtils.getScreenSize(getContext())[0];
                    int screenHeight = AppUtils.getScreenSize(getContext())[1];
                    if (screenWidth >= 1080) {
                        collageView.saveImage(1920, 1920);
                    } else {
                        collageView.saveImage(1080, 1080);
                    }
                }

                AnalyticsLogger.logEvent("photo_book_save_" + pageTag + "_" + photoKey);
                return;
            default:
                return;
        }
        topLayout.setVisibility(visibility);
    }

    /**
     * Opens the image picker in place of this screen, passing the mode, photoList, a true flag,
     * start index i and count i2. An open photo edit panel is closed first, and the ad delay is
     * prepared as in openEditor.
     */
    public final void addPhoto(int i, int i2) {
        Fragment H = getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
        if ((H instanceof EditImageFragment) && H.isAdded()) {
            clearSelection();
            popFragment(H);
        }

        AppUtils.prepare(AdTiming.getAdDelay(requireContext()));
        ImageSelectFragment imageSelectFragment = ImageSelectFragment.newInstance(
                frameType, photoList, true, i, i2);
        imageSelectFragment.callback = this;
        replaceFragment(imageSelectFragment);
    }

    /**
     * Handles back according to the top panel. skipUpdate stays true for the whole call, so nested
     * updates do not refresh panels again. Every path ends by clearing the selection and showing
     * the top bar.
     */
    public void goBack() {
        skipUpdate = true;
        Fragment H = CollageFragment.this.getChildFragmentManager().findFragmentById(R.id.myCollageFragment);

        // With nothing open, asks to leave through ExitDialogFragment. If showing it throws, the
        // screen navigates directly instead: home for the collage mode and the editor screen for
        // the others.
        if (H instanceof BlankFragment) {
            try {
                FragmentManager manager = requireActivity().getSupportFragmentManager();
                ExitDialogFragment dialogFragment = new ExitDialogFragment();
                dialogFragment.host = this;
                dialogFragment.show(manager, ExitDialogFragment.class.getSimpleName());
            } catch (Exception exception) {
                if (frameType == 3) {
                    getParentFragmentManager().popBackStack();
                    ((MainActivity) getContext()).showHomeFragment();
                } else {
                    ((MainActivity) getContext()).showEditorFragment();
                }
            }
        } else if ((H instanceof TextFragment) && H.isAdded()) {
            popFragment(H);
        } else if ((H instanceof EditImageFragment) && H.isAdded()) {
            popFragment(H);
        } else if ((H instanceof OpacityStickerFragment) && H.isAdded()) {
            popFragment(H);
        } else if ((H instanceof BorderFragment) && H.isAdded()) {
            // The frame and shape panels revert the previewed frame before closing.
            restoreFrame();
            popFragment(H);
        } else if ((H instanceof StickerFragment) && H.isAdded()) {
            // The sticker panel discards the stickers added since it opened.
            removeExtraStickers();
            topLayout.setVisibility(View.VISIBLE);
            clickableView.setVisibility(View.GONE);
            popFragment(H);
        } else if ((H instanceof EditCollageFragment) && H.isAdded()) {
            popFragment(H);
        } else if ((H instanceof ShapeFragment) && H.isAdded()) {
            restoreFrame();
            popFragment(H);
        } else if ((H instanceof BackgroundFragment) && H.isAdded()) {
            skipUpdate = true;
            // The background panel commits the current background and per-photo choices before
            // closing. skipUpdate keeps those calls from popping the panel themselves.
            applyBackground();
            updateCollagePhotos();
            skipUpdate = false;
            topLayout.setVisibility(View.VISIBLE);
            clickableView.setVisibility(View.GONE);
            popFragment(H);
        } else if ((H instanceof BorderTabFragment) && H.isAdded()) {
            // The border tab is popped inside resetBorderPanel.
            resetBorderPanel();
        }
        clearSelection();
        topLayout.setVisibility(View.VISIBLE);
        skipUpdate = false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_frame_photo, viewGroup, false);
    }

    /**
     * Stores the four values and applies the last three to the view's inner border. The first
     * value is only stored, as borderWidth.
     */
    public void setBorderParams(int i, int i2, int i3, int i4) {
        borderWidth = i;
        innerPadding = i2;
        innerMargin = i3;
        borderRange = i4;
        collageView.setBorder(i2, i3, i4);
    }

    /**
     * Same pattern for the outer border: the last three values go to the view, and the first is
     * only stored, as borderColor.
     */
    public void setOuterParams(int i, int i2, int i3, int i4) {
        borderColor = i;
        outerAlpha = i2;
        outerMargin = i3;
        outerRange = i4;
        collageView.setOuterBorder(i2, i3, i4);
    }

    /**
     * Stores the spacing as outerPadding and applies it at the view's current size. It is skipped
     * once the view is gone.
     */
    public void setSpacing(int i) {
        if (collageView == null) {
            return;
        }
        outerPadding = i;
        collageView.setSpacing(i, collageView.getWidth(), collageView.getHeight());
    }

    /**
     * backgroundType 1 decodes the asset at backgroundPath as a pattern at its own size; any other
     * value fills with backgroundColor. It then redraws, refreshes panels unless skipUpdate is
     * set, and restores the top bar and overlay.
     */
    public void applyBackground() {
        if (backgroundType == 1) {
            try {
                collageView.setBackgroundPattern(BitmapFactory.decodeStream(getResources().getAssets().open(backgroundPath)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            collageView.setBackgroundColor(backgroundColor);
        }
        collageView.invalidate();
        if (!skipUpdate) {
            refreshPanels();
        }
        topLayout.setVisibility(View.VISIBLE);
        clickableView.setVisibility(View.GONE);
    }

    /**
     * Opens the photo edit panel for modes below 3 and the collage edit panel otherwise, after
     * closing the current top panel. Nothing happens when the matching panel is already on top.
     */
    @Override
    public void onPhotoSelected(int index) {
        Fragment shown = getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
        if (frameType < 3) {
            if (!(shown instanceof EditImageFragment)) {
                refreshPanels();
                EditImageFragment panel = new EditImageFragment();
                panel.host = this;
                showFragment(panel);
            }
        } else if (!(shown instanceof EditCollageFragment)) {
            refreshPanels();
            EditCollageFragment panel = new EditCollageFragment();
            panel.host = this;
            showFragment(panel);
        }
    }

    /**
     * A non-text sticker opens the opacity panel, seeded with the sticker's current paint alpha
     * (0–255). A text sticker, or an opacity panel already on top, opens nothing here.
     */
    @Override
    public void onStickerSelected(int index) {
        Sticker sticker = collageView.getStickerViewList().get(index);
        if (!(sticker instanceof TextSticker)
                && !(getChildFragmentManager().findFragmentById(R.id.myCollageFragment) instanceof OpacityStickerFragment)) {
            refreshPanels();
            OpacityStickerFragment panel = new OpacityStickerFragment();
            panel.opacity = sticker.bitmapPaint.getAlpha();
            panel.opacityListener = this;
            showFragment(panel);
        }
    }

    /**
     * Reopens the text dialog for the sticker at this index, pre-filled with its text.
     */
    @Override
    public void onTextStickerEdit(int index) {
        showTextDialog(index);
    }

    @Override
    public void onCanvasTapped() {
        refreshAndClear();
    }

    /**
     * Mirrors a swap done in the view onto photoList so paths stay aligned with slots. Indices at
     * or past the end of the list are ignored.
     */
    @Override
    public void onPhotosSwapped(int from, int to) {
        if (from < photoList.size() && to < photoList.size()) {
            Collections.swap(photoList, from, to);
        }
    }
}

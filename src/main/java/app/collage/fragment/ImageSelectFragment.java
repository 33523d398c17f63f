/*
 * Lets the user pick gallery photos for a frame or collage, either to start a new CollageFragment
 * or to swap photos in an existing one. initViews starts LoadImagesTask, which fills the photo
 * grid and folder list when it finishes. It also sets up a horizontal strip of selection slots,
 * sized by frameType, replaceMode and layoutType. Tapping a grid photo flies a copy into the
 * current slot and adds it there. The next button gathers the filled slots, checks their count,
 * and either opens CollageFragment or hands the photos back through callback. newInstance must set
 * the mode fields before initViews reads them.
 */
package app.collage.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import base.util.AppUtils;

import app.common.AdTiming;
import app.common.AnalyticsLogger;
import app.frame.model.PathInfo;
import app.frame.model.PictureInfo;
import app.rate.nativead.BannerAdLoader;
import app.ui.adapter.FolderAdapter;
import app.ui.adapter.PhotoSelectAdapter;
import app.ui.adapter.SelectedImageAdapter;

import com.dallavan.photobook.custom.WrapContentGridLayoutManager;
import com.photoframe.photocollage.photobook.R;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectFragment extends BaseFragment implements PhotoSelectAdapter.PhotoPickListener,
        SelectedImageAdapter.SelectionListener, FolderAdapter.OnFolderClickListener {

    /**
     * Must hold a CollageFragment whenever a replace-mode selection is confirmed, because
     * confirmSelection and onItemClick cast it to one before calling updatePhotos.
     */
    public SelectCallback callback = null;
    /**
     * Read from the KEY_TYPE_FRAME argument: 0 needs exactly two photos, 3 allows up to six, and
     * any other value picks one photo directly without the slot strip.
     */
    public int frameType = 0;
    public Toolbar toolbar;
    public RecyclerView albumList;
    public PhotoSelectAdapter imageAdapter;
    /**
     * List handed to PhotoSelectAdapter; onItemClick indexes into it with the tapped grid
     * position.
     */
    public List<PictureInfo> imageList = new ArrayList<>();
    /**
     * Photos copied in by newInstance to seed the slots in replace mode; the single-pick path
     * reuses it to carry the one chosen photo.
     */
    public List<PictureInfo> preselected = new ArrayList<>();
    /**
     * Separate copy of the same input. Its size sets how many photos a layoutType 0 replace must
     * return, and it is untouched when preselected is cleared.
     */
    public List<PictureInfo> sourceList = new ArrayList<>();
    /**
     * Every photo kept by the first MediaStore pass of LoadImagesTask; supplies the count and
     * cover of the leading folder entry.
     */
    public List<PictureInfo> allImages = new ArrayList<>();
    public FolderAdapter folderAdapter;
    public RecyclerView folderList;
    public RecyclerView selectedList;
    public SelectedImageAdapter selectedAdapter;
    public TextView imageCountText;
    /**
     * Folder entries appended in LoadImagesTask.onPostExecute and shown by folderAdapter.
     */
    public List<PathInfo> albums = new ArrayList<>();
    public ImageView nextButton;
    public FrameLayout selectView;
    public ImageView showButton;
    public LinearLayout folderToggle;
    public TextView folderNameText;
    public int pendingCount = 0;

    /**
     * Set by newInstance only when a source list is given, so it otherwise stays 0; value 0 ties
     * the replace count to sourceList.
     */
    public int layoutType;
    public boolean replaceMode;
    /**
     * Slot index made current once the strip is seeded in replace mode.
     */
    public int scrollPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_image, container, false);
    }

    @Override
    public void initViews(View view) {
        FragmentActivity activity = requireActivity();
        FrameLayout bannerContainer = view.findViewById(R.id.fl_banner_ad);
        BannerAdLoader adLoader = new BannerAdLoader(activity, bannerContainer);
        adLoader.adView.setAdUnitId(getString(R.string.admob_banner_id));
        adLoader.load();

        // getArguments() must be non-null here, so the fragment has to be built through
        // newInstance.
        frameType = getArguments().getInt("KEY_TYPE_FRAME");

        // Started before the adapters below exist. This works because onPostExecute runs on the
        // main thread only after initViews returns, by which time imageAdapter and folderAdapter
        // are set.
        LoadImagesTask loadTask = new LoadImagesTask(this);
        loadTask.execute();

        toolbar = view.findViewById(R.id.toolbar);
        albumList = view.findViewById(R.id.rv_album);
        imageCountText = view.findViewById(R.id.tvImageCount);
        folderList = view.findViewById(R.id.rv_folder);
        selectedList = view.findViewById(R.id.rv_selected_images_list);
        nextButton = view.findViewById(R.id.iv_next);
        selectView = view.findViewById(R.id.view_select);
        showButton = view.findViewById(R.id.iv_show);
        folderToggle = view.findViewById(R.id.view);
        folderNameText = view.findViewById(R.id.tv_folder_name);
        // The fragment's onClick serves this button only.
        nextButton.setOnClickListener(this);

        imageAdapter = new PhotoSelectAdapter(getContext(), imageList, this);
        albumList.setLayoutManager(
                new WrapContentGridLayoutManager(getContext(), 3));
        albumList.setItemAnimator(new DefaultItemAnimator());
        albumList.setAdapter(imageAdapter);

        folderAdapter = new FolderAdapter(getContext(), albums, this);
        folderList.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        folderList.setItemAnimator(new DefaultItemAnimator());
        folderList.setAdapter(folderAdapter);

        // Used as the gap to the right of each slot in the strip.
        int padding = getResources().getDimensionPixelOffset(R.dimen._24sdp);

        // Example: frameType 3 in replace mode with layoutType 0 and a 4-photo source shows the
        // choose text with 4 and passes 4 to SelectedImageAdapter; an 8-photo source passes 6.
        if (frameType == 0) {
            imageCountText.setText(getString(R.string.choose_2_photos));
            selectedAdapter = new SelectedImageAdapter(getActivity(), this, 2);
            selectView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else if (frameType == 3) {
            if (replaceMode) {
                if (layoutType == 0) {
                    imageCountText.setText(getString(R.string.choose) + " " + sourceList.size() + " " + getString(R.string.photos));
                    if (sourceList.size() < 6) {
                        selectedAdapter = new SelectedImageAdapter(getActivity(), this, sourceList.size());
                    } else {
                        selectedAdapter = new SelectedImageAdapter(getActivity(), this, 6);
                    }
                } else {
                    imageCountText.setText(getString(R.string.choose) + " " + "6 " + getString(R.string.photos));
                    selectedAdapter = new SelectedImageAdapter(getActivity(), this, 6);
                }
            } else {
                imageCountText.setText(getString(R.string.is_selected));
                selectedAdapter = new SelectedImageAdapter(getActivity(), this, 6);
            }
            selectView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            // Single-photo types hide the strip and next button. An adapter is still created
            // because scrollToSelected below reads it.
            selectedAdapter = new SelectedImageAdapter(getActivity(), this, 2);
            selectView.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
        // Adds the _24sdp gap to the right of each slot; nothing extra is drawn.
        selectedList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = padding;
            }
        });
        selectedList.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        selectedList.setAdapter(selectedAdapter);
        // Replace mode refills the slots with the photos being edited, scrolling after each add.
        if (replaceMode) {
            if (preselected.size() > 0) {
                for (int i = 0; i < preselected.size(); i++) {
                    selectedAdapter.addItem(preselected.get(i));
                    scrollToSelected();
                }
            }
            // select the slot being replaced and refresh it
            selectedAdapter.selectedIndex = scrollPosition;
            selectedAdapter.notifyItemChanged(scrollPosition);
        } else {
            scrollToSelected();
        }

        // Toggles the folder list: the arrow flips and alpha fades over 100 ms, but visibility
        // changes only in the listener when the fade ends.
        folderToggle.setOnClickListener(click -> {
            if (folderList.getVisibility() == View.GONE) {
                showButton.setRotation(180);
                folderList.animate().setDuration(100).alpha(1).setListener(new ShowFolderListener(ImageSelectFragment.this));
            } else {
                showButton.setRotation(0);
                folderList.animate().setDuration(100).alpha(0).setListener(new HideFolderListener(ImageSelectFragment.this));
            }
        });
        // Back navigation closes the picker first, then logs the event.
        toolbar.setNavigationOnClickListener(v -> {
            requireActivity().onBackPressed();
            AnalyticsLogger.logEvent("on_back_select_image");
        });
    }

    @Override
    public void onClick(View v) {
        String nameLog = "";
        // Rebuilt on every tap so repeated taps don't stack photos; empty slots come back as null
        // and are skipped.
        selectedImages.clear();
        for (int i = 0; i < selectedAdapter.items.size(); i++) {
            PictureInfo pictureInfo = selectedAdapter.items.get(i);
            if (pictureInfo != null) selectedImages.add(pictureInfo);
        }
        if (!replaceMode) {
            // New selections: type 0 needs exactly two photos and type 3 at least one. Both open
            // CollageFragment after AppUtils.prepare is given the ad delay.
            if (frameType == 0) {
                if (selectedImages.size() == 2) {
                    AppUtils.prepare(AdTiming.getAdDelay(requireContext()));
                    replaceFragment(CollageFragment.newInstance(frameType, selectedImages));
                    nameLog = "photo_book_select_image_frame_next";
                } else {
                    Toast.makeText(getContext(), getString(R.string.select_image_tow), Toast.LENGTH_SHORT).show();
                }
            } else if (frameType == 3) {
                if (selectedImages.size() > 0) {
                    AppUtils.prepare(AdTiming.getAdDelay(requireContext()));
                    replaceFragment(CollageFragment.newInstance(frameType, selectedImages));
                    nameLog = "photo_book_select_image_collage_next";
                } else {
                    Toast.makeText(getContext(), getString(R.string.select_image), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Replace mode returns the photos through confirmSelection instead of opening a new
            // fragment.
            if (frameType == 0) {
                if (selectedImages.size() == 2) {
                    confirmSelection();
                    nameLog = "photo_book_select_image_frame_next";
                } else {
                    Toast.makeText(getContext(), getString(R.string.select_image_tow), Toast.LENGTH_SHORT).show();
                }
            } else if (frameType == 3) {
                // Layout 0 must refill every original photo, so a 3-photo source needs exactly 3
                // filled slots; other layouts accept any non-empty selection.
                if (layoutType == 0) {
                    if (selectedImages.size() == sourceList.size()) {
                        confirmSelection();

                        nameLog = "photo_book_select_image_collage_next";
                    } else {
                        Toast.makeText(getContext(), getString(R.string.select_image), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (selectedImages.size() > 0) {
                        confirmSelection();

                        nameLog = "photo_book_select_image_magazine_next";
                    } else {
                        Toast.makeText(getContext(), getString(R.string.select_image), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
        if (nameLog.length() > 0) {
            AnalyticsLogger.logEvent(nameLog);
        }
    }

    /**
     * Filled by onClick and passed on to CollageFragment or updatePhotos.
     */
    public ArrayList<PictureInfo> selectedImages = new ArrayList<>();

    @Override
    public void onItemClick(View view, int who) {
        PictureInfo pickedPhoto = imageList.get(who);
        // A photo flagged checked is refused with a toast, and nothing changes.
        if (pickedPhoto.checked) {
            Toast.makeText(getContext(), getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // Multi-photo types fly a copy of the tapped cell to the current slot, add the photo, then
        // scroll to whatever slot selectedIndex points at. If the slot view isn't laid out, the
        // animation is skipped but the photo is still added.
        if (frameType == 0 || frameType == 3) {
            View originView = view;
            int selectedPosition = selectedAdapter.selectedIndex;
            View destinationPosition = selectedList.getLayoutManager().findViewByPosition(selectedPosition);
            animateToSlot(originView, destinationPosition);
            selectedAdapter.addItem(pickedPhoto);
            scrollToSelected();
        } else {
            // Single-photo types skip the strip: preselected becomes a one-item list. It is either
            // opened in a new CollageFragment added on top of this one, or sent back to callback.
            preselected.clear();
            preselected.add(pickedPhoto);
            if (!replaceMode) {
                addFragment(CollageFragment.newInstance(frameType, preselected));
            } else {
                replaceMode = false;
                ((CollageFragment) callback).updatePhotos(preselected, layoutType);
                requireActivity().onBackPressed();
            }
        }
    }

    /**
     * Scrolls the slot strip so the current slot index is in view; needs selectedAdapter and the
     * strip's layout manager already set.
     */
    public final void scrollToSelected() {
        int selectedPosition = selectedAdapter.selectedIndex;
        selectedList.getLayoutManager().scrollToPosition(selectedPosition);
    }

    public interface SelectCallback {
    }

    /**
     * Only typeFrame goes into the arguments; the list, replace flag, scroll position and layout
     * type are written straight into fields. source is copied into two separate lists, and
     * layoutType is ignored when source is null.
     */
    public static ImageSelectFragment newInstance(int typeFrame, List<PictureInfo> source, boolean isReplace, int scrollPosition, int layoutType) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE_FRAME", typeFrame);
        ImageSelectFragment imageSelectFragment = new ImageSelectFragment();
        if (source != null) {
            imageSelectFragment.preselected.addAll(source);
            imageSelectFragment.sourceList.addAll(source);
            imageSelectFragment.layoutType = layoutType;
        }
        imageSelectFragment.replaceMode = isReplace;
        imageSelectFragment.scrollPosition = scrollPosition;
        imageSelectFragment.setArguments(bundle);
        return imageSelectFragment;
    }

    /**
     * Sends selectedImages and layoutType back to callback, which must be a CollageFragment, then
     * pops this screen.
     */
    public final void confirmSelection() {
        replaceMode = false;
        ((CollageFragment) callback).updatePhotos(selectedImages, layoutType);
        requireActivity().onBackPressed();
    }

    /**
     * Draws a copy of the tapped image over the panel and moves and shrinks it onto the slot in
     * 300 ms; returns at once if either view is null.
     */
    public final void animateToSlot(View originView, View destinationPosition) {
        if (originView == null || destinationPosition == null) return;

        FrameLayout animatedFrame = new FrameLayout(getActivity());
        ImageView animatedImage = new ImageView(getActivity());
        animatedImage.setLayoutParams(new ViewGroup.LayoutParams(originView.getWidth(), originView.getHeight()));

        // originView must contain an ImageView with id img_picked; the copy shows that same
        // drawable.
        Drawable drawable = ((ImageView) originView.findViewById(R.id.img_picked)).getDrawable();
        animatedImage.setImageDrawable(drawable);
        animatedFrame.addView(animatedImage);
        animatedFrame.setX(originView.getX());
        animatedFrame.setY(originView.getY());
        ViewGroup parent = (ViewGroup) requireView().findViewById(R.id.default_home_screen_panel);
        parent.addView(animatedFrame);
        int[] originPosition = new int[2];
        int[] destPosition = new int[2];

        originView.getLocationInWindow(originPosition);
        destinationPosition.getLocationInWindow(destPosition);
        // Offsets use window coordinates so both views share one frame. Example: a cell at (100,
        // 400) and a slot at (40, 1500) give deltaX -60 and deltaY 1100.
        int deltaX = destPosition[0] - originPosition[0];
        int deltaY = destPosition[1] - originPosition[1];
        TranslateAnimation translateAnimation = new TranslateAnimation(0, deltaX, 0, deltaY);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        // Scale is slot size over cell size, so a 320 px cell going into an 80 px slot gives 0.25.
        // This constructor pivots at the top-left, so the shrunken image stays on the translated
        // corner.
        float scaleX = (float) destinationPosition.getWidth() / originView.getWidth();
        float scaleY = (float) destinationPosition.getHeight() / originView.getHeight();
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, scaleX, 1, scaleY);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so the hierarchy isn't changed from inside the animation
                // callback during drawing; fill-after holds the copy at the slot until then.
                parent.post(() -> parent.removeView(animatedFrame));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Scale runs on the image and the move on its frame, so the two combine over the same 300
        // ms.
        animatedImage.startAnimation(scaleAnimation);
        animatedFrame.startAnimation(translateAnimation);
    }
}

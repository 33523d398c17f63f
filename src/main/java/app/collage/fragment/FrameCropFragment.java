/*
 * Lets the user crop one bitmap with a free, fit-to-image or fixed-ratio frame and hands the
 * result back to the host collage screen. initViews loads a banner ad into its container, wires
 * the back, done and ratio buttons to onClick, starts in free crop mode and shows the bitmap if
 * one was set beforehand. The ratio buttons only change the crop frame and keep this screen open.
 * Back and done both end with the activity's back press, and done first passes the cropped bitmap
 * to the host's setSelectedBitmap.
 */
package app.collage.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.frame.model.Dimensions;
import app.rate.nativead.BannerAdLoader;

import com.isseiaoki.simplecropview.CropImageView;
import com.photoframe.photocollage.photobook.R;

public class FrameCropFragment extends BaseFragment {

    public CropImageView cropView;
    public LinearLayout defaultLayout;
    public LinearLayout cropOneLayout;
    public LinearLayout cropTwoLayout;
    public LinearLayout cropThreeLayout;
    public LinearLayout fourLayout;
    public ImageView backButton;
    public TextView doneButton;
    /**
     * The last fixed ratio chosen. The ratio buttons set it, and it is used only to feed
     * setCustomRatio.
     */
    public Dimensions selectedRatio;
    /**
     * Must be assigned before the view is built: initViews reads it once, and a later assignment
     * does not reach the crop view.
     */
    public Bitmap bitmap;
    /**
     * The saved instance state from onCreateView, kept so initViews can read it.
     */
    public Bundle savedState;
    /**
     * Done passes the crop to this host cast to CollageFragment. When it is null, done only closes
     * the screen.
     */
    public CropHost host = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        savedState = savedInstanceState;
        return inflater.inflate(R.layout.fragment_frame_crop, container, false);
    }

    @Override
    public void initViews(View view) {
        FragmentActivity activity = requireActivity();
        FrameLayout bannerContainer = (FrameLayout) view.findViewById(R.id.fl_banner_ad);
        // The banner ad unit id is read from string resources and set on the loader's ad view
        // before load is called.
        BannerAdLoader adLoader = new BannerAdLoader(activity, bannerContainer);
        String id = getString(R.string.admob_banner_id);
        adLoader.adView.setAdUnitId(id);
        adLoader.load();
        defaultLayout = view.findViewById(R.id.ln_default);
        cropOneLayout = view.findViewById(R.id.ln_crop_one);
        cropTwoLayout = view.findViewById(R.id.ln_crop_two);
        cropThreeLayout = view.findViewById(R.id.ln_crop_three);
        fourLayout = view.findViewById(R.id.ln_four);
        backButton = view.findViewById(R.id.iv_back_crop);
        doneButton = view.findViewById(R.id.tv_done_crop);
        cropView = view.findViewById(R.id.crop_image_view);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
        cropOneLayout.setOnClickListener(this);
        cropTwoLayout.setOnClickListener(this);
        cropThreeLayout.setOnClickListener(this);
        fourLayout.setOnClickListener(this);

        // Free mode is the starting frame, matching the default button.
        cropView.setCropMode(CropImageView.CropMode.FREE);
        if (savedState != null) {
            RectF frame1Rect = savedState.getParcelable("FrameRect");
        }
        if (bitmap != null)
            cropView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // Back and done use break, so both reach the back press after the switch; every other case
        // returns and keeps the screen open.
        switch (v.getId()) {
            case R.id.iv_back_crop:
                break;
            case R.id.tv_done_crop:
                if (host != null) {
                    Bitmap croppedImage = cropView.getCroppedBitmap();
                    ((CollageFragment) host).setSelectedBitmap(croppedImage);
                }
                break;
            case R.id.ln_default:
                cropView.setCropMode(CropImageView.CropMode.FREE);
                return;
            case R.id.ln_crop_one:
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                return;
            case R.id.ln_crop_two:
                // Dimensions carries the ratio as a width and a height, cast to int here, so 4:5
                // becomes setCustomRatio(4, 5).
                selectedRatio = new Dimensions("Ins", "4:5", 4, 5);
                cropView.setCustomRatio((int) selectedRatio.width, (int) selectedRatio.height);
                return;
            case R.id.ln_crop_three:
                selectedRatio = new Dimensions("Ins", "4:3", 4, 3);
                cropView.setCustomRatio((int) selectedRatio.width, (int) selectedRatio.height);
                return;
            case R.id.ln_four:
                selectedRatio = new Dimensions("Ins", "16:9", 16, 9);
                cropView.setCustomRatio((int) selectedRatio.width, (int) selectedRatio.height);
                return;
            default:
                return;
        }
        requireActivity().onBackPressed();
    }

    public interface CropHost {
    }
}

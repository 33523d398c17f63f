/*
 * Shows one saved image in a pager sized to a given width-to-height ratio, fills a native ad slot
 * from NativeAdManager when ads are loaded, and handles the toolbar actions: delete after
 * confirmation, a details dialog, open with a viewer, share through a chooser or a named app, and
 * going home. newInstance puts the item in the arguments and sets saveStatus and ratio on the
 * instance. initViews then reads the item back, binds the pager and ad, and posts the pager
 * resize. Each click is routed through onClick by view id, and every file action builds its File
 * from item.getTitle(), which holds the image path.
 */
package app.collage.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.frame.model.PhotoData;
import app.ui.adapter.ImagePagerAdapter;
import app.rate.nativead.NativeAdManager;

import c.g.b.a.e.a.v2;
import c.g.b.a.e.a.w4;

import com.dallavan.photobook.custom.HackyViewPager;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.photoframe.photocollage.photobook.R;

import common.util.FileUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PreviewFragment extends BaseFragment {

    /**
     * Set twice: by newInstance directly and again from the KEY_ITEM argument in initViews; every
     * action reads the image path from its title.
     */
    public PhotoData item;
    /**
     * 0 means a plain preview, with the Preview title and the home button hidden; any other value
     * shows the saved-successfully title and the home button.
     */
    public int saveStatus;
    /**
     * Used only as the view whose post() delays the pager resize.
     */
    public ConstraintLayout hackContainer;

    public TextView titleView;
    public LinearLayout backLayout;
    public HackyViewPager viewPager;

    /**
     * Kept in step with the selected page, so a second initViews on this same instance reopens the
     * pager at the last selected page rather than the first.
     */
    public int currentPage = 0;
    /**
     * Pager width divided by height; it must not be 0, because the float division would give
     * Infinity and the int cast would turn that into Integer.MAX_VALUE.
     */
    public float ratio = 1f;

    /**
     * The ad block looks its views up through getView() rather than the view parameter, so
     * getView() must already be non-null when this runs.
     */
    @Override
    public void initViews(View view) {
        viewPager = view.findViewById(R.id.viewpage_1);
        backLayout = view.findViewById(R.id.iv_back);
        hackContainer = view.findViewById(R.id.ln_hack);
        titleView = view.findViewById(R.id.tv_title);

        backLayout.setOnClickListener(this);
        view.findViewById(R.id.iv_info).setOnClickListener(this);
        view.findViewById(R.id.iv_delete).setOnClickListener(this);
        view.findViewById(R.id.iv_info).setOnClickListener(this);
        view.findViewById(R.id.iv_open_with).setOnClickListener(this);
        view.findViewById(R.id.iv_more).setOnClickListener(this);
        view.findViewById(R.id.iv_instagram).setOnClickListener(this);
        view.findViewById(R.id.iv_facebook).setOnClickListener(this);
        view.findViewById(R.id.iv_whatsapp).setOnClickListener(this);
        view.findViewById(R.id.iv_twitter).setOnClickListener(this);
        view.findViewById(R.id.iv_home).setOnClickListener(this);

        viewPager.setVisibility(View.VISIBLE);
        // item comes from the arguments, so a fragment restored by the system has it too; its path
        // feeds the adapter.
        item = getArguments().getParcelable("KEY_ITEM");
        // The adapter receives only the path string, so what the pager shows is whatever the
        // adapter builds from that path.
        ImagePagerAdapter viewPagerAdapter = new ImagePagerAdapter(getContext(), item.getTitle());
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only onPageSelected(int) stores the page index. The other two callbacks do nothing.
                currentPage = i;
            }
        });

        // With no loaded ads, the ad view is hidden and the image_bg placeholder is shown instead;
        // otherwise the ad is shown and the placeholder hidden.
        int size = NativeAdManager.getInstance().nativeAds.size();
        if (size > 0) {
            UnifiedNativeAdView adView = getView().findViewById(R.id.ad_view);

            // The index is the int part of a value in [0, size), so it ranges from 0 to size-1.
            // With one ad it is always 0.
            UnifiedNativeAd nativeAd = NativeAdManager.getInstance().getAd((int) (Math.random()*size));

            // Each asset view is registered on the ad view and filled before setNativeAd is called
            // at the end, so the ad is bound to views that already hold its content.
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            v2 icon = ((w4) nativeAd).c_4;
            // A null value here hides the icon view; otherwise its drawable fills the icon and the
            // view is made visible.
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.b);
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // The advertiser line is only touched when there is no star rating; with a rating it
            // keeps the visibility the layout gave it. A missing advertiser uses INVISIBLE, which
            // keeps its space in the layout, rather than GONE.
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(nativeAd);

            View imageBg = getView().findViewById(R.id.image_bg);
            imageBg.setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.ad_view).setVisibility(View.GONE);
            getView().findViewById(R.id.image_bg).setVisibility(View.VISIBLE);
        }

        // Both the title text and the home button depend only on saveStatus, which newInstance
        // sets.
        if (saveStatus == 0) {
            titleView.setText(R.string.preview);
            view.findViewById(R.id.iv_home).setVisibility(View.GONE);
        } else {
            titleView.setText(R.string.save_successful);
            view.findViewById(R.id.iv_home).setVisibility(View.VISIBLE);
        }

        // Runs later on the UI thread. Example: a 1080 px wide screen with a 30 px padding gives a
        // width of 1080 - 60 = 1020, and a ratio of 1.5 gives a height of 1020 / 1.5 = 680.
        hackContainer.post(() -> {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            float padding = getResources().getDimension(R.dimen._10sdp);
            int contentWidth = (int) (displaymetrics.widthPixels - padding * 2);
            int contentHeight = (int) (contentWidth / ratio);

            ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
            lp.width = contentWidth;
            lp.height = contentHeight;
            viewPager.requestLayout();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getParentFragmentManager().popBackStack();
                break;
            case R.id.iv_delete:
                // Touching outside does not close this dialog; Cancel only dismisses it, while OK
                // hands it to onDeleteConfirmed.
                Dialog dialog = new Dialog(requireContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_delete_question);
                dialog.setCanceledOnTouchOutside(false);

                TextView deleteCancel = dialog.findViewById(R.id.deleteCancel);
                TextView deleteOK = dialog.findViewById(R.id.deleteOK);
                deleteCancel.setOnClickListener((v1) -> dialog.dismiss());
                deleteOK.setOnClickListener((v1) -> onDeleteConfirmed(dialog, v1));

                // getWindow() can return null, so the animation style is applied only when a
                // window exists.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                }
                dialog.show();
                break;
            case R.id.iv_facebook:
                // shareToPackage shows a toast instead of sharing when this app is not installed.
                shareToPackage("com.facebook.katana");
                break;
            case R.id.iv_home:
                addFragment(new HomeFragment());
                break;
            case R.id.iv_info:
                Dialog infoDialog = new Dialog(getContext());
                infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                infoDialog.setContentView(R.layout.dialog_deitail);

                TextView name = infoDialog.findViewById(R.id.tv_name);
                TextView path = infoDialog.findViewById(R.id.tv_path);
                TextView size = infoDialog.findViewById(R.id.tv_size);
                TextView createTime = infoDialog.findViewById(R.id.tvCreateTimeDetail);
                TextView ok = infoDialog.findViewById(R.id.tv_ok);

                name.setText(getContext().getString(R.string.name) + ": " + item.getName());
                path.setText(getContext().getString(R.string.path) + ": " + item.getTitle());
                // Bytes are shown in kB, or in mB once the kB value reaches 1000. Example: 500000
                // bytes give 488.28125 kB, shown as 488.28 kB; 1024000 bytes give exactly 1000 kB,
                // which switches to 1000 / 1024 = 0.9765625 and is shown as 0.98 mB.
                double size1 = item.getSize();
                size1 /= 1024;
                String unit = " kB";
                BigDecimal rounded;
                if (size1 >= 1000) {
                    size1 /= 1024;
                    unit = " mB";
                    rounded = new BigDecimal(size1)
                            .setScale(2, BigDecimal.ROUND_HALF_EVEN);
                } else {
                    rounded = new BigDecimal(size1)
                            .setScale(2, BigDecimal.ROUND_HALF_EVEN);
                }
                size.setText(getContext().getString(R.string.size) + ": " + rounded + unit);

                // The stored timestamp is divided by 1000 and given to Date, which reads its
                // argument as milliseconds; the result is formatted as weekday, month, day and
                // year in the default locale.
                final long timestamp1 = item.getTimestamp() / 1000;
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault());
                String create = sdf.format(new Date(timestamp1));
                createTime.setText(getContext().getString(R.string.date) + ": " + create);

                ok.setOnClickListener((v1) -> infoDialog.dismiss());

                Window window2 = infoDialog.getWindow();
                if (window2 != null) {
                    window2.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                }
                infoDialog.show();
                break;
            case R.id.iv_instagram:
                shareToPackage("com.instagram.android");
                break;
            case R.id.iv_more:
                // Unlike the app-specific buttons, this shares through an open chooser. Any
                // exception thrown while building the URI or starting the chooser is printed and
                // reported with an error toast.
                Context context2 = getContext();
                File input2 = new File(item.getTitle());
                try {
                    Uri uri2 = FileUtils.getUriForFile(input2, context2);
                    Intent share2 = new Intent(Intent.ACTION_SEND);
                    share2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share2.setType("image/*");
                    share2.putExtra(Intent.EXTRA_STREAM, uri2);
                    context2.startActivity(Intent.createChooser(share2, context2.getString(R.string.share))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Toast.makeText(context2, context2.getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_open_with:
                Context context1 = getActivity();
                File input1 = new File(item.getTitle());

                // Open with
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The read grant lets the viewing app open the URI that FileUtils.getUriForFile
                // returns for the image.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Uri output1 = FileUtils.getUriForFile(input1, context1);
                intent.setDataAndType(output1, "image/*");
                context1.startActivity(intent);
                break;
            case R.id.iv_twitter:
                shareToPackage("com.twitter.android");
                break;
            case R.id.iv_whatsapp:
                shareToPackage("com.whatsapp.android");
                break;
        }
    }


    /**
     * Dismisses the dialog, deletes the image file, and removes its entry from the list loaded
     * under the "ItemData" key. It then shows a toast and pops the back stack, leaving a preview
     * whose item no longer exists.
     */
    public void onDeleteConfirmed(Dialog dialog, View v) {
        dialog.dismiss();
        FileUtils.deleteImage(getContext(), item.getTitle());
        FileUtils.removeItem(item.getTitle(), FileUtils.loadItems("ItemData", getContext()));

        Toast.makeText(getContext(), getContext().getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
        getParentFragmentManager().popBackStack();
    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which selects
     * the toast branch instead of sharing.
     */
    public final void shareToPackage(String appPackage) {
        PackageManager pm = getContext().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(appPackage, 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        if (app_installed) {
            Context context3 = getContext();
            File input3 = new File(item.getTitle());
            Intent share3 = new Intent(Intent.ACTION_SEND);
            share3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setPackage limits the send intent to the named app, so the chooser only lists that
            // app's targets.
            share3.setPackage(appPackage);
            share3.setType("image/*");

            share3.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(input3, context3));
            context3.startActivity(Intent.createChooser(share3, context3.getString(R.string.share_picture_to))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.need_install_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the item goes into the arguments bundle; saveStatus and ratio are assigned straight to
     * the fields of the new instance.
     */
    public static PreviewFragment newInstance(PhotoData item, int saveStatus, float ratio){
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_ITEM", item);
        fragment.setArguments(args);
        fragment.item = item;
        fragment.saveStatus = saveStatus;
        fragment.ratio = ratio;
        return  fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }
}

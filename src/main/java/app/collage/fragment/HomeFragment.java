/*
 * Home screen that opens the photo book, collage and my-photo screens, loads ads, and fills a
 * horizontal strip with saved photos. initViews binds the widgets and makes this fragment their
 * click handler. It then reads the stored PhotoData records newest first and keeps only those
 * whose title path still exists as a file. onClick opens the chosen screen through addFragment and
 * logs an analytics event named for it. The photo-book branch compares today's date with a stored
 * one, so the next screen knows whether the day has changed.
 */
package app.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AdTiming;
import app.common.AnalyticsLogger;
import app.common.ClickGuard;
import app.frame.model.PhotoData;
import app.rate.nativead.AdManager;
import app.rate.nativead.CrsDialogFragment;
import app.rate.nativead.NativeAdLoader;
import app.ui.adapter.PhotoGridAdapter;

import base.util.AppUtils;
import common.util.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.dallavan.photobook.MyApplication;
import com.photoframe.photocollage.photobook.R;

import d.c.d0;
import d.c.p;

import io.realm.RealmQuery;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeFragment
        extends BaseFragment
        implements View.OnClickListener, PhotoGridAdapter.GridItemListener {
    public RelativeLayout photoBookLayout, collageLayout;
    public LinearLayout myPhotoLayout;
    /**
     * Set on each photo-book click to true when the stored date differs from today, and then
     * passed to FrameTabsFragment.
     */
    public boolean dateChanged = false;

    /**
     * Captured once when the fragment object is created, so onClick compares that day rather than
     * the moment of the click.
     */
    public Calendar calendar = Calendar.getInstance();

    // preview list
    public List<PhotoData> photoItems = new ArrayList<>();
    public PhotoGridAdapter photoAdapter;
    public RecyclerView photoRecycler;

    public RequestOptions requestOptions;

    public ImageView adImage;

    @Override
    public void initViews(View view) {
        // Center-crop, then round the corners with a 20 px radius, for the no-ads image.
        requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20));
        adImage = view.findViewById(R.id.im_no_ads);
        photoRecycler = (RecyclerView) view.findViewById(R.id.rcv_my_photo);
        photoBookLayout = (RelativeLayout) view.findViewById(R.id.rl_photo_book);
        collageLayout = (RelativeLayout) view.findViewById(R.id.rl_collage);
        myPhotoLayout = (LinearLayout) view.findViewById(R.id.ln_my_photo);

        view.findViewById(R.id.iv_ads).setOnClickListener(this);
        myPhotoLayout.setOnClickListener(this);
        photoBookLayout.setOnClickListener(this);
        collageLayout.setOnClickListener(this);

        // ads load image
        Glide.with(getContext()).asDrawable().load(R.drawable.img_no_ad).apply(requestOptions).into(adImage);

        // prepare photo book list
        photoAdapter = new PhotoGridAdapter(getContext(), photoItems);
        photoRecycler.setLayoutManager(new LinearLayoutManager(MyApplication.instance, RecyclerView.HORIZONTAL, false));
        photoRecycler.setAdapter(photoAdapter);
        // Grid item events from the preview strip come back to this fragment.
        photoAdapter.listener = this;

        photoItems.clear();
        p realm = FileUtils.loadItems("ItemData", requireContext());
        realm.a();
        // Query over the PhotoData records; the sort on the next line puts the highest timestamp
        // first.
        RealmQuery<PhotoData> query = new RealmQuery<>(realm, PhotoData.class);
        // newest first
        query.b("timestamp", d0.DESCENDING);
        photoItems.addAll(query.a());
        List<PhotoData> items = new ArrayList<>();
        // Keeps only records whose file, with its path held in title, still exists. For example,
        // three records with one file removed leave two items, still newest first.
        for (int i = 0; i < photoItems.size(); i++) {
            PhotoData photo = photoItems.get(i);
            File file = new File(photo.getTitle());
            if (file.exists()) {
                items.add(photo);
            }
        }
        // Replaces the contents with the filtered items while keeping the same list object.
        photoItems.clear();
        photoItems.addAll(items);

        NativeAdLoader nativeAdLoader = new NativeAdLoader(getContext(), view.findViewById(R.id.cv_ad), getString(R.string.admob_native_id), R.layout.layout_ad_native, null);
        // Ad events from the native loader go to a ForwardingHolder that wraps this fragment.
        nativeAdLoader.adListener = new ForwardingHolder(this);
        nativeAdLoader.adLoader.b(new c.g.b.a.a.e.a_2().a());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onClick(View v) {
        // Handled views set eventName and break to the shared logging step; the ad button and
        // unknown ids return early without logging.
        String eventName;
        switch (v.getId()) {
            case R.id.iv_ads:
                // The interstitial is tried only when a manager exists and is enabled. If
                // interstitialAd.a() returns false, a new load is requested instead.
                AdManager adManager = AppUtils.fullAd;
                if(adManager!=null){
                    if(adManager.enabled){
                        if(adManager.interstitialAd.a()){
                            long currentTime= System.currentTimeMillis();
                            // Enforces a gap of intervalSeconds between shows: with a 30-second
                            // interval, a tap 20 s after the last show (20000 ms, not over 30000)
                            // shows nothing.
                            if(currentTime-adManager.lastShowTime> adManager.intervalSeconds *1000){
                                adManager.interstitialAd.f();
                                adManager.lastShowTime = System.currentTimeMillis();
                            }
                        }
                        else {
                            adManager.load();
                        }
                    }
                }
                // The dialog opens whether or not an ad was shown or a manager exists.
                new CrsDialogFragment().show(getParentFragmentManager(), "CrsDialogFragment");
                return;

            case R.id.ln_my_photo:
                // Only this entry ignores rapid repeat taps.
                if (ClickGuard.isDoubleClick()) {
                    return;
                }
                AppUtils.prepare(AdTiming.getAdDelay(requireContext()));
                addFragment(new MyPhotoFragment());
                eventName = "on_screen_home_studio";
                break;

            case R.id.rl_collage:
                addFragment(ImageSelectFragment.newInstance(3, null, false, 0, 0));
                eventName = "on_screen_home_collage";
                break;

            case R.id.rl_photo_book:
                AppUtils.prepare(AdTiming.getAdDelay(requireContext()));
                // The date is stored as dd/MM/yyyy text under Key_date.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                final String format = simpleDateFormat.format(calendar.getTime());
                String key_Date = AppUtils.getString(getContext(), "Key_date", "");
                // On first use today's date is saved, so that first click finds a match and
                // reports no change.
                if (key_Date.equals("")) {
                    key_Date = simpleDateFormat.format(calendar.getTime());
                    AppUtils.putString(getContext(), "Key_date", key_Date);
                } else {
                    key_Date = AppUtils.getString(getContext(), "Key_date", "");
                }
                // A different stored date sets dateChanged and is overwritten with today, so only
                // the first photo-book click of a new day reports true.
                if (key_Date.equals(format)) {
                    dateChanged = false;
                } else {
                    dateChanged = true;
                    AppUtils.putString(getContext(), "Key_date", format);
                }
                addFragment(FrameTabsFragment.newInstance(dateChanged));
                eventName = "on_screen_home_photo_book";
                break;

            default:
                return;
        }
        // Reached only by the three screen-opening branches, each of which has set eventName.
        AnalyticsLogger.logEvent(eventName);
    }

}

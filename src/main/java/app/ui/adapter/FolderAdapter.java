/*
 * Shows the gallery's folder list in a RecyclerView, one row per entry in folders, with positions
 * 1, 6, 11 and so on inflated from the ad layout. Ad rows use AdFolderViewHolder, a subclass of
 * the plain holder, so every row also gets the folder name, kind and thumbnail at its own index;
 * ads replace no folder and add no rows. Ads are taken round-robin from the list held by
 * NativeAdManager's instance. A tap calls onFolderSelected, which casts listener to
 * ImageSelectFragment and fills that fragment's image list either with all images or with one
 * named group from ItemRegistry.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.fragment.ImageSelectFragment;
import app.common.ItemRegistry;
import app.frame.model.PathInfo;
import app.rate.nativead.NativeAdManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import c.g.b.a.a.w.j;
import c.g.b.a.e.a.v2;
import c.g.b.a.e.a.w4;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.photoframe.photocollage.photobook.R;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<PathInfo> folders;
    /**
     * A separate ArrayList filled with folders' entries at construction; later changes to folders
     * do not reach it.
     */
    public List<PathInfo> filteredFolders;
    public OnFolderClickListener listener;
    public RequestOptions requestOptions;
    public List<j> nativeAds;

    public FolderAdapter(Context context, List<PathInfo> folders, OnFolderClickListener listener) {
        this.context = context;
        this.folders = folders;
        filteredFolders = new ArrayList<>();
        filteredFolders.addAll(folders);
        this.listener = listener;

        // Thumbnails are center-cropped and sized to 300 by 300, with ic_no_image shown while
        // loading and when the load fails.
        requestOptions = new RequestOptions()
                .centerCrop().override(300, 300)
                .placeholder(R.drawable.ic_no_image)
                .error(R.drawable.ic_no_image);
        // Holds the same list object as NativeAdManager's instance, not a copy, so ads added there show
        // up on the next bind.
        nativeAds = NativeAdManager.getInstance().nativeAds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 comes from getItemViewType(position); any other value gets the plain folder row.
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_folder_ad, viewGroup, false);
            return new AdFolderViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_folder, viewGroup, false);
            return new FolderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder a, int i) {
        // This cast succeeds for both row types because AdFolderViewHolder extends
        // FolderViewHolder.
        FolderViewHolder viewHolder = (FolderViewHolder) a;

        if (getItemViewType(i) == 1) {
            // With no ads loaded the ad view is left as inflated, and the row still gets its
            // folder data below.
            if (!nativeAds.isEmpty()) {
                AdFolderViewHolder holder = (AdFolderViewHolder) viewHolder;

                // The modulo cycles through the loaded ads: with 3 ads, position 1 takes ad 1,
                // position 6 takes ad 0 and position 11 takes ad 2.
                j nativeAd = nativeAds.get(i % nativeAds.size());
                UnifiedNativeAdView adView = holder.adView;

                adView.setVisibility(View.VISIBLE);
                // The child views are registered with the UnifiedNativeAdView before their content
                // is set, so the getters below return them.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_icon));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
                ((Button) adView.getCallToActionView()).setText(nativeAd.c());

                w4 nativeAdImpl = (w4) nativeAd;
                v2 icon = nativeAdImpl.c_4;

                // Without c_4 the icon image is cleared but its visibility is not changed.
                if (icon != null) {
                    ((ImageView) adView.getIconView()).setImageDrawable(icon.b);
                    adView.getIconView().setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) adView.getIconView()).setImageBitmap(null);
                }

                // When e() is null the rating is hidden and the advertiser text takes its place,
                // set INVISIBLE rather than GONE when a() is also null so the row keeps its
                // layout; when e() is present the advertiser view is left as it was.
                if (nativeAd.e() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                    if (nativeAd.a() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(nativeAd.e().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                adView.setNativeAd(nativeAd);
            }
        }
        // Runs for ad rows too, so an ad row also shows the folder at index i.
        PathInfo folder = folders.get(i);

        viewHolder.nameView.setText(folder.path);
        viewHolder.pathView.setText(folder.kind + "");
        Glide.with(context).load(folder.name)
                .apply(requestOptions)
                .into(viewHolder.thumbnailView);
        viewHolder.itemView.setOnClickListener(v -> {
            onFolderSelected(folder, i, v);
        });

    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public TextView nameView;
        public TextView pathView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.folder_thumbnail);
            nameView = itemView.findViewById(R.id.folder_name);
            pathView = itemView.findViewById(R.id.folder_path);
        }
    }

    public class AdFolderViewHolder extends FolderViewHolder {
        public UnifiedNativeAdView adView;

        public AdFolderViewHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.ad_view);
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    // Every fifth position, starting at 1, shows a native ad.
    @Override
    public int getItemViewType(int position) {
        // Position 0, the "all" entry, always gets a plain row since 0 % 5 is 0.
        if (position % 5 == 1) {
            return 1;
        }
        return 0;
    }

    public interface OnFolderClickListener {
    }

    /**
     * listener must be an ImageSelectFragment. Both branches replace imageList's contents, refresh
     * imageAdapter, hide folderList and show albumList scrolled to the top; the folder name text
     * gets the chosen title last.
     */
    public void onFolderSelected(PathInfo folder, int position, View view) {
        ImageSelectFragment fragment = (ImageSelectFragment) listener;
        fragment.showButton.setRotation(0.0F);
        String title;
        if (position == 0) {
            fragment.imageList.clear();
            fragment.imageList.addAll(fragment.allImages);
            fragment.imageAdapter.notifyDataSetChanged();
            fragment.folderList.setVisibility(View.GONE);
            fragment.albumList.setVisibility(View.VISIBLE);
            fragment.albumList.scrollToPosition(0);
            title = fragment.getResources().getString(R.string.all_album);
        } else {
            // position 0 is the "all" entry, so folder names start one position later
            title = ItemRegistry.names.get(position - 1);
            fragment.imageList.clear();
            // ItemRegistry.itemGroups must hold a list for every name: for position 3 the title is
            // names.get(2), and a missing key would pass null to addAll.
            fragment.imageList.addAll(ItemRegistry.itemGroups.get(title));
            fragment.imageAdapter.notifyDataSetChanged();
            fragment.folderList.setVisibility(View.GONE);
            fragment.albumList.setVisibility(View.VISIBLE);
            fragment.albumList.scrollToPosition(0);
        }
        fragment.folderNameText.setText(title);
    }
}

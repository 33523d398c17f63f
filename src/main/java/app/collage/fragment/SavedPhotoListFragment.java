/*
 * Lists saved PhotoData rows for one orientation group, newest first, and drops any row whose file
 * is gone. initViews wires a RecyclerView to a FrameTemplateAdapter over frames and queries the
 * store from FileUtils.loadItems for rows whose "orientation" field equals 0, or differs from 0,
 * depending on layoutType. It sorts them by "timestamp" descending, keeps only rows whose getTitle
 * path exists, and shows tv_no_photo when none remain.
 */
package app.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.frame.model.PhotoData;
import app.ui.adapter.FrameTemplateAdapter;

import common.util.FileUtils;

import com.photoframe.photocollage.photobook.R;

import d.c.d0;
import d.c.g;
import d.c.p;

import io.realm.RealmFieldType;
import io.realm.RealmQuery;
import io.realm.internal.TableQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved PhotoData rows filtered on their "type" column, newest first, keeping only rows
 * whose file still exists.
 */
public class SavedPhotoListFragment
        extends BaseFragment
        implements FrameTemplateAdapter.OnFrameSelectListener {

    /**
     * Passed to the adapter's constructor and afterwards refilled in place rather than replaced;
     * it holds first the query result, then only the rows with existing files.
     */
    public List<PhotoData> frames = new ArrayList<>();
    public RecyclerView recyclerView;
    public FrameTemplateAdapter frameAdapter;
    public TextView emptyText;

    /**
     * Chooses both the layout manager and the query branch, so it has to be set before initViews
     * runs; 0 means the single-column list.
     */
    public int layoutType;

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(
                R.id.rv_frame);
        emptyText = (TextView) view.findViewById(R.id.tv_no_photo);

        frameAdapter = new FrameTemplateAdapter(getContext(), frames);
        // layoutType must be set before initViews. A value of 0 gives a single column of type 0
        // rows. Any other value gives a two-column vertical staggered grid of rows whose type is
        // not 0.
        recyclerView.setLayoutManager((layoutType == 0) ? new LinearLayoutManager(getContext()) : new StaggeredGridLayoutManager(2, 1));
        recyclerView.setAdapter(frameAdapter);
        frameAdapter.listener = this;

        List<PhotoData> items = new ArrayList<>();
        frames.clear();

        p realm = FileUtils.loadItems("ItemData", requireContext());
        RealmQuery<PhotoData> query;
        Integer type;

        // Both branches compare the integer "orientation" field with type, which is 0. layoutType
        // 0 keeps rows equal to 0; any other layoutType keeps rows not equal to 0.
        if (layoutType == 0) {
            type = 0;
            realm.a();
            query = new RealmQuery<>(realm, PhotoData.class);
            // keep only rows whose "type" column equals type
            query.b.a();
            d.c.z schema = (g) query.d_4;
            RealmFieldType[] types = {RealmFieldType.INTEGER};
            // The field descriptor names "orientation" and requires it to be an INTEGER column.
            d.c.h0.u.c_2 descriptor = d.c.h0.u.c_2.d(new d.c.c0(schema.a), schema.c, "orientation", types);
            if (type == null) {
                TableQuery tableQuery = query.c;
                tableQuery.nativeIsNull(tableQuery.c, descriptor.e(), descriptor.f());
                tableQuery.d = false;
            } else {
                TableQuery tableQuery = query.c;
                // Because type is set to 0 just above, this branch always runs here and matches
                // orientation == 0.
                tableQuery.nativeEqual(tableQuery.c, descriptor.e(), descriptor.f(), type.intValue());
                tableQuery.d = false;
            }
        } else {
            type = 0;
            realm.a();
            query = new RealmQuery<>(realm, PhotoData.class);
            // keep only rows whose "type" column differs from type
            query.b.a();
            d.c.z schema = (g) query.d_4;
            RealmFieldType[] types = {RealmFieldType.INTEGER};
            d.c.h0.u.c_2 descriptor = d.c.h0.u.c_2.d(new d.c.c0(schema.a), schema.c, "orientation", types);
            if (type == null) {
                TableQuery tableQuery = query.c;
                tableQuery.nativeIsNotNull(tableQuery.c, descriptor.e(), descriptor.f());
                tableQuery.d = false;
            } else {
                TableQuery tableQuery = query.c;
                // Here the match is orientation != 0.
                tableQuery.nativeNotEqual(tableQuery.c, descriptor.e(), descriptor.f(), type.intValue());
                tableQuery.d = false;
            }
        }
        // The date sort is applied after either filter.
        query.b("timestamp", d0.DESCENDING);
        frames.addAll(query.a());

        // Rows whose getTitle path is missing on disk are left out of the displayed list.
        for (int i = 0; i < frames.size(); i++) {
            PhotoData photo = frames.get(i);
            // getTitle is taken as a file path; a null title makes new File throw
            // NullPointerException.
            File file = new File(photo.getTitle());
            if (file.exists()) {
                items.add(photo);
            }
        }
        // Moving the filtered rows back into frames keeps the same list object.
        frames.clear();
        frames.addAll(items);

        // The empty message shows when no row survives both the type filter and the file check.
        if (frames != null && frames.size() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame_collage, container, false);
    }
}

/*
 * Shows three category tabs (square, circle, free style) above a horizontal list of collage
 * layouts for the chosen category. Switching tabs refills the shared collageItems list in place.
 * Squares come from AppUtils.getSquareLayouts; circles and free-style shapes come from parsing
 * numbered XML assets in a folder named after collageType. Files that fail to parse are skipped.
 * The OK button asks the host to refresh its panels.
 */
package app.collage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.core.template.shape.ShapeDefinition;
import app.ui.adapter.FrameAdapter;
import app.ui.adapter.TitleAdapter;
import app.frame.model.FlagItem;
import app.frame.model.FrameItem;

import base.util.AppUtils;

import com.dallavan.photobook.MyApplication;
import com.photoframe.photocollage.photobook.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ShapeFragment extends BaseFragment implements TitleAdapter.OnTitleClickListener, FrameAdapter.OnFrameItemSelectListener{

    /**
     * The same list object is held by FrameAdapter, so it is changed with clear and addAll rather
     * than reassigned, then the adapter is notified.
     */
    public List<FrameItem> collageItems = new ArrayList<>();
    /**
     * At most one item is enabled, and its position is kept in selectedIndex; the initial square
     * tab is enabled to match the starting value 0.
     */
    public List<FlagItem> titleItems = new ArrayList<>();

    public RecyclerView titleRecycler;
    public RecyclerView shapeRecycler;
    public TitleAdapter titleAdapter;
    public FrameAdapter shapeAdapter;

    public int selectedIndex = 0;
    public CollageHost host;
    /**
     * Used as a folder segment and passed to each FrameItem; it must be set before initViews
     * because the square list is loaded there.
     */
    public int collageType = 0;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the OK button is handled; the host cast needs host to be a CollageFragment.
        if (id == R.id.iv_ok) {
            ((CollageFragment)host).refreshPanels();
        }
    }

    @Override
    public void initViews(View view) {
        titleRecycler = view.findViewById(R.id.recycle_title_collage);
        shapeRecycler = view.findViewById(R.id.recycle_filter_2);
        view.findViewById(R.id.iv_ok).setOnClickListener(this);
        titleItems.add(new FlagItem(getString(R.string.square), true));
        titleItems.add(new FlagItem(getString(R.string.circle), false));
        titleItems.add(new FlagItem(getString(R.string.free_style), false));
        collageItems.addAll(AppUtils.getSquareLayouts(getContext(), collageType));
        titleAdapter = new TitleAdapter(getContext(), titleItems);
        // The layout managers use the application instance rather than the fragment's context.
        titleRecycler.setLayoutManager(new LinearLayoutManager(MyApplication.instance, LinearLayoutManager.HORIZONTAL, false));
        titleRecycler.setAdapter(titleAdapter);
        titleAdapter.listener = this;
        shapeAdapter = new FrameAdapter(getContext(), collageItems);
        shapeRecycler.setLayoutManager(new LinearLayoutManager(MyApplication.instance, LinearLayoutManager.HORIZONTAL, false));
        shapeRecycler.setAdapter(shapeAdapter);
        shapeAdapter.listener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage, container, false);
    }

    /**
     * A tap on the tab that is already enabled does nothing; otherwise the flags swap, both rows
     * are redrawn, and the layout list reloads.
     */
    public void onTitleSelected(View v, int position) {
        FlagItem item = titleItems.get(position);
        if (!item.enabled) {
            item.enabled = true;
            titleItems.get(selectedIndex).enabled = false;
            titleAdapter.notifyItemChanged(selectedIndex);
            titleAdapter.notifyItemRangeChanged(position, 1);
            selectedIndex = position;
            if (position == 0) {
                collageItems.clear();
                collageItems.addAll(AppUtils.getSquareLayouts(getContext(), collageType));
            } else if (position == 1) {
                collageItems.clear();
                Context context = getContext();
                List<FrameItem> circles = new ArrayList<>();
                // A null context leaves the list empty.
                if (context != null) {
                    String type = "" + collageType;
                    // Tries circle_0 to circle_10. With collageType 3 and i 4 the path is
                    // "collage/circle/3/circle_4.xml", and a file that throws or yields null is
                    // skipped, so fewer than 11 items may appear.
                    for (int i = 0; i < 11; i++) {
                        String fileName = "circle_" + i + ".xml";
                        String path = "collage/circle/" + type + "/" + fileName;
                        ShapeDefinition shape;
                        try {
                            shape = AppUtils.parseLayout(context, path);
                        } catch (IOException e) {
                            e.printStackTrace();
                            shape = null;
                        } catch (XmlPullParserException e) {
                            e.printStackTrace();
                            shape = null;
                        }
                        if (shape != null) {
                            circles.add(new FrameItem(path, collageType, shape));
                        }
                    }
                }
                collageItems.addAll(circles);
            } else {
                collageItems.clear();
                Context context = getContext();
                List<FrameItem> shapes = new ArrayList<>();
                if (context != null) {
                    String type = "" + collageType;
                    // Same scheme for free-style shapes, with up to 20 files named shape_0 to
                    // shape_19.
                    for (int i = 0; i < 20; i++) {
                        String fileName = "shape_" + i + ".xml";
                        String path = "collage/shape/" + type + "/" + fileName;
                        ShapeDefinition shape;
                        try {
                            shape = AppUtils.parseLayout(context, path);
                        } catch (IOException e) {
                            e.printStackTrace();
                            shape = null;
                        } catch (XmlPullParserException e) {
                            e.printStackTrace();
                            shape = null;
                        }
                        if (shape != null) {
                            shapes.add(new FrameItem(path, collageType, shape));
                        }
                    }
                }
                collageItems.addAll(shapes);
            }
            // A full refresh is used because the number of items can change between categories.
            shapeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Declares no methods; onClick reaches the host only by casting it to CollageFragment.
     */
    public interface CollageHost{}
}

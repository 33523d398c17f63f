/*
 * Shows one of three frame catalogues, choosing it by the "key_type_FRAME" argument that
 * newInstance stores. initViews loads the catalogue's frames and gives each frame a display count
 * from a comma-separated preference string. It writes those counts back, then moves frames named
 * in a JSON priority list of ids to the front before handing the result to PhotoFrameAdapter. Type
 * 0 uses catalogue 2 in a vertical list; type 1 uses catalogue 1, and any other type uses
 * catalogue 3, both in a three-column staggered grid. The shuffle flag, set through newInstance,
 * adds a random amount to every count.
 */
package app.collage.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.frame.model.ArrayHolder;
import app.frame.model.FrameItem;
import app.ui.adapter.PhotoFrameAdapter;

import base.util.AppUtils;

import c.g.c.t.g;

import com.photoframe.photocollage.photobook.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameCollageFragment extends BaseFragment implements PhotoFrameAdapter.OnPhotoFrameClickListener {

    public RecyclerView recyclerView;
    public PhotoFrameAdapter frameAdapter;
    /**
     * Working list for the current catalogue. The priority pass removes matched frames from it,
     * and whatever is left is appended to sortedFrames.
     */
    public List<FrameItem> frames = new ArrayList<>();
    /**
     * Frames in display order: priority matches first, in priority order, then the rest in
     * catalogue order. This is the list passed to the adapter.
     */
    public List<FrameItem> sortedFrames = new ArrayList<>();
    public int frameType = 0;
    /**
     * Set only on this field, not in the arguments Bundle, so a fragment re-created from its
     * arguments starts with false.
     */
    public boolean shuffle = false;

    @Override
    public void initViews(View view) {
        // getArguments() must be non-null. A missing key reads as 0, which selects the first
        // branch below.
        frameType = getArguments().getInt("key_type_FRAME");

        AppUtils.putInt(getContext(),"KEY_TYPE_FRAME",frameType);


        frames.clear();
        frames.addAll(AppUtils.getListFrames(getContext(), 2));
        recyclerView = view.findViewById(R.id.rv_frame);
        // One stored count per frame position; a non-numeric entry makes Integer.parseInt below
        // throw NumberFormatException. Each branch rewrites its string with a trailing comma, e.g.
        // "123,135,". split(",") reads that back as two entries because trailing empty strings are
        // dropped.
        String counts_book = AppUtils.getString(getContext(), "book_counts", "123,135,149,149,549,459,139,492,123,135,149,149,549,459,139,492");
        String counts_covers = AppUtils.getString(getContext(), "covers_counts", "482,345,237,765,124,459,456,894,234,432,132,143,156,453,355,492");
        String counts_magazine = AppUtils.getString(getContext(), "nagazine_counts", "354,224,563,324,562,134,456,213,134,322,224,154,366,243,463,225");
        String[] counts_book_array = counts_book.split(",");
        String[] counts_covers_array = counts_covers.split(",");
        String[] counts_magazine_array = counts_magazine.split(",");

        int[] counts_book_array_int = new int[counts_book_array.length];
        for (int i = 0; i < counts_book_array.length; i++) {
            counts_book_array_int[i] = Integer.parseInt(counts_book_array[i]);
        }

        int[] counts_covers_array_int = new int[counts_covers_array.length];
        for (int i = 0; i < counts_covers_array.length; i++) {
            counts_covers_array_int[i] = Integer.parseInt(counts_covers_array[i]);
        }

        int[] counts_magazine_array_int = new int[counts_magazine_array.length];
        for (int i = 0; i < counts_book_array.length; i++) {
            counts_magazine_array_int[i] = Integer.parseInt(counts_magazine_array[i]);
        }


        // Each priority value is a JSON object holding a "priority" array of frame ids. A parse
        // failure leaves that holder, and those after it, empty.
        String book_frame_priority = g.a().c("book_frame_priority");
        String book_covers_priority = g.a().c("book_covers_priority");
        String book_magazine_priority = g.a().c("book_magazine_priority");

        JSONObject book_frame_priority_json = null;
        JSONObject book_covers_priority_json = null;
        JSONObject book_magazine_priority_json = null;
        ArrayHolder book_frame_priority_arrayHolder = new ArrayHolder(new JSONArray());
        ArrayHolder book_covers_priority_arrayHolder = new ArrayHolder(new JSONArray());
        ArrayHolder book_magazine_priority_arrayHolder = new ArrayHolder(new JSONArray());
        try {
            book_frame_priority_json = new JSONObject(book_frame_priority);
            book_covers_priority_json = new JSONObject(book_covers_priority);
            book_magazine_priority_json = new JSONObject(book_magazine_priority);

            JSONArray jsonArray = book_frame_priority_json.getJSONArray("priority");
            book_frame_priority_arrayHolder = new ArrayHolder(jsonArray);

            jsonArray = book_covers_priority_json.getJSONArray("priority");
            book_covers_priority_arrayHolder = new ArrayHolder(jsonArray);

            jsonArray = book_magazine_priority_json.getJSONArray("priority");
            book_magazine_priority_arrayHolder = new ArrayHolder(jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Each branch does the same steps with its own catalogue, counts key and priority list:
        // assign counts, save them, pull prioritised frames forward, then append the rest.
        if (frameType == 0) {


            frames.clear();
            frames.addAll(AppUtils.getListFrames(getContext(), 2));


            // The counts array is indexed by frame position, so it must have at least
            // frames.size() entries.
            sortedFrames = new ArrayList<>(frames.size());
            String count = "";
            for (int i = 0; i < frames.size(); i++) {
                FrameItem frameItem = frames.get(i);
                if (shuffle) {
                    // Math.random() is in [0,1), so this adds 0 to 999; a stored 123 becomes a
                    // value from 123 to 1122. The result is saved and read back as the next base,
                    // so counts never shrink while shuffle is on.
                    frameItem.maxSize = (int) (counts_book_array_int[i] + Math.random() * 1000);
                } else {
                    frameItem.maxSize = (int) (counts_book_array_int[i]);
                }
                // Builds the comma-joined string saved below, one entry per frame in catalogue
                // order.
                count += frameItem.maxSize+",";

            }
            AppUtils.putString(getContext(), "book_counts",count);

            // Moves frames whose id is in the priority array into sortedFrames, in array order.
            // Example: catalogue ids [1,2,3,4] with priority [3,9,1] give [3,1,2,4]. Id 9 matches
            // nothing and is skipped; a repeated id finds nothing the second time because that
            // frame is already removed.
            for (int i = 0; i < book_frame_priority_arrayHolder.array.length(); i++) {
                try {
                    int result = book_frame_priority_arrayHolder.array.getInt(i);
                    for (FrameItem frameItem : frames) {
                        if (frameItem.id == result) {
                            sortedFrames.add(frameItem);
                            // Removing inside the for-each works only because the loop breaks
                            // right after. Advancing the ArrayList iterator again would throw
                            // ConcurrentModificationException.
                            frames.remove(frameItem);
                            break;
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            sortedFrames.addAll(frames);


            frameAdapter = new PhotoFrameAdapter(getContext(), sortedFrames, this, shuffle, frameType);

            // Type 0 frames are shown one per row in a vertical list.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        } else if (frameType == 1) {

            frames.clear();
            frames.addAll(AppUtils.getListFrames(getContext(), 1));
            sortedFrames.clear();

            sortedFrames = new ArrayList<>(frames.size());
            String count = "";
            for (int i = 0; i < frames.size(); i++) {
                FrameItem frameItem = frames.get(i);
                if (shuffle) {
                    frameItem.maxSize = (int) (counts_covers_array_int[i] + Math.random() * 1000);
                } else {
                    frameItem.maxSize = (int) (counts_covers_array_int[i]);
                }
                count += frameItem.maxSize+",";

            }
            AppUtils.putString(getContext(), "covers_counts",count);

            for (int i = 0; i < book_covers_priority_arrayHolder.array.length(); i++) {
                try {
                    int result = book_covers_priority_arrayHolder.array.getInt(i);
                    for (FrameItem frameItem : frames) {
                        if (frameItem.id == result) {
                            sortedFrames.add(frameItem);
                            frames.remove(frameItem);
                            break;
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            sortedFrames.addAll(frames);

            for (FrameItem frameItem : sortedFrames) {
                Log.d("zzzzzzzzzz", frameItem.imagePath);
            }

            frameAdapter = new PhotoFrameAdapter(getContext(), sortedFrames, this, shuffle, frameType);

            // Three columns, laid out vertically, with rows of uneven height.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        } else {
            frames.clear();
            frames.addAll(AppUtils.getListFrames(getContext(), 3));
            sortedFrames.clear();

            sortedFrames = new ArrayList<>(frames.size());
            String count = "";
            for (int i = 0; i < frames.size(); i++) {
                FrameItem frameItem = frames.get(i);
                if (shuffle) {
                    frameItem.maxSize = (int) (counts_magazine_array_int[i] + Math.random() * 1000);
                } else {
                    frameItem.maxSize = (int) (counts_magazine_array_int[i]);
                }
                count += frameItem.maxSize+",";

            }
            // Written under the same "nagazine_counts" key read above, so these counts feed the
            // next call.
            AppUtils.putString(getContext(), "nagazine_counts",count);

            for (int i = 0; i < book_magazine_priority_arrayHolder.array.length(); i++) {
                try {
                    int result = book_magazine_priority_arrayHolder.array.getInt(i);
                    for (FrameItem frameItem : frames) {
                        if (frameItem.id == result) {
                            sortedFrames.add(frameItem);
                            frames.remove(frameItem);
                            break;
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            sortedFrames.addAll(frames);

            for (FrameItem frameItem : sortedFrames) {
                Log.d("zzzzzzzzzz1", frameItem.imagePath);
            }

            frameAdapter = new PhotoFrameAdapter(getContext(), sortedFrames, this, shuffle, frameType);

            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        }
        // Attaches whichever adapter the branch built, after its layout manager has been set.
        recyclerView.setAdapter(frameAdapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame_collage, container, false);
    }

    /**
     * type selects the initViews branch; shuffle is put on the field directly rather than into the
     * Bundle.
     */
    public static FrameCollageFragment newInstance(int type, boolean shuffle) {

        Bundle args = new Bundle();
        args.putInt("key_type_FRAME", type);
        FrameCollageFragment fragment = new FrameCollageFragment();
        fragment.setArguments(args);
        fragment.shuffle = shuffle;
        return fragment;
    }

}

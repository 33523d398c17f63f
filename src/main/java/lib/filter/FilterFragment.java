package lib.filter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.photofilter.gpu.FilterApplyTask;
import app.photofilter.gpu.adjust.BrightnessFilter;
import app.photofilter.gpu.adjust.ContrastFilter;
import app.photofilter.gpu.adjust.FadeFilter;
import app.photofilter.gpu.adjust.ToneFilter;
import app.photofilter.gpu.adjust.WarmthFilter;
import app.photofilter.gpu.base.BaseFilter;
import app.photofilter.gpu.base.FilterGroup;
import app.photofilter.gpu.effect.VignetteFilter;

import com.bstech.filter.gpu.GPUImageView;
import com.photoframe.photocollage.photobook.R;

import java.util.Arrays;

/**
 * Shows bitmap with a row of filters to pick from. Done hands the filtered bitmap to listener and
 * closes the screen; back closes it and keeps the photo as it was.
 */
public class FilterFragment extends Fragment {
    public Bitmap bitmap;
    public FilterListener listener;

    /**
     * CollageFragment puts the filtered bitmap into the selected photo cell.
     */
    public interface FilterListener {
        void setSelectedBitmap(Bitmap bitmap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_screen, container, false);
        GPUImageView image = view.findViewById(R.id.filter_image);
        LinearLayout row = view.findViewById(R.id.filter_row);

        VignetteFilter vignette = new VignetteFilter();
        vignette.setVignette(0.35f);
        int[] names = {R.string.original, R.string.filter_bright, R.string.filter_vivid, R.string.filter_warm,
                R.string.filter_cool, R.string.filter_rose, R.string.filter_matte, R.string.filter_vintage};
        BaseFilter[] filters = {new BaseFilter(), new BrightnessFilter(0.12f), new ContrastFilter(1.3f),
                new WarmthFilter(1.3f, 1.0f, 1.0f), new WarmthFilter(0.75f, 1.0f, 1.0f), new ToneFilter(0.1f),
                new FadeFilter(0.6f, 1.0f),
                new FilterGroup(Arrays.asList(new WarmthFilter(1.2f, 1.0f, 1.0f), new FadeFilter(0.4f, 1.0f), vignette))};

        image.setFilter(filters[0]);
        image.setImage(bitmap);
        for (int i = 0; i < filters.length; i++) {
            TextView item = (TextView) inflater.inflate(R.layout.filter_item, row, false);
            item.setText(names[i]);
            BaseFilter filter = filters[i];
            item.setOnClickListener(v -> {
                for (int j = 0; j < row.getChildCount(); j++) {
                    row.getChildAt(j).setSelected(row.getChildAt(j) == v);
                }
                image.setFilter(filter);
                image.requestRender();
            });
            row.addView(item);
        }
        row.getChildAt(0).setSelected(true);

        view.findViewById(R.id.filter_back).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        view.findViewById(R.id.filter_done).setOnClickListener(v -> {
            FilterApplyTask task = new FilterApplyTask();
            task.bitmap = bitmap;
            task.filter = image.getFilter();
            task.callback = result -> {
                listener.setSelectedBitmap(result);
                getParentFragmentManager().popBackStack();
            };
            task.execute();
        });
        return view;
    }
}

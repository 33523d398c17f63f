/*
 * Shows the text font choices as a vertical list: a default entry with a null font path, then
 * fonts/1.ttf to fonts/13.ttf, labelled from the shell_font_default and shell_font_name strings.
 * initViews builds the list and hands it to a FontAdapter whose listener is this fragment.
 */
package app.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.frame.model.KeyValue;
import app.ui.adapter.FontAdapter;

import com.photoframe.photocollage.photobook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The text panel's font tab: the default font, then the bundled fonts/1.ttf to fonts/13.ttf,
 * each named in its own font; a tap sets it on the selected text.
 */
public class PhotoPickerTabFragment extends BaseFragment implements FontAdapter.FontSelectListener {
    public PhotoPickerHost host;

    public interface PhotoPickerHost {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shell_font_tab, container, false);
    }

    @Override
    public void initViews(View view) {
        List<KeyValue> fonts = new ArrayList<>();
        // The null path stands for the default font and is always at position 0.
        fonts.add(new KeyValue(null, getString(R.string.shell_font_default)));
        for (int i = 1; i <= 13; i++) {
            // For i = 3 this adds the path fonts/3.ttf with the shell_font_name string formatted
            // with 3.
            fonts.add(new KeyValue("fonts/" + i + ".ttf", getString(R.string.shell_font_name, i)));
        }
        FontAdapter adapter = new FontAdapter(getContext(), fonts);
        adapter.listener = this;
        RecyclerView list = view.findViewById(R.id.shell_font_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }
}

/*
 * Edits the current text sticker on the collage: its colour, its pattern fill and its padding.
 * Colour and pattern picks arrive from the two adapters built in initViews, and the padding slider
 * has its own listener. Each handler reaches the collage view through a chain of casts: listener
 * to EditorTabPagerAdapter, that adapter's listener to TextFragment, and that fragment's host to
 * CollageFragment. A handler changes the current sticker only when it is a TextSticker.
 */
package app.collage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.sticker.Sticker;
import app.collage.sticker.text.TextSticker;

import app.ui.adapter.ColorAdapter;
import app.ui.adapter.EditorTabPagerAdapter;
import app.ui.adapter.PatternAdapter;

import base.util.AppUtils;

import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

import java.util.ArrayList;

public class TextSettingFragment extends BaseFragment implements ColorAdapter.ColorSelectListener, PatternAdapter.PatternSelectListener {

    public RecyclerView colorRecycler, patternRecycler;
    /**
     * Asset paths for the two pattern rows, refilled in initViews.
     */
    public ArrayList<String> patternPathsFirst = new ArrayList<>(),
            patternPathsSecond = new ArrayList<>();
    public ColorAdapter colorAdapter;
    public PatternAdapter patternAdapter;
    /**
     * Colours from the color_picker array resource, passed to the color adapter.
     */
    public int[] colorPalette;
    public SeekBar paddingSeekBar;
    /**
     * The last padding from the slider. It sets the slider's starting position when the view is
     * built again.
     */
    public float textPadding;


    /**
     * Must be the EditorTabPagerAdapter, since every handler casts it to reach the collage. The
     * slider skips its sticker update while this is null.
     */
    public TextSettingListener listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_text_setting, container, false);
    }


    @Override
    public void onColorSelected(int color) {

        // Only a current TextSticker is recoloured; any other sticker type, or no sticker, leaves
        // the collage unchanged.
        CollageView collageView = ((CollageFragment)((TextFragment) ((EditorTabPagerAdapter) listener).listener).host).collageView;

        if (collageView != null) {
            Sticker sticker = collageView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                ((TextSticker) sticker).setTextColor(color);
            }
        }
    }

    @Override
    public void onPatternSelected(String patternPath) {
        CollageView collageView = ((CollageFragment)((TextFragment) ((EditorTabPagerAdapter) listener).listener).host).collageView;

        if (collageView != null) {
            Sticker sticker = collageView.getCurrentSticker();
            CollageFragment parent = (CollageFragment)((TextFragment) ((EditorTabPagerAdapter) listener).listener).host;
            // The pattern bitmap is loaded from assets with the host's context before the sticker
            // type is checked.
            Bitmap patternBitmap = AppUtils.getBitmapFromAsset(parent.getContext(), patternPath);
            if (sticker instanceof TextSticker) {
                TextSticker textSticker = (TextSticker) sticker;
                // Fill the text with the pattern as a repeating shader
                Shader shader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // The tiling shader is placed using the sticker's matrix. The text size is then
                // reapplied in pixels from its sp value and the display metrics, and updateLayout
                // recomputes the sticker.
                shader.setLocalMatrix(textSticker.matrix);
                textSticker.paint.setShader(shader);
                textSticker.collageView.invalidate();
                textSticker.paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSticker.textSize, textSticker.displayMetrics));
                textSticker.updateLayout();
            }
        }
    }

    @Override
    public void initViews(View view) {
        colorPalette = getContext().getResources().getIntArray(R.array.color_picker);

        // Patterns 1–14 feed the first list and 15–28 the second, as paths like
        // "text/pattern/1.jpg". These ranges must match the bundled files. A view built again
        // refills the lists from empty.
        patternPathsFirst.clear();
        patternPathsSecond.clear();
        for (int i = 1; i <= 14; i++)
            patternPathsFirst.add("text/pattern/" + i + ".jpg");
        for (int i = 15; i <= 28; i++)
            patternPathsSecond.add("text/pattern/" + i + ".jpg");

        colorRecycler = view.findViewById(R.id.rvTextColor);
        patternRecycler = view.findViewById(R.id.rvTextPattern);
        paddingSeekBar = view.findViewById(R.id.seekbarTextPadding);

        colorAdapter = new ColorAdapter(getContext(), colorPalette);
        colorAdapter.listener = this;
        colorRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        colorRecycler.setAdapter(colorAdapter);

        patternAdapter = new PatternAdapter(getContext(), patternPathsFirst, patternPathsSecond);
        patternAdapter.listener = this;
        patternRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        patternRecycler.setAdapter(patternAdapter);


        // The slider runs from 0 to 50 and starts from the saved textPadding, truncated to an int.
        paddingSeekBar.setMax(50);
        paddingSeekBar.setProgress((int) textPadding);
        paddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    EditorTabPagerAdapter adapter = (EditorTabPagerAdapter) listener;
                    TextFragment textFragment = (TextFragment) adapter.listener;
                    CollageFragment collageFragment = (CollageFragment) textFragment.host;
                    CollageView collageView = collageFragment.collageView;
                    if (collageView != null) {
                        // The host's textValue records the progress whenever a collage view
                        // exists, even when no text sticker is current.
                        collageFragment.textValue = progress;
                        Sticker sticker = collageView.getCurrentSticker();
                        if (sticker instanceof TextSticker) {
                            TextSticker textSticker = (TextSticker) sticker;
                            // The 0–100 check bounds what reaches the sticker; with the slider
                            // capped at 50, every progress value passes. For example, 30 sets a
                            // padding of 30 and relays out the sticker.
                            if (progress >= 0 && progress <= 100) {
                                textSticker.padding = progress;
                                textSticker.updateLayout();
                            }
                        }
                    }
                    // The chained assignment stores the progress in both the adapter's aspectRatio
                    // and TextFragment's tabPadding, which that fragment hands to a new adapter
                    // when its view is rebuilt.
                    adapter.aspectRatio = textFragment.tabPadding = progress;
                }
                // textPadding is updated even when the listener is null, so the slider restores
                // its position next time.
                textPadding = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Empty marker type for the listener field, used only through casts.
     */
    public interface TextSettingListener {

    }
}

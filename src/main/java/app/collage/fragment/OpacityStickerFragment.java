/*
 * Provides a seek bar that sets the alpha of the sticker selected in a collage, and a button that
 * hands control back to the collage. The bar runs from 0 to 235 and is offset by 20, so alpha
 * spans 20 to 255 and a sticker never becomes fully transparent. opacityListener must hold a
 * CollageFragment, because both the seek-bar callback and the hide button cast it to one.
 */
package app.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.collage.sticker.Sticker;

import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

public class OpacityStickerFragment
        extends BaseFragment {

    /**
     * Starting alpha. The bar shows opacity minus 20, so 255 puts the thumb at 235; the default 0
     * gives -20, which the bar clamps to 0.
     */
    public int opacity = 0;
    public SeekBar opacitySeekBar;
    public ImageView hideButton;
    public OpacityListener opacityListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_opacity_sticker,container,false);
    }

    @Override
    public void initViews(View view) {
        opacitySeekBar = view.findViewById(R.id.seek_bar);
        opacitySeekBar.setMax(235);
        opacitySeekBar.setProgress(opacity - 20);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (opacityListener != null) {
                    CollageFragment collage = (CollageFragment) opacityListener;
                    CollageView collageView = collage.collageView;
                    // A selectedIndex of -1 means no sticker is selected, so the alpha is left
                    // unchanged.
                    if (collageView != null && collageView.getStickerViewList().selectedIndex != -1) {
                        Sticker sticker = collage.collageView.getCurrentSticker();
                        if (sticker != null) {
                            // For example, progress 100 gives alpha 120; progress is never
                            // negative, so the value is always at least 20.
                            int _opacity = progress + 20;
                            if (_opacity >= 20) {
                                sticker.bitmapPaint.setAlpha(_opacity);
                                // Redraws the collage so the new alpha shows at once.
                                sticker.collageView.invalidate();
                            }
                        }
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        hideButton = view.findViewById(R.id.img_hide);
        hideButton.setOnClickListener(view1 -> ((CollageFragment) opacityListener).refreshAndClear());
    }

    /**
     * Declares no methods; it only types the listener field, which callers cast to
     * CollageFragment.
     */
    public interface OpacityListener {
    }
}

/*
 * A panel with three sliders for border margin, corner rounding and spacing that forward each
 * change straight to CollageFragment while the user drags. The ok button copies nine
 * CollageFragment fields into others and refreshes its panels, while back asks CollageFragment to
 * reset the border panel. Starting slider positions come from the three int fields, which must be
 * set before initViews.
 */
package app.collage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.photoframe.photocollage.photobook.R;

public class BorderTabFragment extends BaseFragment {
    public SeekBar marginSeekBar;
    public SeekBar roundCornerSeekBar;
    public SeekBar paddingSeekBar;

    /**
     * Read only in initViews as the starting progress; the sliders do not write these back.
     */
    public int marginValue = 0;
    public int roundCornerValue = 0;
    public int paddingValue = 0;

    public interface BorderTabListener {
    }

    /**
     * Must be a CollageFragment when non-null, because every use casts it.
     */
    public BorderTabListener listener = null;

    @Override
    public void onClick(View v) {
        // As in the slider handlers, nothing happens without a listener (a panel restored by the
        // system has none).
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.btn_ok:
                // Each of the nine fields on the left takes the value of the field on its right
                // before refreshPanels redraws the panels.
                CollageFragment collageFragment = (CollageFragment) this.listener;
                collageFragment.borderSize = collageFragment.borderWidth;
                collageFragment.outerValueB = collageFragment.innerPadding;
                collageFragment.borderShift = collageFragment.innerMargin;
                collageFragment.borderMax = collageFragment.borderRange;
                collageFragment.radius = collageFragment.outerPadding;
                collageFragment.outerSize = collageFragment.borderColor;
                collageFragment.outerShift = collageFragment.outerAlpha;
                collageFragment.outerStep = collageFragment.outerMargin;
                collageFragment.canvasMax = collageFragment.outerRange;
                collageFragment.refreshPanels();
                // Brings back the top bar and hides clickableView, ending the border editing mode.
                collageFragment.topLayout.setVisibility(View.VISIBLE);
                collageFragment.clickableView.setVisibility(View.GONE);
                break;
            case R.id.btn_back:
                ((CollageFragment) this.listener).resetBorderPanel();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_border, container, false);
    }

    @Override
    public void initViews(View rootView) {
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);
        rootView.findViewById(R.id.btn_ok).setOnClickListener(this);
        marginSeekBar = rootView.findViewById(R.id.seekbarMargin);
        roundCornerSeekBar = rootView.findViewById(R.id.seekbarRoundConner);
        paddingSeekBar = rootView.findViewById(R.id.seekbarPadding);
        // Progress is set before the listeners are attached, so restoring these values does not
        // push changes to CollageFragment.
        marginSeekBar.setProgress(marginValue);
        roundCornerSeekBar.setProgress(roundCornerValue);
        paddingSeekBar.setProgress(paddingValue);
        marginSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    ((CollageFragment) listener).setBorderParams(progress,
                            marginSeekBar.getMax() - progress, 0, marginSeekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        roundCornerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    ((CollageFragment) listener).setOuterParams(progress, progress,
                            0, roundCornerSeekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        paddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    ((CollageFragment) listener).setSpacing(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }
}

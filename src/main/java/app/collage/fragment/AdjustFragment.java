/*
 * Lets the user tune seven image adjustments on a GPU preview and then render the result at full
 * size. Each adjustment keeps a working value that the seek bar changes live and a saved value
 * that only accept or done commits; cancel restores the saved value. onProgressChanged turns seek
 * bar progress into a filter parameter and updates or appends the matching filter in one shared
 * FilterGroup, then asks the view to redraw. Done runs that group over sourceBitmap in a
 * FilterApplyTask and hands the bitmap to the listener through onFilteredBitmap. Holding the
 * original button swaps in a second, unedited preview.
 */
package app.collage.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.photofilter.gpu.FilterApplyTask;
import app.photofilter.gpu.adjust.BrightnessFilter;
import app.photofilter.gpu.adjust.ContrastFilter;
import app.photofilter.gpu.adjust.FadeFilter;
import app.photofilter.gpu.adjust.HueFilter;
import app.photofilter.gpu.adjust.ToneFilter;
import app.photofilter.gpu.adjust.WarmthFilter;
import app.photofilter.gpu.base.BaseFilter;
import app.photofilter.gpu.base.FilterGroup;
import app.photofilter.gpu.effect.VignetteFilter;
import app.photofilter.listener.BitmapCallback;

import com.bstech.filter.gpu.GPUImageView;
import com.photoframe.photocollage.photobook.R;

import common.util.ProgressMapper;

import java.util.LinkedList;

public class AdjustFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    /**
     * Container of the slider panel; shown and hidden only through setPanelVisible.
     */
    public LinearLayout adjustLayout;
    public SeekBar seekBar;
    public TextView functionLabel;
    /**
     * Edited preview; its filter is the FilterGroup that every adjustment writes into and that
     * done renders.
     */
    public GPUImageView gpuImageView;
    /**
     * Unedited preview of the same bitmap, visible only while the original button is held.
     */
    public GPUImageView originalGpuImageView;
    /**
     * Set in initViews only when sourceBitmap is non-null; onProgressChanged appends new filters
     * to this group, which is the same object installed on gpuImageView.
     */
    public FilterGroup filterGroup;
    /**
     * Must be set before initViews runs, or no filters or images are installed on either preview.
     */
    public Bitmap sourceBitmap;

    // Saved values
    public int savedBrightness = 50, savedContrast = 50, savedHue = 50, savedTone = 50, savedWarmth = 50, savedFade = 0, savedVignette = 0;
    // Current working values
    public int brightness = 50, contrast = 50, hue = 50, tone = 50, warmth = 50, fade = 0, vignette = 0;

    /**
     * -1 means no tool has been picked yet, so the switches in commitAdjustment, cancel and
     * onProgressChanged do nothing for it. It is set before setPanelVisible so the progress
     * callbacks that setMax and setProgress fire are routed to the new adjustment.
     */
    public int adjustType = -1; // 1=brightness ... 7=vignette
    /**
     * Lets setPanelVisible skip setVisibility when the panel is already open and only retarget the
     * seek bar.
     */
    public boolean panelVisible = false;
    /**
     * While true, onClick ignores every button so tools cannot change while the unedited preview
     * is shown.
     */
    public boolean showingOriginal = false;

    public interface AdjustListener {
    }

    /**
     * Cast to CollageFragment in onFilteredBitmap, so a listener of any other type fails there.
     */
    public AdjustListener listener = null;

    /**
     * Working values are reset from the saved ones first, so reopening the view drops any
     * uncommitted slider moves.
     */
    @Override
    public void initViews(View view) {
        // restore saved values
        brightness = savedBrightness;
        contrast = savedContrast;
        hue = savedHue;
        tone = savedTone;
        warmth = savedWarmth;
        fade = savedFade;
        vignette = savedVignette;

        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_done).setOnClickListener(this);
        view.findViewById(R.id.img_cancel).setOnClickListener(this);
        view.findViewById(R.id.img_accept).setOnClickListener(this);
        view.findViewById(R.id.adjust_brightness).setOnClickListener(this);
        view.findViewById(R.id.adjust_contrast).setOnClickListener(this);
        view.findViewById(R.id.adjust_hue).setOnClickListener(this);
        view.findViewById(R.id.adjust_tone).setOnClickListener(this);
        view.findViewById(R.id.adjust_warmth).setOnClickListener(this);
        view.findViewById(R.id.adjust_fade).setOnClickListener(this);
        view.findViewById(R.id.adjust_vignette).setOnClickListener(this);

        adjustLayout = view.findViewById(R.id.layout_function_adjust);
        functionLabel = view.findViewById(R.id.tv_function_adjust);
        seekBar = view.findViewById(R.id.seek_bar);

        gpuImageView = view.findViewById(R.id.img_gpu);
        originalGpuImageView = view.findViewById(R.id.img_gpu_original);

        if (sourceBitmap != null) {
            // The group starts with a neutral brightness filter, so the brightness case in
            // onProgressChanged always finds one to update instead of appending.
            LinkedList<BaseFilter> filters = new LinkedList<>();
            BrightnessFilter brightnessFilter = new BrightnessFilter(0.0f);
            filters.add(brightnessFilter);
            filterGroup = new FilterGroup(filters);
            gpuImageView.setFilter(filterGroup);
            gpuImageView.setImage(sourceBitmap);

            // The unedited preview gets its own group with the same neutral filter; nothing in
            // this class changes it afterwards.
            LinkedList<BaseFilter> originalFilters = new LinkedList<>();
            BrightnessFilter originalBrightnessFilter = new BrightnessFilter(0.0f);
            originalFilters.add(originalBrightnessFilter);
            FilterGroup originalFilterGroup = new FilterGroup(originalFilters);
            originalGpuImageView.setFilter(originalFilterGroup);
            originalGpuImageView.setImage(sourceBitmap);
            originalGpuImageView.setVisibility(View.INVISIBLE);
        }

        // Progress is set before the listener is attached, so this initial 50 does not reach
        // onProgressChanged; adjustType is still -1 at this point anyway.
        seekBar.setMax(100);
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(this);

        ImageView originalButton = view.findViewById(R.id.img_original_adjust);
        // Both listeners are set: onTouch handles press and release, and the click that follows
        // matches no case in onClick.
        originalButton.setOnTouchListener(this);
        originalButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (showingOriginal) {
            return;
        }
        switch (v.getId()) {
            case R.id.adjust_brightness:
                adjustType = 1;
                setPanelVisible(true);
                break;
            case R.id.adjust_contrast:
                adjustType = 2;
                setPanelVisible(true);
                break;
            case R.id.adjust_hue:
                adjustType = 3;
                setPanelVisible(true);
                break;
            case R.id.adjust_tone:
                adjustType = 4;
                setPanelVisible(true);
                break;
            case R.id.adjust_warmth:
                adjustType = 5;
                setPanelVisible(true);
                break;
            case R.id.adjust_fade:
                adjustType = 6;
                setPanelVisible(true);
                break;
            case R.id.adjust_vignette:
                adjustType = 7;
                setPanelVisible(true);
                break;
            case R.id.iv_back:
                getParentFragmentManager().popBackStack();
                break;
            case R.id.img_cancel:
                // Restoring the working value and then the seek bar makes onProgressChanged push
                // the saved value back into the filter, undoing the preview. setMax comes first so
                // a range change from another tool, such as warmth's 50, does not clamp the
                // restored progress.
                setPanelVisible(false);
                // revert to last saved value
                switch (adjustType) {
                    case 1:
                        brightness = savedBrightness;
                        seekBar.setMax(100);
                        seekBar.setProgress(brightness);
                        break;
                    case 2:
                        contrast = savedContrast;
                        seekBar.setMax(100);
                        seekBar.setProgress(contrast);
                        break;
                    case 3:
                        hue = savedHue;
                        seekBar.setMax(100);
                        seekBar.setProgress(hue);
                        break;
                    case 4:
                        tone = savedTone;
                        seekBar.setMax(100);
                        seekBar.setProgress(tone);
                        break;
                    case 5:
                        warmth = savedWarmth;
                        // Warmth uses a 0 to 50 range, unlike the 0 to 100 of the others.
                        seekBar.setMax(50);
                        seekBar.setProgress(warmth);
                        break;
                    case 6:
                        fade = savedFade;
                        seekBar.setMax(100);
                        seekBar.setProgress(fade);
                        break;
                    case 7:
                        vignette = savedVignette;
                        seekBar.setMax(100);
                        seekBar.setProgress(vignette);
                        break;
                }
                break;
            case R.id.img_accept:
                // Saves only the adjustment currently selected; values of other tools were already
                // committed or reverted when their panel closed.
                commitAdjustment();
                setPanelVisible(false);
                break;
            case R.id.tv_done:
                // The last open adjustment is committed before rendering so its saved value
                // matches what is drawn.
                commitAdjustment();
                setPanelVisible(false);
                // apply the filter to the source bitmap in the background, then deliver the result
                Bitmap fullBitmap = sourceBitmap;
                // The live filter installed on the preview is handed to the task, so the full
                // bitmap gets every adjustment currently shown.
                BaseFilter filterForSave = gpuImageView.getFilter();
                FilterCallbackWrapper wrapper = new FilterCallbackWrapper(filterForSave, this::onFilteredBitmap);
                FilterApplyTask filtersApplierTask = new FilterApplyTask();
                filtersApplierTask.bitmap = fullBitmap;
                filtersApplierTask.filter = filterForSave;
                filtersApplierTask.callback = wrapper;
                filtersApplierTask.execute();
                break;
        }
    }

    /**
     * listener must be a CollageFragment when non-null, because of the cast. The result is dropped
     * if listener is null, but requireActivity().onBackPressed() is called either way.
     */
    public void onFilteredBitmap(Bitmap result) {
        if (listener != null)
            ((CollageFragment) listener).setSelectedBitmap(result);
        requireActivity().onBackPressed();
    }

    /**
     * Copies one working value into its saved slot, picked by adjustType; with -1 nothing is
     * saved.
     */
    public final void commitAdjustment() {
        switch (adjustType) {
            case 1:
                savedBrightness = brightness;
                break;
            case 2:
                savedContrast = contrast;
                break;
            case 3:
                savedHue = hue;
                break;
            case 4:
                savedTone = tone;
                break;
            case 5:
                savedWarmth = warmth;
                break;
            case 6:
                savedFade = fade;
                break;
            case 7:
                savedVignette = vignette;
                break;
        }
    }

    /**
     * Opening loads the saved value of the chosen tool into the seek bar, which through
     * onProgressChanged also resets the working value and the filter. Closing only hides the
     * layout and leaves the seek bar as it is.
     */
    public final void setPanelVisible(boolean visible) {
        if (visible) {
            if (!panelVisible) {
                adjustLayout.setVisibility(View.VISIBLE);
            }
            switch (adjustType) {
                case 1:
                    seekBar.setMax(100);
                    seekBar.setProgress(savedBrightness);
                    functionLabel.setText(getContext().getString(R.string.brightness));
                    break;
                case 2:
                    seekBar.setMax(100);
                    seekBar.setProgress(savedContrast);
                    functionLabel.setText(getContext().getString(R.string.contrast));
                    break;
                case 3:
                    seekBar.setMax(100);
                    seekBar.setProgress(savedHue);
                    functionLabel.setText(R.string.hue);
                    break;
                case 4:
                    seekBar.setMax(100);
                    seekBar.setProgress(savedTone);
                    functionLabel.setText(getContext().getString(R.string.tone));
                    break;
                case 5:
                    seekBar.setMax(50);
                    seekBar.setProgress(savedWarmth);
                    functionLabel.setText(getContext().getString(R.string.warmth));
                    break;
                case 6:
                    seekBar.setMax(100);
                    seekBar.setProgress(savedFade);
                    functionLabel.setText(getContext().getString(R.string.fade));
                    break;
                case 7:
                    seekBar.setMax(100);
                    seekBar.setProgress(savedVignette);
                    functionLabel.setText(getContext().getString(R.string.vignette));
                    break;
            }
        } else {
            adjustLayout.setVisibility(View.GONE);
        }
        panelVisible = visible;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_adjust, container, false);
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        switch (adjustType) {
            case 1:
                brightness = progress;
                float brightnessValue = ProgressMapper.mapProgress(progress, -0.2f, 0.2f);
                boolean found = false;
                for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).filters) {
                    if (filter instanceof BrightnessFilter) {
                        BrightnessFilter brightnessFilter = (BrightnessFilter) filter;
                        brightnessFilter.brightness = brightnessValue;
                        // Both the Java field and the shader uniform are written, so the new value
                        // reaches the next draw.
                        brightnessFilter.setFloatUniform(brightnessFilter.brightnessLocation, brightnessValue);
                        found = true;
                    }
                }
                if (!found) {
                    BrightnessFilter newBrightnessFilter = new BrightnessFilter(brightnessValue);
                    filterGroup.filters.add(newBrightnessFilter);
                    gpuImageView.setFilter(filterGroup);
                }
                gpuImageView.requestRender();
                break;
            case 2:
                contrast = progress;
                float contrastMin, contrastMax;
                // The mapping range is chosen by which half the slider is in: progress 30 maps
                // within 0.8 to 1.2, while progress 70 maps within 0.6 to 1.4, giving a wider
                // spread above the midpoint.
                if (progress < 50) { contrastMin = 0.8f; contrastMax = 1.2f; }
                else { contrastMin = 0.6f; contrastMax = 1.4f; }
                float contrastValue = ProgressMapper.mapProgress(progress, contrastMin, contrastMax);
                boolean foundC = false;
                for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).filters) {
                    if (filter instanceof ContrastFilter) {
                        ContrastFilter contrastFilter = (ContrastFilter) filter;
                        contrastFilter.contrast = contrastValue;
                        contrastFilter.setFloatUniform(contrastFilter.contrastLocation, contrastValue);
                        foundC = true;
                    }
                }
                if (!foundC) {
                    ContrastFilter newContrastFilter = new ContrastFilter(contrastValue);
                    filterGroup.filters.add(newContrastFilter);
                    gpuImageView.setFilter(filterGroup);
                }
                gpuImageView.requestRender();
                break;
            case 3:
                hue = progress;
                float hueValue = ProgressMapper.mapHueProgress(progress);
                boolean foundH = false;
                for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).filters) {
                    if (filter instanceof HueFilter) {
                        HueFilter hueFilter = (HueFilter) filter;
                        hueFilter.hue = hueValue;
                        hueFilter.setFloatUniform(hueFilter.hueLocation, hueValue);
                        foundH = true;
                    }
                }
                if (!foundH) {
                    HueFilter newHueFilter = new HueFilter(hueValue);
                    filterGroup.filters.add(newHueFilter);
                    gpuImageView.setFilter(filterGroup);
                }
                gpuImageView.requestRender();
                break;
            case 4:
                tone = progress;
                float toneValue = ProgressMapper.mapProgress(progress, -0.2f, 0.2f);
                boolean foundT = false;
                for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).filters) {
                    if (filter instanceof ToneFilter) {
                        ToneFilter toneFilter = (ToneFilter) filter;
                        toneFilter.tone = toneValue;
                        toneFilter.setFloatUniform(toneFilter.toneLocation, toneValue);
                        foundT = true;
                    }
                }
                if (!foundT) {
                    ToneFilter newToneFilter = new ToneFilter(toneValue);
                    filterGroup.filters.add(newToneFilter);
                    gpuImageView.setFilter(filterGroup);
                }
                gpuImageView.requestRender();
                break;
            case 5:
                warmth = progress;
                // Warmth progress runs only from 0 to 50 because of its seek bar max.
                float warmthValue = ProgressMapper.mapProgress(progress, 0.0f, 2.0f);
                boolean foundW = false;
                for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).filters) {
                    if (filter instanceof WarmthFilter) {
                        WarmthFilter warmthFilter = (WarmthFilter) filter;
                        warmthFilter.warmth = warmthValue;
                        // The uniform is written only once the filter reports initialized;
                        // otherwise only the field holds the value.
                        if (warmthFilter.initialized) warmthFilter.setFloatUniform(warmthFilter.warmthLocation, warmthValue);
                        foundW = true;
                    }
                }
                if (!foundW) {
                    // The two extra constructor arguments are fixed at 1.0 here.
                    WarmthFilter newWarmthFilter = new WarmthFilter(warmthValue, 1.0f, 1.0f);
                    filterGroup.filters.add(newWarmthFilter);
                    gpuImageView.setFilter(filterGroup);
                }
                gpuImageView.requestRender();
                break;
            case 6:
                fade = progress;
                float fadeValue = ProgressMapper.mapProgress(progress, 0.0f, 1.0f);
                boolean foundF = false;
                for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).filters) {
                    if (filter instanceof FadeFilter) {
                        FadeFilter fadeFilter = (FadeFilter) filter;
                        fadeFilter.fade = fadeValue;
                        fadeFilter.setFloatUniform(fadeFilter.fadeLocation, fadeValue);
                        foundF = true;
                    }
                }
                if (!foundF) {
                    FadeFilter newFadeFilter = new FadeFilter(fadeValue, 1.0f);
                    filterGroup.filters.add(newFadeFilter);
                    gpuImageView.setFilter(filterGroup);
                }
                gpuImageView.requestRender();
                break;
            case 7:
                vignette = progress;
                // The bounds are passed with the larger one first.
                float vignetteValue = ProgressMapper.mapProgress(progress, 0.75f, 0.3f);
                boolean foundV = false;
                for (BaseFilter filter : ((FilterGroup) gpuImageView.getFilter()).filters) {
                    if (filter instanceof VignetteFilter) {
                        ((VignetteFilter) filter).setVignette(vignetteValue);
                        foundV = true;
                    }
                }
                if (!foundV) {
                    VignetteFilter newVignetteFilter = new VignetteFilter();
                    newVignetteFilter.setVignette(vignetteValue);
                    filterGroup.filters.add(newVignetteFilter);
                    gpuImageView.setFilter(filterGroup);
                }
                gpuImageView.requestRender();
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.img_original_adjust) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    originalGpuImageView.setVisibility(View.VISIBLE);
                    gpuImageView.setVisibility(View.INVISIBLE);
                    showingOriginal = true;
                    break;
                // Cancel is handled like release so the edited preview comes back even if the
                // gesture is taken away.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    gpuImageView.setVisibility(View.VISIBLE);
                    originalGpuImageView.setVisibility(View.INVISIBLE);
                    showingOriginal = false;
                    break;
            }
        }
        return false;
    }

    /**
     * Adapts the task callback to the fragment: the finished bitmap is passed straight to the
     * delegate, and the filter argument is not kept.
     */
    public class FilterCallbackWrapper implements BitmapCallback {
        public final BitmapCallback mDelegate;

        public FilterCallbackWrapper(BaseFilter saveFilter, BitmapCallback delegate) {
            mDelegate = delegate;
        }

        @Override
        public void onBitmapReady(Bitmap result) {
            mDelegate.onBitmapReady(result);
        }
    }
}

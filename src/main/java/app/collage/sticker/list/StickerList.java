/*
 * Holds the collage's stickers in order and tracks which one is in edit mode. setSelectedSticker
 * moves edit mode to the chosen sticker. When the sticker at selectedIndex is a text sticker, it
 * also closes other tool panels and opens or updates the text panel through the CollageFragment
 * reached via the view's callback. updateIndices sets each sticker's index to its list position,
 * so it is needed whenever the list changes order or size.
 */
package app.collage.sticker.list;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import app.collage.CollageCallback;
import app.collage.fragment.BorderFragment;
import app.collage.fragment.CollageFragment;
import app.collage.fragment.EditCollageFragment;
import app.collage.fragment.EditImageFragment;
import app.collage.fragment.ShapeFragment;
import app.collage.fragment.StickerFragment;
import app.collage.fragment.TextFragment;
import app.collage.fragment.TextSettingFragment;
import app.collage.sticker.Sticker;
import app.collage.sticker.text.TextSticker;

import com.lib.collageview.CollageView;
import com.photoframe.photocollage.photobook.R;

import java.util.ArrayList;

public class StickerList extends ArrayList<Sticker> {
    public static final String TAG = StickerList.class.getSimpleName();

    /**
     * -1 means no selection; setSelectedSticker reads this value to decide on the text panel but
     * never writes it.
     */
    public int selectedIndex = -1;
    public CollageView collageView;

    public void setSelectedSticker(int chosen) {
        // Any value other than -1 must be a valid position, or get throws
        // IndexOutOfBoundsException.
        if (chosen == -1) {
            return;
        }
        // Clears edit mode on the first other sticker found editing, then stops searching.
        for (int i = 0; i < size(); ++i) {
            if (i != chosen) {
                if (get(i).isEdit) {
                    get(i).isEdit = false;
                    break;
                }
            }
        }
        get(chosen).isEdit = true;


        if (selectedIndex != -1 && selectedIndex < this.size()) {
            Sticker sticker = get(selectedIndex);
            if (sticker != null && sticker instanceof TextSticker) {
                Log.d("KEYBOARDDDD", "1 isEdit=" + sticker.isEdit);
                // The view's callback is cast to CollageFragment, so a callback of any other type
                // makes this throw ClassCastException.
                if (sticker.collageView != null && ((CollageView) sticker.collageView).callback != null) {
                    CollageCallback collageCallback = ((CollageView) sticker.collageView).callback;
                    CollageFragment collageFragment = (CollageFragment) collageCallback;

                    // Close any other open tool panel
                    Fragment fragment = collageFragment.getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
                    // && binds tighter than ||, so each panel type is closed only if that panel is
                    // currently added.
                    if (fragment instanceof BorderFragment && fragment.isAdded() || fragment instanceof EditCollageFragment && fragment.isAdded()
                            || fragment instanceof EditImageFragment && fragment.isAdded() || fragment instanceof ShapeFragment && fragment.isAdded()
                            || fragment instanceof StickerFragment && fragment.isAdded()) {
                        collageFragment.popFragment(fragment);
                    }
                    // skipTextMenu suppresses the text panel for one selection and is cleared as
                    // it is used.
                    if (collageFragment.skipTextMenu) {
                        collageFragment.skipTextMenu = false;
                    } else {
                        Sticker currentSticker = collageFragment.collageView.getCurrentSticker();
                        if (currentSticker instanceof TextSticker) {
                            // The padding of the current text sticker seeds textValue, which both
                            // branches pass to the text panel.
                            collageFragment.textValue = ((TextSticker) currentSticker).padding;
                        }
                        Fragment shownFragment = collageFragment.getChildFragmentManager().findFragmentById(R.id.myCollageFragment);
                        if (shownFragment instanceof TextFragment && shownFragment.isAdded()) {
                            // Text panel already shown: update its settings page
                            TextFragment textFragment = (TextFragment) shownFragment;
                            float value = collageFragment.textValue;
                            textFragment.tabPadding = value;
                            // The settings page and its seek bar are updated only when present;
                            // the progress is the padding truncated to an int, so 12.7 shows as
                            // 12.
                            Fragment settingPage = textFragment.getChildFragmentManager().findFragmentByTag("android:switcher:2131296892:1");
                            if (settingPage != null && settingPage.isAdded()) {
                                TextSettingFragment settingFragment = (TextSettingFragment) settingPage;
                                settingFragment.textPadding = value;
                                SeekBar seekBar = settingFragment.paddingSeekBar;
                                if (seekBar != null) {
                                    seekBar.setProgress((int) value);
                                }
                            }
                        } else {
                            // With no text panel shown, a new one is built that carries the
                            // padding and a link back to the host fragment.
                            collageFragment.refreshPanels();
                            float value = collageFragment.textValue;
                            TextFragment textFragment = new TextFragment();
                            textFragment.setArguments(new Bundle());
                            textFragment.tabPadding = value;
                            textFragment.host = collageFragment;
                            collageFragment.showFragment(textFragment);
                        }
                    }
                    // 0 is View.VISIBLE, so the panel container is shown after either branch,
                    // including when skipTextMenu skipped the panel.
                    collageFragment.fragmentContainer.setVisibility(0);
                }
            }
        }
    }

    /**
     * After removing position 1 of three stickers, the former position 2 is renumbered to index 1.
     */
    public void updateIndices() {
        for (int i = 0; i < this.size(); i += 1) {
            get(i).index = i;
        }
    }

    /**
     * collageView must not be null, since its context is read here.
     */
    public StickerList(CollageView collageView) {
        this.collageView = collageView;
        Context context = collageView.getContext();
    }
}

/*
 * Click handler for the rating dialog's second star. It lights stars one and two through
 * AppUtils.rateStars, which for fewer than four stars shows the thanks toast and closes the prompt
 * for good. No app icon is passed, because only the four- and five-star path tints it.
 */
package app.rate.nativead;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import base.util.AppUtils;

/**
 * The rating dialog's second star.
 */
public class TwoStarsClickListener implements View.OnClickListener {
    public final ImageView star1, star2;
    public final Dialog dialog;
    public final Context context;
    public final DismissCallback listener;

    public TwoStarsClickListener(ImageView star1, ImageView star2, Dialog dialog, Context context, DismissCallback listener) {
        this.star1 = star1;
        this.star2 = star2;
        this.dialog = dialog;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        AppUtils.rateStars(dialog, context, listener, v, null, star1, star2);
    }
}

package b.v;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.rate.nativead.DismissCallback;

/**
 * The rating dialog's second star.
 */
public class o implements View.OnClickListener {
    public final ImageView star1, star2;
    public final Dialog dialog;
    public final Context context;
    public final DismissCallback listener;

    public o(ImageView star1, ImageView star2, Dialog dialog, Context context, DismissCallback listener) {
        this.star1 = star1;
        this.star2 = star2;
        this.dialog = dialog;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        j0.rateStars(dialog, context, listener, v, null, star1, star2);
    }
}

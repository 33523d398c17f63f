/*
 * A ProgressDialog preset with the given message; callers show and dismiss it.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, shown while work runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}

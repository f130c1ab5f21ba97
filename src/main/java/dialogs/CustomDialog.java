/*
 * Wraps an Android Dialog that has no title bar and whose back and outside-touch cancelling both
 * follow one flag. Callers supply the content view, then show and dismiss the dialog, or reach the
 * underlying Dialog for anything else.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/** A borderless dialog around a caller's view; the flag says whether back and outside taps close it. */
public class CustomDialog {
    private final Dialog dialog;

    public CustomDialog(Context context, boolean cancelable) {
        dialog = new Dialog(context);
        // requestWindowFeature must run before any content is set, which is why it sits in the
        // constructor, ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setContentView(View view) {
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the caller's view draw its own shape and
            // corners without the default dialog frame behind it.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A dialog with a spinning progress bar, shown while the app waits for the server. */
public class LoadingDialog {
    private final Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(context));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.valdelor.kasdalillocation.R;

/**
 * A dialog that shows one message. Its buttons stay hidden until a caller looks one up to set its
 * action, so each screen shows only the button it uses.
 */
public class MessageDialog {
    private final Dialog dialog;

    public MessageDialog(Activity activity, String message) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_message);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public View findViewById(int id) {
        View view = dialog.findViewById(id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }
}

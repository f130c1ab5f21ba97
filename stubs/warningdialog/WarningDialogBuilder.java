// Replacement for the warning-dialog library the search screen uses (not served on Maven Central):
// a builder of a dialog with a coloured header (icon of its type and title), a message and one button
// (ids android.R.id.title, android.R.id.message, android.R.id.button1), which closes it and calls its listener.
package warningdialog;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

public class WarningDialogBuilder {
    private final Activity activity;
    private final DialogType type;
    private int headerColorRes, buttonColorRes, messageTextColor, titleTextColor, buttonTextColor, style;
    private String title = "", message = "", buttonText = "";
    private OnPositiveClickListener listener;

    public WarningDialogBuilder(Activity activity, DialogType type) {
        this.activity = activity;
        this.type = type;
    }

    public WarningDialogBuilder setHeaderColor(int colorRes) { headerColorRes = colorRes; return this; }

    public WarningDialogBuilder setButtonColor(int colorRes) { buttonColorRes = colorRes; return this; }

    public WarningDialogBuilder setMessageTextColor(int color) { messageTextColor = color; return this; }

    public WarningDialogBuilder setTitleTextColor(int color) { titleTextColor = color; return this; }

    public WarningDialogBuilder setButtonTextColor(int color) { buttonTextColor = color; return this; }

    public WarningDialogBuilder setTitle(String title) { this.title = title; return this; }

    public WarningDialogBuilder setMessage(String message) { this.message = message; return this; }

    /** The dialog's theme. */
    public WarningDialogBuilder setStyle(int style) { this.style = style; return this; }

    public WarningDialogBuilder setPositiveButton(String text, OnPositiveClickListener listener) {
        buttonText = text;
        this.listener = listener;
        return this;
    }

    public AppCompatDialog build() {
        final AppCompatDialog dialog = new AppCompatDialog(activity, style);
        float dp = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView header = new TextView(activity);
        header.setId(android.R.id.title);
        header.setText(title);
        header.setTextSize(18);
        header.setTextColor(titleTextColor);
        header.setGravity(Gravity.CENTER);
        header.setCompoundDrawablesWithIntrinsicBounds(0, type.icon, 0, 0);
        header.setPadding(pad, pad, pad, pad);
        if (headerColorRes != 0) header.setBackgroundColor(ContextCompat.getColor(activity, headerColorRes));
        root.addView(header);

        TextView body = new TextView(activity);
        body.setId(android.R.id.message);
        body.setText(message);
        body.setTextColor(messageTextColor);
        body.setPadding(pad, pad, pad, pad);
        root.addView(body);

        Button button = new Button(activity);
        button.setId(android.R.id.button1);
        button.setText(buttonText);
        button.setTextColor(buttonTextColor);
        if (buttonColorRes != 0) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(ContextCompat.getColor(activity, buttonColorRes));
            shape.setCornerRadius(8 * dp);
            button.setBackground(shape);
        }
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onClick();
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad, 0, pad, pad);
        root.addView(button, lp);

        dialog.setContentView(root);
        return dialog;
    }
}

package status;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows a message in a screen's status line: its text view, in the given colour (if any), inside its layout. */
public class StatusMessenger {

    public void showMessage(String message, TextView statusText, String color, LinearLayout statusLayout) {
        statusText.setText(message);
        if (!TextUtils.isEmpty(color)) {
            statusText.setTextColor(Color.parseColor(color));
        }
        statusLayout.setVisibility(View.VISIBLE);
    }
}

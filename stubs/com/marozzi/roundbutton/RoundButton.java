// Replacement for the RoundButton library (not served on Maven Central): a button that, while its work runs,
// hides its text and spins a progress circle (startAnimation), and shows its text again on revertAnimation.
package com.marozzi.roundbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

public class RoundButton extends AppCompatButton {
    private CharSequence savedText;
    private CircularProgressDrawable progress;

    public RoundButton(Context context) {
        super(context);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the progress circle in place of the text. */
    public void startAnimation() {
        if (isAnimating()) return;
        savedText = getText();
        setText("");
        progress = new CircularProgressDrawable(getContext());
        progress.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        progress.setColorSchemeColors(getCurrentTextColor());
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        progress.setBounds(0, 0, size, size);
        setGravity(Gravity.CENTER);
        setCompoundDrawables(progress, null, null, null);
        progress.start();
    }

    /** Stops the progress circle and shows the text again. */
    public void revertAnimation() {
        if (!isAnimating()) return;
        progress.stop();
        progress = null;
        setCompoundDrawables(null, null, null, null);
        setText(savedText);
    }

    public boolean isAnimating() {
        return progress != null;
    }
}

// Replacement for lib.kingja.switchbutton.SwitchMultiButton (not on Maven Central): a row of tabs, one selected.
// Tabs come from app:switchTabs (a string array) or setText; a tap selects a tab and tells the OnSwitchListener.
package lib.kingja.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdelor.kasdalillocation.R;

public class SwitchMultiButton extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFFE53935;
    private int selectedTab;
    private OnSwitchListener onSwitchListener;

    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchMultiButton);
        CharSequence[] tabs = a.getTextArray(R.styleable.SwitchMultiButton_switchTabs);
        selectedTab = a.getInt(R.styleable.SwitchMultiButton_selectedTab, 0);
        a.recycle();
        if (tabs != null) {
            String[] texts = new String[tabs.length];
            for (int i = 0; i < tabs.length; i++) {
                texts[i] = tabs[i].toString();
            }
            setText(texts);
        }
    }

    public SwitchMultiButton setText(String... tabTexts) {
        removeAllViews();
        for (int i = 0; i < tabTexts.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> {
                setSelectedTab(position);
                if (onSwitchListener != null) {
                    onSwitchListener.onSwitch(position, tabTexts[position]);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        showSelection();
        return this;
    }

    public SwitchMultiButton setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
        showSelection();
        return this;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public SwitchMultiButton setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
        return this;
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == selectedTab;
            tab.setSelected(selected);
            tab.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            tab.setTextColor(selected ? Color.WHITE : SELECTED_COLOR);
        }
    }
}

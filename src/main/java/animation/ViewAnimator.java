package animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/** A short back-and-forth nudge of a view along one axis, to draw the eye to it. */
public class ViewAnimator {

    public static void animate(View view, Axis axis, boolean repeat) {
        float distance = 8 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                axis == Axis.AXIS_X ? View.TRANSLATION_X : View.TRANSLATION_Y,
                0f, distance, -distance, distance / 2, 0f);
        animator.setDuration(800);
        if (repeat) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.start();
    }
}

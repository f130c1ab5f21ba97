/*
 * Base for swipe-to-delete rows in a RecyclerView. Rows can be swiped left or right but not
 * dragged. While a row is swiped, it paints a red strip over the area the row uncovers and places
 * a delete icon in it, then lets ItemTouchHelper move the row. Subclasses implement onSwiped to do
 * the removal.
 */
package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

// Swipe a row left or right to remove it: draws a red background with a delete icon behind the row;
// the subclass does the removal in onSwiped
public abstract class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * One drawable is reused for every frame; only its bounds change on each draw.
     */
    private final ColorDrawable background = new ColorDrawable(Color.RED);
    private final Drawable deleteIcon;

    public SwipeCallback(Context context) {
        // A drag direction of 0 disables moving rows; the swipe flags allow both directions.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        deleteIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_delete);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Rows are never reordered, since no drag direction is enabled.
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View item = viewHolder.itemView;
        // The red area spans from the row's starting edge to where the row has moved. For a row
        // from 0 to 1080, dX 200 gives 0 to 200 and dX -200 gives 880 to 1080.
        int left = dX > 0 ? item.getLeft() : item.getRight() + (int) dX;
        int right = dX > 0 ? item.getLeft() + (int) dX : item.getRight();
        background.setBounds(left, item.getTop(), right, item.getBottom());
        background.draw(c);
        // When dX is 0 the row is at rest, so only a zero-width background is drawn and no icon;
        // an icon that could not be loaded is skipped.
        if (deleteIcon != null && dX != 0) {
            int size = deleteIcon.getIntrinsicHeight();
            // The icon is centred vertically: a row at top 100 with height 200 and a 48-pixel icon
            // puts the icon's top at 176.
            int top = item.getTop() + (item.getHeight() - size) / 2;
            // The icon is inset from the uncovered edge by half its size. With size 48, a right
            // swipe puts its left at left+24; a left swipe puts it at right-72.
            int iconLeft = dX > 0 ? item.getLeft() + size / 2 : item.getRight() - size - size / 2;
            deleteIcon.setBounds(iconLeft, top, iconLeft + size, top + size);
            deleteIcon.draw(c);
        }
        // The base class applies the row's translation by dX, so the row keeps following the
        // finger over the painted background.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}

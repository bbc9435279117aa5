/*
 * Spaces RecyclerView items evenly. Each item gets spacing on its leading and top edges, and only
 * the last item, or the last column and row in a grid, also gets the trailing edge. This way inner
 * gaps are one spacing wide, not two. displayMode 0 means horizontal, 1 means vertical and 2 means
 * grid. A value of -1 is resolved from the layout manager on first use and then kept in the field.
 */
package com.jalmerex.india.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This can be used to add even spacing between grid items
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    /**
     * Once -1 has been resolved it is overwritten, so later layout manager changes are not picked
     * up by this decoration.
     */
    private int displayMode;

    public EqualSpacingItemDecoration(int spacing, int displayMode) {
        this.spacing = spacing;
        this.displayMode = displayMode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildViewHolder(view).getAdapterPosition();
        // The adapter item count for this layout pass; it is used only to detect the last item,
        // row or column.
        int itemCount = state.getItemCount();
        setSpacingForDirection(outRect, parent.getLayoutManager(), itemPosition, itemCount);
    }

    private void setSpacingForDirection(Rect outRect,
        RecyclerView.LayoutManager layoutManager,
        int itemPosition,
        int itemCount) {

        // Resolve display mode automatically
        if (displayMode == -1) {
            displayMode = resolveDisplayMode(layoutManager);
        }

        switch (displayMode) {
            case 0: // horizontal
                outRect.left = spacing;
                // Only the last item closes the right edge, e.g. with 5 items just position 4 gets
                // right spacing.
                outRect.right = itemPosition == itemCount - 1 ? spacing : 0;
                outRect.top = spacing;
                outRect.bottom = spacing;
                break;
            case 1: // vertical
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
                outRect.bottom = itemPosition == itemCount - 1 ? spacing : 0;
                break;
            case 2: // grid
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    int totalSpanCount = gridLayoutManager.getSpanCount();
                    // Ceiling division: 7 items over 3 spans gives (7 + 2) / 3 = 3 rows, so
                    // position 6 (row 2) gets bottom spacing and position 5 (column 2) gets right
                    // spacing.
                    int totalRows = (itemCount + totalSpanCount - 1) / totalSpanCount;
                    outRect.left = spacing;
                    outRect.right = itemPosition % totalSpanCount == totalSpanCount - 1 ? spacing : 0;
                    outRect.top = spacing;
                    outRect.bottom = itemPosition / totalSpanCount == totalRows - 1 ? spacing : 0;
                }
                // A grid mode without a GridLayoutManager leaves outRect untouched.
                break;
        }
    }

    private int resolveDisplayMode(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return 2;
        }
        // Any other manager is treated as horizontal if it scrolls sideways and as vertical
        // otherwise.
        return layoutManager.canScrollHorizontally() ? 0 : 1;
    }
}

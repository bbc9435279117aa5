/*
 * Pads the two ends of a row of video thumbnails. The first item gets mSpace on its left. The last
 * item gets mSpace on its right, but only when the row holds more than ten thumbnails. Every other
 * item gets no left or right offset.
 */
package com.jalmerex.india.trimvideo;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoThumbSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    private int mThumbnailsCount;

    public VideoThumbSpacingItemDecoration(int space,
        int thumbnailsCount) {
        mSpace = space;
        mThumbnailsCount = thumbnailsCount;
    }

    @Override
    public void getItemOffsets(Rect outRect,
        View view,
        RecyclerView parent,
        RecyclerView.State state) {
        // getChildAdapterPosition returns NO_POSITION (-1) for a view without a current adapter
        // position, which falls through to the final branch and gets zero offsets.
        int position = parent.getChildAdapterPosition(view);
        // first position
        if (position == 0) {
            outRect.left = mSpace;
            outRect.right = 0;
        } else if (mThumbnailsCount > 10
            && position == mThumbnailsCount - 1) {
            // Reached only for position mThumbnailsCount - 1 when the count exceeds ten, e.g. a
            // count of 12 pads position 11; with ten or fewer thumbnails the last item gets no
            // trailing space.
            outRect.left = 0;
            outRect.right = mSpace;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}

/*
 * Keeps decoded frames and a pose made of a centre, a scale and a rotation. Each draw and each
 * touch-down turns the pose into one matrix and four mapped corners through updateMatrix. The
 * frame lines, handle hits and inside test all read that matrix or those corners, so updateMatrix
 * has to run before them. A touch-down picks a mode, and the moves that follow apply it to the
 * pose until up or cancel. Changing the frame only changes which bitmap the pose is applied to.
 */
package com.jalmerex.india.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A sticker of several frames drawn over its whole (parent-sized) area. The user drags it, and in
 * edit mode three handles on its frame act: top-left deletes, top-right brings it to the top and
 * bottom-right scales and rotates. Touches outside the sticker are left to the views below.
 */
public class StickerViewAnimated extends ImageView {

    /**
     * Only a touch-down fires these. A hit on the delete or top handle fires its callback and
     * takes the gesture, and onEdit fires when a drag starts on the body.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewAnimated stickerView);

        void onTop(StickerViewAnimated stickerView);
    }

    /**
     * The mode is set on down and reset on up or cancel; while it is NONE, moves change nothing.
     */
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    private final ArrayList<Bitmap> mFrames = new ArrayList<>();
    private int mCurrent;
    private boolean mInEdit = true;
    private OperationListener mListener;

    /**
     * mCenterX starts as NaN to mark a sticker not yet placed, and updateMatrix places it on the
     * first call that has a size. The rotation is in degrees and the scale is relative to the
     * bitmap's own pixels.
     */
    private float mCenterX = Float.NaN, mCenterY, mScale = 1, mRotation;
    private final Matrix mMatrix = new Matrix();
    /**
     * Holds x,y pairs for the bitmap's top-left, top-right, bottom-right and bottom-left corners
     * in view coordinates. Handle numbers 0 to 2 index these pairs.
     */
    private final float[] mCorners = new float[8];
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Set in pixels from 12 dp, e.g. 36 px at density 3.
     */
    private final float mHandleRadius;

    private int mMode = NONE;
    private float mLastX, mLastY;

    public StickerViewAnimated(Context context) {
        super(context);
        mHandleRadius = 12 * getResources().getDisplayMetrics().density;
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Decodes every frame now; a path that does not decode is skipped.
     */
    public void setImagePathList(ArrayList<String> paths) {
        // All frames are decoded at once on the calling thread and all stay in memory.
        mFrames.clear();
        for (String path : paths) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                mFrames.add(bitmap);
            }
        }
        // Going back to frame 0 keeps mCurrent a valid index when the new list is shorter than the
        // old one.
        mCurrent = 0;
        invalidate();
    }

    /**
     * Shows the next frame, going back to the first after the last.
     */
    public void changeCurrentStickerImg() {
        if (mFrames.size() > 0) {
            // For example, with 4 frames, index 3 wraps to 0.
            mCurrent = (mCurrent + 1) % mFrames.size();
            invalidate();
        }
    }

    public void setStickerImg(int index) {
        if (mFrames.size() > 0) {
            // The modulo wraps large indexes, so index 5 with 3 frames shows frame 2.
            mCurrent = index % mFrames.size();
            invalidate();
        }
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    /**
     * Places the sticker in the middle at a third of the view's width the first time there is a
     * size, then maps its frame through centre, scale and rotation.
     */
    private boolean updateMatrix() {
        // It returns false when there are no frames or no layout yet. Callers then draw nothing
        // and refuse the touch, and the placement below needs a width.
        if (mFrames.isEmpty() || getWidth() == 0) {
            return false;
        }
        Bitmap bitmap = mFrames.get(mCurrent);
        if (Float.isNaN(mCenterX)) {
            mCenterX = getWidth() / 2f;
            mCenterY = getHeight() / 2f;
            // This makes the sticker a third of the view's width: a 200-px bitmap in a 1080-px
            // view gets a scale of 1080 / 3 / 200 = 1.8. Later frames of other sizes keep this
            // scale.
            mScale = getWidth() / 3f / bitmap.getWidth();
        }
        mMatrix.reset();
        // The order matters. Moving the bitmap's centre to the origin first makes scale and
        // rotation pivot on it, and the last translate then puts it at the sticker's centre.
        mMatrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        mMatrix.postScale(mScale, mScale);
        mMatrix.postRotate(mRotation);
        mMatrix.postTranslate(mCenterX, mCenterY);
        // The corners run clockwise from top-left in bitmap pixels.
        float[] src = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        mMatrix.mapPoints(mCorners, src);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!updateMatrix()) {
            return;
        }
        canvas.drawBitmap(mFrames.get(mCurrent), mMatrix, mBitmapPaint);
        if (mInEdit) {
            // Each corner is joined to the next, and the index (i + 2) % 8 closes the last side
            // back to the top-left corner.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(mCorners[i], mCorners[i + 1], mCorners[(i + 2) % 8], mCorners[(i + 3) % 8], mFramePaint);
            }
            // Only corners 0 to 2 get handles (delete, top and scale-rotate); the bottom-left
            // corner has none.
            for (int i = 0; i < 6; i += 2) {
                canvas.drawCircle(mCorners[i], mCorners[i + 1], mHandleRadius, mFramePaint);
            }
        }
    }

    private boolean onHandle(int corner, float x, float y) {
        // The hit area is 1.5 times the drawn radius, e.g. 18 dp. Outside edit mode no handle can
        // hit.
        return mInEdit && Math.hypot(x - mCorners[corner * 2], y - mCorners[corner * 2 + 1]) <= mHandleRadius * 1.5;
    }

    private boolean onSticker(float x, float y) {
        // The touch is mapped back into bitmap pixels through the inverse matrix. The test then
        // follows the rotated, scaled outline exactly instead of a bounding box.
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        Bitmap bitmap = mFrames.get(mCurrent);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This refreshes the matrix and corners before the hit tests. With no frames the
                // down is refused, so the views below get the gesture.
                if (!updateMatrix()) {
                    return false;
                }
                // The order of the checks settles overlaps: delete wins over top, top over
                // scale-rotate, and any handle over the body.
                if (onHandle(0, x, y)) {
                    if (mListener != null) mListener.onDeleteClick();
                    return true;
                }
                if (onHandle(1, x, y)) {
                    if (mListener != null) mListener.onTop(this);
                    return true;
                }
                if (onHandle(2, x, y)) {
                    mMode = SCALE_ROTATE;
                } else if (onSticker(x, y)) {
                    mMode = DRAG;
                    if (mListener != null) mListener.onEdit(this);
                } else {
                    // Returning false on down means this view gets no more events of the gesture.
                    return false;
                }
                // The last point is the base that each move measures its change from.
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    mCenterX += x - mLastX;
                    mCenterY += y - mLastY;
                } else if (mMode == SCALE_ROTATE) {
                    // The scale is multiplied by the ratio of the finger's distances from the
                    // centre. For example, going from 100 px to 150 px away multiplies it by 1.5.
                    // The before > 0 guard skips the division when the last point was exactly on
                    // the centre.
                    double before = Math.hypot(mLastX - mCenterX, mLastY - mCenterY);
                    double after = Math.hypot(x - mCenterX, y - mCenterY);
                    if (before > 0) {
                        mScale *= (float) (after / before);
                    }
                    // Adds the change in the finger's angle around the centre, turned into
                    // degrees. Crossing the negative x-axis can jump the value by 360, which draws
                    // the same.
                    mRotation += (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX)
                            - Math.atan2(mLastY - mCenterY, mLastX - mCenterX));
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                // A move with no active mode is not consumed.
                return mMode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture ends here, so later moves without a new down do nothing.
                mMode = NONE;
                return true;
        }
        return mMode != NONE;
    }
}

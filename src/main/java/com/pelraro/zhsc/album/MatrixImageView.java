/*
 * Shows one drawable through an image matrix that starts at a fit-and-center scale and is then
 * changed by pinching, double tapping and dragging. Pinch and double-tap zooms go through zoomTo,
 * and drags post a translation; both end in applyMatrix, which corrects the position before
 * handing the matrix to the view. mFitScale is recomputed by fitImage whenever the drawable or the
 * view size changes. It is both the lower zoom bound and the reference for isZoomed, while
 * getScale reads the current scale back from the shared matrix. canScrollHorizontally tells a
 * paging parent whether a horizontal drag should stay inside the image.
 */
package com.pelraro.zhsc.album;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：初始整张居中显示；双指缩放、双击放大/还原，放大后可拖动。
 * 在ViewPager中，放大的图片还能向某边拖动时翻页让给拖动。
 */
public class MatrixImageView extends ImageView {

    /** 最大放大倍数（相对整张显示） */
    private static final float MAX_ZOOM = 4f;
    /** 双击放大倍数（相对整张显示） */
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, reused so that getScale allocates nothing on every
     * gesture event.
     */
    private final float[] mValues = new float[9];
    /** 整张显示时的缩放比例 */
    private float mFitScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The detector's factor is relative to the previous event, so multiplying
                        // it by the current scale gives the absolute target that zoomTo then
                        // clamps.
                        zoomTo(getScale() * detector.getScaleFactor(),
                                detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // A double tap toggles the zoom. When zoomed past fit it returns to the
                        // fitted view; otherwise it zooms to twice the fit scale around the tap
                        // point.
                        if (isZoomed()) {
                            fitImage();
                        } else {
                            zoomTo(mFitScale * DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                        }
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
                        if (isZoomed()) {
                            // distanceX and distanceY point opposite to the finger's movement, so
                            // they are negated to move the image with the finger. applyMatrix then
                            // stops the image at its edges, and drags do nothing at fit scale.
                            mMatrix.postTranslate(-distanceX, -distanceY);
                            applyMatrix();
                        }
                        return true;
                    }
                });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1 && getParent() != null) {
            // 双指缩放时不让ViewPager翻页
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        // While a pinch is in progress the gesture detector is not fed, so the fingers' movement
        // is not also read as a drag or a double tap.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // The event is always consumed, so the later events of the same gesture keep arriving at
        // this view.
        return true;
    }

    /**
     * 放大后图片在这一方向还有未显示的部分时可以拖动，ViewPager据此不翻页
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!isZoomed()) {
            return false;
        }
        RectF rect = getImageRect();
        if (rect == null) {
            return false;
        }
        // A negative direction asks about content to the left, which exists while the image's left
        // edge is off screen; for example, rect.left = -120 leaves 120 px hidden on the left.
        return direction < 0 ? rect.left < 0 : rect.right > getWidth();
    }

    /**
     * 整张图片居中显示
     */
    private void fitImage() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        // With no drawable, no measured view size or no positive intrinsic size, there is nothing
        // to fit. The call is made from both setImageDrawable and onSizeChanged, so whichever of
        // them comes last does the fit.
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0
                || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The smaller ratio makes the whole image fit. For example, a 1000x500 image in a 500x800
        // view gives min(0.5, 1.6) = 0.5, which yields 500x250, moved down by (800 - 250) / 2 =
        // 275 to center it.
        mFitScale = Math.min((float) vw / dw, (float) vh / dh);
        mMatrix.setScale(mFitScale, mFitScale);
        mMatrix.postTranslate((vw - dw * mFitScale) / 2, (vh - dh * mFitScale) / 2);
        setImageMatrix(mMatrix);
    }

    /**
     * 以(px, py)为中心缩放到scale，限制在整张显示到MAX_ZOOM倍之间
     */
    private void zoomTo(float scale, float px, float py) {
        if (getDrawable() == null) {
            return;
        }
        // The scale is clamped between fit and MAX_ZOOM times fit; with mFitScale 0.5 the target
        // stays within 0.5 to 2.0. postScale multiplies onto the current matrix, so the factor is
        // the ratio of the target to the current scale.
        float target = Math.max(mFitScale, Math.min(scale, mFitScale * MAX_ZOOM));
        float factor = target / getScale();
        mMatrix.postScale(factor, factor, px, py);
        applyMatrix();
    }

    /**
     * 矫正位置后应用矩阵：比视图小的一边居中，比视图大的一边不留空白
     */
    private void applyMatrix() {
        RectF rect = getImageRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            // A side no larger than the view is centered. A larger side is moved only when it
            // leaves a gap; for example, rect.left = 30 shifts the image 30 px left.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            mMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mMatrix);
    }

    /**
     * 图片在视图中所占的矩形
     */
    private RectF getImageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's intrinsic bounds through the current matrix to get its rectangle in
        // view coordinates.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        // Only the x scale is read. Every change in this class scales x and y by the same factor,
        // so this one value stands for both.
        return mValues[Matrix.MSCALE_X];
    }

    private boolean isZoomed() {
        // The 1% margin keeps a scale that float rounding leaves just above fit from counting as
        // zoomed.
        return getScale() > mFitScale * 1.01f;
    }
}

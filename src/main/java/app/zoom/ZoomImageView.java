/*
 * Draws through one Matrix it owns: ScaleType.MATRIX is set at construction, and each gesture
 * edits imageMatrix before passing it to setImageMatrix. fitImage sets the fit scale and resetZoom
 * sets currentZoom to 1, so currentZoom is the scale relative to the fitted image. Touch events go
 * first to the ScaleGestureDetector, whose listener switches state to ZOOM, and then to the drag
 * logic. keepInBounds runs after each drag step and each zoom step.
 */
package app.zoom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its image into the view and lets the user pinch to zoom and drag the
 * zoomed image. With super zoom the pinch may go a quarter beyond the scale limits; the image
 * springs back inside them when the fingers are lifted.
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * Zoom values are relative to the fitted image, so 1 is the fitted size and also the lower
     * limit.
     */
    private static final float MIN_SCALE = 1f;
    /**
     * With maxScale 3, super zoom lets a pinch range from 0.8 to 3.75 before springBack pulls the
     * zoom back into 1 to 3.
     */
    private static final float SUPER_ZOOM_FACTOR = 1.25f;

    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;

    private GestureState state = GestureState.NONE;
    private float currentZoom = MIN_SCALE;
    private boolean zoomEnabled = true;
    private boolean superZoomEnabled = true;
    private float maxScale = 3f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setScaleType(ScaleType.MATRIX);
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public boolean isSuperZoomEnabled() {
        return superZoomEnabled;
    }

    public void setSuperZoomEnabled(boolean superZoomEnabled) {
        this.superZoomEnabled = superZoomEnabled;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxScale = maxZoom;
    }

    /**
     * Back to the whole image fitted and centred in the view.
     */
    public void resetZoom() {
        currentZoom = MIN_SCALE;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor may set a drawable before this class's fields exist.
        if (imageMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /**
     * True while the zoomed image has more to show in that direction, so a parent pager lets the
     * drag go to the image.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        Drawable drawable = getDrawable();
        if (drawable == null || currentZoom <= MIN_SCALE) {
            return false;
        }
        imageMatrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float imageWidth = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        if (imageWidth <= getWidth()) {
            return false;
        }
        // Scrolling left is possible while the left edge is off screen (x < 0). Scrolling right is
        // possible while the right edge lies past the view's width.
        if (direction < 0) {
            return x < 0f;
        }
        return x + imageWidth > getWidth();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        // The detector receives every event, including those the switch below ignores, so it can
        // follow the second pointer.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                state = GestureState.DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                // During a pinch the state is ZOOM, so moves do not also drag. After
                // ACTION_POINTER_UP the state stays NONE until the next ACTION_DOWN.
                if (state == GestureState.DRAG) {
                    imageMatrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInBounds();
                    last.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch with super zoom can end outside MIN_SCALE to maxScale; springBack brings
                // it back inside.
                if (state == GestureState.ZOOM) {
                    springBack();
                }
                state = GestureState.NONE;
                break;
            default:
                break;
        }
        setImageMatrix(imageMatrix);
        // Clicks still reach the click listener.
        super.onTouchEvent(event);
        // Consuming every event while zoom is enabled keeps the rest of the gesture stream coming
        // to this view.
        return true;
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        imageMatrix.reset();
        // Without a laid-out size or a drawable with an intrinsic size, the matrix stays at
        // identity and no division by zero happens.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // For example, a 2000x1000 image in a 1000x800 view gets min(0.5, 0.8) = 0.5 and is
            // drawn at 1000x500. It is then moved by (0, 150) to centre it vertically.
            float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                    (float) getHeight() / drawable.getIntrinsicHeight());
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                    (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        }
        setImageMatrix(imageMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY, float min, float max) {
        // Clamps the resulting zoom, then recomputes factor so the matrix scales by exactly the
        // allowed step. At currentZoom 2.8, max 3 and factor 1.5, the target is 3 and the matrix
        // scales by 3/2.8.
        float target = Math.max(min, Math.min(max, currentZoom * factor));
        factor = target / currentZoom;
        currentZoom = target;
        imageMatrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
    }

    private void springBack() {
        if (currentZoom < MIN_SCALE || currentZoom > maxScale) {
            // A factor of 1 makes zoomBy only clamp to the strict limits, scaling about the view
            // centre. From 3.6 with maxScale 3, the matrix shrinks by 3/3.6.
            zoomBy(1f, getWidth() / 2f, getHeight() / 2f, MIN_SCALE, maxScale);
            setImageMatrix(imageMatrix);
        }
    }

    /**
     * An image smaller than the view stays centred; a larger one may not leave a gap at an edge.
     */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        imageMatrix.getValues(values);
        float imageWidth = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float imageHeight = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        float dx = correction(values[Matrix.MTRANS_X], imageWidth, getWidth());
        float dy = correction(values[Matrix.MTRANS_Y], imageHeight, getHeight());
        imageMatrix.postTranslate(dx, dy);
    }

    private static float correction(float position, float imageSize, float viewSize) {
        if (imageSize <= viewSize) {
            // A smaller image gets the offset that centres it. For example, a 500 wide image at x
            // 100 in a 1000 wide view moves by 250 - 100 = 150.
            return (viewSize - imageSize) / 2f - position;
        }
        // A larger image with a gap at its left edge moves left by the gap. With a gap at its
        // right edge it moves right by that gap; otherwise it stays where it is.
        if (position > 0f) {
            return -position;
        }
        if (position + imageSize < viewSize) {
            return viewSize - (position + imageSize);
        }
        return 0f;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            state = GestureState.ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float min = superZoomEnabled ? MIN_SCALE / SUPER_ZOOM_FACTOR : MIN_SCALE;
            float max = superZoomEnabled ? maxScale * SUPER_ZOOM_FACTOR : maxScale;
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), min, max);
            return true;
        }
    }
}

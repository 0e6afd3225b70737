/*
 * Positions a drawable inside the view by scaling it to cover the padded area, then shifting it to
 * the edge or centre that the crop type asks for. The crop type comes from the cropType XML
 * attribute in the constructor or from setCropType. Each layout pass through setFrame recomputes
 * the matrix from the current view size and drawable size. Because the class sits on
 * ScaleImageView, large bitmaps are shrunk before their intrinsic size is used here.
 */
package de.elmenex.messeapp.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cesards.cropimageview.CropImageView.CropType;
import com.cesards.cropimageview.CropImageFactory;

import java.util.Objects;

import app.res.StyleableIds;

/**
 * ImageView that automatically sets its scaling and offset to fit into its content size.
 *
 * Usage: Just as any other {@link ImageView}, except that the attribute `cropType` can be set
 * to a crop type value.
 */
public class CropImageView extends ScaleImageView {

    /**
     * Helper from the crop library whose matrix updateImageMatrix rewrites and applies.
     */
    private com.cesards.cropimageview.CropImage cropper;
    /**
     * NONE leaves the image matrix alone. This initializer runs after the superclass constructor
     * and before readAttributes applies the XML value.
     */
    private CropType cropType = CropType.NONE;

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initCropper();
    }

    /**
     * Cover scaling: the larger of the two ratios makes the image fill both dimensions and
     * overflow in one. Example: a 200x100 content area and a 100x100 drawable give sW 2, sH 1 and
     * scale 2, so the image is 200x200. With CENTER_BOTTOM the y offset is 100-200 = -100, which
     * shows the lower half; with LEFT_CENTER it is -50.
     */
    private void updateImageMatrix() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Skipped while padding leaves no positive area, which would give a scale of zero or
        // below.
        if (cropType != CropType.NONE && h > 0 && w > 0) {
            Matrix matrix = cropper.getMatrix();
            int bW = getDrawable().getIntrinsicWidth();
            float bH = getDrawable().getIntrinsicHeight();
            float sH = h / bH;
            float sW = w / (float) bW;
            float scale = sW > sH ? sW : sH;
            matrix.setScale(scale, scale);

            // When width drives the scale, the image overflows only vertically, so only the
            // vertical offset can be non-zero; the reverse holds otherwise. Equal ratios count as
            // height-driven and give zero offsets.
            final boolean scaledWidth = sW > sH;
            float offsetX = computeHorizontalOffset(cropType, w, bW * scale, scaledWidth);
            float offsetY = computeVerticalOffset(cropType, h, bH * scale, scaledWidth);

            matrix.postTranslate(offsetX, offsetY);
            setImageMatrix(matrix);
        }
    }

    /**
     * Returns a shift of zero or less, since the image is at least as wide as the area. Right
     * alignment moves it left by the whole overflow and centring moves it by half; other types
     * fall to 0.
     */
    private float computeHorizontalOffset (CropType crop, int availableWidth, float scaledImageWidth, boolean scalingByWidth) {
        if (scalingByWidth) {
            return 0;
        }
        switch (crop) {
            case RIGHT_BOTTOM:
            case RIGHT_CENTER:
            case RIGHT_TOP:
                // Align right
                return availableWidth - scaledImageWidth;
            case CENTER_BOTTOM:
            case CENTER_TOP:
                // Center horizontally
                return (availableWidth - scaledImageWidth) / 2;
            default:
                // Align left
                return 0;
        }
    }

    /**
     * Mirror of computeHorizontalOffset for the vertical overflow; top-aligned types fall to the
     * default and stay at 0.
     */
    private float computeVerticalOffset (CropType crop, int availableHeight, float scaledImageHeight, boolean scalingByWidth) {
        if (!scalingByWidth) {
            return 0;
        }
        switch (crop) {
            case CENTER_BOTTOM:
            case LEFT_BOTTOM:
            case RIGHT_BOTTOM:
                // Align bottom
                return availableHeight - scaledImageHeight;
            case LEFT_CENTER:
            case RIGHT_CENTER:
                // Center vertically
                return (availableHeight - scaledImageHeight) / 2;
            default:
                // Align top
                return 0;
        }
    }

    private void initCropper(){
        this.cropper = new CropImageFactory().getCropImage(this);
    }

    /**
     * A non-negative value switches to MATRIX scaling, which the computed offsets rely on; recycle
     * releases the TypedArray once the value is read.
     */
    private void readAttributes(AttributeSet attrs){
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableIds.CropView);

        int crop = attributes.getInt(StyleableIds.CropView_cropType, CropType.NONE.getCrop());

        if(crop >= 0){
            setScaleType(ImageView.ScaleType.MATRIX);
            this.cropType = CropType.get(crop);
        }

        attributes.recycle();
    }

    @Override
    public CropType getCropType(){
        return this.cropType;
    }

    /**
     * A null argument throws NullPointerException, and an unchanged type does nothing. Otherwise
     * requestLayout leads to a new layout pass, whose setFrame recomputes the matrix.
     */
    @Override
    public void setCropType(CropType cropType) {
        Objects.requireNonNull(cropType);
        if (this.cropType != cropType) {
            this.cropType = cropType;
            setWillNotCacheDrawing(false);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Runs on every layout, even when the frame is unchanged. Edit mode and an empty view skip the
     * matrix, because it needs the drawable's intrinsic size.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (!isInEditMode() && getDrawable() != null) {
            updateImageMatrix();
        }
        return changed;
    }
}

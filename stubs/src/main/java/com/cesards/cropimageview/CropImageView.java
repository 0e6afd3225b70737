/*
 * Replacement for the cropimageview library's ImageView (not served): an ImageView with a crop type that scales
 * its image to cover the view and aligns the overflowing side to the crop type's edge or centre, through the
 * image matrix. With NONE the view behaves as a plain ImageView.
 */
package com.cesards.cropimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final CropImage cropImage = new CropImageFactory().getCropImage(this);
    private CropType cropType = CropType.NONE;

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CropType getCropType() {
        return cropType;
    }

    public void setCropType(CropType cropType) {
        this.cropType = cropType;
        if (cropType != CropType.NONE) {
            setScaleType(ScaleType.MATRIX);
        }
        requestLayout();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (cropType != CropType.NONE && getDrawable() != null) {
            setImageMatrix(cropImage.computeImageMatrix(cropType));
        }
        return changed;
    }

    /** Where the image is anchored; crop is the value of the cropType attribute (NONE: -1). */
    public enum CropType {
        NONE(-1, 0f, 0f),
        LEFT_TOP(0, 0f, 0f),
        LEFT_CENTER(1, 0f, 0.5f),
        LEFT_BOTTOM(2, 0f, 1f),
        RIGHT_TOP(3, 1f, 0f),
        RIGHT_CENTER(4, 1f, 0.5f),
        RIGHT_BOTTOM(5, 1f, 1f),
        CENTER_TOP(6, 0.5f, 0f),
        CENTER_BOTTOM(7, 0.5f, 1f);

        private final int crop;
        final float alignX;
        final float alignY;

        CropType(int crop, float alignX, float alignY) {
            this.crop = crop;
            this.alignX = alignX;
            this.alignY = alignY;
        }

        public int getCrop() {
            return crop;
        }

        /** The crop type whose value is crop; NONE for an unknown value. */
        public static CropType get(int crop) {
            for (CropType type : values()) {
                if (type.crop == crop) {
                    return type;
                }
            }
            return NONE;
        }
    }
}

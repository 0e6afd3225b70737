/*
 * Replacement for the cropimageview library's ImageView (not served): an ImageView that holds a crop type. The
 * app's CropImageView, its only user, computes the image matrix for the type itself.
 */
package com.cesards.cropimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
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
    }

    /** Where the image is anchored; crop is the value of the cropType attribute (NONE: -1). */
    public enum CropType {
        NONE(-1),
        LEFT_TOP(0),
        LEFT_CENTER(1),
        LEFT_BOTTOM(2),
        RIGHT_TOP(3),
        RIGHT_CENTER(4),
        RIGHT_BOTTOM(5),
        CENTER_TOP(6),
        CENTER_BOTTOM(7);

        private final int crop;

        CropType(int crop) {
            this.crop = crop;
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

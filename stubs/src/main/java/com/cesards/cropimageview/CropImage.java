/*
 * Replacement for the cropimageview library's matrix helper (not served): holds the image matrix of one
 * CropImageView and computes it for a crop type.
 */
package com.cesards.cropimageview;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public class CropImage {
    private final CropImageView view;
    private final Matrix matrix = new Matrix();

    CropImage(CropImageView view) {
        this.view = view;
    }

    /** The matrix this helper fills; callers may set it themselves before handing it to the view. */
    public Matrix getMatrix() {
        return matrix;
    }

    /** Scales the drawable to cover the content area and moves the overflow by the crop type's alignment. */
    Matrix computeImageMatrix(CropImageView.CropType cropType) {
        int w = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int h = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        Drawable drawable = view.getDrawable();
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        if (w > 0 && h > 0 && dw > 0 && dh > 0) {
            float scale = Math.max(w / dw, h / dh);
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - dw * scale) * cropType.alignX, (h - dh * scale) * cropType.alignY);
        }
        return matrix;
    }
}

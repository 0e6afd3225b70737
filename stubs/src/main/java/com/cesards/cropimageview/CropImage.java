/*
 * Replacement for the cropimageview library's matrix helper (not served): holds the image matrix of one
 * CropImageView, which the view computes for its crop type.
 */
package com.cesards.cropimageview;

import android.graphics.Matrix;

public class CropImage {
    private final Matrix matrix = new Matrix();

    /** The matrix that the view fills and sets as its image matrix. */
    public Matrix getMatrix() {
        return matrix;
    }
}

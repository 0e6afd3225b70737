/*
 * Replacement for the cropimageview library's helper factory (not served): gives a CropImageView its matrix helper.
 */
package com.cesards.cropimageview;

public class CropImageFactory {
    public CropImage getCropImage(CropImageView view) {
        return new CropImage();
    }
}

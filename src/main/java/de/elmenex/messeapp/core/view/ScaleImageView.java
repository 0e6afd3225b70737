/*
 * Caps bitmap size before a bitmap reaches the image view: bitmaps wider or taller than the stored
 * maxTextureSize preference, 2048 by default, are scaled down through BitmapScaler.
 * setImageDrawable checks drawables that are handed in directly. setImageResource decodes
 * resources through BitmapScaler instead of letting the platform load them at full size.
 */
package de.elmenex.messeapp.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import de.elmenex.messeapp.core.tools.AppUtils;

import imaging.BitmapScaler;

/**
 * ImageView which scales big bitmap down to max texture size.
 */
public class ScaleImageView extends com.cesards.cropimageview.CropImageView {

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null || isInEditMode()) {
            super.setImageDrawable(drawable);
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Read on every call, so a changed preference applies to the next image. Example: a
            // 4096x1024 bitmap with max 2048 exceeds on width and is scaled, while 2048x2048 is
            // left as is, since the test is strictly greater.
            int max = AppUtils.getPreferences().getInt("maxTextureSize", 2048);

            // scale if too big
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if(bitmap.getHeight() > max || bitmap.getWidth() > max) {
                bitmap = BitmapScaler.scale(bitmap, max, max);
                bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            }
            drawable = bitmapDrawable;
        } else {
            // fallback: can't scale other formats
            Log.w("ScaleImageView", "cannot scale non bitmap drawable, set unscaled");
        }

        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        // Ids of 0 or below, and edit mode, go to the platform loader unchanged.
        if (resId > 0 && !isInEditMode()) {
            int max = AppUtils.getPreferences().getInt("maxTextureSize", 2048);

            // Builds an android.resource URI from the package name and the numeric id, so
            // BitmapScaler can load the resource like any other URI, bounded by max in both
            // directions.
            String packagePath = "android.resource://" + getContext().getPackageName();
            Bitmap bitmap = BitmapScaler.scaleResource(getContext(), packagePath + "/" + resId, max, max, false);
            setImageBitmap(bitmap);
        } else {
            super.setImageResource(resId);
        }
    }

}

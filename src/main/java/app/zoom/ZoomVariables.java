/*
 * Value holder for a zoom level, a focus point and an optional scale type. It has no setters, and
 * its value-based equality lets two snapshots be compared or used as map keys.
 */
package app.zoom;

import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data class to hold the values of the scale, focusX, focusY and scaleType.
 */
public final class ZoomVariables {
    private float scale;
    private float focusX;
    private float focusY;
    @Nullable
    private ImageView.ScaleType scaleType;

    /**
     * No range checks: any float, including NaN, is stored as given.
     */
    public ZoomVariables(float scale, float focusX, float focusY, @Nullable ImageView.ScaleType scaleType) {
        this.scale = scale;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scaleType = scaleType;
    }

    public final float getFocusX() {
        return this.focusX;
    }

    public final float getFocusY() {
        return this.focusY;
    }

    public final float getScale() {
        return this.scale;
    }

    @Nullable
    public final ImageView.ScaleType getScaleType() {
        return this.scaleType;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Floats are compared with Float.compare, so NaN equals NaN and 0.0f differs from -0.0f,
        // which keeps equality consistent with hashCode's use of Float.hashCode.
        if (this == other) return true;
        else if (!(other instanceof ZoomVariables)) return false;
        else {
            final ZoomVariables that = (ZoomVariables)other;
            if (Float.compare(this.scale, that.scale) != 0) return false;
            else if (Float.compare(this.focusX, that.focusX) != 0) return false;
            else if (Float.compare(this.focusY, that.focusY) != 0) return false;
            else return this.scaleType == that.scaleType;
        }
    }

    @Override
    public int hashCode() {
        // Combines the field hashes in field order with multiplier 31, so swapping the focusX and
        // focusY values usually changes the hash; a null scaleType adds 0.
        int scaleHash = Float.hashCode(this.scale);
        int result = ((scaleHash * 31 + Float.hashCode(this.focusX)) * 31 + Float.hashCode(this.focusY)) * 31;
        ImageView.ScaleType type = this.scaleType;
        return result + (type == null ? 0 : type.hashCode());
    }

    @Override
    @NotNull
    public String toString() {
        return "ZoomVariables(scale=" + this.scale + ", focusX=" + this.focusX + ", focusY=" + this.focusY + ", scaleType=" + this.scaleType + ")";
    }
}

/*
 * Holds an immutable width and height in pixels, with value equality, so two sizes with the same
 * numbers compare equal and hash alike.
 */
package app.icon;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Both fields are final and set only in the constructor. Any int is accepted, including zero or
 * negative values.
 */
@StabilityInferred(parameters = 1)
public final class ImageViewSize {
    
    private final int width;
    private final int height;
    
    public ImageViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    public final int getHeight() {
        return height;
    }
    
    public final int getWidth() {
        return width;
    }
    
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ImageViewSize)) {
            return false;
        } else {
            ImageViewSize that = (ImageViewSize) o;
            // Two sizes are equal only when both width and height match. An object of another type
            // is never equal.
            if (this.width != that.width) {
                return false;
            } else {
                return this.height == that.height;
            }
        }
    }
    
    @Override
    public int hashCode() {
        // Example: width 2 and height 3 give 2 * 31 + 3 = 65. Swapping them gives 3 * 31 + 2 = 95,
        // so order matters.
        return Integer.hashCode(this.width) * 31 + Integer.hashCode(this.height);
    }
    
    @Override
    @NotNull
    public String toString() {
        return "ImageViewSize(widthPx=" + this.width + ", heightPx=" + this.height + ')';
    }
}

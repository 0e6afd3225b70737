package app.shape;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * The look of a selector shape: its background drawable, its fill color, an optional pressed
 * fill color and an optional corner radius.
 */
public final class ShapeStyle {
  @DrawableRes private final int backgroundRes;
  @ColorRes private final int fillColor;
  @Nullable @ColorRes private final Integer pressedFillColor;
  @Nullable private final CornerRadius cornerRadius;

  public ShapeStyle(@DrawableRes int backgroundRes, @ColorRes int fillColor, @Nullable @ColorRes Integer pressedFillColor, @Nullable CornerRadius cornerRadius) {
    this.backgroundRes = backgroundRes;
    this.fillColor = fillColor;
    this.pressedFillColor = pressedFillColor;
    this.cornerRadius = cornerRadius;
  }

  public int getBackgroundRes() {
    return backgroundRes;
  }

  public int getFillColor() {
    return fillColor;
  }

  @Nullable
  public Integer getPressedFillColor() {
    return pressedFillColor;
  }

  @Nullable
  public CornerRadius getCornerRadius() {
    return cornerRadius;
  }

  /**
   * A corner radius in dp.
   */
  public static final class CornerRadius {
    private final float dp;

    public CornerRadius(float dp) {
      this.dp = dp;
    }

    public float toPixels(Context context) {
      return dp * context.getResources().getDisplayMetrics().density;
    }
  }
}

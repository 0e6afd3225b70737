/*
 * Resolves a color resource through ContextCompat for the given context and sets the resulting
 * color value as the fill of a GradientDrawable.
 */
package app.color;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Fills shape drawables with colors from the resources.
 */
public final class DrawableColors {
  private DrawableColors() {
  }

  public static void applyColor(@ColorRes int color, Context context, GradientDrawable drawable) {
    drawable.setColor(ContextCompat.getColor(context, color));
  }
}

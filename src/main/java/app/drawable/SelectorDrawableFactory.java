/*
 * Builds a two-state background from a ShapeStyle: pressed and default variants of one shape
 * resource, each tinted and rounded separately.
 */
package app.drawable;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import androidx.appcompat.content.res.AppCompatResources;

import app.color.DrawableColors;
import app.shape.ShapeStyle;

public class SelectorDrawableFactory {

  private ShapeStyle shape;

  public SelectorDrawableFactory(ShapeStyle shape) {
    this.shape = shape;
  }

  public StateListDrawable createDrawable(Context context) {
    StateListDrawable selector = new StateListDrawable();
    // mutate keeps the tint off the resource's shared state; the resource must yield a
    // GradientDrawable.
    GradientDrawable normal = (GradientDrawable) AppCompatResources.getDrawable(context, shape.getBackgroundRes()).mutate();
    // Copying the constant state, then mutating, gives the pressed variant its own state.
    GradientDrawable selected = (GradientDrawable) normal.getConstantState().newDrawable().mutate();
    DrawableColors.applyColor(shape.getFillColor(), context, normal);
    if (shape.getPressedFillColor() == null) {
      DrawableColors.applyColor(shape.getFillColor(), context, selected);
    } else {
      DrawableColors.applyColor(shape.getPressedFillColor(), context, selected);
    }
    if (shape.getCornerRadius() != null) {
      normal.setCornerRadius(shape.getCornerRadius().toPixels(context));
      selected.setCornerRadius(shape.getCornerRadius().toPixels(context));
    }
    // Added before the wildcard, because the first matching state wins and the wildcard matches
    // any state.
    selector.addState(new int[] {android.R.attr.state_pressed}, selected);
    selector.addState(StateSet.WILD_CARD, normal);
    return selector;
  }
}

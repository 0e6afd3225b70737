/*
 * Declares the data-binding contract for an item with two ImageViews and a title TextView, holding
 * the bindable subtitle and icon values that a subclass writes into the views. icon and clear are
 * second names for imageSecond and imageFirst, set in the constructor, so either name reaches the
 * same view.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextDataBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @Bindable
  protected String subtitle;

  @Bindable
  protected Drawable mIcon;

  /**
   * The view that shows the icon variable (imageSecond).
   */
  @NonNull
  public final ImageView icon;

  /**
   * The clear button (imageFirst).
   */
  @NonNull
  public final ImageView clear;

  @NonNull
  public final TextView title;

  protected ImageTextDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageFirst, ImageView imageSecond, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.title = title;
    this.icon = imageSecond;
    this.clear = imageFirst;
  }

  /**
   * Setters are left to the subclass, which records the change and asks for a rebind.
   */
  public abstract void setSubtitle(@Nullable String subtitle);

  @Nullable
  public String getSubtitle() {
    return subtitle;
  }

  public abstract void setIcon(@Nullable Drawable icon);
}

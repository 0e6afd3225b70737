/*
 * Binds one search row, a LinearLayout with an icon and a text view. Its text and icon setters
 * push each value into its view and keep a copy for the getters. Both children are required, and
 * bind throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for one row of the search overlay: a text and an optional icon, set as the row's text
 * and icon.
 */
public final class SearchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView searchItemIcon;

  @NonNull
  public final TextView searchItemText;

  /**
   * Null until setText is called. getText returns this copy rather than the TextView's current
   * text, so text written straight into searchItemText does not show up there.
   */
  @Nullable
  private String text;

  /**
   * Null until setIcon runs; until then the ImageView keeps whatever visibility the layout gives
   * it.
   */
  @Nullable
  private Drawable icon;

  private SearchItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView searchItemIcon,
      @NonNull TextView searchItemText) {
    this.rootView = rootView;
    this.searchItemIcon = searchItemIcon;
    this.searchItemText = searchItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @Nullable
  public String getText() {
    return text;
  }

  public void setText(@Nullable String text) {
    this.text = text;
    searchItemText.setText(text);
  }

  @Nullable
  public Drawable getIcon() {
    return icon;
  }

  public void setIcon(@Nullable Drawable icon) {
    this.icon = icon;
    searchItemIcon.setImageDrawable(icon);
    // A null icon also collapses the ImageView with GONE so it takes no space in the row. For
    // example, setIcon(null) clears the drawable and hides the view, and any later non-null
    // drawable makes it VISIBLE again.
    searchItemIcon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
  }

  @NonNull
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here, so addView below is the only attachment. A true flag with a
    // null parent throws there.
    View root = inflater.inflate(ResourceIdsPrimary.searchItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.searchItemIcon;
      ImageView searchItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchItemIcon == null) {
        break missingId;
      }
      id = ResourceIds2.searchItemText;
      TextView searchItemText = ViewBindings.findChildViewById(rootView, id);
      if (searchItemText == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is not a LinearLayout.
      return new SearchItemBinding((LinearLayout) rootView, searchItemIcon, searchItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

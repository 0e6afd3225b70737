/*
 * Wraps the news chip layout, a LinearLayout root with an icon image and a text view. inflate
 * loads the layout and calls bind, which looks up the icon and then the text beneath the root and
 * fails with NullPointerException naming the first id it does not find.
 */
package app.binding;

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
 * Binding for the news chip layout: the views its users read.
 */
public final class NewsChipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgChipIcon;
  @NonNull
  public final TextView chipText;

  private NewsChipBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgChipIcon, @NonNull TextView chipText) {
    this.rootView = rootView;
    this.imgChipIcon = imgChipIcon;
    this.chipText = chipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the return value the chip's own root; it is added to parent by hand when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.newsChip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsChipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.imgChipIcon;
      ImageView imgChipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgChipIcon == null) {
        break missingId;
      }
      id = ResourceIds2.chipText;
      TextView chipText = ViewBindings.findChildViewById(rootView, id);
      if (chipText == null) {
        break missingId;
      }
      // The cast to LinearLayout comes last, so a missing child is reported before a root of the
      // wrong type would throw ClassCastException.
      return new NewsChipBinding((LinearLayout) rootView, imgChipIcon, chipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

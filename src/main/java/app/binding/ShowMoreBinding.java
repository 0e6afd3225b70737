/*
 * Binds the show more layout, a LinearLayout root holding a required TextView and a required
 * Button. The inflate overloads end in bind, which checks the TextView, then the Button, and
 * throws a NullPointerException naming the first ID it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the show more layout: the views its users read.
 */
public final class ShowMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView showMore;
  @NonNull
  public final Button btnShowMore;

  private ShowMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView showMore, @NonNull Button btnShowMore) {
    this.rootView = rootView;
    this.showMore = showMore;
    this.btnShowMore = btnShowMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflation from attaching, so the view joins parent only through addView.
    // A true flag with a null parent throws a NullPointerException there.
    View root = inflater.inflate(ResourceIdsPrimary.showMore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With both children missing, the message names showMore, because it is checked before
      // btnShowMore.
      id = ResourceIds2.showMore;
      TextView showMore = ViewBindings.findChildViewById(rootView, id);
      if (showMore == null) {
        break missingId;
      }
      id = ResourceIds2.btnShowMore;
      Button btnShowMore = ViewBindings.findChildViewById(rootView, id);
      if (btnShowMore == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is not a LinearLayout.
      return new ShowMoreBinding((LinearLayout) rootView, showMore, btnShowMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

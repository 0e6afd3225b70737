/*
 * View binding for the card item layout that exposes its six child views as fields. inflate builds
 * the layout and passes it to bind. bind looks up each view by id and throws NullPointerException
 * naming the first missing id. Otherwise it casts the root to ConstraintLayout and creates the
 * binding.
 */
package selbetra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.elmenex.di.LayoutResIds;
import de.elmenex.di.ViewResIds;
import app.res.ResourceIds2;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView textSub2;

  /**
   * The constructor takes title before icon, which differs from the field order; bind passes its
   * arguments in this parameter order.
   */
  private CardItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull ImageView icon, @NonNull TextView subtitle, @NonNull TextView price,
      @NonNull TextView badge,
    @NonNull TextView textSub2) {
    this.rootView = rootView;
    this.icon = icon;
    this.subtitle = subtitle;
    this.price = price;
    this.title = title;
    this.badge = badge;
    this.textSub2 = textSub2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, then added to parent only when asked, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutResIds.cardItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so leaving this block reports exactly the view that
    // was missing.
    missingId: {
      id = ViewResIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewResIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewResIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewResIds.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = ViewResIds.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // textSub2 comes from a different resource class and is checked apart from the id variable.
      // It throws its own message rather than leaving the block.
      TextView textSub2 = ViewBindings.findChildViewById(rootView, ResourceIds2.textSub2);
      if (textSub2 == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.textSub2)));
      }
      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CardItemBinding((ConstraintLayout) rootView, title, icon, subtitle, price, badge, textSub2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

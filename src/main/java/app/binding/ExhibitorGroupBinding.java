package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the exhibitor group layout: the views its users read.
 */
public final class ExhibitorGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;
  @NonNull
  public final TextView title;
  @NonNull
  public final Button moreButton;
  @NonNull
  public final TextView item1;
  @NonNull
  public final TextView item2;
  @NonNull
  public final TextView item3;
  @NonNull
  public final TextView item4;
  @NonNull
  public final TextView item5;
  @NonNull
  public final TextView item6;
  @NonNull
  public final TextView item7;
  @NonNull
  public final TextView item8;

  private ExhibitorGroupBinding(@NonNull CardView rootView, @NonNull CardView card, @NonNull TextView title, @NonNull Button moreButton, @NonNull TextView item1, @NonNull TextView item2, @NonNull TextView item3, @NonNull TextView item4, @NonNull TextView item5, @NonNull TextView item6, @NonNull TextView item7, @NonNull TextView item8) {
    this.rootView = rootView;
    this.card = card;
    this.title = title;
    this.moreButton = moreButton;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.item6 = item6;
    this.item7 = item7;
    this.item8 = item8;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExhibitorGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExhibitorGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.exhibitorGroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExhibitorGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      CardView card = (CardView) rootView;
      id = ResourceIds2.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = ResourceIds2.moreButton;
      Button moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }
      id = ResourceIds2.item1;
      TextView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }
      id = ResourceIds2.item2;
      TextView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }
      id = ResourceIds2.item3;
      TextView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }
      id = ResourceIds2.item4;
      TextView item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }
      id = ResourceIds2.item5;
      TextView item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }
      id = ResourceIds2.item6;
      TextView item6 = ViewBindings.findChildViewById(rootView, id);
      if (item6 == null) {
        break missingId;
      }
      id = ResourceIds2.item7;
      TextView item7 = ViewBindings.findChildViewById(rootView, id);
      if (item7 == null) {
        break missingId;
      }
      id = ResourceIds2.item8;
      TextView item8 = ViewBindings.findChildViewById(rootView, id);
      if (item8 == null) {
        break missingId;
      }
      return new ExhibitorGroupBinding((CardView) rootView, card, title, moreButton, item1, item2, item3, item4, item5, item6, item7, item8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

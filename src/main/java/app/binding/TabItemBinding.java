/*
 * Wraps the tab item layout, a LinearLayout root whose children include two spacer views around a
 * title text and a pill text. The inflate overloads create the tree and route it through bind,
 * which checks the four children in the order startSpacer, titleText, pillText, endSpacer. Any
 * missing child stops the lookup and produces a NullPointerException carrying that child's
 * resource name; otherwise the binding keeps the root and all four views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the tab item layout: the views its users read.
 */
public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View startSpacer;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView pillText;
  @NonNull
  public final View endSpacer;

  private TabItemBinding(@NonNull LinearLayout rootView, @NonNull View startSpacer, @NonNull TextView titleText, @NonNull TextView pillText, @NonNull View endSpacer) {
    this.rootView = rootView;
    this.startSpacer = startSpacer;
    this.titleText = titleText;
    this.pillText = pillText;
    this.endSpacer = endSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.tabItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.startSpacer;
      // Spacers are bound as plain Views, so a view of any type with this ID passes; titleText and
      // pillText are assigned to TextView, and a different type there fails with
      // ClassCastException.
      View startSpacer = ViewBindings.findChildViewById(rootView, id);
      if (startSpacer == null) {
        break missingId;
      }
      id = ResourceIds2.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = ResourceIds2.pillText;
      TextView pillText = ViewBindings.findChildViewById(rootView, id);
      if (pillText == null) {
        break missingId;
      }
      id = ResourceIds2.endSpacer;
      View endSpacer = ViewBindings.findChildViewById(rootView, id);
      if (endSpacer == null) {
        break missingId;
      }
      return new TabItemBinding((LinearLayout) rootView, startSpacer, titleText, pillText, endSpacer);
    }
    // The break lands here with id set to the lookup that failed, for example pillText when
    // startSpacer and titleText were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

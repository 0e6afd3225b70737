/*
 * Binds the layout inflated from fragmentGmHallPlanOptions, whose LinearLayout root holds two
 * radio buttons and two check boxes. Callers either inflate through the two inflate overloads or
 * pass an existing root to bind. Either way, bind checks all four children before the private
 * constructor runs, so every public field is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the fragment gm hall plan options layout: the views its users read.
 */
public final class GMSolraRixOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * hallButton and entityButton are the two RadioButtons. Whether they exclude each other depends
   * on the layout's grouping, and nothing in this code enforces it.
   */
  @NonNull
  public final RadioButton hallButton;
  @NonNull
  public final RadioButton entityButton;
  @NonNull
  public final CheckBox nameCheckBox;
  @NonNull
  public final CheckBox alternativeNameCheckBox;

  private GMSolraRixOptionsBinding(@NonNull LinearLayout rootView, @NonNull RadioButton hallButton, @NonNull RadioButton entityButton, @NonNull CheckBox nameCheckBox, @NonNull CheckBox alternativeNameCheckBox) {
    this.rootView = rootView;
    this.hallButton = hallButton;
    this.entityButton = entityButton;
    this.nameCheckBox = nameCheckBox;
    this.alternativeNameCheckBox = alternativeNameCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GMSolraRixOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent. Inflating with parent but attach false lets
   * the root take layout params from parent without being added twice.
   */
  @NonNull
  public static GMSolraRixOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.fragmentGmHallPlanOptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GMSolraRixOptionsBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup. When a child is missing, the break skips the rest, and
    // the message names that child. For example, a missing nameCheckBox means
    // alternativeNameCheckBox is never looked up.
    missingId: {
      id = ResourceIds2.hallButton;
      RadioButton hallButton = ViewBindings.findChildViewById(rootView, id);
      if (hallButton == null) {
        break missingId;
      }
      id = ResourceIds2.entityButton;
      RadioButton entityButton = ViewBindings.findChildViewById(rootView, id);
      if (entityButton == null) {
        break missingId;
      }
      id = ResourceIds2.nameCheckBox;
      CheckBox nameCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (nameCheckBox == null) {
        break missingId;
      }
      id = ResourceIds2.alternativeNameCheckBox;
      CheckBox alternativeNameCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (alternativeNameCheckBox == null) {
        break missingId;
      }
      // The root is cast to LinearLayout only here, after all lookups. Any other root type throws
      // ClassCastException.
      return new GMSolraRixOptionsBinding((LinearLayout) rootView, hallButton, entityButton, nameCheckBox, alternativeNameCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

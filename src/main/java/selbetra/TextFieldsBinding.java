/*
 * View binding for a layout with three text input layouts and their edit texts. inflate builds the
 * layout and hands it to bind. bind looks up six views by id, throws NullPointerException naming
 * the first missing one, and casts the root to LinearLayoutCompat. The three password fields are
 * never looked up on their own: they receive the first, second and third edit texts.
 */
package selbetra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.elmenex.di.LayoutResIds;
import de.elmenex.di.ViewResIds;

public final class TextFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText firstEdit;

  @NonNull
  public final TextInputLayout firstLayout;

  @NonNull
  public final TextInputLayout secondLayout;

  @NonNull
  public final TextInputEditText secondEdit;

  @NonNull
  public final TextInputLayout thirdLayout;

  @NonNull
  public final TextInputEditText thirdEdit;

  /**
   * Refers to the same view as firstEdit.
   */
  @NonNull
  public final TextInputEditText inputCurrentPassword;

  /**
   * Refers to the same view as secondEdit.
   */
  @NonNull
  public final TextInputEditText inputNewPassword;

  /**
   * Refers to the same view as thirdEdit.
   */
  @NonNull
  public final TextInputEditText inputRepeatPassword;

  /**
   * The constructor takes thirdLayout before secondEdit, which differs from the field order.
   * Callers must follow this order, or views of the same type would silently swap.
   */
  private TextFieldsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText firstEdit, @NonNull TextInputLayout firstLayout,
      @NonNull TextInputLayout secondLayout, @NonNull TextInputLayout thirdLayout,
      @NonNull TextInputEditText secondEdit, @NonNull TextInputEditText thirdEdit,
    @NonNull TextInputEditText inputCurrentPassword,
    @NonNull TextInputEditText inputNewPassword,
    @NonNull TextInputEditText inputRepeatPassword) {
    this.rootView = rootView;
    this.firstEdit = firstEdit;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.secondEdit = secondEdit;
    this.thirdEdit = thirdEdit;
    this.inputCurrentPassword = inputCurrentPassword;
    this.inputNewPassword = inputNewPassword;
    this.inputRepeatPassword = inputRepeatPassword;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TextFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, then added to parent only when asked, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutResIds.textFields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextFieldsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up, so a break reports the first view that was
    // missing, for example secondLayout if it is absent while the first two views exist.
    missingId: {
      id = ViewResIds.firstEdit;
      TextInputEditText firstEdit = ViewBindings.findChildViewById(rootView, id);
      if (firstEdit == null) {
        break missingId;
      }

      id = ViewResIds.firstLayout;
      TextInputLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ViewResIds.secondLayout;
      TextInputLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ViewResIds.thirdLayout;
      TextInputLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = ViewResIds.secondEdit;
      TextInputEditText secondEdit = ViewBindings.findChildViewById(rootView, id);
      if (secondEdit == null) {
        break missingId;
      }

      id = ViewResIds.thirdEdit;
      TextInputEditText thirdEdit = ViewBindings.findChildViewById(rootView, id);
      if (thirdEdit == null) {
        break missingId;
      }

      // The last three arguments reuse firstEdit, secondEdit and thirdEdit, so the current, new
      // and repeat password fields alias the three edit texts.
      return new TextFieldsBinding((LinearLayoutCompat) rootView, firstEdit, firstLayout,
          secondLayout, thirdLayout, secondEdit, thirdEdit, firstEdit, secondEdit, thirdEdit);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}

/*
 * Binds a LinearLayout screen made of three included sections, each wrapped in its own binding: a
 * help section, a pick image section and a progress overlay named content. bind finds each
 * section's view by id and at once builds its nested binding from it, in that order. It then
 * constructs this binding from the three.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the fragment ticket guard unlock method layout: the views its users read.
 */
public final class FragmentTicketGuardUnlockMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HelpSectionBinding helpSection;
  @NonNull
  public final PickImageSectionBinding pickImageSection;
  /**
   * Although named content, this field is a ProgressOverlayBinding built from the view with the
   * content id.
   */
  @NonNull
  public final ProgressOverlayBinding content;

  private FragmentTicketGuardUnlockMethodBinding(@NonNull LinearLayout rootView, @NonNull HelpSectionBinding helpSection, @NonNull PickImageSectionBinding pickImageSection, @NonNull ProgressOverlayBinding content) {
    this.rootView = rootView;
    this.helpSection = helpSection;
    this.pickImageSection = pickImageSection;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketGuardUnlockMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketGuardUnlockMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching; addView adds it when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.fragmentTicketGuardUnlockMethod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketGuardUnlockMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.helpSection;
      View helpSectionView = ViewBindings.findChildViewById(rootView, id);
      if (helpSectionView == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so any exception it raises ends this method
      // before pickImageSection is even looked up.
      HelpSectionBinding helpSection = HelpSectionBinding.bind(helpSectionView);
      id = ResourceIds2.pickImageSection;
      View pickImageSectionView = ViewBindings.findChildViewById(rootView, id);
      if (pickImageSectionView == null) {
        break missingId;
      }
      PickImageSectionBinding pickImageSection = PickImageSectionBinding.bind(pickImageSectionView);
      id = ResourceIds2.content;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      ProgressOverlayBinding content = ProgressOverlayBinding.bind(contentView);
      // The three nested bindings are passed in the same order as their lookups; the root must be
      // a LinearLayout.
      return new FragmentTicketGuardUnlockMethodBinding((LinearLayout) rootView, helpSection, pickImageSection, content);
    }
    // Only the three section ids reach this message; the nested bind calls lie outside the null
    // checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a switch row layout whose root is a LinearLayout: a container, an icon, left and right
 * sections, the toggle switch, a label and a remove button. bind finds each child under the root
 * in a fixed order and throws a NullPointerException naming the first missing id. rightSection is
 * the root itself, not a child.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import android.widget.ImageButton;

public final class SwitchRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up as a child by the switch container id, so unlike rightSection it is a separate view
   * from the root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout leftSection;

  @NonNull
  public final LinearLayout rightSection;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageButton btnRemove;

  private SwitchRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView icon, @NonNull LinearLayout leftSection,
      @NonNull LinearLayout rightSection, @NonNull SwitchCompat toggle, @NonNull TextView label,
    @NonNull ImageButton btnRemove) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.leftSection = leftSection;
    this.rightSection = rightSection;
    this.toggle = toggle;
    this.label = label;
    this.btnRemove = btnRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is set before each lookup in this group, so a break carries the missing view's id to the
    // message after the block.
    missingId: {
      id = ResourceIds2.switchContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds2.switchIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds2.leftSection;
      LinearLayout leftSection = ViewBindings.findChildViewById(rootView, id);
      if (leftSection == null) {
        break missingId;
      }

      // Cast of the root placed between lookups; it performs no check and never sets id.
      LinearLayout rightSection = (LinearLayout) rootView;

      id = ResourceIds2.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = ResourceIds2.switchLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The remove button throws directly with its own constant; id still holds the label's id and
      // plays no part here.
      ImageButton btnRemove = ViewBindings.findChildViewById(rootView, ResourceIds2.btnRemove);
      if (btnRemove == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.btnRemove)));
      }
      // rootView is cast once more here, so rightSection and getRoot return the same LinearLayout.
      return new SwitchRowBinding((LinearLayout) rootView, container, icon, leftSection,
          rightSection, toggle, label, btnRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a ConstraintLayout-rooted layout to typed references for a button, a container, two cards,
 * three labels, a QRCodeScannerView, a LinearLayout and two nested bindings. inflate builds the
 * view tree from the layout resource, optionally attaches it, then hands it to bind. bind looks up
 * each required child by id and either returns a fully populated binding or throws
 * NullPointerException naming the first id it could not find. Callers use getRoot for the inflated
 * tree and the public fields for its children, all fixed at construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import de.elmenex.messeapp.core.fragments.qrcode.QRCodeScannerView;
import android.widget.LinearLayout;

public final class CardActionsBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView cardFirst;

  @NonNull
  public final CardView cardSecond;

  /**
   * Holds the included panel's own binding rather than the raw panel view, so the panel's children
   * are reached through it.
   */
  @NonNull
  public final InfoPanelBinding includedPanel;

  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView labelSecond;

  @NonNull
  public final TextView labelThird;

  @NonNull
  public final QRCodeScannerView scanner;

  @NonNull
  public final LinearLayout permissionView;

  @NonNull
  public final ProgressOverlayBinding progressLayout;

  private CardActionsBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout container, @NonNull CardView cardFirst,
      @NonNull CardView cardSecond, @NonNull InfoPanelBinding includedPanel,
      @NonNull TextView labelFirst, @NonNull TextView labelSecond, @NonNull TextView labelThird,
      @NonNull QRCodeScannerView scanner,
    @NonNull LinearLayout permissionView,
    @NonNull ProgressOverlayBinding progressLayout) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.cardFirst = cardFirst;
    this.cardSecond = cardSecond;
    this.includedPanel = includedPanel;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.scanner = scanner;
    this.permissionView = permissionView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with false for attaching so the parent only supplies layout parameters, then adds the
   * root itself when asked. A true flag with a null parent throws NullPointerException at addView.
   * The result always goes through bind, so a layout missing a required id throws here too.
   */
  @NonNull
  public static CardActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.resourceIdCardActions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The views are looked up in a fixed order, and that order decides which id is reported when
   * several are missing. Example: if both cards are found but the button is not, id still holds
   * resIdButton at the break, so the exception names the button's resource.
   */
  @NonNull
  public static CardActionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds2.resIdCardFirst;
      CardView cardFirst = ViewBindings.findChildViewById(rootView, id);
      if (cardFirst == null) {
        break missingId;
      }

      id = ResourceIds2.resIdCardSecond;
      CardView cardSecond = ViewBindings.findChildViewById(rootView, id);
      if (cardSecond == null) {
        break missingId;
      }

      id = ResourceIds2.resIdButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds2.resIdLabelFirst;
      TextView labelFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      id = ResourceIds2.resIdContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds2.resIdIncludedPanel;
      View includedPanel = ViewBindings.findChildViewById(rootView, id);
      if (includedPanel == null) {
        break missingId;
      }
      // The panel's binding is created only after its view is found, so a missing panel is
      // reported by its id before any nested binding is built.
      InfoPanelBinding binding_includedPanel = InfoPanelBinding.bind(includedPanel);

      id = ResourceIds2.resIdScanner;
      QRCodeScannerView scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      id = ResourceIds2.resIdLabelSecond;
      TextView labelSecond = ViewBindings.findChildViewById(rootView, id);
      if (labelSecond == null) {
        break missingId;
      }

      id = ResourceIds2.resIdLabelThird;
      TextView labelThird = ViewBindings.findChildViewById(rootView, id);
      if (labelThird == null) {
        break missingId;
      }

      // These last two lookups use the id constant directly and throw on the spot instead of
      // breaking out. The message has the same form as the shared one below.
      LinearLayout permissionView = ViewBindings.findChildViewById(rootView, ResourceIds2.permissionView);
      if (permissionView == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.permissionView)));
      }
      View progressLayoutView = ViewBindings.findChildViewById(rootView, ResourceIds2.progressLayout);
      if (progressLayoutView == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ResourceIds2.progressLayout)));
      }
      ProgressOverlayBinding progressLayout = ProgressOverlayBinding.bind(progressLayoutView);
      // Casts the root to ConstraintLayout, so a root of another type throws ClassCastException
      // even when every child was found.
      return new CardActionsBinding((ConstraintLayout) rootView, button, container, cardFirst,
          cardSecond, binding_includedPanel, labelFirst, labelSecond, labelThird, scanner, permissionView, progressLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id held in id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

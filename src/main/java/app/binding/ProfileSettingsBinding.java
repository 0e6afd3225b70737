/*
 * Binds the profile settings screen: a FrameLayout root with an email text, a matchProfileStatus
 * row with its switch and progress bar, a favSync row, privacy settings, logout and delete-account
 * buttons, and four included layouts (three dividers and a loading overlay). bind looks up the
 * seventeen children in a fixed order, and the first absent ID jumps to one shared error path.
 * Each included layout is wrapped in its own binding only after its root view is found. Both
 * inflate overloads produce a root view and hand it to bind, so both routes get the same checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

/**
 * Binding for the profile settings layout: the views its users read.
 */
public final class ProfileSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView email;
  @NonNull
  public final TextView matchSwitchHeader;
  @NonNull
  public final LinearLayout matchProfileStatus;
  @NonNull
  public final TextView matchStatusLabel;
  @NonNull
  public final SwitchCompat matchProfileStatusSwitch;
  @NonNull
  public final ProgressBar matchProfileStatusSwitchProgress;
  @NonNull
  public final DividerBinding matchSwitchDivider;
  @NonNull
  public final TextView favSyncHeader;
  @NonNull
  public final LinearLayout favSync;
  @NonNull
  public final TextView lastFavSyncTimeLabel;
  @NonNull
  public final DividerBinding favSyncDivider;
  @NonNull
  public final TextView privacySettingsHeader;
  @NonNull
  public final TextView privacySettings;
  @NonNull
  public final DividerBinding privacySettingsDivider;
  @NonNull
  public final Button logoutButton;
  @NonNull
  public final Button deleteAccountButton;
  /**
   * This is a ProgressOverlayBinding whose root is the included view itself, so
   * loadingOverlay.getRoot() and loadingOverlay.progressOverlay are the same FrameLayout.
   */
  @NonNull
  public final ProgressOverlayBinding loadingOverlay;

  /**
   * Stores references only. All checking happens in bind, and since this constructor is private,
   * instances come only from bind or inflate.
   */
  private ProfileSettingsBinding(@NonNull FrameLayout rootView, @NonNull TextView email, @NonNull TextView matchSwitchHeader, @NonNull LinearLayout matchProfileStatus, @NonNull TextView matchStatusLabel, @NonNull SwitchCompat matchProfileStatusSwitch, @NonNull ProgressBar matchProfileStatusSwitchProgress, @NonNull DividerBinding matchSwitchDivider, @NonNull TextView favSyncHeader, @NonNull LinearLayout favSync, @NonNull TextView lastFavSyncTimeLabel, @NonNull DividerBinding favSyncDivider, @NonNull TextView privacySettingsHeader, @NonNull TextView privacySettings, @NonNull DividerBinding privacySettingsDivider, @NonNull Button logoutButton, @NonNull Button deleteAccountButton, @NonNull ProgressOverlayBinding loadingOverlay) {
    this.rootView = rootView;
    this.email = email;
    this.matchSwitchHeader = matchSwitchHeader;
    this.matchProfileStatus = matchProfileStatus;
    this.matchStatusLabel = matchStatusLabel;
    this.matchProfileStatusSwitch = matchProfileStatusSwitch;
    this.matchProfileStatusSwitchProgress = matchProfileStatusSwitchProgress;
    this.matchSwitchDivider = matchSwitchDivider;
    this.favSyncHeader = favSyncHeader;
    this.favSync = favSync;
    this.lastFavSyncTimeLabel = lastFavSyncTimeLabel;
    this.favSyncDivider = favSyncDivider;
    this.privacySettingsHeader = privacySettingsHeader;
    this.privacySettings = privacySettings;
    this.privacySettingsDivider = privacySettingsDivider;
    this.logoutButton = logoutButton;
    this.deleteAccountButton = deleteAccountButton;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false flag keeps inflation from attaching, so the view joins parent only through
    // addView. A true flag with a null parent throws a NullPointerException there.
    View root = inflater.inflate(ResourceIdsPrimary.profileSettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSettingsBinding bind(@NonNull View rootView) {
    // id holds the ID under test at each step, so when a break leaves the labelled block it still
    // names the missing view. For example, if favSync is absent, id equals ResourceIds2.favSync at
    // the break and the message reports that name, even though email through favSyncHeader were
    // found.
    int id;
    missingId: {
      id = ResourceIds2.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }
      id = ResourceIds2.matchSwitchHeader;
      TextView matchSwitchHeader = ViewBindings.findChildViewById(rootView, id);
      if (matchSwitchHeader == null) {
        break missingId;
      }
      id = ResourceIds2.matchProfileStatus;
      LinearLayout matchProfileStatus = ViewBindings.findChildViewById(rootView, id);
      if (matchProfileStatus == null) {
        break missingId;
      }
      id = ResourceIds2.matchStatusLabel;
      TextView matchStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (matchStatusLabel == null) {
        break missingId;
      }
      id = ResourceIds2.matchProfileStatusSwitch;
      SwitchCompat matchProfileStatusSwitch = ViewBindings.findChildViewById(rootView, id);
      if (matchProfileStatusSwitch == null) {
        break missingId;
      }
      id = ResourceIds2.matchProfileStatusSwitchProgress;
      ProgressBar matchProfileStatusSwitchProgress = ViewBindings.findChildViewById(rootView, id);
      if (matchProfileStatusSwitchProgress == null) {
        break missingId;
      }
      id = ResourceIds2.matchSwitchDivider;
      // Included layouts are fetched as a plain View and null-checked before their binding's bind
      // runs. A missing include is therefore reported under its own ID here, while a problem
      // inside the include surfaces from that binding's bind.
      View matchSwitchDividerView = ViewBindings.findChildViewById(rootView, id);
      if (matchSwitchDividerView == null) {
        break missingId;
      }
      // Any exception thrown by DividerBinding.bind passes straight out of this method and
      // bypasses the missing-ID message.
      DividerBinding matchSwitchDivider = DividerBinding.bind(matchSwitchDividerView);
      id = ResourceIds2.favSyncHeader;
      TextView favSyncHeader = ViewBindings.findChildViewById(rootView, id);
      if (favSyncHeader == null) {
        break missingId;
      }
      id = ResourceIds2.favSync;
      LinearLayout favSync = ViewBindings.findChildViewById(rootView, id);
      if (favSync == null) {
        break missingId;
      }
      id = ResourceIds2.lastFavSyncTimeLabel;
      TextView lastFavSyncTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastFavSyncTimeLabel == null) {
        break missingId;
      }
      id = ResourceIds2.favSyncDivider;
      View favSyncDividerView = ViewBindings.findChildViewById(rootView, id);
      if (favSyncDividerView == null) {
        break missingId;
      }
      DividerBinding favSyncDivider = DividerBinding.bind(favSyncDividerView);
      id = ResourceIds2.privacySettingsHeader;
      TextView privacySettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsHeader == null) {
        break missingId;
      }
      id = ResourceIds2.privacySettings;
      TextView privacySettings = ViewBindings.findChildViewById(rootView, id);
      if (privacySettings == null) {
        break missingId;
      }
      id = ResourceIds2.privacySettingsDivider;
      View privacySettingsDividerView = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsDividerView == null) {
        break missingId;
      }
      DividerBinding privacySettingsDivider = DividerBinding.bind(privacySettingsDividerView);
      id = ResourceIds2.logoutButton;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }
      id = ResourceIds2.deleteAccountButton;
      Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }
      id = ResourceIds2.loadingOverlay;
      // ProgressOverlayBinding.bind casts this view to FrameLayout and looks for a
      // progressIndicator child beneath it. If either fails, that bind throws ClassCastException
      // or its own NullPointerException naming progressIndicator.
      View loadingOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlayView == null) {
        break missingId;
      }
      ProgressOverlayBinding loadingOverlay = ProgressOverlayBinding.bind(loadingOverlayView);
      // The arguments follow field order, and many neighbours share a type: several TextViews,
      // three DividerBindings and two Buttons. Swapping two of them would compile and bind the
      // wrong views.
      return new ProfileSettingsBinding((FrameLayout) rootView, email, matchSwitchHeader, matchProfileStatus, matchStatusLabel, matchProfileStatusSwitch, matchProfileStatusSwitchProgress, matchSwitchDivider, favSyncHeader, favSync, lastFavSyncTimeLabel, favSyncDivider, privacySettingsHeader, privacySettings, privacySettingsDivider, logoutButton, deleteAccountButton, loadingOverlay);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a detail page whose ConstraintLayout root holds an AppBarLayout header: a background
 * image, a logo in a card inside a container, a Space, three text lines, a compact header view and
 * a FrameLayout for the page details. The inflate overloads create the layout and pass it to bind.
 * bind looks up all eleven views in order and builds the binding only when every one is found. Any
 * absent view ends binding with a NullPointerException that names that view's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import de.elmenex.messeapp.core.view.detailheader.DefaultCompactDetailHeaderView;

/**
 * Binding for the fragment detail page layout: the views its users read.
 */
public final class FragmentDetailPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;
  @NonNull
  public final ImageView imgHeaderBackground;
  @NonNull
  public final FrameLayout containerHeaderLogo;
  @NonNull
  public final MaterialCardView cardHeaderLogo;
  @NonNull
  public final ImageView imgHeaderLogo;
  @NonNull
  public final Space spaceIconGone;
  @NonNull
  public final TextView textSupertitle;
  @NonNull
  public final TextView textTitle;
  @NonNull
  public final TextView textSubtitle;
  @NonNull
  public final DefaultCompactDetailHeaderView compactHeader;
  @NonNull
  public final FrameLayout page_details;

  /**
   * The private constructor only stores references; all checking happens in bind, its only caller.
   */
  private FragmentDetailPageBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar, @NonNull ImageView imgHeaderBackground, @NonNull FrameLayout containerHeaderLogo, @NonNull MaterialCardView cardHeaderLogo, @NonNull ImageView imgHeaderLogo, @NonNull Space spaceIconGone, @NonNull TextView textSupertitle, @NonNull TextView textTitle, @NonNull TextView textSubtitle, @NonNull DefaultCompactDetailHeaderView compactHeader, @NonNull FrameLayout page_details) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.imgHeaderBackground = imgHeaderBackground;
    this.containerHeaderLogo = containerHeaderLogo;
    this.cardHeaderLogo = cardHeaderLogo;
    this.imgHeaderLogo = imgHeaderLogo;
    this.spaceIconGone = spaceIconGone;
    this.textSupertitle = textSupertitle;
    this.textTitle = textTitle;
    this.textSubtitle = textSubtitle;
    this.compactHeader = compactHeader;
    this.page_details = page_details;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches the view; addView does so only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.fragmentDetailPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go from appbar to page_details in field order; id tracks the current one, so the
      // first missing view in that order is the one reported.
      id = ResourceIds2.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      id = ResourceIds2.imgHeaderBackground;
      ImageView imgHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderBackground == null) {
        break missingId;
      }
      id = ResourceIds2.containerHeaderLogo;
      FrameLayout containerHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (containerHeaderLogo == null) {
        break missingId;
      }
      id = ResourceIds2.cardHeaderLogo;
      MaterialCardView cardHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardHeaderLogo == null) {
        break missingId;
      }
      id = ResourceIds2.imgHeaderLogo;
      ImageView imgHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgHeaderLogo == null) {
        break missingId;
      }
      id = ResourceIds2.spaceIconGone;
      // spaceIconGone is required like the visible views; removing this Space from the layout
      // makes bind throw.
      Space spaceIconGone = ViewBindings.findChildViewById(rootView, id);
      if (spaceIconGone == null) {
        break missingId;
      }
      id = ResourceIds2.textSupertitle;
      TextView textSupertitle = ViewBindings.findChildViewById(rootView, id);
      if (textSupertitle == null) {
        break missingId;
      }
      id = ResourceIds2.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }
      id = ResourceIds2.textSubtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }
      id = ResourceIds2.compactHeader;
      // findChildViewById returns its result by generic inference, so a view with this id but a
      // different class throws ClassCastException here instead of taking the missing-id path.
      DefaultCompactDetailHeaderView compactHeader = ViewBindings.findChildViewById(rootView, id);
      if (compactHeader == null) {
        break missingId;
      }
      id = ResourceIds2.page_details;
      FrameLayout page_details = ViewBindings.findChildViewById(rootView, id);
      if (page_details == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout only here, after all eleven lookups have succeeded.
      return new FragmentDetailPageBinding((ConstraintLayout) rootView, appbar, imgHeaderBackground, containerHeaderLogo, cardHeaderLogo, imgHeaderLogo, spaceIconGone, textSupertitle, textTitle, textSubtitle, compactHeader, page_details);
    }
    // For example, a layout that lacks textSubtitle but has all the earlier views breaks with id
    // set to textSubtitle, and this line yields that id's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

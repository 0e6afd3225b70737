/*
 * Gives the search screen's data binding base its view fields: two image-text toggles, a search
 * container, an image, a result list, an optional search bar and a tab bar. The constructor stores
 * the views it is given and fills four more names as aliases of them. btnWhen and btnWhere point
 * to the same objects as firstImage and secondImage, and overlay and overlayContainer both point
 * to searchContainer. bind is the static entry point and returns a GlobalSearchBinding created
 * with the default binding component.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;

/**
 * Data-binding base class of the search screen: two toggles (when, where), the overlay container,
 * the search bar, the result list and the tab bar. btnWhen, btnWhere, overlay and overlayContainer are the
 * names the fragment reads for the toggles and the container.
 */
public abstract class GlobalSearchBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageTextDataBinding firstImage;

  @NonNull
  public final ImageTextDataBinding secondImage;

  @NonNull
  public final SearchContainerBinding searchContainer;

  @NonNull
  public final ImageView globalSearchImage;

  @NonNull
  public final LinearLayout searchResults;

  /**
   * The only field marked nullable; code reading it must check for null first.
   */
  @Nullable
  public final SearchBarBinding2 globalSearchBar;

  @NonNull
  public final ImageTextDataBinding btnWhen;

  @NonNull
  public final ImageTextDataBinding btnWhere;

  @NonNull
  public final SearchContainerBinding overlay;

  @NonNull
  public final SearchContainerBinding overlayContainer;

  @NonNull
  public final LinearLayout tabBar;

  protected GlobalSearchBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageTextDataBinding firstImage, ImageTextDataBinding secondImage,
      SearchContainerBinding searchContainer, ImageView globalSearchImage,
      LinearLayout searchResults, SearchBarBinding2 globalSearchBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.searchContainer = searchContainer;
    this.globalSearchImage = globalSearchImage;
    this.searchResults = searchResults;
    this.globalSearchBar = globalSearchBar;
    // These are the same references, not copies, so a change made through btnWhen is seen through
    // firstImage, and a change made through overlay is seen through overlayContainer and
    // searchContainer.
    this.btnWhen = firstImage;
    this.btnWhere = secondImage;
    this.overlay = searchContainer;
    this.overlayContainer = searchContainer;
    // tabBar is the one field not passed in; it is found under _root by id when the object is
    // built.
    this.tabBar = ViewBindings.findChildViewById(_root, ResourceIds2.tabBar);
  }

  /**
   * The result is a GlobalSearchBinding typed as the base class, using DataBindingUtil's default
   * component.
   */
  @NonNull
  public static GlobalSearchBindingBase bind(@NonNull View view) {
    return new GlobalSearchBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}

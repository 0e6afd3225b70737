/*
 * Fills ItemPickerFragment's argument fields from its arguments Bundle, supplies a layout when the
 * base supplies none, and binds the list views once they exist; ItemPickerFragmentBuilder creates
 * it with those arguments. The path runs from the builder's keys to readArguments in onCreate,
 * then onCreateView, then onViewCreated, whose notifier call reaches onViewChanged, which looks up
 * the containers and calls setUpList. rootView links onCreateView with internalFindViewById and is
 * cleared in onDestroyView.
 */
package de.elmenex.messeapp.core.presentation.itempicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.layout.RangeListener;
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView;

import de.elmenex.di.R;

import itempicker.ItemType;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates fragment_recyclerview when the base supplies no view, reads the arguments before
 * onCreate and sets the list up once the views are bound.
 */
public final class ItemPickerFragment_ extends ItemPickerFragment implements HasViews, OnViewChangedListener {
  /**
   * Non-null only between onCreateView and onDestroyView.
   */
  private View rootView;

  private boolean injected_ = false;

  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  public static ItemPickerFragmentBuilder builder() {
    return new ItemPickerFragmentBuilder();
  }

  /**
   * Injects this fragment once, through its own component entry point.
   */
  @Override
  protected void inject() {
    // injected_ is set before inject, so a second call, or a retry after a throwing inject, does
    // nothing.
    if (!injected_) {
      injected_ = true;
      ((ItemPickerFragmentInjector) generatedComponent()).inject(this);
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView the lookup returns null instead of throwing.
    View view = rootView;
    return view == null ? null : view.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This instance's notifier is put in place so the registration below attaches to it; the
    // earlier one comes back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are read before super.onCreate, so base code run there already sees their values.
    readArguments();
    initContent();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The fallback layout is not attached to container, since the fragment manager adds the
    // returned view itself.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the view lets it be collected and makes later lookups return null.
    rootView = null;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notified after super.onViewCreated, so ItemPickerFragment's onViewCreated has set its
    // observers before onViewChanged binds the views and sets up the list.
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(final HasViews hasViews) {
    // Each lookup returns null when the layout lacks that id.
    listContainer = hasViews.internalFindViewById(R.id.listContainer);
    emptyLayout = hasViews.internalFindViewById(R.id.emptyLayout);
    swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipeRefreshLayout);
    setRefreshColors();
    setUpList();
  }

  private void readArguments() {
    // A key is copied only when present, so a missing one keeps the field's default, for example
    // resId 0 or the ALWAYS_OPEN searchViewMode from ItemPickerFragment's init; a missing itemType
    // or selectedItemIds leaves that lateinit field unset.
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("resId")) {
        resId = args.getInt("resId");
      }
      if (args.containsKey("itemType")) {
        // The cast throws ClassCastException if the stored value is not an ItemType.
        itemType = (ItemType) args.getSerializable("itemType");
      }
      if (args.containsKey("multiSelect")) {
        multiSelect = args.getBoolean("multiSelect");
      }
      if (args.containsKey("selectedItemIds")) {
        selectedItemIds = args.getStringArray("selectedItemIds");
      }
      // From here on the keys fill fields of the base fragment, which the builder below never
      // sets.
      if (args.containsKey("pageItemId")) {
        pageItemId = args.getString("pageItemId");
      }
      if (args.containsKey("pageTitle")) {
        pageTitle = args.getString("pageTitle");
      }
      if (args.containsKey("isListSelectable")) {
        // Key and field names differ here and for isViewPagerPage.
        listSelectable = args.getBoolean("isListSelectable");
      }
      if (args.containsKey("enterListSelectionModeOnStart")) {
        enterListSelectionModeOnStart = args.getBoolean("enterListSelectionModeOnStart");
      }
      if (args.containsKey("embeddedMode")) {
        embeddedMode = args.getBoolean("embeddedMode");
      }
      if (args.containsKey("swipeToRefresh")) {
        swipeToRefresh = args.getBoolean("swipeToRefresh");
      }
      if (args.containsKey("searchViewMode")) {
        searchViewMode = (MaterialSearchView.ViewMode) args.getSerializable("searchViewMode");
      }
      if (args.containsKey("searchViewId")) {
        searchViewId = args.getInt("searchViewId");
      }
      if (args.containsKey("changeStatusBarColorOnOpenSearch")) {
        changeStatusBarColorOnOpenSearch = args.getBoolean("changeStatusBarColorOnOpenSearch");
      }
      if (args.containsKey("emptyListLayoutResId")) {
        emptyListLayoutResId = args.getInt("emptyListLayoutResId");
      }
      if (args.containsKey("initialFilter")) {
        initialFilter = args.getString("initialFilter");
      }
      if (args.containsKey("isViewPagerPage")) {
        viewPagerPage = args.getBoolean("isViewPagerPage");
      }
      if (args.containsKey("onScrollListener")) {
        onScrollListener = (RangeListener) args.getSerializable("onScrollListener");
      }
      if (args.containsKey("noOptionsMenu")) {
        noOptionsMenu = args.getBoolean("noOptionsMenu");
      }
    }
  }

  public static class ItemPickerFragmentBuilder extends FragmentBuilder<ItemPickerFragmentBuilder, ItemPickerFragment> {
    @Override
    public ItemPickerFragment build() {
      // Always builds the subclass, so the fragment gets argument reading and its fallback layout.
      ItemPickerFragment_ fragment_ = new ItemPickerFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Each key must match the string readArguments checks, or the value is ignored.
     */
    public ItemPickerFragmentBuilder resId(int resId) {
      args.putInt("resId", resId);
      return this;
    }

    public ItemPickerFragmentBuilder itemType(ItemType itemType) {
      args.putSerializable("itemType", itemType);
      return this;
    }

    public ItemPickerFragmentBuilder multiSelect(boolean multiSelect) {
      args.putBoolean("multiSelect", multiSelect);
      return this;
    }

    public ItemPickerFragmentBuilder selectedItemIds(String[] selectedItemIds) {
      args.putStringArray("selectedItemIds", selectedItemIds);
      return this;
    }
  }
}

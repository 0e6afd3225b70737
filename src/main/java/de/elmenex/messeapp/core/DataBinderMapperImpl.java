/*
 * Maps layout resource ids to binding classes in two steps. A static SparseIntArray turns a layout
 * id into a small local constant, and getDataBinder then checks the root view's tag before
 * constructing the binding. getLayoutId goes the other way, from tag to layout id, and
 * convertBrIdToString names binding variable ids. The library's base adapters mapper is declared
 * as the only dependency.
 */
package de.elmenex.messeapp.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.GlobalSearchBinding;
import app.binding.ImageTextDataBindingImpl;
import app.binding.SearchContainerBindingImpl;
import app.res.ResourceIdsPrimary;
import de.elmenex.di.R;

/**
 * The core module's data-binding mapper: it builds the binding of each of the core's data-binding layouts (the global
 * search screen and the overlay parts it includes) from the view that carries the layout's tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for an unknown key, which
   * getDataBinder reads as "not one of these layouts".
   */
  private static final int LAYOUT_FRAGMENTGLOBALSEARCHLISTS = 1;

  private static final int LAYOUT_GLOBALSEARCHOVERLAYCONTAINER = 2;

  private static final int LAYOUT_GLOBALSEARCHOVERLAYTOGGLE = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_global_search_lists, LAYOUT_FRAGMENTGLOBALSEARCHLISTS);
    // Two of the three ids come from ResourceIdsPrimary; all three must be distinct and nonzero,
    // or a later put overwrites an entry and a layout is mapped to the wrong binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsPrimary.globalSearchOverlayContainer, LAYOUT_GLOBALSEARCHOVERLAYCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsPrimary.globalSearchOverlayToggle, LAYOUT_GLOBALSEARCHOVERLAYTOGGLE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_global_search_lists gives 1, and a root tagged
    // "layout/fragment_global_search_lists_0" then yields a GlobalSearchBinding. An id not put
    // above gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a recognised layout id, an untagged root is an error rather than a miss, so this
      // throws instead of returning null.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENTGLOBALSEARCHLISTS: {
          // The tag must match exactly, including the _0 suffix; any other tag for this layout
          // throws IllegalArgumentException.
          if ("layout/fragment_global_search_lists_0".equals(tag)) {
            return new GlobalSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_global_search_lists is invalid. Received: " + tag);
        }
        case LAYOUT_GLOBALSEARCHOVERLAYCONTAINER: {
          if ("layout/global_search_overlay_container_0".equals(tag)) {
            return new SearchContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for global_search_overlay_container is invalid. Received: " + tag);
        }
        case LAYOUT_GLOBALSEARCHOVERLAYTOGGLE: {
          if ("layout/global_search_overlay_toggle_0".equals(tag)) {
            return new ImageTextDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for global_search_overlay_toggle is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the core's data-binding layouts has a merge root, so no binding spans several views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null or unknown tag yields 0 instead of a null Integer, so unboxing never fails.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id outside 0 to 6 returns null; id 0 is the data-binding _all id, which stands for every
    // variable.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "buttonLabel");
      sKeys.put(2, "iconSrc");
      sKeys.put(3, "image");
      sKeys.put(4, "itemText");
      sKeys.put(5, "label");
      sKeys.put(6, "text");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/fragment_global_search_lists_0", R.layout.fragment_global_search_lists);
      sKeys.put("layout/global_search_overlay_container_0", ResourceIdsPrimary.globalSearchOverlayContainer);
      sKeys.put("layout/global_search_overlay_toggle_0", ResourceIdsPrimary.globalSearchOverlayToggle);
    }
  }
}

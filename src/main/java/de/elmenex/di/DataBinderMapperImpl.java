/*
 * Data-binding mapper that adds no layouts of its own. Both lookup maps start empty and nothing
 * here fills them, so getDataBinder returns null and getLayoutId returns 0. collectDependencies
 * chains in the androidx base-adapters mapper and the messeapp core mapper, and
 * convertBrIdToString turns binding ids into names.
 */
package de.elmenex.di;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray layoutTypeCodes = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so with this map empty the tag check is
    // skipped and the method returns null.
    if (layoutTypeCodes.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Guards the views[0] access below against a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    if (layoutTypeCodes.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new de.elmenex.messeapp.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an unknown id; for example, id 4 yields "itemText".
    return BrNames.names.get(id);
  }

  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutNames.ids.get(tag);
    // A missing tag yields 0 instead of unboxing a null Integer.
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class LayoutNames {
    static final HashMap<String, Integer> ids = new HashMap<String, Integer>(0);
  }

  private static class BrNames {
    static final SparseArray<String> names = new SparseArray<String>(7);
    static {
      names.put(0, "_all");
      names.put(1, "buttonLabel");
      names.put(2, "iconSrc");
      names.put(3, "image");
      names.put(4, "itemText");
      names.put(5, "label");
      names.put(6, "text");
    }
  }
}

/*
 * Wires the search container's data binding, which evaluates nothing. A static map sends the three
 * container IDs to slots 1 to 3. mapBindings fills a four-slot array, and slot 0 is cast to the
 * root ScrollView. The dirty flags only record whether a rebind is pending, and executeBindings
 * clears them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResourceIds2;

/**
 * The container has no expressions: only the three parts are looked up, in slots 1 to 3.
 */
public class SearchContainerBindingImpl extends SearchContainerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // These slot numbers must match the bindings indexes the constructor casts. Moving one entry
    // would put a different view into a field or fail the LinearLayout cast.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds2.suggestionsContainer, 1);
    sViewsWithIds.put(ResourceIds2.whenContainer, 2);
    sViewsWithIds.put(ResourceIds2.whereContainer, 3);
  }

  @NonNull
  private final ScrollView mboundView0;

  /**
   * Starts at -1, so every bit reads dirty until the constructor's invalidateAll sets it to 1;
   * executeBindings later resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public SearchContainerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private SearchContainerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[3]
        );
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value counts as pending, including the initial -1 and the 1 from
        // invalidateAll, until executeBindings runs.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}

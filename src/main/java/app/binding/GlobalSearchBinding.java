/*
 * Binds a global search layout through data binding. A static table maps seven view slots, and the
 * constructor hands them to the base class. The three included layouts are registered as contained
 * bindings. Their change reports set bits in a dirty-flag word guarded by this object's lock.
 * executeBindings drains that word, fills in the toggle icons and subtitles only after a full
 * invalidation, then runs the three children.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.BindingIds;

public class GlobalSearchBinding extends GlobalSearchBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Seven slots match the count given to mapBindings. Slot 0 holds one included container
        // placed at slot 5. Slot 1 holds two includes of the same toggle layout, at slots 3 and 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
                new String[]{"global_search_overlay_container"},
                new int[]{5},
                new int[]{app.res.ResourceIdsPrimary.globalSearchOverlayContainer});
        sIncludes.setIncludes(1,
                new String[]{"global_search_overlay_toggle", "global_search_overlay_toggle"},
                new int[]{3, 4},
                new int[]{app.res.ResourceIdsPrimary.globalSearchOverlayToggle, app.res.ResourceIdsPrimary.globalSearchOverlayToggle});
        // These views are matched by plain id: the search bar goes to slot 2 and the image to slot
        // 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.res.ResourceIds2.globalSearchBar, 2);
        sViewsWithIds.put(app.res.ResourceIds2.globalSearchImage, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public GlobalSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GlobalSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local field ids that onFieldChange handles (0 to 2). Slot 2 is
        // wrapped with SearchBarBinding2.bind only when that view exists; otherwise null is
        // passed.
        super(bindingComponent, root, 3
            , (app.binding.ImageTextDataBinding) bindings[3], (app.binding.ImageTextDataBinding) bindings[4]
            , (app.binding.SearchContainerBinding) bindings[5], (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[1], (bindings[2] != null) ? app.binding.SearchBarBinding2.bind((android.view.View) bindings[2]) : null
            );
        setContainedBinding(this.firstImage);
        setContainedBinding(this.secondImage);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings matched on these views, and setRootTag then stores this
        // binding on the root view.
        this.rootLayout.setTag(null);
        setContainedBinding(this.searchContainer);
        this.searchResults.setTag(null);
        setRootTag(root);
        // Runs after the field initializer set every dirty bit, and leaves only the
        // full-invalidation bit. That way the first pass fills in the toggles.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so pending child bits are dropped. That does
                // no harm, because executeBindings runs all children on every pass.
                mDirtyFlags = 0x8L;
        }
        firstImage.invalidateAll();
        secondImage.invalidateAll();
        searchContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True if this binding has any dirty bit or any of the three children has pending
            // work, checked in order and stopping at the first hit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (firstImage.hasPendingBindings()) {
            return true;
        }
        if (secondImage.hasPendingBindings()) {
            return true;
        }
        if (searchContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id belongs to one included binding. Any other id returns false, so no
        // rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchContainer((app.binding.SearchContainerBinding) object, fieldId);
            case 1 :
                return onChangeToggleOne((app.binding.ImageTextDataBinding) object, fieldId);
            case 2 :
                return onChangeToggleTwo((app.binding.ImageTextDataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchContainer(SearchContainerBinding SearchContainer, int fieldId) {
        // Only a change reported with BindingIds.all marks the child dirty. The toggles below use
        // the same rule with bits 0x2 and 0x4.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToggleOne(ImageTextDataBinding ToggleOne, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToggleTwo(ImageTextDataBinding ToggleTwo, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change reported during this pass sets
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x8 reloads icons and subtitles. For example, flags 0x6 from both toggles give
        // 0x6 & 0x8 = 0, so this block is skipped and only the children run.
        if ((dirtyFlags & 0x8L) != 0) {
            this.firstImage.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), app.res.DrawableIds.firstToggleIcon));
            this.firstImage.setSubtitle(getRoot().getResources().getString(app.res.ResourceIds.firstToggleSubtitle));
            this.secondImage.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), app.res.DrawableIds.secondToggleIcon));
            this.secondImage.setSubtitle(getRoot().getResources().getString(app.res.ResourceIds.secondToggleSubtitle));
        }
        executeBindingsOn(firstImage);
        executeBindingsOn(secondImage);
        executeBindingsOn(searchContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchContainer
        flag 1 (0x2L): toggleOne
        flag 2 (0x4L): toggleTwo
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the three included bindings observe the same owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        firstImage.setLifecycleOwner(lifecycleOwner);
        secondImage.setLifecycleOwner(lifecycleOwner);
        searchContainer.setLifecycleOwner(lifecycleOwner);
    }
}

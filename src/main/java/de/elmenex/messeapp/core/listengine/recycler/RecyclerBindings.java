package de.elmenex.messeapp.core.listengine.recycler;

import android.view.View;

import androidx.annotation.LayoutRes;

/**
 * Callbacks through which a list's recycler adapter hands its views to the list that owns it.
 */
public final class RecyclerBindings
{
    private RecyclerBindings()
    {
    }

    /**
     * Binds list items to the views the adapter creates for them.
     */
    public interface ItemBinder<T>
    {
        /**
         * Called when the view of the given item has been bound for the first time.
         */
        void onItemBound(View view, T item);

        /**
         * Layout of the list header; 0 for none.
         */
        @LayoutRes
        int getHeaderLayoutRes();
    }
}

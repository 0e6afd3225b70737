package ui.expandable;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IAdapterExtension;
import com.mikepenz.fastadapter.IExpandable;
import com.mikepenz.fastadapter.IIdentifyable;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.IItemAdapter;
import com.mikepenz.fastadapter.ISubItem;
import com.mikepenz.fastadapter.utils.AdapterPredicate;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks which rows of the FastAdapter are expanded. Expanding inserts the item's getSubItems() right
 * after it, and collapsing removes the counted rows again. Call init() first, since every method uses
 * fastAdapter.
 */
public class ExpandableExtension<Item extends IItem> implements IAdapterExtension<Item> {

    /* The FastAdapter used */
    private FastAdapter<Item> fastAdapter;


    private SparseIntArray expandedCounts = new SparseIntArray();

    /* define if we want to COLLAPSE other parents when we expand another one */
    private boolean collapseOthers = false;

    @Override
    public ExpandableExtension<Item> init(FastAdapter<Item> fastAdapter) {
        this.fastAdapter = fastAdapter;
        return this;
    }

    @Override
    public void set(List<Item> items, boolean invalid) {
        //collapse if the whole dataSet got replaced
        collapseAll(false);
    }

    @Override
    public void notifyAdapterItemRangeInserted(int position, int itemCount) {

    }

    @Override
    public void notifyAdapterItemRangeRemoved(int position, int itemCount) {

    }

    @Override
    public void notifyAdapterItemMoved(int fromPosition, int toPosition) {

    }

    @Override
    public void notifyAdapterItemRangeChanged(int position, int itemCount, Object o) {
        //collapse if something on the dataSet changed (we assume it could be expanded)
        for (int i = position + itemCount - 1; i >= position; i--) {
            Item item = this.fastAdapter.getItem(i);
            if (item instanceof IExpandable && ((IExpandable) item).isExpanded()) {
                collapse(i);
            }
        }
    }

    @Override
    public void notifyAdapterDataSetChanged() {
    }

    @Override
    public void performFiltering(CharSequence constraint) {
        //collapse when we search for a string
        collapseAll(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event, int position, FastAdapter<Item> fastAdapter, Item item) {
        return false;
    }

    /**
     * A click toggles only IExpandable items whose isAutoExpanding() is true and whose getSubItems() is non-null. It always
     * returns false, so the click is not consumed here.
     */
    @Override
    public boolean onClick(@NonNull View v, int position, @NonNull FastAdapter<Item> fastAdapter, @NonNull Item item) {
        if (item instanceof IExpandable && ((IExpandable) item).isAutoExpanding()) {
            //don't accept the click if we don't have any subitems
            if (((IExpandable) item).getSubItems() != null) {
                toggle(position);
            }
        }
        if (collapseOthers && item instanceof IExpandable && ((IExpandable) item).getSubItems() != null && ((IExpandable) item).getSubItems().size() > 0) {
            //collapse the other (currently) expanded items
            int[] expandedSiblings = getExpandedSiblingPositions(position);
            // Siblings are collapsed from the last position to the first. Removing rows under a
            // later sibling then cannot shift the earlier positions still waiting to be collapsed.
            for (int i = expandedSiblings.length - 1; i >= 0; i--) {
                int s = expandedSiblings[i];
                if (s != position) {
                    collapseAndNotify(s, true);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v, int position, FastAdapter<Item> fastAdapter, Item item) {
        return false;
    }

    @Override
    public void saveInstanceState(Bundle savedInstanceState, String prefix) {
        // A null bundle saves nothing. Otherwise ids go under "bundle_expanded" + prefix, and withSavedInstanceState()
        // must read them with the same prefix.
        if (savedInstanceState == null) {
            return;
        }
        ArrayList<String> expandedIds = new ArrayList<>();
        //remember the identifiers of all expanded items
        for (int i = 0, size = this.fastAdapter.getItemCount(); i < size; i++) {
            IIdentifyable expandable = this.fastAdapter.getItem(i);
            if (expandable instanceof IExpandable) {
                if (((IExpandable) expandable).isExpanded()) {
                    expandedIds.add(String.valueOf(expandable.getIdentifier()));
                }
            }
        }

        //add all remembered expanded states
        savedInstanceState.putStringArrayList("bundle_expanded" + prefix, expandedIds);
    }

    @Override
    public void withSavedInstanceState(@Nullable Bundle savedInstanceState, String prefix) {
        if (savedInstanceState == null) {
            return;
        }
        //retrieve the remembered expanded state
        List<String> expanded = savedInstanceState.getStringArrayList("bundle_expanded" + prefix);
        //finally we expand all remembered items
        for (int i = 0, size = fastAdapter.getItemCount(); i < size; i += 1) {
            String id = String.valueOf(fastAdapter.getItem(i).getIdentifier());
            // Matches on String.valueOf(getIdentifier()), the form that saveInstanceState() writes.
            if (expanded != null && expanded.contains(id)) {
                expand(i);
                //refresh the size after adding subItems
                size = fastAdapter.getItemCount();
            }
        }
    }

    /**
     * expands an item
     */
    public void expand(int position) {
        expandAndNotify(position, false);
    }

    /**
     * expands an item
     */
    public void expandAndNotify(int position, boolean notifyAdapter) {
        Item item = this.fastAdapter.getItem(position);
        // This does nothing unless the item is an IExpandable, is not yet expanded, and has a non-empty
        // getSubItems(). withIsExpanded(true) runs even when the adapter at this position is not an IItemAdapter and no rows were
        // inserted.
        if (item != null && item instanceof IExpandable && !((IExpandable) item).isExpanded() && ((IExpandable) item).getSubItems() != null && ((IExpandable) item).getSubItems().size() > 0) {
            IAdapter<Item> adapter = this.fastAdapter.getAdapter(position);

            //add the sub items right after the parent
            if (adapter != null && adapter instanceof IItemAdapter) {
                ((IItemAdapter) adapter).addInternal(position + 1, ((IExpandable) item).getSubItems());
            }

            //now expand
            ((IExpandable) item).withIsExpanded(true);

            // Only the parent row is refreshed here.
            if (notifyAdapter) {
                this.fastAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * toggles the collapsed state of the item at the given position
     */
    public void toggle(int position) {
        Item item = this.fastAdapter.getItem(position);

        //if it is currently expanded collapse the item
        if (item instanceof IExpandable && ((IExpandable) item).isExpanded()) {
            // Non-IExpandable items fall through to expand(), which ignores them.
            collapse(position);
        } else {
            expand(position);
        }
    }


    /**
     * collapses an item
     */
    public void collapse(int position) {
        collapseAndNotify(position, false);
    }

    /**
     * collapses an item
     */
    public void collapseAndNotify(int position, boolean notifyAdapter) {
        //remember how many expands we removed
        final int[] deletedExpands = {0};


        // The walk starts at position, and returning true from the callback stops it. Rows with
        // relativePosition -1 are skipped. deletedExpands is an array so the anonymous class can
        // add to it. Each expanded IExpandable it collapses adds its getSubItems().size(): sizes 3 and 2 remove 5
        // rows after position.
        fastAdapter.recursive(new AdapterPredicate<Item>() {
            ArraySet<IItem> parents = new ArraySet<>();

            @Override
            public boolean apply(@NonNull IAdapter<Item> adapter, int itemPosition, @NonNull Item item, int relativePosition) {
                if (relativePosition != -1) {
                    //we should collapse all subItems, so we know those atm are expanded and also which are not in our subhierarchy
                    if (parents.size() > 0 && item instanceof ISubItem) {
                        // Once something is collapsed, the first row whose getParent() is not in
                        // parents ends the walk.
                        IItem parentItem = ((ISubItem) item).getParent();
                        //return true once the item is not part of the collapsed hierarchy
                        if (parentItem == null || !parents.contains(parentItem)) {
                            return true;
                        }
                    }

                    //check if the subItem is an IExpandable
                    if (item instanceof IExpandable) {
                        //if the IExpandable is expanded make sure we collapse it
                        if (((IExpandable) item).isExpanded()) {
                            ((IExpandable) item).withIsExpanded(false);
                            if (((IExpandable) item).getSubItems() != null) {
                                //remember how many rows we removed so we have the correct position for the parent to notify
                                deletedExpands[0] += ((IExpandable) item).getSubItems().size();

                                //this item is now scanned so add it to the list
                                parents.add(item);
                            }
                        }
                    }
                }
                return false;
            }
        }, position, true);

        //remove the collapsed rows after the parent item
        IAdapter<Item> adapter = fastAdapter.getAdapter(position);
        // The withIsExpanded(false) flags are already cleared even if no rows are removed here.
        if (adapter != null && adapter instanceof IItemAdapter) {
            ((IItemAdapter) adapter).removeRange(position + 1, deletedExpands[0]);
        }

        if (notifyAdapter) {
            this.fastAdapter.notifyItemChanged(position);
        }
    }


    /**
     * collapses all expanded expandable items
     */
    public void collapseAll(boolean notifyAdapter) {
        //now we collapse the items
        int[] positions = getExpandedPositions();
        // Collapsing in reverse keeps the positions still to be handled valid.
        for (int i = positions.length - 1; i >= 0; i--) {
            collapseAndNotify(positions[i], notifyAdapter);
        }
    }


    /**
     * helper method to get a list of all expanded positions
     * WARNING this is slow
     */
    public int[] getExpandedPositions() {
        // This calls getItem() on every row. It returns ascending positions, or an empty array when
        // nothing is expanded.
        ArrayList<Integer> positions = new ArrayList<>();
        //find all expanded items
        for (int i = 0, size = fastAdapter.getItemCount(); i < size; i++) {
            Item item = this.fastAdapter.getItem(i);
            if (item instanceof IExpandable) {
                if (((IExpandable) item).isExpanded()) {
                    positions.add(i);
                }
            }
        }
        int[] ret = new int[positions.size()];
        for (int i = 0, size = ret.length; i < size; i++) {
            ret[i] = positions.get(i);
        }
        return ret;
    }

    /**
     * helper method to get a list of positions of all EXPANDED PARENT items for the current position
     */
    public int[] getExpandedParentPositions(int position) {
        ArraySet<Integer> positions = new ArraySet<>();
        Item current = this.fastAdapter.getItem(position);
        for (int i = 0, size = fastAdapter.getItemCount(); i < size; i++) {
            Item item = this.fastAdapter.getItem(i);
            if (item instanceof ISubItem) {
                IItem subItem = ((ISubItem) item).getParent();

                if (subItem instanceof IExpandable && ((IExpandable) subItem).isExpanded()) {
                    // This skips over the rows under an expanded parent so each parent is counted
                    // once. The ArraySet also drops duplicates.
                    i += ((IExpandable) subItem).getSubItems().size();
                    if (subItem != current) {
                        positions.add(((FastAdapter) this.fastAdapter).getPosition(subItem));
                    }
                }
            }
        }
        int[] ret = new int[positions.size()];
        for (int i = 0, size = ret.length; i < size; i++) {
            ret[i] = positions.valueAt(i);
        }
        return ret;
    }

    /**
     * helper method to get a list of positions of all EXPANDED SIBLINGS to the current position
     */
    public int[] getExpandedSiblingPositions(int position) {
        Item current = this.fastAdapter.getItem(position);
        // With no IExpandable parent, this falls back to the expanded parent positions.
        if (!(current instanceof ISubItem)) {
            return getExpandedParentPositions(position);
        }

        IItem parent = ((ISubItem) current).getParent();
        if (!(parent instanceof IExpandable)) {
            return getExpandedParentPositions(position);
        }

        ArrayList<Integer> positions = new ArrayList<>();
        List l = ((IExpandable) parent).getSubItems();

        for (Object s : l) {
            // The current row is left out. The rest follow the order of the parent's getSubItems() list.
            if (s instanceof IExpandable && ((IExpandable) s).isExpanded() && s != current) {
                positions.add(((FastAdapter) this.fastAdapter).getPosition((IItem) s));
            }
        }

        int[] ret = new int[positions.size()];
        for (int i = 0, size = ret.length; i < size; i++) {
            ret[i] = positions.get(i);
        }
        return ret;
    }
}

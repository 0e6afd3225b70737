package ui.expandable;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import b5.b_2;
import b5.c;
import b5.d;
import b5.g_2;
import b5.j_2;
import b5.l_2;
import b5.m_2;
import b5.o_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks which rows of the b_2 adapter are expanded. Expanding inserts the item's l() list right
 * after it, and collapsing removes the counted rows again. Call j() first, since every method uses
 * fastAdapter.
 */
public class ExpandableExtension<Item extends l_2> implements d<Item> {

    /* The FastAdapter used */
    private b_2<Item> fastAdapter;


    private SparseIntArray expandedCounts = new SparseIntArray();

    /* define if we want to COLLAPSE other parents when we expand another one */
    private boolean collapseOthers = false;

    @Override
    public ExpandableExtension<Item> j(b_2<Item> fastAdapter) {
        this.fastAdapter = fastAdapter;
        return this;
    }

    @Override
    public void c(List<Item> items, boolean invalid) {
        //collapse if the whole dataSet got replaced
        collapseAll(false);
    }

    @Override
    public void b(int position, int itemCount) {

    }

    @Override
    public void k(int position, int itemCount) {

    }

    @Override
    public void i(int position, int itemCount, Object o) {
        //collapse if something on the dataSet changed (we assume it could be expanded)
        for (int i = position, len = position + itemCount; i < len; i++) {
            Item item = this.fastAdapter.t(position);
            if (item instanceof g_2 && ((g_2) item).isExpanded()) {
                collapse(position);
            }
        }
    }

    @Override
    public void g() {
    }

    @Override
    public void e(CharSequence constraint) {
        //collapse when we search for a string
        collapseAll(false);
    }

    @Override
    public boolean a(View v, MotionEvent event, int position, b_2<Item> fastAdapter, Item item) {
        return false;
    }

    /**
     * A click toggles only g_2 items whose j() is true and whose l() is non-null. It always
     * returns false, so the click is not consumed here.
     */
    @Override
    public boolean f(@NonNull View v, int position, @NonNull b_2<Item> fastAdapter, @NonNull Item item) {
        if (item instanceof g_2 && ((g_2) item).j()) {
            //don't accept the click if we don't have any subitems
            if (((g_2) item).l() != null) {
                toggle(position);
            }
        }
        if (collapseOthers && item instanceof g_2 && ((g_2) item).l() != null && ((g_2) item).l().size() > 0) {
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
    public boolean h(View v, int position, b_2<Item> fastAdapter, Item item) {
        return false;
    }

    @Override
    public void l(Bundle savedInstanceState, String prefix) {
        // A null bundle saves nothing. Otherwise ids go under "bundle_expanded" + prefix, and d()
        // must read them with the same prefix.
        if (savedInstanceState == null) {
            return;
        }
        ArrayList<String> expandedIds = new ArrayList<>();
        //remember the identifiers of all expanded items
        for (int i = 0, size = this.fastAdapter.getItemCount(); i < size; i++) {
            j_2 expandable = this.fastAdapter.t(i);
            if (expandable instanceof g_2) {
                if (((g_2) expandable).isExpanded()) {
                    expandedIds.add(String.valueOf(expandable.getIdentifier()));
                }
            }
        }

        //add all remembered expanded states
        savedInstanceState.putStringArrayList("bundle_expanded" + prefix, expandedIds);
    }

    @Override
    public void d(@Nullable Bundle savedInstanceState, String prefix) {
        if (savedInstanceState == null) {
            return;
        }
        //retrieve the remembered expanded state
        List<String> expanded = savedInstanceState.getStringArrayList("bundle_expanded" + prefix);
        //finally we expand all remembered items
        for (int i = 0, size = fastAdapter.getItemCount(); i < size; i += 1) {
            String id = String.valueOf(fastAdapter.t(i).getIdentifier());
            // Matches on String.valueOf(getIdentifier()), the form that l() writes.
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
        Item item = this.fastAdapter.t(position);
        // This does nothing unless the item is a g_2, is not yet expanded, and has a non-empty
        // l(). h(true) runs even when the adapter at this position is not an m_2 and no rows were
        // inserted.
        if (item != null && item instanceof g_2 && !((g_2) item).isExpanded() && ((g_2) item).l() != null && ((g_2) item).l().size() > 0) {
            c<Item> adapter = this.fastAdapter.m(position);

            //add the sub items right after the parent
            if (adapter != null && adapter instanceof m_2) {
                ((m_2) adapter).g(position + 1, ((g_2) item).l());
            }

            //now expand
            ((g_2) item).h(true);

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
        Item item = this.fastAdapter.t(position);

        //if it is currently expanded collapse the item
        if (item instanceof g_2 && ((g_2) item).isExpanded()) {
            // Non-g_2 items fall through to expand(), which ignores them.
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
        // add to it. Each expanded g_2 it collapses adds its l().size(): sizes 3 and 2 remove 5
        // rows after position.
        fastAdapter.L(new g5.a_2<Item>() {
            ArraySet<l_2> parents = new ArraySet<>();

            @Override
            public boolean a(@NonNull c<Item> adapter, int itemPosition, @NonNull Item item, int relativePosition) {
                if (relativePosition != -1) {
                    //we should collapse all subItems, so we know those atm are expanded and also which are not in our subhierarchy
                    if (parents.size() > 0 && item instanceof o_2) {
                        // Once something is collapsed, the first row whose getParent() is not in
                        // parents ends the walk.
                        l_2 parentItem = ((o_2) item).getParent();
                        //return true once the item is not part of the collapsed hierarchy
                        if (parentItem == null || !parents.contains(parentItem)) {
                            return true;
                        }
                    }

                    //check if the subItem is an IExpandable
                    if (item instanceof g_2) {
                        //if the IExpandable is expanded make sure we collapse it
                        if (((g_2) item).isExpanded()) {
                            ((g_2) item).h(false);
                            if (((g_2) item).l() != null) {
                                //remember how many rows we removed so we have the correct position for the parent to notify
                                deletedExpands[0] += ((g_2) item).l().size();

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
        c<Item> adapter = fastAdapter.m(position);
        // The h(false) flags are already cleared even if no rows are removed here.
        if (adapter != null && adapter instanceof m_2) {
            ((m_2) adapter).h(position + 1, deletedExpands[0]);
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
        // This calls t() on every row. It returns ascending positions, or an empty array when
        // nothing is expanded.
        ArrayList<Integer> positions = new ArrayList<>();
        //find all expanded items
        for (int i = 0, size = fastAdapter.getItemCount(); i < size; i++) {
            Item item = this.fastAdapter.t(i);
            if (item instanceof g_2) {
                if (((g_2) item).isExpanded()) {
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
        Item current = this.fastAdapter.t(position);
        for (int i = 0, size = fastAdapter.getItemCount(); i < size; i++) {
            Item item = this.fastAdapter.t(i);
            if (item instanceof o_2) {
                l_2 subItem = ((o_2) item).getParent();

                if (subItem instanceof g_2 && ((g_2) subItem).isExpanded()) {
                    // This skips over the rows under an expanded parent so each parent is counted
                    // once. The ArraySet also drops duplicates.
                    i += ((g_2) subItem).l().size();
                    if (subItem != current) {
                        positions.add(((b_2) this.fastAdapter).w(subItem));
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
        Item current = this.fastAdapter.t(position);
        // With no g_2 parent, this falls back to the expanded parent positions.
        if (!(current instanceof o_2)) {
            return getExpandedParentPositions(position);
        }

        l_2 parent = ((o_2) current).getParent();
        if (!(parent instanceof g_2)) {
            return getExpandedParentPositions(position);
        }

        ArrayList<Integer> positions = new ArrayList<>();
        List l = ((g_2) parent).l();

        for (Object s : l) {
            // The current row is left out. The rest follow the order of the parent's l() list.
            if (s instanceof g_2 && ((g_2) s).isExpanded() && s != current) {
                positions.add(((b_2) this.fastAdapter).w((l_2) s));
            }
        }

        int[] ret = new int[positions.size()];
        for (int i = 0, size = ret.length; i < size; i++) {
            ret[i] = positions.get(i);
        }
        return ret;
    }
}

package de.elmenex.messeapp.core.listengine.recycler;

/**
 * Selection state of a list: whether it is in selection mode and which items are selected.
 */
public interface ListDelegate<T>
{
    boolean isSelectionMode();

    void enterSelectionMode();

    void leaveSelectionMode();

    void selectAll();

    int getSelectedCount();

    boolean isAllSelected();

    boolean isNoneSelected();
}

package de.elmenex.messeapp.core.listengine.recycler.callback;

/**
 * Tells the list that the action started on a cell is done, so it can close the cell's action
 * view and rebind the cell.
 */
public interface ItemCallback
{
    void onComplete();
}

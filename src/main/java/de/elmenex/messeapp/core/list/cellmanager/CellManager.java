package de.elmenex.messeapp.core.list.cellmanager;

import android.view.View;

import app.layout.PaddingHolder;

import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CellManager binds item data to the cells of a list.
 */
public interface CellManager<T> {

  /**
   * Binds the values from your item data to the given view.
   *
   * @param view The root view of your cell layout
   * @param item The item data passed to the adapter to display in this view
   */
  void bind(@NotNull View view, @NotNull T item);

  /**
   * @return The layout xml (as int id) that you inflate the cell from
   */
  int getLayoutId();

  /**
   * @return A {@link PaddingHolder} to style your cell views
   */
  @Nullable
  default PaddingHolder getStyle() {
    return null;
  }

  /**
   * Called when the cell of the item is tapped.
   */
  default void onItemClick(@NotNull View view, @NotNull T item) {
  }

  /**
   * Adds the actions the cell of the item offers.
   *
   * @return The id of the view that shows the actions, or 0 for none
   */
  default int addActions(@NotNull RecyclerOptions options, @NotNull T item) {
    return 0;
  }

  /**
   * Runs the action with the given id on the item and calls back when done.
   */
  default void performAction(int action, @NotNull T item, @NotNull ItemCallback callback) {
    callback.onComplete();
  }

}

package de.elmenex.messeapp.core.list.cellmanager;

import android.view.View;

import app.layout.PaddingHolder;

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
  PaddingHolder getStyle();

}

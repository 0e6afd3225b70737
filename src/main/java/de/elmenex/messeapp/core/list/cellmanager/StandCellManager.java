/*
 * Adapts Stand records to list cells; the navigator passed to the constructor supplies the page
 * builders a tap uses, and a global setting chooses which stand page opens.
 */
package de.elmenex.messeapp.core.list.cellmanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import actions.AppComponent;
import actions.PageItem;

import app.res.AppGlobals;
import app.res.LayoutIds;
import app.res.ViewIds;

import bradaro.Stand;

/**
 * Binding sets only the stand name; a tap opens the stand.
 */
public class StandCellManager implements CellManager<Stand> {
  private AppComponent navigator;

  public StandCellManager(AppComponent navigator) {
    this.navigator = navigator;
  }

  @Override
  public int getLayoutId() {
    return LayoutIds.cell_stand_item2;
  }

  public void bind(@NonNull View view, @NonNull Stand stand) {
    ((TextView) view.findViewById(ViewIds.title_of_text_secondary_with_button_item)).setText(stand.getName());
  }

  public void onItemClick(@NonNull View cell, @NonNull Stand stand) {
    final PageItem pageItem;

    // Simple navigation marks only the stand; otherwise the stand's hall id is set as well, so the
    // stand's hall must be present.
    if (AppGlobals.getCache().getSettings().usesSimpleNavigation()) {
      pageItem = navigator.getSimpleStandPages().setMarkedStandId(stand.getRealmId()).build();

    } else {
      pageItem = navigator.getHallStandPages()
          .setHallId(stand.getHall().getRealmId())
          .setMarkedStandId(stand.getRealmId())
          .build();
    }

    pageItem.displayPage();
  }
}

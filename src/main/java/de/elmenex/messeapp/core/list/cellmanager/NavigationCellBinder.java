/*
 * Shows a Hall's name in a cell and, on click, opens a screen chosen by target, scoped to that
 * hall. The options are a category list, an exhibitor list, a solrarix view or a stand binding
 * list. The target, the filters and solrarixKey are only set through the setters after
 * construction, so callers configure the binder before clicks arrive. filters is passed unchanged
 * as category ids to every list target.
 */
package de.elmenex.messeapp.core.list.cellmanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.entitytype.EntityType;

import actions.AppComponent;

import app.res.AppGlobals;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

import bradaro.Hall;

public class NavigationCellBinder implements CellManager<Hall>
{
    private AppComponent container;
    private NavigationTarget target;
    private String[] filters;
    private String solrarixKey;

    public NavigationCellBinder(AppComponent container)
    {
        this.container = container;
    }

    @Override
    public int getLayoutId()
    {
        return ResourceIdsPrimary.resourceIdVSub1;
    }

    @Override
    public void bind(@NonNull View cell, Hall hall)
    {
        TextView hallLabel = cell.findViewById(ResourceIds2.resIdT6);

        hallLabel.setText(hall.getName());
    }

    @Override
    public void onItemClick(@NonNull View cell, Hall hall)
    {
        // A switch on a null enum throws NullPointerException, so setTarget must be called before
        // the first click.
        switch (target)
        {
            case CATEGORIES:
                // This is the one target that passes an entity type, and it opens its screen with
                // create() rather than build().
                container
                        .categoryList()
                        .hallIds(hall.getRealmId())
                        .withTitle(hall.getName())
                        .categoryIds(filters)
                        .categoryType(EntityType.EXHIBITOR)
                        .create()
                        .show()
                ;
                break;
            case EXHIBITORS:
                container
                        .exhibitorList()
                        .withHallIds(hall.getRealmId())
                        .withTitle(hall.getName())
                        .withCategoryIds(filters)
                        .build()
                        .show()
                ;
                break;
            // The solrarix is addressed by the hall's label, not its realm id. solrarixKey is used
            // only when the map variant is disabled.
            case SOLRARIX:
                (AppGlobals.getCache().getConfig().isSolrarixMapEnabled()
                        ? container.solrarixMap()
                                .setHallId(hall.getLabel())
                                .build()
                        : container.solrarix()
                                .hallName(hall.getLabel())
                                .markedStandName(solrarixKey)
                                .build()
                ).show();
                break;
            case STAND_BINDINGS:
                // Unlike the other list targets, this screen gets no title from the hall.
                container
                        .standBindingList()
                        .withHallIds(hall.getRealmId())
                        .withCategoryIds(filters)
                        .build()
                        .show()
                ;
                break;
        }
    }

    public void setFilters(String[] filters)
    {
        this.filters = filters;
    }

    public void setTarget(NavigationTarget target)
    {
        this.target = target;
    }

    public void setSolrarixKey(String solrarixKey)
    {
        this.solrarixKey = solrarixKey;
    }

    public enum NavigationTarget
    {
        EXHIBITORS,
        SOLRARIX,
        STAND_BINDINGS,
        CATEGORIES
    }
}

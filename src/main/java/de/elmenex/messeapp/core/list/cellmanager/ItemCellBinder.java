/*
 * Shows a RealmLink's title in a cell; a click asks the global action factory to build a URL
 * action from the link's type and target.
 */
package de.elmenex.messeapp.core.list.cellmanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dordator.RealmLink;

import app.res.AppGlobals;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;

public class ItemCellBinder implements CellManager<RealmLink>
{
    @Override
    public int getLayoutId()
    {
        return ResourceIdsPrimary.resourceIdLSub1;
    }

    @Override
    public void bind(@NonNull View cell, RealmLink item)
    {
        TextView title = cell.findViewById(ResourceIds2.resIdT6);

        title.setText(item.getTitle());
    }

    @Override
    public void onItemClick(@NonNull View cell, RealmLink item)
    {
        // Only the link type and target come from the item; the first two arguments are passed as
        // null.
        AppGlobals.getCache().getActionFactory().buildUrlAction(null, null, item.getLinkType(), item.getLinkTarget());
    }
}

/*
 * A drawer entry that takes the app's text colour, selection colours and typeface as soon as it is
 * built, so every instance starts out styled the same way. Each setter forwards to the matching
 * parent builder method and returns the item as a DrawerItem, so calls can be chained in one
 * expression.
 */
package drawer;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.util.List;

import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import app.res.AppGlobals;
import app.res.StringIds;

public class DrawerItem extends PrimaryDrawerItem
{
    public DrawerItem()
    {
        // The typeface is read from AppGlobals' cached config, so that cache must be ready before
        // any DrawerItem is constructed.
        withTextColorRes(StringIds.stringX)
                .withSelectedColorRes(StringIds.stringU)
                .withSelectedTextColorRes(StringIds.stringW)
                .withTypeface(AppGlobals.getCache().getConfig().getTypeface())
        ;
    }

    @Override
    public void bindView(AbstractBadgeableDrawerItem.ViewHolder holder, List payloads)
    {
        // Switching the row to a software layer before super.bindView means the parent binds its
        // content into a view that already renders in software mode.
        holder.itemView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        super.bindView(holder, payloads);
    }

    public DrawerItem setIconRes(@DrawableRes int iconRes)
    {
        // The cast keeps chains typed as DrawerItem; it holds only while super.withIcon returns this
        // item.
        return (DrawerItem) super.withIcon(iconRes);
    }

    public DrawerItem setIconDrawable(Drawable iconDrawable)
    {
        return (DrawerItem) super.withIcon(iconDrawable);
    }

    public DrawerItem setTitleRes(@StringRes int titleRes)
    {
        return (DrawerItem) super.withName(titleRes);
    }

    public DrawerItem setTitle(String title)
    {
        return (DrawerItem) super.withName(title);
    }

    public DrawerItem setSelectedIconRes(@DrawableRes int selectedIconRes)
    {
        return (DrawerItem) super.withSelectedIcon(selectedIconRes);
    }

    public DrawerItem setSelectedIcon(Drawable selectedIcon)
    {
        return (DrawerItem) super.withSelectedIcon(selectedIcon);
    }

    public DrawerItem setTag(Object tag)
    {
        return (DrawerItem) super.withTag(tag);
    }

}

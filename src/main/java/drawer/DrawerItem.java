package drawer;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.util.List;

import m5.j_2;

import app.res.AppGlobals;
import app.res.StringIds;

/**
 * Drawer entry whose setters return DrawerItem, so calls can be chained after the constructor's
 * default text and typeface are set.
 */
public class DrawerItem extends j_2
{
    public DrawerItem()
    {
        ((j_2) Y(StringIds.stringX)
                .U(StringIds.stringU)
                .X(StringIds.stringW))
                .Z(AppGlobals.getCache().getConfig().getTypeface())
        ;
    }

    @Override
    public void n(m5.a_2.a_3 holder, List payloads)
    {
        // The software layer is set before the superclass binds, and on every bind, not once per
        // view.
        holder.itemView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        super.n(holder, payloads);
    }

    public DrawerItem setIconRes(@DrawableRes int iconRes)
    {
        // The cast keeps chains typed as DrawerItem; it holds only while super.Q returns this
        // item.
        return (DrawerItem) super.Q(iconRes);
    }

    public DrawerItem setIconDrawable(Drawable iconDrawable)
    {
        return (DrawerItem) super.R(iconDrawable);
    }

    public DrawerItem setTitleRes(@StringRes int titleRes)
    {
        return (DrawerItem) super.S(titleRes);
    }

    public DrawerItem setTitle(String title)
    {
        return (DrawerItem) super.T(title);
    }

    public DrawerItem setSelectedIconRes(@DrawableRes int selectedIconRes)
    {
        return (DrawerItem) super.V(selectedIconRes);
    }

    public DrawerItem setSelectedIcon(Drawable selectedIcon)
    {
        return (DrawerItem) super.W(selectedIcon);
    }

    public DrawerItem setTag(Object tag)
    {
        return (DrawerItem) super.z(tag);
    }

}

/*
 * Fills a list cell from a Trademark, routes its clicks and offers one favourite toggle action.
 * bind sets the name, the exhibitor text, the logo and the badges. The showTrademarks flag
 * switches between two modes: when set, marked trademarks get an icon badge and no toggle action
 * is offered. When it is not set, addActions shows an icon and label that match the current state
 * of the record from favoriteManager. performAction flips that record inside a Realm transaction,
 * then starts a favourite sync and reports back through the callback.
 */
package de.elmenex.messeapp.core.list.cellmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tools.TextFormatter;
import de.elmenex.messeapp.core.view.BadgesLayout;

import io.realm.RealmResults;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.layout.PaddingHolder;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import trademark.Trademark;
import trademark.TrademarkQuery;

import sync.ChangeStamp;

import events.FavoritesChangedEvent;

import actions.AppComponent;

import app.data.entity.EntityRecord;
import app.exhibitor.Exhibitor;
import app.extensions.ViewUtilsKt;
import app.product.Product;
import app.res.AppGlobals;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import app.res.StringIds;

import category.Badge;
import app.entitytype.EntityType;

public class ExhibitorCellBinder implements CellManager<Trademark>
{
    /**
     * Public flags that callers set directly; they are read on each bind and addActions call, not
     * once.
     */
    public boolean showTrademarks = false;
    public boolean hideSecondaryText = false;

    private final AppComponent container;
    /**
     * Supplies the per-trademark EntityRecord whose isActiveOffset value is read as the marked
     * state. It also supplies the Realm used for the write.
     */
    private final TrademarkQuery favoriteManager;

    public ExhibitorCellBinder(AppComponent container, TrademarkQuery favoriteManager)
    {
        this.container = container;
        this.favoriteManager = favoriteManager;
    }

    private void bindTrademarkBadges(View rootView, Trademark trademark)
    {
        BadgesLayout container;
        List<Badge> primaryBadges, secondaryBadges, badges;

        container = rootView.findViewById(ResourceIds2.resIdU);

        container.removeAllViews();

        final int cellColor = AppUtils.getResourceColor(StringIds.stringH);

        // Short-circuit evaluation means getUserData is only queried when showTrademarks is set.
        if (showTrademarks && favoriteManager.getUserData(trademark).isActiveOffset())
        {
            // Added right after the clear, so the icon badge always comes before any category
            // badge.
            container.addIconBadge(DrawableIds.drawableH0, cellColor, cellColor);
        }


        primaryBadges = new ArrayList<>();
        secondaryBadges = new ArrayList<>();
        badges = Collections.emptyList();

        if (trademark.getBadgeKeys() != null)
        {
            badges = AppGlobals.getCache().getCategoryQuery().queryCategories(trademark.getBadgeKeys(), EntityType.TRADEMARK);
        }

        // Priorities other than PRIMARY and SECONDARY fall through the switch and are not shown.
        for (Badge badge : badges)
        {
            switch (badge.getPriority())
            {
                case PRIMARY:
                    primaryBadges.add(badge);
                    break;
                case SECONDARY:
                    secondaryBadges.add(badge);
                    break;
            }
        }

        for (Badge badge : primaryBadges)
        {
            // A primary badge with an image passes the image URL to addTextBadge; otherwise, and
            // for every secondary badge, the label form is used.
            if (badge.getImage() == null)
            {
                container.addColoredBadge(badge.getLabel(), badge.getBackgroundColor(), badge.getBorderColor(), badge.getBadgeStyle());
            }
            else
            {
                container.addTextBadge(badge.getImage().getUrl(), badge.getBorderColor(), badge.getBadgeStyle());
            }
        }

        for (Badge badge : secondaryBadges)
        {
            container.addColoredBadge(badge.getLabel(), badge.getBackgroundColor(), badge.getBorderColor(), badge.getBadgeStyle());
        }

        // Hiding the empty row keeps an empty badge strip from taking up space in the cell.
        if (container.getChildCount() == 0)
        {
            container.setVisibility(View.GONE);
        }
        else
        {
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId()
    {
        return ResourceIdsPrimary.resourceIdA;
    }

    @Nullable
    @Override
    public PaddingHolder getStyle()
    {
        final PaddingHolder holder = PaddingHolder.create();

        holder.padding.left = AppUtils.getResourceDimensionPx(DimenIds.dimenA);

        return holder;
    }

    public void bind(@NonNull View cell, @NonNull Trademark trademark)
    {
       TextView title = cell.findViewById(ResourceIds2.resIdC6);

       title.setText(trademark.getName());

        TextView city = cell.findViewById(ResourceIds2.resIdZ6);

        // When the flag is off, AppUtils.setTextOrHide decides the visibility from the formatted
        // exhibitors text. A reused view hidden earlier is therefore handled there.
        if (hideSecondaryText)
        {
            city.setVisibility(View.GONE);
        }
        else
        {
            AppUtils.setTextOrHide(TextFormatter.INSTANCE.trademarkExhibitors(trademark), city);
        }

        ViewUtilsKt.loadImage((ImageView) cell.findViewById(ResourceIds2.resIdr6), trademark.getLogoUrl(), DrawableIds.drawableQ2);

        bindTrademarkBadges(cell, trademark);
    }

    public void onItemClick(@NonNull View cell, @NonNull Trademark item)
    {
        // The configured click target is read on every click. A target not listed in the switch
        // does nothing.
        switch (AppGlobals.getCache().getConfig().getTrademarkClickTarget())
        {
            case DETAIL_PAGE:
                container.trademarkDetail().setTrademarkId(item.getId()).build().show();
                break;
            case EXHIBITOR:
                // No exhibitors means no navigation. One exhibitor opens its detail page. Two or
                // more open the exhibitor list filtered by this trademark's id.
                RealmResults trademarkExhibitors = item.getExhibitors();

                if (trademarkExhibitors.isEmpty())
                {
                    break;
                }

                if (trademarkExhibitors.size() == 1)
                {
                    container.exhibitorDetail().setExhibitorId(((Exhibitor) trademarkExhibitors.get(0)).getId()).build().show();
                }
                else
                {
                    container.exhibitorList().withTrademarkIds(item.getId()).build().show();
                }
                break;
            case PRODUCT:
                // Products follow the same rule: none does nothing, one opens its detail page, and
                // more open the product list filtered by the trademark id.
                List products = item.getProducts();

                if (products.isEmpty())
                {
                    break;
                }

                if (products.size() == 1)
                {
                    container.productDetail().setProductId(((Product) products.get(0)).getId()).build().show();
                }
                else
                {
                    container.productList().setTrademarkIds(item.getId()).build().show();
                }

        }
    }

    /**
     * Returns resIdN7 whether or not an action was added. The toggle is registered with id 0, and
     * performAction ignores the id it receives.
     */
    public int addActions(@NonNull RecyclerOptions options, @NonNull Trademark item)
    {
        if (!AppGlobals.getCache().getConfig().isFavoritesDisabled() && !showTrademarks)
        {
            EntityRecord userData = favoriteManager.getUserData(item);

            // Icon and description follow the current state, so the action shows the result of the
            // next toggle.
            int icon = userData.isActiveOffset() ? DrawableIds.drawableD0 : DrawableIds.drawableF0;
            int description = userData.isActiveOffset() ? ResourceIds.resId_v : ResourceIds.resId_u;

            options.addAction(0, description, icon);
        }

        return ResourceIds2.resIdN7;
    }

    public void performAction(int action, @NonNull Trademark item, @NonNull ItemCallback callback)
    {
        // toggleFavorite runs inside executeTransaction, so the record changes in a Realm write
        // transaction. The sync and the callback run only after it returns.
        favoriteManager.getRealm().executeTransaction(realm -> toggleFavorite(item, realm));

        AppGlobals.getCache().getFavoriteManager().syncFavorites();
        callback.onComplete();
    }

    private void toggleFavorite(Trademark trademark, Realm realm)
    {
        EntityRecord userData = favoriteManager.getUserData(trademark);

        // The stamp carries the current time in milliseconds and the state before the change;
        // applyState on the record works out the new state from it.
        userData.applyState(new ChangeStamp(new Date().getTime(), userData.isActiveOffset()));

        // Posted from inside the transaction lambda, so subscribers are notified before
        // executeTransaction returns and before syncFavorites starts.
        EventBus.getDefault().post(new FavoritesChangedEvent());
    }
}

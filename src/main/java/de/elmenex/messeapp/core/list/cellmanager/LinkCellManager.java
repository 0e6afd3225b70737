/*
 * Base for list cells of CustomEntity items: subclasses supply binding and layout, while this
 * class handles taps, the swipe bookmark action and its write. A tap dispatches on the entity's
 * loaded source, opening a page, a stand page or a generic action, all through the global cache.
 * addActions and performAction work on the same kind of record, each read from a short-lived
 * CustomEntityManager. The first reads its isActiveOffset state to pick the swipe button's look.
 * The second stamps it inside a Realm transaction, then asks the favorite manager to sync and
 * signals completion.
 */
package de.elmenex.messeapp.core.list.cellmanager;

import android.view.View;

import androidx.annotation.NonNull;

import actions.PageItem;

import app.res.AppGlobals;
import app.res.DrawableIds;
import app.res.StringIds;
import app.res.ViewIds;

import customentity.CustomEntity;
import customentity.CustomEntityManager;

import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;

import events.DataChangedEvent;

import bradaro.Stand;

import java.util.Collections;
import java.util.Date;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import sync.ChangeStamp;

import text.StringUtils;

import app.unconfirmed.UnconfirmedItem;

public abstract class LinkCellManager implements CellManager<CustomEntity> {

    /**
     * Linear scan of the item's properties: the first entry whose title equals key gives its
     * subtitle; no match, or a null key, yields null.
     */
    public String findValueByKey(CustomEntity item, String key) {
        for (UnconfirmedItem parameter : item.getProperties()) {
            if (parameter.getTitle().equals(key)) {
                return parameter.getSubtitle();
            }
        }

        return null;
    }

    /**
     * Returns a set of view IDs that should be ignored for click-events.
     *
     * @return the set of view IDs that should be ignored
     */
    public Set<Integer> getIgnoredIds() {
        return Collections.emptySet();
    }

    public void onItemClick(@NonNull View originView, @NonNull CustomEntity customEntity) {
        // A blank label or a blank source key makes the tap do nothing.
        if (StringUtils.isBlank(customEntity.getLabel()) || StringUtils.isBlank(customEntity.getSourceKey())) {
            return;
        }

        final String value = customEntity.getFirstParameter();

        switch (customEntity.loadSource()) {
            case PAGE_LINK:
                final PageItem customPage = AppGlobals.getCache().getPageManager().findPage(value);
                if (customPage != null) {
                    customPage.setExtraParams(customEntity.getParameterMap());
                    customPage.displayPage();
                }
                break;

            case STAND_LINK:
                // Looks up the first Stand whose realmId equals the entity's first parameter in
                // the current activity's Realm; no match means no navigation.
                final var stand = AppGlobals.getCache().getActivityHolder().getActivity().getRealm()
                    .where(Stand.class)
                    .equalTo("realmId", value)
                    .findFirst();

                if (stand != null) {
                    final PageItem pageItem;

                    // Simple navigation marks only the stand; otherwise the hall id, read from the
                    // stand's hall, is set as well.
                    if (AppGlobals.getCache().getSettings().usesSimpleNavigation()) {
                        pageItem = AppGlobals.getCache().getPageManager().getSimpleStandPages().setMarkedStandId(stand.getRealmId()).build();
                    } else {
                        pageItem = AppGlobals.getCache().getPageManager().getHallStandPages()
                            .setHallId(stand.getHall().getRealmId())
                            .setMarkedStandId(stand.getRealmId())
                            .build();
                    }

                    pageItem.displayPage();
                }
                break;
            default:
                AppGlobals.getCache().getActionFactory()
                    .buildAction(null, null, customEntity.loadSource(), value);
                break;

        }
    }


    public int addActions(@NonNull RecyclerOptions options, @NonNull CustomEntity item) {
        // Guests get no bookmark action, but the swipe view id is still returned. Example: an
        // active record shows button_fab_active with the "mark as not attending" description.
        if (!AppGlobals.getCache().getSettings().isGuestMode()) {
            try (final var manager = CustomEntityManager.builder().build()) {
                var bookmarkRecord = manager.getRecord(item);
                final int bookmarkBackgroundRes = bookmarkRecord.isActiveOffset() ? DrawableIds.button_fab_active : DrawableIds.button_fab_inactive;
                options.addAction(
                    0,
                    bookmarkRecord.isActiveOffset() ? StringIds.content_description_profile_mark_as_not_attending : StringIds.content_description_profile_mark_as_attending,
                    bookmarkBackgroundRes);
            }
        }

        return ViewIds.swipe;
    }

    public void performAction(int position, @NonNull CustomEntity item, @NonNull ItemCallback itemCallback) {
        try (final var manager = CustomEntityManager.builder().build()) {
            manager.getSecondaryRealm().executeTransaction(realm -> {
                var entityRecord = manager.getRecord(item);
                // Stamps the record with the current time in milliseconds and its current
                // isActiveOffset value; DataChangedEvent is posted from inside the transaction.
                entityRecord.applyState(new ChangeStamp(new Date().getTime(), entityRecord.isActiveOffset()));
                EventBus.getDefault().post(new DataChangedEvent());
            });
        }

        // Favorites sync and the callback run only after the transaction block and the manager's
        // close have finished.
        AppGlobals.getCache().getFavoriteManager().syncFavorites();

        itemCallback.onComplete();
    }

}

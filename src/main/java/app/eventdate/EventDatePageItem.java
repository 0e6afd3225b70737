/*
 * Plugs event dates into the generic detail page: the base class gets the EventDate class and the
 * banner place name taken from EntityType.EVENTDATE.
 */
package app.eventdate;

import androidx.compose.runtime.internal.StabilityInferred;

import app.entitytype.EntityType;
import eventdate.EventDate;

import de.elmenex.messeapp.core.feature.detailpage.DetailPageItem;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class EventDatePageItem extends DetailPageItem<EventDate> {
    @NotNull
    private final Class<EventDate> itemClass = EventDate.class;

    /**
     * Looked up once per instance, so getBannerPlaceKind returns a stored string.
     */
    @NotNull
    private final String bannerPlaceName = EntityType.EVENTDATE.getBannerPlaceName();

    @Inject
    public EventDatePageItem() {
    }

    @Override
    @NotNull
    public String getBannerPlaceKind() {
        return this.bannerPlaceName;
    }

    @Override
    @NotNull
    public Class<EventDate> getEntityClass() {
        return this.itemClass;
    }
}

/*
 * Ties the detail page for Event entities to its entity class and banner place, both fixed when
 * the object is built. An injected instance answers getEntityClass with Event.class and
 * getBannerPlaceKind with the event entity type's banner place name.
 */
package app.event.detail;

import androidx.compose.runtime.internal.StabilityInferred;

import app.entitytype.EntityType;
import events.Event;

import de.elmenex.messeapp.core.feature.detailpage.DetailPageItem;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class EventDetailPageItem extends DetailPageItem<Event> {
    @NotNull
    private final Class<Event> itemClass = Event.class;
    @NotNull
    private final String bannerPlaceName = EntityType.EVENT.getBannerPlaceName();

    @Inject
    public EventDetailPageItem() {
    }

    @Override
    public @NotNull String getBannerPlaceKind() {
        return this.bannerPlaceName;
    }

    @Override
    public @NotNull Class<Event> getEntityClass() {
        return this.itemClass;
    }
}

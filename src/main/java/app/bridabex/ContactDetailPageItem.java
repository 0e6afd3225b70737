/*
 * Describes a detail page for MatchEntity items. It is built by injection with no arguments and
 * reports MatchEntity as its entity class. Its banner place name comes from EntityType.PERSON, the
 * same as PersonDetailPageItem, and each createRequest() call returns a new
 * MergedPersonDetailPageFragment.
 */
package app.bridabex;

import androidx.compose.runtime.internal.StabilityInferred;

import app.entitytype.EntityType;
import app.model3.MatchEntity;
import de.elmenex.messeapp.core.feature.detailpage.DetailPageItem;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ContactDetailPageItem extends DetailPageItem<MatchEntity> {

    @NotNull
    private final Class<MatchEntity> itemClass = MatchEntity.class;

    @NotNull
    private final String bannerPlace;

    @Inject
    public ContactDetailPageItem() {
        // Read once here, so getBannerPlaceKind() returns the same string for the whole life of
        // this object.
        bannerPlace = EntityType.PERSON.getBannerPlaceName();
    }

    @NotNull
    @Override
    public String getBannerPlaceKind() {
        return this.bannerPlace;
    }

    @NotNull
    @Override
    public Class<MatchEntity> getEntityClass() {
        return this.itemClass;
    }

    @NotNull
    @Override
    public MergedPersonDetailPageFragment createRequest() {
        return MergedPersonDetailPageFragment.Companion.newInstance();
    }
}

/*
 * Describes a detail page for ProfileEntity items. It is built by injection with no arguments and
 * reports ProfileEntity as its entity class. Like ContactDetailPageItem, it takes its banner place
 * name from EntityType.PERSON, and each createRequest() call returns a new
 * MergedPersonDetailPageFragment.
 */
package app.bridabex;

import androidx.compose.runtime.internal.StabilityInferred;

import app.entitytype.EntityType;
import app.model3.ProfileEntity;
import de.elmenex.messeapp.core.feature.detailpage.DetailPageItem;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class PersonDetailPageItem extends DetailPageItem<ProfileEntity> {

    @NotNull
    private final Class<ProfileEntity> itemClass = ProfileEntity.class;

    @NotNull
    private final String bannerPlace;

    @Inject
    public PersonDetailPageItem() {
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
    public Class<ProfileEntity> getEntityClass() {
        return this.itemClass;
    }

    @NotNull
    @Override
    public MergedPersonDetailPageFragment createRequest() {
        return MergedPersonDetailPageFragment.Companion.newInstance();
    }
}

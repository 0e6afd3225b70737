package app.organization;

import app.entitytype.EntityType;
import app.exhibitor.Exhibitor;
import de.elmenex.messeapp.core.feature.detailpage.DetailPageItem;
import detailpage.DetailPageFragment;
import javax.inject.Inject;
import org.jetbrains.annotations.NotNull;

/**
 * Detail page binding for Exhibitor entities, shown in the organization detail fragment. The
 * banner place name is read from EntityType.EXHIBITOR once per instance.
 */
public final class OrganizationDetailPageItem extends DetailPageItem<Exhibitor> {
    @NotNull
    private final Class<Exhibitor> itemClass = Exhibitor.class;
    @NotNull
    private final String bannerPlaceName = EntityType.EXHIBITOR.getBannerPlaceName();

    @Inject
    public OrganizationDetailPageItem() {
    }

    @Override
    public @NotNull String getBannerPlaceKind() {
        return this.bannerPlaceName;
    }

    @Override
    public @NotNull Class<Exhibitor> getEntityClass() {
        return this.itemClass;
    }

    @Override
    public @NotNull DetailPageFragment createRequest() {
        return OrganizationDetailPageFragment.Companion.create();
    }
}

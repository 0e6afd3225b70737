/*
 * A detail page item for Promotion entities that reports Promotion as its entity class and the
 * promotion entity type's banner place name as its banner place kind. Both values are fixed when
 * the instance is built.
 */
package promotion.banner;

import androidx.compose.runtime.internal.StabilityInferred;

import de.elmenex.messeapp.core.feature.detailpage.DetailPageItem;

import app.entitytype.EntityType;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import promotion.Promotion;

@StabilityInferred(parameters = 0)
public final class PromotionBannerItem extends DetailPageItem<Promotion> {
    @NotNull
    private final Class<Promotion> entityClass = Promotion.class;
    @NotNull
    private final String bannerPlaceName = EntityType.PROMOTION.getBannerPlaceName();

    @Inject
    public PromotionBannerItem() {
        super();
    }

    @Override
    @NotNull
    public String getBannerPlaceKind() {
        return this.bannerPlaceName;
    }

    @Override
    @NotNull
    public Class<Promotion> getEntityClass() {
        return this.entityClass;
    }
}

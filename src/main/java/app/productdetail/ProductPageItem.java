/*
 * Binds the detail page to Product entities. Its entity class is Product, and its banner place
 * kind is the banner place name of the product entity type. setProductId passes the product id on
 * as the page's entity id.
 */
package app.productdetail;

import app.entitytype.EntityType;
import app.product.Product;
import de.elmenex.messeapp.core.feature.detailpage.DetailPageItem;
import javax.inject.Inject;
import org.jetbrains.annotations.NotNull;

/**
 * Detail page binding for Product entities. The banner place name is read from EntityType.PRODUCT
 * once per instance.
 */
public final class ProductPageItem extends DetailPageItem<Product> {
    @NotNull
    private final Class<Product> itemClass = Product.class;
    @NotNull
    private final String bannerPlaceName = EntityType.PRODUCT.getBannerPlaceName();

    @Inject
    public ProductPageItem() {
    }

    public void setProductId(@NotNull String productId) {
        setEntityId(productId);
    }

    @Override
    public @NotNull String getBannerPlaceKind() {
        return this.bannerPlaceName;
    }

    @Override
    public @NotNull Class<Product> getEntityClass() {
        return this.itemClass;
    }
}

/*
 * Collects optional stand filter id arrays through fluent with* calls and copies them into the
 * page when getValue builds it. Each with* call replaces its earlier value.
 */
package stand.list;

import androidx.annotation.NonNull;

import app.res.ResourceIds;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import bradaro.Stand;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Provider;

public class StandListPageBuilder extends ListPageItemBuilder<StandListPageBuilder, StandListPage, Stand> {
	private String[] exhibitorIds;
	private String[] categoryIds;
    private String[] productIds;
    private String[] promotionIds;
    private String[] hallIds;

	@Inject
	StandListPageBuilder(Provider<StandListPage> instanceProvider) {
		super(instanceProvider);
	}

	@NonNull
	@Override
	protected String getDefaultPageTitle() {
		return AppUtils.getResourceString(ResourceIds.standListTitle);
	}

	@Override
	@NonNull
	public StandListPage getValue() {
		// Every getValue call pushes the builder's current arrays into the page it gets from
		// super.getValue().
		StandListPage page = super.getValue();

		page.setExhibitorIds(exhibitorIds);
		page.setCategoryIds(categoryIds);
        page.setProductIds(productIds);
        page.setPromotionIds(promotionIds);
        page.setHallIds(hallIds);

		return page;
	}

	public StandListPageBuilder withCategoryIds(String... categoryIds) {
		// Null entries are dropped first; the result is sorted and stored only if it is non-empty,
		// so an empty call keeps any earlier category ids.
		categoryIds = AppUtils.filterNonNullArray(String.class, categoryIds);

		if (categoryIds != null && categoryIds.length > 0) {
			Arrays.sort(categoryIds);
			this.categoryIds = categoryIds;
		}

		return this;
	}

    public StandListPageBuilder withProductIds(String... productIds) {
        // Stored as filterNonNullArray returns it, even when empty; the page treats empty the same
        // as null.
        this.productIds = AppUtils.filterNonNullArray(String.class, productIds);
		return this;
	}

    public StandListPageBuilder withHallIds(String... hallIds) {
        this.hallIds = AppUtils.filterNonNullArray(String.class, hallIds);
		return this;
	}

    public StandListPageBuilder withPromotionIds(String... promotionIds) {
        this.promotionIds = AppUtils.filterNonNullArray(String.class, promotionIds);
		return this;
	}
}

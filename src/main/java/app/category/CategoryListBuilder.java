package app.category;

import androidx.annotation.NonNull;

import app.res.ResourceIds;

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import javax.inject.Provider;

import app.entitytype.EntityType;
import model.InterestCategory;

/**
 * Abstract base class for builders that create category listings.
 * @param <B> Concrete builder type.
 * @param <P> Concrete list page item type.
 */
public abstract class CategoryListBuilder<B extends CategoryListBuilder<B, P>, P extends CategoryList>
	extends ListPageItemBuilder<B, P, InterestCategory> {

	protected EntityType categoryType;
	private String parentCategoryId;
	private String[] selectedCategoryIds;
	private String[] categoryIds;
	private boolean favorites;
	private String entityId;
	private boolean includeParent;
	private String[] hallIds;

	@Override
	@NonNull
	protected String getDefaultPageTitle() {
		return AppUtils.getResourceString(ResourceIds.categories);
	}

	protected CategoryListBuilder(Provider<P> provider) {
		super(provider);
	}

	/**
	 * Builds a new list page item instance.
	 * @return new list page item instance
	 */
	@NonNull
	public P getValue() {
		// The item is created before validation, so a failing check throws and the created item is
		// dropped.
		P item = super.getValue();
		// Favorites mode is the only case in which the category type may stay null.
		if (categoryType == null && !favorites) {
			throw new IllegalArgumentException("category type must be set");
		}
		// Selected category ids are only accepted together with an entity id.
		if (selectedCategoryIds != null && entityId == null) {
			throw new IllegalArgumentException("categorizedItemId must be set when using root categories");
		}
		item.setFavorites(favorites);
		item.setCategoryType(categoryType);
		item.setParentCategoryId(parentCategoryId);
		item.setSelectedCategoryIds(selectedCategoryIds);
		item.setCategoryIds(categoryIds);
		item.setIncludeParent(includeParent);
		item.setEntityId(entityId);
		item.setHallIds(hallIds);
		return item;
	}

	/**
	 * Sets the category type of this list.
	 * Must be set unless {@link #favorites()} is used.
	 * @param type category type
	 * @return self
	 */
	public B categoryType(EntityType type) {
		categoryType = type;
		// Unchecked cast; this holds only while every subclass declares itself as B.
		return (B) this;
	}

	/**
	 * Sets the parent category of this list.
	 * @param id id of top-level category, if not set root categories will be loaded
	 * @return self {@link CategoryListBuilder}
	 */
	public B parentCategoryId(String id) {
		parentCategoryId = id;
		return (B) this;
	}

	/**
	 * Restricts the list to categories that are selected themselves or have a selected parent.
	 * @param ids realm ids of selected entities
	 * @return self {@link CategoryListBuilder}
	 */
	public B selectedCategoryIds(String... ids) {
		selectedCategoryIds = AppUtils.filterNonNullArray(String.class, ids);
		return (B) this;
	}

	/**
	 * Sets the IDs of the categories to be displayed
	 * @param ids realm ids
	 * @return self {@link CategoryListBuilder}
	 */
	public B categoryIds(String... ids) {
		categoryIds = AppUtils.filterNonNullArray(String.class, ids);
		return (B) this;
	}

	/**
	 * Sets the entity id that the category realm ids relate to.
	 * @param id realm id
	 * @return self {@link CategoryListBuilder}
	 */
	public B entityId(String id) {
		entityId = id;
		return (B) this;
	}

	/**
	 * Includes the entity's top level category in the resulting category list.
	 * <p>This can be set to {@code true} alongside with {@link #parentCategoryId(String)} to show the category and its children in the same list.</p>
	 * <p>Required a {@link #parentCategoryId(String)} to be set.</p>
	 * @param includeParent whether to include the parent category in the resulting list
	 * @return self {@link CategoryListBuilder}
	 */
	public B includeParent(boolean includeParent) {
		// CategoryList adds the parent only when a parent category id is set and the search text
		// is empty.
		this.includeParent = includeParent;
		return (B) this;
	}

	/**
	 * Limits the list to categories of exhibitors in the given halls.
	 * @param ids realm ids of halls
	 * @return self {@link CategoryListBuilder}
	 */
	public B hallIds(String... ids) {
		hallIds = AppUtils.filterNonNullArray(String.class, ids);
		return (B) this;
	}

	/**
	 * Sets the list function into "favorites" mode. In this mode the {@link #categoryType} and {@link #parentCategoryId} are ignored.
	 * @return self
	 */
	public B favorites() {
		// There is no way to turn favorites mode off again on the same builder.
		favorites = true;
		return (B) this;
	}
}

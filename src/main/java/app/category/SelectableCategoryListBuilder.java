/*
 * Builds SelectableCategoryList instances with the match category type preset, adding a selection
 * mode and an initial selected-id set to the base options. getValue checks that combination, lets
 * the base builder configure the list, then applies the two extra settings.
 */
package app.category;

import androidx.annotation.NonNull;

import app.res.ResourceIds;

import de.elmenex.messeapp.core.tools.AppUtils;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;

import app.entitytype.EntityType;

/**
 * Builds a new {@link SelectableCategoryList}
 */
public class SelectableCategoryListBuilder
	extends CategoryListBuilder<SelectableCategoryListBuilder, SelectableCategoryList> {

	private CategorySelectionMode selectionMode;
	private Set<String> selectedCategoryIds;

	@Inject
	SelectableCategoryListBuilder(Provider<SelectableCategoryList> provider) {
		super(provider);
		// Run from the constructor, so a builder starts with no mode, no selection and type MATCH,
		// which passes the base check that a type is set.
		resetDefaults();
	}

	private void resetDefaults() {
		selectionMode = null;
		selectedCategoryIds = null;
		categoryType = EntityType.MATCH;
	}

	@NonNull
	@Override
	protected String getDefaultPageTitle() {
		return AppUtils.getResourceString(ResourceIds.matchCategories);
	}

	@NonNull
	@Override
	public SelectableCategoryList getValue() {
		// A preset selection is refused in PERSIST_IMMEDIATELY, where the checks come from the
		// user profile instead.
		if (selectionMode == CategorySelectionMode.SELECTION_PERSIST_IMMEDIATELY && selectedCategoryIds != null) {
			throw new UnsupportedOperationException("selectedCategoryIds dürfen im Modus PERSIST_IMMEDIATELY nicht gesetzt werden");
		}
		SelectableCategoryList item = super.getValue();
		item.setSelectionMode(selectionMode);
		// A null set leaves the list's own empty set in place.
		item.setSelectedIds(selectedCategoryIds);
		return item;
	}

	public SelectableCategoryListBuilder selectionMode(CategorySelectionMode selectionMode) {
		this.selectionMode = selectionMode;
		return this;
	}

	public SelectableCategoryListBuilder selectedCategoryIds(Set<String> ids) {
		selectedCategoryIds = ids;
		return this;
	}
}

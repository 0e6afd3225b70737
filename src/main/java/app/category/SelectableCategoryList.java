/*
 * Extends the category list with either checkbox selection or an "all categories" header row,
 * depending on the selection mode. The two persisting modes use the checkbox layout: binding ticks
 * a box from the user profile's match categories or from selectedIds, and a click toggles the id
 * in the profile's interests or in selectedIds before flipping the box. In ADD_ALL_CAT_SECTION
 * with matching enabled, onItemsPrepared prepends a title-less placeholder item, populateState
 * builds two sections around it, and binding and clicks recognise it by its null title. Most
 * methods branch on the mode, so setSelectionMode has to run before the list is queried or bound.
 */
package app.category;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import actions.AppComponent;

import app.listutil.ListUtils;
import app.listengine.state.ItemCounter;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import app.res.StringIds;

import de.elmenex.messeapp.core.match.data.UserProfile;
import de.elmenex.messeapp.core.tools.AppUtils;

import io.realm.RealmQuery;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import match.backend.UserProfileStore;

import model.InterestCategory;

import sponsor.banner.SponsorBannerManager;

import io.reactivex.functions.Function;

/**
 * Class that presents selectable category list items in one of two modes:
 * <ul>
 *     <li>either as one single list with the selection boxes OR</li>
 *     <li>as a list of items with an "All categories" header item.</li>
 * </ul>
 * All user interaction is handled internally but the selection state can be queried using {@link #getSelectedIds()}.
 */
public class SelectableCategoryList extends CategoryList {

	/**
	 * Null unless set; a null mode is neither persisting nor ADD_ALL_CAT_SECTION, so the list then
	 * behaves as in DEFAULT.
	 */
	private CategorySelectionMode selectionMode;
	private UserProfileStore profileSource;
	/**
	 * Selection held in memory when the checks do not come from the profile; getSelectedIds
	 * returns this set itself, so callers see later toggles.
	 */
	private Set<String> selectedIds = new HashSet<>();

	@Inject
	SelectableCategoryList(AppComponent component, SponsorBannerManager sponsorBannerManager,
		UserProfileStore profileSource) {
		super(component, sponsorBannerManager);
		this.profileSource = profileSource;
	}

	@Override
	public int getLayoutResForClass(Class<? extends InterestCategory> clazz) {
		return isPersistingSelection() ? ResourceIdsPrimary.selectableCategoryItem : ResourceIdsPrimary.categoryItem;
	}

	/**
	 * True for both persisting modes, which pick the checkbox layout, checkbox binding and
	 * toggle-on-click.
	 */
	private boolean isPersistingSelection() {
		return selectionMode == CategorySelectionMode.SELECTION_PERSIST_IMMEDIATELY
			|| selectionMode == CategorySelectionMode.SELECTION_PERSIST_NONE;
	}

	public Set<String> getSelectedIds() {
		return selectedIds;
	}

	/**
	 * A null argument keeps the current set, so the field never becomes null; a non-null set is
	 * stored as given and later toggles change it in place.
	 */
	public void setSelectedIds(Set<String> ids) {
		if (ids != null) {
			selectedIds = ids;
		}
	}

	@Override
	public String getTitle() {
		// Always the select-categories string, whatever the favorites flag or page title settings
		// of the base class.
		return AppUtils.resolveStringReferences(ResourceIds.selectCategories);
	}

	public void setSelectionMode(CategorySelectionMode selectionMode) {
		this.selectionMode = selectionMode;
	}

	@Override
	public void populateState(ItemCounter itemCount) {
		// The placeholder row exists only under the same condition, so the sections are built
		// here: one row for the all-categories header and the remaining getData().size() - 1 rows,
		// e.g. 13 rows give sections of 1 and 12.
		if (selectionMode == CategorySelectionMode.ADD_ALL_CAT_SECTION && profileSource.isMatchEnabled()) {
			dataSource.calculateListInfo(itemCount, SelectableCategoryList::firstLetter, ListUtils.SectionMode.NO_SECTIONS);
			itemCount.addItem(AppUtils.getResourceString(ResourceIds.allCategoriesSection), 1);
			itemCount.addItem(AppUtils.getResourceString(ResourceIds.singleCategoriesSection), getData().size() - 1);
			return;
		}
		super.populateState(itemCount);
	}

	/**
	 * @param category current cell
	 * @return start letter of the category name in uppercase
	 */
	private static String firstLetter(InterestCategory category) throws Exception {
		return String.valueOf(category.getName().charAt(0)).toUpperCase();
	}

	@Override
	protected Function<RealmQuery<InterestCategory>, RealmQuery<InterestCategory>> queryFunction() {
		// Returns the query with only an always-true condition, which skips the type, parent,
		// favorites and synthetic filters of the base query and also affects getItemCount.
		if (!profileSource.isMatchEnabled() && !isPersistingSelection()) {
			return RealmQuery::alwaysTrue;
		}
		return super.queryFunction();
	}

	@Override
	protected void onItemsPrepared(List<InterestCategory> items) {
		// The placeholder is inserted into the list that onItemsLoaded has just passed to the data
		// callback; its null title is what the binding and click code use to recognise it.
		if (selectionMode == CategorySelectionMode.ADD_ALL_CAT_SECTION && profileSource.isMatchEnabled()) {
			InterestCategory allItem = new InterestCategory();
			allItem.setTitle(null);
			parentAdded = true;
			items.add(0, allItem);
		}
	}

	@Override
	public void bindCell(View itemView, InterestCategory category) {
		// Persisting modes draw the checkbox row; every other mode, null included, goes through
		// the all-categories handling.
		if (isPersistingSelection()) {
			bindPersistedItem(itemView, category);
		} else {
			bindAllCategorySection(itemView, category);
		}
	}

	private void bindPersistedItem(View itemView, InterestCategory category) {
		super.bindCell(itemView, category);

		TextView title = itemView.findViewById(ResourceIds2.categoryTitle);
		title.setText(category.getTitle());

		CheckBox checkBox = itemView.findViewById(ResourceIds2.categoryCheckBox);
		// If the row view has no checkbox, only the title is set.
		if (checkBox == null) {
			return;
		}
		// Cleared first so a reused row view does not keep the check of an earlier item.
		checkBox.setChecked(false);
		UserProfile profile = profileSource.loadUserProfile();
		// In PERSIST_IMMEDIATELY with a loaded profile the check comes from the profile's match
		// categories, compared by id; otherwise, including when no profile loads, it comes from
		// selectedIds.
		if (profile != null && selectionMode == CategorySelectionMode.SELECTION_PERSIST_IMMEDIATELY) {
			boolean selected = false;
			for (InterestCategory cat : profileSource.findMatchCategories(profile)) {
				if (cat.getId().equals(category.getId())) {
					selected = true;
					break;
				}
			}
			if (selected) {
				checkBox.setChecked(true);
			}
		} else {
			if (selectedIds.contains(category.getId())) {
				checkBox.setChecked(true);
			}
		}
	}

	private void bindAllCategorySection(View itemView, InterestCategory category) {
		TextView title = itemView.findViewById(ResourceIds2.categoryTitle);
		// Only the null-title placeholder gets the highlight colour and all-categories text; every
		// other row resets to the default colour, since a reused view may still carry the
		// highlight, and then binds normally.
		if (selectionMode == CategorySelectionMode.ADD_ALL_CAT_SECTION && category.getTitle() == null) {
			title.setTextColor(AppUtils.getResourceColor(StringIds.highlightText));
			title.setText(AppUtils.resolveStringReferences(ResourceIds.allCategories));
		} else {
			title.setTextColor(AppUtils.getResourceColor(StringIds.defaultText));
			super.bindCell(itemView, category);
		}
	}

	@Override
	public void onItemClick(View itemView, InterestCategory category) {
		if (isPersistingSelection()) {
			toggleSelection(itemView, category);
		} else {
			bindDefaultItem(itemView, category);
		}
	}

	/**
	 * Reads the box before flipping it: a checked box removes the id and an unchecked one adds it,
	 * then the box is inverted to match. In PERSIST_IMMEDIATELY with a profile the change goes
	 * into the profile's interests; otherwise into selectedIds.
	 */
	private void toggleSelection(View itemView, InterestCategory category) {
		CheckBox checkBox = itemView.findViewById(ResourceIds2.categoryCheckBox);
		UserProfile profile = profileSource.loadUserProfile();
		if (profile != null && selectionMode == CategorySelectionMode.SELECTION_PERSIST_IMMEDIATELY) {
			if (checkBox.isChecked()) {
				profile.getInterests().remove(category.getId());
			} else {
				profile.getInterests().add(category.getId());
			}

		} else {
			if (checkBox.isChecked()) {
				selectedIds.remove(category.getId());
			} else {
				selectedIds.add(category.getId());
			}
		}
		checkBox.setChecked(!checkBox.isChecked());
	}

	private void bindDefaultItem(View itemView, InterestCategory category) {
		// Clicks on the placeholder do nothing; other rows get the base click handling, including
		// its analytics logging.
		if (selectionMode == CategorySelectionMode.ADD_ALL_CAT_SECTION && category.getTitle() == null) {
			// do nothing.
		} else {
			super.onItemClick(itemView, category);
		}
	}
}

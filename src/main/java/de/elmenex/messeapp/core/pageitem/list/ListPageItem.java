/*
 * Abstract base for list pages. createFragment builds the list fragment from arguments in
 * buildArgs. Subclasses supply records through fetchData and, for paged lists, fetchNextPage;
 * loadData and reloadData store each delivered list before passing it on. During multi-select
 * action mode, menu items are shown or hidden from the selected records, and clicks write
 * favorite, schedule or visited changes through getDataSource. The class also fills the empty-list
 * and no-search-result views and builds banner places from paths set by the builder.
 * createFragment must run before any action-mode callback or setContentBackground, because those
 * use listFragment.
 */
package de.elmenex.messeapp.core.pageitem.list;

import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import de.elmenex.messeapp.core.fragments.MenuCallbacks;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerBindings;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerListAdapter;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.searchview.MaterialSearchView;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;

import actions.AppComponent;
import actions.PageItem;

import banner.BannerPlace;

import app.binding.EmptyIndicatorBinding;

import app.listengine.state.DataSource;
import app.listengine.state.ListEngine;

import app.data.entity.EntityRecord;

import app.model.values.IdValue;

import io.realm.RealmModel;
import io.realm.Realm;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.NotImplementedError;

import app.layout.ItemPair;
import app.layout.PageState;
import app.layout.Padding;
import app.layout.PaddingHolder;
import app.layout.RangeListener;
import app.layout.StringCallback;

import listing.RealmListProvider;

import app.listutil.GeneratedPageListFragment;
import app.listutil.PageListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;

import repository.LinkService;
import repository.RepositoryBuilder;

import app.res.AppGlobals;
import app.res.DrawableIds;
import app.res.MenuIds;
import app.res.OnboardingConfig;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ViewIds;

import sponsor.banner.SponsorBannerManager;

import text.StringUtils;

/**
 * Alle Listings werden mit dieser PageItem / Fragment abgebildet.
 */
public abstract class ListPageItem<T> extends PageItem implements DataSource<T>, ListEngine<T>, RecyclerBindings.ItemBinder<T>, StringCallback, MenuCallbacks {


	/**
	 * Selection actions a page supports. getCapabilities returns only FAVORITE by default, so
	 * schedule and visited actions stay hidden unless a subclass adds them.
	 */
	public enum Capability {
		FAVORITE,
		SCHEDULE,
		VISITED
	}

	/**
	 * Static, so all instances share it and it is never reset; each call to nextFragmentTag in the
	 * process therefore yields a new tag: listFragment_0, listFragment_1, and so on.
	 */
	private static int fragmentCounter;

	/**
	 * The empty-list layout id passed to setEmptyListLayoutResId in
	 * buildArgs.
	 */
	protected int emptyListLayoutResId = ResourceIdsPrimary.emptyListLayout;
	/**
	 * The constructor sets this to QUERY_OPEN, and buildArgs passes it to setSearchViewMode.
	 */
	protected MaterialSearchView.ViewMode searchMode;
	protected boolean showToolbar;

	@Override
	public Padding getHolderFactory() {
		return null;
	}

	/**
	 * Raw banner paths set by the builder. The get...BannerPlace methods run them through
	 * toAsciiPath and return null while a path is null.
	 */
	protected String sponsorPath;
	protected String splashPath;
	protected String sandwichPath;
	protected boolean showSearch;
	protected boolean showTabs;
	protected RangeListener listConfig;
	protected String searchQuery;
	/**
	 * Overwritten only when the builder's flag has been set; buildArgs passes it to
	 * setSwipeToRefresh.
	 */
	protected boolean preserveState;

	protected AppComponent actionHandler;
	protected SponsorBannerManager linkFactory;

	/**
	 * Assigned in createFragment. The action-mode handlers, the add and remove helpers and
	 * setContentBackground dereference it, so they need createFragment to have run first.
	 */
	protected PageListFragment<T> listFragment;
	/**
	 * The last list delivered by fetchData or fetchNextPage; it stays null until the first load
	 * completes.
	 */
	private List<T> data;

	protected ListPageItem(AppComponent actionHandler, SponsorBannerManager linkFactory) {
		this.actionHandler = actionHandler;
		this.linkFactory = linkFactory;

		this.searchMode = MaterialSearchView.ViewMode.QUERY_OPEN;
		// Registered at construction, so events can arrive before any fragment exists; the
		// observer added in createFragment then keeps registration in step with the fragment
		// lifecycle.
		EventBus.getDefault().register(this);
	}

	protected AppComponent getPageManager() {
		return actionHandler;
	}

	protected abstract RealmListProvider<? extends RealmModel, ? extends LinkService, ? extends RepositoryBuilder<?, ?, Realm>> getDataSource();

	@Override
	public int getDrawableRes(Class<? extends T> clazz) {
		return DrawableIds.listIcon;
	}

	@Override
	public void setItemListener(int location, T item, ItemCallback callback) {
	}

	@Override
	@NonNull
	public List<T> getData() {
		// Before any load this returns an empty list. Afterwards it returns a read-only view of
		// the stored list, which still reflects later in-place changes such as clearItems.
		if (data == null) return Collections.emptyList();
		return Collections.unmodifiableList(data);
	}

	@Override
	public final void loadData(ListEngine.DataCallback<T> callback, @Nullable String query) {
		// Wraps the caller's callback so the loaded list is stored in data before it is forwarded;
		// getData and clearItems work on that same list.
		fetchData(new DataCallback<T>() {
			@Override
			public void onDataLoaded(List<T> list) {
				ListPageItem.this.data = list;
				callback.onDataLoaded(ListPageItem.this.data);
			}
		}, query);
	}

	@Override
	public final void reloadData(ListEngine.DataCallback<T> callback, @Nullable String query) {
		// Stores the result the same way as loadData but fetches it through fetchNextPage. The
		// base version of fetchNextPage throws NotImplementedError, so this path works only in
		// subclasses that override it.
		fetchNextPage(new DataCallback<T>() {
			@Override
			public void onDataLoaded(List<T> list) {
				ListPageItem.this.data = list;
				callback.onDataLoaded(ListPageItem.this.data);
			}
		}, query);
	}

	protected abstract void fetchData(@Nullable DataCallback<T> callback, @Nullable String query);

	protected void fetchNextPage(@Nullable DataCallback<T> callback, @Nullable String query) {
		throw new NotImplementedError("fetchNextPage muss für paginierte Listen implementiert werden");
	}

	protected void clearItems() {
		if (this.data != null) {
			// Clears the stored list in place, so the list handed to earlier callbacks and the
			// view from getData become empty as well.
			this.data.clear();
		}
	}

	@Override
	public String nextFragmentTag() {
		// The tag is assigned before the increment, so the first page gets listFragment_0.
		// onListWillLoadEvent later compares IdValue events against this tag.
		setFragmentTag("listFragment_" + fragmentCounter);
		fragmentCounter++;

		return this.getFragmentTag();
	}

	@Override
	protected Fragment createFragment() {
		this.listFragment = GeneratedPageListFragment.<T>builder()
				.arg(buildArgs())
				.build();
		// EventBus rejects registering the same subscriber twice, hence the isRegistered check.
		// Because the constructor has already registered, the first ON_CREATE does nothing, while
		// a fragment re-created after ON_DESTROY registers again.
		this.listFragment.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
			if (event == Lifecycle.Event.ON_CREATE && !EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			} else if (event == Lifecycle.Event.ON_DESTROY) {
				EventBus.getDefault().unregister(this);
			}
		});
		return this.listFragment;
	}

	protected Bundle buildArgs() {
		// Pages shown inside a view pager pass no title.
		String title = isViewPagerPage() ? null : getTitle();

		// The search view id is 0 when isSearchEnabled returns false, which leaves the list
		// without a search view.
		return GeneratedPageListFragment.builder()
				.setPageItemId(getPageId())
				.setPageTitle(title)
				.setListSelectable(showToolbar)
				.setEnterListSelectionModeOnStart(showSearch)
				.setSearchViewId(isSearchEnabled() ? ViewIds.searchView : 0)
				.setEmbeddedMode(isHighlighted())
				.setSwipeToRefresh(preserveState)
				.setSearchViewMode(searchMode)
				.setChangeStatusBarColorOnOpenSearch(AppGlobals.getCache().getConfig().isShowNotes())
				.setInitialFilter(searchQuery)
				.setEmptyListLayoutResId(emptyListLayoutResId)
				.setNoOptionsMenu(showTabs)
				.setOnScrollListener(listConfig)
				.setViewPagerPage(isViewPagerPage())
				.args();
	}

	/**
	 * Hands the selected ids together with the adapter's inverted flag to the data source, which
	 * resolves which records are meant. It then redraws every row, leaves selection mode and syncs
	 * favorites.
	 */
	private void addFavorite(RecyclerListAdapter<T> adapter) {
		RealmListProvider dataSource = getDataSource();
		dataSource.setFavorites(true, adapter.getSelectedIds(), adapter.isInverted());
		adapter.notifyDataSetChanged();
		listFragment.finishSelection();
		AppGlobals.getCache().getFavoriteManager().syncFavorites();
	}

	/**
	 * Mirror of addFavorite with false. It is also reached from the confirmation dialog when ten
	 * or more items are selected.
	 */
	private void removeFavorite(RecyclerListAdapter<T> adapter) {
		RealmListProvider dataSource = getDataSource();
		dataSource.setFavorites(false, adapter.getSelectedIds(), adapter.isInverted());
		adapter.notifyDataSetChanged();
		listFragment.finishSelection();
		AppGlobals.getCache().getFavoriteManager().syncFavorites();
	}

	private void removeFavoriteConfirmed(final RecyclerListAdapter<T> adapter, DialogInterface dialog, int which) {
		removeFavorite(adapter);
	}

	private static void removeFavoriteCancelled(DialogInterface dialog, int which) {
		// nothing
	}

	private void onRemoveScheduleConfirmed(final RecyclerListAdapter<T> adapter, DialogInterface dialog, int which) {
		removeSchedule(adapter);
	}

	private static void onRemoveScheduleCancelled(DialogInterface dialog, int which) {
		// nothing
	}

	/**
	 * Passes null as the schedule for the selection, then redraws and leaves selection mode.
	 * Unlike the favorite helpers, it triggers no sync.
	 */
	protected void removeSchedule(RecyclerListAdapter<T> adapter) {
		RealmListProvider dataSource = getDataSource();
		dataSource.setSchedules(null, adapter.getSelectedIds(), adapter.isInverted());
		adapter.notifyDataSetChanged();
		listFragment.finishSelection();
	}

	private void onRemoveVisitedConfirmed(RecyclerListAdapter<T> adapter, DialogInterface dialog, int which) {
		removeVisited(adapter);
	}

	/**
	 * Same flow as removeFavorite, but it clears the visited status and triggers no sync.
	 */
	private void removeVisited(RecyclerListAdapter<T> adapter) {
		RealmListProvider dataSource = getDataSource();
		dataSource.setVisitedStatus(false, adapter.getSelectedIds(), adapter.isInverted());
		adapter.notifyDataSetChanged();
		listFragment.finishSelection();
	}

	private static void onRemoveVisitedCancelled(DialogInterface dialog, int which) {
		// nothing
	}

	/**
	 * Marks the selection as visited, then redraws and leaves selection mode.
	 */
	private void addVisited(RecyclerListAdapter<T> adapter) {
		Set<String> ids = adapter.getSelectedIds();
		RealmListProvider dataSource = getDataSource();
		dataSource.setVisitedStatus(true, ids, adapter.isInverted());
		adapter.notifyDataSetChanged();
		listFragment.finishSelection();
	}

	/**
	 * The schedule page takes a collection of target ids, so the adapter's selection is first
	 * resolved into concrete ids. The page opens fullscreen, and its callback runs
	 * onScheduleUpdated to refresh the list and leave selection mode.
	 */
	private void openScheduleEditor(final RecyclerListAdapter<T> adapter) {
		RealmListProvider dataSource = getDataSource();
		final Collection<String> invertedSelection = dataSource.getInvertedSelection(adapter.getSelectedIds(), adapter.isInverted());
		actionHandler.scheduleDaysPage()
				.setTargetExhibitorIds(invertedSelection)
				.setFullscreen(true)
				.setCallback(() -> ListPageItem.this.onScheduleUpdated(adapter))
				.getValue()
				.open();
	}

	private void onScheduleUpdated(RecyclerListAdapter<T> adapter) {
		adapter.notifyDataSetChanged();
		listFragment.finishSelection();
	}

	@Override
	public boolean isMultiSelect() {
		return true;
	}

	/**
	 * Pages without a search field return false; their list then binds no search view.
	 */
	public boolean isSearchEnabled() {
		return true;
	}

	protected Set<Capability> getCapabilities() {
		return Collections.singleton(Capability.FAVORITE);
	}

	@Override
	public Set<Integer> getIdResources() {
		return Collections.emptySet();
	}

	/**
	 * Static predicates used inside the RxJava any/all checks below; they declare Exception to
	 * match the RxJava Predicate signature.
	 */
	private static boolean isVisited(EntityRecord x) throws Exception {
		return x.isVisitedFlag();
	}

	private static boolean hasNoSchedule(EntityRecord x) throws Exception {
		return x.getScheduleEntries().isEmpty();
	}

	private static boolean hasSchedule(EntityRecord x) throws Exception {
		return !x.getScheduleEntries().isEmpty();
	}

	private static boolean hasScheduleEntries(EntityRecord x) throws Exception {
		return !x.getScheduleEntries().isEmpty();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu items) {
		RecyclerListAdapter<T> adapter = listFragment.getAdapter();
		// With no adapter the selection is empty, and the loop below hides every menu item.
		Collection<String> selectedIds = (adapter == null) ?
				Collections.emptyList() :
				getDataSource().getInvertedSelection(adapter.getSelectedIds(), adapter.isInverted());

		// only the first 50 selected entries are checked
		selectedIds = Observable.fromIterable(selectedIds).take(50L).toList().blockingGet();
		// Looks up one record per remaining id, and menu state is decided from these records
		// alone. For example, with 120 items selected, only the first 50 ids affect which actions
		// are shown.
		List<EntityRecord> itemsToUpdate = Observable.fromIterable(selectedIds).map(getDataSource().getItemUpdater()::getEntityRecordById).toList().blockingGet();

		for (int i = 0; i < items.size(); i++) {
			MenuItem item = items.getItem(i);

			if (adapter == null) {
				item.setVisible(false);
				continue;
			}

			int itemId = item.getItemId();
			// Items show only during selection mode. Item ids not handled below keep enabled as
			// true, so selection mode alone decides their visibility.
			boolean visible = adapter.isSelectionMode();
			boolean enabled = true;

			if (itemId == ViewIds.actionAddFavorite || itemId == ViewIds.actionRemoveFavorite || itemId == ViewIds.actionAddVisited || itemId == ViewIds.actionRemoveVisited) {
				enabled = isFavoriteOrVisitedEnabled(itemsToUpdate, itemId);
			} else if (itemId == ViewIds.actionAddSchedule || itemId == ViewIds.actionEditSchedule || itemId == ViewIds.actionRemoveSchedule) {
				enabled = isScheduleEnabled(itemsToUpdate, itemId);
			}

			visible &= enabled;
			item.setVisible(visible);
		}

		return true;
	}

	/**
	 * Returns false when there are no records, when the SCHEDULE capability is missing, or when
	 * the schedule mode is NONE. Add requires every record to have no schedule entries, while Edit
	 * and Remove require at least one record with entries. Example: records with 0 and 2 entries
	 * hide Add but show Edit and Remove.
	 */
	private boolean isScheduleEnabled(Collection<EntityRecord> entities, int itemId) {
		if (entities.isEmpty()) return false;
		if (!getCapabilities().contains(Capability.SCHEDULE)) return false;

		if (AppGlobals.getCache().getConfig().getScheduleMode() == OnboardingConfig.ScheduleMode.NONE) return false;

		if (itemId == ViewIds.actionAddSchedule) {
			return Observable.fromIterable(entities).all(x -> hasNoSchedule(x)).blockingGet();
		}
		if (itemId == ViewIds.actionEditSchedule) {
			return Observable.fromIterable(entities).any(x -> hasSchedule(x)).blockingGet();
		}
		if (itemId == ViewIds.actionRemoveSchedule) {
			return Observable.fromIterable(entities).any(x -> hasScheduleEntries(x)).blockingGet();
		}

		return true;
	}

	/**
	 * Remove Favorite shows if any record has isActiveOffset set, and Add Favorite shows if any
	 * record lacks it, so a mixed selection shows both. The visited actions use isVisitedFlag the
	 * same way, but they also need the VISITED capability and the config's isShowHistory switch.
	 */
	private boolean isFavoriteOrVisitedEnabled(Collection<EntityRecord> entities, int itemId) {
		if (entities.isEmpty()) return false;

		Set<Capability> capability = getCapabilities();

		if (itemId == ViewIds.actionAddFavorite) {
			return capability.contains(Capability.FAVORITE) && Observable.fromIterable(entities).any(x -> isNotFavorite(x)).blockingGet();
		}
		if (itemId == ViewIds.actionRemoveFavorite) {
			return capability.contains(Capability.FAVORITE) && Observable.fromIterable(entities).any(x -> x.isActiveOffset()).blockingGet();
		}
		if (itemId == ViewIds.actionAddVisited) {
			return capability.contains(Capability.VISITED) && AppGlobals.getCache().getConfig().isShowHistory() && Observable.fromIterable(entities).any(x -> isNotVisited(x)).blockingGet();
		}
		if (itemId == ViewIds.actionRemoveVisited) {
			return capability.contains(Capability.VISITED) && AppGlobals.getCache().getConfig().isShowHistory() && Observable.fromIterable(entities).any(x -> isVisited(x)).blockingGet();
		}

		return true;
	}

	private static boolean isNotFavorite(EntityRecord x) throws Exception {
		return !x.isActiveOffset();
	}

	private static boolean isNotVisited(EntityRecord x) throws Exception{
		return !x.isVisitedFlag();
	}

	/**
	 * Callback that subclasses use in fetchData and fetchNextPage; loadData and reloadData adapt
	 * it to ListEngine.DataCallback.
	 */
	public interface DataCallback<T> {
		void onDataLoaded(List<T> data);
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu, MenuInflater inflater) {
		// Every selection action is inflated here; onPrepareActionMode then decides which of them
		// are visible.
		inflater.inflate(MenuIds.listSelection, menu);
		return true;
	}

	@Override
	public int getDefaultLayoutRes() {
		return 0;
	}

	@Override
	public void onItemBound(View view, T item) {
		// Views das erste mal befüllt

	}

	@Override
	@Nullable
	public PaddingHolder getCellFactory(@NonNull Class<? extends T> clazz) {
		// Each item class gets a new PaddingHolder.
		return PaddingHolder.create();
	}

	@Override
	public Padding getFooterFactory() {
		return null;
	}

	@Override
	public int getHeaderLayoutRes() {
		return 0;
	}

	/**
	 * Titel anbinden.
	 */
	@Override
	public void applyTitle(@NotNull View view, String query) {
		// A blank query means the list itself is empty, so the first item from buildPageInfo
		// applies; otherwise a search found nothing and the second item applies. Icon, title and
		// subtitle are each hidden when the item is null or the value is 0 or blank.
		EmptyIndicatorBinding indicator = EmptyIndicatorBinding.bind(view);
		ItemPair.Item item;
		if (StringUtils.isBlank(query)) item = buildPageInfo().first;
		else item = buildPageInfo().second;

		if (item == null || item.iconRes == 0) {
			indicator.icon.setVisibility(View.GONE);
		} else {
			indicator.icon.setVisibility(View.VISIBLE);
			indicator.icon.setImageResource(item.iconRes);
		}
		if (item == null || StringUtils.isBlank(item.title)) {
			indicator.title.setVisibility(View.GONE);
		} else {
			indicator.title.setVisibility(View.VISIBLE);
			indicator.title.setText(item.title);
		}
		if (item == null || StringUtils.isBlank(item.subtitle)) {
			indicator.subtitle.setVisibility(View.GONE);
		} else {
			indicator.subtitle.setVisibility(View.VISIBLE);
			indicator.subtitle.setText(item.subtitle);
		}
	}

	@Override
	public void applyLabelStyle(View v, String text, int pos) {
		// override in sub class
	}

	@Override
	public void onResult(String filter) {
		// Empty filters are not logged. For section X and filter abc, the event name is search_X
		// and both values are search_abc.
		if (!AppUtils.isEmpty(filter)) {
			AnalyticsTracker.getInstance().logSearch("search_" + getTrackingSection(), getTrackingPageId(), "search_" + filter, "search_" + filter);
		}
	}

	@Subscribe
	public void onListWillLoadEvent(IdValue event) {
		// Only events whose id equals this page's current fragment tag are matched.
		if (event.id.equals(this.getFragmentTag())) {
			// Trigger auf list re/load
		}
	}

	@Override
	public int getItemIdRes(RecyclerOptions itemInfo, T item) {
		return 0;
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	@DrawableRes
	public int getIconRes() {
		return 0;
	}

	public String getEmptyTitle() {
		return AppUtils.getResourceString(ResourceIds.emptyListTitle);
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Additions apply immediately. Removals apply at once when fewer than ten items are
		// selected; with ten or more, a confirmation dialog appears first, and its No button
		// changes nothing. Returns false for item ids not handled here.
		final RecyclerListAdapter<T> adapter = listFragment.getAdapter();

		int itemId = item.getItemId();
		if (itemId == ViewIds.actionAddFavorite) {
			Log.i("ListPageItem", "Add Favorite");
			addFavorite(adapter);
			return true;
		}
		if (itemId == ViewIds.actionRemoveFavorite) {
			Log.i("ListPageItem", "Remove Favorite");

			// Example: 9 selected items are removed at once, while 10 open the dialog.
			if (adapter.getSelectedCount() < 10) {
				removeFavorite(adapter);
				return true;
			}

			String title = AppUtils.getResourceString(ResourceIds.removeFavoritesTitle);
			String msg =  AppUtils.getResourceString(ResourceIds.removeFavoritesMessage);

			new AlertDialog.Builder(getCurrentActivity())
					.setTitle(title)
					.setMessage(msg)
					.setPositiveButton(android.R.string.yes, (dialog, which) -> {
						removeFavoriteConfirmed(adapter, dialog, which);
					})
					.setNegativeButton(android.R.string.no, (dialog, which) -> {
						removeFavoriteCancelled(dialog, which);
					})
					.show();
			return true;
		}

		// Add and Edit open the same schedule editor.
		if (itemId == ViewIds.actionAddSchedule) {
			Log.i("ListPageItem", "Add Schedule");
			openScheduleEditor(adapter);
			return true;
		}
		if (itemId == ViewIds.actionEditSchedule) {
			Log.i("ListPageItem", "Edit Schedule");
			openScheduleEditor(adapter);
			return true;
		}
		if (itemId == ViewIds.actionRemoveSchedule) {
			Log.i("ListPageItem", "Remove Schedule");

			if (adapter.getSelectedCount() < 10) {
				removeSchedule(adapter);
				return true;
			}

			String title = AppUtils.getResourceString(ResourceIds.removeScheduleTitle);
			String msg = AppUtils.getResourceString(ResourceIds.removeScheduleMessage);

			new AlertDialog.Builder(getCurrentActivity())
					.setTitle(title)
					.setMessage(msg)
					.setPositiveButton(android.R.string.yes, (dialog, which) -> {
						onRemoveScheduleConfirmed(adapter, dialog, which);
					})
					.setNegativeButton(android.R.string.no, (dialog, which) -> {
						onRemoveScheduleCancelled(dialog, which);
					})
					.show();
			return true;
		}

		if (itemId == ViewIds.actionAddVisited) {
			Log.i("ListPageItem", "Add Visited");
			addVisited(adapter);
			return true;
		}
		if (itemId == ViewIds.actionRemoveVisited) {
			Log.i("ListPageItem", "Remove Visited");

			if (adapter.getSelectedCount() < 10) {
				removeVisited(adapter);
				return true;
			}

			String title = AppUtils.getResourceString(ResourceIds.removeVisitedTitle);
			String msg = AppUtils.getResourceString(ResourceIds.removeVisitedMessage);

			new AlertDialog.Builder(getCurrentActivity())
					.setTitle(title)
					.setMessage(msg)
					.setPositiveButton(android.R.string.yes, (dialog, which) -> {
						onRemoveVisitedConfirmed(adapter, dialog, which);
					})
					.setNegativeButton(android.R.string.no, (dialog, which) -> {
						onRemoveVisitedCancelled(dialog, which);
					})
					.show();
			return true;
		}
		return false;
	}

	/**
	 * Package-private setters that ListPageItemBuilder.getValue calls on each built page.
	 */
	void setSponsorPath(String sponsorPath) {
		this.sponsorPath = sponsorPath;
	}

	void setSplashPath(String splashPath) {
		this.splashPath = splashPath;
	}

	void setSandwichPath(String sandwichPath) {
		this.sandwichPath = sandwichPath;
	}

	protected void setExpanded(boolean expanded) {
		// showTabs is passed to setNoOptionsMenu in buildArgs.
		this.showTabs = expanded;
	}

	void setListConfig(RangeListener listConfig) {
		this.listConfig = listConfig;
	}

	void setPageState(PageState<T> pageState) {
	}

	@Nullable
	private String toAsciiPath(String raw) {
		// Null stays null. Otherwise German umlauts and ß are spelled out first, and every
		// remaining character other than a letter, digit, slash, underscore or dot becomes an
		// underscore. Example: "Messe Süd/Halle 3" becomes "Messe_Sued/Halle_3".
		if (raw == null) return null;
		return raw
				.replace("ß", "ss")
				.replace("ä", "ae")
				.replace("Ä", "Ae")
				.replace("ö", "oe")
				.replace("Ö", "Oe")
				.replace("ü", "ue")
				.replace("Ü", "Ue")
				.replaceAll("[^a-zA-Z0-9/_.]", "_");
	}

	@Override
	public BannerPlace getSandwichBannerPlace() {
		// Unlike the splash and sponsor places, the sandwich place is also built for view pager
		// pages.
		String path = toAsciiPath(this.sandwichPath);
		if (path == null) return null;
		return linkFactory.createSandwichBannerPlace(path);
	}

	@Override
	public BannerPlace getSplashBannerPlace() {
		if (isViewPagerPage()) return null;
		String path = toAsciiPath(this.splashPath);
		if (path == null) return null;
		return linkFactory.createSplashBannerPlace(path);
	}

	@Override
	public BannerPlace getSponsorBannerPlace() {
		if (isViewPagerPage()) return null;
		String path = toAsciiPath(this.sponsorPath);
		if (path == null) return null;
		return linkFactory.createBannerPlace(path, "SponsorTabBar");
	}

	public ItemPair buildPageInfo() {
		// The first item is the empty-list state and the second the no-search-result state, both
		// consumed by applyTitle. getIconRes returns 0 by default, so the empty-list icon stays
		// hidden unless a subclass overrides it.
		return new ItemPair(
				new ItemPair.Item(null, getEmptyTitle(), getIconRes()),
				new ItemPair.Item(AppUtils.getResourceString(ResourceIds.emptySearchTitle), AppUtils.getResourceString(ResourceIds.emptySearchMessage), DrawableIds.emptySearchIcon));
	}

	public void setContentBackground(@ColorInt int pageBackground) {
		// Requires createFragment to have run; it does nothing while the fragment has no view yet.
		View view = listFragment.getView();
		if (view != null) {
			view.setBackgroundColor(pageBackground);
		}
	}
}

/*
 * Displays exhibitors as StandBinding rows, drawn either as exhibitor cells or stand cells, with
 * filters, mode, scope and other options supplied through package-private setters before init.
 * init creates the ExhibitorListProvider, a repository over its realms and the cell managers;
 * fetching, binding, clicks and close all use those objects, so init must run first. fetchData
 * sorts with StandBinding.compareToBinding in DEFAULT mode or by hall and exhibitor order key in
 * HALL mode, and populateState groups rows under titles chosen by mode. Tracking names, title,
 * icon and count depend on the favorites scope and on which filters are present.
 */
package organization;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.AppComponent;

import app.res.AppGlobals;
import app.res.DrawableIds;
import app.res.ResourceIds;

import banner.BannerPlace;

import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager;
import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager.CellMode;
import de.elmenex.messeapp.core.list.cellmanager.StandCellManager;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem.DataCallback;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenName;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import app.entitytype.EntityType;

import app.exhibitor.Exhibitor;
import app.exhibitor.ExhibitorRepository;

import bradaro.StandBinding;
import bradaro.StandBindingStore;
import bradaro.StandBindingStore.StandBindingStoreBuilder;
import bradaro.StandBindingType;

import io.realm.Sort;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import app.listengine.state.ItemCounter;

import listing.ExhibitorListProvider;
import listing.ListQueryConfig;

import app.listpage.ListType;

import app.listutil.ListUtils;
import app.listutil.ListUtils.SectionMode;
import app.listutil.NameFieldPair;

import sponsor.banner.SponsorBannerManager;

public class OrganizationListPage extends ListPageItem<StandBinding> {

  /**
   * DEFAULT mode with standsMode splits rows into main-stand and other-stand sections, HALL mode
   * uses the stand's hall label, and DEFAULT without standsMode uses the exhibitor name's
   * upper-cased first character, e.g. "acme" under "A".
   */
  private String sectionTitle(StandBinding binding) throws Exception {
    switch (mode) {
      case DEFAULT: {
        if (standsMode) {
          return binding.getBindingType() == StandBindingType.MAIN ?
              AppUtils.getResourceString(ResourceIds.mainStandTitle) :
              AppUtils.getResourceString(ResourceIds.otherStandTitle);
        }
        break;
      }
      case HALL: return binding.getStand().getHall().getLabel();
    }

    return String.valueOf(binding.getExhibitor().getName().charAt(0)).toUpperCase();
  }

  @Override
  public int getLayoutResForClass(Class<? extends StandBinding> inClass) {
    // Must agree with bindCell, which picks its cell manager by the same useStandCells flag.
    return useStandCells ? standCellManager.getLayoutId() : cellManager.getLayoutId();
  }

  @Override
  public BannerPlace getSponsorBannerPlace() {
    if (sponsorPath == null) {
      // Unlike the string list page, the banner key here does not depend on filters.
      sponsorPath = "standlinks_list_SponsorTabBar";
    }
    return super.getSponsorBannerPlace();
  }

  @Override
  public void populateState(ItemCounter counter) {
    // An explicit section mode wins; otherwise favorites in HALL mode force sections and every
    // other case uses DEFAULT. The & on two booleans evaluates both sides but gives the same
    // result as &&.
    SectionMode mode = this.sectionMode;
    if (mode == null) {
      mode = (scope ==
          ListType.FAVORITES) &
          (this.mode == ListMode.HALL) ?
          SectionMode.FORCE_SECTIONS :
          SectionMode.DEFAULT;
    }
    listEngine.calculateListInfo(
        counter,
        this::sectionTitle,
        mode
    );
  }

  @Nullable
  @Override
  public String getTrackingPageId() {
    return ContentType.ORGANIZATION.toString();
  }

  @Override
  public void bindCell(View view, StandBinding item) {
    if (useStandCells) {
      standCellManager.bind(view, item.getStand());
    } else {
      cellManager.bind(view, item.getExhibitor());
    }
  }

  @Nullable
  @Override
  public String getTrackingSection() {
    if (scope == ListType.FAVORITES) {
      return ScreenName.FAVORITE_ORGANIZATION_LIST.toString();
    }

    // Checks run in this order, so with several filters the first match wins; category and city
    // filters together report the category section.
    if (filters.containsKey(FilterKey.CATEGORY_IDS)) {
      return ScreenName.ORGANIZATION_LIST_CATEGORY.toString();
    }

    if (filters.containsKey(FilterKey.CITIES)) {
      return ScreenName.ORGANIZATION_LIST_CITY.toString();
    }

    if (filters.containsKey(FilterKey.COUNTRIES)) {
      return ScreenName.ORGANIZATION_LIST_COUNTRY.toString();
    }

    if (filters.containsKey(FilterKey.HALL_IDS)) {
      return ScreenName.ORGANIZATION_LIST_HALL.toString();
    }

    if (filters.containsKey(FilterKey.PLZS)) {
      return ScreenName.ORGANIZATION_LIST_PLZ.toString();
    }

    if (filters.containsKey(FilterKey.ZIP_AREAS)) {
      return ScreenName.ORGANIZATION_LIST_ZIP_AREA.toString();
    }

    if (filters.containsKey(FilterKey.PRODUCT_IDS)) {
      return ScreenName.ORGANIZATION_LIST_PRODUCT.toString();
    }

    if (filters.containsKey(FilterKey.REGIONS)) {
      return ScreenName.ORGANIZATION_LIST_REGION.toString();
    }

    if (filters.containsKey(FilterKey.TRADEMARK_IDS)) {
      return ScreenName.ORGANIZATION_LIST_TRADEMARK.toString();
    }

    return ScreenName.ORGANIZATION_LIST.toString();
  }

  public enum ListMode {
    DEFAULT, HALL
  }

  private ExhibitorListProvider<StandBinding, StandBindingStore, StandBindingStoreBuilder> listEngine;
  private ExhibitorRepository dataSource;
  private ExhibitorCellManager cellManager;
  private StandCellManager standCellManager;
  private Map<FilterKey, String[]> filters;
  private ListMode mode;
  private CellMode cellMode;
  private ListType scope;
  private boolean showCount;
  private EntityType binding;
  private SectionMode sectionMode;
  private boolean standsMode;
  private boolean useStandCells;

  @Inject
  OrganizationListPage(
      AppComponent app,
      SponsorBannerManager sponsorBannerManager
  ) {
    super(app, sponsorBannerManager);
  }

  @Override
  protected ExhibitorListProvider<StandBinding, StandBindingStore, StandBindingStoreBuilder>
  getDataSource() {
    return listEngine;
  }

  @Nullable
  @Override
  public String getTrackingTab() {
    return ScreenType.LIST.toString();
  }

  @Override
  public boolean isMultiSelect() {
    // Multi-select is offered only when no scope is set.
    return scope == null;
  }

  @NonNull
  @Override
  public TrackingParams getTrackingInfo() {
    return new TrackingParams();
  }

  @Override
  public int getItemIdRes(
      RecyclerOptions options,
      StandBinding item
  ) {
    // Row actions always come from the exhibitor cell manager, even when stand cells are shown.
    return cellManager.addActions(options, item.getExhibitor());
  }

  @Override
  public void onItemClick(View view, StandBinding binding) {
    final String screenName = getTrackingSection() + "_" + getTrackingPageId();
    // The selected item is identified by the stand's type name and id, joined by an underscore;
    // the event is logged before the click is handed to a cell manager.
    final String itemId = binding.getStand().getTypeName() + "_" + binding.getStand().getId();
    final String contentType = getTrackingPageId();
    final List<Exhibitor> contentIds = Collections.singletonList(binding.getExhibitor());

    AnalyticsTracker.getInstance()
        .logSelectContent(screenName, itemId, contentType, contentIds);

    if (useStandCells) {
      standCellManager.onItemClick(view, binding.getStand());
    } else {
      cellManager.onItemClick(view, binding.getExhibitor());
    }
  }

  @Override
  public void setItemListener(int pos, StandBinding item, ItemCallback callback) {
    cellManager.performAction(pos, item.getExhibitor(), callback);
  }

  @Override
  public void close() {
    // Requires init to have run; closes both the list provider and the repository built over its
    // realms.
    listEngine.close();
    dataSource.close();
  }

  void setBinding(EntityType binding) {
    this.binding = binding;
  }

  @Override
  public String getDisplayTitle() {
    // Only favorites lists set showCount, and an empty list keeps the plain title; getItemCount
    // may build and tear down a temporary provider if init has not run.
    if (showCount) {
      long count = getItemCount();

      if (count > 0) {
        return super.getDisplayTitle() + " (" + count + ")";
      }
    }

    return super.getDisplayTitle();
  }

  @Override
  public int getIconRes() {
    if (scope == ListType.FAVORITES) {
      return DrawableIds.favorites;
    }

    return super.getIconRes();
  }

  @Override
  public String getTitle() {
    if (scope == ListType.FAVORITES) {
      return AppUtils.getResourceString(ResourceIds.favoriteOrganizationsTitle);
    }

    return super.getTitle();
  }

  @Override
  public BannerPlace getSandwichBannerPlace() {
    if (sandwichPath == null) {
      sandwichPath = "standlinks_list_SponsorSandwichBanner";
    }
    return super.getSandwichBannerPlace();
  }

  @Override
  public BannerPlace getSplashBannerPlace() {
    if (splashPath == null) {
      splashPath = "standlinks_list_SponsorSplashscreen";
    }
    return super.getSplashBannerPlace();
  }

  void setCellMode(CellMode cellMode) {
    this.cellMode = cellMode;
  }

  void setShowCount(boolean showCount) {
    this.showCount = showCount;
  }

  void setMode(ListMode mode) {
    this.mode = mode;
  }

  void setFilters(Map<FilterKey, String[]> filters) {
    this.filters = filters;
  }

  void setScope(ListType scope) {
    this.scope = scope;
  }

  @Override
  public void init() {
    // Filters, binding and scope must be set before this point because they configure the
    // provider.
    listEngine = new ExhibitorListProvider<>(this,
        StandBinding.class,
        StandBindingStore.builder(),
        filters
    );
    listEngine.setPrefixEnabled(true);
    listEngine.setTarget(binding);
    listEngine.setFilterMode(scope);
    // The repository reads from the same primary and secondary realms as the list provider.
    dataSource = ExhibitorRepository.builder()
        .realm(listEngine.getPrimaryRealm())
        .secondaryRealm(listEngine.getSecondaryRealm())
        .build();
    cellManager = new ExhibitorCellManager(actionHandler, dataSource);
    cellManager.setCellMode(cellMode);
    // Stand sections need both the app setting and a stand id filter; when on, sectioning is
    // forced regardless of the builder's section mode.
    standsMode = AppGlobals.getCache().getSettings().isStandSectionsEnabled() && filters.containsKey(FilterKey.STAND_IDS);
    sectionMode = standsMode ? SectionMode.FORCE_SECTIONS : sectionMode;
    cellManager.setStandsMode(standsMode);
    standCellManager = new StandCellManager(actionHandler);
  }

  void setSectionMode(SectionMode sectionMode) {
    this.sectionMode = sectionMode;
  }

  void setUseStandCells(boolean useStandCells) {
    this.useStandCells = useStandCells;
  }

  @Override
  public int getItemCount() {
    // When init has not run yet, a provider is built just to count, then closed and cleared so a
    // later init starts fresh; init's changes to standsMode, sectionMode and the cell managers
    // stay in place.
    boolean weInitializedListEngine = listEngine == null;
    if (weInitializedListEngine) init();

    final int results = listEngine.countResults();

    if (weInitializedListEngine) close();
    if (weInitializedListEngine) listEngine = null;

    return results;
  }

  @Override
  protected void fetchData(DataCallback<StandBinding> callback, @Nullable String searchText) {
    switch (mode) {
      case DEFAULT: {
        // The provider supplies both the searchable fields and the query function, so search text
        // is matched on its configured fields.
        final ListQueryConfig<StandBinding> query = new ListQueryConfig<>();
        query.comparator = StandBinding::compareToBinding;
        query.searchText = searchText;
        query.searchFields = listEngine.getSearchFields();
        query.queryFunction = listEngine.createQueryFunction();

        listEngine.fetchResults(callback, query);
        break;
      }

      case HALL: {
        // sorted by hall name, then by the exhibitor's order key
        final NameFieldPair sorts = new NameFieldPair(new String[]{
            ListUtils.joinPath("stand", "hall", "displayName"),
            ListUtils.joinPath("exhibitor", "orderKey")
        }, new Sort[]{Sort.ASCENDING, Sort.ASCENDING});

        listEngine.fetchSorted(callback,
            sorts,
            searchText
        );
        break;
      }

      // Reached only if ListMode gains a value beyond DEFAULT and HALL; lists without explicit
      // sorting.
      default: {
        listEngine.fetchList(callback, searchText);
        break;
      }
    }
  }
}

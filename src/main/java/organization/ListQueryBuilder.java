/*
 * Fluent base builder that gathers filters, search text, query modifiers and cell mode for a list
 * page. Each filter method passes its arguments through AppUtils.filterNonNullArray and stores the
 * result under one FilterKey only when it is non-null and non-empty, so a later call for the same
 * key replaces the earlier array. Every method returns this cast to the concrete builder type B so
 * subclass calls keep chaining. reset clears this state before the parent's reset.
 */
package organization;

import androidx.core.util.Consumer;

import de.elmenex.messeapp.core.list.cellmanager.ExhibitorCellManager.CellMode;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import io.realm.RealmQuery;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

public abstract class ListQueryBuilder<
    B extends ListPageItemBuilder<B, P, T>,
    P extends ListPageItem<T>, T> extends ListPageItemBuilder<B, P, T> {

  /**
   * A fresh HashMap after construction or reset; withFilters swaps in the caller's map by
   * reference, and later filter methods then write into that caller's map.
   */
  protected Map<FilterKey, String[]> filters;
  protected String searchText;
  protected Consumer<RealmQuery<?>>[] queryModifiers;
  protected Object cellModeArg;
  protected CellMode cellMode;


  /**
   * resetState runs here so filters is a usable map before the first filter call.
   */
  ListQueryBuilder(Provider<P> creator) {
    super(creator);
    resetState();
  }

  private void resetState() {
    filters = new HashMap<>();
    cellMode = null;
    cellModeArg = null;
    searchText = null;
    queryModifiers = null;
  }

  public B withProductIds(String... productIds) {
    productIds = AppUtils.filterNonNullArray(String.class, productIds);

    if (productIds != null && productIds.length > 0) {
      filters.put(FilterKey.PRODUCT_IDS, productIds);
    }

    return (B) this;
  }

  public B withRegions(String... regionIds) {
    regionIds = AppUtils.filterNonNullArray(String.class, regionIds);

    if (regionIds != null && regionIds.length > 0) {
      filters.put(FilterKey.REGIONS, regionIds);
    }

    return (B) this;
  }

  public B withStandIds(String... standIds) {
    standIds = AppUtils.filterNonNullArray(String.class, standIds);

    if (standIds != null && standIds.length > 0) {
      filters.put(FilterKey.STAND_IDS, standIds);
    }

    return (B) this;
  }

  public B withTrademarkIds(String... trademarkNames) {
    trademarkNames = AppUtils.filterNonNullArray(String.class, trademarkNames);

    if (trademarkNames != null && trademarkNames.length > 0) {
      filters.put(FilterKey.TRADEMARK_IDS, trademarkNames);
    }

    return (B) this;
  }

  public B withZipAreas(String... zipAreas) {
    zipAreas = AppUtils.filterNonNullArray(String.class, zipAreas);

    if (zipAreas != null && zipAreas.length > 0) {
      filters.put(FilterKey.ZIP_AREAS, zipAreas);
    }

    return (B) this;
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public B reset() {
    // Local state is cleared first, then the parent's reset supplies the returned builder.
    resetState();
    return super.reset();
  }

  public B withCategoryIds(String... categoryIds) {
    categoryIds = AppUtils.filterNonNullArray(String.class, categoryIds);

    if (categoryIds != null && categoryIds.length > 0) {
      // Sorted in place so one set of ids always yields one order, for example [b, a] becomes [a,
      // b]; ExhibitorStringListPage.buildKey appends ids in this order.
      Arrays.sort(categoryIds);
      filters.put(FilterKey.CATEGORY_IDS, categoryIds);
    }

    return (B) this;
  }

  public B withCities(String... cities) {
    cities = AppUtils.filterNonNullArray(String.class, cities);

    if (cities != null && cities.length > 0) {
      filters.put(FilterKey.CITIES, cities);
    }

    return (B) this;
  }

  public B withCellMode(CellMode cellMode) {
    // Passing null clears any argument set by an earlier withCellModeAndArg call.
    return this.withCellModeAndArg(cellMode, null);
  }

  public B withCellModeAndArg(CellMode cellMode, Object cellModeArg) {
    this.cellMode = cellMode;
    this.cellModeArg = cellModeArg;
    return (B) this;
  }

  public B withCountries(String... countries) {
    countries = AppUtils.filterNonNullArray(String.class, countries);

    if (countries != null && countries.length > 0) {
      filters.put(FilterKey.COUNTRIES, countries);
    }

    return (B) this;
  }

  public B withEventDateIds(String... eventDateIds) {
    eventDateIds = AppUtils.filterNonNullArray(String.class, eventDateIds);

    if (eventDateIds != null && eventDateIds.length > 0) {
      filters.put(FilterKey.EVENT_DATE_IDS, eventDateIds);
    }

    return (B) this;
  }

  public B withExhibitorIds(String... exhibitorIds) {
    exhibitorIds = AppUtils.filterNonNullArray(String.class, exhibitorIds);

    if (exhibitorIds != null && exhibitorIds.length > 0) {
      filters.put(FilterKey.EXHIBITOR_IDS, exhibitorIds);
    }

    return (B) this;
  }

  public B withHallIds(String... hallIds) {
    hallIds = AppUtils.filterNonNullArray(String.class, hallIds);

    if (hallIds != null && hallIds.length > 0) {
      filters.put(FilterKey.HALL_IDS, hallIds);
    }

    return (B) this;
  }

  public B withSearchText(String searchText) {
    this.searchText = searchText;
    return (B) this;
  }

  public B withFilters(Map<FilterKey, String[]> filters) {
    this.filters = filters;
    return (B) this;
  }

  public B withNewsItemIds(String... newsItemIds) {
    newsItemIds = AppUtils.filterNonNullArray(String.class, newsItemIds);

    if (newsItemIds != null && newsItemIds.length > 0) {
      filters.put(FilterKey.NEWS_ITEM_IDS, newsItemIds);
    }

    return (B) this;
  }

  /**
   * Post codes are stored under PLZS, the key OrganizationListPage checks for its post code
   * tracking section.
   */
  public B withPostCodes(String... plzs) {
    plzs = AppUtils.filterNonNullArray(String.class, plzs);

    if (plzs != null && plzs.length > 0) {
      filters.put(FilterKey.PLZS, plzs);
    }

    return (B) this;
  }
}

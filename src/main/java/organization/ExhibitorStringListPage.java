/*
 * Shows a sorted list of distinct string values, such as countries, cities or post codes, taken
 * from one field of the stored Exhibitor records, and opens a narrowed organization list when a
 * value is tapped. The list type, value mapper and filter map must be set through the
 * package-private setters before data is fetched, because fetchData, buildKey, tracking and click
 * handling all read them. fetchData runs an asynchronous Realm query made distinct on the field
 * named by listType, and deliverNames maps each result through valueMapper, drops nulls and sorts
 * the strings with a locale collator before handing them to the callback. Sections are the
 * upper-cased first character of each value.
 */
package organization;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.AppComponent;
import actions.PageItem;

import app.res.LayoutIds;
import app.res.ViewIds;

import banner.BannerPlace;

import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem.DataCallback;
import de.elmenex.messeapp.core.tools.OptionalValue;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenName;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import app.entitytype.EntityType;

import app.exhibitor.Exhibitor;

import io.reactivex.functions.Function;

import io.realm.Case;
import io.realm.RealmQuery;
import io.realm.RealmModel;
import io.realm.Realm;

import java.text.Collator;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import app.listengine.state.ItemCounter;

import listing.RealmListProvider;

import app.listutil.ListUtils;

import repository.LinkService;
import repository.RepositoryBuilder;

import sponsor.banner.SponsorBannerManager;

import io.reactivex.Observable;

import text.StringUtils;

import util.CategoryUtils;

public class ExhibitorStringListPage extends ListPageItem<String> {

  /**
   * Doubles as the Realm field name queried in fetchData and as the switch key for
   * openExhibitorList and getTrackingSection; the recognised values are region, zipArea, city,
   * postCode and country.
   */
  private String listType;
  /**
   * Turns each distinct Exhibitor result into the shown string; a null result leaves that
   * exhibitor out of the list.
   */
  private Function<Exhibitor, String> valueMapper;
  /**
   * Applied to the query and copied into any list opened from a tap; it must not be null, since
   * fetchData and buildKey call methods on it.
   */
  private Map<FilterKey, String[]> filters;

  @Inject
  ExhibitorStringListPage(
      AppComponent app,
      SponsorBannerManager sponsorBannerManager
  ) {
    super(app, sponsorBannerManager);
  }

  @Override
  protected RealmListProvider<? extends RealmModel, ? extends LinkService, ? extends RepositoryBuilder<?, ?, Realm>> getDataSource() {
    // Rows come from the direct Realm query in fetchData rather than from a list provider.
    return null;
  }

  /**
   * Builds the sponsor banner key from the category filter and list type; for example, category
   * ids a and b with listType city give organization_category_a_category_b_city_list, and with no
   * category filter the key is organization_city_list.
   */
  private String buildKey() {
    final StringBuilder builder = new StringBuilder("organization");

    if (filters.containsKey(FilterKey.CATEGORY_IDS)) {
      String[] categoryIds = filters.get(FilterKey.CATEGORY_IDS);

      // Only a lone category id is replaced by its resolved category name; two or more ids are
      // appended as stored, which withCategoryIds keeps sorted.
      if (categoryIds.length == 1) {
        categoryIds = new String[]{
            CategoryUtils.resolveCategoryName(
                getCurrentActivity().getRealm(),
                categoryIds[0],
                EntityType.EXHIBITOR
            )
        };
      }

      for (String categoryId : categoryIds) {
        builder.append("_category_")
            .append(categoryId);
      }
    }

    return builder
        .append("_")
        .append(listType)
        .append("_list")
        .toString();
  }

  /**
   * Builds an organization list narrowed to the tapped value on top of a copy of the filter map,
   * so changes to the copy never reach this page's map; returns null for an unrecognised listType,
   * which onItemClick logs.
   */
  private OrganizationListPage2 openExhibitorList(String value) {
    final HashMap<FilterKey, String[]> filterCopy = new HashMap<>(filters);
    final OrganizationListBuilder2 source = actionHandler.organizationListBuilder().withFilters(filterCopy);
    final OrganizationListBuilder2 builder;

    switch (listType) {
      case "region": {
        builder = source.withRegions(value);
        break;
      }

      case "zipArea": {
        builder = source.withZipAreas(value);
        break;
      }

      case "city": {
        builder = source.withCities(value);
        break;
      }

      case "postCode": {
        builder = source.withPostCodes(value);
        break;
      }

      case "country": {
        builder = source.withCountries(value);
        break;
      }

      default: return null;
    }

    // The tapped value also becomes the opened list's title.
    return builder.withTitle(value).build();
  }

  /**
   * blockingGet runs the chain synchronously over the in-memory list and returns the mapped
   * values.
   */
  private List<String> sortedNames(List<Exhibitor> in) {
    final List<String> list = Observable.fromIterable(in)
        .map(this::toSortKey)
        .filter(OptionalValue::isPresent)
        .map(OptionalValue::get)
        .toList()
        .blockingGet();

    final Collator collator = Collator.getInstance(Locale.getDefault());
    // Primary strength ignores case and accent differences, so "berlin", "Berlin" and "Bérlin"
    // compare equal and sort together.
    collator.setStrength(Collator.PRIMARY);
    Collections.sort(list, collator);

    return list;
  }

  /**
   * Section title for a value: the first character of StringUtils.normalize(value), upper-cased;
   * charAt(0) throws when the normalized string is empty.
   */
  private static String firstLetter(String inValue) throws Exception {
    return String.valueOf(StringUtils.normalize(inValue).charAt(0)).toUpperCase();
  }

  /**
   * Receives the loaded query results; with a null callback the sorted names are dropped.
   */
  private void deliverNames(DataCallback<String> in, List<Exhibitor> exhibitors)
      throws Exception {

    final List<String> names = sortedNames(exhibitors);

    if (in != null) {
      in.onDataLoaded(names);
    }
  }

  /**
   * RxJava 2 forbids null items, so the mapper's result is wrapped here and absent values are
   * filtered out downstream.
   */
  private OptionalValue<String> toSortKey(Exhibitor in) throws Exception {
    return OptionalValue.ofNullable(valueMapper.apply(in));
  }

  @Override
  public int getLayoutResForClass(Class<? extends String> inClass) {
    return LayoutIds.stringListItem;
  }

  @Override
  public BannerPlace getSponsorBannerPlace() {
    // Built once and cached in sponsorPath, so later changes to filters or listType do not change
    // the banner key.
    if (sponsorPath == null) {
      sponsorPath = buildKey() + "_SponsorTabBar";
    }
    return super.getSponsorBannerPlace();
  }

  @Override
  public void populateState(ItemCounter counter) {
    ListUtils.populateSections(counter, getData(), ExhibitorStringListPage::firstLetter);
  }

  @Nullable
  @Override
  public String getTrackingPageId() {
    return ContentType.ORGANIZATION.toString();
  }

  @Nullable
  @Override
  public String getTrackingSection() {
    // Same five listType values as openExhibitorList; any other value gives no tracking section.
    switch (listType) {
      case "country": {
        return ScreenName.COUNTRY_LIST.toString();
      }

      case "city": {
        return ScreenName.CITY_LIST.toString();
      }

      case "postCode": {
        return ScreenName.PLZ_LIST.toString();
      }

      case "region": {
        return ScreenName.REGION_LIST.toString();
      }

      case "zipArea": {
        return ScreenName.ZIP_AREA_LIST.toString();
      }

      default: return null;
    }
  }

  @Nullable
  @Override
  public String getTrackingTab() {
    return ScreenType.LIST.toString();
  }

  @Override
  public void bindCell(View view, String item) {
    ((TextView) view.findViewById(ViewIds.itemText)).setText(item);
  }

  @NonNull
  @Override
  public TrackingParams getTrackingInfo() {
    return new TrackingParams();
  }

  @Override
  public void init() {}

  @Override
  public void close() {}

  void setValueMapper(Function<Exhibitor, String> factory) {
    this.valueMapper = factory;
  }

  @Override
  public void onItemClick(View view, String item) {
    PageItem page = openExhibitorList(item);

    if (page == null) {
      Log.w("ExhibitorStringList", "exhibitor list for '"+listType+"' not configured.");
    } else {
      page.displayPage();
    }
  }

  void setFilters(Map<FilterKey, String[]> filters) {
    this.filters = filters;
  }

  void setListType(String listType) {
    this.listType = listType;
  }

  @Override
  protected void fetchData(DataCallback<String> callback, @Nullable String filter) {
      // The listed field is both searched and made distinct.
      final String queryField = listType;
      // Empty or null text means no text condition; otherwise "Ber" becomes the pattern "*ber*",
      // which with Case.INSENSITIVE matches "Berlin".
      filter = StringUtils.isEmpty(filter) ? null : "*" + filter.toLowerCase() + "*";

    final RealmQuery<Exhibitor> query = getCurrentActivity()
          .getRealm()
          .where(Exhibitor.class);

      // case-insensitive wildcard match on the listed field
      if (filter != null) {
        query.like(queryField, filter, Case.INSENSITIVE);
      }

      // Each filter key adds an in() condition on its mapped geo field inside one group; Realm
      // joins these with AND, so an exhibitor must match every key.
      if (!filters.isEmpty()) {
        query.beginGroup();
        for (FilterKey filterKey : filters.keySet()) {
          query.in(ListUtils.getGeoFieldName(filterKey), filters.get(filterKey));
        }
        query.endGroup();
      }

      // distinct keeps one exhibitor per value of the listed field, and the async results reach
      // deliverNames through CategoryUtils.whenLoaded.
      CategoryUtils.whenLoaded(query.distinct(queryField)
              .findAllAsync(),
              result -> deliverNames(callback, result)
      );
    }
}

/*
 * A Realm-backed list page of promotions. The builder pushes options in through setters; init then
 * creates the list provider and the PromotionCell that supplies layout, binding, actions and
 * clicks for each row. fetchData and getItemCount both query through filterQuery, which narrows by
 * realm ids, favorites, organizations and extra grouped modifiers. favoritesOnly also switches the
 * title, icon, tracking section and banner keys. cellManager and listEngine are null until init,
 * so methods using them need init first; getItemCount alone sets them up temporarily.
 */
package promotion;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import de.elmenex.messeapp.core.list.cellmanager.PromotionCell;
import de.elmenex.messeapp.core.listengine.recycler.RecyclerOptions;
import de.elmenex.messeapp.core.listengine.recycler.callback.ItemCallback;
import de.elmenex.messeapp.core.pageitem.list.ListPageItem;
import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import app.listutil.NameFieldPair;

import listing.ListQueryConfig;
import listing.RealmListProvider;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import app.layout.Padding;
import app.layout.PaddingHolder;

import app.listengine.state.ItemCounter;

import util.CategoryUtils;
import model.EntityKind;

import actions.AppComponent;

import app.res.AppGlobals;
import app.res.DrawableIds;
import app.res.ResourceIds;

import sponsor.banner.SponsorBannerManager;

import promotion.Promotion;
import promotion.PromotionRepository;

import banner.BannerPlace;

import io.reactivex.functions.Function;

import text.StringUtils;

public class PromotionList extends ListPageItem<Promotion>
{

	private boolean              favoritesOnly;
	/**
	 * Null or empty means no organization filter; the ids also become part of the banner keys.
	 */
	private String[]             organizationIds;
	private String               searchString;
	private boolean              showFavoriteButton;
	private boolean              trackingEnabled = true;
	/**
	 * Handed to PromotionCell in init, so it must be set before init to affect the cells.
	 */
	private PromotionCell.LayoutStyle cellStyle;
	/**
	 * Each modifier is applied to the query inside its own group.
	 */
	private Consumer<RealmQuery<?>>[] queryModifiers;
	private PromotionCell               cellManager;
	/**
	 * Created in init; null before init and again after a temporary count.
	 */
	private RealmListProvider<Promotion, PromotionRepository, PromotionRepository.Builder> listEngine;

	@Inject
	PromotionList( AppComponent appComponent, SponsorBannerManager sponsorBannerManager )
	{
		super( appComponent, sponsorBannerManager );

		// showToolbar is inherited; it is the inverse of the cached toolbar-hidden setting.
		showToolbar = !AppGlobals.getCache().getSettings().isToolbarHidden();
	}

	// MARK: - Query


	private String buildListKey()
	{
		// Favorites lists always get one fixed key, and organizations are ignored. Otherwise, ids
		// {"a","b"} give "promotion_list_organization_a_organization_b".
		if ( favoritesOnly )
		{
			return "favorite/promotion/list";
		}

		StringBuilder listKey = new StringBuilder( "promotion_list" );

		if ( organizationIds != null && organizationIds.length > 0 )
		{
			for ( String organizationId : organizationIds )
			{
				listKey.append( "_organization_" ).append( organizationId );
			}
		}

		return listKey.toString();
	}


	private Function<RealmQuery<Promotion>, RealmQuery<Promotion>> createQueryFilter()
	{
		// filterQuery declares Exception, which the rx Function's apply may throw.
		return query -> filterQuery( query );
	}

	private void applyQueryModifiers( RealmQuery<?> query )
	{
		if ( queryModifiers == null )
		{
			return;
		}

		for ( Consumer<RealmQuery<?>> modifier : queryModifiers )
		{
			// Grouping keeps each modifier's conditions together, and separate groups are combined
			// with Realm's implicit AND.
			query.beginGroup(); // Open Grouping
			modifier.accept( query );
			query.endGroup(); // Close Grouping
		}
	}


	public static Set<String> getSearchFields()
	{
		// A new mutable set is built on each call, holding the three searchable field names.
		Set<String> set = new HashSet<>();


		set.add( "lowerCaseSearchString" );
		set.add( "title" );
		set.add( "descriptionTitle" );

		return set;
	}

	private RealmQuery filterQuery( RealmQuery query ) throws Exception
	{
		// Both this realm-id condition and the favorites one can be added; they are ANDed, so a
		// row must match both sets.
		if ( AppGlobals.getCache().getSettings().isMultiRealm() )
		{
			String[] realmIds = CategoryUtils.getPrimaryRealmIds( listEngine.getPrimaryRealm() );
			// With no primary realm ids the method returns null instead of a query.
			if ( realmIds.length <= 0 )
			{
				return null;
			}
			query.in( "realmId", realmIds );
		}

		if ( favoritesOnly )
		{
			final String[] realmIds   = CategoryUtils.getRealmIds( listEngine.getSecondaryRealm(), EntityKind.PROMOTION );
			// With no favorite realm ids for promotions the method returns null instead of a
			// query.
			if ( realmIds.length <= 0 )
			{
				return null;
			}

			query.in( "realmId", realmIds );

		}

		if ( organizationIds != null && organizationIds.length > 0 )
		{
			// Filters on the linked exhibitor's realmId, with the field path built by
			// CategoryUtils.
			query.in( CategoryUtils.buildFieldPath( "exhibitor", "realmId" ), organizationIds );
		}

		applyQueryModifiers( query );

		return query;
	}

	// MARK: - ListPageItem Overrides

	@Override
	public int getLayoutResForClass( Class<? extends Promotion> aClass )
	{
		// The same layout is used for every class; this needs cellManager, so init must have run.
		return cellManager.getLayoutId();
	}

	@Override
	public BannerPlace getSponsorBannerPlace()
	{
		// Computed only on the first call. Later changes to favoritesOnly or organizationIds do
		// not alter it. The same holds for sandwichPath and splashPath.
		if ( sponsorPath == null )
		{
			// For a favorites list this gives "favorite/promotion/list_SponsorTabBar".
			sponsorPath = buildListKey() + "_SponsorTabBar";
		}
		return super.getSponsorBannerPlace();
	}

	@Override
	protected RealmListProvider<Promotion, PromotionRepository, PromotionRepository.Builder> getDataSource()
	{
		return this.listEngine;
	}


	@Override
	public void populateState( ItemCounter state )
	{
		// Section info is keyed by the upper-cased first letter of each promotion title.
		listEngine.fillListInfo( state, PromotionList::getFirstLetter );
	}

	@Nullable
	@Override
	public PaddingHolder getCellFactory( @NonNull Class<? extends Promotion> aClass )
	{
		return cellManager.getStyle();
	}

	@Override
	public Padding getHolderFactory()
	{
		// A custom cell style gets 16dp, 8dp, 16dp and 16dp in pixels, in Padding.of's argument
		// order; other styles keep the inherited padding.
		if ( cellStyle instanceof PromotionCell.LayoutStyle.CustomStyle )
		{
			final int sides  = AppUtils.dpToPx( 16.0F );
			final int bottom = AppUtils.dpToPx( 8.0F );

			return Padding.of( sides, bottom, sides, AppUtils.dpToPx( 16.0F ) );
		}

		return super.getHolderFactory();
	}

	@Nullable
	@Override
	public String getTrackingPageId()
	{
		return AnalyticsTracker.ContentType.PROMOTION.toString();
	}

	@Nullable
	@Override
	public String getTrackingSection()
	{
		if ( favoritesOnly )
		{
			return AnalyticsTracker.ScreenName.FAVORITE_PROMOTION_LIST.toString();
		}
		return AnalyticsTracker.ScreenName.PROMOTION_LIST.toString();
	}

	@Nullable
	@Override
	public String getTrackingTab()
	{
		return AnalyticsTracker.ScreenType.LIST.toString();
	}

	@Override
	public void bindCell( View cell, Promotion item )
	{
		// The favorite button flag from the builder is passed on every bind.
		cellManager.bindPromotion( cell, item, showFavoriteButton );
	}

	@Override
	public boolean isMultiSelect()
	{
		// Multi-select applies only to non-favorites lists with a non-empty searchQuery. The
		// builder sets searchQuery from its search query (withSearchQuery).
		return !favoritesOnly && StringUtils.isNotEmpty( searchQuery );
	}

	@NonNull
	@Override
	public TrackingParams getTrackingInfo()
	{
		// A new, empty parameter object is returned on each call.
		return new TrackingParams();
	}

	@Override
	public void close()
	{
		listEngine.close();
	}

	@Override
	public String getDisplayTitle()
	{
		if ( !this.favoritesOnly )
		{
			return super.getDisplayTitle();
		}
		// Counting may run init and discard the engine again. With 3 favorites the title reads
		// "Title (3)"; with 0 it is left bare.
		long count = getItemCount();
		if ( count > 0 )
		{
			return super.getDisplayTitle() + " (" + count + ")";
		}
		return super.getDisplayTitle();
	}

	@Override
	public int getItemIdRes( RecyclerOptions options, Promotion item )
	{
		// The cell manager adds its actions to the options and returns the resulting id.
		return this.cellManager.addActions( options, item );
	}


	@Override
	public void onItemClick( View view, Promotion item )
	{
		// Logs a content name of section plus "_" plus page id, the item's tracking name plus "_"
		// plus its id, and the exhibitor as a single-item list.
		AnalyticsTracker.getInstance()
						.logSelectContent( getTrackingSection() + "_" + getTrackingPageId(), item.getTrackingName() + "_" + item.getId(), getTrackingPageId(), Collections.singletonList( item.getExhibitor() ) );

		this.cellManager.onItemClick( view, item );
	}

	// MARK: - Callbacks

	@Override
	public void setItemListener( int what, Promotion item, ItemCallback callback )
	{
		// The action code is forwarded unchanged, and the cell manager reports back through the
		// callback.
		cellManager.performAction( what, item, callback );
	}

	public void setCellStyle( PromotionCell.LayoutStyle cellStyle )
	{
		this.cellStyle = cellStyle;
	}


	// MARK: - Initialization


	@Override
	public void init()
	{
		// Each call builds a new provider from a fresh repository builder and a new cell manager
		// bound to it.
		this.listEngine = new RealmListProvider<>( this, Promotion.class, PromotionRepository.builder() );

		cellManager = new PromotionCell( actionHandler, listEngine.getListComponent(), cellStyle );
	}

	void setQueryModifiers( Consumer<RealmQuery<?>>[] queryModifiers )
	{
		this.queryModifiers = queryModifiers;
	}

	void setOrganizationIds( String[] organizationIds )
	{
		this.organizationIds = organizationIds;
	}

	void setShowFavoriteButton( boolean showFavoriteButton )
	{
		this.showFavoriteButton = showFavoriteButton;
	}

	void setFavoritesOnly( boolean favoritesOnly )
	{
		this.favoritesOnly = favoritesOnly;
	}

	public void setSearchString( String searchString )
	{
		this.searchString = searchString;
	}

	public void setTrackingEnabled( boolean trackingEnabled )
	{
		this.trackingEnabled = trackingEnabled;
	}

	@Override
	public int getItemCount()
	{
		int  result;
		boolean isUninitialized = listEngine == null;

		// Counting may happen before init(); the engine is then set up only for this call
		if ( isUninitialized )
		{
			init();
		}


		// The search text is null, so only the filter applies, even though the search fields are
		// passed.
		result = listEngine.countQueryResults( null, getSearchFields(), createQueryFilter() );

		if ( isUninitialized )
		{
			// A temporary engine is closed and nulled so the page stays uninitialized; the
			// cellManager that init created stays. An existing engine is reused and left open.
			close();
			listEngine = null;
		}

		return result;
	}

	@Override
	protected void fetchData( DataCallback<Promotion> dataCallback, @Nullable String query )
	{
		// Rows are sorted by the "order" field, ascending.
		NameFieldPair sort = new NameFieldPair( new String[] { "order" }, new Sort[] { Sort.ASCENDING } );

		ListQueryConfig config = new ListQueryConfig();
		// The caller's query becomes the search text over the search fields, combined with the
		// same filter used when counting.
		config.searchText = query;
		config.searchFields = getSearchFields();
		config.queryFunction = createQueryFilter();
		config.sort = sort;

		listEngine.fetchResults( dataCallback, config );
	}

	// MARK: - Sponsor and Analytics

	@Override
	public BannerPlace getSandwichBannerPlace()
	{
		if ( sandwichPath == null )
		{
			// Built once, for example "promotion_list_SponsorSandwichBanner" when there are no
			// organizations.
			sandwichPath = buildListKey() + "_SponsorSandwichBanner";
		}
		return super.getSandwichBannerPlace();
	}

	@Override
	public BannerPlace getSplashBannerPlace()
	{
		if ( splashPath == null )
		{
			// Built once, for example "favorite/promotion/list_SponsorSplashscreen" for favorites.
			splashPath = buildListKey() + "_SponsorSplashscreen";
		}
		return super.getSplashBannerPlace();
	}

	@Override
	public int getIconRes()
	{
		if ( favoritesOnly )
		{
			return DrawableIds.favoritesIcon;
		}
		return super.getIconRes();
	}

	@Override
	public String getTitle()
	{
		if ( favoritesOnly )
		{
			return AppUtils.getResourceString( ResourceIds.favoritesTitle );
		}
		return super.getTitle();
	}

	private static String getFirstLetter( Promotion p ) throws Exception
	{
		// An empty title makes charAt throw, and a null title fails before that.
		return String.valueOf( p.getTitle().charAt( 0 ) )
					 .toUpperCase();
	}
}

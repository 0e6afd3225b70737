/*
 * Collects promotion list options through fluent with-methods. getValue takes the list from the
 * base builder and copies every option onto it through setters. The constructor and reset both
 * restore the defaults: no organizations or search, favorite button shown, tracking on and the
 * default cell style. reset clears these fields before delegating to the base reset.
 */
package promotion;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import de.elmenex.messeapp.core.list.cellmanager.PromotionCell;
import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder;
import de.elmenex.messeapp.core.tools.AppUtils;

import promotion.Promotion;

import io.realm.RealmQuery;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds;

public class PromotionListBuilder
		extends ListPageItemBuilder<PromotionListBuilder, PromotionList, Promotion>
{

	private String               searchString;
	private boolean              showFavoriteButton;
	private boolean favoritesOnly;
	private boolean trackingEnabled;
	private String searchQuery;
	private String[]             organizationIds;
	/**
	 * Also restored by resetFields, so a reused builder starts with the default style.
	 */
	private PromotionCell.LayoutStyle    cellStyle = PromotionCell.LayoutStyle.DefaultStyle.INSTANCE;
	private Consumer<RealmQuery<?>>[] queryModifiers;

	@Inject
	PromotionListBuilder( Provider<PromotionList> promotionListProvider )
	{
		super( promotionListProvider );
		// Called in the constructor so a fresh builder and a reset one start from the same
		// defaults.
		resetFields();
	}

	private void resetFields()
	{
		this.organizationIds = null;
		this.searchString = null;

		this.favoritesOnly = false;
		this.showFavoriteButton = true;
		this.trackingEnabled = true;
		this.searchQuery = null;

		this.cellStyle = PromotionCell.LayoutStyle.DefaultStyle.INSTANCE;
	}

	@NonNull
	@Override
	protected String getDefaultPageTitle()
	{
		return AppUtils.getResourceString( ResourceIds.promotionsTitle );
	}

	@Override
	public @NonNull PromotionList getValue()
	{
		PromotionList list = super.getValue();

		list.setOrganizationIds( organizationIds );
		list.setFavoritesOnly( favoritesOnly );
		list.setShowFavoriteButton( showFavoriteButton );
		// The search query decides isMultiSelect.
		list.setSearchQuery( searchQuery );
		list.setSearchString( searchString );
		list.setTrackingEnabled( trackingEnabled );
		// PromotionList hands the style to its cell manager in init, so the style must reach the
		// list before init runs.
		list.setCellStyle( cellStyle );
		list.setQueryModifiers( queryModifiers );

		return list;
	}

	/**
	 * When set, this promotion list will display favorite promotions only.
	 */
	public PromotionListBuilder withFavoritesOnly()
	{
		favoritesOnly = true;
		return this;
	}

	@NotNull
	public PromotionListBuilder reset()
	{
		resetFields();
		// Clears this builder's fields first, then the base builder's state.
		return super.reset();
	}

	public PromotionListBuilder withShowFavoriteButton( boolean showFavoriteButton )
	{
		this.showFavoriteButton = showFavoriteButton;

		return this;
	}

	/**
	 * When set, only promotions of the given organizations are included
	 */
	public PromotionListBuilder withOrganizations( String... organizationIds )
	{
		// The stored ids later become part of the banner keys and an in-filter on the exhibitor's
		// realm id.
		this.organizationIds = AppUtils.filterNonNullArray( String.class, organizationIds );
		return this;
	}

	public PromotionListBuilder withSearchText( String searchText )
	{
		// getValue copies this into the list's searchString.
		this.searchString = searchText;

		return this;
	}

	public PromotionListBuilder withSearchQuery( String searchQuery )
	{
		// On a non-favorites list, a non-empty value turns on multi-select.
		this.searchQuery = searchQuery;

		return this;
	}

}

/*
 * Detail page item for Trademark entities, created through its injectable no-argument constructor.
 * It reports Trademark as its entity class and takes its banner place kind from
 * EntityType.TRADEMARK. Both values are held in final fields set once for each instance.
 */
package trademark;

import androidx.compose.runtime.internal.StabilityInferred;

import app.entitytype.EntityType;

import de.elmenex.messeapp.core.feature.detailpage.DetailPageItem;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import trademark.Trademark;

@StabilityInferred(parameters = 0)
public final class TrademarkDetailItem extends DetailPageItem<Trademark>
{

	/**
	 * creates a new trademark detail item.
	 */
	@Inject
	public TrademarkDetailItem()
	{
		super();
	}

	@NotNull
	@Override
	public String getBannerPlaceKind()
	{
		return bannerPlaceName;
	}

	@NotNull
	@Override
	public Class<Trademark> getEntityClass()
	{
		return pageClass;
	}

	@NotNull
	private final Class<Trademark> pageClass = Trademark.class;

	@NotNull
	private final String bannerPlaceName = EntityType.TRADEMARK.getBannerPlaceName();

}

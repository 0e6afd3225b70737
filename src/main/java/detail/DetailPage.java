package detail;

import androidx.annotation.Nullable;

import customentity.CustomEntity;

import io.realm.RealmList;
import io.realm.RealmObject;

import repository.Entity;

/**
 * A dynamic detail page: its title and header image, the entity it shows and its sections.
 */
public class DetailPage extends RealmObject implements Entity {

	public enum PageType {
		CUSTOM_ENTITY
	}

	public String realmId;
	@Nullable
	public String title;
	@Nullable
	public String headerImageUrl;
	/**
	 * the name of the PageType
	 */
	@Nullable
	public String pageTypeName;
	@Nullable
	public CustomEntity entity;
	public RealmList<DetailSection> sections;

	@Override
	public String getId() {
		return realmId;
	}

	public String getTitle() {
		return title;
	}

	public String getHeaderImageUrl() {
		return headerImageUrl;
	}

	public PageType getPageType() {
		return pageTypeName == null ? null : PageType.valueOf(pageTypeName);
	}

	/**
	 * The page type tells which kind of entity this is.
	 */
	public Entity getEntity() {
		return entity;
	}

	public RealmList<DetailSection> getDetailSections() {
		return sections;
	}
}

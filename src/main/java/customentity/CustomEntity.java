package customentity;

import androidx.annotation.Nullable;

import app.res.AppGlobals;

import category.CategoryBinding;

import content.LinkedContent;

import app.contextstore.CalendarContext;
import app.contextstore.ShareContext;

import de.elmenex.messeapp.core.tools.ActionType;

import repository.Entity;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.customentity_CustomEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.Map;

import sorting.Sortable;

import app.unconfirmed.UnconfirmedItem;

/**
 * A Realm entity which stores a source key, parameters and the id of the underlying data item.
 * Furthermore a CustomEntity can contain child-items and properties of itself.
 */
public class CustomEntity extends RealmObject implements Entity, Sortable, customentity_CustomEntityRealmProxyInterface {

	/**
	 * Also returned by getEntityId() and getId().
	 */
	@PrimaryKey
	public String realmId;
	private String lowerCaseSearchString;
	/**
	 * bitmask of the data source flags (see BitmaskFlag) this entity belongs to.
	 */
	int bitmask;
	/**
	 * CustomEntityManager sets this to true in saveAll and findAndConfirm.
	 */
	boolean confirmed;
	@Nullable
	public String sourceKey;
	@Nullable
	public String parameters;
	@Nullable
	public ShareContext dataSource;
	@Nullable
	public CalendarContext linkedItem;
	@Nullable
	public LinkedContent linkedContent;

	public detail.DetailPage detailPage;
	@Nullable public String label;
	public RealmList<CategoryBinding> categoryBindings;

	// properties, readable as key-value pairs via getPropertyMap()
    public RealmList<UnconfirmedItem> properties;

	public CustomEntity() {
		// Only instances that are a RealmObjectProxy call realm$injectObjectContext(). A plain new CustomEntity skips it.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public String getEntityId() {
		return realmId;
	}

	@Override
	public void setEntityId(String entityId) {
		this.realmId = entityId;
	}

	/**
	 * maps all key-value-pairs to a convenient map
	 *
	 * @return a map containing all keys and values
	 */
	public Map<String, String> getParameterMap() {
		// Null parameters give null, while an empty string gives an empty map.
		if (getParameters() == null) {
			return null;
		}

		// split string in own parameters (separator '|')
		String[] paramPairs = getParameters().split("\\|");

		Map<String, String> result = new HashMap<>();
		for (String pair : paramPairs) {
			// e.g. "A=1|B=2|C|D=x=y|E=" gives {A=1, B=2}. "C", "D=x=y" and "E=" do not split into
			// exactly two parts, because split drops trailing empty strings. A key that appears
			// twice keeps its last value.
			String[] split = pair.split("=");
			if (split.length == 2) { // check for valid key-value pairs (exactly one key + one value)
				result.put(split[0], split[1]);
			}
		}
		return result;
	}

	@Override
	public ShareContext getDataSource() {
		return dataSource;
	}

	@Override
	public void setDataSource(ShareContext dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public CalendarContext getLinkedItem() {
		return linkedItem;
	}

	@Override
	public void setLinkedItem(CalendarContext linkedItem) {
		this.linkedItem = linkedItem;
	}

	@Override
	public LinkedContent getLinkedContent() {
		return linkedContent;
	}

	@Override
	public void setLinkedContent(LinkedContent linkedContent) {
		this.linkedContent = linkedContent;
	}

	/**
	 * @return the share context of this entity, stored as its data source
	 */
	public ShareContext getShareContext() {
		return getDataSource();
	}

	/**
	 * @return the calendar context of this entity, stored as its linked item
	 */
	public CalendarContext getCalendarContext() {
		return getLinkedItem();
	}

	/**
	 * @return the title item of this entity, stored as its linked content
	 */
	public LinkedContent getTitleItem() {
		return getLinkedContent();
	}

	/**
	 * @return the parameters as a combined string (format: KEY1=value|KEY2=value|...)
	 */
	@Override
	public String getParameters() {
		return parameters;
	}

	/**
	 * Sets the parameters as a combined string (format: KEY1=value|KEY2=value|...)
	 *
	 * @param parameters the parameters that should be assigned
	 */
	@Override
	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	@Override
	public String getSourceKey() {
		return sourceKey;
	}

	@Override
	public void setSourceKey(String key) {
		sourceKey = key;
	}

	/**
	 * Looks up the action type for the source key via the global cache.
	 *
	 * @return the action type or null if no source key is set
	 */
	public ActionType loadSource() {
		if (getSourceKey() == null) {
			return null;
		}
		return ActionType.parse(getSourceKey());
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return all child items of this entity
	 */
	@Override
	public RealmList<CategoryBinding> getItems() {
		return categoryBindings;
	}

	@Override
	public void setItems(RealmList<CategoryBinding> items) {
		this.categoryBindings = items;
	}

    /**
     * @return all properties of this entity
     */
    @Override
    public RealmList<UnconfirmedItem> getProperties() {
        return properties;
    }

    @Override
    public void setProperties(RealmList<UnconfirmedItem> properties) {
        this.properties = properties;
    }

    /**
     * Maps properties to a key-value pair map. Property elements have the title as key and the subtitle as value.
     *
     * @return the converted property map
     */
    public Map<String, String> getPropertyMap() {
        Map<String, String> result = new HashMap<>();
        // A title that appears more than once keeps the subtitle of its last property.
        for (UnconfirmedItem property : this.getProperties()) {
            result.put(property.getTitle(), property.getSubtitle());
        }
        return result;
    }

	/**
	 * @return the first parameter of the parameters defined in the object
	 */
	public String getFirstParameter() {
		if (getParameters() == null) {
			return null;
		}
		// The whole first pair is returned, not its value: "A=1|B=2" gives "A=1", and "" gives "".
		String[] split = getParameters().split("\\|");
		return split[0];
	}

    /**
     * @return the id of the CustomEntity, equal to its entityId
     */
    @Override
    public String getId() {
        return getEntityId();
    }

    /**
     * @return the bitmask of the data source flags of this entity
     */
    @Override
	public int getBitmask() {
		return bitmask;
	}

    /**
     * Sets the bitmask of the data source flags of this entity.
     *
     * @param bitmask the bitmask to assign
     */
    @Override
    public void setBitmask(int bitmask) {
		this.bitmask = bitmask;
	}

    /**
     * @return true if the CustomEntity is confirmed, false otherwise
     */
    @Override
	public boolean isConfirmed() {
		return confirmed;
	}

    /**
     * Sets whether the CustomEntity is confirmed.
     *
     * @param confirmed the value to assign
     */
    @Override
    public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	public void setSearchText(String searchText) {
		this.lowerCaseSearchString = searchText;
	}
}

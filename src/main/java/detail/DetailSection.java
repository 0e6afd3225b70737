package detail;

import androidx.annotation.Nullable;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A section of a detail page: an optional heading and its items in order.
 */
public class DetailSection extends RealmObject {

	@Nullable
	public String title;
	public RealmList<DetailItem> sectionParts;

	public String getTitle() {
		return title;
	}

	public RealmList<DetailItem> getItems() {
		return sectionParts;
	}
}

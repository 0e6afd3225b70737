package detail;

import io.reactivex.functions.Predicate;

import repository.RealmStore;

/**
 * Looks the dynamic detail pages up.
 */
public final class DetailComponent extends RealmStore<DetailPage> {

	private DetailComponent() {
		super(DetailPage.class);
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder extends RealmStore.Builder<DetailComponent, Builder> {

		private Builder() {
			super(new DetailComponent());
		}
	}

	/**
	 * The page with the given id if the filter accepts it, null otherwise.
	 */
	public DetailPage findDetailPage(String pageId, Predicate<DetailPage> filter) {
		DetailPage page = findById(pageId);
		try {
			return page != null && filter.test(page) ? page : null;
		}
		catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

package app.category;

import javax.inject.Provider;

/**
 * Supplies SelectableCategoryListBuilder instances: each get call creates a fresh builder, reset
 * to its defaults, around the same stored SelectableCategoryList provider.
 */
public final class SelectableCategoryListBuilderFactory implements Provider {

	private final Provider<SelectableCategoryList> provider;

	public SelectableCategoryListBuilderFactory(Provider<SelectableCategoryList> provider) {
		this.provider = provider;
	}

	@Override
	public SelectableCategoryListBuilder get() {
		return newInstance(provider);
	}

	public static SelectableCategoryListBuilder newInstance(Provider<SelectableCategoryList> provider) {
		return new SelectableCategoryListBuilder(provider);
	}
}

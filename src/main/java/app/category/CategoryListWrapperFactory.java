/*
 * Supplies DefaultCategoryListBuilder instances: each get call creates a new builder and hands it
 * the same stored CategoryList provider.
 */
package app.category;

import javax.inject.Provider;

public final class CategoryListWrapperFactory implements Provider {

	private final Provider<CategoryList> provider;

	public CategoryListWrapperFactory(Provider<CategoryList> provider) {
		this.provider = provider;
	}

	@Override
	public DefaultCategoryListBuilder get() {
		return newInstance(provider);
	}

	public static DefaultCategoryListBuilder newInstance(Provider<CategoryList> provider) {
		return new DefaultCategoryListBuilder(provider);
	}
}

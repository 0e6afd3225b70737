/*
 * Injectable builder whose constructor hands the CategoryList provider to its generic base, fixing
 * both type parameters.
 */
package app.category;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Builds a new {@link CategoryList}
 */
public class DefaultCategoryListBuilder extends CategoryListBuilder<DefaultCategoryListBuilder, CategoryList> {

	@Inject
	DefaultCategoryListBuilder(Provider<CategoryList> provider) {
		super(provider);
	}
}

/*
 * Supplies new CategoryList instances for injection: get takes a fresh AppComponent and
 * SponsorBannerManager from the two stored providers on each call and passes them to newInstance,
 * which calls the package-private constructor. The static newInstance also serves callers that
 * already hold both dependencies.
 */
package app.category;

import javax.inject.Provider;

import actions.AppComponent;

import sponsor.banner.SponsorBannerManager;

public final class CategoryListFactory implements Provider {

	private final Provider<AppComponent> componentProvider;
	private final Provider<SponsorBannerManager> sponsorBannerManagerProvider;

	public CategoryListFactory(Provider<AppComponent> componentProvider,
			Provider<SponsorBannerManager> sponsorBannerManagerProvider) {
		this.componentProvider = componentProvider;
		this.sponsorBannerManagerProvider = sponsorBannerManagerProvider;
	}

	@Override
	public CategoryList get() {
		return newInstance(componentProvider.get(), sponsorBannerManagerProvider.get());
	}

	public static CategoryList newInstance(AppComponent component, SponsorBannerManager sponsorBannerManager) {
		return new CategoryList(component, sponsorBannerManager);
	}
}

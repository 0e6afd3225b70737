package app.category;

import javax.inject.Provider;

import actions.AppComponent;

import match.backend.UserProfileStore;

import sponsor.banner.SponsorBannerManager;

/**
 * Supplies new SelectableCategoryList instances: get takes a fresh AppComponent,
 * SponsorBannerManager and UserProfileStore from the three stored providers on each call and
 * passes them, in that order, to newInstance, which calls the package-private constructor.
 */
public final class SelectableCategoryListFactory implements Provider {

	private final Provider<AppComponent> componentProvider;
	private final Provider<SponsorBannerManager> sponsorBannerManagerProvider;
	private final Provider<UserProfileStore> profileSourceProvider;

	public SelectableCategoryListFactory(Provider<AppComponent> componentProvider,
			Provider<SponsorBannerManager> sponsorBannerManagerProvider,
			Provider<UserProfileStore> profileSourceProvider) {
		this.componentProvider = componentProvider;
		this.sponsorBannerManagerProvider = sponsorBannerManagerProvider;
		this.profileSourceProvider = profileSourceProvider;
	}

	@Override
	public SelectableCategoryList get() {
		return newInstance(componentProvider.get(), sponsorBannerManagerProvider.get(),
				profileSourceProvider.get());
	}

	/**
	 * Serves callers that already hold all three dependencies and skips the providers.
	 */
	public static SelectableCategoryList newInstance(AppComponent component,
			SponsorBannerManager sponsorBannerManager, UserProfileStore profileSource) {
		return new SelectableCategoryList(component, sponsorBannerManager, profileSource);
	}
}

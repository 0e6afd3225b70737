/*
 * Static setters that each write one injected dependency straight into a field of a
 * StartPageFragment. They do no checks and set no order among themselves: a null argument leaves
 * the field null, and calling a setter again replaces the earlier value. In several places the
 * field name differs from the parameter type, so the mapping has to be read per method rather than
 * inferred from the names.
 */
package app.inject.bindings;

import adapters.BackgroundAdGate;

import app.geofence3.ForegroundServiceStarter;

import app.interests2.IsDebugModeEnabled;

import app.permission.PermissionTracker.PermissionTrackerFactory;

import app.res.OnboardingConfig;

import de.elmenex.messeapp.core.presentation.profile.EditUserProfileController;

import match.backend.UserProfileStore;

public final class FieldInjector {
    public static void setAppSettings(StartPageFragment fragment, OnboardingConfig settings) {
        fragment.appSettings = settings;
    }

    public static void setIsDebugModeEnabled(StartPageFragment fragment, IsDebugModeEnabled debugModeEnabled) {
        fragment.isDebugModeEnabled = debugModeEnabled;
    }

    public static void setPermissionHelperFactory(StartPageFragment fragment, PermissionTrackerFactory permissionTrackerFactory) {
        fragment.permissionHelperFactory = permissionTrackerFactory;
    }

    /**
     * The background ad gate is stored in the field named sectionShuffleChecker.
     */
    public static void setSectionShuffleChecker(StartPageFragment fragment, BackgroundAdGate sponsorShufflePermitter) {
        fragment.sectionShuffleChecker = sponsorShufflePermitter;
    }

    /**
     * The foreground service starter goes into startGeoFenceServiceOnCondition.
     */
    public static void setStartGeoFenceServiceOnCondition(StartPageFragment fragment, ForegroundServiceStarter geoFenceServiceStarter) {
        fragment.startGeoFenceServiceOnCondition = geoFenceServiceStarter;
    }

    public static void setStartPageSectionsViewModelFactory(StartPageFragment fragment, StartPageSectionsViewModel.AssistedFactory viewModelFactory) {
        fragment.startPageSectionsViewModelFactory = viewModelFactory;
    }

    /**
     * The user profile store is what the trackingHelper field receives.
     */
    public static void setTrackingHelper(StartPageFragment fragment, UserProfileStore userProfileStore) {
        fragment.trackingHelper = userProfileStore;
    }

    /**
     * The profile edit controller is stored as profileNavigator.
     */
    public static void setProfileNavigator(StartPageFragment fragment, EditUserProfileController editUserProfileController) {
        fragment.profileNavigator = editUserProfileController;
    }
}

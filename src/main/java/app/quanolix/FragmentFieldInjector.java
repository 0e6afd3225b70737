package app.quanolix;

import app.config.DynamicConfigProvider;
import app.geofence3.ForegroundServiceStarter;
import app.interests2.IsDebugModeEnabled;
import app.permission.PermissionTracker;
import app.positioning.PositioningController;
import app.res.CoreApplication;
import app.res.OnboardingConfig;
import app.res.TopicManager;
import app.solrarix.GmSolraRixViewModel;

import de.elmenex.messeapp.core.tools.KeyValueStore;

import geofence.GeofenceDataTrigger;
import geofencing.GeoFenceManager;
import geofencing.GeoFencingManager;

import permission4.GeoFenceAvailability;
import permission4.LocationPermissionChecker;

import solrarix.MarkerVisibilityLoader;

/**
 * Each setter writes one injected field of GMSolraRixFragment directly, with no null check. A
 * second call replaces the earlier value. A new injected field needs its own setter here.
 */
public final class FragmentFieldInjector {
    public static void setBluetoothHelper(GMSolraRixFragment fragment, GeoFencingManager bluetoothHelper) {
        fragment.bluetoothHelper = bluetoothHelper;
    }

    public static void setActionDispatcher(GMSolraRixFragment fragment, PositioningController actionDispatcher) {
        fragment.actionDispatcher = actionDispatcher;
    }

    public static void setDebugModeEnabled(GMSolraRixFragment fragment, IsDebugModeEnabled debugModeEnabled) {
        fragment.debugModeEnabled = debugModeEnabled;
    }

    public static void setSolraRixLoader(GMSolraRixFragment fragment, ForegroundServiceStarter solraRixLoader) {
        fragment.solraRixLoader = solraRixLoader;
    }

    public static void setAnalyticsTracker(GMSolraRixFragment fragment, GeoFenceManager analyticsTracker) {
        fragment.analyticsTracker = analyticsTracker;
    }

    public static void setSolraRixController(GMSolraRixFragment fragment, SolraRixDataManager solraRixController) {
        fragment.solraRixController = solraRixController;
    }

    public static void setConfigProvider(GMSolraRixFragment fragment, DynamicConfigProvider configProvider) {
        fragment.configProvider = configProvider;
    }

    public static void setMarkerVisibilityLoader(GMSolraRixFragment fragment, MarkerVisibilityLoader markerVisibilityLoader) {
        fragment.markerVisibilityLoader = markerVisibilityLoader;
    }

    public static void setGeofenceDataTrigger(GMSolraRixFragment fragment, GeofenceDataTrigger geofenceDataTrigger) {
        fragment.geofenceDataTrigger = geofenceDataTrigger;
    }

    public static void setMapMarkerManagerFactory(GMSolraRixFragment fragment, MapMarkerManager.Factory mapMarkerManagerFactory) {
        fragment.mapMarkerManagerFactory = mapMarkerManagerFactory;
    }

    public static void setPolygonManagerFactory(GMSolraRixFragment fragment, PolygonManager.PolygonManagerFactory polygonManagerFactory) {
        fragment.polygonManagerFactory = polygonManagerFactory;
    }

    public static void setStandLogoManagerFactory(GMSolraRixFragment fragment, StandLogoManager.StandLogoManagerFactory standLogoManagerFactory) {
        fragment.standLogoManagerFactory = standLogoManagerFactory;
    }

    public static void setEventTracker(GMSolraRixFragment fragment, OnboardingConfig eventTracker) {
        fragment.eventTracker = eventTracker;
    }

    public static void setOnboardingConfig(GMSolraRixFragment fragment, OnboardingConfig onboardingConfig) {
        fragment.onboardingConfig = onboardingConfig;
    }

    public static void setMapConfig(GMSolraRixFragment fragment, TopicManager mapConfig) {
        fragment.mapConfig = mapConfig;
    }

    public static void setKeyValueStorage(GMSolraRixFragment fragment, KeyValueStore keyValueStorage) {
        fragment.keyValueStorage = keyValueStorage;
    }

    public static void setViewModelFactory(GMSolraRixFragment fragment, GmSolraRixViewModel.AssistedFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    public static void setCoreApplication(GMSolraRixFragment fragment, CoreApplication coreApplication) {
        fragment.coreApplication = coreApplication;
    }

    public static void setAdapterFactory(GMSolraRixFragment fragment, PermissionTracker.PermissionTrackerFactory adapterFactory) {
        fragment.adapterFactory = adapterFactory;
    }

    public static void setConnectivityChecker(GMSolraRixFragment fragment, LocationPermissionChecker connectivityChecker) {
        fragment.connectivityChecker = connectivityChecker;
    }

    public static void setGeoFencingActive(GMSolraRixFragment fragment, GeoFenceAvailability geoFencingActive) {
        fragment.geoFencingActive = geoFencingActive;
    }

    public static void setPositioningManager(GMSolraRixFragment fragment, GeoFencingManager positioningManager) {
        fragment.positioningManager = positioningManager;
    }

    public static void setPositioningController(GMSolraRixFragment fragment, PositioningController positioningController) {
        fragment.positioningController = positioningController;
    }

    public static void setGeoFenceAvailability(GMSolraRixFragment fragment, GeoFenceAvailability geoFenceAvailability) {
        fragment.geoFenceAvailability = geoFenceAvailability;
    }

    public static void setGeoFenceManager(GMSolraRixFragment fragment, GeoFenceManager geoFenceManager) {
        fragment.geoFenceManager = geoFenceManager;
    }

    public static void setSolraRixDataProvider(GMSolraRixFragment fragment, GeofenceDataTrigger solraRixDataProvider) {
        fragment.solraRixDataProvider = solraRixDataProvider;
    }

    public static void setMapEventsTracker(GMSolraRixFragment fragment, GeoFenceManager mapEventsTracker) {
        fragment.mapEventsTracker = mapEventsTracker;
    }

    public static void setStartGeoFenceServiceOnCondition(GMSolraRixFragment fragment, ForegroundServiceStarter startGeoFenceServiceOnCondition) {
        fragment.startGeoFenceServiceOnCondition = startGeoFenceServiceOnCondition;
    }

    public static void setApplication(GMSolraRixFragment fragment, CoreApplication application) {
        fragment.application = application;
    }

    public static void setGetStandMarkerVisibility(GMSolraRixFragment fragment, MarkerVisibilityLoader getStandMarkerVisibility) {
        fragment.getStandMarkerVisibility = getStandMarkerVisibility;
    }

    public static void setTopicManager(GMSolraRixFragment fragment, TopicManager topicManager) {
        fragment.topicManager = topicManager;
    }

    public static void setSolraRixDataManager(GMSolraRixFragment fragment, SolraRixDataManager solraRixDataManager) {
        fragment.solraRixDataManager = solraRixDataManager;
    }

    public static void setPermissionHelperFactory(GMSolraRixFragment fragment, PermissionTracker.PermissionTrackerFactory permissionHelperFactory) {
        fragment.permissionHelperFactory = permissionHelperFactory;
    }

    public static void setIsForegroundLocationPermissionGranted(GMSolraRixFragment fragment, LocationPermissionChecker isForegroundLocationPermissionGranted) {
        fragment.isForegroundLocationPermissionGranted = isForegroundLocationPermissionGranted;
    }

    public static void setRepository(GMSolraRixFragment fragment, SolraRixDataManager repository) {
        fragment.repository = repository;
    }

    public static void setIconMarkerManagerFactory(GMSolraRixFragment fragment, MapMarkerManager.Factory iconMarkerManagerFactory) {
        fragment.iconMarkerManagerFactory = iconMarkerManagerFactory;
    }

    public static void setKeyValueStore(GMSolraRixFragment fragment, KeyValueStore keyValueStore) {
        fragment.keyValueStore = keyValueStore;
    }
}

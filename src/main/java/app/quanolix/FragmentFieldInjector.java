/*
 * Static setters through which GMSolraRixFragment, a class in this same package, receives its map,
 * routing, search, location, favorites and tracking dependencies. Because the setters write fields
 * directly, every target field must stay non-private, and renaming or retyping a field breaks its
 * setter at compile time.
 */
package app.quanolix;

import app.booth.BoothRepository;
import app.core.ImageLoader;
import app.core.ModuleConfig;
import app.core.PermissionHelper;
import app.favorites.FavoritesRepository;
import app.geofence.GeofenceController;
import app.inject.Deferred;
import app.location.LocationSource;
import app.maps.MapStyleLoader;
import app.markers.MarkerIconCache;
import app.navigation.NavigationState;
import app.navigation.Navigator;
import app.overlay.OverlayManager;
import app.routing.RouteCalculator;
import app.routing.RouteRenderer;
import app.search.SearchController;
import app.tracking.ScreenTracker;

import de.elmenex.messeapp.core.tools.NetworkState;

/**
 * Each setter writes one injected field of GMSolraRixFragment directly, with no null check. A
 * second call replaces the earlier value. A new injected field needs its own setter here.
 */
public final class FragmentFieldInjector {
    /**
     * setHallModuleConfig takes the same ModuleConfig type but fills the separate hallModuleConfig
     * field, so passing an instance to the wrong setter still compiles and swaps the two
     * configurations.
     */
    public static void setModuleConfig(GMSolraRixFragment fragment, ModuleConfig moduleConfig) {
        fragment.moduleConfig = moduleConfig;
    }

    public static void setImageLoader(GMSolraRixFragment fragment, ImageLoader imageLoader) {
        fragment.imageLoader = imageLoader;
    }

    public static void setLocationSource(GMSolraRixFragment fragment, LocationSource locationSource) {
        fragment.locationSource = locationSource;
    }

    public static void setNavigator(GMSolraRixFragment fragment, Navigator navigator) {
        fragment.navigator = navigator;
    }

    /**
     * Stores the Deferred wrapper itself; the field's type is Deferred<MarkerIconCache>, not
     * MarkerIconCache.
     */
    public static void setMarkerIconCache(GMSolraRixFragment fragment, Deferred<MarkerIconCache> markerIconCache) {
        fragment.markerIconCache = markerIconCache;
    }

    public static void setBoothRepository(GMSolraRixFragment fragment, BoothRepository boothRepository) {
        fragment.boothRepository = boothRepository;
    }

    public static void setSearchController(GMSolraRixFragment fragment, SearchController searchController) {
        fragment.searchController = searchController;
    }

    public static void setSolraRixSettings(GMSolraRixFragment fragment, SolraRixSettings solraRixSettings) {
        fragment.solraRixSettings = solraRixSettings;
    }

    public static void setScreenTracker(GMSolraRixFragment fragment, ScreenTracker screenTracker) {
        fragment.screenTracker = screenTracker;
    }

    public static void setRouteCalculator(GMSolraRixFragment fragment, RouteCalculator routeCalculator) {
        fragment.routeCalculator = routeCalculator;
    }

    public static void setRouteRenderer(GMSolraRixFragment fragment, RouteRenderer routeRenderer) {
        fragment.routeRenderer = routeRenderer;
    }

    public static void setNetworkState(GMSolraRixFragment fragment, NetworkState networkState) {
        fragment.networkState = networkState;
    }

    /**
     * This setter and the other Factory setters store factory objects, not built presenters,
     * loaders, adapters or managers.
     */
    public static void setSolraRixPresenterFactory(
            GMSolraRixFragment fragment,
            SolraRixPresenter.Factory presenterFactory
    ) {
        fragment.solraRixPresenterFactory = presenterFactory;
    }

    public static void setMapStyleLoaderFactory(
            GMSolraRixFragment fragment,
            MapStyleLoader.Factory mapStyleLoaderFactory
    ) {
        fragment.mapStyleLoaderFactory = mapStyleLoaderFactory;
    }

    public static void setMarkerAdapterFactory(
            GMSolraRixFragment fragment,
            SolraRixMarkerAdapter.Factory markerAdapterFactory
    ) {
        fragment.markerAdapterFactory = markerAdapterFactory;
    }

    public static void setFavoritesRepository(GMSolraRixFragment fragment, FavoritesRepository favoritesRepository) {
        fragment.favoritesRepository = favoritesRepository;
    }

    public static void setNavigationState(GMSolraRixFragment fragment, NavigationState navigationState) {
        fragment.navigationState = navigationState;
    }

    /**
     * Same type as moduleConfig, kept in its own field.
     */
    public static void setHallModuleConfig(GMSolraRixFragment fragment, ModuleConfig hallModuleConfig) {
        fragment.hallModuleConfig = hallModuleConfig;
    }

    public static void setLayerLoaderFactory(
            GMSolraRixFragment fragment,
            SolraRixLayerLoader.Factory layerLoaderFactory
    ) {
        fragment.layerLoaderFactory = layerLoaderFactory;
    }

    public static void setGeofenceController(GMSolraRixFragment fragment, GeofenceController geofenceController) {
        fragment.geofenceController = geofenceController;
    }

    public static void setPermissionHelper(GMSolraRixFragment fragment, PermissionHelper permissionHelper) {
        fragment.permissionHelper = permissionHelper;
    }

    public static void setOverlayManagerFactory(
            GMSolraRixFragment fragment,
            OverlayManager.Factory overlayManagerFactory
    ) {
        fragment.overlayManagerFactory = overlayManagerFactory;
    }
}

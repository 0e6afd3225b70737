/*
 * Hilt entry point on the singleton component that hands application-wide bindings to callers, and
 * through the inject methods fills the @Inject members of parsers and workers passed in. Each
 * getter resolves by its return type plus any qualifier, never by its name. Getters sharing a type
 * and qualifier therefore return the same binding, while @Named("user-content"), @Named("default")
 * and @Named("backendUrl") select separate ones. @NotNull is not a qualifier and does not change
 * resolution.
 */
package app.di;

import android.content.Context;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Named;

import de.elmenex.messeapp.core.presentation.locationpicker.PickLocationListViewModel;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.elmenex.messeapp.core.favorites.SubeventReminderService;
import de.elmenex.messeapp.core.fragments.FragmentNavigator;
import de.elmenex.messeapp.core.gcm.NotificationHelper;
import de.elmenex.messeapp.core.solrarix.geofencing.data.network.CreateNotificationInstanceWorker;
import de.elmenex.messeapp.core.solrarix.geofencing.data.network.GeoFenceConfigWorker;
import de.elmenex.messeapp.core.solrarix.geofencing.data.network.ReportConversionWorker;
import de.elmenex.messeapp.core.list.cellmanager.LinkCellManager;
import de.elmenex.messeapp.core.tools.SyncService;
import de.elmenex.messeapp.core.tools.VersionCodeParser;
import de.elmenex.messeapp.core.worker.NewDataCheckWorker;

import app.update.UpdateManager;

import app.common.Holder;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.jetbrains.annotations.NotNull;

import match.backend.LoginService;
import match.backend.MatchApiClient;
import match.backend.UserProfileStore;

import app.sync.FavoriteManager;

import routing.AntColonyRouteTask;
import routing.RoutingModel;

import de.elmenex.messeapp.core.tools.ActionFactory;
import actions.PageItemBubbler;

import app.melnorio.MelnoRioParser;

import app.res.Action;
import app.res.AppSettingsValidator;
import app.res.OnboardingConfig;
import app.res.TopicManager;

import sponsor.banner.SponsorBannerManager;

import app.category2.CategoryQuery;

import app.notifications3.FetchLocalNotifications;

import app.icon.IconProvider;

import app.transport.TransportApi;

import app.listpage.ListDataSource;

import app.promotion.PromotionSync;

import app.news.sync.NewsParser;
import app.news.sync.NewsSourceParser;
import app.news.sync.TwitterNewsParser;

import jobs.sync.JobOfferParser;

import download.FileDownloadTask;
import downloads.DownloadManager;

import app.config.ScreenHost;

import geofence4.GeofenceParser;

import app.init.AppInitializer;

import app.di2.LongSource;

/**
 * Installed in SingletonComponent, so every getter can reach only bindings visible there; a type
 * bound only in a narrower component fails the graph check.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface AppComponent {
  /**
   * getInitializer and getInitialSync share the AppInitializer key, so they are two names for one
   * binding.
   */
  @NotNull
  AppInitializer getInitializer();

  @NotNull
  AppInitializer getInitialSync();

  @NotNull
  Action getBaseBuilder();

  @NotNull
  Holder<LinkCellManager> getListCellManager();

  @NotNull
  RoutingModel getDispatcher();

  /**
   * getToolsService and getVersionHelper both return the one VersionCodeParser binding.
   */
  @NotNull
  VersionCodeParser getToolsService();

  @NotNull
  AppSettingsValidator getSettingsValidator();

  /**
   * getMessageStore and getTopicManager share the TopicManager key.
   */
  @NotNull
  TopicManager getMessageStore();

  @NotNull
  ActionFactory getSystemService2();

  /**
   * getReminderServiceFactory and getTextProvider return the same nested SubeventTextProvider
   * binding.
   */
  @NotNull
  SubeventReminderService.SubeventTextProvider getReminderServiceFactory();

  /**
   * This getter, getRealmInstance and getRealmQueries all return unqualified Realm, so they resolve
   * to the same binding.
   */
  @NotNull
  Realm getRealmStore();

  @NotNull
  LoginService getRouter();

  @NotNull
  MatchApiClient getCoreBundle();

  /**
   * Both FileDownloadTask getters resolve to one binding, as do the paired AntColonyRouteTask,
   * PageItemBubbler and FragmentNavigator getters below.
   */
  @NotNull
  FileDownloadTask getImageCache();

  @NotNull
  FileDownloadTask getFileDownloader();

  @NotNull
  DownloadManager getDownloadManager();

  @NotNull
  TransportApi getExportService();

  @NotNull
  AntColonyRouteTask getConnectivity();

  @NotNull
  AntColonyRouteTask getRouteTask();

  @NotNull
  PageItemBubbler getHttpClient();

  @NotNull
  PageItemBubbler getBubbleManager();

  /**
   * One of the SponsorBannerManager getters on the same unqualified key as getSponsorManager,
   * getSponsorBannerManager and sponsorBannerManager.
   */
  @NotNull
  SponsorBannerManager getStorageService();

  /**
   * Same unqualified type as getSecondaryRealmConfig, so both getters yield the same RealmConfiguration binding.
   */
  @NotNull
  RealmConfiguration getRealmConfig();

  @NotNull
  Realm getRealmInstance();

  @NotNull
  CategoryQuery getLocationService();

  /**
   * Returns the UserProfileStore binding, the same one getUserProfileStore and userProfileHelper
   * reach.
   */
  @NotNull
  UserProfileStore getWorkerFactory();

  @NotNull
  @Named("user-content")
  RealmConfiguration getSecondaryRealmConfig();

  /** The map search filter page's view model factory (its page fragment is injected by no component). */
  solrarix.filter.MapSearchListFilterViewModel.AssistedFactory getMapSearchListFilterViewModelFactory();

  @NotNull
  PickLocationListViewModel.AssistedFactory getPickLocationListViewModelFactory();

  @NotNull
  repository.RealmRepository getRealmSession();

  @NotNull
  OnboardingConfig getPreferences();

  @NotNull
  FragmentNavigator getFragmentsRealm();

  @NotNull
  FragmentNavigator getBackStack();

  @NotNull
  IconProvider getAccountService();

  /**
   * getGcmService, notificationHelper and getNotificationHelper all return the NotificationHelper
   * binding.
   */
  @NotNull
  NotificationHelper getGcmService();

  @NotNull
  ListDataSource getImageLoader();

  @NotNull
  ScreenHost getCacheStore();

  @NotNull
  UpdateManager getDownloadService();

  @NotNull
  String getAppVersion();

  @NotNull
  FetchLocalNotifications getNetworkService();

  @NotNull
  SyncService getSyncService();

  /**
   * Same binding as getSyncService, for callers that read syncManager.
   */
  @NotNull
  SyncService getSyncManager();

  @NotNull
  Realm getRealmQueries();

  /**
   * getSessionStore and getFavoriteManager share the FavoriteManager key.
   */
  @NotNull
  FavoriteManager getSessionStore();

  @NotNull
  FirebaseAnalytics getFirebaseAnalytics();

  @NotNull
  LongSource getTimeProvider();

  /*
   * The members below are the names callers read off AppGlobals.cache; several names stand for the
   * same binding.
   */

  @NotNull
  OnboardingConfig getSettings();

  /**
   * This and the other OnboardingConfig getters, getPreferences included, resolve to one
   * unqualified binding whatever their names.
   */
  @NotNull
  OnboardingConfig settings();

  @NotNull
  OnboardingConfig getConfig();

  @NotNull
  OnboardingConfig config();

  @NotNull
  OnboardingConfig getOnboardingConfig();

  @NotNull
  OnboardingConfig getAppSettings();

  @NotNull
  OnboardingConfig getFeatures();

  @NotNull
  OnboardingConfig featureConfig();

  @NotNull
  OnboardingConfig getSearchConfig();

  @NotNull
  OnboardingConfig getProfileConfig();

  @NotNull
  OnboardingConfig getSponsorConfig();

  /**
   * The settings also hold the notification segments.
   */
  @NotNull
  OnboardingConfig getSegmentRepository();

  @NotNull
  app.interests2.LoginChecker getSession();

  @NotNull
  OnboardingConfig getConfiguration();

  @NotNull
  OnboardingConfig globalSearchConfig();

  /** The dynamic config of the fair (config.json): the global search's order of types. */
  app.config.DynamicConfigProvider getDynamicConfigProvider();

  @NotNull
  OnboardingConfig getGlobalSearchConfig();

  @NotNull
  OnboardingConfig customEntityConfig();

  @NotNull
  OnboardingConfig eventData();

  @NotNull
  TopicManager getTopicManager();

  /**
   * actions.AppComponent is a different type from this interface; all twelve getters from here
   * through getPageItemStore return its one binding.
   */
  @NotNull
  actions.AppComponent getPageManager();

  @NotNull
  actions.AppComponent pageManager();

  @NotNull
  actions.AppComponent getAppComponent();

  @NotNull
  actions.AppComponent appComponent();

  @NotNull
  actions.AppComponent getPages();

  @NotNull
  actions.AppComponent pages();

  @NotNull
  actions.AppComponent getNavigation();

  @NotNull
  actions.AppComponent router();

  @NotNull
  actions.AppComponent getRouting();

  @NotNull
  actions.AppComponent pageBuilders();

  @NotNull
  actions.AppComponent pageItemBuilders();

  @NotNull
  actions.AppComponent getPageItemStore();

  @NotNull
  FragmentNavigator fragmentNavigator();

  /**
   * These ScreenHost getters and getCacheStore above share one unqualified key.
   */
  @NotNull
  ScreenHost getScreenHost();

  @NotNull
  ScreenHost getContextProvider();

  @NotNull
  ScreenHost contextProvider();

  @NotNull
  ScreenHost getCurrentContextHolder();

  @NotNull
  ScreenHost getComponent();

  @NotNull
  ScreenHost getApplication();

  @NotNull
  ScreenHost getActivity();

  @NotNull
  ScreenHost getActivityProvider();

  @NotNull
  ScreenHost activityProvider();

  @NotNull
  ScreenHost getActivityHolder();

  @NotNull
  ScreenHost getCurrentActivityHolder();

  @NotNull
  ScreenHost getLogger();

  @NotNull
  ScreenHost getActivityTracker();

  @NotNull
  ScreenHost activityTracker();

  @NotNull
  @ApplicationContext
  Context getAppContext();

  @NotNull
  @ApplicationContext
  Context getContext();

  @NotNull
  @ApplicationContext
  Context getCurrentContext();

  /**
   * These unqualified Realm getters join getRealmStore, getRealmInstance and getRealmQueries on
   * one key; whether calls share an instance depends on that binding's scope.
   */
  @NotNull
  Realm getRealm();

  @NotNull
  Realm realm();

  @NotNull
  Realm getPrimaryRealm();

  @NotNull
  Realm getSharedRealm();

  @NotNull
  Realm getMatchRealm();

  @NotNull
  @Named("user-content")
  Realm getSecondaryRealm();

  @NotNull
  @Named("user-content")
  Realm secondaryRealm();

  @NotNull
  @Named("user-content")
  Realm getUserRealm();

  @NotNull
  @Named("user-content")
  Realm getUserDataRealm();

  @NotNull
  @Named("default")
  Realm getDefaultRealm();

  /**
   * Same unqualified key as getRealmConfig, so the main, geo, data and source names do not select
   * different configurations.
   */
  @NotNull
  RealmConfiguration getRealmConfiguration();

  @NotNull
  RealmConfiguration getMainRealmConfiguration();

  @NotNull
  RealmConfiguration getGeoRealmConfiguration();

  @NotNull
  RealmConfiguration getDataConfiguration();

  @NotNull
  RealmConfiguration getSourceConfiguration();

  @NotNull
  @Named("user-content")
  RealmConfiguration getSecondaryRealmConfiguration();

  @NotNull
  @Named("user-content")
  RealmConfiguration getUserRealmConfig();

  @NotNull
  @Named("user-content")
  RealmConfiguration getRecordRealmConfig();

  @NotNull
  @Named("default")
  RealmConfiguration getDefaultRealmConfiguration();

  @NotNull
  UpdateManager getUpdateManager();

  @NotNull
  UpdateManager updateManager();

  @NotNull
  FavoriteManager getFavoriteManager();

  @NotNull
  UserProfileStore getUserProfileStore();

  @NotNull
  UserProfileStore userProfileHelper();

  @NotNull
  MatchApiClient getMatchApiClient();

  @NotNull
  ActionFactory getActionFactory();

  @NotNull
  ActionFactory getActionDispatcher();

  @NotNull
  IconProvider getIconProvider();

  @NotNull
  IconProvider iconProvider();

  @NotNull
  SponsorBannerManager getSponsorManager();

  @NotNull
  SponsorBannerManager getSponsorBannerManager();

  @NotNull
  SponsorBannerManager sponsorBannerManager();

  @NotNull
  NotificationHelper notificationHelper();

  @NotNull
  shortcuts.AppShortcutManager getShortcutManager();

  @NotNull
  NotificationHelper getNotificationHelper();

  @NotNull
  CategoryQuery getCategoryQuery();

  @NotNull
  TransportApi getTransportApi();

  @NotNull
  VersionCodeParser getVersionHelper();

  @NotNull
  SubeventReminderService.SubeventTextProvider getTextProvider();

  @NotNull
  ListDataSource getListDataSource();

  @NotNull
  RoutingModel getRoutingModel();

  @NotNull
  @Named("backendUrl")
  String getBackendUrl();

  /**
   * Despite its name, a void method with one parameter is a members-injection method like the
   * inject overloads below.
   */
  void register(@NotNull MelnoRioParser parser);

  void inject(@NotNull NewsParser parser);

  void inject(@NotNull TwitterNewsParser parser);

  void inject(@NotNull PromotionSync sync);

  /**
   * Like the other inject overloads, the parameter type, NewsSourceParser, picks the members to
   * inject.
   */
  void inject(@NotNull NewsSourceParser parser);

  void inject(@NotNull routing.RoutingParser parser);

  void inject(@NotNull topicswitcher.TopicSwitcherConfigParser parser);

  void inject(@NotNull app.news.sync.RssNewsParser parser);

  void inject(@NotNull GeofenceParser parser);

  void inject(@NotNull CreateNotificationInstanceWorker worker);

  void inject(@NotNull GeoFenceConfigWorker worker);

  void inject(@NotNull ReportConversionWorker worker);

  void inject(@NotNull NewDataCheckWorker worker);

  void inject(@NotNull JobOfferParser parser);
}

package app.di;

import app.entrypoint.EntryPoint;

import app.company.CompanyService;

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

import io.realm.n0_2;
import io.realm.v0_2;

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

import app.config.ScreenHost;

import geofence4.GeofenceParser;

import app.init.AppInitializer;
import app.init.Initializer;
import app.init.SecondaryInitializer;

import app.tracking.TrackingService;

import app.clock.TimeProvider;

/**
 * Exposes graph bindings to classes that cannot take constructor injection. Each getter is
 * resolved by its return type, not its name.
 */
@EntryPoint
public interface AppComponent {
  @NotNull
  AppInitializer getInitializer();

  @NotNull
  Action getBaseBuilder();

  /**
   * Bound for exactly Holder<LinkCellManager>, and no other type argument.
   */
  @NotNull
  Holder<LinkCellManager> getListCellManager();

  @NotNull
  RoutingModel getDispatcher();

  @NotNull
  VersionCodeParser getToolsService();

  @NotNull
  AppSettingsValidator getSettings();

  @NotNull
  CompanyService getCompanyService();

  @NotNull
  TopicManager getMessageStore();

  @NotNull
  ActionFactory getSystemService2();

  @NotNull
  SubeventReminderService.SubeventTextProvider getReminderServiceFactory();

  /**
   * This getter, getRealmInstance and getRealmQueries all return unqualified n0_2, so they resolve
   * to the same binding.
   */
  @NotNull
  n0_2 getRealmStore();

  @NotNull
  LoginService getRouter();

  @NotNull
  MatchApiClient getCoreBundle();

  @NotNull
  FileDownloadTask getImageCache();

  @NotNull
  TransportApi getExportService();

  @NotNull
  AntColonyRouteTask getConnectivity();

  @NotNull
  PageItemBubbler getHttpClient();

  @NotNull
  SponsorBannerManager getStorageService();

  @NotNull
  TrackingService getTrackingService();

  /**
   * Same unqualified type as getSecondaryRealmConfig, so both getters yield the same v0_2 binding.
   */
  @NotNull
  v0_2 getRealmConfig();

  @NotNull
  n0_2 getRealmInstance();

  @NotNull
  CategoryQuery getLocationService();

  @NotNull
  UserProfileStore getWorkerFactory();

  @NotNull
  v0_2 getSecondaryRealmConfig();

  @NotNull
  OnboardingConfig getPreferences();

  @NotNull
  FragmentNavigator getFragmentsRealm();

  @NotNull
  IconProvider getAccountService();

  @NotNull
  NotificationHelper getGcmService();

  @NotNull
  ListDataSource getImageLoader();

  @NotNull
  ScreenHost getCacheStore();

  @NotNull
  UpdateManager getDownloadService();

  /**
   * Resolves to the single unqualified String binding in the graph.
   */
  @NotNull
  String getAppVersion();

  @NotNull
  FetchLocalNotifications getNetworkService();

  @NotNull
  SyncService getSyncService();

  @NotNull
  n0_2 getRealmQueries();

  @NotNull
  FavoriteManager getSessionStore();

  @NotNull
  FirebaseAnalytics getFirebaseAnalytics();

  @NotNull
  TimeProvider getTimeProvider();

  /**
   * Each inject method sets the injectable members of an instance created outside the graph. Call
   * it before those members are used.
   */
  void injectInitializer(@NotNull Initializer initializer);

  void injectSecondaryInitializer(@NotNull SecondaryInitializer initializer);

  void injectMelnoRioParser(@NotNull MelnoRioParser parser);

  void injectNewsParser(@NotNull NewsParser parser);

  void injectTwitterNewsParser(@NotNull TwitterNewsParser parser);

  void injectPromotionSync(@NotNull PromotionSync sync);

  /**
   * The name does not match the parameter type. The binding is picked by the parameter type,
   * NewsSourceParser.
   */
  void injectDataUpdater(@NotNull NewsSourceParser parser);

  void injectGeofenceParser(@NotNull GeofenceParser parser);

  /**
   * These workers are injected after they are built, not through their constructors.
   */
  void injectNotificationWorker(@NotNull CreateNotificationInstanceWorker worker);

  void injectGeoFenceConfigWorker(@NotNull GeoFenceConfigWorker worker);

  void injectReportConversionWorker(@NotNull ReportConversionWorker worker);

  void injectNewDataCheckWorker(@NotNull NewDataCheckWorker worker);

  void injectJobOfferParser(@NotNull JobOfferParser parser);
}

/*
 * Supplies the app-wide Hilt bindings: analytics, the application cast, three Realm configurations
 * with the Realm instances opened from them, and the geofencing manager. The geofencing manager is
 * built in two steps. First a factory closes over the three mappers; then provideGeoFencingManager
 * hands it the context, a saver adapter, a key provider and a PageFetcher backed by the level
 * data. Bindings without @Singleton are rebuilt at every injection.
 */
package app.di2

import android.app.Application
import android.content.Context
import app.alrirex.AlriRexGeoFencingManager
import app.alrirex.AlriRexIdProvider
import app.alrirex.AlriRexKeysProvider
import app.api.GeofenceEventMapper
import app.api.GeofenceMapper
import app.api.IALocationToApiGeoLocationMapper
import app.api.PageFetcher
import app.geofence4.ApiGeoFence
import app.notifications2.GeoFenceSaver
import app.quanolix.SolraRixDataManager
import dagger.hilt.android.qualifiers.ApplicationContext
import de.elmenex.messeapp.core.tools.KeyValueStore
import app.news.NewsSource
import app.realm.migration.AppRealmMigration
import app.realm.migration.UserContentRealmMigration
import app.res.AppGlobals
import app.res.CoreApplication
import app.res.OnboardingConfig
import app.res.Topic
import app.res.TopicManager
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.elmenex.messeapp.core.realm.module.DefaultRealmModule
import de.elmenex.messeapp.core.realm.module.UserContentRealmModule
import de.elmenex.messeapp.core.tools.AppUtils
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File
import javax.inject.Named
import javax.inject.Singleton
import repository.RealmRepository

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides @Singleton
    fun provideFirebaseAnalytics(app: CoreApplication) : FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(app)
    }

    /**
     * Throws ClassCastException if the Application is not a CoreApplication.
     */
    @Provides
    fun provideAppContext(application: Application) = application as CoreApplication

    /**
     * Unscoped, so each injection calls Realm.getInstance again and receives its own Realm;
     * RealmRepository gets both the default and the user-content instance.
     */
    @Provides @Named("default")
    fun openDefaultRealm(@Named("default") configuration: RealmConfiguration): Realm = Realm.getInstance(configuration)

    @Provides @Named("user-content")
    fun openUserContentRealm(@Named("user-content") configuration: RealmConfiguration): Realm = Realm.getInstance(configuration)

    /**
     * Unqualified binding, separate from the named "default" one: it opens the configuration whose
     * files live under filesDir/app.
     */
    @Provides
    fun openAppDefaultRealm(configuration: RealmConfiguration): Realm = Realm.getInstance(configuration)


    /**
     * This configuration and the unqualified one share DefaultRealmModule, schema version 96 and
     * AppRealmMigration, so a schema change must raise both numbers together.
     * allowWritesOnUiThread permits writes on the main thread.
     */
    @Provides @Named("default")
    fun createDefaultRealmConfiguration(migration: AppRealmMigration): RealmConfiguration = RealmConfiguration.Builder()
        .allowWritesOnUiThread(true)
        .directory(File(AppUtils.getFilesPath()))
        .name("default.realm")
        .modules(DefaultRealmModule())
        .schemaVersion(96)
        .migration(migration)
        .build()

    /**
     * User content has its own file, module, schema version and migration, so it is versioned
     * independently of the default schema.
     */
    @Provides @Named("user-content")
    fun createUserContentRealmConfiguration(migration: UserContentRealmMigration): RealmConfiguration = RealmConfiguration.Builder()
        .allowWritesOnUiThread(true)
        .directory(File(AppUtils.getFilesPath()))
        .name("user_content.realm")
        .modules(UserContentRealmModule())
        .schemaVersion(8)
        .migration(migration)
        .build()

    @Provides
    fun createAppDefaultRealmConfiguration(migration: AppRealmMigration): RealmConfiguration = RealmConfiguration.Builder()
        .allowWritesOnUiThread(true)
        .directory(File(AppGlobals.getContext().filesDir, "app"))
        .name("default.realm")
        .modules(DefaultRealmModule())
        .schemaVersion(96)
        .migration(migration)
        .build()

    @Provides
    fun createNativeNewsSource() = NewsSource("nativeNews").apply {
        type = NewsSource.Type.NATIVE
        url = ""
    }

    @Provides
    fun provideRealmRepository(@Named("default") realm: Realm, @Named("user-content") userContentRealm: Realm) = RealmRepository(realm, userContentRealm)

    /**
     * Unscoped, so the topic is read from TopicManager at each injection rather than fixed once.
     */
    @Provides
    fun provideCurrentTopic(topicManager: TopicManager): Topic = topicManager.requireCurrent()

    /**
     * Binds plain unqualified String, so any injection of String without a qualifier receives the
     * onboarding tagline.
     */
    @Provides
    fun getAppSettingValue(appSettings: OnboardingConfig) : String = appSettings.tagline

    /**
     * The factory captures the mappers, so the singleton below only supplies the runtime
     * collaborators.
     */
    @Provides
    fun provideGeoFencingManagerFactory(
        locationMapper: IALocationToApiGeoLocationMapper,
        geofenceMapper: GeofenceMapper,
        geofenceEventMapper: GeofenceEventMapper,
    ): AlriRexGeoFencingManager.GeoFencingManagerFactory =
        AlriRexGeoFencingManager.GeoFencingManagerFactory { context, geoFenceSaver, keysProvider, roomMapper ->
            AlriRexGeoFencingManager(
                context, geoFenceSaver, keysProvider, roomMapper,
                locationMapper, geofenceMapper, geofenceEventMapper,
            )
        }

    /**
     * The indoor-location manager: its geofences are saved through the geofence store, and the
     * SDK's floor levels are mapped to the level ids of the hall plan. The keys follow the
     * environment, as for the other SDKs; the store is not read.
     */
    @Provides @Singleton
    fun provideGeoFencingManager(
        factory: AlriRexGeoFencingManager.GeoFencingManagerFactory,
        @ApplicationContext context: Context,
        saver: GeoFenceSaver,
        store: KeyValueStore,
        solraRixManager: SolraRixDataManager,
    ): AlriRexGeoFencingManager = factory.create(
        context,
        object : AlriRexGeoFencingManager.GeoFenceSaver {
            // Adapts the manager's own GeoFenceSaver interface to the notifications2 GeoFenceSaver
            // by forwarding the collection unchanged.
            override suspend fun saveGeoFences(geoFences: Collection<ApiGeoFence>) {
                saver.saveGeoFences(geoFences)
            }
        },
        AlriRexKeysProvider {
            // Evaluated inside the lambda on each request for keys; any environment other than
            // "live" selects the test keys.
            if (AppUtils.getEnvironment() == "live") {
                AlriRexKeysProvider.Keys("YOUR_ALRIREX_LIVE_API_KEY", "YOUR_ALRIREX_LIVE_API_SECRET")
            } else {
                AlriRexKeysProvider.Keys("YOUR_ALRIREX_TEST_API_KEY", "YOUR_ALRIREX_TEST_API_SECRET")
            }
        },
        object : PageFetcher {
            // Returns the id of the first level whose feature ordinal equals the floor number; for
            // example, floor 2 matches the first level with ordinal 2. No match gives null, which
            // the location mapper turns into an "(n/a)" label.
            override suspend fun loadPage(page: Int): String? =
                solraRixManager.getData().levels.firstOrNull { it.feature.typedProperties.ordinal == page }?.id
        },
    )

    /**
     * The movement-profile id comes from the indoor-location SDK.
     */
    @Provides
    fun provideMapper(geoFencingManager: AlriRexGeoFencingManager): AlriRexIdProvider = geoFencingManager.getIdProvider()
}

/*
 * Assembles the HTTP stack. It builds URL strings from the current environment, a topic key or the
 * onboarding tagline, and an OkHttp builder with one shared disk cache and several interceptors.
 * It adds Retrofit builders using Jackson or SimpleXML converters. Webservice providers combine a
 * Retrofit builder, a client and a named base URL into a Retrofit interface. Most providers are
 * unscoped, so each injection gets fresh builders, and adding an interceptor changes only that
 * copy. It also reads the device token from the keystore and fills the environment placeholders of
 * the Amplify config.
 */
package app.di2

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import app.config.ScreenHost
import app.json.GsonJsonParser
import app.json.JsonParser
import app.network.interceptor.AuthTokenInterceptor
import app.network.interceptor.BrandingHeaderInterceptor
import app.network.interceptor2.CacheInterceptor
import app.network.interceptor2.ProgressInterceptor
import app.network.interceptor2.TopicHeaderInterceptor
import app.res.AppGlobals
import app.res.OnboardingConfig
import de.elmenex.di.R
import app.res.Topic
import com.amplifyframework.core.AmplifyConfiguration
import com.auth0.android.jwt.JWT
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.Reusable
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import de.elmenex.messeapp.core.business.datasource.appsync.AmplifyEnvironment
import de.elmenex.messeapp.core.match.data.AppDeviceData
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.update.json.JsonS3SeriesOfTopicsWebservice
import de.elmenex.messeapp.core.update.json.JsonS3Webservice
import de.elmenex.messeapp.core.update.json.JsonWebservice
import de.elmenex.messeapp.core.update.xml.XmlWebservice
import java.util.Locale
import javax.inject.Named
import javax.inject.Singleton
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import security.keystore.KeystoreHelper

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /**
     * One lenient Gson for the process, so it accepts loosely formed JSON such as unquoted names
     * instead of rejecting it.
     */
    @Provides
    @Singleton
    fun gson(): Gson = GsonBuilder().setLenient().create()

    /**
     * Unscoped, so the environment is read on every injection. "dev" uses its own resource; any
     * other value is lowercased into the environmentBackendUrl format, so "Staging" becomes
     * "staging". A null environment throws at the !!.
     */
    @Provides
    @Named("backendUrl")
    fun backendUrl(): String {
        val environment = AppUtils.getEnvironment()
        return if ("dev" == environment) {
            AppGlobals.appInstance.getString(R.string.devBackendUrl)
        } else {
            // Locale.ENGLISH keeps lowercasing independent of the device locale, where Turkish
            // rules would turn "I" into a dotless i.
            AppGlobals.appInstance.getString(R.string.environmentBackendUrl, environment!!.lowercase(Locale.ENGLISH))
        }
    }

    /**
     * The environment suffix is formatted into the CDN resource. The paths below are appended to
     * it with no separator added, and each ends in a slash, as Retrofit requires of a base URL.
     */
    @Provides
    @Named("staticCdnUrl")
    fun staticCdnUrl() = AppGlobals.appInstance.getString(R.string.staticCdnUrl, AppUtils.getEnvironmentSuffix())

    @Provides
    @Named("dynamicTopicScreenUrl")
    fun dynamicTopicScreenUrl(@Named("staticCdnUrl") baseUrl: String): String = baseUrl + "dynamictopicscreen/"

    /**
     * Each topic gets its own folder: key "abc" yields the CDN base plus "abc/".
     */
    @Provides
    @Named("topicBaseUrl")
    fun topicBaseUrl(topic: Topic, @Named("staticCdnUrl") baseUrl: String) = baseUrl + topic.key + "/"

    /**
     * Uri.encode keeps the tagline inside one path segment, so "a b" becomes "a%20b" and a slash
     * is escaped too.
     */
    @Provides
    @Named("seriesOfTopicsUrl")
    fun seriesOfTopicsUrl(@Named("staticCdnUrl") baseUrl: String, appSettings: OnboardingConfig): String = baseUrl + "seriesoftopics/" + Uri.encode(appSettings.tagline) + "/"

    /**
     * The folder name is the default locale's language at injection time, mapped through
     * OnboardingConfig.localizeLanguage.
     */
    @Provides
    @Named("localizedUrl")
    fun localizedUrl(@Named("staticCdnUrl") baseUrl: String, appSettings: OnboardingConfig) = baseUrl + appSettings.localizeLanguage(Locale.getDefault().language!!) + "/"

    @Provides
    fun defaultLocale() = Locale.getDefault()

    /**
     * This and the following backend URLs take the form backendUrl + "rest/<resource>/topic/" +
     * topic.key + "/"; key "k" gives .../rest/feusereventdateinterest/topic/k/.
     */
    @Provides
    @Named("feUserEventDateInterestUrl")
    fun feUserEventDateInterestUrl(@Named("backendUrl") backendUrl: String, topic: Topic) = backendUrl + "rest/feusereventdateinterest/topic/" + topic.key + "/"

    @Provides
    @Named("syncFavoritesUrl")
    fun syncFavoritesUrl(@Named("backendUrl") backendUrl: String, topic: Topic) = backendUrl + "rest/sync/topic/" + topic.key + "/favorites/"

    @Provides
    @Named("userEventDateAccessUrl")
    fun userEventDateAccessUrl(@Named("backendUrl") backendUrl: String, topic: Topic) = backendUrl + "rest/usereventdateaccess/topic/" + topic.key + "/"

    @Provides
    @Named("eventDatesUrl")
    fun eventDatesUrl(@Named("backendUrl") backendUrl: String, topic: Topic) = backendUrl + "rest/eventDates/topic/" + topic.key + "/"

    @Provides
    @Named("seriesOfTopicsUserUrl")
    fun seriesOfTopicsUserUrl(@Named("backendUrl") backendUrl: String, topic: Topic) = backendUrl + "rest/seriesoftopicsuser/topic/" + topic.key + "/"

    @Provides
    @Named("sotUrl")
    fun sotUrl(@Named("backendUrl") backendUrl: String, appSettings: OnboardingConfig) = backendUrl + "rest/appdevice/sot/" + appSettings.tagline + "/"

    @Provides
    @Named("ticketUrl")
    fun ticketUrl(@Named("backendUrl") backendUrl: String, topic: Topic) = backendUrl + "rest/ticket/topic/" + topic.key + "/"

    @Provides
    @Named("acquiredShopAssetsUrl")
    fun acquiredShopAssetsUrl(@Named("backendUrl") backendUrl: String, topic: Topic) = backendUrl + "rest/servicekeys/v2/aquiredshopassets/topic/" + topic.key + "/"

    @Provides
    @Named("qrCodeUrl")
    fun qrCodeUrl(@Named("backendUrl") backendUrl: String, topic: Topic) = backendUrl + "rest/qrcode/topic/" + topic.key + "/"

    @Provides
    @Named("feUserQuestionUrl")
    fun feUserQuestionUrl(@Named("backendUrl") backendUrl: String, topic: Topic) = backendUrl + "rest/feuserquestion/topic/" + topic.key + "/"

    @Provides
    @Named("meetingUrl")
    fun meetingUrl(@Named("backendUrl") backendUrl: String, topic: Topic) = backendUrl + "rest/meeting/topic/" + topic.key + "/"

    @Provides
    @Named("userPoolSeriesOfTopicsUrl")
    fun userPoolSeriesOfTopicsUrl(@Named("backendUrl") backendUrl: String, userPoolId: String) = backendUrl + "rest/seriesoftopicsuser/userpool/" + userPoolId + "/"

    /**
     * Nullable binding: no stored device token, or a null subject on the parsed token, yields null.
     */
    @Provides
    fun appDeviceData(): AppDeviceData? {
        val jwtAppDevice = KeystoreHelper.get("jwt_app_device") ?: return null
        // The raw token travels along with its subject. A malformed token makes the JWT
        // constructor throw rather than return null.
        return AppDeviceData(JWT(jwtAppDevice).subject ?: return null, jwtAppDevice)
    }

    /**
     * Unscoped, so each injection gets a new mutable builder, and jsonWebservice and xmlWebservice
     * add an interceptor to theirs alone. Application interceptors run in the order added: cache,
     * token, branding. Progress is a network interceptor, so responses served from the cache skip
     * it.
     */
    @Provides
    fun retrofitClientBuilder(
        contextProvider: ScreenHost,
        cacheInterceptor: CacheInterceptor,
        progressInterceptor: ProgressInterceptor,
        tokenInterceptor: AuthTokenInterceptor,
        ecClientInterceptor: BrandingHeaderInterceptor
    ): OkHttpClient.Builder {
        val cacheDir = contextProvider.context.cacheDir
        return OkHttpClient.Builder()
            // 40 MiB HTTP cache
            .cache(obtainHttpCache(cacheDir))
            .addInterceptor(cacheInterceptor)
            .addNetworkInterceptor(progressInterceptor)
            .addInterceptor(tokenInterceptor)
            .addInterceptor(ecClientInterceptor)
    }

    /**
     * Holds the last Cache created, because OkHttp expects one Cache per directory; a request for
     * another directory replaces it. 41943040 is 40 × 1024 × 1024 bytes.
     */
    private var httpCache: Cache? = null

    // One cache instance per process, shared by every builder for the same directory.
    @Synchronized
    private fun obtainHttpCache(dir: File): Cache =
        httpCache?.takeIf { it.directory == dir } ?: Cache(dir, 41943040L).also { httpCache = it }

    /**
     * A separate client with no cache and only progress tracking, so its requests pass through
     * none of the auth or branding interceptors.
     */
    @Provides
    @Named("progressClient")
    fun progressClient(progressInterceptor: ProgressInterceptor): OkHttpClient = OkHttpClient.Builder()
        .cache(null)
        .addNetworkInterceptor(progressInterceptor)
        .build()

    /**
     * Builds from its own fresh builder, so each injection gets a distinct OkHttpClient that still
     * shares the process-wide cache.
     */
    @Provides
    fun client(builder: OkHttpClient.Builder): OkHttpClient {
        return builder.build()
    }

    /**
     * Unqualified Retrofit.Builder whose client comes from a separate builder instance. Consumers
     * may replace that client with client(); the last call wins.
     */
    @Provides
    fun jacksonRetrofitBuilder(clientBuilder: OkHttpClient.Builder, objectMapper: ObjectMapper): Retrofit.Builder =
        Retrofit.Builder()
            .client(clientBuilder.build())
            .addConverterFactory(JacksonConverterFactory.create(objectMapper))
            // Callbacks run on the main thread, as Retrofit runs them on Android.
            .callbackExecutor(Executor { Handler(Looper.getMainLooper()).post(it) })

    @Provides
    @Named("simpleXml")
    fun simpleXmlRetrofitBuilder(client: OkHttpClient): Retrofit.Builder =
        Retrofit.Builder()
            .client(client)
            .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(Persister(AnnotationStrategy())))

    @Provides
    fun s3Webservice(retrofitBuilder: Retrofit.Builder, @Named("topicBaseUrl") url: String): JsonS3Webservice = retrofitBuilder
        .baseUrl(url)
        .build()
        .create(JsonS3Webservice::class.java)

    /**
     * Replaces the builder's client with an injected OkHttpClient built the same way, and targets
     * the localized folder.
     */
    @Provides
    @Named("localized")
    fun s3WebserviceWithClient(retrofitBuilder: Retrofit.Builder, client: OkHttpClient, @Named("localizedUrl") url: String): JsonS3Webservice = retrofitBuilder
        .baseUrl(url)
        .client(client)
        .build()
        .create(JsonS3Webservice::class.java)

    @Provides
    fun jsonWebservice(
        retrofitBuilder: Retrofit.Builder,
        clientBuilder: OkHttpClient.Builder,
        queryParamInterceptor: TopicHeaderInterceptor,
        @Named("dynamicTopicScreenUrl") url: String
    ): JsonWebservice {
        // Mutates only this injection's builder. The interceptor is added last, so it runs after
        // the cache, token and branding interceptors.
        clientBuilder.addInterceptor(queryParamInterceptor)
        return retrofitBuilder
            .client(clientBuilder.build())
            .baseUrl(url)
            .build()
            .create(JsonWebservice::class.java)
    }

    /**
     * Reads the bundled config on each call. "staging", "live" and "integration" map exactly; any
     * other value, or null, falls back to DEV.
     */
    @Provides
    fun amplifyConfiguration(@ApplicationContext context: Context): AmplifyConfiguration {
        val configAsset = context.resources.openRawResource(R.raw.amplifyconfiguration)
        val configContents = configAsset.bufferedReader().use { it.readText() }
        val amplifyEnv = when (AppUtils.getEnvironment()) {
            "staging" -> AmplifyEnvironment.STAGING
            "live" -> AmplifyEnvironment.LIVE
            "integration" -> AmplifyEnvironment.INT
            else -> AmplifyEnvironment.DEV
        }
        // The \$ stops Kotlin interpolation, so the literal ${graphQLEndpoint} and ${apiName}
        // placeholders are replaced. JSONObject throws if the result is not valid JSON.
        val replacedEnvironmentConfig = configContents
            .replace("\${graphQLEndpoint}", amplifyEnv.graphQLEndpoint)
            .replace("\${apiName}", amplifyEnv.apiName)

        return AmplifyConfiguration.fromJson(JSONObject(replacedEnvironmentConfig))
    }

    @Provides
    fun seriesOfTopicsS3Webservice(
        retrofitBuilder: Retrofit.Builder,
        client: OkHttpClient,
        @Named("seriesOfTopicsUrl") url: String
    ): JsonS3SeriesOfTopicsWebservice {
        return retrofitBuilder
            .baseUrl(url)
            .client(client)
            .build()
            .create(JsonS3SeriesOfTopicsWebservice::class.java)
    }

    @Provides
    fun xmlWebservice(
        @Named("simpleXml") retrofitBuilder: Retrofit.Builder,
        clientBuilder: OkHttpClient.Builder,
        queryParamInterceptor: TopicHeaderInterceptor,
        @Named("dynamicTopicScreenUrl") url: String
    ): XmlWebservice {
        // As in jsonWebservice, only this injection's builder gains the interceptor, and its
        // client replaces the one set by simpleXmlRetrofitBuilder.
        clientBuilder.addInterceptor(queryParamInterceptor)
        return retrofitBuilder.client(clientBuilder.build())
            .baseUrl(url)
            .build()
            .create(XmlWebservice::class.java)
    }

    @Provides
    @Reusable
    fun provideSerializer(gsonSerializer: GsonJsonParser): JsonParser = gsonSerializer
}

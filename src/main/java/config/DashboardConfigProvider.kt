/*
 * Returns the dashboard groups for a root element type from Realm. The configs of that type that
 * match the provider's string are queried, and if more than one comes back, the latest one whose
 * date has passed is chosen. Its groups are copied out before the Realm is closed.
 */
package config

import app.res.StringProvider
import rootelement.RootElementConfig
import rootelement.RootElementGroup
import io.realm.Realm
import io.realm.RealmResults
import java.util.Date
import javax.inject.Inject
import javax.inject.Provider

open class DashboardConfigProvider @Inject constructor(
        private val nextTokenProvider: StringProvider?,
        private val realmProvider: Provider<Realm>
) {

    private fun queryByType(realm: Realm, rootElementType: RootElementConfig.RootElementType, nextToken: String?): RealmResults<RootElementConfig> {
        val configs = realm.where(RootElementConfig::class.java)
                .equalTo("typeString", rootElementType.name)
                .equalTo("customValue", nextToken)
                .findAll()

        // if no config matches the given custom value, fall back to the configs without one;
        // the groups are then picked by date instead of by the custom value
        return if (configs.isEmpty() && nextToken != null) {
            // This second call passes null, so the retry happens at most once.
            queryByType(realm, rootElementType, null)
        } else {
            configs
        }
    }

    companion object {}

    private fun newerOf(firstConfig: RootElementConfig?, secondConfig: RootElementConfig?): RootElementConfig? {
        // An undated config loses to any dated one, and when both lack a date the second is
        // returned, so the last undated config wins only when none is dated.
        if (firstConfig ==null || firstConfig.expiresAt==null) return secondConfig
        if (secondConfig ==null || secondConfig.expiresAt==null) return firstConfig

        val secondExpiresAt = secondConfig.expiresAt

        // The comparison is strict, so on equal dates the config seen first is kept.
        if (secondExpiresAt !=null && secondExpiresAt.after(firstConfig.expiresAt)) return secondConfig
        return  firstConfig
    }

    private fun findLatestToken(realm: Realm, rootElementType: RootElementConfig.RootElementType): RealmResults<RootElementGroup>? {
        val rootElementConfigs: RealmResults<RootElementConfig> = queryByType(realm, rootElementType, nextTokenProvider?.get())
        // A single match is used even if its date is still in the future, and no match at all
        // leads to null.
        if (rootElementConfigs.size == 1) return rootElementConfigs[0]?.groups

        // otherwise take the config with the latest date among those whose date has already passed
        val now = Date()
        // For example, with dates of yesterday, last week and tomorrow, tomorrow is filtered out
        // and yesterday wins.
        return rootElementConfigs
                .filter { isExpired(it, now) }
                .fold(null) { oldestConfig: RootElementConfig?, currentConfig: RootElementConfig? ->
                    newerOf(oldestConfig, currentConfig)
                }?.groups
    }

    private fun isExpired(config: RootElementConfig, afterDate: Date): Boolean {
        // An undated config counts as passed, so it stays among the candidates.
        val expiresAt = config.expiresAt ?: return true

        return afterDate.after(expiresAt)
    }

    fun getConfigsByType(type: RootElementConfig.RootElementType): List<RootElementGroup>? {

        if (type == RootElementConfig.RootElementType.UNDEFINED) return null

        return realmProvider.get().use { realm ->
            val rootElementGroups = findLatestToken(realm, type) ?: return@use null

            // The copies are unmanaged, so they stay readable after use closes the Realm.
            realm.copyFromRealm(rootElementGroups)
        }
    }
}

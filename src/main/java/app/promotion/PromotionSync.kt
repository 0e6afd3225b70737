/*
 * Downloads the promotion feed from the JSON web service and mirrors it into Realm.
 * fetchPromotions checks the response status and cache headers and calls removeStaleMedia on the
 * stored promotions. parsePromotions then builds each promotion, attaches its exhibitor, stands
 * and media, and persists it, and commitChanges flushes the promotion and media stores. All four
 * stores share the constructor's Realm.
 */
package app.promotion

import android.util.Log
import app.exhibitor.ExhibitorRepository
import app.data.realm.MediaItemStore
import app.data.realm.RealmPageItem
import app.extensions.isModified
import app.extensions.storeEtag
import app.res.AppGlobals
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.update.json.JsonS3Webservice
import de.elmenex.messeapp.core.update.json.MediaPromotionJson
import de.elmenex.messeapp.core.update.json.PromotionJson
import de.elmenex.messeapp.core.update.json.StandPromotionJson
import bradaro.Stand
import bradaro.StandStore
import promotion.Promotion
import promotion.PromotionRepository
import io.realm.Realm
import io.realm.RealmList
import javax.inject.Inject
import util.CategoryUtils
import repository.BitmaskFlag.PROMOTION
import java.util.Locale

class PromotionSync constructor(realm: Realm) {

    private val promotions: PromotionRepository
    private val mediaItems: MediaItemStore
    private val stands: StandStore
    private val exhibitors: ExhibitorRepository

    @Inject
    lateinit var jsonS3Webservice: JsonS3Webservice

    companion object {

        private const val LOG_TAG = "PromotionParser"

        private const val HTTP_FORBIDDEN = 403
    }

    init {
        promotions = PromotionRepository.builder().flag(PROMOTION).realm(realm).build()
        mediaItems = MediaItemStore.builder().flag(PROMOTION).realm(realm).build()
        stands = StandStore.builder().realm(realm).build()
        exhibitors = ExhibitorRepository.builder().filter(PROMOTION).realm(realm).build()

        // Injection runs after the stores are built, so the lateinit web service is set once
        // construction returns.
        AppGlobals.cache.inject(this)
    }

    /**
     * Builds a lowercase tag string with a semicolon after each tag. For example, categories that
     * split into Food and Drinks give "food;drinks;". Locale.ENGLISH keeps the lowercasing the
     * same whatever the device locale.
     */
    private fun indexTags(promotion: Promotion) {
        val sb = StringBuilder()
        for (tag in CategoryUtils.splitCategories(promotion.categories)) {
            sb.append(tag.lowercase(Locale.ENGLISH)).append(";")
        }
        promotion.searchIndex = sb.toString()
    }

    private fun closeRealms() {
        promotions.close()
        mediaItems.close()
    }

    private fun commitChanges() {
        promotions.flush()
        mediaItems.flush()
    }

    private fun parseMedia(promotion: Promotion, media: List<MediaPromotionJson>?) {
        val realmMedia = RealmList<RealmPageItem>()
        media?.forEach {
            val pageItem = RealmPageItem()
            pageItem.imageUrl = it.url
            pageItem.linkUrl = it.thumbnailUrl
            pageItem.title = it.title ?: ""
            pageItem.subtitle = it.subtitle ?: ""
            pageItem.size = it.size?.toIntOrNull()
            pageItem.contentType = it.contentType ?: "image/*"
            // Position is only set when order parses as an integer. For example, "3" gives 3,
            // while "x" or null leaves the default.
            it.order?.toIntOrNull()?.let { order ->
                pageItem.position = order
            }
            realmMedia.add(pageItem)
        }
        promotion.media = realmMedia
        mediaItems.persist(realmMedia)
    }

    /**
     * Returns false, after logging, when no exhibitor has the given id, which makes
     * parsePromotions drop the promotion.
     */
    private fun linkExhibitor(promotion: Promotion, orgId: String): Boolean {
        val exhibitor = exhibitors.findByRealmId(orgId)
        if (exhibitor == null) {
            Log.w(LOG_TAG, "unknown exhibitor for promotion${promotion.id}, exhibitor: $orgId")
            return false
        }
        promotion.exhibitor = exhibitor
        return true
    }

    private fun parsePromotions(list: List<PromotionJson>) {
        for (json in list) {
            val promotion = Promotion()
            promotion.id = json.id
            promotion.title = json.title
            promotion.searchTitle = CategoryUtils.normalize(json.title)
            promotion.descriptionTitle = json.descriptionTitle
            promotion.descriptionLong = json.descriptionLong
            promotion.validStart = json.validStart
            promotion.validEnd = json.validEnd
            promotion.descriptionShort = json.descriptionShort
            promotion.order = json.order?.toIntOrNull()
            promotion.logoUrl = json.logoUrl
            promotion.url = json.url
            promotion.promotedEntityType = json.promotedEntityType?.name
            promotion.promotedEntity = json.promotedEntity
            // The exhibitor is checked first, so a promotion with an unknown exhibitor creates no
            // stand or media rows and is never persisted.
            if (linkExhibitor(promotion, json.organizationId)) {
                linkStands(promotion, json.stands)
                parseMedia(promotion, json.media)
                val savedPromotion = promotions.persistManaged(promotion)
                // Indexing runs on the object persistManaged returns, not on the unsaved promotion
                // built above.
                indexTags(savedPromotion)
            }
        }
    }

    /**
     * Resolves stand ids in JSON order; unknown ids are logged and skipped, and an id listed twice
     * is added twice.
     */
    private fun linkStands(promotion: Promotion, stands: List<StandPromotionJson>?) {
        val realmStands = RealmList<Stand>()
        stands?.forEach {
            val stand = this.stands.findById(it.id)
            if (stand == null) {
                Log.w(LOG_TAG, "unknown stand for promotion${promotion.id}, stand: ${it.id}")
                return@forEach
            }
            realmStands.add(stand)
        }
        promotion.stands = realmStands
        this.stands.insertAll(realmStands)
    }

    /**
     * Hands every stored promotion to markRemoved, then gathers the media ids they reference,
     * without duplicates, for removeStale.
     */
    private fun removeStaleMedia() {
        val promotions = this.promotions.realm.where(Promotion::class.java).findAll()
        this.promotions.markRemoved(false, promotions)
        val allMediaIds = mutableListOf<String>()
        promotions.forEach { p -> allMediaIds.addAll(p.mediaIds) }
        mediaItems.removeStale(false, allMediaIds.distinct())
    }

    /**
     * Returns true when the service is forbidden, unchanged or parsed, and false for an empty body
     * or any exception.
     */
    fun fetchPromotions(ignoreCache: Boolean): Boolean {
        try {
            val call = jsonS3Webservice.promotions()
            val response = call.execute()
            val errorCode = AppUtils.getRootId(response.raw())
            val url = call.request().url.toString()
            if (errorCode == HTTP_FORBIDDEN) {
                Log.w(LOG_TAG, "webservice not available: $url")
                return true
            }
            // ignoreCache forces a parse even when the response counts as unmodified; the ETag is
            // stored on both branches.
            if (response.raw().isModified() || ignoreCache) {
                response.raw().storeEtag()
                // A null body returns false after the ETag is already stored, with nothing marked
                // or parsed.
                val promotionResponse = response.body() ?: return false
                // Existing promotions are marked before parsing so that those no longer in the
                // response can be told apart.
                removeStaleMedia()
                parsePromotions(promotionResponse.promotion)
                commitChanges()
                return true
            } else {
                Log.i(LOG_TAG, "skip unmodified webservice: $url")
                response.raw().storeEtag()
                return true
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "failed", e)
            return false
        } finally {
            // Runs on every return and on exceptions, so the promotion and media stores are closed
            // after one fetch.
            closeRealms()
        }
    }
}

/*
 * Imports job offers from a JSON web service into Realm-backed stores, all built on the
 * constructor's Realm. importJobOffers downloads the collection and returns early for an
 * unavailable or unmodified service. Otherwise it clears the confirmation flag on stored offers
 * and their related items, then writes each JSON offer as an Event. Each offer is linked to its
 * exhibitor, categories, links, media and persons. Only the writing stores are then committed, and
 * every store is closed in finally, so the stores are closed once importJobOffers returns.
 */
package jobs.sync

import android.util.Log
import app.data.realm.MediaItemStore
import app.data.realm.RealmPageItem
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.update.json.CategoryRefJson
import de.elmenex.messeapp.core.update.json.JobOfferJson
import de.elmenex.messeapp.core.update.json.JsonS3Webservice
import de.elmenex.messeapp.core.update.json.LinkJson
import de.elmenex.messeapp.core.update.json.MediaJson
import de.elmenex.messeapp.core.update.json.PersonJson
import repository.BitmaskFlag
import app.extensions.isModified
import app.extensions.storeEtag
import app.res.AppGlobals
import category.CategoryBinding
import category.CategoryRepository
import category.Section
import app.entitytype.EntityType
import model.InterestCategory
import io.realm.Realm
import io.realm.RealmList
import app.model.Event
import app.model.JobOfferQuery
import app.exhibitor.ExhibitorRepository
import person.FunctionRepository
import app.model3.PersonBinding
import app.model3.PersonListData
import app.model3.PersonBindingRepository
import util.CategoryUtils
import dordator.LinkManager
import dordator.RealmLink
import java.util.Locale
import javax.inject.Inject

class JobOfferParser constructor(realm: Realm) {

    /**
     * Builds a lowercase, semicolon-terminated word list from the title; if splitWords yields
     * "Senior" and "Developer", the result is "senior;developer;". Locale.ENGLISH keeps
     * lowercasing independent of the device locale.
     */
    private fun updateSearchIndex(event: Event) {
        val sb = StringBuilder()
        for (s in CategoryUtils.splitWords(event.requireTitle())) {
            sb.append(s.lowercase(Locale.ENGLISH)).append(";")
        }
        event.lowerCaseSearchString = sb.toString()
    }

    /**
     * Filled by the inject call in init; using it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var jsonS3Webservice: JsonS3Webservice
    /**
     * The offer, binding, media, exhibitor and link stores are scoped to BitmaskFlag.JOB_OFFER.
     * The categories, persons and functions stores carry no type and serve only lookups.
     */
    private val jobOffers: JobOfferQuery = JobOfferQuery.builder().type(BitmaskFlag.JOB_OFFER).realm(realm).build()
    private val categoryRefs: CategoryRepository = CategoryRepository.builder().type(BitmaskFlag.JOB_OFFER).realm(realm).build()
    private val personRefs: PersonBindingRepository = PersonBindingRepository.builder().type(BitmaskFlag.JOB_OFFER).realm(realm).build()
    private val media: MediaItemStore = MediaItemStore.builder().type(BitmaskFlag.JOB_OFFER).realm(realm).build()
    private val categories: Section = Section.builder().realm(realm).build()
    private val persons: PersonListData = PersonListData.builder().realm(realm).build()
    private val functions: FunctionRepository = FunctionRepository.builder().realm(realm).build()
    private val exhibitors: ExhibitorRepository = ExhibitorRepository.builder()
        .filter(BitmaskFlag.JOB_OFFER)
        .realm(realm)
        .build()
    private val links: LinkManager = LinkManager.builder()
        .setDataSource(BitmaskFlag.JOB_OFFER)
        .realm(realm)
        .build()

    init {
        AppGlobals.cache.inject(this)
    }

    /**
     * Clear up and close all stores.
     */
    private fun closeStores() {
        jobOffers.close()
        categories.close()
        categoryRefs.close()
        personRefs.close()
        media.close()
        persons.close()
        functions.close()
        exhibitors.close()
        links.close()
    }

    /**
     * Commit writing to the written stores.
     */
    private fun commitStores() {
        // Commits only the stores written by this parser; the lookup-only stores are just closed.
        jobOffers.commit()
        categoryRefs.commit()
        personRefs.commit()
        media.commit()
        links.getUnconfirmedLinks()
    }

    /**
     * Attach categories to job offer
     */
    private fun attachCategories(event: Event, json: List<CategoryRefJson>?) {
        // A fresh list replaces event.sessions, so bindings from an earlier import are not carried
        // over.
        val bindings: RealmList<CategoryBinding> = RealmList()
        json?.forEach { item ->
            val category: InterestCategory? =
                categories.findById(item.idRef) { c ->
                    c.type === EntityType.JOBOFFER
                }
            if (category == null) {
                Log.w(
                    LOGTAG,
                    "unknown category for jobOffer item '${event.requireRealmId()}', category: ${item.idRef}"
                )
            } else {
                val ref = CategoryBinding()
                ref.setCategory(category)
                ref.setOwnerId(event.requireRealmId())
                // A missing direct flag counts as a direct binding.
                ref.setDirect(item.direct ?: true)
                bindings.add(ref)
            }
        }
        event.sessions = bindings
        categoryRefs.persistAll(bindings)
    }

    /**
     * Save jobOffers to store.
     */
    private fun persistJobOffers(items: List<JobOfferJson>) {
        // Several JSON fields go into Event fields with different names, for example careerLevel
        // to description, descriptionLong to subtitle, location to logoUrl and logoUrl to website.
        items.forEach { json ->
            val event = Event()
            event.setRealmIdNonNull(json.id)
            event.setTitleNonNull(json.title)
            event.location = CategoryUtils.normalize(json.title)
            event.description = json.careerLevel
            event.favorite = json.homeOffice
            event.code = json.backgroundImageUrl
            event.subtitle = json.descriptionLong
            event.room = json.requirements
            event.publishDate = json.start
            event.startDate = json.showFrom
            event.endDate = json.showUntil
            event.modifiedDate = json.updated
            event.venue = json.descriptionShort
            event.website = json.logoUrl
            event.logoUrl = json.location
            event.employment = json.employment
            // An offer whose exhibitor is not found is skipped entirely: no relations are attached
            // and nothing is persisted for it.
            if (attachExhibitor(event, json.organizationId)) {
                attachCategories(event, json.cats)
                attachLinks(event, json.links)
                attachMedia(event, json.media)
                attachPersons(event, json.persons)
                // The search index is set on the object returned by persistManaged rather than on
                // the unmanaged Event built above.
                val saved = jobOffers.persistManaged(event)
                updateSearchIndex(saved)
            }
        }
    }

    /**
     * Attach links/attachments to job offer
     */
    private fun attachLinks(event: Event, json: List<LinkJson>?) {
        val realmItems: RealmList<RealmLink> = RealmList()
        if (json != null) {
            for (item in json) {
                // Links missing either a target or a title are dropped.
                if (!(item.target == null || item.title == null)) {
                    val media = RealmLink()
                    // A missing type defaults to "url".
                    media.setType(item.type ?: "url")
                    media.setTitle(item.title)
                    media.setTarget(item.target)
                    realmItems.add(media)
                }
            }
        }
        event.attachments = realmItems
        links.saveLinks(realmItems)
    }

    /**
     * Attach media to job offer
     */
    private fun attachMedia(event: Event, json: List<MediaJson>?) {
        val realmItems: RealmList<RealmPageItem> = RealmList()
        json?.forEach { item ->
            val media = RealmPageItem()
            media.url = item.url
            media.thumbnailUrl = item.thumbnailUrl
            media.title = item.title ?: ""
            media.subtitle = item.subtitle ?: ""
            // A size or order that is not a number is ignored: "3" sets position 3, while "x"
            // leaves size null and position unchanged.
            media.size = item.size?.toIntOrNull()
            media.contentType = item.contentType ?: "image/*"
            val order = item.order
            order?.let { order.toIntOrNull()?.let { value -> media.position = value } }
            realmItems.add(media)
        }
        event.contacts = realmItems
        media.persistAll(realmItems)
    }

    private fun attachExhibitor(item: Event, exhibitorId: String?): Boolean {
        // Returning false tells persistJobOffers to skip the offer.
        val exhibitor = exhibitors.findByRealmId(exhibitorId)
        if (exhibitor == null) {
            Log.w(
                LOGTAG,
                "unknown exhibitor for jobOffer" + item.requireRealmId() + ", exhibitor: " + exhibitorId
            )
            return false
        }
        item.setExhibitorNonNull(exhibitor)
        return true
    }

    /**
     * Attach persons to job offer
     */
    private fun attachPersons(event: Event, json: List<PersonJson>?) {
        val bindings: RealmList<PersonBinding> = RealmList()
        json?.forEach { item ->
            val ref = PersonBinding()
            val person = persons.findById(item.idRef)
            if (person == null) {
                Log.w(
                    LOGTAG,
                    "unknown person for jobOffer item '" + event.requireRealmId() + "', person: " + item.idRef
                )
            } else {
                ref.setPerson(person)
                ref.setFunction(functions.findById(item.functionIdRef))
                bindings.add(ref)
            }
        }
        event.documents = bindings
        personRefs.persistAll(bindings)
    }

    /**
     * Clears the flag on all stored job offers and their related items before the import.
     */
    private fun updateRelations() {
        // Queries every Event in the Realm without the JOB_OFFER type filter, then clears the flag
        // on these offers and on all their category, person, media and link children. This must
        // run before persistJobOffers, or it would also clear the flag on the offers just written.
        val realmIds = jobOffers.realm.where(Event::class.java).findAll()
        jobOffers.setConfirmed(false, realmIds)

        val sessions = mutableListOf<CategoryBinding>()
        realmIds.forEach { sessions.addAll(it.sessions) }
        categoryRefs.setConfirmed(false, sessions.toList())

        val persons = mutableListOf<PersonBinding>()
        realmIds.forEach { persons.addAll(it.documents) }
        personRefs.setConfirmed(false, persons.toList())

        val images = mutableListOf<RealmPageItem>()
        realmIds.forEach { images.addAll(it.contacts) }
        media.setConfirmed(false, images.toList())

        val links = mutableListOf<RealmLink>()
        realmIds.forEach { links.addAll(it.attachments) }
        // this. is needed because the local list named links shadows the store field.
        this.links.setConfirmation(false, links.toList())
    }

    /**
     * Returns true when the service reports 403, is unmodified, or the import completes. Returns
     * false on a missing body or any exception.
     */
    fun importJobOffers(forceImport: Boolean): Boolean {
        try {
            // download collection of JobOffers:
            val call = jsonS3Webservice.jobOffers()
            val response = call.execute()
            val rootId: Int = AppUtils.getRootId(response.raw())
            val url = call.request().url.toString()
            // A root id of 403 is logged as an unavailable service and ends the import without
            // touching stored data.
            if (rootId == 403) {
                Log.w(LOGTAG, "webservice not available: $url")
                return true
            }

            // webservice not changed:
            if (!response.raw().isModified() && !forceImport) {
                Log.i(LOGTAG, "skip unmodified webservice: $url")
                response.raw().storeEtag()
                return true
            }
            response.raw().storeEtag()
            // A null body ends the import with false before anything is reset or written.
            val importData = response.body() ?: return false

            // Clearing flags, writing offers and committing happen in this order. An exception at
            // any step skips the commit, is logged, and leads to false.
            updateRelations()
            persistJobOffers(importData.jobOffer)

            // commit, close:
            commitStores()
            return true
        } catch (e: Exception) {
            Log.e(LOGTAG, "failed", e)
        } finally {
            // Runs on every path, including the early returns, so the stores are always closed.
            closeStores()
        }
        return false
    }

    companion object {
        private const val LOGTAG = "JobOfferParser"
    }
}

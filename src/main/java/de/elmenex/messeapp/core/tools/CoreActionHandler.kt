/*
 * Turns an action type plus a list of string parameters into navigation inside the app, or into a
 * system intent for dialing, mail, video, PDF or web links. Callers enter through
 * buildActionWithTarget, or through buildUrlActionWithParams, which parses a kind string first;
 * null parameters are dropped and one private handler is chosen inside runBlocking. Handlers for
 * stored records such as events, exhibitors or products share one order: require a first
 * parameter, confirm the record with isMissingEntity, read it from the Realm cache for a tracking
 * label, log a select-content event, then build a page and pass it to openTarget. Each handler
 * reports the outcome as an ActionResult, almost always HANDLED_SUCCESS or NOT_HANDLED.
 */
package de.elmenex.messeapp.core.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import app.model.Event as JobOffer
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.presentation.profile.EditUserProfilePageItem
import de.elmenex.messeapp.core.tools.ActionFactory.ActionResult
import de.elmenex.messeapp.core.tools.ActionFactory.ActionStatus
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import app.news.NewsItem
import app.extensions.filterByShowPeriod
import app.model3.MatchEntity
import app.model3.PersonGroup
import app.model3.ProfileEntity
import app.listutil.SortOrder
import app.product.Product
import promotion.Promotion
import io.realm.RealmModel
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import schedule.SchedulePageSource
import app.entitytype.EntityType
import model.InterestCategory
import category.Section
import org.json.JSONObject
import trademark.Trademark
import customentity.CustomEntity
import customentity.CustomEntityManager
import match.backend.BackendHelper
import match.backend.UserProfileStore
import events.Event
import eventdate.EventDate
import app.match.pageitems.MatchListTab
import app.exhibitor.Exhibitor
import actions.AppComponent
import actions.PageItem
import actions.PageItemBuilder
import app.res.AppGlobals
import app.res.ResourceIds
import bradaro.Stand

/**
 * Action factory built by injection. The page component supplies every page builder that the
 * handlers use, and the profile store is read only for tracking labels and the instant-connect
 * message. The class is open, so subclasses can extend it, but every handler is private;
 * overriding the three public methods is the only way to change the dispatch.
 */
open class CoreActionHandler @Inject constructor(
    private val pageManager: AppComponent,
    private val userProfileHelper: UserProfileStore
) : ActionFactory {

    /**
     * The match is exact and case-sensitive, and it scans every parameter, including ids. For
     * example ["42", "displayRoot"] gives true, but ["DisplayRoot"] gives false.
     */
    private fun isDisplayRootRequested(params: Array<String>): Boolean {
        // the page is displayed as root if any of the params is "displayRoot"
        return listOf(*params).contains("displayRoot")
    }

    /**
     * Picks one of four display calls from two inputs: whether root display was requested, and
     * whether a callback activity class was given. With no callback class, the page uses its own
     * default host activity; otherwise it is shown on the given activity class.
     */
    private fun openTarget(page: PageItem, params: Array<String>, callbackActivity: Class<out BaseActivity>?) {
        if (isDisplayRootRequested(params)) {
            if (callbackActivity == null) {
                page.displayAsRoot()
            } else {
                page.displayAsRootOn(callbackActivity)
            }
        } else {
            if (callbackActivity == null) {
                page.displayNonRootOn()
            } else {
                page.displayNonRootOn(callbackActivity)
            }
        }
    }

    /**
     * Returns the URL-decoded text that follows the first '=' in the whole string, but only when
     * "subject=" occurs in it, in any letter case. Otherwise it returns null, so sendMail then
     * uses params[3] or no subject.
     */
    private fun extractSubject(compound: String): String? {
        val subjectTokenStart = "subject="
        return if (compound.lowercase().contains(subjectTokenStart)) {
            try {
                val subjectTokenIndex = compound.indexOf("=")
                val subjectText = compound.substring(subjectTokenIndex + 1)
                // URLDecoder also turns '+' into a space, so "Hi+there" becomes "Hi there". The
                // catch only covers an unknown charset name, which cannot happen for "UTF-8" on
                // the JVM.
                return URLDecoder.decode(subjectText, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Always returns at least one element for null or empty input, namely [""], so sendMail can
     * read element 0 to build the mailto URI without a size check.
     */
    private fun parseAddressList(subCompoundAddressList: String?): Array<String> {
        // make sure that there is a list of mail addresses
        return if (subCompoundAddressList == null || "" == subCompoundAddressList) {
            arrayOf("")
        } else {
            val addresses = subCompoundAddressList.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            Array(addresses.size) { i -> addresses[i].trim { it <= ' ' } }
        }
    }

    /**
     * Opens the detail page of a custom entity. The Realm check comes first, then the entity
     * manager must also return the entity; if either fails, nothing is tracked or opened.
     */
    private fun handleCustomEntity(
        actionType: String?,
        actionKind: String?,
        actionDefinition: String?,
        params: Array<String>,
        callbackActivity: Class<out BaseActivity>?
    ): ActionResult {
        if(params.isNotEmpty() && !isMissingEntity(CustomEntity::class.java, params[0])){
            val customEntityId: String = params[0]
            // use is inline and closes the manager in a finally block, so it is closed even when
            // the early NOT_HANDLED return leaves the block.
            CustomEntityManager.builder().build().use { entityManager ->
                val customEntity = entityManager.findAndConfirm(customEntityId)
                if (customEntity == null) {
                    Log.w("ActionHandler", "Keine Custom Entity gefunden für ID: $customEntityId")
                    return ActionResult(ActionStatus.NOT_HANDLED)
                }


                // The tracking kind joins the caller's tracking category and label, with "unknown"
                // for each null part. For example null and "tile" give "unknown_tile". Every
                // handler that logs a select-content event builds it the same way.
                val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
                val trackingActionDefinition = "customEntity_" + customEntity.entityId
                AnalyticsTracker.getInstance().logSelectContent(trackingActionKind,trackingActionDefinition, actionDefinition, null)

                // The custom entity id from the parameters doubles as the detail page id.
                val detailPage = pageManager.detailPageBuilder().setDetailPageId(customEntityId).build()
                openTarget(detailPage, params, callbackActivity)
            }
            return ActionResult(ActionStatus.HANDLED_SUCCESS)
        }
        return ActionResult(ActionStatus.NOT_HANDLED)
    }

    /**
     * Opens the list page for one interest category, filtered to entities of categoryType.
     * params[0] is the category id; the category must exist in the section tree and carry the same
     * type, or the result is NOT_HANDLED.
     */
    private fun handleCategory(
        actionType: String?,
        actionKind: String?,
        actionDefinition: String?,
        params: Array<String>,
        categoryType: EntityType,
        callbackActivity: Class<out BaseActivity>?
    ): ActionResult {

        if (params.isEmpty()) {
            return ActionResult(ActionStatus.NOT_HANDLED)
        }

        val categoryId = params[0]
        // The section tree is closed when the use block ends, including on every early return
        // inside it.
        Section.builder().build().use { tree ->
            val category: InterestCategory? = tree.findCategory(categoryId) { category: InterestCategory ->
                    matchesCategoryType(categoryType, category)
                }
            if (category == null) {
                Log.e(
                    "ActionHandler",
                    "gotoCategory failed: Category (id: " + categoryId + "  type: " + categoryType + ") does not exist"
                )
                return ActionResult(ActionStatus.NOT_HANDLED)
            }

            val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
            // The definition uses the category's toString followed by ".name_" and the id. The
            // event is logged before the builder is chosen, so a type with no list page is still
            // tracked.
            val trackingActionDefinition = category.toString() + ".name_" + categoryId
            AnalyticsTracker.getInstance().logSelectContent(trackingActionKind, trackingActionDefinition, actionDefinition, null)

            val code = category.code
            // Each supported type gets its own list builder. The category code is passed as the
            // category filter and the category id as the page id, and event dates are also grouped
            // by day. Any other type, including the NEWS type passed for NEWS_CATEGORY_LINK, gives
            // null and therefore NOT_HANDLED.
            val builder: PageItemBuilder<*, *>? = when (categoryType) {
                EntityType.EXHIBITOR -> pageManager.exhibitorListBuilder().withPageId(categoryId).withCategoryIds(code)
                EntityType.TRADEMARK -> pageManager.trademarkListBuilder().withPageId(categoryId).categories(code)
                EntityType.PRODUCT -> pageManager.productListBuilder().withPageId(categoryId).setCategoryIds(code)
                EntityType.JOBOFFER -> pageManager.jobOfferListBuilder().withPageId(categoryId).categoryIds(code)
                EntityType.EVENT -> pageManager.eventListBuilder().withPageId(categoryId).setCategoryIds(code)
                EntityType.EVENTDATE -> pageManager.eventDateListBuilder()
                    .setGroupBy(SortOrder.CHRONOLOGICAL_GROUP_BY_DAY).withPageId(categoryId).setCategoryIds(code)

                EntityType.CUSTOM_ENTITY -> pageManager.customEntityListBuilder().withPageId(categoryId).setCategoryIds(code)
                else -> null
            }
            if (builder == null) {
                Log.e("ActionHandler", "gotoCategory failed: $categoryId $categoryType")
                return ActionResult(ActionStatus.NOT_HANDLED)
            }

            val targetList = builder.build()
            openTarget(targetList, params, callbackActivity)
            return ActionResult(ActionStatus.HANDLED_SUCCESS)
        }
    }

    /**
     * Type test used as the lookup predicate in handleCategory, so a category id that exists under
     * another type is treated as missing.
     */
    private fun matchesCategoryType(categoryType: EntityType, category: InterestCategory): Boolean {
        return category.type == categoryType
    }

    /**
     * Opens the profile area. This action needs no parameters, and it always returns
     * HANDLED_SUCCESS.
     */
    private fun handleEditProfileLink(
        actionType: String?,
        actionKind: String?,
        actionDefinition: String?,
        parameters: Array<String>,
        callbackActivity: Class<out BaseActivity>?
    ): ActionResult {
        val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
        val userProfile = userProfileHelper.loadUserProfile()
        // The label is the stored profile's display name plus its id, or "anonymous" when no
        // profile is stored. This check is separate from the login flag used below, so the two can
        // disagree.
        val trackingActionDefinition = if (userProfile != null) userProfile.displayName + "_" + userProfile.id else "anonymous"
        AnalyticsTracker.getInstance().logSelectContent(trackingActionKind, trackingActionDefinition, actionDefinition, null)

        val page: PageItem
        // A stored login opens the edit page in STREET display mode; otherwise the general profile
        // page opens.
        page = if (BackendHelper.isLoggedInStored()) {
            pageManager.editProfileBuilder().setDisplayMode(EditUserProfilePageItem.DisplayMode.STREET).build()
        } else {
            pageManager.profilePage().build()
        }
        openTarget(page, parameters, callbackActivity)
        return ActionResult(ActionStatus.HANDLED_SUCCESS)
    }

    /**
     * Opens an event's detail page after confirming that the event exists in Realm.
     */
    private fun handleEventLink(
        actionType: String?,
        actionKind: String?,
        actionDefinition: String?,
        params: Array<String>,
        callbackActivity: Class<out BaseActivity>?
    ): ActionResult {

        if (params.isNotEmpty() && !isMissingEntity(Event::class.java, params[0])) {
            val id = params[0]
            var entity: Event?
            val realm = AppGlobals.cache.realm
            realm.use {
                // The record is read only for its title in the tracking label. The page itself is
                // built from the id alone, so a null result only changes the label to "null_<id>".
                entity = realm.where(Event::class.java).equalTo("realmId", id).findFirst()
            }

            val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
            val trackingActionDefinition = ((if (entity != null) entity!!.title else "null") + "_"
                    + id)
            AnalyticsTracker.getInstance().logSelectContent(trackingActionKind, trackingActionDefinition, actionDefinition, null)
            openTarget(pageManager.eventDetailBuilder().setEventId(id).build(), params, callbackActivity)

            return ActionResult(ActionStatus.HANDLED_SUCCESS)
        }
        return ActionResult(ActionStatus.NOT_HANDLED)
    }

    /**
     * Same flow as handleEventLink for a single event date, except that the tracking label uses
     * the date's name and the linked exhibitor is passed as a tag.
     */
    private fun handleEventDateLink(
        actionType: String?,
        actionKind: String?,
        actionDefinition: String?, params: Array<String>,
        callbackActivity: Class<out BaseActivity>?
    ): ActionResult {

        if (params.isNotEmpty() && !isMissingEntity(EventDate::class.java, params[0])) {
            val id = params[0]
            var entity: EventDate?
            val realm = AppGlobals.cache.realm
            realm.use {
                entity = realm.where(EventDate::class.java).equalTo("realmId", id).findFirst()
            }

            val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
            val trackingActionDefinition = ((if (entity != null) entity!!.name else "null") + "_"
                    + id)
            // Tags hold the exhibitor when it is set; otherwise the list is empty.
            val tags = listOfNotNull(entity?.exhibitor)
            AnalyticsTracker.getInstance().logSelectContent(trackingActionKind,trackingActionDefinition, actionDefinition, tags)
            openTarget(pageManager.eventDateDetailBuilder().setEventDateId(id).build(), params, callbackActivity)
            return ActionResult(ActionStatus.HANDLED_SUCCESS)
        }
        return ActionResult(ActionStatus.NOT_HANDLED)
    }

    /**
     * Opens a hall. No record is looked up, so any non-empty first parameter is accepted and
     * logged as the tracking definition.
     */
    private fun handleHallLink(actionType: String?, actionKind: String?, actionDefinition: String?, params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {

        if (params.isEmpty()) {
            return ActionResult(ActionStatus.NOT_HANDLED)
        }

        val hallKey = params[0]
        val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" +  (if (actionKind != null) actionKind else "unknown")
        AnalyticsTracker.getInstance().logSelectContent(trackingActionKind,hallKey, actionDefinition, null)
        val subParams = params.size
        // Only a third parameter supplies a title. ["H5"] and ["H5", "x"] give null, while ["H5",
        // "x", "Hall 5"] gives "Hall 5".
        val hallName = if (subParams == 1 || subParams == 2) null else params[2]
        val device = AppGlobals.cache.settings
        val page: PageItem
        // Tablets open the hall detail by id. Other devices open the hall list, searched by the
        // hall key and titled with hallName when one is given.
        page = if (device.isTablet) {
            pageManager.hallDetailBuilder().setHallId(hallKey).build()
        } else {
            pageManager.hallListBuilder().setSearchText(hallKey).withTitle(hallName).build()
        }
        openTarget(page, params, callbackActivity)
        return ActionResult(ActionStatus.HANDLED_SUCCESS)
    }

    /**
     * Opens a job offer. The existence check ignores the show period, but the lookup below applies
     * it, so a stored offer outside its period still counts as handled.
     */
    private fun handleJobOfferLink(
        actionType: String?,
        actionKind: String?,
        actionDefinition: String?,
        params: Array<String>,
        callbackActivity: Class<out BaseActivity>?
    ): ActionResult {

        if (params.isNotEmpty() && !isMissingEntity(JobOffer::class.java, params[0])) {
            val id = params[0]
            var jobOffer: JobOffer?
            val realm = AppGlobals.cache.realm
            realm.use {
                // filterByShowPeriod narrows the query before findAll, and firstOrNull yields null
                // when the offer is outside its period. That null leads to the fallback page
                // below.
                jobOffer = realm.where(JobOffer::class.java).equalTo("realmId", id).filterByShowPeriod().findAll().firstOrNull()
            }

            val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
            val trackingActionDefinition = ((if (jobOffer != null) jobOffer!!.title else "null") + "_"
                    + id)
            val tags = listOfNotNull(jobOffer?.exhibitor)
            AnalyticsTracker.getInstance().logSelectContent(trackingActionKind,trackingActionDefinition, actionDefinition, tags)

            val page: PageItem
            // A found offer opens its own page through galsaNexBuilder. An offer hidden by the
            // show period falls back to the product list page, and the result is still
            // HANDLED_SUCCESS.
            page = if (jobOffer != null) {
                pageManager.galsaNexBuilder().setJobOfferId(id).build()
            } else {
                pageManager.productListPage().build()
            }

            openTarget(page, params, callbackActivity)
            return ActionResult(ActionStatus.HANDLED_SUCCESS)
        }
        return ActionResult(ActionStatus.NOT_HANDLED)
    }

    /**
     * Opens a news item. There is no isMissingEntity call; a direct lookup decides instead, and a
     * missing item returns before anything is tracked.
     */
    private fun handleNewsLink(actionType: String?, actionKind: String?, actionDefinition: String?, params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {
        if (params.isEmpty()) {
            return ActionResult(ActionStatus.NOT_HANDLED)
        }

        val id = params[0]
        var newsItem: NewsItem?
        val realm = AppGlobals.cache.realm
        realm.use {
            newsItem = realm.where(NewsItem::class.java).equalTo("realmId", id).findFirst()
        }
        if (newsItem == null) {
            return ActionResult(ActionStatus.NOT_HANDLED)
        }
        val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
        // The label uses the item's content and its own id field, not the parameter string.
        val trackingActionDefinition = newsItem!!.content + "_" + newsItem!!.id
        val tags = listOfNotNull(newsItem!!.exhibitor)

        AnalyticsTracker.getInstance().logSelectContent(trackingActionKind,trackingActionDefinition, actionDefinition, tags)
        val builder = pageManager
        val page: PageItem
        // Items with an image open on wide screens as a detail page titled with the content, and
        // otherwise as a news page. Items without an image open as a story holding just this one
        // id.
        page = if (newsItem!!.image != null) {
            if (AppGlobals.cache.settings.isWide) {
                builder.newsDetail().withNewsItemId(id).withTitle(newsItem!!.content).build()
            } else {
                builder.newsPageBuilder().withNewsItemId(id).build()
            }
        } else {
            builder.storyBuilder().withNewsItemIds(listOf(id)).build()
        }
        openTarget(page, params, callbackActivity)
        return ActionResult(ActionStatus.HANDLED_SUCCESS)
    }

    /**
     * Opens an exhibitor's detail page after the Realm existence check. The page is built from the
     * id, not from the loaded record.
     */
    private fun handleOrganizationLink(actionType: String?, actionKind: String?, actionDefinition: String?, params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {

        if (params.isNotEmpty() && !isMissingEntity(Exhibitor::class.java, params[0])) {
            val id = params[0]
            var exhibitor: Exhibitor?
            val realm = AppGlobals.cache.realm
            realm.use {
                exhibitor = realm.where(Exhibitor::class.java).equalTo("realmId", id).findFirst()
            }

            val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
            val trackingActionDefinition = ((if (exhibitor != null) exhibitor!!.exhibitorName else "null") + "_"
                    + id)
            // The tag list always has exactly one element, which is the lookup result.
            val tags = listOf(exhibitor)

            AnalyticsTracker.getInstance().logSelectContent(trackingActionKind,trackingActionDefinition, actionDefinition, tags)
            val page = pageManager.organizationDetailBuilder().setExhibitorId(id).build()
            openTarget(page, params, callbackActivity)
            return ActionResult(ActionStatus.HANDLED_SUCCESS)
        }
        return ActionResult(ActionStatus.NOT_HANDLED)
    }

    /**
     * Opens a person's detail page. The loaded profile only supplies the full name for the
     * tracking label.
     */
    private fun handlePersonLink(actionType: String?, actionKind: String?, actionDefinition: String?, params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {

        if (params.isNotEmpty() && !isMissingEntity(ProfileEntity::class.java, params[0])) {
            val id = params[0]
            val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
            var person: ProfileEntity?
            val realm = AppGlobals.cache.realm
            realm.use {
                person = realm.where(ProfileEntity::class.java).equalTo("realmId", id).findFirst()
            }

            val trackingActionDefinition = ((if (person != null) person!!.fullName else "null") + "_"
                    + id)
            AnalyticsTracker.getInstance().logSelectContent(trackingActionKind,trackingActionDefinition, actionDefinition, null)
            val page = pageManager.personDetailBuilder().setPersonId(id).build()
            openTarget(page, params, callbackActivity)
            return ActionResult(ActionStatus.HANDLED_SUCCESS)
        }
        return ActionResult(ActionStatus.NOT_HANDLED)
    }

    /**
     * Looks up the person group only to label the tracking event. No page is opened, so this
     * action always returns NOT_HANDLED, even when the group exists.
     */
    private fun handlePersonFunctionLink(actionType: String?, actionKind: String?, actionDefinition: String?, params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {
        if (params.isEmpty()) {
            return ActionResult(ActionStatus.NOT_HANDLED)
        }

        val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
        val id = params[0]
        val realm = AppGlobals.cache.realm
        var function: PersonGroup?
        realm.use {
            function = realm.where(PersonGroup::class.java).equalTo("realmId", id).findFirst()
        }
        val trackingActionDefinition = ((if (function != null) function!!.title else "null") + "_"
                + id)
        AnalyticsTracker.getInstance().logSelectContent(trackingActionKind,trackingActionDefinition, actionDefinition, null)
        Log.i("ActionHandler", "person function list action not implemented")
        return ActionResult(ActionStatus.NOT_HANDLED)
    }

    /**
     * Opens the hall detail with the point of interest marked. The id is not checked against
     * Realm, so any non-empty value opens the page.
     */
    private fun handlePoiLink(actionType: String?, actionKind: String?, actionDefinition: String?, params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {
        if (params.isEmpty()) {
            return ActionResult(ActionStatus.NOT_HANDLED)
        }
        val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
        val id = params[0]
        AnalyticsTracker.getInstance().logSelectContent(
            trackingActionKind, id,actionDefinition, null
        )
        val page = pageManager.hallDetailBuilder().setPoiId(id).build()
        openTarget(page, params, callbackActivity)
        return ActionResult(ActionStatus.HANDLED_SUCCESS)
    }

    /**
     * Opens a product's detail page, or the product list when the product is outside its show
     * period. Both cases return HANDLED_SUCCESS once the existence check has passed.
     */
    private fun handleProductLink(actionType: String?, actionKind: String?, actionDefinition: String?, params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {

        if (params.isNotEmpty() && !isMissingEntity(Product::class.java, params[0])) {
            val id = params[0]
            var product: Product?
            val realm = AppGlobals.cache.realm
            // A null Realm skips the query, so product stays null and the product list page opens.
            if (realm != null) {
                realm.use {
                    product = realm.where(Product::class.java)?.equalTo("realmId", id)?.filterByShowPeriod()?.findAll()?.firstOrNull()
                }
            } else {
                product = null
            }
            // A select-content event is logged only for a product that is found. A product hidden
            // by the show period opens the list without any tracking.
            if (product != null) {
                val trackingActionDefinition = (product!!.code + "_"
                        + id)
                val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
                // The product's exhibitor list serves as tags, or an empty list when it is null.
                val tags = product!!.exhibitorST ?: emptyList()
                AnalyticsTracker.getInstance().logSelectContent(
                    trackingActionKind, trackingActionDefinition, actionDefinition, tags
                )
            }
            val page: PageItem
            page = if (product != null) {
                pageManager.productDetailBuilder().setProductId(id).build()
            } else {
                pageManager.productListPage().build()
            }
            openTarget(page, params, callbackActivity)
            return ActionResult(ActionStatus.HANDLED_SUCCESS)
        }
        return ActionResult(ActionStatus.NOT_HANDLED)
    }

    /**
     * Opens a promotion's detail page after the existence check. The loaded record supplies only
     * the title and the exhibitor tag.
     */
    private fun handlePromotionLink(
        actionType: String?, actionKind: String?, actionDefinition: String?,
        params: Array<String>, callbackActivity: Class<out BaseActivity>?
    ): ActionResult {

        if (params.isNotEmpty() && !isMissingEntity(Promotion::class.java, params[0])) {
            val id = params[0]

            var promotion: Promotion?
            val realm = AppGlobals.cache.realm
            realm.use {
                promotion = realm.where(Promotion::class.java).equalTo("realmId", id).findFirst()
            }

            val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
            val trackingActionDefinition = ((if (promotion != null) promotion!!.title else "null") + "_"
                    + id)
            val tags = listOfNotNull(promotion?.exhibitor)
            AnalyticsTracker.getInstance().logSelectContent(
                trackingActionKind, trackingActionDefinition, actionDefinition, tags
            )

            openTarget(pageManager.promotionDetailBuilder().setPromotionId(id).build(), params, callbackActivity)
            return ActionResult(ActionStatus.HANDLED_SUCCESS)
        }
        return ActionResult(ActionStatus.NOT_HANDLED)
    }

    /**
     * Opens a user detail page identified by a MatchEntity id, but only for a stored login.
     */
    private fun handleSotUserLink(actionType: String?, actionKind: String?, actionDefinition: String?, params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {
        // Without a stored login, the parameters are ignored and the match list opens on the
        // RELEVANT tab. Nothing is tracked, and the result is HANDLED_SUCCESS.
        if (!BackendHelper.isLoggedInStored()) {
            return handleMatchConnection(MatchListTab.RELEVANT, params, callbackActivity)
        }
        if (params.isNotEmpty() && !isMissingEntity(MatchEntity::class.java, params[0])) {
            val id = params[0]
            val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
            var sotUser: MatchEntity?
            val realm = AppGlobals.cache.realm
            realm.use {
                sotUser = realm.where(MatchEntity::class.java).equalTo("realmId", id).findFirst()
            }
            val trackingActionDefinition = ((if (sotUser != null) sotUser!!.displayName else "null") + "_"
                    + id)
            AnalyticsTracker.getInstance().logSelectContent(
                trackingActionKind, trackingActionDefinition, actionDefinition, null
            )
            val page = pageManager.sotUserDetailBuilder().setSotUserId(id).build()
            openTarget(page, params, callbackActivity)
            return ActionResult(ActionStatus.HANDLED_SUCCESS)
        }
        return ActionResult(ActionStatus.NOT_HANDLED)
    }

    /**
     * Shows a stand on the hall plan or in the hall list. Parameters are either [hallId, standId,
     * …] or [standId].
     */
    private fun handleStandLink(actionType: String?, actionKind: String?, actionDefinition: String?, params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {
        val hallId: String
        val id: String
        var stand: Stand? = null
        // The two-parameter form skips the database. For ["H3", "S12"], stand stays null, the
        // tracking label is "null_S12" and the tags are null.
        if (params.size >= 2) {
            hallId = params[0]
            id = params[1]
        } else {
            if (params.isEmpty()) {
                return ActionResult(ActionStatus.NOT_HANDLED)
            }
            id = params[0]
            val realm = AppGlobals.cache.realm
            realm.use {
                stand = realm.where(Stand::class.java).equalTo("realmId", id).findFirst()
            }
            // without a hall id given, the hall is taken from the stand
            hallId = stand?.hall?.label ?: return ActionResult(ActionStatus.NOT_HANDLED)
        }

        val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
        // With a stand loaded, the label is its zone plus the stand id.
        val trackingActionDefinition = ((if (stand != null) stand!!.zone else "null") + "_"
                + id)
        // Tags are the exhibitors of every stand binding, or null when no stand was loaded.
        val tags = stand?.standBindings?.map { it.exhibitor }
        AnalyticsTracker.getInstance().logSelectContent(
            trackingActionKind, trackingActionDefinition, actionDefinition, tags
        )
        val page: PageItem
        // The tablet page and the map variant's hall plan locate the stand by its id alone; hallId only feeds the phone list.
        page = if (AppGlobals.cache.settings.isTablet || AppGlobals.cache.config.isSolrarixMapEnabled) {
            pageManager.hallDetailBuilder().setMarkedStandId(id).build()
        } else {
            pageManager.hallListBuilder().setSearchText(hallId).setStandKeys(id).build()
        }
        openTarget(page, params, callbackActivity)
        return ActionResult(ActionStatus.HANDLED_SUCCESS)
    }

    private fun handleTrademarkDetailLink(actionType: String?, actionKind: String?, actionDefinition: String?, params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {

        if (params.isNotEmpty() && !isMissingEntity(Trademark::class.java, params[0])) {
            val id = params[0]
            var trademark: Trademark?
            val realm = AppGlobals.cache.realm
            realm.use {
                trademark = realm.where(Trademark::class.java).equalTo("realmId", id).findFirst()
            }

            val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
            val trackingActionDefinition = ((if (trademark != null) trademark!!.name else "null") + "_"
                    + id)
            val tags = trademark?.exhibitors ?: emptyList()
            AnalyticsTracker.getInstance().logSelectContent(
                trackingActionKind, trackingActionDefinition, actionDefinition, tags
            )
            openTarget(pageManager.trademarkDetailBuilder().setTrademarkId(id).build(), params, callbackActivity)
            return ActionResult(ActionStatus.HANDLED_SUCCESS)
        }
        return ActionResult(ActionStatus.NOT_HANDLED)
    }

    /**
     * Logs the number as "telNumber_<number>" and hands the raw value to AppUtils.dialPhone. It
     * does not check the number's format.
     */
    private fun handlePhone(actionType: String?, actionKind: String?, actionDefinition: String?, params: Array<String>): ActionResult {
        if (params.isEmpty()) {
            return ActionResult(ActionStatus.NOT_HANDLED)
        }
        val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
        val number = params[0]
        val trackingActionDefinition = "telNumber_$number"
        AnalyticsTracker.getInstance().logSelectContent(trackingActionKind, trackingActionDefinition, actionDefinition, null)
        AppUtils.dialPhone(number)
        return ActionResult(ActionStatus.HANDLED_SUCCESS)
    }

    /**
     * Returns true when no row of entityClass has the given realmId, and logs a warning in that
     * case. Every handler that calls it treats true as a reason to return NOT_HANDLED.
     */
    private fun isMissingEntity(entityClass: Class<out RealmModel>, realmId: String?): Boolean {
        var found: Boolean
        val realm = AppGlobals.cache.realm
        try {
            // refresh moves this Realm instance to the latest committed version, so records
            // written since the last refresh are found.
            realm.refresh()
            val query = realm.where(entityClass).equalTo("realmId", realmId)
            found = query.findFirst() != null
            if (!found) {
                val message = String.format("Kein %s gefunden für ID: %s", entityClass.simpleName, realmId)
                Log.w("ActionHandler", message)
            }
        } finally {
            // The instance is closed in finally, so it is released even when the query throws.
            realm.close()
        }
        return !found
    }

    /**
     * Opens the schedule page for any input and always returns HANDLED_SUCCESS. A bad first
     * parameter only produces a log warning.
     */
    private fun handleCalendarEntry(params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {
        if (params.isNotEmpty()) {
            // the params are only checked for being a JSON object with a type
            val eventParams = params[0]
            try {
                val options = JSONObject(eventParams)
                options.getString("type")
            } catch (ex: Exception) {
                Log.w("ActionHandler", "unknown params format for open appointment", ex)
            }
        }
        // This builder comes from the global page manager rather than from the injected component.
        val builder: SchedulePageSource = AppGlobals.cache.pageManager.newScheduleBuilder()
        val page = builder.build()
        openTarget(page, params, callbackActivity)
        return ActionResult(ActionStatus.HANDLED_SUCCESS)
    }

    /**
     * Opens the match list on the given tab. The parameters only matter for the root-display flag
     * in openTarget.
     */
    private fun handleMatchConnection(detailTab: MatchListTab, params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {
        if (params.isNotEmpty()) {
            val chatId = params[0]
        }
        val page = AppGlobals.cache.pageManager.matchList().withSelectedTab(detailTab).build()
        openTarget(page, params, callbackActivity)
        return ActionResult(ActionStatus.HANDLED_SUCCESS)
    }

    /**
     * Opens any configured page by its id. It returns NOT_HANDLED when the component has no page
     * with that id.
     */
    private fun openPageForId(
        actionType: String?,
        actionKind: String?,
        actionDefinition: String?,
        params: Array<String>,
        callbackActivity: Class<out BaseActivity>?
    ): ActionResult {
        if (params.isEmpty()) {
            return ActionResult(ActionStatus.NOT_HANDLED)
        }

        val trackingActionKind = (if (actionType != null) actionType else "unknown") + "_" + (if (actionKind != null) actionKind else "unknown")
        val id = params[0]
        val trackingActionDefinition = "targetPageId_$id"
        // The event is logged before the page lookup, so ids that cannot be resolved are still
        // tracked.
        AnalyticsTracker.getInstance().logSelectContent(
            trackingActionKind,
            trackingActionDefinition, actionDefinition,
            null
        )
        val page = pageManager.pageForId(id)
        if (page != null) {
            openTarget(page, params, callbackActivity)
            return ActionResult(ActionStatus.HANDLED_SUCCESS)
        } else {
            Log.e("ActionHandler", "openPageForId failed: no page for id " + id + " found.")
            return ActionResult(ActionStatus.NOT_HANDLED)
        }
    }

    /**
     * Opens a URL in the way its form suggests. It uses logActionEvent instead of
     * logSelectContent, with the URL in the kind and the URL content type as the definition.
     */
    private fun openUrl(actionType: String?, actionKind: String?, actionDefinition: String?, params: Array<String>): ActionResult {
        if (params.isEmpty()) {
            return ActionResult(ActionStatus.NOT_HANDLED)
        }
        val trackingActionKind = ("url" + "_"
                + params[0])
        val trackingActionDefinition = AnalyticsTracker.ContentType.URL.toString()
        AnalyticsTracker.getInstance().logActionEvent(actionDefinition, trackingActionKind, trackingActionDefinition, null)
        // Without a current activity the result is NOT_HANDLED. The event has already been logged
        // by then.
        val activity = AppGlobals.cache.activityProvider.activity
            ?: return ActionResult(ActionStatus.NOT_HANDLED)
        val url = params[0]
        // The checks run in order: telephone schemes first, then ".mp4", then ".pdf", then
        // everything else. The mp4 suffix test is case-sensitive, but the pdf test lowercases with
        // Locale.US, so "A.MP4" opens as a plain URL while "A.PDF" opens as a PDF.
        if (url.startsWith("tel:") || url.startsWith("telprompt:")) {
            AppUtils.dialPhone(url)
        } else if (url.endsWith(".mp4")) {
            // Display mp4 video
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "video/mp4")
            AppUtils.startActivityOnUiThread(intent)
        } else if (url.lowercase(Locale.US).endsWith(".pdf")) {
            // Display pdf
            ExternalFileOpener.openPdf(activity, url)
        } else {
            // Other type of url
            AppUtils.openUrl(url, true, false)
        }
        return ActionResult(ActionStatus.HANDLED_SUCCESS)
    }

    /**
     * Open the hall list for given stand keys.
     *
     * @param params Stand keys separated with commas.
     */
    private fun openSpecificHallList(params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {
        if (params.isEmpty()) {
            return ActionResult(ActionStatus.NOT_HANDLED)
        }
        val standsParams = params[0]
        val hallListBuilder = pageManager.hallListFragmentBuilder()
        // Only params[0] is split, and the keys are not trimmed. For example "A1,B2," gives ["A1",
        // "B2"], but "A1, B2" keeps " B2" with its leading space.
        val stands = standsParams.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val page = hallListBuilder.setStandKeys(*stands).build()
        openTarget(page, params, callbackActivity)
        return ActionResult(ActionStatus.HANDLED_SUCCESS)
    }

    /**
     * Opens a mail chooser. params[0] holds the addresses plus an optional "?subject=…"; params[1]
     * and params[2] hold CC and BCC lists, params[3] the subject and params[4] the body.
     */
    private fun sendMail(params: Array<String>): ActionResult {
        if (params.isEmpty()) {
            return ActionResult(ActionStatus.NOT_HANDLED)
        }
        val subjectFromCompound = extractSubject(params[0])
        val subjectTokenIndex = params[0].indexOf("?")
        val addressCompound = params[0]
        val addressPart = addressCompound.substring(0, if (subjectTokenIndex > -1) subjectTokenIndex else addressCompound.length)
        val mailAddresses = parseAddressList(addressPart)
        val mailAddressesCC: Array<String>?
        mailAddressesCC = if (params.size > 1) {
            parseAddressList(params[1])
        } else {
            null
        }
        val mailAddressesBCC: Array<String>?
        mailAddressesBCC = if (params.size > 2) {
            parseAddressList(params[2])
        } else {
            null
        }

        // The mailto URI takes only the first address. The full list goes into EXTRA_EMAIL.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mailAddresses[0], null))
        emailIntent.putExtra(
            Intent.EXTRA_EMAIL,
            mailAddresses
        )

        emailIntent.putExtra(Intent.EXTRA_CC, mailAddressesCC) // may be null
        emailIntent.putExtra(Intent.EXTRA_BCC, mailAddressesBCC) // may be null
        // An explicit fourth parameter overrides the subject taken from the "?subject=" part.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, if (params.size > 3) params[3] else subjectFromCompound)
        emailIntent.putExtra(Intent.EXTRA_TEXT, if (params.size > 4) params[4] else null)

        val activityProvided = AppGlobals.cache.activityProvider
        val context: Context?
        context = activityProvided.activity
        // The chooser must be started from an activity. Without one, nothing is sent and the
        // result is NOT_HANDLED.
        if (context == null) {
            Log.e("sendMail", "cannot send mail without activity context")
            return ActionResult(ActionStatus.NOT_HANDLED)
        }
        context.startActivity(Intent.createChooser(emailIntent, AppUtils.getResourceString(ResourceIds.sendMailChooserTitle)))
        return ActionResult(ActionStatus.HANDLED_SUCCESS)
    }

    /**
     * Resolves a code through the backend to a target user, shows a notice and opens that user's
     * detail page. This is the only suspend handler, which is why dispatch runs in runBlocking.
     */
    private suspend fun sendInstantConnectRequest(params: Array<String>, callbackActivity: Class<out BaseActivity>?): ActionResult {
        if(params.isEmpty()){
            return ActionResult(ActionStatus.NOT_HANDLED)
        }
        val code = params[0]
        // Without a stored login, the result is HANDLED_ERROR with a message and a URL read from
        // resources, so the caller can ask for a login.
        if (!BackendHelper.isLoggedInStored()) {
            val notLogged = ActionResult(ActionStatus.HANDLED_ERROR)
            notLogged.message = AppUtils.getResourceString(ResourceIds.loginRequiredMessage)
            notLogged.url = AppUtils.getResourceString(ResourceIds.loginRequiredUrl)
            return notLogged
        }
        // A null backend result, or a target that is not stored as a MatchEntity, gives
        // NOT_HANDLED before any notice is shown.
        val requests = BackendHelper.fetchTicketsForUser(code)
        val result = requests ?: return ActionResult(ActionStatus.NOT_HANDLED)
        val targetId = result.targetId
        if (isMissingEntity(MatchEntity::class.java, targetId)) {
            return ActionResult(ActionStatus.NOT_HANDLED)
        }
        val activityProvider = AppGlobals.cache.activityProvider
        val callbackContext = activityProvider.activity
        val userProfile = userProfileHelper.loadUserProfile()
        // The notice text depends on whether the stored profile lists any organizations. A missing
        // profile counts as 0.
        val count = userProfile?.organizations?.size ?: 0
        if (callbackContext == null) {
            Log.w("ActionHandler", "no activity to show the instant connect message")
        } else if (count == 0) {
            Toast.makeText(callbackContext, AppUtils.getResourceString(ResourceIds.instantConnectWithoutOrganization), Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(callbackContext, AppUtils.getResourceString(ResourceIds.instantConnectWithOrganization), Toast.LENGTH_LONG).show()
        }
        // The detail page opens even when no activity was available for the toast.
        val page = AppGlobals.cache.pageManager.sotUserDetailBuilder().setSotUserId(targetId).build()
        openTarget(page, params, callbackActivity)
        return ActionResult(ActionStatus.HANDLED_SUCCESS)
    }

    /**
     * Public entry point. It normalises the parameters, maps each action type to its handler and
     * passes the type's tracking content type as the action definition. Types without a branch
     * return NOT_HANDLED.
     */
    override fun buildActionWithTarget(
        trackingCategory: String?,
        trackingLabel: String?,
        actionType: ActionType,
        params: List<String?>,
        callbackActivity: Class<out BaseActivity>?
    ): ActionResult {
        // Nulls are removed, which shifts the positions that handlers rely on. For example ["H3",
        // null, "S12"] becomes ["H3", "S12"].
        val parms: Array<String> = params.filterNotNull().toTypedArray()
        // runBlocking lets the suspend instant-connect handler run from this non-suspend method,
        // blocking the calling thread until it returns.
        return runBlocking {
            when (actionType) {
                ActionType.PAGE_LINK -> openPageForId(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.URL -> openUrl(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms)
                ActionType.ORGANIZATION_LINK -> handleOrganizationLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.ORGANIZATION_CATEGORY_LINK -> handleCategory(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, EntityType.EXHIBITOR, callbackActivity)
                ActionType.NEWS_LINK -> handleNewsLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.NEWS_CATEGORY_LINK -> handleCategory(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, EntityType.NEWS, callbackActivity)
                ActionType.EVENT_LINK -> handleEventLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.EVENT_CATEGORY_LINK -> handleCategory(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, EntityType.EVENT, callbackActivity)
                ActionType.EVENTDATE_LINK -> handleEventDateLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.EVENTDATE_CATEGORY_LINK -> handleCategory(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, EntityType.EVENTDATE, callbackActivity)
                ActionType.PERSON_LINK -> handlePersonLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.SOT_USER_LINK -> handleSotUserLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.EDIT_MY_PROFILE_LINK -> handleEditProfileLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.PERSONFUNCTION_LINK -> handlePersonFunctionLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.HALL_LINK -> handleHallLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.STAND_LINK -> handleStandLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.POI_LINK -> handlePoiLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.CUSTOMENTITY_LINK -> handleCustomEntity(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.CUSTOMENTITY_CATEGORY_LINK -> handleCategory(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, EntityType.CUSTOM_ENTITY, callbackActivity)
                ActionType.SEND_MAIL -> sendMail(parms)
                ActionType.SPECIFIC_HALL_LIST -> openSpecificHallList(parms, callbackActivity)
                ActionType.TRADEMARK_LINK -> handleTrademarkDetailLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.TRADEMARK_CATEGORY_LINK -> handleCategory(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, EntityType.TRADEMARK, callbackActivity)
                ActionType.PRODUCT_LINK -> handleProductLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.PRODUCT_CATEGORY_LINK -> handleCategory(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, EntityType.PRODUCT, callbackActivity)
                ActionType.PROMOTION_LINK -> handlePromotionLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.JOBOFFER_LINK -> handleJobOfferLink(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, callbackActivity)
                ActionType.JOBOFFER_CATEGORY_LINK -> handleCategory(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms, EntityType.JOBOFFER, callbackActivity)
                ActionType.SHOW_MATCH_CONNECTION_REQUEST -> handleMatchConnection(MatchListTab.REQUESTED, parms, callbackActivity)
                ActionType.SHOW_MATCH_CONNECTION_CONNECTED -> handleMatchConnection(MatchListTab.CONNECTED, parms, callbackActivity)
                ActionType.MATCH_INSTANT_CONNECT -> sendInstantConnectRequest(parms, callbackActivity)
                ActionType.PROCESS_CHAT_MESSAGE -> handleMatchConnection(MatchListTab.CHAT, parms, callbackActivity)
                ActionType.PHONE -> handlePhone(trackingCategory, trackingLabel, actionType.trackingContentType.toString(), parms)
                ActionType.PROCESS_CALENDAR_ENTRY -> handleCalendarEntry(parms, callbackActivity)
                else -> ActionResult(ActionStatus.NOT_HANDLED)
            }
        }
    }

    /**
     * The parameter list here has no nulls, but it still passes through the null filter in
     * buildActionWithTarget.
     */
    override fun buildUrlActionWithParams(
        trackingCategory: String?,
        trackingLabel: String?,
        actionKind: String,
        params: List<String>,
        callbackActivity: Class<out BaseActivity>?
    ): ActionResult {
        // The action kind string is parsed into an ActionType and handled like any direct
        // buildActionWithTarget call.
        return buildActionWithTarget(trackingCategory, trackingLabel, ActionType.parse(actionKind), params, callbackActivity)
    }

    /**
     * Delegates to ActionType.parse, the same parsing that buildUrlActionWithParams uses.
     */
    override fun parseActionType(source: String?): ActionType {
        return ActionType.parse(source)
    }

    companion object
}

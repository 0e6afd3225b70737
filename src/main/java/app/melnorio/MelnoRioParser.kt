/*
 * Pulls the navigation description either from the webservice or from the bundled navigation.json
 * asset and writes it into Realm-backed stores: file entries, share contexts, dashboard, drawer
 * and shortcut root configs with their groups and items, navigation items and the bindings between
 * them. Every store is built in init on the one Realm passed in and is closed in the finally block
 * of updateFromNavigation. A run first clears the enabled/confirmed flags, saves the new content,
 * writes the collected original-mode icons to preferences and then removes files of entries left
 * unconfirmed. The injected jsonWebservice must be set before a call that does not read from
 * assets.
 */
package app.melnorio

import android.util.Log

import app.contextstore.ShareContext
import app.contextstore.ShareManager
import app.curated.CurationFilter
import app.data.realm.FileEntry
import app.data.realm.FileStore
import app.extensions.isModified
import app.extensions.storeEtag
import app.listutil.SortOrder
import app.res.AppGlobals
import app.res.TopicManager

import com.fasterxml.jackson.databind.ObjectMapper

import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.AssetFiles
import de.elmenex.messeapp.core.update.json.JsonWebservice
import de.elmenex.messeapp.core.update.json.MenuGroupJson
import de.elmenex.messeapp.core.update.json.NavigationContentJson
import de.elmenex.messeapp.core.update.json.NavigationFileGroupJson
import de.elmenex.messeapp.core.update.json.NavigationItemJson
import de.elmenex.messeapp.core.update.json.NavigationWebserviceResponse
import de.elmenex.messeapp.core.update.json.RootElementConfigJson
import de.elmenex.messeapp.core.update.json.RootElementGroupJson
import de.elmenex.messeapp.core.update.json.RootElementItemJson
import de.elmenex.messeapp.core.update.json.ShareContextJson

import melnorio.MelnoRioItem
import melnorio.MelnoRioItemBinding
import melnorio.MelnoRioItemBindingRepository
import melnorio.MelnoRioItemRepository

import io.realm.Realm

import java.io.File

import javax.inject.Inject

import rootelement.RootConfigStore
import rootelement.RootElementConfig
import rootelement.RootElementGroup
import rootelement.RootElementItem
import rootelement.RootGroupStore
import rootelement.RootItemStore

import repository.BitmaskFlag

/**
 * Holds one set of stores per instance, and these are closed after updateFromNavigation finishes,
 * so each instance serves one update.
 */
class MelnoRioParser(realm: Realm) {

    companion object {}

    private val itemStore: MelnoRioItemRepository
    private val fileStore: FileStore
    private val shareContextStore: ShareManager
    private val itemLinkStore: MelnoRioItemBindingRepository
    private val rootConfigStore: RootConfigStore
    private val rootItemStore: RootItemStore
    private val rootGroupStore: RootGroupStore

    // icons whose iconMode is "original"
    private val originalIcons: MutableSet<String>

    init {
        itemStore = MelnoRioItemRepository.builder()
                .dataSource(BitmaskFlag.FLEX_NAVI)
                .realm(realm)
                .build()
        fileStore = FileStore.builder()
                .setDataSource(BitmaskFlag.FLEX_NAVI)
                .realm(realm)
                .build()
        itemLinkStore = MelnoRioItemBindingRepository.builder()
                .dataSource(BitmaskFlag.FLEX_NAVI)
                .realm(realm)
                .build()
        shareContextStore = ShareManager.builder()
                .setDataSource(BitmaskFlag.FLEX_NAVI)
                .realm(realm)
                .build()
        rootConfigStore = RootConfigStore.builder()
                .dataSource(BitmaskFlag.FLEX_NAVI)
                .realm(realm)
                .build()
        rootItemStore = RootItemStore.builder()
                .dataSource(BitmaskFlag.FLEX_NAVI)
                .realm(realm)
                .build()
        rootGroupStore = RootGroupStore.builder()
                .dataSource(BitmaskFlag.FLEX_NAVI)
                .realm(realm)
                .build()
        originalIcons = LinkedHashSet()

        // The instance is registered with the app cache as soon as the stores exist.
        AppGlobals.cache.register(this)
    }

    /**
     * Called only from the finally block of updateFromNavigation, so the stores are closed on
     * success, on a skipped update and on failure.
     */
    private fun closeStores() {
        itemStore.close()
        fileStore.close()
        shareContextStore.close()
        itemLinkStore.close()
        rootConfigStore.close()
        rootItemStore.close()
        rootGroupStore.close()
    }

    @Inject
    lateinit var jsonWebservice: JsonWebservice

    @Inject
    lateinit var appDataSource: TopicManager

    /**
     * Runs after saveContent, so only entries that the current payload did not confirm are left
     * unconfirmed here.
     */
    private fun clearOldFiles() {
        itemStore.unconfirmedItems
        shareContextStore.unconfirmed
        itemLinkStore.unconfirmedItems
        rootConfigStore.deleteInvalid()
        rootItemStore.deleteInvalid()
        rootGroupStore.deleteInvalid()

        // For each file entry still unconfirmed, the matching file under the app files path is
        // deleted; entries without a file name are skipped, and a failed delete is only logged.
        for (fileEntry in fileStore.all.filter { !it.isConfirmed }) {
            val fileName = fileEntry.fileName
            if (fileName == null) {
                continue
            }
            val file = File(AppUtils.getFilesPath(), fileName)
            val deleted = file.delete()
            if (!deleted) {
                Log.w("MelnoRioParser", file.absolutePath + " could not be deleted.")
            }
        }
    }

    private fun saveFileGroups(files: ArrayList<NavigationFileGroupJson>) {
        for (fileGroup in files) {
            val baseurl = fileGroup.baseurl
            for (file in fileGroup.files) {
                val jsonFile = FileEntry()
                jsonFile.setId(file.id)
                jsonFile.setFilename(file.filename)
                jsonFile.setUrl(baseurl + file.url)
                jsonFile.setVersion(file.version)
                fileStore.insert(jsonFile)
            }
        }
    }

    /**
     * Needs every referenced item to be inserted already, which saveItems ensures by saving all
     * items before linking any. A missing parent aborts the whole group, while a missing child
     * only skips that child.
     */
    private fun linkMenuGroup(item: NavigationItemJson, group: MenuGroupJson, linkIndex: Int) {
        val realmItem = itemStore.findByRealmId(item.id)
        if (realmItem == null) {
            Log.e("MelnoRioParser", "no item found for id " + item.id)
        }
        if (realmItem == null) {
            return
        }

        // Position is the menu group's index on the parent and sortIndex is the child's index
        // inside the group; groups [[a, b], [c]] give bindings a(0,0), b(0,1), c(1,0).
        for ((i, itemId) in group.itemIds.withIndex()) {
            val link = MelnoRioItemBinding()
            val linkedItem: MelnoRioItem? = itemStore.findByRealmId(itemId)
            if (linkedItem == null) {
                Log.e("MelnoRioParser", "no item found for id " + itemId)
            }
            if (linkedItem == null) {
                continue
            }
            link.setChild(linkedItem)
            link.setParent(realmItem)
            link.setPosition(linkIndex)
            link.setSortIndex(i)
            itemLinkStore.insert(link)
        }
    }

    /**
     * sortOrder is the item's index in the payload list, so the payload order becomes the stored
     * order.
     */
    private fun saveItem(item: NavigationItemJson, sortOrder: Int) {
        val itemToSave = MelnoRioItem()
        itemToSave.setRealmId(item.id)
        itemToSave.setItemId(item.id)
        itemToSave.setItemType(item.type)
        itemToSave.setSortOrder(sortOrder)
        val title = item.title
        // A missing title falls back to pageTitle; the button title then falls back to that
        // result, so title null and pageTitle "Home" give "Home" for both.
        itemToSave.setTitle(title ?: item.pageTitle)
        itemToSave.setIconUrl(item.icon)
        if (item.iconMode == "original") {
            val icon = item.icon
            if (icon != null) {
                originalIcons.add(icon)
            }
        }
        itemToSave.setSubtitle(item.subtitle)
        val buttonTitle = item.buttonTitle
        itemToSave.setButtonTitle(buttonTitle ?: itemToSave.getTitle())
        itemToSave.setDetailText(item.description)
        val fileId = item.fileId
        // File entries and share contexts are looked up here, which is why saveContent saves them
        // before the items.
        itemToSave.setRelatedEntity(if (fileId == null) null else fileStore.findById(fileId))
        itemToSave.setBackgroundColorHex(item.backgroundColorHex)
        val shareContextId = item.shareContextId
        itemToSave.setShareContext(if (shareContextId == null) null else shareContextStore.confirmById(shareContextId))
        itemToSave.setCategoryType(item.categoryType)
        itemToSave.setParentId(item.parentCategoryId)
        itemToSave.setCategoryId(item.categoryId)
        itemToSave.setNewsSourceId(item.newsSourceid)
        itemToSave.setNavigationTarget(item.navigationTarget)
        itemToSave.setPersonFunctionId(item.personFunctionId)
        itemToSave.setEntityType(item.entityType)
        itemToSave.setEntityId(item.entityId)
        itemToSave.setLinkUrl(item.url)
        itemToSave.setMode(item.mode)
        itemToSave.setFilter(item.filter)
        itemToSave.setAutorotate(item.autorotate ?: false)
        // "noncurated" maps to NON_CURATED and "all" to ALL; any other value, null included, maps
        // to CURATED.
        itemToSave.setCuratedMode(if (item.curated == "noncurated") CurationFilter.NON_CURATED else (if (item.curated == "all") CurationFilter.ALL else CurationFilter.CURATED))
        // A sort order that SortOrder.parse rejects is logged and leaves the curated mode type
        // unset, and the item is still inserted below.
        try {
            val sortorder = item.sortorder
            itemToSave.setCuratedModeType(if (sortorder == null) null else SortOrder.parse(sortorder))
        } catch (e: IllegalArgumentException) {
            Log.e("MelnoRioParser", "illegal sort order: " + item.sortorder)
        }

        itemStore.insert(itemToSave)
    }

    private fun saveItems(items: ArrayList<NavigationItemJson>) {
        for ((i, item) in items.withIndex()) {
            saveItem(item, i)
        }

        // Collects the items that have menu groups, then links each group in a second pass once
        // all items exist in the store.
        val groupedItems = ArrayList<NavigationItemJson>()

        for (item in items) {
            if (item.menugroups == null) {
                continue
            }
            groupedItems.add(item)
        }

        for (item in groupedItems) {
            val menugroups = item.menugroups
            if (menugroups == null) {
                continue
            }
            for ((e, menuGroup) in menugroups.withIndex()) {
                linkMenuGroup(item, menuGroup, e)
            }
        }
    }

    /**
     * Order matters: files and share contexts come first because saveItem resolves them by id, and
     * root configs only depend on the shared originalIcons set.
     */
    private fun saveContent(content: NavigationContentJson) {
        saveFileGroups(content.fileGroups)
        saveShareContexts(content.shareContexts)
        saveRootConfigs(RootElementConfig.RootElementType.DASHBOARD, content.dashboardConfigs)
        saveRootConfigs(RootElementConfig.RootElementType.NAVIGATION_DRAWER, content.navigationDrawerConfigs)
        saveRootConfigs(RootElementConfig.RootElementType.APP_SHORTCUTS, content.appShortcutConfigs)
        saveItems(content.navigationItems)
    }

    /**
     * Each group's list index becomes its position within the config.
     */
    private fun saveRootGroups(rootConfig: RootElementConfig, groups: ArrayList<RootElementGroupJson>) {
        for ((e, group) in groups.withIndex()) {
            saveRootItems(RootElementGroup(), rootConfig, e, group.items)
        }
    }

    /**
     * Items missing a title or a targetId are skipped, but the group is still inserted, possibly
     * with no items.
     */
    private fun saveRootItems(rootGroup: RootElementGroup, rootConfig: RootElementConfig, i: Int, items: ArrayList<RootElementItemJson>) {
        rootGroup.setConfig(rootConfig)
        rootGroup.setPosition(i)
        for (item in items) {
            val realmItem = RootElementItem()

            val title = item.title ?: continue
            realmItem.setTitle(title)

            val targetId = item.targetId ?: continue
            realmItem.setTargetId(targetId)

            realmItem.setIcon(item.icon)
            realmItem.setIconSelected(item.iconSelected)

            if (item.iconMode == "original") {
                val icon = item.icon
                if (icon != null) {
                    originalIcons.add(icon)
                }
                val iconSelected = item.iconSelected
                if (iconSelected != null) {
                    originalIcons.add(iconSelected)
                }
            }

            rootGroup.items.add(realmItem)
            rootItemStore.insert(realmItem)
        }
        rootGroupStore.insert(rootGroup)
    }

    /**
     * Each config is inserted before its groups so the groups can reference it. A config without
     * groups has its flat items list stored as a single group at position 0; if that list is null
     * too, the config is kept with no group.
     */
    private fun saveRootConfigs(type: RootElementConfig.RootElementType, configs: ArrayList<RootElementConfigJson>?) {
        if (configs == null) {
            return
        }

        for (item in configs) {
            val rootConfig = RootElementConfig()
            rootConfig.setType(type)
            rootConfig.setCustomValue(item.customValue)
            rootConfig.setFromUtcDateTime(item.fromUtcDateTime)
            rootConfigStore.insert(rootConfig)

            val groups = item.groups
            if (groups != null) {
                saveRootGroups(rootConfig, groups)
            } else {
                val rootGroup = RootElementGroup()
                saveRootItems(rootGroup, rootConfig, 0, item.items ?: continue)
            }
        }
    }

    /**
     * A null list leaves share contexts unchanged.
     */
    private fun saveShareContexts(shareContexts: ArrayList<ShareContextJson>?) {
        shareContexts ?: return

        for (shareContextJson in shareContexts) {
            val shareContext = ShareContext()

            shareContext.realmId = shareContextJson.id
            // Replaces the two-character sequence backslash-n in the payload text with a real line
            // break.
            shareContext.label = shareContextJson.title?.replace("\\n", "\n")
            shareContext.note = shareContextJson.shorttext?.replace("\\n", "\n")
            shareContext.sharedWith = shareContextJson.text?.replace("\\n", "\n")

            shareContextStore.saveOne(shareContext)
        }
    }

    private fun storeOriginalIcons() {
        // apply() writes the preference asynchronously; the set replaces any set stored under the
        // same key.
        AppUtils.getPreferences().edit().putStringSet("originalIcons", originalIcons).apply()
    }

    /**
     * Resets the flags on every stored record so that the following save can mark what the new
     * payload still contains.
     */
    private fun clearUpdatedFlags() {
        itemStore.setEnabledForAll(false)
        fileStore.setEnabledForAll(false)
        shareContextStore.setAllConfirmed(false)
        itemLinkStore.setEnabledForAll(false)
        rootConfigStore.setEnabledForAll(false)
        rootItemStore.setEnabledForAll(false)
        rootGroupStore.setEnabledForAll(false)
    }

    /**
     * Returns true when the content was stored or when an unmodified response was skipped, and
     * false when the body was null or anything was thrown.
     */
    fun updateFromNavigation(alwaysUpdate: Boolean, fromAssets: Boolean): Boolean {
        try {
            val responseBody: NavigationWebserviceResponse?
            if (!fromAssets) {
                val response = jsonWebservice.navigation().execute()

                Log.i("MelnoRioParser", "navigation: " + response.raw().request.url)

                // An unmodified response is skipped unless alwaysUpdate is set; the ETag is stored
                // on both the skip path and the update path.
                if (!response.raw().isModified() && !alwaysUpdate) {
                    Log.i("MelnoRioParser", "skip unmodified navigation webservice");
                    response.raw().storeEtag()
                    return true
                }
                response.raw().storeEtag()
                responseBody = response.body()
            } else {
                // Assets are parsed with a plain Jackson ObjectMapper, and the stream is closed by
                // use.
                responseBody = AssetFiles.openAsset("navigation.json").use {
                    ObjectMapper().readValue(it, NavigationWebserviceResponse::class.java)
                }
            }
            if (responseBody == null) {
                return false
            }
            clearUpdatedFlags()
            saveContent(responseBody.content)
            storeOriginalIcons()
            clearOldFiles()
            return true
        } catch (t: Throwable) {
            Log.e("MelnoRioParser", "failed", t)
            return false
        } finally {
            closeStores()
        }

    }

}

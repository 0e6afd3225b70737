package app.geofence3

import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject

class ClearTemplateUsage @Inject constructor(
    private val keyValueStorage: KeyValueStore,
) {
    private fun clearUsedTemplateIds() {
        keyValueStorage.setValue(KeyValueStore.StoreKey.USED_NOTIFICATION_TEMPLATE_IDS, setOf<String>())
    }

    /**
     * Null clears the stored set. The ids of any list are taken out of the existing set.
     */
    fun updateUsedTemplateIds(templateIds: List<String>? = null) {
        when {
            templateIds == null -> clearUsedTemplateIds()
            else -> mergeUsedTemplateIds(templateIds)
        }
    }

    /**
     * The other stored ids are kept. The given ones are removed from them.
     */
    private fun mergeUsedTemplateIds(templateIds: List<String>) {
        keyValueStorage.setValue(
            KeyValueStore.StoreKey.USED_NOTIFICATION_TEMPLATE_IDS,
            keyValueStorage.getValue(KeyValueStore.StoreKey.USED_NOTIFICATION_TEMPLATE_IDS, setOf<String>()) - templateIds
        )
    }
}

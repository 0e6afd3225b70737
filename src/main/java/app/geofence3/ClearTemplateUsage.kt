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
     * Null clears the stored set. Any list, even an empty one, is added to the existing set, and
     * duplicates collapse.
     */
    fun updateUsedTemplateIds(templateIds: List<String>? = null) {
        when {
            templateIds == null -> clearUsedTemplateIds()
            else -> mergeUsedTemplateIds(templateIds)
        }
    }

    /**
     * Existing ids are kept. The new ones are joined onto them.
     */
    private fun mergeUsedTemplateIds(templateIds: List<String>) {
        keyValueStorage.setValue(
            KeyValueStore.StoreKey.USED_NOTIFICATION_TEMPLATE_IDS,
            keyValueStorage.getValue(KeyValueStore.StoreKey.USED_NOTIFICATION_TEMPLATE_IDS, setOf<String>()) + templateIds
        )
    }
}

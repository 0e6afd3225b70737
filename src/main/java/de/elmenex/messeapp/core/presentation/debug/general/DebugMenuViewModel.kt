package de.elmenex.messeapp.core.presentation.debug.general

import android.os.Build
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.res.AppGlobals
import app.res.TopicManager
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.KeyValueStore
import debugmenu2.AppStateItem
import debugmenu2.DebugMenuEvent
import debugmenu2.DebugMenuState
import debugmenu2.EditableAppStateItem
import debugmenu2.NavigationButtonItem
import debugmenu2.PageButtonItem
import debugmenu2.PermissionEvent
import debugmenu2.SwitchButtonItem
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import match.backend.BackendHelper
import viewmodels.BaseViewModel

/**
 * State of the debug menu tabs (General, Pages, App state): navigation buttons, the debug
 * switches and the editable values kept in the key-value store, the registered pages and the
 * app, settings and device state. One-shot navigation effects go out through [viewEffects].
 */
class DebugMenuViewModel @Inject constructor(
    private val keyValueStorage: KeyValueStore,
    private val topicManager: TopicManager,
) : BaseViewModel<DebugMenuEvent>() {

    /**
     * The switches of the General tab, each stored as a Boolean under its key.
     */
    enum class SwitchItem(val title: String, val key: KeyValueStore.StoreKey) {
        DEBUG_MODE("Debug mode", KeyValueStore.StoreKey.DEBUG_MODE_ACTIVE),
        SHOW_LOGO_PLACES("Show logo places in hall plan", KeyValueStore.StoreKey.DEBUG_MODE_SHOW_LOGO_PLACES_IN_HALL_PLAN),
    }

    /**
     * The values of the App state tab that can be edited, each stored under its key as a Long or
     * an Int.
     */
    enum class EditableItem(
        val title: String,
        val key: KeyValueStore.StoreKey,
        val valueType: String,
        val keyboardType: KeyboardType,
    ) {
        LOGIN_SCREEN_LAST_DISPLAY_TIME("Login screen last display time", KeyValueStore.StoreKey.LOGIN_SCREEN_LAST_DISPLAY_TIME, "Long", KeyboardType.Number),
        LAST_SENT_NOTIFICATION_TIMESTAMP("Last sent notification", KeyValueStore.StoreKey.LAST_SENT_NOTIFICATION_TIMESTAMP, "Long", KeyboardType.Number),
        LOCAL_NOTIFICATION_DAY_QUANTITY("Local notifications today", KeyValueStore.StoreKey.LOCAL_NOTIFICATION_DAY_QUANTITY, "Int", KeyboardType.Number),
        PERMISSION_BANNER_LAST_DISPLAY_TIME("Hall plan permission banner last display time", KeyValueStore.StoreKey.GM_HALL_PLAN_PERMISSION_BANNER_LAST_DISPLAY_TIME, "Long", KeyboardType.Number),
    }

    /**
     * Buffered, so effects sent while no view collects wait for the next collector.
     */
    val channel = Channel<PermissionEvent>(Channel.BUFFERED)
    val viewEffects: Flow<PermissionEvent> = channel.receiveAsFlow()

    /**
     * Every permission screen, each cancelable, for the permission coordinator.
     */
    val permissions: List<PermissionCoordinatorItem>
        get() = PermissionType.values().map { PermissionCoordinatorItem(it, true) }

    private val mutableState = MutableLiveData(buildState())
    val state: LiveData<DebugMenuState> = mutableState

    override fun onEvent(event: DebugMenuEvent) = onEventHandler(event)

    /**
     * Drops a shown error message.
     */
    fun handleBack() {
        mutableState.value = buildState()
    }

    fun handleSwitch(item: SwitchButtonItem) {
        keyValueStorage.setValue(item.item.key, !item.checked)
        mutableState.value = buildState()
    }

    /**
     * Stores the changed value only when it parses as the item's type; otherwise the state
     * carries an error message.
     */
    fun handleInputChanged(item: EditableItem, initialValue: String, changedValue: String) {
        if (initialValue == changedValue) return
        val parsed: Any? = when (item.valueType) {
            "Int" -> changedValue.toIntOrNull()
            else -> changedValue.toLongOrNull()
        }
        if (parsed == null) {
            mutableState.value = buildState().copy(errorMessage = "'$changedValue' is no ${item.valueType}")
            return
        }
        keyValueStorage.setValue(item.key, parsed)
        mutableState.value = buildState()
    }

    private fun send(effectSender: suspend DebugMenuViewModel.() -> Unit) {
        viewModelScope.launch { effectSender() }
    }

    private fun buildState() = DebugMenuState(
        navigationGeneralItems = listOf(
            NavigationButtonItem("LBM Debug") { send { navigationItemsEventSender() } },
            NavigationButtonItem("App settings") { send { navigationItemsSecondEventSender() } },
            NavigationButtonItem("Permissions") { send { pagesEventSender() } },
        ),
        switchGeneralItems = SwitchItem.values().map { SwitchButtonItem(it, keyValueStorage.getValue(it.key, false)) },
        pages = AppGlobals.cache.pageManager().allPageItems().map { page ->
            PageButtonItem(page.getDisplayTitle() ?: page.pageId.orEmpty(), null) { page.displayPage() }
        },
        editableAppStateItems = EditableItem.values().map { item ->
            val value: Any = if (item.valueType == "Int") keyValueStorage.getValue(item.key, 0) else keyValueStorage.getValue(item.key, 0L)
            EditableAppStateItem(item, value.toString())
        },
        generalAppStateItems = generalItems(),
        settingsAppStateItems = AppUtils.getPreferences().all.toSortedMap().map { (key, value) -> AppStateItem(key, value.toString()) },
        deviceAppStateItems = listOf(
            AppStateItem("Manufacturer", Build.MANUFACTURER),
            AppStateItem("Model", Build.MODEL),
            AppStateItem("Android", "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"),
        ),
    )

    private fun generalItems(): List<AppStateItem> {
        val context = AppGlobals.getContext()
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return listOf(
            AppStateItem("Version", "${packageInfo.versionName} (${packageInfo.longVersionCode})"),
            AppStateItem("Topic", topicManager.current?.key.orEmpty()),
            AppStateItem("Language", AppUtils.getLanguage().orEmpty()),
            AppStateItem("Logged in", BackendHelper.isLoggedInStored().toString()),
            AppStateItem("FCM token", AppUtils.getPreferences().getString("fcmToken", null).orEmpty()),
        )
    }
}

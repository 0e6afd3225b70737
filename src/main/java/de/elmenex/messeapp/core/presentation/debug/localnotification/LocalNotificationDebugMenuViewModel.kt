/*
 * Backs a debug screen for local notifications by merging several live sources into one
 * `LocalNotificationDebugMenuData` and turning UI events into setting changes, store resets and
 * test notifications. `initObservers` starts five collectors that each write their own slice of
 * `mutableState`. Some collectors also read other slices (templates, geofence events, inbound
 * params) when they map, so derived fields such as used flags, timestamps and lookup maps are
 * rebuilt whenever a source they copy from changes. `state` joins that data with a loading flag
 * for the UI.
 */
package de.elmenex.messeapp.core.presentation.debug.localnotification

import androidx.lifecycle.viewModelScope
import app.di2.StringGeneratorSource
import app.extensions.copyFromRealm
import app.extensions.observeRealmListResults
import app.geofence3.CalculateUserComponent
import app.geofence3.ClearTemplateUsage
import app.geofence3.NotificationStateReset
import app.geofence3.NotificationStatusProvider
import app.notifications4.NotificationChannelFactory
import app.res.OnboardingConfig
import app.section.NotificationTemplate
import app.statelog.LocalDataSource
import app.store.CategoryStore
import debug.geofence.DebugMenuEvent
import debug.geofence.GeofenceEventItem
import debug.geofence.GeofenceItemUiDto
import debug.geofence.LocalNotificationDebugMenuData
import debug.geofence.LocalNotificationDebugMenuState
import de.elmenex.messeapp.core.gcm.NotificationHelper
import de.elmenex.messeapp.core.presentation.debug.localnotification.model.UITemplateItem
import de.elmenex.messeapp.core.tools.KeyValueStore
import geofencing.mapper.LocalToDbTemplateMapper
import geofencing.mapper.LocalSelectorToSelectorMapper
import io.realm.Realm
import io.realm.kotlin.where
import javax.inject.Inject
import javax.inject.Provider
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import viewmodels.BaseViewModel
import org.json.JSONObject

class LocalNotificationDebugMenuViewModel @Inject constructor(
    private val realmProvider: Provider<Realm>,
    private val localToDomainNotificationTemplateMapper: LocalToDbTemplateMapper,
    private val clearInboundFilter: NotificationStateReset,
    private val clearTemplateUsage: ClearTemplateUsage,
    private val geoFenceRepository: CategoryStore,
    private val calculateUserComponent: CalculateUserComponent,
    private val localSelectorToSelectorMapper: LocalSelectorToSelectorMapper,
    private val stateMachineLogService: LocalDataSource,
    private val keyValueStorage: KeyValueStore,
    private val getInboundParams: NotificationStatusProvider,
    private val appSettings: OnboardingConfig,
    private val geoFencingDataToNotificationDataMapper: NotificationChannelFactory,
    private val notificationManager: NotificationHelper,
    private val uuidProvider: StringGeneratorSource,
    private val appScope: CoroutineScope,
) : BaseViewModel<DebugMenuEvent>() {

  /**
   * Seeded with the current notification status so `inboundParams` is filled before the key
   * observer sees any change.
   */
  private val mutableState = MutableStateFlow(
    LocalNotificationDebugMenuData(getInboundParams.getNotificationStatus()),
  )
  private val loadingState = MutableStateFlow(false)

  /**
   * Until the first combination arrives, subscribers see a default
   * `LocalNotificationDebugMenuState()`; `WhileSubscribed(5000)` keeps the upstream running for
   * five seconds after the last subscriber leaves.
   */
  val state: StateFlow<LocalNotificationDebugMenuState> =
    combine(mutableState, loadingState) { data, isLoading ->
      LocalNotificationDebugMenuState(isLoading, data)
    }.stateIn(
      viewModelScope,
      SharingStarted.WhileSubscribed(5000),
      LocalNotificationDebugMenuState(),
    )

  init {
    initObservers()
  }


  private fun clearUsedTemplate(templateId: String) {
    clearTemplateUsage.updateUsedTemplateIds(
      listOf(templateId),
    )
  }

  private fun handleOnClearFilterLogButtonClicked() {
    viewModelScope.launch { stateMachineLogService.clear() }
  }

  private fun handleOnClearGeofenceHistoryButtonClicked() {
    viewModelScope.launch { geoFenceRepository.clearCategories() }
  }

  private fun resetInboundFilter() {
    clearInboundFilter.resetNotificationState()
  }

  /**
   * Input is in seconds and is stored in milliseconds, e.g. "15" becomes 15000; blank, non-numeric
   * or negative input returns without changing anything. The notification status is then read
   * again into the state.
   */
  private fun applyGeofenceDelay(input: String) {
    val newValue = input.toLongOrNull()?.takeIf { it >= 0 } ?: return
    appSettings.syncIntervalMs = TimeUnit.SECONDS.toMillis(newValue)
    mutableState.update { it.copy(inboundParams = getInboundParams.getNotificationStatus()) }
  }
  /**
   * Same rules as the delay input: only a whole number of zero or more is stored, and the status
   * is then read again into the state.
   */
  private fun applyDayQuantity(input: String) {
    val newValue = input.toIntOrNull()?.takeIf { it >= 0 } ?: return
    appSettings.daysAhead = newValue
    mutableState.update { it.copy(inboundParams = getInboundParams.getNotificationStatus()) }
  }
  /**
   * Runs in `appScope` rather than `viewModelScope`, so a pending delay and send are not cancelled
   * when this view model is cleared.
   */
  private fun handleOnScheduleNotification(templateId: String, delaySeconds: Int) {
    appScope.launch {
      // The template is mapped inside `use`, before the Realm instance is closed. If no template
      // has this `realmId`, the coroutine returns and nothing is sent.
      val userTemplate = realmProvider.get().use { realm ->
        realm.where<NotificationTemplate>()
          .equalTo("realmId", templateId)
          .findFirst()
          ?.let { localToDomainNotificationTemplateMapper.toDbTemplate(it.copyFromRealm()!!) }
      } ?: return@launch

      // `1000L` makes the product a Long, e.g. 5 seconds waits 5000 ms.
      delay(1000L * delaySeconds)

      val messageId = "acid_${uuidProvider.generate()}"
      val notificationDto = geoFencingDataToNotificationDataMapper.createChannel(userTemplate)
      notificationManager.sendNotification(
        title = null,
        message = notificationDto.message,
        topic = notificationDto.topicId,
        actionType = userTemplate.actionType?.typeName,
        actionParam = userTemplate.actionParam,
        sound = notificationDto.playSound,
        channelId = notificationDto.channelId,
        notificationId = messageId
      )
    }
  }

  /**
   * Each observe call attaches its flow with `launchIn(this)` and returns, so all five collectors
   * run side by side as children of this one coroutine.
   */
  private fun initObservers() {
    viewModelScope.launch {
      observeInboundFilterParams()
      observeGeofenceEvents()
      observeTemplates()
      observeGeofences()
      observeStateMachineLog()
    }
  }

  /**
   * Flattens each category entry into one event per triggered geofence, so an entry with three
   * geofences yields three events sharing its transition, date and trace id.
   */
  private suspend fun CoroutineScope.observeGeofenceEvents() {
    geoFenceRepository.listCategoryEntries()
      .map { geoFenceEntries ->
        geoFenceEntries.flatMap { geoFenceEntry ->
          geoFenceEntry.triggeredGeoFences.map { geoFence ->
            GeofenceEventItem(
              geofenceId = geoFence.id,
              geofenceName = geoFence.name,
              transition = geoFenceEntry.geoFenceTransition,
              time = geoFenceEntry.date,
              logId = geoFenceEntry.traceId,
            )
          }
        }
      }
      .onEach { events ->
        val latestTimestamps = events.toLatestTimestampMap()
        // The existing geofence rows are re-stamped with the latest event time (0 when a geofence
        // has no event), re-sorted newest first, and the id map is rebuilt so it holds the updated
        // copies.
        mutableState.update { state ->
          val geofences = state.geofences
            .map { it.copy(lastStatusChangeTimestamp = latestTimestamps[it.id] ?: 0) }
            .sortedByDescending(GeofenceItemUiDto::lastStatusChangeTimestamp)

          state.copy(
            geofenceEvents = events.toList(),
            geofences = geofences,
            geofenceMap = geofences.associateBy(GeofenceItemUiDto::id),
          )
        }
      }.launchIn(this)
  }

  /**
   * Templates and events are read from the current state when categories emit. Template links
   * therefore reflect what the template observer has stored by then, and a later template change
   * does not relink geofences until categories emit again.
   */
  private suspend fun CoroutineScope.observeGeofences() {
    geoFenceRepository.listCategories()
      .map { geofences ->
        val latestTimestamps = mutableState.value.geofenceEvents.toLatestTimestampMap()
        val templates = mutableState.value.templates
        geofences.map { geofenceEntry ->
          GeofenceItemUiDto(
            geofenceEntry.realmId,
            geofenceEntry.description,
            geofenceEntry.getState(),
            templates
              .filter { template -> geofenceEntry.id in template.geofenceIds }
              .map(UITemplateItem::id),
            latestTimestamps[geofenceEntry.id] ?: 0,
          )
        }
          .sortedByDescending(GeofenceItemUiDto::lastStatusChangeTimestamp)
      }
      .onEach { geofenceItems ->
        mutableState.update {
          it.copy(
            geofences = geofenceItems,
            geofenceMap = geofenceItems.associateBy(GeofenceItemUiDto::id),
          )
        }
      }
      .launchIn(this)
  }

  /**
   * Only changes to used template ids, last sent timestamp or day quantity trigger a refresh; any
   * other key is ignored.
   */
  private fun CoroutineScope.observeInboundFilterParams() {
    keyValueStorage.keyFlow().onEach { key ->
      val keys = listOf(
        KeyValueStore.StoreKey.USED_NOTIFICATION_TEMPLATE_IDS,
        KeyValueStore.StoreKey.LAST_SENT_NOTIFICATION_TIMESTAMP,
        KeyValueStore.StoreKey.LOCAL_NOTIFICATION_DAY_QUANTITY,
      ).map { it.keyName }
      if (key !in keys) return@onEach

      val inboundParams = getInboundParams.getNotificationStatus()
      val usedTemplateIds = inboundParams.usedTemplateIds

      // Both the `used` flags and the grouped map are rebuilt, because the map holds template item
      // copies that would otherwise keep stale flags.
      mutableState.update { state ->
        val templates = state.templates.map { templateItem ->
          templateItem.copy(used = templateItem.id in usedTemplateIds)
        }
        state.copy(
          inboundParams = inboundParams,
          templates = templates,
          templatesByGeofenceIdMap = templates.groupTemplatesById(),
        )
      }
    }.launchIn(this)
  }

  /**
   * Keeps the filter log sorted by date, newest first.
   */
  private suspend fun CoroutineScope.observeStateMachineLog() {
    stateMachineLogService.loadAll()
      .onEach { log ->
        mutableState.update { state ->
          state.copy(filterLogItems = log.sortedByDescending { it.date })
        }
      }
      .launchIn(this)
  }

  private suspend fun CoroutineScope.observeTemplates() {
    val store = realmProvider.get()

    store.observeRealmListResults(NotificationTemplate::class.java)
      .map { templates ->
        val currentState = mutableState.value
        // Used flags are taken from whatever inbound params are stored at mapping time; with none
        // stored yet, every template starts as unused.
        val usedTemplateIds = currentState.inboundParams?.usedTemplateIds.orEmpty()
        templates.map {
          val item = it.copyFromRealm()
          // Templates without a subtitle get no selector, so their user component, top level
          // component and destination stay null.
          val selector = item.subtitle?.let(localSelectorToSelectorMapper::map)

          // `selector` pretty-prints the subtitle JSON with a two-space indent. A subtitle that is
          // not a JSON object makes `JSONObject` throw, which fails this collector.
          UITemplateItem(
            id = item.id,
            text = item.title,
            userComponent = selector?.let(calculateUserComponent::similarity),
            topLevelComponent = selector?.credits,
            geofenceIds = item.labels,
            destinationId = selector?.geofenceDestination,
            actionTypeName = item.category?.name,
            actionParam = item.extra,
            used = item.id in usedTemplateIds,
            selector = item.subtitle?.let { JSONObject(it).toString(2) }
          )
        }
      }
      .onEach { templates ->
        mutableState.update {
          it.copy(
            templates = templates,
            templatesByGeofenceIdMap = templates.groupTemplatesById(),
          )
        }
      }
      .launchIn(this)
  }

  /**
   * Groups events by geofence id and keeps the time of the last event in list order, e.g. A@100,
   * B@50, A@300 gives {A=300, B=50}.
   */
  private fun List<GeofenceEventItem>.toLatestTimestampMap() =
    groupBy(GeofenceEventItem::geofenceId)
      .mapValues { it.value.last().time.time }

  /**
   * Indexes templates by geofence id, so a template linked to g1 and g2 appears in both lists,
   * e.g. {g1=[t], g2=[t]}; templates with no geofence ids are left out.
   */
  private fun List<UITemplateItem>.groupTemplatesById() =
    flatMap { templateItem -> templateItem.geofenceIds.map { it to templateItem } }
      .groupBy(
        keySelector = { (geoFenceId, _) -> geoFenceId },
        valueTransform = { (_, templateItem) -> templateItem },
      )

  /**
   * Each event is handled in its own `viewModelScope` coroutine. Several handlers start further
   * coroutines themselves, so this outer launch returns quickly.
   */
  override fun onEvent(event: DebugMenuEvent) {
    viewModelScope.launch {
      when (event) {
        DebugMenuEvent.ClearAllClicked -> resetInboundFilter()
        DebugMenuEvent.ScheduleAllClicked -> handleOnClearGeofenceHistoryButtonClicked()
        DebugMenuEvent.ResetClicked -> handleOnClearFilterLogButtonClicked()
        is DebugMenuEvent.OnClearTemplateUsageClicked -> clearUsedTemplate(event.templateId)
        is DebugMenuEvent.OnNotificationLimitInputChanged -> applyDayQuantity(event.input)
        is DebugMenuEvent.OnMinIntervalInputChanged -> applyGeofenceDelay(event.input)
        is DebugMenuEvent.OnScheduleNotification -> handleOnScheduleNotification(event.templateId, event.delaySeconds)
      }
    }
  }
}

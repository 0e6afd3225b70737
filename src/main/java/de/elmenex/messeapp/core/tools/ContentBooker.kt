package de.elmenex.messeapp.core.tools

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import util.CategoryUtils
import model.EntityKind
import app.data.entity.ArticleEntity
import app.data.entity.EntityRecord
import app.data.entity.FlagRepository
import repository.BitmaskFlag
import app.extensions.isToday
import app.extensions.plusMinutes
import app.navigation.GraphNode
import app.res.AppGlobals
import app.res.StyleIds
import app.res.StringIds
import app.res.Topic
import com.google.android.material.snackbar.Snackbar
import events.DaysChangedEvent
import bradaro.Hall
import io.realm.Realm
import java.util.Date
import realmutil.RealmQueryHelper
import org.greenrobot.eventbus.EventBus

/**
 * Hinzufügen / Entfernen von eigenen Inhalten zu Ausstellungstagen.
 */
object ContentBooker {

    private fun showCountSnackbar(realm: Realm, galbeZa: ArticleEntity, view: View?) {
        // Counted in the realm passed in; zero selects the "no contents" text instead of the
        // plural.
        val count = CategoryUtils.countFor(realm, EntityKind.EXHIBITOR, galbeZa.date).toInt()
        // Snackbar Nachricht erzeugen
        val msg = if (count > 0) AppUtils.getResourceQuantityString(StyleIds.contentsForDay, count) else AppUtils.getResourceString(StringIds.noContentsForDay)
        // Snackbar anzeigen
        if (view != null) {
            // Without a view nothing is shown.
            Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Erzeugt für jeden Tag von Start- bis Enddatum des Topics einen Datensatz, wenn noch nicht vorhanden,
     * und setzt die Zeitslots der Tage neu.
     *
     * @param topic Messe
     */
    fun createTopicDays(topic: Topic = AppGlobals.cache.topicManager.requireCurrent()) {
        FlagRepository.newBuilder()
                .withFlags(BitmaskFlag.ROUTING)
                .build().use { flagRepository ->
                    val realm = flagRepository.realm

                    // Alle vorhandenen Tage laden
                    val query = realm!!.where(ArticleEntity::class.java)
                    // Unmanaged copies, so new and existing days can be edited outside a
                    // transaction before confirm.
                    val topicDays = realm.copyFromRealm(query.findAll())
                    // Keyed by exact Date, so a later record with the same date replaces an
                    // earlier one.
                    val galbeZaMap: MutableMap<Date?, ArticleEntity> = mutableMapOf()
                    for (galbeZa in topicDays) {
                        galbeZaMap[galbeZa.date] = galbeZa
                    }

                    // Typ und Überschrift
                    val typeName = topicDays.asSequence()
                            .map { it.typeName }
                            .firstOrNull()
                    // Type and headline come from the first stored day; with no stored days, new
                    // days get null.
                    val headline = topicDays.asSequence()
                            .map { it.headline }
                            .firstOrNull()
                    flagRepository.setConfirmedAll(false)
                    var date = topic.startDate
                    val end = topic.endDate
                    // Parsed once from the start date and looked up per day by exact date.
                    val timeSlots = topic.parseTimeSlots(date)
                    // Inclusive of the end date; a start after the end creates no days.
                    while (date <= end) {
                        // Exact Date lookup, so stored dates must carry the same time of day as
                        // the start.
                        var galbeZa = galbeZaMap[date]
                        if (galbeZa == null) {
                            galbeZa = ArticleEntity()
                            // The title is the date in epoch milliseconds.
                            galbeZa.title = date.time.toString()
                            // The day is stored under that title, as its key.
                            galbeZa.`realmSet$entityId`(galbeZa.title)
                            galbeZa.date = date
                            galbeZa.typeName = typeName
                            // Überschrift
                            galbeZa.headline = headline
                        }
                        // Zeitslots neu setzen
                        galbeZa.subtitle = timeSlots[galbeZa.date]
                        // Existing days are confirmed too, so their time slots are replaced.
                        flagRepository.confirm(galbeZa)
                        // Starte am Folgetag, am gleichen Zeitpunkt
                        date = date.plusMinutes(1440)
                    }

                    // Erzeugte Tage
                    flagRepository.unconfirmed
                }
    }

    /**
     * Sets the days of the current fair up again, after an update brought new fair data.
     */
    fun refresh() = createTopicDays()

    /**
     * Liefert, unter Berücksichtigung von hinzugefügten und entfernten Exhibitoren, ob die Stand Bindungen
     * der Exhibitoren des Ausstellungstages von den Raum Bindungen abweichen.
     *
     * @param galbeZa Veranstaltungstag
     * @param contents IDs von hinzugefügten Exhibitoren
     * @param removed  IDs von entfernten Exhibitoren
     * @return true, wenn keine Raum Bindungen vorhanden sind oder die Stand Bindungen von den aktiven Raum Bindungen abweichen
     */
    private fun hasPendingChanges(galbeZa: ArticleEntity, contents: Collection<String>? = null, removed: Collection<String>? = null): Boolean {
        val realmSession = AppGlobals.cache.realmSession
        // use closes the session even on the early returns inside the block.
        return realmSession.use {
            val mainRealm = realmSession.mainRealm
            val contentRealm = realmSession.userRealm

                    // Raum Bindung für das Datum vorhanden?
                    val routing = AppGlobals.cache.routingModel
                    val nodes: Map<String, GraphNode>? = routing.nodeIndex.nodesFor(galbeZa)
                    if (nodes.isNullOrEmpty()) {
                        // No room bindings for the day always counts as pending.
                        return true
                    }

                    // Hole alle Exhibitoren vom Datum ...
                    val currentIds = CategoryUtils.idsFor(contentRealm, EntityKind.EXHIBITOR, galbeZa.date)
                    // hinzugefügte ergänzen
                    if (contents != null) {
                        currentIds.addAll(contents)
                    }
                    // entfernte abziehen
                    if (removed != null) {
                        // Removals are applied after additions, so an id in both lists ends up
                        // absent.
                        currentIds.removeAll(removed)
                    }

                    // Stand Bindungen der Exhibitoren
                    val ids = currentIds.toTypedArray()
                    val query = mainRealm.where(Hall::class.java)
                    val field = CategoryUtils.joinFields("stands", "standBindings", "exhibitor", "realmId")
                    val bindings = RealmQueryHelper.whereIn(query, field, ids).findAll()
                    // Halls without a graph node are dropped, and the set collapses duplicates.
                    val bindingIds = bindings.mapNotNull { b ->
                        routing.graph.nodeFor(b.realmId)?.realmId
                    }.toSet()

                    // Besteht Dispo?
                    if (nodes.keys == bindingIds) {
                        return false
                    }
                    val dispoIds = nodes.filter { it.value.isEnabled }.keys
                    return dispoIds != bindingIds
                }
    }

    /**
     * Liefer true, wenn für ein Ausstellungstag keine Räume definert wurde
     *
     * @param galbeZa Ausstellungtag
     * @return true, wenn keine Räume
     */
    private fun hasNoBindings(galbeZa: ArticleEntity): Boolean {
        // True when the day has no room bindings, the same check hasPendingChanges starts with.
        val nodes = AppGlobals.cache.routingModel.nodeIndex.nodesFor(galbeZa)
        return nodes.isNullOrEmpty()
    }

    /**
     * Fügt den Ausstellungstag den gewählten UserContents Einträgen in einer Transaction hinzu.
     *
     * @param realm        Main Realm Instanz
     * @param contentRealm UserContent Realm Instanz
     * @param galbeZa     Ausstellungstag
     * @param userContents Die hinzuzufügenden Contents
     * @param view         Contextview - mit Kontext des aufrufenden Fragments
     * @param pending      true, wenn der Routing Plan abgeschlossen werden soll
     */
    private fun applyAddContents(realm: Realm, contentRealm: Realm, galbeZa: ArticleEntity, userContents: Collection<EntityRecord>, view: View, pending: Boolean) {
        // The route for the day is completed in the main realm before the user contents change; a
        // null route is skipped.
        if (pending) {
            // Routing Plan umbedingt abgeschlossen!
            realm.executeTransaction {
                val routing = AppGlobals.cache.routingModel
                val route = routing.routeIndex.routeFor(galbeZa, true)
                route?.completed = true
            }
        }
        // All entries change in one transaction, so a failure leaves none of them changed.
        contentRealm.executeTransaction {
            for (content in userContents) {
                content.addItem(galbeZa)
            }
        }
        // Posted only after the transaction has committed.
        EventBus.getDefault().post(DaysChangedEvent(galbeZa.date))

        // Anzahl Exhibitoren für den Tag anzeigen
        showCountSnackbar(contentRealm, galbeZa, view)
    }

    /**
     * Entfernt den Ausstellungstag von den gewählten UserContents Einträgen in einer Transaction.
     *
     * @param realm        Main Realm Instanz
     * @param contentRealm UserContent Realm Instanz
     * @param galbeZa     Ausstellungstag
     * @param userContents Die zu entfernenden Contents
     * @param view         Contextview - mit Kontext des aufrufenden Fragments
     * @param pending      true, wenn der Routing Plan abgeschlossen werden soll
     */
    private fun applyRemoveContents(realm: Realm, contentRealm: Realm, galbeZa: ArticleEntity, userContents: Collection<EntityRecord>, view: View, pending: Boolean) {
        if (pending) {
            // Routing Plan umbedingt abgeschlossen!
            realm.executeTransaction {
                val routing = AppGlobals.cache.routingModel
                val route = routing.routeIndex.routeFor(galbeZa, true)
                route?.completed = true
            }
        }
        contentRealm.executeTransaction {
            for (content in userContents) {
                content.removeItem(galbeZa)
            }
        }
        EventBus.getDefault().post(DaysChangedEvent(galbeZa.date))

        // Anzahl Exhibitoren des Tages anzeigen
        showCountSnackbar(contentRealm, galbeZa, view)
    }

    private fun showLimitDialog(context: Context) {
        // Maximale Anzahl erreicht
        AlertDialog.Builder(context)
                .setTitle(StringIds.limitDialogTitle)
                .setMessage(StringIds.limitDialogMessage)
                .setPositiveButton(StringIds.dialogOk) { _, _ -> }
                .show()
    }

    /**
     * The listener gets true for cancel and negative, and false only for the positive button,
     * which lets the change proceed.
     */
    private fun showConfirmDialog(context: Context, listener: ((Boolean) -> Unit)?) {
        AlertDialog.Builder(context)
                .setTitle(StringIds.confirmDialogTitle)
                .setMessage(StringIds.confirmDialogMessage)
                .setOnCancelListener { listener?.invoke(true) }
                .setNegativeButton(StringIds.dialogNegative) { _, _ -> listener?.invoke(true) }
                .setPositiveButton(StringIds.dialogPositive) { _, _ -> listener?.invoke(false) }
                .show()
    }

    /**
     * Hinzufügen von UserContent definter Kategorie zur Favoritenliste
     *
     * @param realm     Main Realm Instanz
     * @param ucRealm   UserContent Realm Instanz
     * @param galbeZa     Ausstellungstag
     * @param userContents Liste von Kategorie Einträge aus der Content Liste eines Topics
     * @param view      KontextView des Fragments vom MainActivity
     * @param listener Callback mit dem Ergebnis
     */
    fun addUserContents(realm: Realm, ucRealm: Realm, galbeZa: ArticleEntity, userContents: Collection<EntityRecord>, view: View, listener: ((Boolean) -> Unit)) {
        // filtere die schon hinzugefügten
        val missing = userContents.filterNot { it.items.contains(galbeZa) }

        // Max. Contents per Tag erreicht?
        if (CategoryUtils.countFor(ucRealm, EntityKind.EXHIBITOR, galbeZa.date).toInt() + missing.size > 100) {
            // Rejected when the stored exhibitors of the day plus the not yet added ones exceed
            // 100, e.g. 98 + 3 = 101; entries already on the day do not count.
            showLimitDialog(view.context)
            listener(false)
            return
        }

        // Weichen die Stand Bindungen von den Raum Bindungen ab?
        val pending = hasPendingChanges(galbeZa, userContents.map { it.name })

        // Nur für heute nachfragen
        if (galbeZa.date.isToday() && !hasNoBindings(galbeZa) && pending) {
            // Pending is computed from all given names, not only the missing ones. The user is
            // asked only for today's day with room bindings. Without room bindings pending is
            // true, so the add goes ahead without asking and still marks the route completed.
            showConfirmDialog(view.context) { dispose ->
                if (dispose) {
                    listener(false)
                } else {
                    applyAddContents(realm, ucRealm, galbeZa, userContents, view, pending)
                    listener(true)
                }
            }
            return
        }
        applyAddContents(realm, ucRealm, galbeZa, userContents, view, pending)
        listener(true)
    }

    /**
     * Entfernt UserContents von einem Ausstellungstag
     *
     * @param realm     Main Realm Instanz
     * @param ucRealm   UserContent Realm Instanz
     * @param galbeZa     Ausstellungstag
     * @param userContents Liste von Kategorie Einträge aus der Content Liste eines Topics
     * @param view      KontextView des Fragments vom MainActivity
     * @param listener Callback mit dem Ergebnis
     */
    fun removeUserContents(realm: Realm, ucRealm: Realm, galbeZa: ArticleEntity, userContents: Collection<EntityRecord>, view: View, listener: ((Boolean) -> Unit)) {
        // Weichen die Stand Bindungen von den Raum Bindungen ab?

        val pending = hasPendingChanges(galbeZa, removed = userContents.map { it.name })

        // Nur für heute nachfragen
        if (galbeZa.date.isToday() && pending) {
            // Unlike adding, there is no room binding check here, so a day without bindings
            // (pending true) still asks when it is today.
            showConfirmDialog(view.context) { dispose ->
                if (dispose) {
                    listener(false)
                } else {
                    applyRemoveContents(realm, ucRealm, galbeZa, userContents, view, pending)
                    listener(true)
                }
            }
            return
        }
        applyRemoveContents(realm, ucRealm, galbeZa, userContents, view, pending)
        listener(true)
    }

    /**
     * Fügt einen UserContent dem Ausstellungstag zum Datum hinzu oder entfernt ihn, wenn schon vorhanden.
     *
     * @param realm     Main Realm Instanz
     * @param ucRealm   UserContent Realm Instanz
     * @param topicDate    Datum des Ausstellungstages
     * @param userContent  Eintrag aus der Parts Liste eines Topics
     * @param view      KontextView des Fragments vom MainActivity
     * @param listener Callback mit dem Ergebnis
     */
    fun toggleUserContent(realm: Realm, ucRealm: Realm, topicDate: Date, userContent: EntityRecord, view: View, listener: ((Boolean) -> Unit)) {

        // Ausstellungstag zum Datum suchen
        val query = ucRealm.where(ArticleEntity::class.java)
        // Without a stored day for the date nothing happens and the listener is never called.
        val galbeZaEntity = query.equalTo("date", topicDate).findFirst() ?: return

        // ist schon hinzugefügt?
        if (userContent.items.contains(galbeZaEntity)) {
            // An entry already on the day is removed, otherwise it is added.
            removeUserContents(realm, ucRealm, galbeZaEntity, setOf(userContent), view, listener)
            return
        }
        addUserContents(realm, ucRealm, galbeZaEntity, setOf(userContent), view, listener)
    }
}

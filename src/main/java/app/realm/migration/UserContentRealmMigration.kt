package app.realm.migration

import android.util.Log
import app.extensions.isNotNullOrBlank
import app.model3.MatchEntity
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute.PRIMARY_KEY
import io.realm.FieldAttribute.REQUIRED
import io.realm.Realm
import io.realm.RealmMigration
import io.realm.RealmObjectSchema
import io.realm.RealmSchema
import realmquery.findIn
import java.util.Date
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class UserContentRealmMigration
@Inject
constructor(
    private val realmProvider: Provider<Realm>
) : RealmMigration {

    companion object {}

    private fun RealmObjectSchema.addBaseFields() = this
        .addField("realmId", String::class.java, PRIMARY_KEY, REQUIRED)
        .addField("dataSources", Int::class.java)
        .addField("confirmed", Boolean::class.java)

    private fun RealmSchema.addViewProgressField() = this
        .get("UserContent")!!
        .addField("viewProgressPercent", Int::class.java)

    private fun RealmSchema.addGalbeZaSchema() {
        val realmObjectSchema = create("GalbeZa").apply {
            addBaseFields()
            addField("date", Date::class.java, REQUIRED)
            addField("subtitle", String::class.java)
            addField("selectedEntryId", String::class.java)
            addField("selectedExitId", String::class.java)
            addField("isLastViewed", Boolean::class.java, REQUIRED)
        }
        get("UserContent")!!.apply {
            addRealmListField("scheduledTopicDays", realmObjectSchema)
        }
    }

    // Rows that already exist take the migration time as their note timestamp.
    private fun RealmSchema.addNoteTimestampField() =
        get("UserContent")!!
            .addField("noteTimestamp", Long::class.java)
            // Set an initial value for existing entries.
            .transform { it.setCurrentNoteTimestamp() }

    private fun DynamicRealmObject.setCurrentNoteTimestamp() {
        setLong("noteTimestamp", Date().time)
    }

    private fun RealmSchema.addDefaultEntryExitFields() {
        get("GalbeZa")!!.apply {
            addField("defaultEntryId", String::class.java)
            addField("defaultExitId", String::class.java)
        }
    }

    private fun RealmSchema.addPendingChatMessageSchema() {
        create("PendingChatMessage").apply {
            addBaseFields()
            addField("text", String::class.java, REQUIRED)
            addField("timestamp", Date::class.java, REQUIRED)
            addField("senderId", String::class.java, REQUIRED)
            addField("receiverId", String::class.java, REQUIRED)
            addField("failed", Boolean::class.java)
        }
    }

    private fun RealmSchema.removePendingChatMessageSchema() {
        remove("PendingChatMessage")
    }

    private fun DynamicRealmObject.collectPersonNote(
        personNotesMap: MutableMap<String, Pair<String, Long>>
    ) {
        // Helper function to collect the notes of person entries.
        val type = getString("typeString")
        if (type != "PERSON") {
            return
        }

        val notes = getString("notes")
        if (notes.isNullOrBlank()) {
            return
        }

        // noteTimestamp exists because the version-4 step runs before this one.
        val timestamp = getLong("noteTimestamp")
        val personId = getString("relatedEntityRealmId") ?: return

        // If several person entries share a related id, the last one visited wins.
        personNotesMap[personId] = notes to timestamp
    }

    private fun DynamicRealmObject.applySeriesOfTopicsNote(
        sotUserPersonIdMap: MutableMap<String, String?>,
        personNotesMap: Map<String, Pair<String, Long>>
    ) {
        // Helper function to copy a person's note to the related sot-user entry.
        val type = getString("typeString")
        if (type != "SERIES_OF_TOPICS_USER") {
            return
        }

        // Map keys are match realm ids, so only sot-user entries pointing at a collected match go
        // on.
        val relatedId = getString("relatedEntityRealmId")
        if (!sotUserPersonIdMap.containsKey(relatedId)) {
            return
        }

        // Removing the id keeps the loop in migratePersonNotes from creating a second entry for
        // it.
        val personId = sotUserPersonIdMap.remove(relatedId)

        val notes = getString("notes")
        // An existing note is kept.
        if (notes.isNotNullOrBlank()) {
            return
        }

        val (personNote, timestamp) = personNotesMap[personId] ?: return
        this["notes"] = personNote
        this["noteTimestamp"] = timestamp
    }

    // Notes must be collected first, because the match query filters on the collected person ids.
    private fun DynamicRealm.migratePersonNotes() {
        val userContentSchema = schema["UserContent"] ?: return

        // Gather all the existing person entries with notes.
        val personNotesMap = mutableMapOf<String, Pair<String, Long>>()
        // Records are only read here; the transform is used to visit every row.
        userContentSchema.transform { it.collectPersonNote(personNotesMap) }

        // Get the profile ids of all matches whose person has a note, using a separate realm instance.
        val sotUserPersonIdMap = realmProvider.get().use { realm ->
            realm.where(MatchEntity::class.java)
                .findIn("person.realmId", personNotesMap.keys.toTypedArray())
                .findAll()
                .associate {
                    // Use the realm id of the match as the sot user's relatedEntityRealmId too.
                    it.realmId to it.person?.realmId
                }.toMutableMap()
        }

        // Copy a person's note to an existing sot user entry that has no note yet.
        userContentSchema.transform { it.applySeriesOfTopicsNote(sotUserPersonIdMap, personNotesMap) }

        // For every remaining id, we create an object in the user content schema of type 'sot user'
        for ((matchId, personId) in sotUserPersonIdMap) {
            // The primary key joins type and match id, e.g. match "m1" gives
            // "SERIES_OF_TOPICS_USER/m1".
            createObject("UserContent", "SERIES_OF_TOPICS_USER/$matchId").apply {
                // Mark them as confirmed.
                setBoolean("confirmed", true)
                setString("relatedEntityRealmId", matchId)
                setString("typeString", "SERIES_OF_TOPICS_USER")

                // With no profile or no note, the entry is still created, but without a note.
                val (personNote, timestamp) = personNotesMap[personId] ?: return@apply

                setString("notes", personNote)
                setLong("noteTimestamp", timestamp)
            }
        }
    }

    // Steps are cumulative and run in ascending order, so a realm at version 1 receives every step
    // below. Later steps rely on earlier ones: GalbeZa must exist before its fields are added,
    // and noteTimestamp before notes are copied.
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        Log.i(
            "UserContentRealmMigration",
            "Executing migration. Old version: $oldVersion -> new version: $newVersion"
        )

        val schema = realm.schema

        if (oldVersion < 2) {
            schema.addViewProgressField()
        }

        if (oldVersion < 3) {
            schema.addGalbeZaSchema()
        }

        if (oldVersion < 4) {
            schema.addNoteTimestampField()
        }

        if (oldVersion < 5) {
            schema.addDefaultEntryExitFields()
        }

        if (oldVersion < 6) {
            schema.addPendingChatMessageSchema()
        }

        // A realm older than 6 first creates PendingChatMessage and then removes it here, so both
        // steps end in the same schema.
        if (oldVersion < 7) {
            schema.removePendingChatMessageSchema()
        }

        if (oldVersion < 18) {
            realm.migratePersonNotes()
        }
    }
}

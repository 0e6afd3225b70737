package repository

import android.os.Looper
import app.exhibitor.Exhibitor
import app.exhibitor.ExhibitorRepository
import app.listutil.NameFieldPair
import app.res.AppGlobals
import app.update.UpdateManager
import eventdate.EventDate
import eventdate.EventDateQuery
import io.reactivex.functions.Function
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmQuery
import io.realm.Sort
import listing.ListQueryConfig
import listing.RealmListProvider
import melnorio.MelnoRioItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RealmRepositoryTest {

    private fun eventDate(id: String, name: String, orderKey: String, lang: String) = EventDate().apply {
        realmId = id
        this.name = name
        sortKey = orderKey
        setLang(lang)
    }

    private fun exhibitor(id: String, name: String) = Exhibitor().apply {
        realmId = id
        exhibitorName = name
    }

    /** The event date list: search text and filter, sorted by orderKey, and the live results follow a later save. */
    @Test
    fun eventDateListFiltersSortsAndFollowsLaterWrites() {
        val provider = RealmListProvider(null, EventDate::class.java, EventDateQuery.builder().type(BitmaskFlag.EVENT))
        val repository = provider.listComponent
        repository.saveAll(listOf(
            eventDate("1", "Expo Opening", "b", "de"),
            eventDate("2", "Expo Lunch", "c", "en"),
            eventDate("3", "Closing", "a", "de"),
            eventDate("4", "Expo Talk", "d", "de")))
        val config = ListQueryConfig<EventDate>().apply {
            searchText = "EXPO"
            searchFields = setOf("name")
            queryFunction = Function<RealmQuery<EventDate>, RealmQuery<EventDate>> { it.equalTo("lang", "de") }
            sort = NameFieldPair(arrayOf("orderKey"), arrayOf(Sort.DESCENDING))
        }
        val delivered = mutableListOf<List<String>>()
        provider.fetchResults({ data -> delivered += data.map { it.id } }, config)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("4", "1"), delivered.last())

        repository.save(eventDate("5", "Expo Party", "z", "de"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("5", "4", "1"), delivered.last())
        provider.close()
    }

    /** An import confirms what it saves; the sweep afterwards deletes the exhibitors this source no longer holds. */
    @Test
    fun exhibitorImportSweepsUnconfirmedExhibitors() {
        ExhibitorRepository.builder().filter(BitmaskFlag.EVENT).build().use { repository ->
            repository.saveAll(listOf(exhibitor("a", "Alpha"), exhibitor("b", "Beta")))
            repository.setAllConfirmed(false)
            repository.saveAll(listOf(exhibitor("a", "Alpha GmbH")))

            assertEquals(listOf("b"), repository.getUnconfirmed().map { it.id })
            assertEquals(listOf("Alpha GmbH"), repository.realm.where(Exhibitor::class.java).findAll().map { it.name })
        }
    }

    /** Opening a schema-95 store with the app's configuration runs step 96: data stays, a full data update is due. */
    @Test
    fun migrationFromVersion95KeepsDataAndInvalidatesTheSyncStatus() {
        val config = AppGlobals.cache.realmConfig
        val updates = AppGlobals.cache.updateManager
        updates.clearAndSave()
        val file = File(config.path)
        val old = RealmConfiguration.Builder().directory(file.parentFile!!).name(file.name)
            .schemaVersion(95).allowWritesOnUiThread(true).build()
        Realm.getInstance(old).use { realm ->
            realm.executeTransaction {
                it.insert(eventDate("1", "Expo Opening", "a", "de"))
                it.insert(MelnoRioItem().apply { realmId = "menu-1"; title = "Program" })
            }
        }

        Realm.getInstance(config).use { realm ->
            val date = realm.where(EventDate::class.java).equalTo("realmId", "1").findFirst()!!
            assertEquals("Expo Opening", date.name)
            assertFalse(date.isCurated)
            assertEquals("Program", realm.where(MelnoRioItem::class.java).findFirst()!!.title)
        }
        assertTrue(UpdateManager.InvalidReason.NO_DATA in updates.invalidReasons)
    }
}

/*
 * Imports geofence polygons from a GeoJSON file into Realm. loadGeofences reads the file's
 * features array and marks every stored geofence and its coordinate items unconfirmed. It then
 * parses and saves each feature, runs the reset step, and closes both stores at the end of every
 * call, whether it succeeds or fails. Each feature becomes one Geofence whose items are the points
 * of its geometry's first coordinate ring. Both stores share the Realm passed in, and the other
 * fields are injected from AppGlobals.cache in init.
 */
package geofence4

import android.util.Log
import app.category3.Geofence
import app.category3.GeofenceRealmStore
import app.data.confirmation.ConfirmationRepository
import app.data.confirmation.RealmIdentifiedItem
import app.files.AppFileManager
import repository.BitmaskFlag
import app.json.GsonJsonParser
import app.res.AppGlobals
import de.elmenex.messeapp.core.update.json.JsonS3Webservice
import io.realm.Realm
import io.realm.RealmList
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

class GeofenceParser(realm: Realm) {

	companion object

	@Inject
	lateinit var appFileManager: AppFileManager

	@Inject
	lateinit var webservice: JsonS3Webservice

	@Inject
	lateinit var updater: GsonJsonParser

	private val geofenceDb: GeofenceRealmStore = GeofenceRealmStore.builder()
		.flag(BitmaskFlag.GEOFENCE)
		.realm(realm)
		.build()

	private val geofenceDao: ConfirmationRepository = ConfirmationRepository.newBuilder()
			.withFlags(BitmaskFlag.GEOFENCE)
			.realm(realm)
			.build()

	init {
		AppGlobals.cache.inject(this)
	}

	private fun closeStores() {
		geofenceDb.close()
		geofenceDao.close()
	}

	private fun syncGeofences() {
		// This query runs before any new feature is saved, so only records from earlier loads are
		// marked here.
		val allDbGeofences = geofenceDb.realm.where(Geofence::class.java).findAll()

		// mark all as to be removed
		geofenceDb.updateAll(false, allDbGeofences)

		// collect the items of all geofences
		val allItems = ArrayList<RealmIdentifiedItem>()
		for (item in allDbGeofences)
			allItems.addAll(item.items)

		// update all underlying geofence items, set them to be removed
		geofenceDao.setConfirmed(false, allItems.toList())
	}

	private fun saveGeofences(geofences: JSONArray) {
		val itemCount = geofences.length()
		// Features that fail to parse are logged and skipped, and the loop goes on. An element
		// that is not an object throws outside parseGeofence and aborts the whole load.
		for (i in 0..itemCount - 1) {
			val geofenceItem = geofences.getJSONObject(i)
			val geofence = this.parseGeofence(geofenceItem)
			val geofenceId = geofence?.realmId
			if(geofence != null) {
				Log.i("GeofencesParser", "Geofence item with id: ${geofenceId} was successfully parsed.")
				// persist the geofence
				geofenceDb.save(geofence)
			}
		}
	}

	private fun resetStores() {
		geofenceDb.clearGeofences()
		geofenceDao.getUnconfirmed()
	}

	private fun parseCoordinates(coordinates: JSONArray): RealmList<RealmIdentifiedItem> {
		val items = RealmList<RealmIdentifiedItem>()
		val pointCount = coordinates.length()
		for (j in 0..pointCount - 1) {
			val coordinate = coordinates.getJSONArray(j)
			var item = RealmIdentifiedItem()
			// Index 0 is stored as latitude and index 1 as longitude. A whole number such as 7
			// comes back from JSONArray as an Integer, so the cast throws ClassCastException and
			// parseGeofence drops the entire geofence.
			item.latitude = coordinate.get(0) as Double
			item.longitude = coordinate.get(1) as Double

			items.add(item)
		}
		return items
	}

	private fun parseGeofence(geofenceItem: JSONObject) : Geofence? {
		try {
			val geofence = Geofence()
			// A missing id, geometry or coordinates key throws JSONException, which the catch
			// turns into a null result.
			geofence.realmId = geofenceItem.getString("id")

			val geometry = geofenceItem.getJSONObject("geometry")
			val geofenceCoordinates = geometry.getJSONArray("coordinates");

			// only the first coordinate ring is read
			val coordinates = geofenceCoordinates.getJSONArray(0)
			val items = this.parseCoordinates(coordinates)
			geofence.items = items
			// The new items are confirmed during parsing, after syncGeofences has unconfirmed the
			// previous ones.
			geofenceDao.confirmEntities(items)
			return geofence

		} catch (e : Exception) {
			Log.w("GeofencesParser", "failed to parse geofence item ${geofenceItem}", e)
			return null
		}
	}

	@Throws(IOException::class)
	private fun readJson(inputStream: InputStream): JSONObject {
		val builder = StringBuilder()
		val reader = BufferedReader(InputStreamReader(inputStream))
		var line: String? = reader.readLine()
		while (line != null) {
			// Lines are joined without separators, so line breaks between JSON tokens are simply
			// dropped.
			builder.append(line)
			line = reader.readLine()
		}
		reader.close()
		return JSONObject(builder.toString())
}

	fun loadGeofences() : Boolean {
		try {
			val geojsonFile = appFileManager.getFile("geofences.geojson")
			// A missing file is raised as an exception so that it gets the same logging and false
			// result as parse errors.
			if (geojsonFile == null)
				throw Exception("geofences.geojson file was not found.")
			val jsonObject = FileInputStream(geojsonFile).use { readJson(it) }
			val geofences = jsonObject.getJSONArray("features")
			// Existing records must be unconfirmed before saving confirms the new items, and
			// resetStores runs last on the combined state.
			this.syncGeofences()
			this.saveGeofences(geofences)
			this.resetStores()

			return true
		} catch (e: Exception) {
			Log.e("GeofencesParser", "failed", e)
		} finally {
			this.closeStores()
		}
		return false
	}
}

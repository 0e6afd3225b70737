/*
 * Queries a stop-information XML service over HTTP POST and turns its replies into Stop and
 * StopEvent models for the TransportApi interface. findStop and findConnections each build a
 * request document, send it through fetchXml, and read the reply with XPath. findConnections hands
 * the StopEvent and Line node lists to parseDepartures, which first indexes lines by ID so that
 * parseJourney can attach a line to each event. When the request or reply lacks what is needed,
 * showError logs it and shows a toast on the main thread, and the caller gets null or an empty
 * list. One SimpleDateFormat instance is shared by request formatting and reply parsing.
 */
package app.publictransport

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.config.ScreenHost
import de.elmenex.di.R
import de.elmenex.messeapp.core.publictransport.model.Journey
import de.elmenex.messeapp.core.publictransport.model.Line
import de.elmenex.messeapp.core.publictransport.model.ProductType
import de.elmenex.messeapp.core.publictransport.model.Stop
import de.elmenex.messeapp.core.publictransport.model.StopEvent
import de.elmenex.messeapp.core.publictransport.model.Time
import app.extensions.ifAllNotNull
import java.io.IOException
import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.InputSource
import app.transport.RangeFilter
import app.transport.TransportApi

class PublicTransportApi @Inject constructor(
	@Named("KoelnPublicTransportHttpClient") private val httpClient: OkHttpClient,
	private val contextProvider: ScreenHost
) : TransportApi {

	/**
	 * Resolved on first use, so the ScreenHost context is read only when the first request is
	 * built; the service path is appended to the server URL resource.
	 */
	private val baseUrl by lazy { contextProvider.context.getString(R.string.serverUrl) + "vrs/cgi/service/ass" }
	private val textMediaType = "text/xml".toMediaTypeOrNull()
	private val xPath = XPathFactory.newInstance().newXPath()
	/**
	 * XXX reads and writes an ISO 8601 offset with a colon, such as +02:00, both for the search
	 * time sent and for times in replies.
	 */
	private val datePattern = "yyyy-MM-dd'T'HH:mm:ssXXX"
	private val dateFormat = SimpleDateFormat(datePattern, Locale.ENGLISH)

	companion object

	/**
	 * Any name not listed here, including a listed name in different letter case, maps to UNKNWON.
	 */
	private fun parseProductType(s: String): ProductType {
		return when (s) {
			"RegionalTrains" -> ProductType.REGIONAL_TRAIN
			"RailReplacementServices" -> ProductType.RAIL_REPLACEMENT_SERVICES
			"Underground" -> ProductType.SUBWAY
			"LightRail" -> ProductType.LIGHT_RAIL
			"CommunityBus" -> ProductType.COMMUNITY_BUS
			"Bus" -> ProductType.BUS
			"Boat" -> ProductType.FERRY
			"LongDistanceTrains" -> ProductType.LONG_DISTANCE_TRAIN
			"OnDemandServices" -> ProductType.ON_DEMAND_SERVICE
			"SuburbanTrains" -> ProductType.SUBURBAN_TRAIN
			else -> ProductType.UNKNWON
		}
	}

	// Escapes characters with special meaning in XML text content.
	private fun escapeXml(value: String): String {
		// The ampersand must be replaced first; replacing it later would turn the &lt; and similar
		// entities produced by the other steps into &amp;lt;.
		return value
			.replace("&", "&amp;")
			.replace("<", "&lt;")
			.replace(">", "&gt;")
			.replace("\"", "&quot;")
			.replace("'", "&apos;")
	}

	/**
	 * Blocks on execute until the reply arrives. Returns the body text only for a successful
	 * status with a body; any other status or an IOException shows the error toast and yields
	 * null, and use closes the response on every path.
	 */
	private fun fetchXml(body: String): String? {
		val bodyWrapper = RequestBody.create(textMediaType, body)

		val request = Request.Builder()
			.url(baseUrl)
			.post(bodyWrapper)
			.build()

		try {
			httpClient.newCall(request).execute().use {
				val responseBody = it.body
				if (it.isSuccessful && responseBody != null) {
					return responseBody.string()
				}
				showError("error while fetching xml")
			}
		} catch (e: IOException) {
			showError("error while fetching xml")
		}
		return null
	}

	/**
	 * Reads the first VehicleJourney inside the event, its Line ID and its Direction text. A
	 * missing piece, or a Line ID not present in map, yields a placeholder journey with line and
	 * direction "unknown" instead of throwing; product stays null when no Product tag exists.
	 */
	private fun parseJourney(element: Element, map: Map<String, Line>): Journey {
		val vehicleJourneyElement = element.getElementsByTagName("VehicleJourney")?.item(0) as? Element
		val lineElement = vehicleJourneyElement?.getElementsByTagName("Line")?.item(0) as? Element
		// DOM getAttribute returns an empty string for an absent attribute, so empty is treated as
		// missing.
		val lineId = lineElement?.getAttribute("ID").let { if (it?.isNotEmpty() == true) it else null }
		val direction = (vehicleJourneyElement?.getElementsByTagName("Direction")?.item(0) as? Element)?.textContent

		if (vehicleJourneyElement == null || lineId == null || direction == null) {
			Log.e("PublicTransportApi", "error parsing journey")
			return Journey(Line("unknown", ProductType.UNKNWON), "unknown")
		} else {
			val product = (vehicleJourneyElement.getElementsByTagName("Product")?.item(0) as? Element)
				?.textContent?.let {
				parseProductType(it)
			}
			val line = map[lineId]
			return if (line != null) {
				Journey(line, direction, product)
			} else {
				Log.e("PublicTransportApi", "error parsing journey")
				Journey(Line("unknown", ProductType.UNKNWON), "unknown")
			}
		}
	}

	private fun parseDepartures(stopEvents: NodeList, lines: NodeList): List<StopEvent> {
		val lineMap = mutableMapOf<String, Line>()
		val stopEventList = mutableListOf<StopEvent>()
		// Lines are indexed before events because parseJourney resolves each event's line through
		// this map; a line lacking an ID, Number or Product is not added, and a repeated ID keeps
		// the later entry.
		for (i in 0 until lines.length) {
			val line = lines.item(i) as? Element ?: continue
			ifAllNotNull(
				line.getAttribute("ID")?.let { if (it.isNotEmpty()) it else null },
				line.getElementsByTagName("Number")?.item(0)?.textContent,
				line.getElementsByTagName("Product")?.item(0)?.textContent
			) { id, number, product ->
				id to Line(number, parseProductType(product))
			}?.let { lineMap[it.first] = it.second }
		}
		for (i in 0 until stopEvents.length) {
			val event = stopEvents.item(i) as? Element ?: continue
			val id = event.getAttribute("ID")
			val isValid = event.getAttribute("ActualData").equals("true", ignoreCase = true)
			val arrivalTime = parseTime(event, "ArrivalTime")
			val departureTime = parseTime(event, "DepartureTime")
			val scheduledArrivalTime = parseTime(event, "ArrivalTimeScheduled")
			val scheduledDepartureTime = parseTime(event, "DepartureTimeScheduled")
			val journey = parseJourney(event, lineMap)
			// With ActualData true, actual and scheduled tags are kept as sent; otherwise actual
			// times are null and the plain ArrivalTime and DepartureTime values are reported as
			// the schedule.
			stopEventList.add(
				StopEvent(
					id = id,
					journey = journey,
					arrival = if (isValid) arrivalTime else null,
					departure = if (isValid) departureTime else null,
					scheduledArrival = if (isValid) scheduledArrivalTime else arrivalTime,
					scheduledDeparture = if (isValid) scheduledDepartureTime else departureTime
				)
			)
		}
		return stopEventList
	}

	private fun parseTime(element: Element, tag: String): Time? {
		val tagElement = element.getElementsByTagName(tag)?.item(0) as? Element ?: return null
		// An absent or empty BoardingActivity counts as boarding; otherwise only "true" in any
		// letter case does, so "false" gives false.
		val isBoarding = tagElement.getAttribute("BoardingActivity")
			.let { if (it.isNullOrEmpty()) true else it.equals("true", ignoreCase = true) }
		// Text that does not match datePattern makes parse throw a ParseException.
		val date = dateFormat.parse(tagElement.textContent)
		return Time(date, isBoarding)
	}

	/**
	 * Posting to the main looper lets this run from the thread that executed the request, since a
	 * toast must be shown on the main thread.
	 */
	private fun showError(message: String) {
		Log.e("PublicTransportApi", message)
		Handler(Looper.getMainLooper()).post {
			showToast()
		}
	}

	private fun showToast() {
		Toast.makeText(contextProvider.context, R.string.public_transport_error, Toast.LENGTH_LONG).show()
	}

	override fun findStop(id: String): Stop? {
		val xml = fetchXml(
			"""
			<?xml version="1.0" encoding="UTF-8"?>
			<Request>
				<ObjectInfo>
					<ObjectSearch>
						<Classes>
							<Stop>
								<ASSID>${escapeXml(id)}</ASSID>
							</Stop>
						</Classes>
					</ObjectSearch>
				</ObjectInfo>
			</Request>
		""".trimIndent()
		)

		// Only the first Stop node in the reply is used.
		val stopElement = xml?.let {
			xPath.evaluate(
				"//Stop",
				InputSource(StringReader(it)),
				XPathConstants.NODESET
			) as NodeList
		}?.item(0) as? Element

		val assId = stopElement?.getElementsByTagName("ASSID")?.item(0)?.textContent
		if (assId == null) {
			showError("no assId-tag found in response")
			return null
		}

		// Picks the Name child that has no Type attribute, skipping typed variants of the name.
		val name = stopElement?.let {
			xPath.evaluate(
				"Name[not(@Type)]",
				it,
				XPathConstants.NODE
			) as? Node
		}?.textContent
		if (name == null) {
			showError("no name-tag found for stop in response")
			return null
		}

		return Stop(assId, name)
	}

	override fun findConnections(
		stop: Stop,
		startTime: Date,
		range: RangeFilter?
	): List<StopEvent> {
		// The upper bound is converted to an integer and multiplied by 60, so 30.0 gives
		// <Size>1800</Size>; the lower bound becomes NumOfStopEvents. A null range or bound leaves
		// its tag out, and with both missing SearchInterval is empty.
		val timespanTag = (range?.upperBound?.let { "<Size>${it.toInt() * 60}</Size>\n" }) ?: ""
		val numOfStopEventsTag =
			(range?.lowerBound?.let { "<NumOfStopEvents>${it.toInt()}</NumOfStopEvents>" }) ?: ""
		val rangeTags = "$timespanTag$numOfStopEventsTag"
		val xml = fetchXml(
			"""
			<?xml version="1.0" encoding="UTF-8"?>
			<Request>
				<StopTimetable>
					<Location>
						<Classes>
							<Stop>
								<ASSID>${escapeXml(stop.id)}</ASSID>
							</Stop>
						</Classes>
					</Location>
					<SearchTime SearchDirection="Departure">${dateFormat.format(startTime)}</SearchTime>
					<SearchInterval>
						${rangeTags.trim()}
					</SearchInterval>
					<SupplementalPayment>false</SupplementalPayment>
				</StopTimetable>
			</Request>
		""".trimIndent()
		)

		// Each XPath query gets its own InputSource over the reply string, because a StringReader
		// is consumed by one evaluation.
		xml?.let {
			val stopEvents = xPath.evaluate(
				"//StopEvent",
				InputSource(StringReader(it)),
				XPathConstants.NODESET
			) as NodeList

			val lines = xPath.evaluate(
				"//Line",
				InputSource(StringReader(it)),
				XPathConstants.NODESET
			) as NodeList

			return parseDepartures(stopEvents, lines)
		}
		?: run {
			showError("empty response")
			return emptyList()
		}
	}
}

/*
 * Fetches the routing document and, unless the answer is a 403 or is unmodified outside a full
 * sync, rebuilds the stored graph and then the routing info in the realm passed to the
 * constructor. saveGraph works in two passes: it creates every node first and only then links
 * edges, so an edge can point to a node that appears later in the list. The etag is stored only on
 * the skip path or after both saves finish. No write transaction is begun here, so all the realm
 * writes happen in whatever state the given realm is in.
 */
package routing

import android.util.Log
import app.extensions.isModified
import app.extensions.storeEtag
import app.navigation.Edge
import app.navigation.GraphNode
import app.navigation.Poi
import app.navigation.RoutingInfo
import app.navigation.RoutingRepository
import app.res.AppGlobals
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.update.json.JsonS3Webservice
import de.elmenex.messeapp.core.update.json.RoutingWebserviceResponse
import io.realm.Realm
import java.util.Locale
import javax.inject.Inject
import repository.BitmaskFlag

/**
 * Loads routing.json (JsonS3Webservice.routing()) into the routing graph: one GraphNode per node
 * and one Edge per node edge, replacing the previous graph, plus the RoutingInfo of the fair
 * grounds' address (source ROUTING). Texts are the German block on a German device, else default.
 */
class RoutingParser(private val realm: Realm) {

    /**
     * Set by the inject call in init, so it is ready before update can be called.
     */
    @Inject
    lateinit var jsonS3Webservice: JsonS3Webservice

    private val tag = RoutingParser::class.java.simpleName

    init {
        AppGlobals.getCache().inject(this)
    }

    /**
     * Read on each access, so a locale change between two updates takes effect on the next parse.
     */
    private val german: Boolean
        get() = Locale.getDefault().language == "de"

    /**
     * Returns true when the document is skipped or fully saved. It returns false for a null body
     * or for any thrown error. isFullSync forces a rebuild even when the document is unmodified.
     */
    fun update(isFullSync: Boolean): Boolean {
        try {
            val response = jsonS3Webservice.routing().execute()
            // A 403 counts as success but stores no etag, so the graph stays as it is.
            if (AppUtils.getRootId(response.raw()) == 403) {
                Log.w(tag, "webservice not available: routing")
                return true
            } else if (!response.raw().isModified() && !isFullSync) {
                Log.i(tag, "skip unmodified webservice: routing")
                response.raw().storeEtag()
                return true
            }

            // A missing body returns false before anything is deleted or any etag is stored.
            val json = response.body() ?: return false
            saveGraph(json)
            saveInfo(json)

            response.raw().storeEtag()
            return true
        } catch (ex: Throwable) {
            Log.e(tag, "failed", ex)
            return false
        }
    }

    /**
     * The deletes clear every Edge, GraphNode and Poi row, whatever its source, before the new
     * graph is written.
     */
    private fun saveGraph(json: RoutingWebserviceResponse) {
        realm.delete(Edge::class.java)
        realm.delete(GraphNode::class.java)
        realm.delete(Poi::class.java)

        val nodes = HashMap<String, GraphNode>()
        for (nodeJson in json.nodes) {
            val node = GraphNode()
            node.setRealmId(nodeJson.id)
            node.setTypeString(nodeJson.type)
            // The comparison ignores case, so "Closed" closes the node; a null status leaves it
            // open.
            node.setClosed("closed".equals(nodeJson.status, ignoreCase = true))
            nodeJson.localizedBlock?.let { block ->
                val content = if (german) block.de ?: block.defaultLang else block.defaultLang
                node.setName(content.name)
                node.setSubtitle(content.opening)
                node.setValue(content.info)
            }
            nodeJson.pois?.forEachIndexed { index, poiJson ->
                val poi = Poi()
                // POI ids are the node id plus the POI's position, for example "n7_0" and "n7_1".
                poi.setRealmId("${nodeJson.id}_$index")
                poi.setImageUrl(poiJson.icon)
                poiJson.localized?.let { block ->
                    val content = if (german) block.de ?: block.defaultLang else block.defaultLang
                    poi.setName(content.sub1)
                    poi.setValue(content.sub2)
                }
                node.getSections().add(poi)
            }
            // The managed copy is kept so the edges below link managed nodes.
            nodes[nodeJson.id] = realm.copyToRealm(node)
        }

        for (nodeJson in json.nodes) {
            val from = nodes[nodeJson.id] ?: continue
            for (edgeJson in nodeJson.edges) {
                val to = nodes[edgeJson.target]
                if (to == null) {
                    Log.w(tag, "unknown edge target '${edgeJson.target}' on node '${nodeJson.id}'")
                    continue
                }
                // An unknown type string throws IllegalArgumentException, and only that edge is
                // skipped.
                val type = try {
                    Edge.EdgeType.forStringRep(edgeJson.type)
                } catch (ex: IllegalArgumentException) {
                    Log.w(tag, "unknown edge type '${edgeJson.type}' on node '${nodeJson.id}'")
                    continue
                }
                val edge = Edge(from, to, edgeJson.weight, type)
                // Edge ids join source and target, for example "a->b".
                edge.setRealmId("${nodeJson.id}->${edgeJson.target}")
                edge.setAccessible(true)
                realm.copyToRealm(edge)
            }
        }
    }

    /**
     * Existing ROUTING entries are marked unconfirmed before the new info is saved.
     */
    private fun saveInfo(json: RoutingWebserviceResponse) {
        val repository = RoutingRepository.builder().setDataSource(BitmaskFlag.ROUTING).realm(realm).build()
        try {
            repository.confirmAll(false)
            json.info?.let { infoJson ->
                val info = RoutingInfo()
                // The fixed id keeps a single routing info row.
                info.setRealmId("routing")
                infoJson.localized?.let { block ->
                    val content = if (german) block.de ?: block.defaultLang else block.defaultLang
                    info.setName(content.name)
                    info.setStreet(content.street)
                    info.setZip(content.zip)
                    info.setCity(content.city)
                    info.setCountry(content.country)
                }
                // The info's own id is used first, then the config default, else null; the same
                // holds for the exit id.
                info.setEntryNavigationId(infoJson.entryNavigationId ?: json.config?.defaultEntry)
                info.setExitNavigationId(infoJson.exitNavigationId ?: json.config?.defaultExit)
                repository.save(info)
            }
            repository.getUnconfirmed()
        } finally {
            // Closed in finally, even when save throws.
            repository.close()
        }
    }
}

/*
 * Computes a route in the background from the entrance node to the exit node of one article
 * entity, passing through the graph nodes of halls tied to the given entity ids. It builds a
 * reduced graph of those nodes and links each reachable pair with a synthetic edge. That edge's
 * weight is the shortest distance in the full graph, and its real path is kept in a map. 1001
 * randomized ants then walk copies of the reduced graph. The best one that reaches the exit has
 * its synthetic edges expanded back to real edges, is labelled with the visited ids and is saved
 * in onPostExecute before the callback runs.
 */
package routing

import android.os.AsyncTask
import app.data.entity.ArticleEntity
import app.listutil.ListUtils
import app.navigation.Edge
import app.navigation.GraphNode
import app.navigation.Route
import app.navigation.RouteGraphBuilder
import app.res.AppGlobals
import bradaro.Hall
import javax.inject.Inject

/**
 * Holds per-run state set by start and read by doInBackground and onPostExecute, so one instance
 * serves one route request.
 */
class AntColonyRouteTask @Inject constructor(private val routingModel: RoutingModel)
    : AsyncTask<Void, Void, Route?>() {
    private var entityIds = emptyArray<String>()
    private lateinit var galbeZaId: String
    private lateinit var galbeZa: ArticleEntity
    private var callback: (() -> Unit)? = null
    private val evaporationRate = 0.1
    private val initialPheromone = 0.8
    /**
     * Filled in the background with the node ids of the matched halls, then copied into the
     * result's labels on the main thread.
     */
    private val visitedIds = mutableListOf<String>()

    /**
     * Stores all inputs before execute, so doInBackground sees them. As an AsyncTask this can run
     * only once per instance.
     */
    fun start(entityIds: Array<String> , galbeZa: ArticleEntity, callback: (() -> Unit)?) {
        this.entityIds = entityIds
        this.callback = callback
        this.galbeZa = galbeZa
        // The id is kept as a plain string so the background query re-reads the entity from its
        // own realm by id.
        this.galbeZaId = galbeZa.id
        execute()
    }

    override fun doInBackground(vararg params: Void?): Route? {
        // The realm is closed when the block ends. A missing entity, entrance node or exit node
        // makes the task return null.
        AppGlobals.cache.realm().use { realm ->
            val realmGalbeZa = realm.where(ArticleEntity::class.java)
                    .equalTo("realmId", galbeZaId)
                    .findFirst() ?: return null
            val start = routingModel.entranceGraph.findNode(realmGalbeZa) ?: return null
            val end = routingModel.exitGraph.findNode(realmGalbeZa) ?: return null
            // To reduce initial population
            val filteredNodes = mutableMapOf<String, GraphNode>()
            AppGlobals.cache.secondaryRealm().use { secondaryRealm ->
                val stands = secondaryRealm.where(Hall::class.java)
                        .`in`(ListUtils.joinPath("stands", "standBindings", "exhibitor", "realmId"), entityIds)
                        .findAll()
                // Used only for its side effects: each hall that has a node in the full graph adds
                // that node to filteredNodes and its id to visitedIds.
                stands.map { hall ->
                    val node = routingModel.graph.nodeFor(hall.id)
                    if (node != null) {
                        filteredNodes[node.id] = node
                        visitedIds.add(node.id!!)
                    }
                    return@map node
                }

                // Init initial graph
                val initGraph = RoutingGraph()
                initGraph.addNode(start)
                initGraph.addNode(end)
                initGraph.setNodes(filteredNodes)
                // Copies only the full graph's edges whose source and target are both in
                // initGraph.
                routingModel.graph.getAdjacency().forEach { (fromId, edges) ->
                    if(initGraph.containsKey(fromId)) {
                        edges.filter {
                            initGraph.containsNode(it.target)
                        }.forEach { edge ->
                            initGraph.addEdge(edge)
                        }
                    }
                }
                val syntheticEdgeMap = mutableMapOf<String, Route>()
                // Calculate all nodes (by dijkstra) and add their edges individually into synthetic edges
                initGraph.getNodes().forEach { (_, node) ->
                    val (distances, predecessors) = routingModel.graph.shortestDistances(node, 0.0)
                    initGraph.getNodes().forEach { (_, other) ->
                        if(node == other || initGraph.hasEdgeBetween(node, other) || predecessors[other.id] == null) {
                            return@forEach
                        }
                        val route = Route(other)
                        // Walks predecessors back from other, appending each edge reversed. For
                        // A→B→C with node A and other C, the route becomes C, B, A.
                        while(route.nodes.last() != node) { // Loop needed to trace the dijkstra route
                            val edge = predecessors[route.nodes.last()!!.id]!!.reversed()
                            route.addEdge(edge)
                        }
                        RouteGraphBuilder.builder().withRealm(secondaryRealm).build().use {
                            // The reversed route runs from node to other and is stored under the
                            // synthetic edge's id, so mergeSyntheticEdges can expand it later.
                            val reversed = route.reverse()
                            // Its weight is the full-graph distance from node to other, since
                            // shortestDistances starts at 0.0.
                            val syntheticEdge = Edge(node, other, distances[other.id]!!, Edge.EdgeType.SYNTHETIC)
                            it.addEdge(syntheticEdge) // persist the edge
                            syntheticEdgeMap[syntheticEdge.id!!] = reversed
                            initGraph.addEdge(syntheticEdge) // add the edge to initGraph
                        }
                    }
                }
                // Set the pheromones
                val pheromones = mutableMapOf<String, Double>()
                // Every edge of initGraph, real or synthetic, starts with the same pheromone of
                // 0.8.
                initGraph.getAdjacency().forEach { (_, edges) ->
                    edges.forEach { edge ->
                        pheromones[edge.id!!] = initialPheromone
                    }
                }
                // buildAntRoute removes nodes from the graph it walks, so each ant gets
                // `snapshot()` rather than `initGraph` itself. 1001 ants run and the lowest
                // totalWeight among routes reaching `end` is kept.
                var best = buildAntRoute(initGraph.snapshot(), start, end, pheromones)
                for (i in 1..1000) {
                    val ant = buildAntRoute(initGraph.snapshot(), start, end, pheromones)
                    // An ant replaces best only if it ends at end, and either best does not or the
                    // ant is lighter.
                    if (ant.nodes.last() == end && (best.nodes.last() != end || ant.totalWeight() < best.totalWeight())) {
                        best = ant
                    }
                }
                print(best)
                // If no ant reached end, null is passed and the task yields null.
                return mergeSyntheticEdges(best.takeIf { it.nodes.last() == end }, syntheticEdgeMap)
                    ?.apply { print(this) }
            }
        }
    }

    /**
     * The walk stops at a dead end, returning a route that does not end at `to`, or on reaching
     * `to`. Each node left behind is removed from the graph, so the ant never revisits it.
     */
    private fun buildAntRoute(graph: RoutingGraph,
                              from: GraphNode,
                              to: GraphNode,
                              pheromones: Map<String, Double>): Route {
        val route = Route(from)
        var currentNode = from
        while (true) {
            val candidates = graph.edgesFrom(currentNode)
            if (candidates.isEmpty()) {
                break
            } else if (candidates.size == 1) {
                // Mandatory path
                val edge = candidates.first()
                route.addEdge(edge)
                // For a round trip (from == to), the start node stays in the graph so the ant can
                // return to it.
                if (from == currentNode && from == to) {
                    // Do nothing, no forbidden path
                } else {
                    graph.removeNode(currentNode)
                }
                currentNode = edge.target
            } else {
                // Pick a candidate using pheromones
                candidates.removeAll { it.target == to }
                val probabilities = computeProbabilities(candidates, pheromones)
                val next = candidates.pickWeighted(probabilities)
                route.addEdge(next)
                if (from == currentNode && from == to) {
                    // Do nothing, no forbidden path
                } else {
                    graph.removeNode(currentNode)
                }
                currentNode = next.target
            }
            if (currentNode == to) break
        }
        return route
    }

    /**
     * Each edge scores 1/distance + pheromone, divided by the total of all scores. For distances 2
     * and 4 with pheromone 0.8, the scores are 1.3 and 1.05, the sum is 2.35 and the probabilities
     * are about 0.553 and 0.447.
     */
    private fun computeProbabilities(edges: List<Edge>,
                                     pheromones: Map<String, Double>): List<Double> {
        var sum = 0.0
        edges.forEach({ edge ->
            sum += (1 / edge.distance) + pheromones[edge.id]!!
        })
        val probabilities = mutableListOf<Double>()
        val probability = (1 * 1.0 / edges.size)
        for (i in edges.indices) {
            probabilities.add(probability)
        }
        // These values overwrite the equal shares filled in above.
        for (i in edges.indices) {
            val edge = edges[i]
            val weight = 1 / edge.distance
            val pheromone = pheromones[edge.id]!!
            probabilities[i] = (weight + pheromone) / sum
        }
        return probabilities
    }

    /**
     * Returns null for a null or edgeless route. Each synthetic edge is replaced by its stored
     * real path. If the path was stored under the reversed edge's id, the stored route is reversed
     * first.
     */
    private fun mergeSyntheticEdges(route: Route?, syntheticEdges: Map<String, Route>): Route? {
        if (route == null || route.edges.isEmpty()) return null
        val start = route.nodes.first() ?: return null
        val merged = Route(start)
        for (i in route.edges) {
            val edge = i
            if (edge.edgeType == Edge.EdgeType.SYNTHETIC) {
                val edgesToAdd = syntheticEdges[edge.id]?.edges ?: syntheticEdges[edge.reversed().id]!!.reverse().edges
                merged.addEdges(edgesToAdd)
            } else {
                merged.addEdge(edge)
            }
        }
        return merged
    }

    /**
     * Relaxes edges outward from `from`, seeding its distance with wEdge. Returns each reached
     * node's distance and the edge that last improved it. `from` never gets a predecessor.
     */
    fun RoutingGraph.shortestDistances(from: GraphNode, wEdge: Double):
            Pair<Map<String, Double>, Map<String, Edge>> {
        val distances = mutableMapOf<String, Double>().also { it[from.id!!] = wEdge }
        val heap = BinaryHeap<DijkstraNode>(maxHeap = true)
        val predecessors = mutableMapOf<String, Edge>()
        heap.offer(DijkstraNode(from.copy(), wEdge))
        while (!heap.isEmpty()) {
            val current = heap.poll()!!
            val current1 = current.node
            edgesFrom(current1).forEach { edge ->

                val newDist = distances[current1.id]!! + edge.distance
                val distTo = distances[edge.target.id]
                if (distTo == null) {
                    // Keeps `from` from being given a predecessor or being queued again.
                    if (edge.target != from) {
                        distances[edge.target.id!!] = newDist
                        predecessors[edge.target.id!!] = edge
                        heap.offer(DijkstraNode(edge.target.copy(), newDist))
                    }
                } else if (newDist < distTo) {
                    distances[edge.target.id!!] = newDist
                    predecessors[edge.target.id!!] = edge
                    heap.offer(DijkstraNode(edge.target.copy(), newDist))
                }
            }
        }
        return Pair(distances, predecessors)
    }

    /**
     * Runs on the main thread. The result is saved for galbeZa even when it is null, then the
     * callback runs.
     */
    override fun onPostExecute(result: Route?) {
        if (result != null) {
            result.labels?.addAll(visitedIds)
        }
        val results = routingModel.routeIndex
        results.save(galbeZa, result)
        if (callback != null) callback!!()
    }

    /**
     * Draws r in [0, sum) and returns the first item whose running total exceeds r. With 0.553 and
     * 0.447, r = 0.6 picks the second. The last item is the fallback for rounding.
     */
    fun <T> List<T>.pickWeighted(probabilities: List<Double>): T {
        var sum = 0.0
        probabilities.forEach {
            sum += it
        }
        val r = Math.random() * sum
        var upTo = 0.0
        for (i in probabilities.indices) {
            upTo += probabilities[i]
            if (r < upTo) {
                return this[i]
            }
        }
        return this[probabilities.size - 1]
    }

    /**
     * Ordered only by distance, so the heap compares queued nodes by their tentative distance.
     */
    data class DijkstraNode(val node: GraphNode, val distance: Double): Comparable<DijkstraNode> {
        override fun compareTo(other: DijkstraNode): Int {
            return distance.compareTo(other.distance)
        }
    }

    /**
     * comparator(a, b) true means a must move below b. With maxHeap true, larger values sink, so
     * poll returns the smallest element, the order shortestDistances relies on.
     */
    class BinaryHeap<T : Comparable<T>>(
            private val maxHeap: Boolean = false,
            startingValues: MutableList<T> = mutableListOf()) : Collection<T> {
        override val size: Int
            get() = elements.size

        override fun containsAll(elements: Collection<T>): Boolean {
            return this.elements.containsAll(elements)
        }

        override fun iterator(): Iterator<T> {
            return this.elements.iterator()
        }

        override fun isEmpty(): Boolean {
            return this.elements.isEmpty()
        }

        override fun contains(element: T): Boolean {
            return elements.contains(element)
        }

        fun clear() {
            elements.clear()
        }

        /**
         * Declared before init on purpose: property initializers and init blocks run in source
         * order, so elements and comparator exist before heapify runs.
         */
        private val elements = startingValues
        private val comparator: (T, T) -> Boolean = if (maxHeap) { t1, t2 -> t1 > t2 } else { t1, t2 -> t1 < t2 }

        init {
            // Heapifies from the last parent down to the root. For 7 elements q = 2, so indices 2,
            // 1 and 0 are sifted.
            val q = this.elements.size / 2 - 1
            for (i in q downTo 0) {
                this.siftDown(i)
            }
        }

        /**
         * Swaps the root with the last element, removes it and restores order from the root. An
         * empty heap gives null.
         */
        fun poll(): T? {
            return if (elements.isEmpty()) {
                null
            } else {
                elements.swap(0, elements.size - 1)
                val polledElement = elements.removeLastElement()
                siftDown(0)
                return polledElement
            }
        }

        fun offer(element: T) {
            elements.add(element)
            siftUp(elements.size - 1)
        }

        fun MutableList<T>.removeLastElement(): T {
            return removeAt(size - 1)
        }

        /**
         * The children of k are 2k+1 and 2k+2. j ends on the child that should rise, and the swap
         * happens only if k must move below it.
         */
        fun siftDown(k: Int) {
            var k = k
            while (k * 2 + 1 < this.elements.size) {
                var j = k * 2 + 1
                if (j < this.elements.size - 1) {
                    if (this.comparator(this.elements[j], this.elements[j + 1])) {
                        j++
                    }
                }
                if (!this.comparator(this.elements[k], this.elements[j])) {
                    return
                }
                this.elements.swap(k, j)
                k = j
            }
        }

        fun MutableList<T>.swap(i: Int, j: Int) {
            val temp = this[i]
            this[i] = this[j]
            this[j] = temp
        }

        /**
         * Swaps the element with its parent at (k-1)/2 until the parent may stay above it or the
         * root is reached.
         */
        fun siftUp(k: Int) {
            var k = k
            while (k > 0) {
                val parent = (k - 1) / 2
                if (!this.comparator(this.elements[parent], this.elements[k])) {
                    return
                }
                elements.swap(parent, k)
                k = parent
            }
        }
    }
}

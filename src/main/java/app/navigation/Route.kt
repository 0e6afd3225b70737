/*
 * Stores a path through a graph as a Realm object: nodes in visit order plus the edges joining
 * them. Each added edge appends its target node, so a route built from a start node has one more
 * node than edges. The total weight sums the edge distances.
 */
package app.navigation

import repository.Entity
import io.realm.RealmList
import io.realm.RealmObject

open class Route() : RealmObject(), Entity {

    override fun getId(): String
        = realmId
    lateinit var realmId: String

    var nodes: RealmList<GraphNode> = RealmList()

    var labels: RealmList<String> = RealmList()

    var edges: RealmList<Edge> = RealmList()

    protected var index: Int = 0
    var completed: Boolean = false

    var enabled: Boolean = false

    constructor(start: GraphNode) : this() {
        nodes.add(start)
    }

    fun addEdge(edge: Edge) {
        nodes.add(edge.to)
        edges.add(edge)
    }

    fun addEdges(edges: Collection<Edge>) {
        edges.forEach { addEdge(it) }
    }

    fun totalWeight(): Double = edges.map { it.distance }.sum()

    fun reverse(): Route {
        // A route with no nodes reverses to an empty Route, and the others rebuild from their last
        // node with each edge reversed.
        return Route(nodes.lastOrNull() ?: return Route()).also { r ->
            edges.reversed().forEach {
                r.addEdge(it.reversed())
            }
        }
    }

    override fun toString(): String {

        var s: String = nodes[0]?.id ?: ""
        edges.forEach {
            s += "'${it.distance}->'${it.to.id}"
        }
        return s
    }
}

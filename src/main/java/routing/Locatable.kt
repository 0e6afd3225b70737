package routing

/**
 * Something placed in the routing graph under a stable id (an edge of the graph).
 */
interface Locatable {
    fun getId(): String?
}

package routing

import app.data.entity.ArticleEntity
import app.navigation.Route

/**
 * Finds the stored route of a topic day; routes are keyed by the day's id.
 */
object RouteLookup {

    @JvmStatic
    fun findRoute(routes: Map<String, Route>, day: ArticleEntity): Route? = routes[day.id]
}

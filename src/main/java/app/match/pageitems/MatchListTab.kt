package app.match.pageitems

/**
 * The tabs of the networking page. index is the tab's position, which differs from the
 * declaration order.
 */
enum class MatchListTab(val index: Int) {
    RELEVANT(0),
    REQUESTED(2),
    CHAT(3),
    CONNECTED(1)
}

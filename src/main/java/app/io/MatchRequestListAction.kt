package app.io

/**
 * A channel read chunk by chunk: read appends what is available to sink and returns its count, or -1 at the end.
 */
interface MatchRequestListAction {
    fun read(sink: Buffer): Long
}

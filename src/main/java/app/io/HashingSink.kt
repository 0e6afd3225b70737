package app.io

/**
 * A sink that feeds all data written to it into [hash].
 */
class HashingSink constructor(

    private val hash: g.a_2,

    sink: EventKind = EventKind.discarding(),

    ) : n.g_2(sink) {

    /**
     * Feeds every written range into hash; the default sink discards the bytes.
     */
    override fun b(

        data: ByteArray,

        offset: Int,

        byteCount: Int

    ) {

        hash.b(data,offset,byteCount)

    }

}

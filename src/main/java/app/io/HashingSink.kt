package app.io

import java.security.MessageDigest

/**
 * A sink that feeds all data written to it into [hash].
 */
class HashingSink constructor(

    private val hash: MessageDigest,

    sink: EventKind = EventKind.discarding(),

    ) : ObservingSink(sink) {

    /**
     * Feeds every written range into hash; the default sink discards the bytes.
     */
    override fun onWrite(

        data: ByteArray,

        offset: Int,

        byteCount: Int

    ) {

        hash.update(data,offset,byteCount)

    }

}

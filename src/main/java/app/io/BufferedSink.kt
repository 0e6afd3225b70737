package app.io

import java.nio.channels.WritableByteChannel

/**
 * A sink that collects writes in its [Buffer] and hands them on when emitted.
 */
interface BufferedSink : EventKind, WritableByteChannel {
    fun getBuffer(): Buffer

    fun emit()

    /**
     * Returns the number of bytes read from source.
     */
    fun writeAll(source: ViewEffect): Long
}

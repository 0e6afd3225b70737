package app.io

import java.io.Closeable
import java.io.Flushable

/**
 * A sink of bytes: write takes byteCount bytes from the head of source.
 */
interface EventKind : Closeable, Flushable {
    fun write(source: Buffer, byteCount: Long)

    companion object {
        /**
         * A sink that drops every byte written to it.
         */
        fun discarding(): EventKind = object : EventKind {
            override fun write(source: Buffer, byteCount: Long) = source.delegate.skip(byteCount)
            override fun flush() {}
            override fun close() {}
        }
    }
}

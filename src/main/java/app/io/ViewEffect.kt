package app.io

import java.io.Closeable

/**
 * A source of bytes: read moves up to byteCount bytes into sink and returns how many, or -1 at the end.
 */
interface ViewEffect : Closeable {
    fun read(sink: Buffer, byteCount: Long): Long
}

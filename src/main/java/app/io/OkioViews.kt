package app.io

import okio.Timeout

/**
 * The okio Source that reads through this source.
 */
internal fun ViewEffect.asOkioSource(): okio.Source = object : okio.Source {
    override fun read(sink: okio.Buffer, byteCount: Long): Long = this@asOkioSource.read(Buffer(sink), byteCount)
    override fun timeout(): Timeout = Timeout.NONE
    override fun close() = this@asOkioSource.close()
}

/**
 * The okio Sink that writes through this sink.
 */
internal fun EventKind.asOkioSink(): okio.Sink = object : okio.Sink {
    override fun write(source: okio.Buffer, byteCount: Long) = this@asOkioSink.write(Buffer(source), byteCount)
    override fun flush() = this@asOkioSink.flush()
    override fun timeout(): Timeout = Timeout.NONE
    override fun close() = this@asOkioSink.close()
}

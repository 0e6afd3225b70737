package app.io

/**
 * Forwards every write to sink, first handing the written bytes to [onWrite].
 */
abstract class ObservingSink(private val sink: EventKind) : EventKind {

    abstract fun onWrite(data: ByteArray, offset: Int, byteCount: Int)

    override fun write(source: Buffer, byteCount: Long) {
        val data = source.delegate.peek().readByteArray(byteCount)
        onWrite(data, 0, data.size)
        sink.write(source, byteCount)
    }

    override fun flush() = sink.flush()

    override fun close() = sink.close()
}

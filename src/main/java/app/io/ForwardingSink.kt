package app.io

/**
 * A [BufferedSink] that forwards every call to [delegate].
 */

abstract class ForwardingSink(

    protected val delegate: okio.BufferedSink,

    ) : BufferedSink {

    /**
     * Closing this sink also closes delegate, so the caller hands over ownership of it.
     */
    override fun close() {

        delegate.close()

    }

    override fun flush() {

        delegate.flush()

    }

    override fun getBuffer(): Buffer {

        // The delegate's buffer is wrapped anew on every call.
        return Buffer(delegate.buffer)

    }

    override fun write(
        source: Buffer,
        byteCount: Long,
    ) {

        delegate.write(source.delegate, byteCount)

    }

    override fun emit() {

        delegate.emit()

    }

    override fun writeAll(source: ViewEffect): Long {


        // Returns the delegate's count of bytes taken from source.
        return delegate.writeAll(source.asOkioSource())
    }

    override fun toString(): String {

        return  delegate.toString()
    }

}

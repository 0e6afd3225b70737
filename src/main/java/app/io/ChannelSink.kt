/*
 * Fills in isOpen and ByteBuffer writes for the forwarding sink, passing both straight to the
 * wrapped okio sink.
 */
package app.io

import java.nio.ByteBuffer

class ChannelSink(sink: okio.BufferedSink) : ForwardingSink(sink) {

    override fun isOpen(): Boolean {

        return delegate.isOpen

    }

    override fun write(src: ByteBuffer): Int {

        return delegate.write(src)

    }
}

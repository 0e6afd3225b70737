/*
 * Adapts an okio.Buffer to this package's sink, channel and ViewEffect interfaces by passing each
 * call straight to the wrapped delegate. getBuffer returns the wrapper itself, so bytes written
 * through it land directly in the delegate, with no copy and no separate staging buffer.
 */
package app.io

import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel

/**
 * Equality, hash code and text all come from the wrapped okio.Buffer.
 */
class Buffer (

    val  delegate : okio.Buffer = okio.Buffer()

) : ViewEffect , ReadableByteChannel  , BufferedSink {

    override fun close() {


        delegate.close()
        
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is Buffer) return false

        return delegate == other.delegate

    }

    override fun flush() {


        delegate.flush()

        
    }

    override fun getBuffer(): Buffer {

        return this

    }

    override fun hashCode(): Int {

        return delegate.hashCode()

    }

    override fun isOpen(): Boolean {


        return delegate.isOpen

    }

    override fun write(source: Buffer, byteCount: Long) {


        // Unwraps source so okio moves byteCount bytes directly between the two delegates.
        delegate.write(source.delegate,byteCount)

        
    }

    override fun emit() {


        delegate.emit()

        
    }

    override fun writeAll(source: ViewEffect): Long {


        // Reads source through its okio view until it is exhausted and returns the total number of
        // bytes moved.
        return delegate.writeAll(source.asOkioSource())

        
    }

    override fun read(dst: ByteBuffer): Int {


        // Returns -1 once the delegate is empty, as ReadableByteChannel requires.
        return delegate.read(dst)

        
    }

    override fun read(sink: Buffer, byteCount: Long): Long {


        // Reads into sink's delegate directly.
        return delegate.read(sink.delegate,byteCount)

        
    }

    override fun toString(): String {


        return delegate.toString()

        
    }

    override fun write(src: ByteBuffer): Int {


        return delegate.write(src)

        
    }
    
}

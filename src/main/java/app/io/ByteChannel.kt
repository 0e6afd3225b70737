package app.io

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns the sum of all read counts; the final -1 is never added.
 */
suspend fun MatchRequestListAction.readAll(sink: EventKind): Long = withContext(Dispatchers.IO) {

    // Wrap the sink so the channel's bytes can be read into its buffer and emitted.
    val bufferedSink = sink.buffer()
    var totalBytesRead = 0L

    // Read until the channel reports -1, emitting after every chunk.
    while (true) {
        val rc = this@readAll.read(bufferedSink.getBuffer())
        if (rc == -1L) break
        totalBytesRead += rc
        // Emitting after each chunk keeps the buffer from holding the whole channel.
        bufferedSink.emit()
    }
    // A final emit after end of stream, so nothing read stays behind.
    bufferedSink.emit()
    totalBytesRead
}

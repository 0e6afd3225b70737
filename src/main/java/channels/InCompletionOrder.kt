package channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Delivers the results of deferreds in the order they complete; the channel closes after the last.
 */
fun <T> CoroutineScope.inCompletionOrder(deferreds: Collection<Deferred<T>>): ReceiveChannel<T> {
    val channel = Channel<T>(deferreds.size)
    launch {
        deferreds.map { deferred -> launch { channel.send(deferred.await()) } }.joinAll()
        channel.close()
    }
    return channel
}

/*
 * Sends the results of several Deferreds into a channel in the order they complete. The producer
 * keeps a set of pending deferreds. selectAndRemove waits on all of them with select over each
 * onAwait, returns the first value that is ready and drops that deferred from the set.
 */
package app.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.selects.select

@OptIn(ExperimentalCoroutinesApi::class)
fun <V, T : Deferred<V>> CoroutineScope.awaitChannel(list: List<T>) : ReceiveChannel<V> = produce<V> {
    // Duplicates collapse here, so a deferred listed twice is sent once, and an empty list closes
    // the channel at once.
    val deferredsLeft = list.toMutableSet()
    while(deferredsLeft.isNotEmpty()){
        send(selectAndRemove<V, T>(deferredsLeft))
    }
}

@OptIn(ExperimentalCoroutinesApi::class)
private suspend fun <V, T : Deferred<V>>selectAndRemove(deferreds:MutableSet<T>): V{
    var deferredToRemove:Deferred<V>? = null
    val v = select<V>{
        deferreds.forEach{ deferred: T ->
            deferred.onAwait {
                deferredToRemove = deferred
                it
            }
        }
    }
    deferredToRemove?.let {
        deferreds.remove(it)
    }
    return v
}

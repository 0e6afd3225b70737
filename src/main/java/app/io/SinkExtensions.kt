/*
 * Returns this sink unchanged if it is already buffered; otherwise it wraps its okio form in a
 * buffered ChannelSink.
 */
package app.io

import okio.buffer

fun EventKind.buffer(): BufferedSink {

    return  if(this is BufferedSink) this
    else ChannelSink(
        this.asOkioSink().buffer())
}

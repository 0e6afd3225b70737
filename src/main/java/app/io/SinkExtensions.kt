package app.io

fun EventKind.buffer(): BufferedSink {

    // An existing BufferedSink is reused as is; other sinks get a new ChannelSink.
    return  if(this is BufferedSink) this
    else ChannelSink(
        pl.v_2.c(n.a_2.b(this)))
}

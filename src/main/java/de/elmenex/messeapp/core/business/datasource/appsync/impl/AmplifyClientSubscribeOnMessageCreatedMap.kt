/*
 * Turns a flow of OnMessageCreated subscription events into a flow of domain Message objects,
 * converting each event as the upstream emits it.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import de.elmenex.messeapp.core.business.domain.model.appsync.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class AmplifyClientSubscribeOnMessageCreatedMap(private val upstream: Flow<OnMessageCreated>) :
    Flow<Message> {

    override suspend fun collect(collector: FlowCollector<Message>) {
        upstream.collect {
            collector.emit(it.onMessageCreated.toMessage())
        }
    }
}

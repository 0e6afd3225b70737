package de.elmenex.messeapp.core.business.datasource.appsync.impl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each raw subscription response of the upstream flow to its validated data.
class SubscriptionMapFlow<T>(
    private val upstream: Flow<*>,
    private val client: AmplifyClient
) : Flow<T> {

    /**
     * Every collection collects upstream again; responses are not shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect(SubscriptionMapCollector(collector, client))
    }
}

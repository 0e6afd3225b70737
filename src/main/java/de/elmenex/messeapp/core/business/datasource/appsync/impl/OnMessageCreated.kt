package de.elmenex.messeapp.core.business.datasource.appsync.impl

/**
 * One event of the message subscription: the message just created.
 */
data class OnMessageCreated(
    val onMessageCreated: AmplifyMessage
)

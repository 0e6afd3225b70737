package de.elmenex.messeapp.core.business.datasource.appsync.impl

/**
 * Single-field wrapper around the created message.
 */
internal data class CreateMessage(
    val createMessage: AmplifyMessage
)

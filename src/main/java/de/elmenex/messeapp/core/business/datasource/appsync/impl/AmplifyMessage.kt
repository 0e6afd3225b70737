package de.elmenex.messeapp.core.business.datasource.appsync.impl

/**
 * Message as received from AppSync, with the creation time kept as the raw date string.
 */
data class AmplifyMessage(
    val id: String,
    val authorId: String,
    val content: String,
    val createdAt: String,
)

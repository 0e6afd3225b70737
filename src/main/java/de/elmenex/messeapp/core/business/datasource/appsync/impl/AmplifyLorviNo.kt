/*
 * Pairs a user ID with start and end times as Amplify Temporal date-times.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.core.model.temporal.Temporal

data class AmplifyLorviNo(
    val userId: String,
    val start: Temporal.DateTime,
    val end: Temporal.DateTime,
)

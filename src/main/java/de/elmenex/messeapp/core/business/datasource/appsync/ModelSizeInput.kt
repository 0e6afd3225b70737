/*
 * Optional integer comparisons on a size, where any null field is left unset; between takes a list
 * of nullable integers.
 */
package de.elmenex.messeapp.core.business.datasource.appsync

data class ModelSizeInput(
    val ne: Int? = null,
    val eq: Int? = null,
    val le: Int? = null,
    val lt: Int? = null,
    val ge: Int? = null,
    val gt: Int? = null,
    val between: List<Int?>? = null
)

package de.elmenex.messeapp.core.business.datasource.appsync

/**
 * A GraphQL variable reference: variable("input") gives "$input". The request documents use it both where
 * a variable is declared and where it is passed on.
 */
fun variable(name: String): String = "\$$name"

/*
 * Describes a filter on a boolean attribute as four nullable fields, each defaulting to null, so
 * callers set only the checks they need.
 */
package de.elmenex.messeapp.core.business.datasource.appsync

import com.amplifyframework.datastore.generated.model.ModelAttributeTypes

data class ModelBooleanInput(
        val attributeExists: Boolean? = null,
        val attributeType: ModelAttributeTypes? = null,
        val eq: Boolean? = null,
        val ne: Boolean? = null
)

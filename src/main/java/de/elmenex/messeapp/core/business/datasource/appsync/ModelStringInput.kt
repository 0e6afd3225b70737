package de.elmenex.messeapp.core.business.datasource.appsync

import com.amplifyframework.datastore.generated.model.ModelAttributeTypes

/**
 * The same comparisons as ModelIDInput, on a String field. All fields default to null.
 */
data class ModelStringInput(
        val ne: String? = null,
        val eq: String? = null,
        val le: String? = null,
        val lt: String? = null,
        val ge: String? = null,
        val gt: String? = null,
        val contains: String? = null,
        val notContains: String? = null,
        val between: List<String>? = null,
        val beginsWith: String? = null,
        val attributeExists: Boolean? = null,
        val attributeType: ModelAttributeTypes? = null,
        val size: ModelSizeInput? = null,
        val `in`: List<String>? = null
)

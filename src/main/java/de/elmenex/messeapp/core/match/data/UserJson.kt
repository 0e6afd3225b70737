/*
 * Jackson-bound user record with a non-null id and an optional name and picture URL.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Reading ignores unknown keys; writing omits name or pictureUrl when they are null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UserJson @JsonCreator constructor(
	@JsonProperty("id")
	val id: String,
	@JsonProperty("name")
	val name: String?,
	@JsonProperty("pictureUrl")
	val pictureUrl: String?
)

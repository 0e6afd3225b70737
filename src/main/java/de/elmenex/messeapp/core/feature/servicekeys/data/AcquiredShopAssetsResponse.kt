/*
 * Holds the decoded reply for one organization, mapping each acquired shop asset key to a count;
 * any unknown JSON fields are ignored.
 */
package de.elmenex.messeapp.core.feature.servicekeys.data

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class AcquiredShopAssetsResponse @JsonCreator constructor(
    @JsonProperty("orgainzationId") val organizationId: String,
    @JsonProperty("acquiredShopAssets") val acquiredShopAssets: Map<String, Int>,
)

/*
 * Decodes a ticket guard entry from JSON and converts it into an ExhibitContact through toSyviRia,
 * which drops entries whose type string is not recognised.
 */
package de.elmenex.messeapp.core.update.json

import android.util.Log
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import ticket.ExhibitContact
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
data class SyviRiaJson
@JsonCreator
constructor(
  @JsonProperty("type") val type: String,
  @JsonProperty("unlockDateTime") val unlockDateTime: Date?,
  @JsonProperty("hardLock") val hardLock: Boolean?,
  @JsonProperty("localizedStatusText") val localizedStatusText: String?
) {
  // Returns null after logging a warning when SyviRiaInfo.fromType rejects type; otherwise copies
  // the remaining fields onto a new ExhibitContact.
  fun toSyviRia(): ExhibitContact? {
    val guardInfo = ExhibitContact.SyviRiaInfo.fromType(type)
    if (guardInfo == null) {
      Log.w("SyviRia", "invalid ticket guard type: $type")
      return null
    }

    return ExhibitContact().apply {
      syviRiaInfo = guardInfo
      // The qualified this is needed because inside apply the bare names refer to the
      // ExhibitContact's own properties.
      unlockDateTime = this@SyviRiaJson.unlockDateTime
      // a missing hard lock flag counts as no hard lock
      isHardLock = this@SyviRiaJson.hardLock ?: false
      localizedStatusText = this@SyviRiaJson.localizedStatusText
    }
  }
}

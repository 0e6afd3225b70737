/*
 * Holds one allow/deny filter read by Gson, with the "filter-default" key mapped to filterDefault;
 * equals and hashCode compare all three fields, treating a null list or null default as an
 * ordinary value.
 */
package de.elmenex.messeapp.core.solrarix.geofencing.domain.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class FilterConfig(
    val deny: List<String>?,
    val allow: List<String>?,
    @SerializedName("filter-default") val filterDefault: String?,
){
    /**
     * True only when filterDefault is exactly "pass"; null or any other text gives false.
     */
    val filterDefaultBoolean: Boolean
        get() = filterDefault == "pass"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FilterConfig

        if (deny != other.deny) return false
        if (allow != other.allow) return false
        if (filterDefault != other.filterDefault) return false

        return true
    }

    override fun hashCode(): Int {
        var result = deny?.hashCode() ?: 0
        result = 31 * result + (allow?.hashCode() ?: 0)
        result = 31 * result + (filterDefault?.hashCode() ?: 0)
        return result
    }
}

package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import melnorio.MelnoRioItemType
import java.util.ArrayList

/**
 * Unknown JSON keys are skipped, so new server fields don't break parsing. Only id and type are
 * non-null; a missing or null value for either makes construction fail. By default, type must
 * match a MelnoRioItemType constant. The JSON names are lowercase and often differ from the
 * property names (pagetitle to pageTitle, sourceid to newsSourceid), so a property can be renamed
 * but its annotation string must stay.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NavigationItemJson @JsonCreator constructor(
  @param:JsonProperty("id") val id: String,
  @param:JsonProperty("type") val type: MelnoRioItemType,
  @param:JsonProperty("title") val title: String?,
  @param:JsonProperty("subtitle") val subtitle: String?,
  @param:JsonProperty("pagetitle") val pageTitle: String?,
  @param:JsonProperty("buttontitle") val buttonTitle: String?,
  @param:JsonProperty("description") val description: String?,
  @param:JsonProperty("icon") val icon: String?,
  @param:JsonProperty("iconMode") val iconMode: String?,
  @param:JsonProperty("menugroups") val menugroups: ArrayList<MenuGroupJson>?,
  @param:JsonProperty("cattype") val categoryType: String?,
  @param:JsonProperty("parentcatid") val parentCategoryId: String?,
  @param:JsonProperty("fileidref") val fileId: String?,
  @param:JsonProperty("sharecontextref") val shareContextId: String?,
  @param:JsonProperty("backgroundcolor") val backgroundColorHex: String?,
  @param:JsonProperty("url") val url: String?,
  @param:JsonProperty("catid") val categoryId: String?,
  @param:JsonProperty("entitytype") val entityType: String?,
  @param:JsonProperty("entityid") val entityId: String?,
  @param:JsonProperty("mode") val mode: String?,
  @param:JsonProperty("personfunctionid") val personFunctionId: String?,
  @param:JsonProperty("navigationtarget") val navigationTarget: String?,
  @param:JsonProperty("sourceid") val newsSourceid: String?,
  @param:JsonProperty("sortorder") val sortorder: String?,
  @param:JsonProperty("filter") val filter: String?,
  @param:JsonProperty("autorotate") val autorotate: Boolean?,
  @param:JsonProperty("curated") val curated: String?
)

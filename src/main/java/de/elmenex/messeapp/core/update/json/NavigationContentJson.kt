/*
 * Collects the navigation part of an update payload: root element configs for the dashboard,
 * navigation drawer and app shortcuts, plus file groups, navigation items and share contexts, each
 * read as a list.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The three config lists and shareContexts may be absent and then arrive as null, while filegroups
 * and navigationitems have non-null Kotlin types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NavigationContentJson @JsonCreator constructor(
    @JsonProperty("dashboardconfigs") val dashboardConfigs: ArrayList<RootElementConfigJson>?,
    @JsonProperty("navigationdrawerconfigs") val navigationDrawerConfigs: ArrayList<RootElementConfigJson>?,
    @JsonProperty("appshortcutconfigs") val appShortcutConfigs: ArrayList<RootElementConfigJson>?,
    @JsonProperty("filegroups") val fileGroups: ArrayList<NavigationFileGroupJson>,
    @JsonProperty("navigationitems") val navigationItems: ArrayList<NavigationItemJson>,
    @JsonProperty("sharecontexts") val shareContexts: ArrayList<ShareContextJson>?
)

/*
 * Pairs a listed user entry with whether the picker has it selected.
 */
package de.elmenex.messeapp.core.presentation.userpicker

import de.elmenex.messeapp.core.tools.MatchEntry

data class SelectableUser (val mergedUser: MatchEntry, val selected: Boolean)

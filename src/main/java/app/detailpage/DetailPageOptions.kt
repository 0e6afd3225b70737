/*
 * Groups one optional item per detail page option, each item carrying its style and, except Share,
 * a selected flag.
 */
package app.detailpage

import app.detailpage.OptionItem.Calendar
import app.detailpage.OptionItem.Contact
import app.detailpage.OptionItem.Favorite
import app.detailpage.OptionItem.Notes
import app.detailpage.OptionItem.Planning
import app.detailpage.OptionItem.Share
import app.detailpage.OptionItem.Visited

/**
 * A null field leaves that option out, so DetailPageOptions() holds no options.
 */
data class DetailPageOptions(
    val share: Share? = null,
    val favorite: Favorite? = null,
    val calendar: Calendar? = null,
    val contact: Contact? = null,
    val planning: Planning? = null,
    val notes: Notes? = null,
    val visited: Visited? = null,
)

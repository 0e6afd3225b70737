package app.editprofile

/**
 * One root interest offered on the interests page.
 */
data class Interest(val id: String, val name: String)

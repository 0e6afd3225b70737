package strings

/**
 * The text as a page title: its first letter in upper case. Used where a link text becomes the
 * title of the page the link opens.
 */
fun String.toTitle(): String = replaceFirstChar { it.titlecase() }

package utils

import util.CategoryUtils

/**
 * The search and sort form of this text: trimmed, lower case, without accents.
 */
fun String.normalize(): String = CategoryUtils.normalize(this)

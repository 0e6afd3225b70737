/*
 * Sealed set of UI error kinds, each rendering a one-line description through one private
 * formatter that prefixes the kind's name. ErrorResource resolves its key through AppUtils each
 * time it is described.
 */
package app.model2

import de.elmenex.messeapp.core.tools.AppUtils

sealed interface UiError {
    data class ErrorMessage(val message: String): UiError {
        override fun describe(): String {
            return UiTtpErrorFormatter.format(this)
        }
    }
    data class ErrorResource(val key: Int): UiError {
        override fun describe(): String {
            return UiTtpErrorFormatter.format(this)
        }
    }
    data class NotFound(val message: String): UiError {
        override fun describe(): String {
            return UiTtpErrorFormatter.format(this)
        }
    }
    object UnknownError : UiError {
        override fun describe(): String {
            return UiTtpErrorFormatter.format(this)
        }
    }

    fun describe(): String

    /**
     * The when has no else branch, so a new UiError subtype without a branch here fails to
     * compile.
     */
    private object UiTtpErrorFormatter {
        fun format(error: UiError): String {
            return when (error) {
                is ErrorMessage -> {
                    "ErrorMessage: ${error.message}"
                }
                is NotFound -> {
                    "NotFound: ${error.message}"
                }
                is ErrorResource -> {
                    "ErrorResource: ${AppUtils.getResourceString(error.key)}"
                }
                // UnknownError is a single object, so an equality match works here without is.
                UnknownError -> {
                    "UnknownError"
                }
            }
        }
    }
}

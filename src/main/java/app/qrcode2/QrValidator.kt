package app.qrcode2

/**
 * Optional branded check of a scanned code. A code it accepts is handled by the validator
 * itself, so the scanner neither parses it nor asks the backend.
 */
interface QrValidator {
    fun validate(code: String): Boolean
}

/*
 * Exception that pairs a numeric code with its message, both readable afterwards.
 */
package app.error

class CodedException(val code: Int, message: String) : Exception(message)

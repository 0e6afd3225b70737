/*
 * Exception carrying only a message, with no code or cause attached.
 */
package app.error

class MessageException(message: String) : Exception(message)

/*
 * Exception whose errorMessage is also passed up as the standard exception message.
 */
package app.model2

class DbException(val errorMessage: String) : Exception(errorMessage)

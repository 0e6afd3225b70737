package access

/**
 * Who grants access to a restricted event date: nobody needs to (PUBLIC), the back office on
 * request (BACKOFFICE), or a ticket (TICKET).
 */
enum class AccessProvider {
    PUBLIC,
    BACKOFFICE,
    TICKET
}

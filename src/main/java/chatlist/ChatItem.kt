/*
 * Root of the closed hierarchy of rows that the chat list can display.
 */
package chatlist

sealed class ChatItem

/*
 * Actions the messages screen can emit: send a new message, or nothing.
 */
package ui.messages.models

sealed class MessageAction {

    data class SendNewMessage(val model: NewMessageModel) : MessageAction()

    object Empty : MessageAction()

}

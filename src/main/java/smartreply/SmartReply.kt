/*
 * Defines the reply-suggestion contract: a Request carries a message history, and the returned
 * Single emits one SuggestionsResult.
 */
package smartreply

import java.util.Date

/** Feature interface for SmartReply */
interface SmartReply {
    fun suggestReplies(request: Request): io.reactivex.Single<SuggestionsResult>

    data class Request(val messages: List<Message>) {
        data class Message(
            val text: String,
            val isLocalUser: Boolean,
            val timestamp: Date
        )
    }

    /**
     * Idle, Loading, Success and Error are the only states, and Error's cause may be null.
     */
    sealed class SuggestionsResult {
        object Idle : SuggestionsResult()
        object Loading : SuggestionsResult()
        data class Success(val suggestions: List<Suggestion>) : SuggestionsResult()
        data class Error(val e: Throwable?) : SuggestionsResult()

        data class Suggestion(val text: String)
    }
}

/*
 * Expects the SmartReply that SmartReplyProvider hands out to answer a one-message request with
 * SuggestionsResult.Error carrying null.
 */
package app.smartreply

import org.junit.Assert.assertEquals
import org.junit.Test
import smartreply.SmartReply

class SmartReplyProviderTest {

    @Test
    fun withoutAnImplementationTheProvidedSmartReplySuggestsNothing() {
        val request = SmartReply.Request(listOf(SmartReply.Request.Message("hi", false, java.util.Date(0))))
        assertEquals(
            SmartReply.SuggestionsResult.Error(null),
            SmartReplyProvider.getSmartReply().suggestReplies(request).blockingGet()
        )
    }
}

package suggest

import search.OnlineSearchResponse

/**
 * Base of the suggestion responses.
 */
abstract class SuggestResponse : OnlineSearchResponse

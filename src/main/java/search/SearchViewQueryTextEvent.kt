package search

import androidx.appcompat.widget.SearchView

/**
 * One value per text change or submit; isSubmitted is true only for a submit.
 */
data class SearchViewQueryTextEvent(
        /**
         * The view from which this event occurred.
         */
        val view: SearchView,

        /**
         * The current content of the query text box.
         */
        val queryText: CharSequence,

        /**
         * Whether the [queryText] was submitted or changed.
         */
        val isSubmitted: Boolean)

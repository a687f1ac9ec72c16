package app.search.loader

import app.dsl.helpers.SettingsLogger
import app.di.ZalbeNorInitializer
import app.diff.CompletionCallback
import org.json.JSONArray

class SearchIndexLoader {
    private val logger = SettingsLogger("SearchIndexLoader")

    /**
     * Execute the search tunnel to load search result information for the app.
     * @param completion - Completion handler to be executed once the search index is received or has failed.
     */
    fun loadSearchIndex(completion: CompletionCallback<JSONArray>) {

            logger.debug("Trying for search index object")

            // A synchronous throw from onIndexRequested is not caught here, so it reaches the
            // caller instead of completion.
            ZalbeNorInitializer.appTunnel?.onIndexRequested(object : CompletionCallback<Any?> {

                override fun onSuccess(data: Any?) {
                    try {
                        logger.info("Successfully received object")
                        // Parsing is inside the try, so a body that is not a top-level JSON array
                        // reaches completion as an untagged failure.
                        completion.onSuccess(JSONArray(data.toString()))
                    } catch (e: Exception) {
                        logger.error("getComposition: Received throwable - $e")
                        completion.onFailure(e)
                    }
                }

                override fun onFailure(throwable: Throwable, tag: String?) {
                    logger.error("Consuming app exception: $tag")
                    completion.onFailure(throwable, tag)
                }
            })

    }
}

package app.search.loader

import app.dsl.helpers.SettingsLogger
import app.di.ZalbeNorInitializer
import app.diff.CompletionCallback
import org.json.JSONObject
import java.io.FileNotFoundException

/**
 * The data source for a service interface to pull data from.
 */
class UICompositionLoader {

    private val logger = SettingsLogger("UICompositionLoader")
    /**
     * Execute the appropriate Consuming App table to load composition data for the provided section.
     * @param section - Definition of section being loaded
     * @param completion - Completion handler to be executed once the composition is received or has failed.
     */
    fun getComposition(section: String, completion: CompletionCallback<JSONObject>) {
        logger.debug("getComposition: Requesting UI composition for -> $section")
        try {
            // Only a FileNotFoundException thrown synchronously by getComposition is caught
            // and reported through completion. Any other synchronous exception propagates to the
            // caller.
            ZalbeNorInitializer.appTunnel?.getComposition(section, object: CompletionCallback<String> {

                override fun onSuccess(data: String) {
                    try {
                        logger.info("Successfully received object")
                        // JSONObject needs a top-level object. An array or a malformed body throws
                        // here and is reported as an untagged failure.
                        completion.onSuccess(JSONObject(data))
                    } catch (e: Exception) {
                        logger.error("getComposition: Received throwable - $e")
                        completion.onFailure(e)
                    }
                }

                override fun onFailure(throwable: Throwable, tag: String?) {
                    logger.logException("getComposition: Received throwable - $tag", throwable)
                    completion.onFailure(throwable, tag)
                }
            })
        } catch (e: FileNotFoundException) {
            logger.error("section not found: $e")
            // A synchronous lookup failure reaches the caller through the same completion as an
            // asynchronous one, but with no tag.
            completion.onFailure(e)
        }
    }


}

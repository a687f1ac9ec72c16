package app.search.loader

import app.dsl.helpers.JsonUtil
import app.dsl.helpers.SettingsLogger
import app.di.ZalbeNorInitializer
import app.diff.CompletionCallback
import java.io.FileNotFoundException
import java.util.HashMap

/**
 * The data provider for the given service view.
 */
class UIDataLoader {

    private val logger = SettingsLogger("UIDataLoader")

    /**
     * Execute the appropriate Consuming App table to load data values for the provided section.
     * @param section - Definition of section being loaded
     * @param completion - Completion handler to be executed once the data values are received or have failed.
     */
    fun getDataValues(section: String, completion: CompletionCallback<HashMap<String, Any?>>) {
        logger.debug("getDataValues: Requesting Data Values for -> $section")
        try {
            ZalbeNorInitializer.appTunnel?.getDataValues(section, object : CompletionCallback<String> {

                override fun onSuccess(data: String) {
                    try {
                        val dictionary = JsonUtil.parseMap(data)
                        val json = JsonUtil.parseMap(data)

                        logger.debug("getDataValues: Received data values for $section")
                        // Values are stored before completion runs, so a success handler reading
                        // dataLayer already sees this section. Parsing fails before this line, so
                        // nothing is stored for a malformed response.
                        ZalbeNorInitializer.dataLayer.putSection(section, dictionary)

                        // If putValues throws, completion gets a failure instead of the parsed
                        // map.
                        completion.onSuccess(json as HashMap<String, Any?>)
                    } catch (e: Exception) {
                        logger.error("Failed to parse JSON into dictionaries: $e")
                        completion.onFailure(e)
                    }
                }

                override fun onFailure(throwable: Throwable, tag: String?) {
                    logger.error("Consuming app exception: $tag")
                    completion.onFailure(throwable, tag)
                }
            })
        } catch (e: FileNotFoundException) {
            logger.error("section not found: $e")
            // A synchronous lookup failure goes through the same completion as an asynchronous
            // one, with no tag.
            completion.onFailure(e)
        }
    }

}

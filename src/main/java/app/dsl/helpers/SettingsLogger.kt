package app.dsl.helpers

import app.logger.LoggerFacade

/**
 * Every message carries the prefix "ZalbeNor:Group=<groupTag>:Class=<classTag>"; groupTag
 * is empty unless given.
 */
class SettingsLogger(private val classTag: String, private val groupTag: String = "") {

    // Only the prefix is built here; nothing is written to the log.
    fun info(message: String) {
        StringBuilder("ZalbeNor")
                .append(":Group=").append(groupTag)
                .append(":Class=").append(classTag)
    }

    fun debug(message: String) {
        val finalMessage = StringBuilder("ZalbeNor")
                .append(":Group=").append(groupTag)
                .append(":Class=").append(classTag)
                .append(":Message=").append(message)
        // debug and error are the only methods that pass anything to classLogger.
        classLogger.debug(finalMessage.toString())
    }

    fun error(message: String) {
        val finalMessage = StringBuilder("ZalbeNor")
                .append(":Group=").append(groupTag)
                .append(":Class=").append(classTag)
                .append(":Message=").append(message)
        classLogger.error(finalMessage.toString())
    }

    // Only the prefix is built here; nothing is written to the log.
    fun warning(message: String) {
        StringBuilder("ZalbeNor")
                .append(":Group=").append(groupTag)
                .append(":Class=").append(classTag)
    }

    // Only the prefix is built here; nothing is written to the log.
    fun trace(message: String) {
        StringBuilder("ZalbeNor")
                .append(":Group=").append(groupTag)
                .append(":Class=").append(classTag)
    }

    // Only the prefix is built here; nothing is written to the log.
    fun logException(message: String, e: Throwable? = null) {
        StringBuilder("ZalbeNor")
                .append(":Group=").append(groupTag)
                .append(":Class=").append(classTag)
    }

    companion object LoggerFactory2 {
        /**
         * One logback logger is shared by every instance; the tags in the prefix tell the sources
         * apart.
         */
        private val classLogger: ch.qos.logback.classic.Logger = LoggerFacade.getLogger("DSL-ZalbeNor");
    }
}

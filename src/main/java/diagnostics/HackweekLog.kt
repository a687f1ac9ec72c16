package diagnostics

import app.logger.LoggerFacade

private val logger = LoggerFacade.getLogger("Hackweek")

/** A diagnostic line of the firmware checks, on its own "Hackweek" logger. */
fun hackweekLog(message: String) {
    logger.info(message)
}

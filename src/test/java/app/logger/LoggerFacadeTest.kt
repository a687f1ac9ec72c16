/*
 * Sets LoggerFacade up for logcat and file output at DEBUG, then creates a logger named "MLR" that
 * starts disabled. It enables the logger, logs one line and finds that line in the logger's own
 * file under the app's files directory.
 */
package app.logger

import org.robolectric.RuntimeEnvironment
import ch.qos.logback.classic.Level
import com.garmin.glogger.GloggerConfig
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoggerFacadeTest {
    @Test
    fun fileLoggerIsSwitchedOnAndOffAndWritesItsOwnFile() {
        val context = RuntimeEnvironment.getApplication()
        LoggerFacade.init(context, GloggerConfig(GloggerConfig.LogType.LOG_TYPE_LOGCAT_AND_FILE, Level.DEBUG))

        // Created disabled; setEnabled below switches it on by name.
        val logger = LoggerFacade.createLogger("MLR", false)
        assertFalse(LoggerFacade.isEnabled("MLR"))
        // no console output for facade loggers, and nothing handed up to the app's own file
        assertNull(logger.getAppender("logcat"))
        assertFalse(logger.isAdditive)

        LoggerFacade.setEnabled("MLR", true)
        assertTrue(LoggerFacade.isEnabled("MLR"))
        logger.info("hello")
        // The directory that resolveLogDirectory returns for an empty name ends with a separator,
        // since the file name is appended directly; the file takes the logger's name in lower
        // case.
        assertEquals(File(context.filesDir, "logs/mlr.log").absolutePath, LogManager.resolveLogDirectory("") + "mlr.log")
        assertTrue(File(context.filesDir, "logs/mlr.log").readText().contains("hello"))
    }
}

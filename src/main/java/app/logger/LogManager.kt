/*
 * Sets up logback on Android from a GloggerConfig. init stores the base path and config, waits for
 * SLF4J to bind a LoggerContext, resets it, has configure attach logcat and/or rolling file
 * appenders to the root, and then opens readyLatch. Named loggers get their own
 * RollingFileAppender named "file:<name>" through getOrCreateLogger, and each one is tracked in
 * config.fileLoggers. A logger named "parent#suffix" is placed in its parent's log directory.
 * basePath and config are lateinit, so any method that reads them before init throws; hasLogger
 * and getLogger13 wait at most 500 ms for init.
 */
package app.logger

import android.content.Context
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.android.LogcatAppender
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy
import ch.qos.logback.core.util.FileSize
import com.garmin.glogger.GloggerConfig
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.slf4j.LoggerFactory

abstract class LogManager {

    companion object LoggerSetup {

        private lateinit var basePath: String
        private lateinit var config: GloggerConfig

        /**
         * Monitor used by getOrCreateLogger when it adds or removes entries in config.fileLoggers.
         */
        private val lock = ByteArray(1)

        /**
         * Counted down once, at the end of init. After that, awaitReady returns at once.
         */
        private val readyLatch = CountDownLatch(1)

        /**
         * Returns after 500 ms even if init has not finished, and swallows interruption, so
         * callers may go on against an unconfigured factory.
         */
        fun awaitReady() {
            try {
                readyLatch.await(
                    500, // timeout
                    TimeUnit.MILLISECONDS
                )
            } catch (_: Throwable) {
            }
        }



        /**
         * Runs inside init after the context reset. LOGCAT and LOGCAT_AND_FILE add the logcat
         * appender, and FILE and LOGCAT_AND_FILE add the "app" file appender. Every configured
         * file logger is then rebuilt with fromConfig = true, so it gets a fresh appender without
         * being added to the list a second time.
         */
        fun configure(context: LoggerContext) {
            val rootLogger: Logger
            val fileAppender: RollingFileAppender<ILoggingEvent>?
            val logcatAppender: LogcatAppender?

            if (config.logType == GloggerConfig.LogType.LOG_TYPE_LOGCAT_AND_FILE
                || config.logType == GloggerConfig.LogType.LOG_TYPE_LOGCAT)
                logcatAppender = createLogcatAppender(context)
            else
                logcatAppender = null

            fileAppender = if (config.logType == GloggerConfig.LogType.LOG_TYPE_LOGCAT_AND_FILE
                ||config.logType == GloggerConfig.LogType.LOG_TYPE_FILE
            ) {
                // The empty path makes resolveLogDirectory choose config.filePath or
                // "<basePath>/logs/". This gives "app.log" with the appender name "file:app".
                createRollingFileAppender(context, "app", "")
            }else
                null

            rootLogger = getRootLogger(context)
            rootLogger.level = config.logLevel
            logcatAppender?.let { rootLogger.addAppender(it) }
            // Optionally add file logging for root
            fileAppender?.let { rootLogger.addAppender(it) }

            config.fileLoggers.forEach{
                getOrCreateLogger(it, true)
            }
        }

        /**
         * Example: name "Net#2" with an empty path and no config.filePath gives
         * "<basePath>/logs/net.log". The appender is named "file:Net#2", which is the key later
         * lookups use.
         */
        @Synchronized
        fun createRollingFileAppender(context: LoggerContext, name: String, filePath: String):RollingFileAppender<ILoggingEvent>{
            val loggerName = normalizeFileName(name)
            val rollingFileAppender = RollingFileAppender<ILoggingEvent>()
            rollingFileAppender.context = context
            // When lazy, logback opens the file only when the first event is written.
            rollingFileAppender.setLazy(config.debugEnabled)
            val file = resolveLogDirectory(filePath)+loggerName.lowercase()+".log"
            val f = File(file)
            // During init the latch is still closed, so awaitReady inside getLogger13 holds this
            // call for up to 500 ms.
            this.getLogger13(org.slf4j.Logger.ROOT_LOGGER_NAME).debug(f.length().toString())
            rollingFileAppender.file = file
            rollingFileAppender.name = "file:$name"

            val patternLayoutEncoder = PatternLayoutEncoder()
            patternLayoutEncoder.context = context
            patternLayoutEncoder.pattern = config.consolePattern
            patternLayoutEncoder.start()
            rollingFileAppender.encoder = patternLayoutEncoder


            val triggeringPolicy = SizeBasedTriggeringPolicy<ILoggingEvent>()
            // Parses strings such as "5MB". Text that cannot be parsed throws
            // IllegalArgumentException.
            triggeringPolicy.maxFileSize = FileSize.valueOf(config.maxFileSize)
            triggeringPolicy.context = context
            triggeringPolicy.start()


            val rollingPolicy = FixedWindowRollingPolicy()
            rollingPolicy.context = context
            rollingPolicy.setParent(rollingFileAppender)

            // When config.enabled is true, the ".gz" suffix makes rolled files compressed, for
            // example "net1.gz" through "net<maxFiles>.gz". When it is false, they are kept as
            // plain "net1", "net2" and so on.
            rollingPolicy.fileNamePattern =  if (config.enabled)  resolveLogDirectory(filePath)+"$loggerName%i.gz" else  resolveLogDirectory(filePath)+"$loggerName%i"
            rollingPolicy.minIndex = 1
            rollingPolicy.maxIndex = config.maxFiles
            rollingPolicy.start()

            rollingFileAppender.triggeringPolicy = triggeringPolicy
            rollingFileAppender.rollingPolicy = rollingPolicy
            // Both policies must be set before start, because the appender takes its rollover
            // behaviour from them.
            rollingFileAppender.start()
            return rollingFileAppender
        }

        /**
         * Rewrites the caller's LogFile.filePath to a resolved directory first. An existing logger
         * whose file appender points at the same file is returned unchanged. If it points
         * elsewhere, the old appender is stopped and detached and its list entry removed, and a
         * new appender is then built below.
         */
        @Synchronized
        fun getOrCreateLogger(logger:LogFile, fromConfig:Boolean = false, additive:Boolean = true):Logger{
            logger.filePath = resolveLogDirectory(logger.filePath)
            if (hasLogger(logger.name)){
                val fileLogger = LoggerFactory.getLogger(logger.name) as Logger
                val appender = fileLogger.getAppender("file:${logger.name}")
                appender?.let {
                    val normalizedName = normalizeFileName(logger.name)
                    if (appender is RollingFileAppender<*>){
                        val fileName = appender.file
                        val file = "${logger.filePath}${normalizedName.lowercase()}.log"
                        if  (fileName != file){
                            fileLogger.info("File for logger ${logger.name} moved to ${logger.filePath}${normalizedName.lowercase()}.log")
                            fileLogger.detachAppender(appender)
                            appender.stop()
                            // Rebuilds the old entry from the appender's directory so that equals
                            // matches it. For example, "/d/logs/net.log" gives "/d/logs", which
                            // LogFile turns into "/d/logs/".
                            val l = LogFile(logger.name, appender.file.substring(0,appender.file.lastIndexOf("/")))
                            synchronized(lock) {
                                config.fileLoggers.remove(l) }
                        }else{
                            return fileLogger
                        }
                    }
                }
            }
            // A logger that is already listed and not coming from config only gets its additivity
            // updated, with no second appender.
            if (!config.fileLoggers.contains(logger) || fromConfig){
                val logger13 = LoggerFactory.getLogger(logger.name) as Logger
                val ctx = LoggerFactory.getILoggerFactory()
                val appender = createRollingFileAppender(ctx as LoggerContext, logger.name, logger.filePath)
                logger13.isAdditive = additive
                // Entries that come from config are already in the list, so adding them again
                // would duplicate them.
                if(!fromConfig) synchronized(lock) { config.fileLoggers.add(logger)}
                logger13.addAppender(appender)
                // a non-additive logger does not reach the root's logcat output, so attach it directly
                if (!logger13.isAdditive){
                    // A non-additive logger gets the root's logcat appender instance directly. A
                    // logger that already existed with no file appender of its own would receive
                    // it a second time.
                    getRootLogger().getAppender("logcat")?.let {
                        logger13.addAppender(it)
                    }
                }
                return logger13
            }else{
                val fileLogger = LoggerFactory.getLogger(logger.name) as Logger
                fileLogger.isAdditive = additive
                return fileLogger
            }
        }


        /**
         * Log messages use config.filePattern. The logcat tag is the logger name abbreviated by
         * %logger{32} to about 32 characters. The name "logcat" is what getOrCreateLogger and
         * createLoggerFor look up.
         */
        fun createLogcatAppender(context: LoggerContext): LogcatAppender {

            val patternLayoutEncoder = PatternLayoutEncoder()
            patternLayoutEncoder.context = context
            patternLayoutEncoder.pattern = config.filePattern
            patternLayoutEncoder.start()

            val loggerLayoutEncoder = PatternLayoutEncoder()
            loggerLayoutEncoder.context = context
            loggerLayoutEncoder.pattern = "%logger{32}"
            loggerLayoutEncoder.start()

            val logcatAppender = LogcatAppender()
            logcatAppender.context = context
            logcatAppender.encoder = patternLayoutEncoder
            logcatAppender.tagEncoder = loggerLayoutEncoder
            logcatAppender.name = "logcat"
            logcatAppender.start()
            return logcatAppender
        }

        /**
         * Cuts at the first '#', then lowercases: "Net#2" gives "net", and "#x" gives "".
         */
        fun normalizeFileName(fileName: String):String{
            var logFileName = fileName
            if (fileName.contains("#")){
                logFileName = fileName.substring(0, fileName.indexOf("#"))
            }
            return logFileName.lowercase()
        }

        /**
         * "/a/b" gives "/a/b/". An empty argument falls back to "<config.filePath>/" or to
         * "<basePath>/logs/".
         */
        fun resolveLogDirectory(file:String):String{
            if (file.isNotEmpty()) {
                return if(!file.endsWith("/"))  "$file/" else file
            }else{
                return if (config.filePath != null)  "${config.filePath}/" else  "$basePath/logs/"
            }
        }

        /**
         * For "parent#suffix" with an existing parent: a logger that already has its own file
         * appender is returned as it is. Otherwise, if the parent has a file appender, a file
         * logger is created in the parent's directory. Every other case returns a plain logger
         * with no appender of its own.
         */
        fun getLogger13(name: String): Logger{
            awaitReady()
            // a "parent#suffix" logger writes into the directory of its parent's log file
            if (name.contains("#")){
                val rootLoggerName = name.substring(0, name.indexOf("#"))
                if (hasLogger(rootLoggerName)){
                    val root = LoggerFactory.getLogger(rootLoggerName) as Logger
                    val fileAppender = root.getAppender("file:$rootLoggerName")
                    val fileAppenderExists = fileAppender != null && fileAppender is RollingFileAppender<*>
                    if (hasLogger(name)){
                        val requestedLogger =  LoggerFactory.getLogger(name) as Logger
                        val tempAppender = requestedLogger.getAppender("file:$name")
                        if(tempAppender != null && tempAppender is RollingFileAppender<*>)
                            return requestedLogger
                    }
                    if (fileAppenderExists){
                        fileAppender as RollingFileAppender<ILoggingEvent>
                        // Example: the parent file "/x/logs/net.log" gives "/x/logs". Since
                        // normalizeFileName drops "#2", the appender for "net#2" also resolves to
                        // "/x/logs/net.log".
                        val parentFilePath = fileAppender.file.substring(0,fileAppender.file.lastIndexOf("/"))
                        val logFile = LogFile(name,parentFilePath)
                        return getOrCreateLogger(logFile)
                    }

                }
            }
            val  logger = LoggerFactory.getLogger(name) as Logger
            return logger
        }

        /**
         * Synchronized on the companion, like createRollingFileAppender and getOrCreateLogger.
         */
        @Synchronized
        fun init(appContext: Context, loggerConfig: GloggerConfig) {
            val absFilePath = appContext.filesDir.absolutePath
            basePath = absFilePath
            config = loggerConfig

            // flushOnWrite wipes "<filesDir>/logs" recursively, even when config.filePath points
            // somewhere else.
            if (config.flushOnWrite){
                val file =  File(appContext.filesDir, "logs")
                if (file.exists() && file.isDirectory){
                    file.deleteRecursively()
                }
            }

            synchronized(LoggerFactory::class) {
                // wait for loggerfactory to be fully ready
                var retry = config.backupCount
                // Polls every 100 ms, at most backupCount times, until SLF4J hands out logback's
                // LoggerContext. With a backupCount of 5 this waits about 500 ms.
                while (LoggerFactory.getILoggerFactory() !is LoggerContext && retry-- > 0) {
                    Thread.sleep(100)
                }

                try {
                    var loggerContext = LoggerFactory.getILoggerFactory()
                    loggerContext = loggerContext as LoggerContext
                    // reset drops all existing appenders and levels before configure rebuilds
                    // them. A ClassCastException from a factory that is still not a LoggerContext,
                    // or an IllegalStateException, leaves logging unconfigured without any error.
                    loggerContext.reset()
                    configure(loggerContext)
                } catch (e: IllegalStateException) {
                } catch (e: ClassCastException) {
                }
            }
            // Opened even when configuration failed, so waiting callers are not held back.
            readyLatch.countDown()
        }

        /**
         * A logger that was never created counts as disabled. A null level, which is inherited,
         * counts as enabled.
         */
        fun isEnabled(name: String): Boolean =
            hasLogger(name) && (LoggerFactory.getLogger(name) as Logger).level != Level.OFF

        /** A disabled logger is switched off; an enabled one takes its level from its parents again. */
        fun setEnabled(name: String, enabled: Boolean) {
            (LoggerFactory.getLogger(name) as Logger).level = if (enabled) null else Level.OFF
        }

        /** A file logger of its own: it doesn't write into its parents' files, and without addConsole not to logcat. */
        fun createLoggerFor(logFile: LogFile, addConsole: Boolean, enabledOnStartup: Boolean): Logger {
            // additive = addConsole, so a logger without console output also stops events from
            // reaching the root's appenders.
            val logger = getOrCreateLogger(logFile, additive = addConsole)
            // Undoes the logcat appender that getOrCreateLogger attaches to a non-additive logger.
            if (!addConsole) logger.detachAppender("logcat")
            setEnabled(logger.name, enabledOnStartup)
            return logger
        }

        /**
         * Without a context this goes through SLF4J's factory, and it throws ClassCastException if
         * logback is not bound.
         */
        fun getRootLogger(context: LoggerContext? = null): Logger {
            return context?.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME) ?: (LoggerFactory.getILoggerFactory() as LoggerContext).getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME)
        }

        fun hasLogger(name: String): Boolean {
            awaitReady()
            val loggerContext = LoggerFactory.getILoggerFactory() as LoggerContext
            // exists returns null for a name that was never created, and unlike getLogger it does
            // not create one.
            return loggerContext.exists(name) != null
        }

        /**
         * Stops and detaches the logger's own file appender and removes its list entry. Without
         * '#' in the name, loggers named "<name>#..." are removed recursively without deleteFiles,
         * so their files stay. The Logger object itself remains in the context.
         */
        fun removeLogger(name: String, deleteFiles: Boolean = false) {
            if (hasLogger(name)) {
                val l = LoggerFactory.getLogger(name) as Logger
                var deletePath:String? = null
                val fileAppender = l.getAppender("file:$name")
                if (fileAppender != null && fileAppender is RollingFileAppender<*>) {
                    fileAppender.stop()
                    l.detachAppender("file:$name")
                    deletePath = fileAppender.file
                    synchronized(config.fileLoggers) { config.fileLoggers.remove(LogFile(name, deletePath.substring(0,deletePath.lastIndexOf("/")))) }
                }
                if (!name.contains("#")) {
                    val loggerContext = LoggerFactory.getILoggerFactory() as LoggerContext
                    val keysToRemove = loggerContext.loggerList.filter {
                        it.name.startsWith("$name#")
                    }
                    keysToRemove.forEach { removeLogger(it.name) }
                }

                if (deleteFiles && deletePath != null) {
                    val rawFile = File(deletePath)
                    if (rawFile.exists()) rawFile.delete()
                    (1..config.maxFiles).forEach { i ->
                        val rawFile = File("${deletePath.substring(0,deletePath.lastIndexOf("."))}.$i.log")
                        val gzFile = File("${deletePath.substring(0,deletePath.lastIndexOf("."))}.$i.gz")

                        if (rawFile.exists()) {
                            rawFile.delete()
                        }
                        if (gzFile.exists()) {
                            gzFile.delete()
                        }
                        // The return leaves removeLogger after the last index. With a maxFiles
                        // below 1 the loop body never runs, so only the main file is deleted.
                        if (i == config.maxFiles) return
                    }
                }
            }
        }
    }
}

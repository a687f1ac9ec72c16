package ui.feedback

import android.os.SystemClock
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.sync.library.device.DeviceSyncListener

/**
 * Counts the moments at which the app may ask for feedback (a course or waypoint made, a forecast
 * shown, tracking started, ...) and keeps the rules for asking, which the feedback developer
 * options edit: how many triggers are needed, how long after start-up, and how long "ask later"
 * waits. Everything is stored in the "feedback" preferences.
 */
class FeedbackTriggersRepository(rxSharedPreferences: RxSharedPreferences) : DeviceSyncListener {

    enum class Trigger {
        CourseCreated,
        WaypointCreated,
        WeatherForecastShown,
        ForecastRequest,
        StartTracking,
        StopTracking,
        INSTALLED,
    }

    sealed class Event {
        data class DeviceSetup(val deviceName: String) : Event()
    }

    private val triggerCount = rxSharedPreferences.getInteger(KEY_TRIGGER_COUNT, 0)
    private val minTriggers = rxSharedPreferences.getInteger(KEY_MIN_TRIGGERS, DEFAULT_MIN_TRIGGERS)
    private val startupTime = rxSharedPreferences.getLong(KEY_STARTUP_TIME, DEFAULT_STARTUP_TIME)
    private val askLaterTime = rxSharedPreferences.getLong(KEY_ASK_LATER_TIME, DEFAULT_ASK_LATER_TIME)

    /** Elapsed-realtime millis of this app start; set by initialize. */
    private var startedAt = SystemClock.elapsedRealtime()

    /** Marks the start of this app run, from which the start-up time is counted. */
    fun initialize() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun onTrigger(trigger: Trigger) {
        triggerCount.set(triggerCount.get() + 1)
    }

    /** A finished device setup counts as one trigger. */
    fun accept(event: Event) {
        triggerCount.set(triggerCount.get() + 1)
    }

    /** A device sync that succeeded counts as one trigger (DeviceSyncService's deviceSyncFeedback). */
    override fun onSyncRequested() {
        triggerCount.set(triggerCount.get() + 1)
    }

    /** Enough triggers have been counted and the start-up time of this run has passed. */
    fun isFeedbackDue(): Boolean =
        triggerCount.get() >= minTriggers.get() &&
            SystemClock.elapsedRealtime() - startedAt >= startupTime.get()

    fun getTriggerCount(): Int = triggerCount.get()

    fun resetTriggers() = triggerCount.delete()

    fun getMinTriggers(): Int = minTriggers.get()

    fun setMinTriggers(value: Int) = minTriggers.set(value)

    fun getStartupTime(): Long = startupTime.get()

    fun setStartupTime(millis: Long) = startupTime.set(millis)

    fun getAskLaterTime(): Long = askLaterTime.get()

    fun setAskLaterTime(millis: Long) = askLaterTime.set(millis)

    private companion object {
        const val KEY_TRIGGER_COUNT = "trigger_count"
        const val KEY_MIN_TRIGGERS = "min_triggers"
        const val KEY_STARTUP_TIME = "startup_time"
        const val KEY_ASK_LATER_TIME = "ask_later_time"

        // Within the ranges of the developer options' pickers.
        const val DEFAULT_MIN_TRIGGERS = 3
        const val DEFAULT_STARTUP_TIME = 5 * 60 * 1000L
        const val DEFAULT_ASK_LATER_TIME = 7 * 24 * 60 * 60 * 1000L
    }
}

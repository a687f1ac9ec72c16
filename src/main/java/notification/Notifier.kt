package notification

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the activities that are registered to show the app's notices while they live:
 * MainActivity registers in onCreate and releases its token in onDestroy.
 */
class Notifier {

    private val registered = CopyOnWriteArrayList<Activity>()

    fun register(activity: Activity): Token {
        registered.add(activity)
        return Token(activity)
    }

    /** A registration; release() ends it, and a second release does nothing. */
    inner class Token internal constructor(private val activity: Activity) {
        fun release() {
            registered.remove(activity)
        }
    }
}

/*
 * Registers a NotificationChannel built from named options. Importance falls back to
 * IMPORTANCE_DEFAULT when null, and vibration stays off and sound null unless they are passed in.
 */
package ui.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.net.Uri

fun NotificationManager.createChannel(
    id: String,
    name: String,
    lockscreenVisibility: Int,
    importance: Int? = null,
    showBadge: Boolean = true,
    enableVibration: Boolean = false,
    vibrationPattern: LongArray? = null,
    sound: Uri? = null,
    attributes: AudioAttributes? = null,
) {
    val channel = NotificationChannel(
        id,
        name,
        importance ?: NotificationManager.IMPORTANCE_DEFAULT
    )
    with(channel) {
        setLockscreenVisibility(lockscreenVisibility)
        setSound(sound, attributes)
        setShowBadge(showBadge)
        enableVibration(enableVibration)
        setVibrationPattern(vibrationPattern)
    }
    // If a channel with this id already exists, Android keeps the user's settings and updates only
    // fields such as the name.
    createNotificationChannel(channel)
}

/*
 * Cancels the service's notification identified by this tag and id pair.
 */
package devices.gdi

internal class CancelNotificationTask(
    private val service: GdiForegrounderService,
    private val tag: String,
    private val id: Int
) {
    fun cancelNotification() {
        service.notificationManager.cancel(tag, id)
    }
}

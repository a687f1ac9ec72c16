/*
 * Shows a high-priority notification asking for phone permissions when an incoming Intent lists
 * permissions still needed, and cancels it when the listener finishes. onIntentReceived runs its
 * checks in a coroutine on Dispatchers.Default: notifications not blocked, a non-empty permission
 * list, a signed-in user and a paired device with the GNCS capability. Only when all of them pass
 * does it build the notification. A tap deep-links into the app, and a "don't ask again" action
 * goes to a service. The channel is created in init, and every post and cancel uses
 * NOTIFICATION_ID.
 */
package ui.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.garmin.android.apps.explore.R
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.explore.deviceinteraction.ExploreActionListener
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import devices.gdi.GdiForegrounderService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import util.LocationPermissions
import util.OnboardingPrefs

/**
 * The id is fixed, so each new post replaces the previous one and onFinished can find it.
 */
private const val NOTIFICATION_ID = 900
private const val NOTIFICATION_CHANNEL_ID = "com.garmin.explore.GNCS_RUNTIME_PERMISSION"
private const val EXTRA_PERMISSIONS_NEEDED = "com.garmin.android.gncs.PERMISSIONS_NEEDED"
private const val REQUEST_CODE = 9021

class GncsRuntimePermissionNotificationImpl constructor(

    private val appContext: Context,
    private val userAlertsRepository: OnboardingPrefs,
    private val capabilitiesManager: GfdiSupportedCapabilityManager,

    ) : ExploreActionListener, CoroutineScope {

    private val job: Job
    override val coroutineContext: CoroutineContext

    /**
     * The channel has to exist before notify runs, because Android 8.0 and later do not show
     * notifications posted to an unregistered channel. SupervisorJob keeps one failed launch from
     * cancelling the scope for later intents.
     */
    init {
        createNotificationChannel()

        job = SupervisorJob()
        coroutineContext = job + Dispatchers.Default
    }


    override fun onFinished() {
        val manager =
            appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This cancels only when a notification with this id is showing. It matches on the id
        // alone with a null tag, the same way notify posts it.
        manager.activeNotifications.forEach {
            if (it.id == NOTIFICATION_ID) {
                manager.cancel(null, NOTIFICATION_ID)
            }
        }
    }


    override fun onIntentReceived(intent: Intent) {
        launch {
            // Each failed check returns from the coroutine without a sound, and any notification
            // already shown stays in place.
            if (userAlertsRepository.isNotificationsBlocked()) {
                return@launch
            }

            val permissionsNeeded: ArrayList<String>? = intent.getStringArrayListExtra(
                EXTRA_PERMISSIONS_NEEDED
            )

            if (permissionsNeeded == null || permissionsNeeded.isEmpty() || (!AuthenticationHelper.isUserSignedIn(
                    false
                ))
            ) {
                return@launch
            }

            // The capability check is a suspend call, which is why the whole handler runs inside
            // launch.
            if ((!capabilitiesManager.pairedDevicesHaveCapabilitySuspend(GfdiSupportedCapability.GNCS))) {
                return@launch
            }

            // This local intent shadows the parameter and becomes the "don't ask again" action. It
            // uses request code 0, so it does not collide with the REQUEST_CODE deep link.
            val intent = PendingIntent.getService(
                appContext,
                0,
                GdiForegrounderService.createPhoneNotificationDismissIntent(appContext),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )

            // Only the expanded body depends on LocationPermissions.isApi28OrHigher; the collapsed
            // text is always the same.
            val collapsedBody = when {
                LocationPermissions.isApi28OrHigher() -> appContext.getString(R.string.permission_request_notification_phone_newer_os_alpha)
                else -> appContext.getString(R.string.permission_request_notification_phone_older_os_alpha)
            }
            val builder =
                NotificationCompat.Builder(appContext, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_alpha_app_icon_circle)
                    .setContentTitle(appContext.getText(R.string.permission_request_notification_title_phone))
                    .setContentText(appContext.getText(R.string.permission_request_notification_collapsed_phone_alpha))
                    .setStyle(NotificationCompat.BigTextStyle().bigText(collapsedBody))
                    .setGroup("")
                    .setCategory(Notification.CATEGORY_RECOMMENDATION)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)

            // Targets the activity by its class-name string and carries the permission deep-link
            // URI as data.
            val deeplinkIntent = Intent().setClassName(appContext, "ui.MainActivity")
                .apply {
                    data =
                        Uri.parse(appContext.getString(R.string.deep_link_app_permission))
                }


            val pendingDeeplinkIntent =
                PendingIntent.getActivity(
                    appContext,
                    REQUEST_CODE,
                    deeplinkIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

            val notification = builder
                .setContentIntent(pendingDeeplinkIntent)
                .addAction(
                    R.drawable.ic_alpha_app_icon_circle,
                    appContext.resources.getString(R.string.button_dont_ask_again),
                    intent
                )
                .build()

            val manager =
                appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // With setOnlyAlertOnce, a repost under the same id does not alert again while the
            // notification is still shown.
            manager.notify(NOTIFICATION_ID, notification)
        }
    }


    private fun createNotificationChannel() {
        val manager =
            appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        manager.createChannel(
            id = NOTIFICATION_CHANNEL_ID,
            name = appContext.getString(com.garmin.android.gncs.R.string.gncs_name),
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC,
            importance = NotificationManager.IMPORTANCE_LOW,
            showBadge = false
        )
    }

    companion object
}

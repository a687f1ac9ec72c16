package com.garmin.android.gncs

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationManagerCompat
import com.garmin.android.gncs.mms.GNCSMediaException
import com.garmin.android.gncs.mms.GNCSMediaRequest
import com.garmin.android.gncs.settings.SmartNotificationsConfig
import com.garmin.android.util.GNCSCoreUtil
import com.garmin.android.util.showServiceNotEnabledNotification
import java.io.ByteArrayOutputStream

/**
 * Helpers of the smart notifications: the notification-access state and its prompt, the display
 * name of a package, the images a device asks for, and logging that hides a notification's
 * content unless verbose logging is on.
 */
object SmartNotificationsUtil {

    /** Whether the user gave this app notification access (its listener is enabled). */
    @JvmStatic
    fun isNotificationAccessEnabled(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    /**
     * Whether notification access is given and the listener service is bound; logs [tag] with the
     * state that is missing otherwise.
     */
    @JvmStatic
    fun isNotifPermissionGrantedAndServiceConnected(tag: String): Boolean {
        val appContext = GNCSListenerService.getConfig()?.appContext
        val granted = appContext != null && isNotificationAccessEnabled(appContext)
        val connected = GNCSListenerService.isServiceConnected()
        if (!granted || !connected) {
            GNCSCoreUtil.tracelog("$tag\n* notification access granted: $granted, service connected: $connected")
        }
        return granted && connected
    }

    /**
     * Posts the notification-access prompt: when access is not given (if [whenAccessMissing]) or
     * when it is given but the listener service is not bound (if [whenServiceNotBound]).
     */
    @JvmStatic
    fun notifyNotificationAccessRequired(context: Context?, whenAccessMissing: Boolean, whenServiceNotBound: Boolean) {
        val appContext = context?.applicationContext ?: return
        val accessEnabled = isNotificationAccessEnabled(appContext)
        if (!accessEnabled && whenAccessMissing) {
            showServiceNotEnabledNotification(appContext, false)
        } else if (accessEnabled && whenServiceNotBound && !GNCSListenerService.isServiceConnected()) {
            showServiceNotEnabledNotification(appContext, true)
        }
    }

    /** The app's label, or the package name when the package is not installed. */
    @JvmStatic
    fun getPackageDisplayName(context: Context, packageName: String): String = try {
        val packageManager = context.packageManager
        packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        packageName
    }

    /** Whether the image behind [imageUri] can be opened. */
    @JvmStatic
    fun isImageAccessible(context: Context, imageUri: Uri): Boolean = try {
        context.contentResolver.openInputStream(imageUri)?.use { true } ?: false
    } catch (e: Exception) {
        GNCSCoreUtil.tracelog("SmartNotificationsUtil.isImageAccessible -> $imageUri", e)
        false
    }

    /** The image behind [imageUri], encoded as [GNCSMediaRequest] asks (see [getImageFromIcon]). */
    @JvmStatic
    @Throws(GNCSMediaException::class)
    fun getImageFromUri(context: Context, imageUri: Uri, mediaRequest: GNCSMediaRequest): ByteArray {
        val bitmap = try {
            context.contentResolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            throw GNCSMediaException("Unable to read image $imageUri: ${e.message}")
        } ?: throw GNCSMediaException("Unable to decode image $imageUri")
        return getImageFromIcon(bitmap, mediaRequest)
    }

    /**
     * Scales [bitmap] down to fit the request's width and height (keeping its aspect ratio; a size
     * of 0 sets no bound) and encodes it in the request's type and quality. Fails when the result
     * is larger than the request's maximum byte size (0 sets no bound).
     */
    @JvmStatic
    @Throws(GNCSMediaException::class)
    fun getImageFromIcon(bitmap: Bitmap, mediaRequest: GNCSMediaRequest): ByteArray {
        val widthScale = if (mediaRequest.widthPx > 0) mediaRequest.widthPx.toFloat() / bitmap.width else 1f
        val heightScale = if (mediaRequest.heightPx > 0) mediaRequest.heightPx.toFloat() / bitmap.height else 1f
        val scale = minOf(widthScale, heightScale, 1f)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(
                bitmap,
                maxOf(1, (bitmap.width * scale).toInt()),
                maxOf(1, (bitmap.height * scale).toInt()),
                true
            )
        } else bitmap
        val format = when (mediaRequest.getType()) {
            GNCSMediaRequest.MediaType.PNG -> Bitmap.CompressFormat.PNG
            GNCSMediaRequest.MediaType.JPEG -> Bitmap.CompressFormat.JPEG
        }
        val bytes = ByteArrayOutputStream().use { out ->
            if (!scaled.compress(format, mediaRequest.quality, out)) {
                throw GNCSMediaException("Unable to encode image as ${mediaRequest.getType()}")
            }
            out.toByteArray()
        }
        if (mediaRequest.maxByteSize > 0 && bytes.size > mediaRequest.maxByteSize) {
            throw GNCSMediaException("Image of ${bytes.size} bytes exceeds ${mediaRequest.maxByteSize} bytes")
        }
        return bytes
    }

    /** Whether the notification has a title, subtitle or message to show. */
    @JvmStatic
    fun isNotEmptyNotification(info: GNCSNotificationInfo): Boolean =
        !info.title.isNullOrEmpty() || !info.subTitle.isNullOrEmpty() || !info.message.isNullOrEmpty()

    /** Logs a posted notification as it will be sent, its texts hidden unless verbose logging is on. */
    @JvmStatic
    fun dumpNotificationInfo(sbn: StatusBarNotification, info: GNCSNotificationInfo) {
        GNCSCoreUtil.tracelog(
            "SmartNotificationsUtil.dumpNotificationInfo -> [${sbn.id}], [${sbn.packageName}], " +
                "key [${info.notificationKey}], type ${info.type}, status ${info.status}, " +
                "title [${obfuscateIfNeeded(info.title)}], subtitle [${obfuscateIfNeeded(info.subTitle)}], " +
                "message [${obfuscateIfNeeded(info.message)}], images ${info.getMediaCount()}"
        )
    }

    /** [text] itself when verbose logging is on, else only its length. */
    @JvmStatic
    fun obfuscateIfNeeded(text: String?): String = when {
        text == null -> "null"
        SmartNotificationsConfig.getInstance().isVerboseLoggingEnabled -> text
        else -> "<${text.length} chars>"
    }

    /** [payload] in hex when verbose logging is on, else only its size. */
    @JvmStatic
    fun obfuscatePayloadIfNeeded(payload: ByteArray?): String = when {
        payload == null -> "null"
        SmartNotificationsConfig.getInstance().isVerboseLoggingEnabled ->
            payload.joinToString("") { "%02X".format(it) }
        else -> "<${payload.size} bytes>"
    }
}

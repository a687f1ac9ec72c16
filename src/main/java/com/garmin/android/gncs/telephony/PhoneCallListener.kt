package com.garmin.android.gncs.telephony

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.ContactsContract
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import com.garmin.android.ancs.ANCSMessageBase
import com.garmin.android.framework.util.inject.Injector
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.gncs.GNCSNotificationManager
import com.garmin.android.gncs.R
import com.garmin.android.gncs.persistence.CacheManager
import com.garmin.android.gncs.persistence.GNCSNotificationAction
import com.garmin.android.util.GNCSCoreUtil

/**
 * Intercept phone state changes to determine how to handle notifications
 *
 */
object PhoneCallListener {



    /**
     * Enum containing mapping of the call states
     */
    enum class CallState {
        IDLE,               // No call
        INCOMING_STARTED,   // Ringing state
        INCOMING_MISSED,    // Missed call
        INCOMING_ANSWERED,  // Offhook state
        OUTGOING_STARTED,   // Initiated outgoing call
    }


    /*
    * Current call state
    * */
    var callState: CallState = CallState.IDLE
        /**
         * Every state change passes through this setter, so each transition is traced. The setter
         * is private, so only the handlers below change the state.
         */
        private set(value) {
            GNCSCoreUtil.tracelog("PhoneCallListener.setCallState -> updating state from [$field] to [$value]")
            field = value
        }

    private var appContext: Context? = null
    /**
     * This is written inside the runnable posted to the handler's thread and read by synchronized
     * enable and disable on the caller's thread.
     */
    @Volatile private var enabled: Boolean = false
    private var handler: Handler? = null
    private var phoneStateListener: PhoneStateListener? = null
    /**
     * This persists across callbacks. It is set on RINGING and cleared on OFFHOOK from IDLE, so
     * the later IDLE knows which kind of call ended.
     */
    internal var isIncomingCall: Boolean = false
    /**
     * This starts at IDLE, so a first OFFHOOK with no ringing before it is treated as an outgoing
     * call.
     */
    internal var previousCallState = TelephonyManager.CALL_STATE_IDLE

    internal fun callStateToString(callState: Int) : String {
        return when (callState) {
            TelephonyManager.CALL_STATE_IDLE -> "IDLE"
            TelephonyManager.CALL_STATE_RINGING -> "RINGING"
            TelephonyManager.CALL_STATE_OFFHOOK -> "OFFHOOK"
            else -> "UNKNOWN"
        }
    }

    /**
     * DISPLAY_NAME is the only column in the projection, and the column index read below is looked
     * up by that same name.
     */
    @SuppressLint("Range")
    private fun findContactName(context: Context, phoneNumber : String?) : String {
        // A blank number gives an empty title, not the number itself.
        if (phoneNumber.isNullOrBlank()) {
            GNCSCoreUtil.tracelog("PhoneCallListener.findContactName -> incoming number is empty, returning empty string")
            return ""
        }

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            GNCSCoreUtil.tracelog("PhoneCallListener.findContactName -> READ_CONTACTS permission not granted, returning phone number")
            return phoneNumber
        }

        var name : String? = null
        try {
            // Uri.encode keeps characters such as '+' or '#' from breaking the lookup path
            // segment.
            val lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
            context.contentResolver.query(
                lookupUri,
                arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME),
                null,
                null,
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
                }
            }
            // name is a captured var assigned inside the lambda, so no smart cast applies here.
            if (name != null) {
               GNCSCoreUtil.tracelog("PhoneCallListener.findContactName -> contact name found using phone number")
               return name!!
            } else {
                GNCSCoreUtil.tracelog("PhoneCallListener.findContactName -> no contact matches phone number, returning phone number")
                return phoneNumber
            }
        } catch (t: Throwable) {
            // Any failure, including a security exception from the provider, falls back to the raw
            // number.
            GNCSCoreUtil.tracelog("PhoneCallListener.findContactName -> error occurred, returning phone number", t)
            return phoneNumber
        }
    }


    /**
     * Returns a list of current CATEGORY_CALL notification
     */
    private fun getActiveNotificationsOfCallCategory(): List<GNCSNotificationInfo> {
        val activeNotificationsOfCallCategory =
            CacheManager.getActiveNotificationsOfCategory(Notification.CATEGORY_CALL)
        val stringBuffer = StringBuffer("PhoneCallListener.getActiveNotificationsOfCallCategory => \n")
        stringBuffer.append("There are ${activeNotificationsOfCallCategory.size} active notifications of category ${Notification.CATEGORY_CALL}  \n")
        activeNotificationsOfCallCategory.forEach {
            stringBuffer.append("Id: [${it.cacheId}]  Package: [${it.packageName}]  Category: [${it.category}]  Type: [${it.type.name}] \n")
        }
        stringBuffer.append("End of active notifications category ${Notification.CATEGORY_CALL} \n")

        GNCSCoreUtil.tracelog(stringBuffer.toString())
        return activeNotificationsOfCallCategory
    }

    /**
     * Disables the listener
     */
    @Synchronized
    fun disable() {
        // Calling disable when already disabled does nothing.
        if (enabled == false) {
            return
        }

        val appContext = this.appContext!!

        // log a warning then abort removal if the required permission was not granted
        val havePermission = ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        // Without the permission nothing is unregistered, and enabled stays true, so a later
        // disable runs these checks again.
        if (havePermission == false) {
            GNCSCoreUtil.tracelogWARN("PhoneCallListener.disable -> android.permission.READ_PHONE_STATE not granted")
            return
        }

        try {

            // LISTEN_NONE stops callbacks. The fields below are cleared only if this call does not
            // throw.
            phoneStateListener?.let { listener ->
                (this.appContext?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.listen(
                    listener,
                    PhoneStateListener.LISTEN_NONE
                )
            }

            phoneStateListener = null
            enabled = false
            this.appContext = null
            this.handler = null

            GNCSCoreUtil.tracelog("PhoneCallListener.disable -> success")
        }
        catch (t: Throwable) {
            // log error
            GNCSCoreUtil.tracelog("PhoneCallListener.disable", t)
        }
    }

    /**
     * Enables the phone call service listener to receive callbacks on call state changes
     *
     * @param appContext Application context instance
     * @param handler Handler that will be used for all incoming call state changes
     */
    @Synchronized
    fun enable(appContext: Context, handler: Handler) {
        // enabled turns true only inside the posted runnable. A second enable before that runnable
        // runs passes this check, and the null check on the listener below keeps it from
        // registering twice.
        if (enabled == true) {
            return
        }

        // These are stored before the permission check, so they remain set even when registration
        // is refused.
        this.appContext = appContext
        this.handler = handler


        // log a warning then abort registration if the required permission was not granted
        val havePermission =
            ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        if (havePermission == false) {
            GNCSCoreUtil.tracelogWARN("PhoneCallListener.enable -> 'android.permission.READ_PHONE_STATE' not granted")
            return
        }

        // PhoneStateListener's no-argument constructor binds to the current thread's Looper.
        // Building it inside this runnable makes callbacks arrive on the handler's thread.
        handler.post {
            try {
                // lazily create and register the phone state listener as needed
                if (phoneStateListener == null) {
                    phoneStateListener = object : PhoneStateListener() {

                        override fun onCallStateChanged(newCallState: Int, phoneNumber: String?) {
                            GNCSCoreUtil.tracelog("PhoneCallListener.onCallStateChanged -> from [${callStateToString(previousCallState)}] to [${callStateToString(newCallState)}]")

                            // we only care about actual call state transitions
                            if (previousCallState == newCallState) {
                                // Repeated reports of the same state are ignored and leave
                                // previousCallState unchanged.
                                return
                            }

                            when (newCallState) {
                                TelephonyManager.CALL_STATE_IDLE -> {
                                    // Going from RINGING straight to IDLE means the call was never
                                    // answered.
                                    if (previousCallState == TelephonyManager.CALL_STATE_RINGING) {
                                        onIncomingCallMissed()
                                    } else {
                                        // For example, IDLE→RINGING→OFFHOOK→IDLE ends an incoming
                                        // call, while IDLE→OFFHOOK→IDLE ends an outgoing one.
                                        if (isIncomingCall) onIncomingCallEnded()
                                        else onOutgoingCallEnded()
                                    }
                                }
                                TelephonyManager.CALL_STATE_RINGING -> {
                                    isIncomingCall = true
                                     onIncomingCallStarted(phoneNumber)
                                }
                                TelephonyManager.CALL_STATE_OFFHOOK -> {
                                    // OFFHOOK coming from IDLE is a dial-out. Coming from RINGING,
                                    // it is an answer.
                                    if (previousCallState == TelephonyManager.CALL_STATE_IDLE) {
                                        isIncomingCall = false
                                        onOutgoingCallStarted()
                                    } else {
                                        onIncomingCallAnswered()
                                    }
                                }
                            }

                            // This is updated only after dispatch, so the branches above compare
                            // against the prior state.
                            previousCallState = newCallState
                        }

                        override fun onMessageWaitingIndicatorChanged(mwi: Boolean) {
                            onVoiceMailIndicatorChanged(mwi)
                        }

                    }

                    // If there is no telephony service, the runnable returns before enabled is
                    // set.
                    val telephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                        ?: return@post
                    telephonyManager.listen(
                        phoneStateListener,
                        PhoneStateListener.LISTEN_CALL_STATE or PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR
                    )
                }

                GNCSCoreUtil.tracelog("PhoneCallListener.enable -> success")
                // This is reached only after registration succeeded, or when a listener already
                // existed.
                enabled = true
            } catch (t: Throwable) {
                // log error
                GNCSCoreUtil.tracelog("PhoneCallListener.enable", t)
                // A failure leaves enabled false, so a later enable can retry.
                enabled = false
            }
        }
    }

    /**
     * Called by the phone call service listener when an incoming call has been answered
     */
    internal fun onIncomingCallAnswered() {
        GNCSCoreUtil.tracelog("PhoneCallListener.onIncomingCallAnswered")

        callState = CallState.INCOMING_ANSWERED

        // After a one second delay, remove the incoming call notification as it is no longer needed
        handler?.postDelayed({
            // Only the first cached incoming-call notification is removed, even if several exist.
            val gncsNotificationToBeRemoved = CacheManager.getActiveNotifications(GNCSNotificationInfo.NotificationType.INCOMING_CALL).firstOrNull()

            gncsNotificationToBeRemoved?.let {  // We do know it's present in cache
                GNCSCoreUtil.tracelog("PhoneCallListener.onIncomingCallAnswered -> removing incoming call notification [${gncsNotificationToBeRemoved.cacheKey}]")
                // A fresh object carrying the cached id and key is passed for removal. The cached
                // entry itself is not modified.
                val removeNotificationInfo =
                    GNCSNotificationInfo().apply {
                        cacheId = gncsNotificationToBeRemoved.cacheId
                        cacheKey = gncsNotificationToBeRemoved.cacheKey
                        type = GNCSNotificationInfo.NotificationType.INCOMING_CALL
                        packageName = gncsNotificationToBeRemoved.packageName
                        postTime = System.currentTimeMillis()
                        `when` = 0L
                    }

                Injector.singletonOf(GNCSNotificationManager::class.java)
                    .removeNotification(removeNotificationInfo)
            } ?: run { // We do not know if it's present
                GNCSCoreUtil.tracelog("PhoneCallListener.onIncomingCallAnswered -> no active INCOMING_CALL notification found")

                // Special handling for the OnePlus dialer notification
                if (Build.MANUFACTURER.equals(other = "OnePlus", ignoreCase = true)) {
                    CacheManager.getActiveNotifications(GNCSNotificationInfo.NotificationType.OTHER).find {
                        "com.android.dialer" == it.packageName
                    }?.let {
                        GNCSCoreUtil.tracelog("PhoneCallListener.onIncomingCallAnswered-> special handling for OnePlus")

                        // This mutates the cached object itself so that removal treats it as an
                        // incoming call.
                        it.type = GNCSNotificationInfo.NotificationType.INCOMING_CALL
                        it.postTime = System.currentTimeMillis()
                        it.`when` = 0L

                        Injector.singletonOf(GNCSNotificationManager::class.java)
                            .removeNotification(it)
                    }
                }
            }
        }, 1000)

    }

    /**
     * Called by the phone call service listener when an incoming call has ended (hung up)
     */
    internal fun onIncomingCallEnded() {
        callState = CallState.IDLE
    }

    /**
     * Called by the phone call service listener when an incoming call has gone unanswered
     */
    internal fun onIncomingCallMissed() {
        GNCSCoreUtil.tracelog("PhoneCallListener.onIncomingCallMissed")
        callState = CallState.INCOMING_MISSED

        // After a one second delay, remove the incoming call notification as it is no longer needed
        handler?.postDelayed({
            val removeNotificationInfo = GNCSNotificationInfo().apply {
                // The key uses an empty first part and the package name used when posting
                // incoming-call notifications. A cached entry is found only if it was stored under
                // this key.
                cacheKey = GNCSNotificationInfo.createKey("", "com.garmin.gncs.phone.incoming")
                type = GNCSNotificationInfo.NotificationType.INCOMING_CALL
                packageName = "com.garmin.gncs.phone.incoming"
                postTime = System.currentTimeMillis()
                `when` = 0L
                // This falls back to empty text if disable cleared appContext before the delay
                // elapsed.
                negativeAction = appContext?.getString(R.string.clear_missed_call) ?: ""
            }

            val activeIncomingCall = CacheManager.getNotification(removeNotificationInfo.cacheKey)
            activeIncomingCall?.let {
                // Removal needs the cached id. With no cached match, nothing is removed.
                removeNotificationInfo.cacheId = it.cacheId
                Injector.singletonOf(GNCSNotificationManager::class.java)
                    .removeNotification(removeNotificationInfo)
            } ?: run {
                GNCSCoreUtil.tracelog("PhoneCallListener.onIncomingCallMissed -> no active INCOMING_CALL notification found")
            }
        }, 1000)

    }

    /**
     * Called by the phone call service listener when an incoming call has been received
     *
     * @param incomingNumber Incoming phone number
     */

    internal fun onIncomingCallStarted(incomingNumber: String?) {
        GNCSCoreUtil.tracelog("PhoneCallListener.onIncomingCallStarted -> incomingNumber length [${incomingNumber?.trim()?.length ?: 0}] digits")
        callState = CallState.INCOMING_STARTED

        //We use a delay here just to make sure we haven't already posted a call notification when the incoming call has started
        handler?.postDelayed({
                // disable can clear these during the delay. In that case the runnable does
                // nothing.
                val context = appContext ?: return@postDelayed
                val handler = handler ?: return@postDelayed
                val activeIncomingCalls = CacheManager.getActiveNotifications(GNCSNotificationInfo.NotificationType.INCOMING_CALL)

                if (activeIncomingCalls.isNotEmpty()) {
                    GNCSCoreUtil.tracelog("PhoneCallListener.onIncomingCallStarted -> already have incoming call notification, only update phone number")
                    // Existing entries only get the number and flag updated. For example, a hidden
                    // (empty) number clears PHONE_NUMBER_AVAILABLE.
                    activeIncomingCalls.forEach {
                        it.phoneNumber = incomingNumber.orEmpty()
                        it.extraFlags = if (incomingNumber.isNullOrEmpty() == false) {
                            it.extraFlags or ANCSMessageBase.FeatureFlag.PHONE_NUMBER_AVAILABLE.flag.toInt()
                        } else {
                            it.extraFlags and ANCSMessageBase.FeatureFlag.PHONE_NUMBER_AVAILABLE.flag.toInt().inv()
                        }

                        CacheManager.saveNotification(it)
                    }
                    return@postDelayed
                }

                // No call notification in cache
                // No call notification posted by system
                if(getActiveNotificationsOfCallCategory().isNotEmpty()) {
                    GNCSCoreUtil.tracelog("PhoneCallListener.onIncomingCallStarted -> already have " +
                            " notification of type ${Notification.CATEGORY_CALL}  ." +
                            " So not posting one.")
                    return@postDelayed
                }

                GNCSCoreUtil.tracelog("PhoneCallListener.onIncomingCallStarted -> no incoming call notification available, posting new notification")
                // only post a notification if one is not already in cache
                val notificationInfo = GNCSNotificationInfo().apply {
                    type = GNCSNotificationInfo.NotificationType.INCOMING_CALL
                    packageName = "com.garmin.gncs.phone.incoming"
                    // This may query the contacts provider on the handler's thread.
                    title = findContactName(context, incomingNumber)
                    subTitle = ""
                    message = context.getString(R.string.incoming_call)
                    postTime = System.currentTimeMillis()
                    `when` = 0L
                    phoneNumber = incomingNumber.orEmpty()
                    if (incomingNumber.isNullOrEmpty() == false) {
                        // This assignment replaces extraFlags rather than OR-ing into it.
                        // HAS_ANDROID_ACTIONS is added afterwards, so that line must stay below
                        // this one.
                        extraFlags = ANCSMessageBase.FeatureFlag.PHONE_NUMBER_AVAILABLE.flag.toInt()
                    }

                    // Set the text for the decline action and store in the index so we know which value of the
                    // action enum is clear
                    negativeAction = context.getString(R.string.decline_call)
                    negativeActionIndex = 1

                    // Set the text for the accept action and store in the index so we know which value of the
                    // action enum is positive
                    positiveAction = context.getString(R.string.accept_call)
                    positiveActionIndex = 0

                    // action ids: 96 accept, 97 decline, 95 reply
                    actions = listOf(
                        GNCSNotificationAction(
                            96,
                            context.getString(R.string.accept_call),
                            false,
                            GNCSNotificationAction.ActionType.POSITIVE
                        ),
                        GNCSNotificationAction(
                            97,
                            context.getString(R.string.decline_call),
                            false,
                            GNCSNotificationAction.ActionType.NEGATIVE
                        ),
                        GNCSNotificationAction(
                            95,
                            context.getString(R.string.reply_call),
                            true,
                            GNCSNotificationAction.ActionType.NEUTRAL
                        )
                    )

                    extraFlags = extraFlags or ANCSMessageBase.FeatureFlag.HAS_ANDROID_ACTIONS.flag.toInt()
                    }

                    Injector.singletonOf(GNCSNotificationManager::class.java)
                        .postNotification(notificationInfo, null, handler)

            }, 1000)

    }

    /**
     * Called by the phone call service listener when an outgoing call has ended (hung up)
     */
    internal fun onOutgoingCallEnded() {
        callState = CallState.IDLE
    }

    /**
     * Called by the phone call service listener when an outgoing call has been initiated but not connected
     */
    internal fun onOutgoingCallStarted() {
        callState = CallState.OUTGOING_STARTED
    }

    /**
     * Called by the phone call service listener when a change in voice mail indication has been received
     *
     * @param showIndicator True if a voice mail indicator icon should be displayed; false otherwise
     */
    internal fun onVoiceMailIndicatorChanged(showIndicator: Boolean) {
        GNCSCoreUtil.tracelog("PhoneCallListener.onVoiceMailIndicatorChanged -> changed to ${if (showIndicator) "showing" else "not showing" }")
        val removeNotificationInfo = GNCSNotificationInfo().apply {
            cacheKey = GNCSNotificationInfo.createKey("", "com.garmin.gncs.phone.incoming")
            type = GNCSNotificationInfo.NotificationType.INCOMING_CALL
            packageName = "com.garmin.gncs.voicemail"
            postTime = System.currentTimeMillis()
            `when` = 0L
            negativeAction = appContext?.getString(R.string.clear_missed_call) ?: ""
        }

        // This runs for both true and false indicator values without any delay. Only an entry
        // cached under this key is removed.
        CacheManager.getNotification(removeNotificationInfo.cacheKey)?.let {
            removeNotificationInfo.cacheId = it.cacheId
            Injector.singletonOf(GNCSNotificationManager::class.java)
                .removeNotification(removeNotificationInfo)
        }
    }
}

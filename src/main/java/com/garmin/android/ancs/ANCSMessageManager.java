/*
 * Bridges phone notifications to subscribed remote devices using ANCS-style messages. Posted,
 * updated and removed notifications from the GNCS notification manager become notification-source
 * records on a shared queue. A background thread drains the queue and sends each record to every
 * active device through the current transport. Device commands arrive through onMessageReceived,
 * which dispatches on their first byte. Replies go back to the requesting address as data-source
 * messages, or are passed on to registered callbacks. The device maps and the queue thread are
 * guarded by the activeDevices lock. Nothing is sent until subscribe has set a transport.
 */
package com.garmin.android.ancs;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.framework.util.inject.Configuration;
import com.garmin.android.framework.util.inject.Injector;
import com.garmin.android.gncs.GNCSListenerService;
import com.garmin.android.gncs.GNCSListenerServiceConfig;
import com.garmin.android.gncs.GNCSNotificationInfo;
import com.garmin.android.gncs.GNCSNotificationListener;
import com.garmin.android.gncs.GNCSNotificationManager;
import com.garmin.android.gncs.SmartNotificationsUtil;
import com.garmin.android.gncs.mms.GNCSMediaException;
import com.garmin.android.gncs.mms.GNCSMediaRequest;
import com.garmin.android.gncs.mms.GNCSMediaResponse;
import com.garmin.android.gncs.persistence.CacheManager;
import com.garmin.android.gncs.persistence.GNCSNotificationAction;
import com.garmin.android.gncs.settings.SmartNotificationsConfig;
import com.garmin.android.util.PermissionUtilKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import static com.garmin.android.util.GNCSCoreUtil.tracelog;

public class ANCSMessageManager {
    /**
     * Binds the manager through bindSingleton using the private constructor, so instances are
     * created only by this configuration.
     */
    public static class InjectorConfiguration extends Configuration {
        @Override
        public void configure() {
            bindSingleton(ANCSMessageManager.class, ANCSMessageManager::new);
        }
    }

    /**
     * Handlers receive device-requested actions. Each call is wrapped in its own try, so one
     * throwing handler does not keep the others from running.
     */
    public interface Callback {
        void onAndroidActionRequested(GNCSNotificationInfo info, int resultId, String reply);

        void onNotificationActionRequested(GNCSNotificationInfo info, boolean isPositive);
    }

    /**
     * Supplies icon bytes for a notification that has a large icon but no image URIs. Only one is
     * held at a time.
     */
    public interface MediaRequestCallback {
        byte[] onNotificationLargeIconRequested(GNCSNotificationInfo info, GNCSMediaRequest request) throws GNCSMediaException;
    }

    /**
     * Capabilities are never changed in place. setDeviceCapabilities builds a new ActiveDevice
     * with a merged set and swaps it into the map.
     */
    public static class ActiveDevice {
        final String macAddress;
        final Set<DeviceCapability> deviceCapabilities;

        public ActiveDevice(@NonNull final String macAddress, @NonNull final Set<DeviceCapability> deviceCapabilities) {
            this.macAddress = macAddress;
            this.deviceCapabilities = deviceCapabilities;
        }
    }

    /*
     * Important: only touch these fields from a synchronized (activeDevices) block!
     */
    private final @NonNull
    Map<String, ActiveDevice> activeDevices = new HashMap<>();
    /**
     * Capabilities reported per address, kept whether or not the device is subscribed, so a later
     * subscribe can merge them in. unsubscribe does not remove entries here.
     */
    private final @NonNull
    Map<String, List<DeviceCapability>> deviceCapabilities = new HashMap<>();

    /**
     * Null when no dispatch thread has been started. It is created in subscribe and cleared in
     * unsubscribe, both under the activeDevices lock.
     */
    private @Nullable
    QueueThread queueThread;
    /**
     * Copy-on-write lets callbacks be added or removed while a handler loop iterates over a
     * snapshot, without locking. Adding the same callback twice has no effect.
     */
    private final @NonNull
    Set<Callback> callbacks = new CopyOnWriteArraySet<>();

    /**
     * Read only by handleMediaRequest, for the large-icon case.
     */
    @Nullable
    private MediaRequestCallback mediaRequestCallback;

    /**
     * Producers are the listener, the request handlers and the replay of existing notifications,
     * all through sendGncsNotificationSource; the consumer is QueueThread.
     */
    final @NonNull
    ANCSNotificationSourceQueue sourceQueue = new ANCSNotificationSourceQueue();

    /**
     * Volatile, so the queue thread and request handlers see the transport most recently set by
     * subscribe. Readers copy it to a local before the null check, so it cannot change between
     * check and use. One transport serves all devices.
     */
    @Nullable
    volatile IANCSMessageTransport transport;
    /**
     * Posted notifications map to ADDED, updates to MODIFIED and removals to REMOVED, none of them
     * forced silent. The listener is registered in subscribe and unregistered when the last device
     * leaves.
     */
    private final @NonNull
    GNCSNotificationListener listener = new GNCSNotificationListener() {
        @Override
        public void onNotificationPosted(@NonNull GNCSNotificationInfo sbn) {
            sendNotificationSource(sbn, ANCSMessageBase.EventID.NOTIFICATION_ADDED, false);
        }

        @Override
        public void onNotificationRemoved(@NonNull GNCSNotificationInfo sbn) {
            sendNotificationRemovedSource(sbn.cacheId, sbn.packageName);
        }

        @Override
        public void onNotificationUpdated(@NonNull GNCSNotificationInfo sbn) {
            sendNotificationSource(sbn, ANCSMessageBase.EventID.NOTIFICATION_MODIFIED, false);
        }
    };

    private ANCSMessageManager() {}

    /**
     * This thread is responsible for blocking on the NotificationSource Queue, and dispatching queued messages at an even rate
     * to every active device.
     */
    public class QueueThread extends Thread {
        /**
         * Pause in milliseconds after each dispatched record. subscribe passes 100, which limits
         * sending to about ten records per second.
         */
        private final long dequeueRateInMills;
        /**
         * Set before the interrupt so the catch block can tell an expected shutdown from any other
         * interrupt, and skip logging it.
         */
        private boolean wasInterruptDueToDeviceUnsubscribe = false;

        public QueueThread(long dequeueRateInMills) {
            super();
            this.dequeueRateInMills = dequeueRateInMills;
        }

        /**
         * Sets the flag, then interrupts. A blocked poll or sleep throws InterruptedException, and
         * a running loop stops at its next isInterrupted check.
         */
        public void onDeviceUnsubscribed() {
            this.wasInterruptDueToDeviceUnsubscribe = true;
            super.interrupt();
        }

        public void run() {
            try {
                while (!isInterrupted()) {
                    // poll with a timeout so the loop re-checks the interrupt state periodically
                    ANCSNotificationSourceQueue.NotificationSource notifSource = sourceQueue.poll(60, TimeUnit.SECONDS);
                    // A record taken just as shutdown begins is dropped rather than sent.
                    if (isInterrupted()) {
                        return;
                    }
                    final IANCSMessageTransport transport = ANCSMessageManager.this.transport;
                    // A null record means the 60-second poll timed out with nothing queued. A null
                    // transport drops the record already taken; it is not put back.
                    if (notifSource == null || transport == null) {
                        continue;
                    }
                    // The lock is held for the whole send loop, so the device set cannot change
                    // mid-dispatch. subscribe, unsubscribe and setDeviceCapabilities wait for it.
                    synchronized (activeDevices) {
                        for (ActiveDevice activeDevice : activeDevices.values()) {
                            // Re-read for each device, because a demoted copy made for one device
                            // must not leak to the next.
                            ANCSNotificationSource ancs = notifSource.getAncs();
                            // Devices with MODIFIED_NOTIFICATIONS_AFTER_ADDED get a record flagged
                            // PROMOTED_TO_NEW_FROM_MODIFIED as a MODIFIED event with every other
                            // field kept. Other devices get the queued event id unchanged.
                            if (activeDevice.deviceCapabilities.contains(DeviceCapability.MODIFIED_NOTIFICATIONS_AFTER_ADDED)) {
                                if (notifSource.getFlags().contains(ANCSNotificationSourceQueue.NotificationSource.Flag.PROMOTED_TO_NEW_FROM_MODIFIED)) {
                                    tracelog("ANCSMessageManager.QueueThread -> demoting notif back to MODIFIED");
                                    ancs = new ANCSNotificationSource(
                                            ANCSMessageBase.EventID.NOTIFICATION_MODIFIED,
                                            ancs.eventFlags,
                                            ancs.categoryId,
                                            ancs.categoryCount,
                                            ancs.notificationId,
                                            ancs.featureFlags
                                    );
                                }
                            }
                            tracelog("ANCSMessageManager.QueueThread -> sending notif ID [" + notifSource.getAncs().notificationId + "] to [" + activeDevice.macAddress + "]");
                            transport.sendGncsNotificationSource(ancs.serialize(), activeDevice.macAddress);
                        }
                    }
                    // The pause follows every record, even when no device is active.
                    Thread.sleep(dequeueRateInMills);
                }
            } catch (InterruptedException Ex) {
                if (!wasInterruptDueToDeviceUnsubscribe) {
                    tracelog("ANCSMessageManager.QueueThread -> " + (Ex.getMessage() != null ? Ex.getMessage() : ""), Ex);
                }
            } catch (Exception Ex) {
                // Any other exception also ends the thread after logging.
                tracelog("ANCSMessageManager.QueueThread -> " + (Ex.getMessage() != null ? Ex.getMessage() : ""), Ex);
            }
        }
    }

    public void addCallback(@NonNull final Callback callback) {
        callbacks.add(callback);
    }

    public void clearMediaRequestCallback() {
        mediaRequestCallback = null;
    }

    /**
     * Builds a response keyed by the request's notification id and index. Its status comes from a
     * cache lookup, and the method always returns a response rather than throwing.
     */
    @NonNull
    public GNCSMediaResponse handleMediaRequest(@NonNull final Context context,
                                         @NonNull final GNCSMediaRequest gncsMediaRequest,
                                         @NonNull final String macAddress) {
        final String tag = "MMS# ANCSMessageManager.handleMediaRequest[" + macAddress + "] -> ";
        tracelog(tag + "Trying to retrieve image for notification[" + gncsMediaRequest.getNotificationId() + "] at index: " + gncsMediaRequest.getIndex());

        final GNCSMediaResponse gncsMediaResponse = new GNCSMediaResponse(gncsMediaRequest.getNotificationId(), gncsMediaRequest.getIndex());

        try {

            final GNCSNotificationInfo info = CacheManager.INSTANCE.getNotification(gncsMediaRequest.getNotificationId());
            byte[] data = null;

            if (info == null || !info.isActive()) {
                tracelog(tag + " Notification does not exist or not active any more. Responding with INVALID_UID");
                gncsMediaResponse.setStatus(GNCSMediaResponse.Status.INVALID_UID);
                return gncsMediaResponse;
            } else if (info.images.isEmpty() && info.hasLargeIcon) {
                tracelog(tag + " No images found for notification. LargeIcon present , fetching largeIcon.");
                data = mediaRequestCallback.onNotificationLargeIconRequested(info, gncsMediaRequest);
            } else if (info.getMediaCount() > 0 && gncsMediaRequest.getIndex() >= info.images.size()) {
                tracelog(tag + " No images found for notification at index " + gncsMediaRequest.getIndex() + ". Responding with INVALID_INDEX");
                gncsMediaResponse.setStatus(GNCSMediaResponse.Status.INVALID_INDEX);
                return gncsMediaResponse;
            } else {
                // The image URI at the requested index is loaded and encoded by
                // SmartNotificationsUtil, using the request for its parameters.
                data = SmartNotificationsUtil.getImageFromUri(context, info.images.get(gncsMediaRequest.getIndex()), gncsMediaRequest);
            }

            // A null image from either source is reported as UNKNOWN. The INVALID_UID and
            // INVALID_INDEX branches set their status and return before reaching this check.
            if (data != null) {
                gncsMediaResponse.setImageData(data);
                gncsMediaResponse.setType(gncsMediaRequest.getType());
                gncsMediaResponse.setStatus(GNCSMediaResponse.Status.SUCCESS);
            } else {
                gncsMediaResponse.setStatus(GNCSMediaResponse.Status.UNKNOWN);
            }

        } catch (final Exception ex) {
            gncsMediaResponse.setStatus(GNCSMediaResponse.Status.UNKNOWN);
            tracelog(tag + (ex.getMessage() != null ? ex.getMessage() : ""), ex);
        }

        return gncsMediaResponse;
    }

    /**
     * Parses the request and fills only DISPLAY_NAME with the package's display name. Other
     * attributes keep their parsed state. The response goes to the requesting address only; on any
     * exception it is logged and no reply is sent.
     */
    private void handleAppAttributes(@NonNull final Context context, @NonNull final byte[] data, @NonNull final String macAddress) {
        try {
            final ANCSGetAppAttributesRequest req = new ANCSGetAppAttributesRequest(data);

            for (ANCSAppAttribute appAttribute : req.attributes) {
                if (ANCSMessageBase.AppAttributeID.DISPLAY_NAME == appAttribute.appAttributeId) {
                    final String name = SmartNotificationsUtil.getPackageDisplayName(context, req.appIdentifier);
                    // On Android, String.getBytes encodes with the platform default charset,
                    // UTF-8.
                    appAttribute.setValue(name.getBytes());
                }
            }

            tracelog("ANCSMessageManager.handleAppAttributes [" + req.appIdentifier + "] -> sending attributes data source");

            final ANCSGetAppAttributesResponse res = new ANCSGetAppAttributesResponse(req.appIdentifier, req.attributes);

            res.dump();

            sendGncsDataSource(res.serialize(), macAddress);

        } catch (final Exception ex) {
            tracelog("ANCSMessageManager.handleAppAttributes -> " + (ex.getMessage() != null ? ex.getMessage() : ""), ex);
        }
    }

    public void handleNotificationAttributes(@NonNull final byte[] data, @NonNull final String macAddress) {
        try {
            final ANCSGetNotificationAttributesRequest req = new ANCSGetNotificationAttributesRequest(data);

            final GNCSNotificationInfo info = CacheManager.INSTANCE.getNotification(req.notificationId);

            // The answer goes on the notification queue rather than the data source, so every
            // active device sees the removal, not just the requester.
            if (info == null || !info.isActive()) {
                // notification doesn't exist or is no longer active, report it as removed
                sendNotificationRemovedSource(req.notificationId, "");
                return;
            }

            // Each requested attribute is filled in request order. Ids without a case keep
            // whatever value the parsed request gave them.
            for (ANCSNotificationAttribute notifAttrib : req.attributes) {
                switch (notifAttrib.notificationAttributeId) {
                    case APP_IDENTIFIER:
                        notifAttrib.setValue(info.packageName.getBytes());
                        break;
                    case TITLE:
                        notifAttrib.setValue(info.title.getBytes());
                        break;
                    case SUBTITLE:
                        notifAttrib.setValue(info.subTitle.getBytes());
                        break;
                    case MESSAGE:
                        notifAttrib.setValue(info.message.getBytes());
                        break;
                    case MESSAGE_SIZE:
                        // Sent as a decimal string of the message's UTF-16 char count, not its
                        // byte count; for example, "Hello" gives "5".
                        notifAttrib.setValue(Integer.toString(info.message.length()).getBytes());
                        break;
                    case DATE:
                        // When is zero means no time is known, so the value is left empty.
                        // Otherwise it is formatted in the default time zone with no zone suffix.
                        // A new formatter is built each time because SimpleDateFormat is not
                        // thread-safe.
                        if (info.when != 0) {
                            final Date d = new Date(info.when);
                            final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);

                            notifAttrib.setValue(sdf.format(d).getBytes());
                        } else {
                            notifAttrib.setValue(new byte[0]);
                        }
                        break;
                    case POSITIVE_ACTION_LABEL:
                        notifAttrib.setValue(info.positiveAction.getBytes());
                        break;
                    case NEGATIVE_ACTION_LABEL:
                        notifAttrib.setValue(info.negativeAction.getBytes());
                        break;
                    case PHONE_NUMBER:
                        notifAttrib.setValue(info.phoneNumber.getBytes());
                        break;
                    case CONVERSATION_ID:
                        notifAttrib.setValue(info.conversationId.getBytes());
                        break;
                    case MEDIA_OBJECT_COUNT: {
                        // A notification with no media but a large icon reports 1, so the device
                        // can ask for index 0, which handleMediaRequest answers with the icon.
                        // Three images report "3".
                        int count = info.getMediaCount();
                        if (info.getMediaCount() == 0 && info.hasLargeIcon) {
                            count = 1;
                        }
                        tracelog("MMS# ANCSMessageManager.handleNotificationAttributes [" + info.packageName + "] -> setting 'MEDIA_OBJECT_COUNT' as " + count);
                        notifAttrib.setValue(Integer.toString(count).getBytes());
                        break;
                    }
                    case ACTIONS:
                        // With no actions, an empty list is still serialized with the request's
                        // maxActions.
                        List<ANCSNotificationAction> list = Collections.emptyList();

                        if (info.actions != null && info.actions.size() > 0) {
                            // Only sets the initial capacity; the loop enforces the real limit.
                            final int listSize = Math.min(notifAttrib.maxActions, info.actions.size());
                            list = new ArrayList<>(listSize);
                            for (GNCSNotificationAction action : info.actions) {
                                /* skip actions that need input when the package is configured as no-reply,
                                 * or when the request doesn't allow portable actions without response (flag bit 1)
                                 */
                                if (action.requiresInput
                                        && (SmartNotificationsConfig.getInstance().isNoReplyActionPackage(info.packageName)
                                        || (notifAttrib.actionFlags & 1)
                                        == 0)) {
                                    continue;
                                }
                                // Each kept action is converted with the request's maxLength
                                // limit.
                                list.add(ANCSUtil.fromGncsNotificationAction(action, notifAttrib.maxLength));
                                // Example: maxActions 2 with four eligible actions keeps the first
                                // two, in cache order.
                                if (list.size() >= notifAttrib.maxActions) {
                                    break;
                                }
                            }
                        }

                        notifAttrib.setValue(new ANCSNotificationActions(notifAttrib.maxActions, list).serialize());
                        break;
                    default:
                }
            }

            tracelog("ANCSMessageManager.handleNotificationAttributes [" + info.packageName + "] -> sending attributes data source");

            // Echoes the request's attribute list, in the same order, now carrying values.
            final ANCSGetNotificationAttributesResponse res = new ANCSGetNotificationAttributesResponse(req.notificationId, req.attributes);

            res.dump();

            sendGncsDataSource(res.serialize(), macAddress);

        } catch (final Exception ex) {
            tracelog("ANCSMessageManager.handleNotificationAttributes -> " + (ex.getMessage() != null ? ex.getMessage() : ""), ex);
        }
    }

    /**
     * Forwards the action id and reply text to every callback. An unknown or inactive notification
     * gets a removed event instead.
     */
    public void handlePerformAndroidAction(@NonNull final byte[] data) {
        try {
            final ANCSPerformAndroidAction action = new ANCSPerformAndroidAction(data);
            @Nullable GNCSNotificationInfo info = CacheManager.INSTANCE.getNotification(action.notificationId);

            if (info == null || !info.isActive()) {
                /* notification either never existed, or was removed */
                sendNotificationRemovedSource(action.notificationId, "");
                return;
            }
            for (Callback callback : callbacks) {
                try {
                    callback.onAndroidActionRequested(info, action.actionId, action.text);
                } catch (Exception ex) {
                    tracelog("ANCSMessageManager.handlePerformAndroidAction -> " + (ex.getMessage() != null ? ex.getMessage() : ""), ex);
                }
            }
        } catch (final Exception ex) {
            tracelog("ANCSMessageManager.handlePerformAndroidAction -> " + (ex.getMessage() != null ? ex.getMessage() : ""), ex);
        }
    }

    /**
     * Separates a notification that never existed (empty name in the removed event's log) from one
     * already removed (its package name is logged). Callbacks get true only for the POSITIVE
     * action id; any other id gives false.
     */
    public void handlePerformNotificationAction(@NonNull final byte[] data) {
        try {
            final ANCSPerformNotificationAction action = new ANCSPerformNotificationAction(data);
            @Nullable GNCSNotificationInfo info = CacheManager.INSTANCE.getNotification(action.notificationId);
            if (null == info) {
                /* notification never existed */
                sendNotificationRemovedSource(action.notificationId, "");
                return;
            }
            if (!info.isActive()) {
                /* notification removed */
                sendNotificationRemovedSource(action.notificationId, info.packageName);
                return;
            }
            for (Callback callback : callbacks) {
                try {
                    // Exceptions from a callback are swallowed without logging, unlike in
                    // handlePerformAndroidAction.
                    callback.onNotificationActionRequested(info, action.actionId == ANCSMessageBase.ActionID.POSITIVE);
                } catch (Exception ex) {
                    // noop
                }
            }
        } catch (final Exception ex) {
            tracelog("ANCSMessageManager.handlePerformNotificationAction -> " + (ex.getMessage() != null ? ex.getMessage() : ""), ex);
        }
    }

    /**
     * Entry point for device commands. Nothing happens without a transport or service config, and
     * empty data or an unrecognised first byte is ignored. Media requests arrive separately
     * through processMediaRequest.
     */
    public void onMessageReceived(@NonNull final byte[] data, @NonNull final String macAddress) {
        if (transport == null || data.length == 0) {
            return;
        }
        final GNCSListenerServiceConfig serviceConfig = GNCSListenerService.getConfig();
        if (serviceConfig == null) {
            return;
        }

        ANCSMessageBase.CommandID commandID;

        try {
            // The first byte selects the command. Each handler receives the whole array and parses
            // it itself.
            commandID = ANCSMessageBase.CommandID.fromId(data[0]);
        } catch (Exception Ex) {
            return;
        }

        switch (commandID) {
            case GET_NOTIFICATION_ATTRIBUTES: {
                handleNotificationAttributes(data, macAddress);
                break;
            }

            case GET_APP_ATTRIBUTES: {
                handleAppAttributes(serviceConfig.getAppContext(), data, macAddress);
                break;
            }

            case PERFORM_NOTIFICATION_ACTION: {
                tracelog("ANCSMessageManager.handleMessage -> handling 'perform notification action' request: " + Arrays.toString(data) + " from device: [" + macAddress + "]");
                handlePerformNotificationAction(data);
                break;
            }

            case PERFORM_ANDROID_ACTION: {
                tracelog("ANCSMessageManager.handleMessage -> handling 'perform android action' request: " + Arrays.toString(data) + " from device: [" + macAddress + "]");
                handlePerformAndroidAction(data);
                break;
            }
            // Recognised commands without a handler here are ignored.
            default:
                break;
        }
    }

    /**
     * Returns null, not an UNKNOWN response, when the transport or service config is missing, so
     * callers must handle null.
     */
    public GNCSMediaResponse processMediaRequest(@NonNull final GNCSMediaRequest gncsMediaRequest, @NonNull final String macAddress) {
        tracelog("ANCSMessageManager.processMediaRequest [" + macAddress + "]-> {" + gncsMediaRequest + "}");
        if (transport == null) {
            tracelog("ANCSMessageManager.processMediaRequest [" + macAddress + "]-> transport is null");
            return null;
        }
        final GNCSListenerServiceConfig serviceConfig = GNCSListenerService.getConfig();
        if (serviceConfig == null) {
            tracelog("ANCSMessageManager.processMediaRequest [" + macAddress + "]-> GNCSListenerServiceConfig is null");
            return null;
        }
        return handleMediaRequest(serviceConfig.getAppContext(), gncsMediaRequest, macAddress);
    }

    public void removeCallback(@NonNull final Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Stores the list for a later subscribe. If the device is already active, its set becomes the
     * union of old and new, so this call never drops a capability. Example: existing {A} plus [B]
     * gives {A, B}.
     */
    public void setDeviceCapabilities(@NonNull final String macAddress,
                                      @NonNull final List<DeviceCapability> capabilities) {
        synchronized (activeDevices) {
            deviceCapabilities.put(macAddress, capabilities);
            final ActiveDevice existingDevice = activeDevices.get(macAddress);
            if (existingDevice != null) {
                // Sized for the worst case of no overlap between the two sets.
                final Set<DeviceCapability> newDeviceCapabilities = new HashSet<>(capabilities.size() + existingDevice.deviceCapabilities.size());

                newDeviceCapabilities.addAll(capabilities);
                newDeviceCapabilities.addAll(existingDevice.deviceCapabilities);
                activeDevices.put(macAddress, new ActiveDevice(macAddress, newDeviceCapabilities));
            }
        }
    }

    /**
     * Replaces any previous callback; passing null has the same effect as
     * clearMediaRequestCallback.
     */
    public void setMediaRequestCallback(final MediaRequestCallback mediaRequestCallback) {
        this.mediaRequestCallback = mediaRequestCallback;
    }

    /**
     * The order is: set the transport, record the device with merged capabilities, register the
     * listener, start the queue thread if needed, then replay cached notifications when permission
     * and service allow.
     */
    public void subscribe(@NonNull final String macAddress,
                          @NonNull final List<DeviceCapability> capabilities,
                          @NonNull final IANCSMessageTransport transport) {
        String tag = "ANCSMessageManager.subscribe(" + macAddress + ")";
        tracelog(tag);

        // Set before taking the lock and shared by every device, so the most recent subscriber's
        // transport serves everyone.
        this.transport = transport;
        synchronized (activeDevices) {
            // Capabilities reported earlier through setDeviceCapabilities are merged in. A
            // repeated subscribe for the same address replaces its entry.
            final List<DeviceCapability> realCapabilities = deviceCapabilities.get(macAddress);
            final Set<DeviceCapability> set = new HashSet<>(capabilities);

            if (realCapabilities != null) {
                set.addAll(realCapabilities);
            }
            activeDevices.put(macAddress, new ANCSMessageManager.ActiveDevice(macAddress, set));
        }

        // Called on every subscribe, including repeats for an address already active.
        Injector.singletonOf(GNCSNotificationManager.class).registerListener(listener);

        synchronized (activeDevices) {
            // A thread is started only if none is recorded, with the fixed 100 ms rate.
            if (queueThread == null) {
                queueThread = new QueueThread(100L);
                queueThread.start();
                tag += "\n * queueThread started w/ 100ms dequeue rate";
            }
        }

        // The tag doubles as the log message and the check's argument. Without permission and a
        // connected service, the device is subscribed but gets no replay.
        if (SmartNotificationsUtil.isNotifPermissionGrantedAndServiceConnected(tag)) {
            tracelog(tag);
            // The replay goes through the shared queue, so every active device receives it, not
            // only the one just subscribed.
            sendExistingNotifications();
            PermissionUtilKt.sendRequiredPermissionsBroadcastIfNeeded(GNCSListenerService.getConfig().getAppContext());
        } else {
            tracelog(tag);
        }

    }

    /**
     * Removes the device. When none remain, it unregisters the listener and stops the queue
     * thread.
     */
    public void unsubscribe(@NonNull final String macAddress) {
        tracelog("ANCSMessageManager.unsubscribe(" + macAddress + ")");
        final boolean noActiveDevices;
        synchronized (activeDevices) {
            activeDevices.remove(macAddress);
            noActiveDevices = activeDevices.isEmpty();
        }
        if (noActiveDevices) {
            synchronized (activeDevices) {
                // Checked again under the lock, because a subscribe between the two locked blocks
                // may have added a device; in that case the listener and thread stay.
                if (activeDevices.isEmpty()) {
                    Injector.singletonOf(GNCSNotificationManager.class).unregisterListener(listener);
                }
                if (queueThread != null && activeDevices.isEmpty()) {
                    try {
                        tracelog("ANCSMessageManager -> 0 active remote devices, shutting down queue thread...");
                        // Interrupts without waiting, so the thread may finish its current send.
                        // The finally block clears the field even if the interrupt throws, letting
                        // the next subscribe start a fresh thread.
                        queueThread.onDeviceUnsubscribed();
                    } finally {
                        queueThread = null;
                    }
                }
            }
        }
    }

    /**
     * Replays the cache into the queue. Active notifications go out as ADDED and forced silent;
     * removed ones go out as REMOVED events.
     */
    private void sendExistingNotifications() {
        tracelog("ANCSMessageManager.sendExistingNotifications -> BEGIN");
        final List<GNCSNotificationInfo> notifications = CacheManager.INSTANCE.getNotifications();
        for (final GNCSNotificationInfo info : notifications) {
            tracelog("ANCSMessageManager.sendExistingNotifications -> processing notification from [" + info.packageName + "] with status " + info.status);
            switch (info.status) {
                case NEW:
                case NEW_SILENT:
                case UPDATED:
                    // A group summary is skipped when any non-summary notification shares its
                    // group key. It is sent only when it stands alone, and each summary rescans
                    // the whole list.
                    if (info.isGroupSummary()) {
                        boolean wasRealNotificationFound = false;

                        for (final GNCSNotificationInfo realInfo : notifications) {
                            if (!realInfo.isGroupSummary() && TextUtils.equals(realInfo.groupKey, info.groupKey)) {
                                wasRealNotificationFound = true;
                                break;
                            }
                        }

                        if (wasRealNotificationFound) {
                            continue;
                        }
                    }
                    sendNotificationSource(info, ANCSMessageBase.EventID.NOTIFICATION_ADDED, true);
                    break;
                case REMOVED:
                    sendNotificationRemovedSource(info.cacheId, info.packageName);
                    break;
                default:
            }
        }
        // After the replay, removeStaleNotifications is called with a cutoff one minute before
        // now.
        CacheManager.INSTANCE.removeStaleNotifications(System.currentTimeMillis() - 60000L);
        tracelog("ANCSMessageManager.sendExistingNotifications -> END");
    }

    /**
     * Does nothing without a transport. Data-source replies go only to the given address, unlike
     * queued notification-source events.
     */
    private void sendGncsDataSource(@NonNull final byte[] data, @NonNull final String macAddress) {
        final IANCSMessageTransport transport = this.transport;
        if (null != transport) {
            transport.sendGncsDataSource(data, macAddress);
        }
    }

    /**
     * Only queues the record; the queue thread does the sending. The second argument appears only
     * in the log line.
     */
    private void sendGncsNotificationSource(
            @NonNull final ANCSNotificationSourceQueue.NotificationSource notificationSource,
            @NonNull final String macAddress) {
        final ANCSNotificationSource source = notificationSource.getAncs();
        tracelog("ANCSMessageManager.sendGncsNotificationSource -> queuing ID [" + source.notificationId + "], [" + source.eventId.name() + "]" +
                (notificationSource.getFlags().isEmpty() ? "" : ", [" + ANCSNotificationSourceQueue.toLog(notificationSource.getFlags()) + "]") +
                (!TextUtils.isEmpty(macAddress) ? ", [" + macAddress + "]" : ""));
        sourceQueue.add(notificationSource);
    }

    /**
     * The removed event is silent, category OTHER, count zero and with no feature flags. The
     * second argument reaches only the log line.
     */
    private void sendNotificationRemovedSource(final long cacheId, @NonNull String macAddress) {
        final ANCSNotificationSource notificationSource = new ANCSNotificationSource(
                ANCSMessageBase.EventID.NOTIFICATION_REMOVED,
                EnumSet.of(ANCSMessageBase.EventFlag.SILENT),
                ANCSMessageBase.CategoryID.OTHER,
                0,
                cacheId,
                ANCSMessageBase.FeatureFlag.fromFlags(0)
        );
        sendGncsNotificationSource(new ANCSNotificationSourceQueue.NotificationSource(notificationSource, Collections.emptyList()), macAddress);
    }

    /**
     * Category and count come from the notification type, and feature flags from extraFlags. The
     * cache id becomes the notification id that devices later use in their requests.
     */
    private void sendNotificationSource(@NonNull final GNCSNotificationInfo info, @NonNull final ANCSMessageBase.EventID eventId, final boolean forceSilent) {
        @SuppressWarnings("WrongConstant") final ANCSNotificationSource source = new ANCSNotificationSource(
                eventId,
                ANCSMessageManager.calculateEventTypeFlag(info, forceSilent),
                ANCSUtil.getCategoryForNotificationType(info.type),
                CacheManager.INSTANCE.getNumberOfEventsForType(info.type),
                info.cacheId,
                ANCSMessageBase.FeatureFlag.fromFlags(info.extraFlags)
        );

        // The promotion marker lets QueueThread send this record as MODIFIED to devices that
        // handle modifications after add.
        final List<ANCSNotificationSourceQueue.NotificationSource.Flag> flags = info.promotedToNewFromUpdate ? Collections.singletonList(ANCSNotificationSourceQueue.NotificationSource.Flag.PROMOTED_TO_NEW_FROM_MODIFIED) : Collections.emptyList();
        final ANCSNotificationSourceQueue.NotificationSource notificationSource = new ANCSNotificationSourceQueue.NotificationSource(source, flags);
        sendGncsNotificationSource(notificationSource, info.packageName);
    }

    /**
     * Forced silence, priority below default, or a SILENT or PRE_EXISTING bit gives SILENT;
     * otherwise IMPORTANT. Action flags are then added for non-empty labels. Example: default
     * priority, no bits, positive label "Reply" gives {IMPORTANT, POSITIVE_ACTION}.
     */
    public static EnumSet<ANCSMessageBase.EventFlag> calculateEventTypeFlag(@NonNull GNCSNotificationInfo sbn, boolean forceSilent) {
        EnumSet<ANCSMessageBase.EventFlag> eventFlags = null;

        if (!forceSilent) {
            // PRIORITY_DEFAULT is 0, so LOW (-1) and MIN (-2) notifications are silent.
            if (sbn.priority < Notification.PRIORITY_DEFAULT) {
                tracelog("ANCSMessageManager.calculateEventTypeFlag -> set 'forceSilent' to TRUE for notification with priority lower than DEFAULT");
                forceSilent = true;
            } else if ((sbn.getEventFlags() & ANCSMessageBase.EventFlag.SILENT.flag) != 0) {
                tracelog("ANCSMessageManager.calculateEventTypeFlag -> set 'forceSilent' to TRUE for notification with EventFlagSilent flag set");
                forceSilent = true;
            } else if ((sbn.getEventFlags() & ANCSMessageBase.EventFlag.PRE_EXISTING.flag) != 0) {
                tracelog("ANCSMessageManager.calculateEventTypeFlag -> set 'forceSilent' to TRUE for notification with EventFlagPreExisting flag set");
                forceSilent = true;
            }
        }

        // Exactly one of IMPORTANT or SILENT is set before the action flags are added.
        if (!forceSilent) {
            eventFlags = EnumSet.of(ANCSMessageBase.EventFlag.IMPORTANT);
        } else {
            tracelog("ANCSMessageManager.calculateEventTypeFlag -> setting notification event as silent because 'forceSilent' flag is true");
            eventFlags = EnumSet.of(ANCSMessageBase.EventFlag.SILENT);
        }

        if (!TextUtils.isEmpty(sbn.positiveAction)) {
            eventFlags.add(ANCSMessageBase.EventFlag.POSITIVE_ACTION);
        }

        if (!TextUtils.isEmpty(sbn.negativeAction)) {
            eventFlags.add(ANCSMessageBase.EventFlag.NEGATIVE_ACTION);
        }

        tracelog("ANCSMessageManager.calculateEventTypeFlag -> calculated flags: " + eventFlags);
        return eventFlags;
    }
}

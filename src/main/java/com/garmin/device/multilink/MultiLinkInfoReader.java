/*
 * readAllPages registers a notification callback and requests the first pending page by writing
 * the request tag and its page number; each valid answer is parsed, dropped from the pending pages
 * and followed by a request for the next page, until none remain and resultFuture completes with
 * the gathered info. Failed or timed-out requests retry with a falling count, and completion of
 * resultFuture, success or failure, removes the callback and stops the scheduler.
 */
package com.garmin.device.multilink;

import static com.garmin.device.multilink.MultiLinkUtils.MULTILINK_SERVICE_UUID;

import app.ble.BleDevice;
import app.ble.CharacteristicChangedCallback;

import com.garmin.device.ble.BleCommunicationException;
import com.garmin.util.io.ByteArrayFormatter;
import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public class MultiLinkInfoReader extends MultiLinkInfoParser {

    public final BleDevice gatt;
    public final UUID notifyUuid;
    public final UUID writeUuid;
    public final byte requestTag;
    /**
     * Holds the future of the one request awaiting its notification; set before each write and
     * claimed (reset to null) by the first matching notification.
     */
    public AtomicReference<SettableFuture<MultiLinkInfo>> pendingRequest = new AtomicReference<>();
    /**
     * Overall result shared by every page request; completed when the last page arrives or when a
     * page runs out of retries.
     */
    public SettableFuture<MultiLinkInfo> resultFuture = SettableFuture.create();

    public MultiLinkInfoReader(
            BleDevice gatt, UUID notifyUuid, UUID writeUuid, byte requestTag, Collection<MultiLinkInfoPage> serviceFilter) {
        super(gatt.getMacAddress(), serviceFilter);
        this.gatt = gatt;
        this.notifyUuid = notifyUuid;
        this.writeUuid = writeUuid;
        this.requestTag = requestTag;
    }

    @Override
    public ListenableFuture<MultiLinkInfo> readAllPages() {
        if (verbose) logger.info("Start info page read");
        if (pendingPages.isEmpty()) {
            return Futures.immediateFuture(getInfo());
        }
        // A private single-thread scheduler runs the chain's continuations and timeouts; it is
        // shut down in removeListener.
        var scheduler = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
        CharacteristicChangedCallback infoChanged =
                (gatt1, s, c, value) -> this.onCharacteristicChanged(scheduler, gatt1, s, c, value);
        gatt.addCharacteristicChangedCallback(
                MULTILINK_SERVICE_UUID, notifyUuid, infoChanged
        );
        var firstPage = pendingPages.iterator().next();
        requestInfoPage(scheduler, 5, firstPage);
        // Cleanup is tied to resultFuture so it runs whether the reads succeed or fail, on the
        // completing thread.
        resultFuture.addListener(() -> removeListener(
                infoChanged, scheduler
        ), MoreExecutors.directExecutor());
        return resultFuture;
    }

    public final ListenableFuture<MultiLinkInfo> requestInfoPage(
            ScheduledExecutorService scheduler, int maxRetries, MultiLinkInfoPage pageInfo) {
        var pageRequest = new byte[]{requestTag, pageInfo.pageNumber};
        SettableFuture<MultiLinkInfo> requestFuture = SettableFuture.create();
        pendingRequest.set(requestFuture);
        if (verbose) logger.debug("Requesting info page " + pageInfo);
        // The chain waits on requestFuture after the write; the 1 second timeout covers write and
        // answer together, and only BLE communication failures and timeouts retry, other errors
        // propagate in the returned future.
        return FluentFuture.from(gatt.writeCharacteristic(MULTILINK_SERVICE_UUID, writeUuid, pageRequest))
            .transformAsync(result -> asFuture(requestFuture, (Void) result), scheduler)
            .withTimeout(1, TimeUnit.SECONDS, scheduler)
            .catchingAsync(Exception.class,
                    result -> {
                        if (!(result instanceof BleCommunicationException) && !(result instanceof TimeoutException)) {
                            throw (Exception) result;
                        }
                        return retryRequest(maxRetries, pageInfo, scheduler, (Exception) result);
                    },
                    scheduler)
            ;
    }

    public final ListenableFuture<MultiLinkInfo> retryRequest(
            int maxRetries, MultiLinkInfoPage pageInfo, ScheduledExecutorService scheduler, Exception error)
            throws Exception {
        // With maxRetries 5 a page gets up to 6 attempts (5, 4, 3, 2, 1, 0); a failure at 0, or
        // any failure while busy is set, fails resultFuture and rethrows.
        if (busy.get() || maxRetries == 0) {
            logger.warn(error.getMessage(), error);
            resultFuture.setException(error);
            throw error;
        } else {
            logger.warn("Remaining retries " + (maxRetries - 1) + " for page " + pageInfo);
            return requestInfoPage(scheduler, maxRetries - 1, pageInfo);
        }
    }

    // A notification carries the request tag followed by the page data
    public final void onCharacteristicChanged(
            ScheduledExecutorService scheduler, BleDevice gatt, UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        // A null or empty value passes this filter, since the tag check needs at least one byte;
        // it is then rejected below as a failed page.
        if (pendingRequest.get() == null
                || !MULTILINK_SERVICE_UUID.equals(serviceUuid)
                || !notifyUuid.equals(characteristicUuid)
                || (value != null && value.length >= 1 && value[0] != requestTag)
        ) return;
        // getAndSet claims the request atomically, so two racing notifications cannot both
        // complete it.
        var requestFuture = pendingRequest.getAndSet(null);
        if (requestFuture == null) return;
        // A valid answer needs the tag plus at least two bytes: {tag, 0x01, 0x02} is parsed as
        // {0x01, 0x02}, while a length of 2 fails and is retried.
        boolean success = (value != null && value.length > 2);
        MultiLinkInfoPage completedPage = null;
        if (!success) {
            if (verbose) logger.warn("Device failed to change multi-link info page");
            requestFuture.setException(new BleCommunicationException("Device failed to change multi-link info page"));
            return;
        } else {
            completedPage = parsePage(Arrays.copyOfRange(value, 1, value.length));
            if (completedPage != null) {
                pendingPages.remove(completedPage);
            } else {
                logger.warn("Device failed to provide valid multi-link info page: " + ByteArrayFormatter.format(value));
                requestFuture.setException(new BleCommunicationException("Device failed to provide valid multi-link info page"));
                return;
            }
        }
        requestFuture.set(getInfo());
        var nextPage = pendingPages.isEmpty() ? null : pendingPages.iterator().next();
        if (null != nextPage) {
            // The next page gets a fresh count of 5 retries; the returned future is not kept, and
            // exhausted retries are reported through resultFuture.
            requestInfoPage(scheduler, 5, nextPage);
        } else {
            if (verbose) logger.info("Info page reads complete");
            resultFuture.set(getInfo());
        }
    }

    public final void removeListener(
            CharacteristicChangedCallback infoChanged, ScheduledExecutorService scheduler) {
        if (verbose) logger.debug("Cleanup info page listener");
        gatt.removeCharacteristicChangedCallback(infoChanged);
        // Shutting the scheduler down lets its thread end once queued work finishes.
        scheduler.shutdown();
    }

    /**
     * Discards the write result and returns the pending answer future, so the chain completes on
     * the notification rather than on the write.
     */
    public static ListenableFuture<MultiLinkInfo> asFuture(SettableFuture<MultiLinkInfo> result, Void aVoid) {
        return result;
    }
}

/*
 * Collects multi-link info pages through a single characteristic by reading it, parsing the page
 * it holds, then writing the next pending page number and reading again, until no pages remain.
 * The steps chain on the calling or completing thread, with a random pause before each write. A
 * BleCommunicationException anywhere restarts the cycle from a fresh read, up to a limit.
 */
package com.garmin.device.multilink;

import static com.garmin.device.multilink.MultiLinkUtils.MULTILINK_CHARACTERISTIC_UUID;
import static com.garmin.device.multilink.MultiLinkUtils.MULTILINK_SERVICE_UUID;

import app.ble.BleDevice;

import com.garmin.device.ble.BleCommunicationException;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiLinkInfoSync extends MultiLinkInfoParser {

    public final BleDevice gatt;
    /**
     * Counts reads that did not parse; reaching 5 ends the cycle with a failure, and this class
     * does not reset it.
     */
    public final AtomicInteger failureCount = new AtomicInteger();

    public MultiLinkInfoSync(BleDevice gatt, Collection<MultiLinkInfoPage> serviceFilter) {
        super(gatt.getMacAddress(), serviceFilter);
        this.gatt = gatt;
    }

    @Override
    public ListenableFuture<MultiLinkInfo> readAllPages() {
        if (pendingPages.isEmpty()) {
            return Futures.immediateFuture(getInfo());
        }
        // Starting with a read lets the page the characteristic already holds be taken without a
        // write.
        return Futures.catchingAsync(readPage(), BleCommunicationException.class,
                result -> retryOnFailure(result),
                MoreExecutors.directExecutor()
        );
    }

    public final ListenableFuture<MultiLinkInfo> retryOnFailure(BleCommunicationException error)
            throws BleCommunicationException {
        // The restart is refused when busy is set or once the incremented pageRequestCount reaches
        // 5, and the original error then fails the whole read.
        if (busy.get() || pageRequestCount.incrementAndGet() >= 5) {
            throw error;
        } else {
            return readAllPages();
        }
    }

    public final ListenableFuture<MultiLinkInfo> handleReadResult(byte[] value) {
        var parsedPageInfo = parsePage(value);
        if (parsedPageInfo != null) {
            this.pendingPages.remove(parsedPageInfo);
        } else {
            failureCount.incrementAndGet();
        }
        return writeNextPage();
    }

    public final ListenableFuture<MultiLinkInfo> handleWriteResult(Void aVoid) {
        return readPage();
    }

    public final ListenableFuture<MultiLinkInfo> readPage() {
        return Futures.transformAsync(
                gatt.readCharacteristic(
                        MULTILINK_SERVICE_UUID,
                        MULTILINK_CHARACTERISTIC_UUID),
                result -> handleReadResult((byte[]) result),
                MoreExecutors.directExecutor());
    }

    public final ListenableFuture<MultiLinkInfo> writeNextPage() {
        var nextPage = pendingPages.iterator();
        // An empty pending set ends the cycle with the gathered info before the failure limit is
        // checked.
        if (!nextPage.hasNext()) {
            return Futures.immediateFuture(getInfo());
        } else if (failureCount.get() >= 5) {
            return Futures.immediateFailedFuture(new BleCommunicationException(
                    "Device failed to change multi-link info page"));
        }
        var info = nextPage.next();
        try {
            // Math.random() * 500 lies in [0, 500), so after the cast and offset the pause is 500
            // to 999 ms, spent blocking the current thread.
            long millis = (long) (Math.random() * 500) + 500;
            Thread.sleep(millis);
        } catch (Exception e) {
            // the delay is best effort only
        }
        return Futures.transformAsync(
                gatt.writeWithResponse(
                        MULTILINK_SERVICE_UUID,
                        MULTILINK_CHARACTERISTIC_UUID,
                        new byte[]{info.pageNumber}),
                result -> handleWriteResult((Void) result),
                MoreExecutors.directExecutor());
    }
}

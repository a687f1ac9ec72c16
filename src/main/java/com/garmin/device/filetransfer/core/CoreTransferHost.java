package com.garmin.device.filetransfer.core;

import com.garmin.device.filetransfer.FileTransferService;
import com.garmin.device.filetransfer.core.background.BackgroundTransfer;
import com.garmin.util.coroutines.MonotonicClock;

public interface CoreTransferHost {
    /**
     * @return the timeout in milliseconds
     */
    default long getTimeoutMillis() {
        // 150000 ms is two and a half minutes.
        return 150000L;
    }

    /**
     * @return the delay in milliseconds between retries
     */
    default int getRetryDelayMs() {
        // Half a second between retries.
        return 500;
    }

    CoreTransferConfiguration getConfiguration();

    /**
     * Performs the actual transfers to or from the device
     */
    FileTransferService getTransferService(String deviceId);

    BackgroundTransfer getBackgroundTransfer();

    /**
     * Uses the shared clock provider unless an implementation overrides this.
     */
    default MonotonicClock getDispatcher() {
        return MonotonicClock.provider.getClock();
    }
}

/*
 * Exposes the transfer type of an implementation through a single getter.
 */
package com.garmin.device.filetransfer.core;

public interface TransferTypeProvider {
    TransferType getTransferType();
}

package com.garmin.net.ephemeris.gdi;

import app.pool.FailureConsumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;

/**
 * This class handles sending EPO data to the remote device.
 */
public class EphemerisEPODataSender {

    /**
     * Known failures
     */
    public enum Failure {
        FILE_NOT_FOUND,
        FILE_IO_EXCEPTION,
        CAN_NOT_READ_FROM_FILE,
        DATA_TRANSFER_FAILED,
        REMOTE_DEVICE_ABORT_TRANSFER,
        REMOTE_DEVICE_CRC_ERROR,
    }

    /**
     * Simple method to send a GFDI message
     */
    public interface MessageSender {

        /**
         * Send message via GDI
         *
         * @param messageId The GDI message identifier
         * @param payload   The GDI message payload; use zero-length array if no data
         * @param onSend    The api to call at the completion of the send
         */
        void send(final int messageId, final byte[] payload, final FailureConsumer onSend);
    }

    /**
     * Callback used when dealing with file sending
     */
    public FailureConsumer failureCallback = null;

    /**
     * Queued files to be send to the remote device
     */
    public final Queue transferQueue = new ConcurrentLinkedQueue<>();

    /**
     * Maximum size of an EPO message sent to the remote device
     */
    public final int maxMessageSize;

    /**
     * Thing that sends the EPO GDI message
     */
    public final MessageSender messageSender;

    /**
     * Access to logging utilities
     */
    public final Logger logger;

    /**
     * A file to be sent to the remote device
     */
    public final class TransferItem {
        public long gpsTime        = -1;
        public File file           = null;
        public int currentCrc      = -1;
        public int nextOffset      = -1;
        public int previousCrc     = -1;
        public int previousOffset  = -1;
    }

    /**
     * Constructor.
     *
     * @param maxMessageSize The max size for a message that is sent
     */
    public EphemerisEPODataSender(final int maxMessageSize, final MessageSender messageSender, final Logger logger) {
        this.maxMessageSize = maxMessageSize;
        this.messageSender = messageSender;
        this.logger = logger;
    }

    /**
     * Enqueue an EPO download (transfer to remote device).
     *
     * @param gpsTimesInHours Indicates for which gpsTime interval the EPO file contains data.
     * @param epoFile         The EPO file physical location.
     * @param onFailure       Callback when a failure occurs. May be null.
     */
    public final void enqueueTransfer(long gpsTimesInHours, final File epoFile, final FailureConsumer onFailure) {
        failureCallback = onFailure;
        TransferItem transfer = new TransferItem();
        transfer.gpsTime = gpsTimesInHours;
        transfer.file = epoFile;
        transfer.currentCrc = 0;
        transfer.nextOffset = 0;
        transferQueue.add(transfer);
        logger.debug("addToTransferQueue: " + gpsTimesInHours + "=" + epoFile.getAbsolutePath());
    }

    /**
     * Reset this object.
     */
    public void reset() {
        flushQueue();
        transferQueue.clear();
        failureCallback = null;
    }

    /**
     * Flush the file transfer queue.
     */
    public final void flushQueue() {
        if (transferQueue.size() > 0) {
            for (TransferItem item = (TransferItem)transferQueue.poll(); item != null; item = (TransferItem)transferQueue.poll()) {
                String path = item.file.getAbsolutePath();
                if (item.file.delete()) {
                    logger.debug("deleted " + path);
                }
            }
            logger.debug("transfer queue flushed");
        }
    }

    /**
     * Handle send data response.
     *
     * @param msg The response bytes, or null if sending failed.
     */
    public final void onSendResponse(byte[] msg) {
        if (msg != null) {
            try {
                processDataResponse(msg);
            }
            catch (Exception parseException) {
                logger.error("sendDataMessage: failed to parse message", parseException);
                failTransfer(Failure.DATA_TRANSFER_FAILED, null);
            }
        }
        else {
            logger.error("sendDataMessage: failed to send file data");
            failTransfer(Failure.DATA_TRANSFER_FAILED, null);
        }
    }

    /**
     * Process an EPO Data Response message.
     *
     * @param msg Response data.
     */
    public final void processDataResponse(final byte[] msg) {
        if (msg == null) {
            logger.error("processDataResponseMessage: msg is null");
            failTransfer(Failure.DATA_TRANSFER_FAILED, null);
            return;
        }

        try {
            TransferItem item = (TransferItem)transferQueue.peek();
            if (item == null) {
                return;
            }

            switch (GpsEphemerisEpoDataResponseType.fromValue(msg[0])) {
            case TRANSFER_SUCCESSFUL:
                if (item.file.length() > item.nextOffset) {
                    logger.debug("TRANSFER_SUCCESSFUL, sending next block");
                    sendBlock(item.currentCrc, item.nextOffset);
                } else {
                    logger.trace("done sending (" + item.file.getAbsolutePath() + ")");
                    failTransfer(null, null);
                }
                break;
            case RESEND_LAST_DATA_PACKET:
                logger.debug("RESEND_LAST_DATA_PACKET item:" + item.gpsTime);
                sendBlock(item.previousCrc, item.previousOffset);
                break;
            case ABORT_EPHEMERIS_REQUEST:
                logger.debug("ABORT_EPHEMERIS_REQUEST item:" + item.gpsTime);
                failTransfer(Failure.REMOTE_DEVICE_ABORT_TRANSFER, null);
                break;
            case ERROR_CRC_MISMATCH:
                logger.error("ERROR_CRC_MISMATCH item:" + item.gpsTime);
                failTransfer(Failure.REMOTE_DEVICE_CRC_ERROR, null);
                break;
            case ERROR_DATA_OFFSET_MISMATCH:
                // resend from the next offset unless the previous block started there
                if (item.previousOffset != item.nextOffset) {
                    logger.warn("ERROR_DATA_OFFSET_MISMATCH " + item.previousOffset + " curr:" + item.nextOffset + " item:" + item.gpsTime);
                    sendBlock(item.currentCrc, item.nextOffset);
                }
                break;
            default:
                break;
            }
        }
        catch (Exception ex) {
            logger.error("processDataResponseMessage", ex);
            failTransfer(Failure.DATA_TRANSFER_FAILED, null);
        }
    }

    /**
     * Send a block of an EPO file.
     *
     * @param crc    The CRC to be used for the payload. This may be the CRC for the last data packet sent
     *               or 0x0000 if the datapacket to be sent is the first packet.
     * @param offset The offset to read the payload from.
     */
    public final void sendBlock(int crc, int offset) {
        TransferItem ti = (TransferItem)transferQueue.peek();
        if (ti == null) {
            return;
        }

        InputStream fileInputStream = null;
        try {
            fileInputStream = new BufferedInputStream(new FileInputStream(ti.file));
            EpoDataMessage msg = new EpoDataMessage(maxMessageSize);
            msg.setGpsHours(ti.gpsTime);
            msg.setSegmentSize((int)ti.file.length());
            msg.setOffset(offset);

            int maxPayloadSize = maxMessageSize - 12;
            int bytesRead = msg.readPayload(fileInputStream, offset, crc, maxPayloadSize);
            ti.previousOffset = offset;
            ti.previousCrc = crc;
            ti.nextOffset = offset + bytesRead;
            ti.currentCrc = msg.getCrc();
            logger.trace("sendDataMessage: " + msg);
            messageSender.send(5029, msg.toBytes(), bytes -> onSendResponse((byte[]) bytes));
        }
        catch (final FileNotFoundException fnfe) {
            logger.error("sendDataMessage: can not find file to send data from", fnfe);
            failTransfer(Failure.FILE_NOT_FOUND, fnfe);
        }
        catch (final IOException ioe) {
            logger.error("sendDataMessage: error occurred while trying to get file data", ioe);
            failTransfer(Failure.FILE_IO_EXCEPTION, ioe);
        }
        finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            }
            catch (IOException ignore) {}
        }
    }

    /**
     * Send the end of EPO data marker
     */
    public void sendEndOfData() {
        EpoDataMessage msg = new EpoDataMessage(maxMessageSize);
        msg.setGpsHours(0);
        msg.setSegmentSize(0xffff);
        msg.setCrc(0xffff);
        msg.setOffset(0xffff);
        msg.setPayload(new byte[0]);
        messageSender.send(5029, msg.toBytes(), bytes -> processDataResponse((byte[]) bytes));
    }

    /**
     * Send an EPO file to the remote device.
     *
     * @param gpsTimesInHours Indicates for which gpsTime interval the EPO file contains data.
     * @param epoFile         The EPO file physical location.
     * @param onFailure       Callback when a failure occurs.
     */
    public void sendFile(long gpsTimesInHours, final File epoFile, final FailureConsumer<Failure> onFailure) {
        if (epoFile != null) {
            if (!epoFile.exists()) {
                onFailure.accept(Failure.FILE_NOT_FOUND);
            }
            else if (!epoFile.canRead()) {
                onFailure.accept(Failure.CAN_NOT_READ_FROM_FILE);
            }
            else {
                boolean isQueueEmpty = transferQueue.isEmpty();
                enqueueTransfer(gpsTimesInHours, epoFile, onFailure);
                if (isQueueEmpty) {
                    sendFirstBlock();
                }
            }
        }
        else {
            onFailure.accept(Failure.FILE_NOT_FOUND);
        }
    }

    /**
     * Start or resume a transfer.
     */
    public final void sendFirstBlock() {
        sendBlock(0, 0);
    }

    /**
     * Handle files transfer failure.
     *
     * @param failure Transfer failure.
     * @param exception An exception could be provided to give more details on the event.
     */
    public final void failTransfer(Failure failure, Exception exception) {
        TransferItem item = (TransferItem)transferQueue.peek();
        if (item != null) {
            String path = item.file.getAbsolutePath();
            if (item.file.delete()) {
                logger.trace("deleted " + path);
            }
            if (failureCallback != null) {
                failureCallback.accept(failure);
            }
            transferQueue.poll();
        }
        if (failure == Failure.REMOTE_DEVICE_ABORT_TRANSFER) {
            logger.debug("remote device requested entire transfer be aborted, flush " + transferQueue.size() + " item(s) from queue");
            flushQueue();
        }
        else if (failure == Failure.DATA_TRANSFER_FAILED) {
            logger.debug("unable to send data to the remote device, flush " + transferQueue.size() + " item(s) from queue");
            flushQueue();
        }
        else {
            if ((TransferItem)transferQueue.peek() != null) {
                sendFirstBlock();
            }
        }
    }

}

package com.garmin.android.gncs.datasource;

import com.garmin.android.util.GNCSCoreUtil;
import com.garmin.gfdi.GfdiMessenger;
import com.garmin.gfdi.auth.XxteaCipher;

import java.util.ArrayDeque;
import java.util.function.Consumer;

/**
 * Sends ANCS data source payloads (the attributes a device asked for) to one device as GFDI
 * data source messages, one payload after the other. A payload is encrypted with the session key
 * when the delegate has one, then cut into messages that fit the messenger's payload size; each
 * message holds the whole (encrypted) length and the chunk's offset (two bytes each, little
 * endian), then the chunk. The next message goes once the device answered the previous one; a
 * send without an answer ends the payload. The message number and this framing are the team's:
 * the tree names neither.
 */
public class GncsDataSourceSender {

    public static final int DATA_SOURCE_MESSAGE_ID = 5035;
    private static final int HEADER_SIZE = 4;

    /** Gives the session key and sends one message, telling the listener the answer or null. */
    public interface Delegate {
        byte[] getSessionKey();

        void send(int messageType, byte[] payload, Consumer<byte[]> listener);
    }

    private static final class Pending {
        final byte[] payload;
        final Consumer<Boolean> listener;

        Pending(byte[] payload, Consumer<Boolean> listener) {
            this.payload = payload;
            this.listener = listener;
        }
    }

    public final Delegate mDelegate;
    private final String logTag;
    private final GfdiMessenger messenger;
    private final ArrayDeque<Pending> queue = new ArrayDeque<>();
    private boolean sending = false;
    private boolean closed = false;

    public GncsDataSourceSender(String logTag, GfdiMessenger messenger, Delegate delegate) {
        this.logTag = logTag;
        this.messenger = messenger;
        this.mDelegate = delegate;
    }

    /**
     * Queues [payload]; the listener is told true once every message of it was answered, false if
     * it is empty, the sender is closed or a message went unanswered.
     */
    public void sendGncsDataSource(byte[] payload, Consumer<Boolean> listener) {
        synchronized (queue) {
            if (closed || payload == null || payload.length == 0) {
                listener.accept(false);
                return;
            }
            queue.add(new Pending(payload, listener));
            if (sending) {
                return;
            }
            sending = true;
        }
        sendNext();
    }

    /** Drops what waits; each waiting listener is told false. */
    public void close() {
        final Pending[] dropped;
        synchronized (queue) {
            closed = true;
            dropped = queue.toArray(new Pending[0]);
            queue.clear();
        }
        for (Pending p : dropped) {
            p.listener.accept(false);
        }
    }

    private void sendNext() {
        final Pending next;
        synchronized (queue) {
            next = queue.peek();
            if (next == null || closed) {
                sending = false;
                return;
            }
        }
        final byte[] key = mDelegate.getSessionKey();
        final byte[] data = key == null ? next.payload : XxteaCipher.encrypt(next.payload, key, true);
        final int chunkSize = Math.max(1, messenger.getMaxPayloadSize() - HEADER_SIZE);
        sendChunk(next, data, 0, chunkSize);
    }

    private void sendChunk(final Pending pending, final byte[] data, final int offset, final int chunkSize) {
        final int end = Math.min(data.length, offset + chunkSize);
        final byte[] message = new byte[HEADER_SIZE + end - offset];
        message[0] = (byte) data.length;
        message[1] = (byte) (data.length >> 8);
        message[2] = (byte) offset;
        message[3] = (byte) (offset >> 8);
        System.arraycopy(data, offset, message, HEADER_SIZE, end - offset);
        mDelegate.send(DATA_SOURCE_MESSAGE_ID, message, response -> {
            if (response == null) {
                GNCSCoreUtil.tracelog(logTag + "data source message at " + offset + " of " + data.length + " not answered");
                finish(pending, false);
            } else if (end < data.length) {
                sendChunk(pending, data, end, chunkSize);
            } else {
                finish(pending, true);
            }
        });
    }

    private void finish(Pending pending, boolean result) {
        synchronized (queue) {
            if (queue.peek() == pending) {
                queue.poll();
            } else {
                // closed meanwhile: close() told it already
                return;
            }
        }
        pending.listener.accept(result);
        sendNext();
    }
}

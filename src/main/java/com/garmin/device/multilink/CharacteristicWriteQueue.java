/*
 * start moves state from new (0) to running (1) and launches the writer thread; enqueue accepts
 * writes only while running and signals the writer; close moves running to closed (2), interrupts
 * the writer and fails every write still queued. Each caller's future follows the outcome of its
 * own GATT write.
 */
package com.garmin.device.multilink;

import static com.garmin.device.multilink.MultiLinkUtils.MULTILINK_SERVICE_UUID;

import app.ble.BleDevice;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.Closeable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/** Queues characteristic writes per key and sends them from a single writer thread, one write per key in turn. */
public final class CharacteristicWriteQueue implements Closeable {

    /**
     * One queued write: the payload and the future handed back by enqueue, later tied to the GATT
     * write's own future or failed on close.
     */
    public static class PendingWrite {

        public final byte[] data;
        public final SettableFuture<Void> result;

        public PendingWrite(byte[] data) {
            this.data = data;
            this.result = SettableFuture.create();
        }
    }

    public final BleDevice gatt;
    /**
     * Lifecycle is 0 before start, 1 while the writer runs, 2 after close; the transitions in this
     * class are compareAndSet calls made under the lock.
     */
    public final AtomicInteger state = new AtomicInteger(0);
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition writeReady = lock.newCondition();
    public final HashMap<Integer, Queue<PendingWrite>> pendingWritesByKey = new HashMap<>();

    /**
     * Set by enqueue and cleared by the writer under the lock, so a signal sent while the writer
     * is busy is not lost and a spurious wakeup loops back to await.
     */
    public boolean hasPendingWrites;

    public Thread writerThread;
    public final UUID characteristicUuid;

    public CharacteristicWriteQueue(BleDevice gatt, UUID characteristicUuid) {
        if (gatt == null) {
            throw new IllegalArgumentException("gatt is null");
        }
        if (characteristicUuid == null) {
            throw new IllegalArgumentException("characteristic is null");
        }
        this.gatt = gatt;
        this.characteristicUuid = characteristicUuid;
    }

    @Override
    public void close() {
        lock.lock();
        try {
            // Closing before start or a second time does nothing, since only state 1 can move to
            // 2.
            if (!state.compareAndSet(1, 2)) return;
            // Interrupting makes a writer blocked in await return at once instead of waiting for a
            // signal.
            writerThread.interrupt();
            for (var writeQueue : pendingWritesByKey.values()) {
                PendingWrite next;
                while ((next = writeQueue.poll()) != null) {
                    next.result.setException(new MultiLinkClosedException(
                            "Multi-Link connection closed"));
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public ListenableFuture<Void> enqueue(int queueKey, byte[] data) {
        lock.lock();
        try {
            // Writes offered before start or after close fail immediately instead of being queued.
            if (state.get() != 1) {
                return Futures.immediateFailedFuture(new MultiLinkClosedException(
                        "Multi-Link connection closed"));
            }
            // A key's queue is created on first use and stays in the map after it empties.
            var writeQueue = pendingWritesByKey.get(queueKey);
            if (writeQueue == null) {
                writeQueue = new LinkedList<>();
                pendingWritesByKey.put(queueKey, writeQueue);
            }
            var pendingWrite = new PendingWrite(data);
            writeQueue.add(pendingWrite);
            hasPendingWrites = true;
            writeReady.signal();
            return pendingWrite.result;
        } finally {
            lock.unlock();
        }
    }

    public final void writeLoop() {
        while (state.get() == 1) {
            lock.lock();
            try {
                while (!hasPendingWrites) {
                    writeReady.await();
                }
                hasPendingWrites = false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } finally {
                lock.unlock();
            }
            boolean stillPending = false;
            // Each round takes at most one write per key: with key 1 holding A and B and key 2
            // holding C, round one sends A and C, stillPending is true because B remains, and
            // round two sends B and ends the rounds.
            do {
                lock.lock();
                try {
                    stillPending = false;
                    // The lock is held while writes are issued, so enqueue and close wait until
                    // the round finishes; HashMap iteration order decides which key goes first in
                    // a round.
                    for (var writesForKey : pendingWritesByKey.values()) {
                        var pending = writesForKey.poll();
                        if (pending == null) continue;
                        stillPending |= !writesForKey.isEmpty();
                        var writeResult = gatt.writeCharacteristic(
                                MULTILINK_SERVICE_UUID, characteristicUuid, pending.data);
                        // setFuture makes the caller's future succeed or fail with the GATT
                        // write's future.
                        pending.result.setFuture(writeResult);
                    }
                } finally {
                    lock.unlock();
                }
            } while (stillPending);
        }
    }

    public void start() {
        lock.lock();
        try {
            // A second start, or start after close, returns without creating another thread.
            if (!state.compareAndSet(0, 1)) return;
            writerThread = new Thread(
                    this::writeLoop, "Multi-Link Writer: " + gatt.getMacAddress());
            writerThread.start();
        } finally {
            lock.unlock();
        }
    }

}

/*
 * Writes bytes to one GATT characteristic. Each write is split into chunks no longer than the
 * device's current maximum write length, and the chunks are sent one after another; each
 * characteristic write must finish before the next chunk is sent. Single bytes and whole arrays go
 * through the same chunking path, and failures surface as BleCommunicationException.
 */
package app.ble.io;

import app.ble.BleDevice;
import com.garmin.device.ble.BleCommunicationException;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class BleCharacteristicOutputStream extends OutputStream {
    public final BleDevice gatt;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;
    /**
     * Scratch array for chunks of exactly the maximum write length; it is reallocated whenever
     * that maximum differs from its length.
     */
    public byte[] buffer;

    public BleCharacteristicOutputStream(BleDevice gatt, UUID serviceUuid, UUID characteristicUuid) {
        if (gatt == null) {
            throw new IllegalArgumentException("gatt is null");
        }

        if (serviceUuid == null) {
            throw new IllegalArgumentException("service is null");
        }

        if (characteristicUuid == null) {
            throw new IllegalArgumentException("characteristic is null");
        }

        this.gatt = gatt;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    @Override
    public void write(int b) throws BleCommunicationException {
        write(new byte[] { (byte)b });
    }

    @Override
    public void write(byte[] b) throws BleCommunicationException {
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws BleCommunicationException {
        // Counts how many bytes of the range have been sent; it advances only after a write
        // completes.
        int position = 0;
        while (position < len) {
            // The maximum is read again for every chunk, so if it changes during a write, only the
            // later chunks follow the new size.
            int maxLength = gatt.getMaxWriteLength();

            // For example, len 50 with a maximum of 20 gives chunks of 20, 20 and 10 bytes.
            int length = Math.min(gatt.getMaxWriteLength(), len - position);
            // The buffer is reused for full-size chunks and replaced when the maximum changes.
            if (buffer == null || buffer.length != maxLength) {
                buffer = new byte[maxLength];
            }

            byte[] value;
            // Full-size chunks reuse buffer. A shorter last chunk gets its own array of exactly
            // its length, because the whole array is passed as the value to write.
            if (length == maxLength) {
                value = buffer;
                System.arraycopy(b, off + position, value, 0, length);
            } else {
                value = Arrays.copyOfRange(b, off + position, off + position + length);
            }

            Future future = gatt.writeCharacteristic(serviceUuid, characteristicUuid, value);
            try {
                // Blocking on the future keeps chunks in order and allows only one write in flight
                // at a time.
                future.get();
                position += length;
            } catch (InterruptedException e) {
                // Restores the interrupt flag before reporting the failure.
                Thread.currentThread().interrupt();
                throw new BleCommunicationException("Write failed: thread interrupted", e);
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                // A BleCommunicationException cause is rethrown as it is; any other cause is
                // wrapped in a new one.
                throw (cause instanceof BleCommunicationException ? (BleCommunicationException) cause : new BleCommunicationException("Write failed", cause));
            }
        }
    }
}

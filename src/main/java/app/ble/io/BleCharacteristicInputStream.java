/*
 * Turns notifications for one GATT characteristic into a readable byte stream. The constructor
 * registers the object as a change callback on the device. Each matching notification is written
 * into a pipe, and readers take the bytes from the other end through the FilterInputStream
 * methods. While measuring is on, it records the longest notification payload, so a caller can
 * wrap a transfer in tryStartMeasuring and stopMeasuring to learn whether packets longer than 20
 * bytes arrived. close unregisters the callback before closing both ends of the pipe.
 */
package app.ble.io;

import app.ble.BleDevice;
import app.ble.BleUtils;
import app.ble.CharacteristicChangedCallback;
import com.garmin.device.ble.BleConnection;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BleCharacteristicInputStream extends FilterInputStream implements CharacteristicChangedCallback {
    public final BleDevice gatt;
    public final Logger log;
    /**
     * Write end of the pipe, connected to the PipedInputStream that the constructor passes to
     * super.
     */
    public final PipedOutputStream pipeWriter;
    public final UUID characteristic;

    /**
     * Turned on by tryStartMeasuring and off by stopMeasuring; packet lengths are recorded only
     * while it is true.
     */
    public boolean measuring = false;
    /**
     * Largest value length recorded while measuring. It is never reset, so the maximum carries
     * over from one measuring session to the next.
     */
    public int maxPacketLength = 0;

    public BleCharacteristicInputStream(BleDevice gatt, UUID service, UUID characteristic) throws IOException {
        super(new PipedInputStream());

        if (gatt == null) {
            throw new IllegalArgumentException("gatt is null");
        }

        if (service == null) {
            throw new IllegalArgumentException("service is null");
        }

        if (characteristic == null) {
            throw new IllegalArgumentException("characteristic is null");
        }

        String tag = BleUtils.formatLogTag("BleCharacteristicInputStream", this, gatt.getMacAddress());
        log = LoggerFactory.getLogger(tag);

        this.gatt = gatt;
        this.characteristic = characteristic;
        // The write end can only be connected after super has created the read end held in in.
        this.pipeWriter = new PipedOutputStream((PipedInputStream) in);

        // Registration comes last so that a callback arriving at once finds pipeWriter and
        // characteristic already set.
        gatt.addCharacteristicChangedCallback(service, characteristic, this);
    }

    @Override
    public void close() throws IOException {
        // Unregistering first stops new writes into the pipe, and the finally block closes the
        // read end even if closing the writer throws.
        gatt.removeCharacteristicChangedCallback(this);
        try {
            pipeWriter.close();
        } finally {
            super.close();
        }
    }

    public boolean tryStartMeasuring(int payloadLength) {
        // Measuring starts only on Android 14 or later and the payload fits in 20 bytes.
        if (BleConnection.isAndroid14OrLater() && payloadLength <= 20) {
            measuring = true;
            return true;
        }
        return false;
    }

    public boolean stopMeasuring() {
        measuring = false;
        // Reports whether any recorded packet was longer than 20 bytes; for example, packets of 20
        // and 180 bytes give a maximum of 180 and true.
        return maxPacketLength > 20;
    }

    @Override
    public void onCharacteristicChanged(BleDevice gatt, UUID serviceId, UUID characteristicId, byte[] value) {
        // Callbacks for any other characteristic id are ignored.
        if (!characteristic.equals(characteristicId)) {
            return;
        }

        try {
            pipeWriter.write(value);
            // PipedOutputStream.flush wakes readers that are waiting on the read end.
            pipeWriter.flush();

            if (measuring) {
                maxPacketLength = Math.max(maxPacketLength, value.length);
            }
        } catch (IOException e) {
            // Write errors, such as a closed read end, are only logged and never reach the code
            // that delivered the notification.
            log.error("Failed to write characteristic change", e);
        }
    }
}

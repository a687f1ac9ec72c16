/*
 * Contract for pairing strategies: initialize supplies the handshake options and delegate, and
 * handleHandshakeCompleted reacts when a device finishes its handshake.
 */
package app.pairing;

import android.content.Context;

import app.handshake.HandshakeDelegate;

import com.garmin.device.pairing.devices.DeviceInfoDTO;
import com.garmin.device.pairing.setup.HandshakeOptions;

public interface HandshakeStrategy {

    void initialize(HandshakeOptions handshakeOptions, HandshakeDelegate handshakeDelegate);

    void handleHandshakeCompleted(Context context, DeviceInfoDTO deviceInfoDTO);

}

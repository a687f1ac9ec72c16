/*
 * Receives a characteristic's new value together with the device, service and characteristic it
 * came from.
 */
package app.ble;

import java.util.UUID;

public interface CharacteristicChangedCallback
{
	void onCharacteristicChanged(BleDevice bleDevice, UUID serviceUuid, UUID characteristicUuid, byte[] value);
}

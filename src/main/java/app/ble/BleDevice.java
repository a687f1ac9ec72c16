/*
 * Contract for a BLE peer whose characteristics are addressed by a service UUID plus a
 * characteristic UUID. Reads, writes and notification switches return ListenableFutures. Value
 * changes are pushed to registered CharacteristicChangedCallback instances. A characteristic can
 * also be wrapped as an input or output stream.
 */
package app.ble;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

public interface BleDevice
{
	void addCharacteristicChangedCallback(UUID serviceUuid, UUID characteristicUuid, CharacteristicChangedCallback callback);
	/**
	 * Of the two stream views, only the input view declares IOException.
	 */
	InputStream characteristicAsInputStream(UUID serviceUuid, UUID characteristicUuid)
		throws IOException;
	OutputStream characteristicAsOutputStream(UUID serviceUuid, UUID characteristicUuid);
	List getCharacteristics(UUID serviceUuid);
	String getMacAddress();
	int getMaxWriteLength();
	String getName();
	List getServices();
	ListenableFuture readCharacteristic(UUID serviceUuid, UUID characteristicUuid);
	ListenableFuture setCharacteristicNotification(UUID serviceUuid, UUID characteristicUuid, boolean enable);
	void removeCharacteristicChangedCallback(CharacteristicChangedCallback callback);
	/**
	 * Unlike the one-argument overload, this overload names the service and characteristic pair
	 * the callback is removed from.
	 */
	void removeCharacteristicChangedCallback(CharacteristicChangedCallback callback, UUID serviceUuid, UUID characteristicUuid);
	ListenableFuture writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] value);
	ListenableFuture writeWithResponse(UUID serviceUuid, UUID characteristicUuid, byte[] value);
}

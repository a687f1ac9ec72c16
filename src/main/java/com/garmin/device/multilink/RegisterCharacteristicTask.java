/*
 * Picks one of the peer's advertised Multi-Link data characteristics and registers the
 * registration service on it. findAndRegister chooses the UUIDs, then registerOn chains enabling
 * notifications, closing all handles and registering through a temporary CommandManager.
 * onRegisterResult either yields a RegistrationResult or restarts registerOn on the UUID the peer
 * names. On failure, notifications are turned off again.
 */
package com.garmin.device.multilink;

import com.garmin.device.ble.BleCommunicationException;

import app.ble.BleDevice;
import app.multilink.CommandManager;
import app.multilink.RegisterResponse;
import app.multilink.StatusMessage;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterCharacteristicTask {
	private final BleDevice gatt;
	private final long timeoutMs;

	private final Logger log;

	public RegisterCharacteristicTask(BleDevice gatt, long timeout) {
		if (gatt == null) {
			throw new IllegalArgumentException("gatt is null");
		}

		this.log = LoggerFactory.getLogger(MultiLinkUtils.buildLogTag("RegisterCharacteristicTask", this,  gatt.getMacAddress()));
		this.gatt = gatt;
		this.timeoutMs = timeout;
	}

	public ListenableFuture findAndRegister(UUID[] uuids) {
		if (uuids == null) {
			throw new IllegalArgumentException("characteristics is null");
		}

		ArrayList<UUID> advertisedUuids = new ArrayList<UUID>(Arrays.asList(uuids));
		ArrayList<UUID> possibleUuids = new ArrayList<>();

		// Builds ten candidates whose first field runs from 6A4E2810 to 6A4E2819; retainAll then
		// keeps only those the caller passed in, in candidate order.
		for (int i=0; i<10; i++) {
			possibleUuids.add(UUID.fromString(String.format(Locale.US, "6A4E%04X-667B-11E3-949A-0800200C9A66", 0x2810 + i)));
		}

		possibleUuids.retainAll(advertisedUuids);

		if (possibleUuids.size() == 0) {
			return Futures.immediateFailedFuture(new BleCommunicationException("Device has no multi-link data characteristics"));
		}

		// With several matches one is chosen at random, so repeated calls may use different
		// characteristics.
		Random rnd = new Random();
		UUID uuid = possibleUuids.get(rnd.nextInt(possibleUuids.size()));
		// Writes prefer the alternate UUID, e.g. 6a4e2812 becomes 6a4e2822, but fall back to one
		// characteristic for both read and write if the peer did not advertise the alternate.
		UUID uuidToUse = toAlternateUuid(uuid);
		if (!Arrays.asList(uuids).contains(uuidToUse)) {
			log.warn("Using {} for ML read and write", uuid);
			uuidToUse = uuid;
		}

		return registerOn(uuid, uuidToUse);
	}

	// Replaces the first '1' in the UUID string with '2'
	private static UUID toAlternateUuid(UUID clientUuid) {
		// toString gives lowercase hex, so for 6a4e2810-... the first '1' is at index 6 and the
		// result is 6a4e2820-...; a UUID with no '1' comes back unchanged.
		String str = clientUuid.toString();
		int offset = str.indexOf('1');

		if (offset == -1) {
			return clientUuid;
		}

		return UUID.fromString(str.substring(0, offset) + "2" + str.substring(offset + 1));
	}

	private ListenableFuture registerOn(UUID serviceUUID, UUID characteristicUUID) {
		// Enable ML notifications
		ListenableFuture enableST = gatt.setCharacteristicNotification(
				MultiLinkUtils.MULTILINK_SERVICE_UUID,
				serviceUUID,
				true
		);

		final CommandManager client = new CommandManager(
				gatt,
				serviceUUID,
				characteristicUUID,
				timeoutMs
		);

		// Close ML Handles, then register
		ListenableFuture closeAll = Futures.transformAsync(
				enableST,
				(AsyncFunction<Void, StatusMessage>) input ->
						client.closeAllHandles(),
				MoreExecutors.directExecutor()
		);

		ListenableFuture register = Futures.transformAsync(
				closeAll,
				(AsyncFunction<StatusMessage, RegisterResponse>) input ->
					registerAfterCloseAll(client, input),
				MoreExecutors.directExecutor()
		);

		// Runs once register completes either way, including when an earlier step failed, so the
		// temporary client is closed on every path.
		register.addListener(client::close, MoreExecutors.directExecutor());

		ListenableFuture result = Futures.transformAsync(
				register,
				(AsyncFunction<RegisterResponse, RegistrationResult>) input -> onRegisterResult(
						serviceUUID,
						characteristicUUID,
						input
				),
				MoreExecutors.directExecutor()
		);

		// On a retry the nested attempt's failure also fails this outer result, so notifications
		// are disabled on each UUID that was tried.
		Futures.addCallback(result, new FutureCallback<RegistrationResult>() {
			@Override
			public void onSuccess(RegistrationResult result) {
			}

			@Override
			public void onFailure(Throwable t) {
				gatt.setCharacteristicNotification(
						MultiLinkUtils.MULTILINK_SERVICE_UUID,
						serviceUUID,
						false
				);
			}
		}, MoreExecutors.directExecutor());

		return result;
	}

	private ListenableFuture registerAfterCloseAll(
			CommandManager client,
			StatusMessage closeAllResponse
	) {
		// The close-all status is only logged; registration goes ahead whatever it reports.
		log.trace("Close All Result: {}", closeAllResponse.getStatus());
		return client.register(MultiLinkService.REGISTRATION.multilinkId, 0);
	}

	private ListenableFuture onRegisterResult(
			UUID serviceUUID,
			UUID characteristicUUID,
			RegisterResponse response
	) {
		// The response's extra value becomes flags, which the communicator compares with 1 to
		// choose the registration-service or the legacy info reader; the handle is narrowed to a
		// byte.
		if (response.getStatus() == 0) {
			log.debug("Multi-Link registered on {}\\{}", serviceUUID, characteristicUUID);

			return Futures.immediateFuture(
					new RegistrationResult(
							serviceUUID,
							characteristicUUID,
							response.getExtra(),
							(byte) response.getHandle()
					)
			);

		} else if (response.getStatus() == 3 && response.getUuid() != null) {
			log.debug("Multi-Link registration failed on {}. Retrying on {}", serviceUUID, response.getUuid());

			UUID serviceToUse = response.getUuid();
			UUID characteristicToUse;

			// Equal UUIDs mean a single characteristic was in use, so the retry keeps one UUID
			// instead of deriving an alternate.
			if (serviceUUID.equals(characteristicUUID)) {
				log.warn("Using {} for ML read and write", serviceToUse);
				characteristicToUse = serviceToUse;

			} else {
				characteristicToUse = toAlternateUuid(serviceToUse);
			}

			// Each retry repeats the whole chain on the new UUIDs, including enabling
			// notifications and closing all handles.
			return registerOn(serviceToUse, characteristicToUse);

		} else {
			// Any other status, or status 3 without a UUID, fails with the status text.
			String error = RegisterResponse.statusToString(response.getStatus());
			return Futures.immediateFailedFuture(new MultiLinkException("Register failed: " + error));
		}
	}

	/**
	 * Carries the chosen UUIDs, the response flags and the handle, which the communicator uses for
	 * notifications, its command client and the info query.
	 */
	public static class RegistrationResult {
		public final UUID serviceUuid;
		public final UUID characteristicUuid;
		public final int flags;
		public final byte handle;

		RegistrationResult(UUID gspUuid, UUID multiLinkId, int flags, byte handle) {
			this.serviceUuid = gspUuid;
			this.characteristicUuid = multiLinkId;
			this.flags = flags;
			this.handle = handle;
		}
	}
}

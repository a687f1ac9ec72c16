package com.garmin.device.multilink;

import android.os.SystemClock;

import app.ble.BleDevice;
import app.ble.CharacteristicChangedCallback;
import app.multilink.CommandManager;
import app.multilink.HandleClosedMessage;
import app.multilink.HandleListener;
import app.multilink.RegisterResponse;
import app.multilink.StatusMessage;

import com.garmin.device.multilink.reliable.MLRConnectionHelper;
import com.garmin.device.multilink.reliable.MLRInitializer;
import com.google.common.base.Function;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import com.garmin.util.io.ByteArrayDataSource;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Communicates with Multi-Link services on a BLE device.
 */
public final class MultiLinkCommunicator implements Closeable, HandleListener {
	/**
	 * Whether to use the RegistrationService instead of the legacy characteristic for info queries, when the device supports it
	 */
	public static boolean useRegistrationService = true;

	private final Logger log;

	private final BleDevice gatt;
	private final long timeoutMs;

	private CommandManager multiLinkClient;

	/**
	 * Guards agentsByHandle, agentsByServiceId, pendingPackets and pendingRegistrations. Every
	 * read or write of these maps holds it. Agent callbacks and future completions run outside it.
	 */
	private final Object lock = new byte[0];
	/**
	 * Kept in step with agentsByServiceId. An agent is added to both maps or removed from both.
	 */
	private final HashMap<Integer, MultiLinkServiceAgentImpl> agentsByHandle = new HashMap<>();

	// Packets received on handles whose registration has not completed yet
	private final HashMap<Integer, CachedPackets> pendingPackets = new HashMap<>();
	/**
	 * Holds at most one registration per service ID. A second registerService call for the same ID
	 * gets this same future back.
	 */
	private final HashMap<Integer, SettableFuture<MultiLinkServiceAgentImpl>> pendingRegistrations = new HashMap<>();

	/**
	 * Stays null until a query succeeds. While it is null, onCharacteristicChanged accepts
	 * notifications from any characteristic.
	 */
	private UUID characteristicUuid;
	private MultiLinkInfo info = null;
	private final HashMap<Integer, MultiLinkServiceAgentImpl> agentsByServiceId = new HashMap<>();

	private MLRConnectionHelper reliableHelper;
	private CharacteristicWriteQueue sessionManager;

	public MultiLinkCommunicator(BleDevice bluetoothGatt, long characteristicTimeout) {
		if (bluetoothGatt == null) {
			throw new IllegalArgumentException("gatt is null");
		}

		this.log = LoggerFactory.getLogger(MultiLinkUtils.buildLogTag("MultiLinkCommunicator", this, bluetoothGatt.getMacAddress()));
		this.gatt = bluetoothGatt;
		this.timeoutMs = characteristicTimeout;
	}

	public String getDeviceAddress() {
		return gatt.getMacAddress();
	}

	public String getDeviceName() {
		return gatt.getName();
	}

	@Override
	public void close() {
		// The callback is removed first, so no new notifications reach the client, queue or helper
		// while they are being closed.
		gatt.removeCharacteristicChangedCallback(characteristicChangedCallback);

		if (multiLinkClient != null) {
			multiLinkClient.close();
		}

		if (sessionManager != null) {
			sessionManager.close();
		}

		if (reliableHelper != null) {
			reliableHelper.close();
		}
	}

	/**
	 * Queries device info with all info pages
	 * @param protocols - characteristic UUID's that may be used for communication with services on the peer
	 * @return - a future returning a MultiLinkInfo object describing the peer's capabilities
	 */
	public ListenableFuture queryInfo(UUID[] protocols) {
		return queryInfoAndRegister(protocols, Arrays.asList(MultiLinkInfoPage.values()));
	}

	/**
	 * Registers on a Multi-Link characteristic and queries the requested info pages
	 * @param protocols - characteristic UUID's that may be used for communication with services on the peer
	 * @param pages - a list of info pages to retrieve
	 * @return - a future returning a MultiLinkInfo object describing the peer's capabilities
	 *
	 * If the query succeeds:
	 * <ul>
	 * <li>notifications on the registered characteristic are delivered to this object</li>
	 * <li>the command client and the write queue are set up on the registered characteristics</li>
	 * <li>reliable communication is set up if MLR is loaded</li>
	 * </ul>
	 */
	public ListenableFuture queryInfoAndRegister(UUID[] protocols, Collection<MultiLinkInfoPage> pages) {
		RegisterCharacteristicTask registrationTask = new RegisterCharacteristicTask(gatt, timeoutMs);
		ListenableFuture registration = registrationTask.findAndRegister(protocols);

		// Runs three steps in order: register, then query info, then check services. A failure at
		// any step skips onSuccess, so none of the fields below are set.
		ListenableFuture resultFuture = Futures.transformAsync(
				Futures.transformAsync(
						registration,
						input -> createInfoQuery(pages, (RegisterCharacteristicTask.RegistrationResult) input),
						MoreExecutors.directExecutor()
				),
				input -> checkServices(pages, (MultiLinkInfo) input),
				MoreExecutors.directExecutor()
		);

		Futures.addCallback(resultFuture, new FutureCallback<MultiLinkInfo>() {
			@Override
			public void onSuccess(MultiLinkInfo result) {
				// onFailure is empty, so a failed query leaves any earlier info, client and queue
				// in place.
				info = result;

				// The registration future has already completed here, because resultFuture was
				// derived from it.
				RegisterCharacteristicTask.RegistrationResult details =
						(RegisterCharacteristicTask.RegistrationResult) Futures.getUnchecked(registration);
				// Notifications arrive on the serviceUuid characteristic, and writes go to
				// characteristicUuid. The filter in onCharacteristicChanged compares against the
				// first one.
				characteristicUuid = details.serviceUuid;

				gatt.addCharacteristicChangedCallback(
						MultiLinkUtils.MULTILINK_SERVICE_UUID,
						details.serviceUuid,
						characteristicChangedCallback
				);

				log.debug("Multi-Link registered on characteristic {}", details);

				if (multiLinkClient != null) {
					multiLinkClient.close();
				}
				multiLinkClient = new CommandManager(gatt, details.serviceUuid, details.characteristicUuid, timeoutMs);
				multiLinkClient.setCallback(MultiLinkCommunicator.this);

				if (sessionManager != null) {
					sessionManager.close();
				}
				sessionManager = new CharacteristicWriteQueue(gatt, details.characteristicUuid);
				sessionManager.start();

				if (reliableHelper != null) {
					reliableHelper.close();
				}

				MLRInitializer.initialize(MLRInitializer.isDebug());

				// Without MLR, reliableHelper stays null. registerService then never requests flag
				// 2, and packets go straight to onData.
				if (!MLRInitializer.isLoaded()) {
					log.warn("MLRInitializer not setup. Reliable multilink unsupported");
					reliableHelper = null;
					return;
				}

				// The helper receives raw packets and hands decoded data back through
				// dataDispatcher.
				reliableHelper = new MLRConnectionHelper(
						sessionManager,
						gatt.getMacAddress(),
						hashCode(),
						dataDispatcher
				);
			}

			@Override
			public void onFailure(Throwable t) {
			}
		}, MoreExecutors.directExecutor());

		return resultFuture;
	}

	/**
	 * Close an open handle
	 * @return - void
	 */
	public ListenableFuture closeServiceHandle(int serviceId, int handle) {
		// Needs a successful queryInfoAndRegister first, because multiLinkClient is only set
		// there. The agent is dropped locally before the device confirms, so a later
		// onHandleClosed for this handle finds nothing to release.
		synchronized (lock) {
			agentsByHandle.remove(handle);
			agentsByServiceId.remove(serviceId);
		}

		return Futures.transform(
				multiLinkClient.closeHandle(serviceId, handle),
				(Function<HandleClosedMessage, Void>) status -> onCloseHandleResult(handle, status),
				MoreExecutors.directExecutor()
		);
	}

	/**
	 * Closes the agent registered for the given service
	 */
	public ListenableFuture closeService(Integer service) {
		if (service == null) {
			throw new IllegalArgumentException("service is null");
		}

		MultiLinkServiceAgentImpl agent;
		synchronized (lock) {
			agent = agentsByServiceId.get(service);
		}

		if (agent == null) {
			log.warn("Closing unregistered handled");
			return Futures.immediateFuture((Void) null);
		}

		// The agent's handles are closed locally before the close command goes to the device.
		agent.closeHandles();

		return closeServiceHandle(agent.getInfo().getServiceId(), agent.getInfo().getHandle());
	}

	@Override
	public void onHandleClosed(int handle) {
		releaseHandle(handle);
	}

	@Override
	public void onHandleInvalid(int handle) {
		releaseHandle(handle);
	}

	public int getPayloadLength(boolean isReliable) {
		// Subtracts one header byte, or two on a reliable handle. For example, a max write length
		// of 20 gives 19, or 18 when reliable.
		return isReliable ? gatt.getMaxWriteLength() - 2 : gatt.getMaxWriteLength() - 1;
	}

	public ListenableFuture sendPacket(Integer service, byte[] payload) {
		return sendPayload(service, payload);
	}

	/**
	 * Sends a payload through the agent registered for the given service
	 * @param serviceId - the service whose agent sends the payload
	 * @param payload - the data bytes to be transmitted
	 * @return - a future completing when the payload has been sent
	 */
	public ListenableFuture sendPayload(Integer serviceId, byte[] payload) {
		// An empty or null payload throws at once. An unregistered service instead gives a failed
		// future.
		if (payload == null || payload.length == 0) {
			throw new IllegalArgumentException("payload is invalid");
		}

		MultiLinkServiceAgentImpl agent;
		synchronized (lock) {
			agent = agentsByServiceId.get(serviceId);
		}

		if (agent == null) {
			return Futures.immediateFailedFuture(new IOException("Service [" + serviceId + "] not registered"));

		} else {
			return agent.legacyWrite(new ByteArrayDataSource(payload));
		}
	}

	/**
	 * Registers the given service on the peer
	 * @param serviceId - the service ID to register
	 * @param reliable - request a reliable handle for this service
	 * @return - a future returning the service agent
	 *
	 * If an agent for the service already exists or a registration for it is pending, that one is returned.
	 */
	public ListenableFuture<? extends MultiLinkServiceAgent> registerService(int serviceId, boolean reliable) {
		SettableFuture<MultiLinkServiceAgentImpl> future;

		synchronized (lock) {
			// Checks the registered agents first and the pending registrations second, so at most
			// one register command is sent per service.
			for (MultiLinkServiceAgentImpl existingAgent : agentsByHandle.values()) {
				if (existingAgent.getInfo().getServiceId() == serviceId) {
					return Futures.immediateFuture(existingAgent);
				}
			}

			// If there is already an outstanding request, return the pending registration
			ListenableFuture pending = pendingRegistrations.get(serviceId);
			if (pending != null) {
				return pending;
			}

			future = SettableFuture.create();
			pendingRegistrations.put(serviceId, future);
		}

		log.debug("Registering Multi-Link service: {} requestReliable: {}", serviceId, reliable);

		// 2 requests a reliable handle
		int flags = 0;
		// Flag 2 is only requested when a reliable helper exists. The device may still answer
		// without the auth flag.
		if (reliable && reliableHelper != null) {
			flags = 2;
		}

		Futures.addCallback(multiLinkClient.register(serviceId, flags), new FutureCallback<RegisterResponse>() {
			@Override
			public void onSuccess(RegisterResponse response) {
				// A null response is reported as status -1. The pending entry is cleared so that a
				// later call can retry.
				if (response == null || response.getStatus() != 0) {
					synchronized (lock) {
						pendingRegistrations.remove(serviceId);
					}

					int status = response != null ? response.getStatus() : -1;
					log.debug("Registration for {} failed: {}", serviceId, status);

					String error = RegisterResponse.statusToString(status);
					future.setException(new MultiLinkException("Register returned a bad status: " + error));
					return;
				}

				int errCode = 0;

				// Reliable setup runs only when the device granted the auth flag. If it fails, the
				// handle is closed on the device, and onFailure clears the pending entry and fails
				// the future.
				if (reliableHelper != null && response.hasAuthFlag()) {
					errCode = reliableHelper.onOpenHandle(response.getHandle(), serviceId, gatt.getMaxWriteLength());
					if (errCode != 0) {
						closeServiceHandle(serviceId, response.getHandle());
						onFailure(new MultiLinkException("onOpenHandle failed: " + errCode));
						return;
					}
				}

				ContactSyncBundle info = new ContactSyncBundle(
						serviceId,
						response.hasAuthFlag(),
						response.getExtra(),
						response.getHandle()
				);

				MultiLinkServiceAgentImpl agent;

				synchronized (lock) {
					// The int handle is boxed to an Integer, matching the keys that onData stores.
					// Packets older than 3 s come back as null.
					CachedPackets cached = pendingPackets.remove(response.getHandle());
					List<byte[]> packets = cached != null ? cached.getPackets() : null;

					agent = new MultiLinkServiceAgentImpl(
							gatt.getMacAddress(),
							info,
							MultiLinkCommunicator.this,
							sessionManager,
							reliableHelper,
							packets
					);

					// Registration is complete from here, so onData delivers to the agent instead
					// of caching.
					agentsByHandle.put(response.getHandle(), agent);
					agentsByServiceId.put(serviceId, agent);

					pendingRegistrations.remove(serviceId);
				}

				// Completed outside the lock, so listeners that call back into this class cannot
				// deadlock on it.
				future.set(agent);

				log.debug(
						"Multi-Link service {} communicating on handle {}, isReliable: {}",
						serviceId,
						response.getHandle(),
						response.hasAuthFlag()
				);
			}

			@Override
			public void onFailure(Throwable t) {
				synchronized (lock) {
					pendingRegistrations.remove(serviceId);
				}

				future.setException(t);
			}
		}, MoreExecutors.directExecutor());

		return future;
	}

	/**
	 * Clears both maps without calling closeHandles on the agents, unlike releaseHandle.
	 */
	public void closeAllHandles() {
		synchronized (lock) {
			agentsByHandle.clear();
			agentsByServiceId.clear();
		}

		Futures.addCallback(multiLinkClient.closeAllHandles(), new FutureCallback<StatusMessage>() {
			@Override
			public void onSuccess(StatusMessage result) {
				if (result != null) {
					log.debug("Closed all ML handles with status {}", result.getStatus());
				}
			}

			@Override
			public void onFailure(Throwable t) {
			}
		}, MoreExecutors.directExecutor());
	}

	/**
	 * Called for both closed and invalid handles. Removes the agent from both maps under the lock,
	 * then closes it outside the lock.
	 */
	private void releaseHandle(int handle) {
		MultiLinkServiceAgentImpl agentToClose;

		synchronized (lock) {
			agentToClose = agentsByHandle.remove(handle);
			if (agentToClose != null) {
				agentsByServiceId.remove(agentToClose.getInfo().getServiceId());
			}
		}

		if (agentToClose != null) {
			agentToClose.closeHandles();
		}
	}

	private final CharacteristicChangedCallback characteristicChangedCallback = (gatt, serviceUuid, characteristicUuid, value)
			-> onCharacteristicChanged(gatt, serviceUuid, characteristicUuid, value);

	private void onCharacteristicChanged(BleDevice gatt, UUID serviceUUID, UUID characteristicUUID, byte[] value) {
		if (this.characteristicUuid != null && !this.characteristicUuid.equals(characteristicUUID)) {
			return;
		}

		// A packet needs at least the handle byte plus one data byte.
		if (value == null || value.length < 2) {
			log.warn("Multi-link data packet is too small");
			return;
		}

		// The first byte is the handle; packets on handle 0 are ignored
		int handle = value[0] & 0xFF;

		if (handle == 0) {
			return;
		}

		// Read once into a local, so the check and the call use the same helper even if the field
		// changes.
		MLRConnectionHelper helper = reliableHelper;
		if (helper != null) {
			// The helper gets the whole packet, including the handle byte.
			helper.receiveRawPacket(value);

		} else {
			// Strips the handle byte. For example, [5, a, b] is delivered to handle 5 as [a, b].
			onData(handle, Arrays.copyOfRange(value, 1, value.length));
		}
	}

	/**
	 * Stored in a field so the reliable helper always calls back into this instance's onData.
	 */
	private final BiConsumer<Integer, byte[]> dataDispatcher = this::onData;

	/**
	 * For a handle without an agent, data is cached only while some registration is pending.
	 * Otherwise it is dropped.
	 */
	private void onData(int handle, byte[] data) {
		MultiLinkServiceAgentImpl agent;

		synchronized (lock) {
			agent = this.agentsByHandle.get(handle);

			if (agent == null) {

				// If there are no pending service requests, drop the packet
				if (pendingRegistrations.isEmpty()) {
					log.trace("onCharacteristicChanged: No callback for handle {}. Probably sharing a characteristic", handle);
					return;
				}

				// There are pending registrations but the handles have not returned yet
				CachedPackets packets = this.pendingPackets.get(handle);
				if (packets == null) {
					packets = new CachedPackets();
					this.pendingPackets.put(handle, packets);
				}

				packets.addPacket(data);
			}
		}

		if (agent != null) {
			agent.onData(data);
		}
	}

	private Void onCloseHandleResult(int handle, HandleClosedMessage result) {
		String reason = HandleClosedMessage.statusToString(result.getReason());
		log.debug("Close handle [{}] returned status: [{}]", handle, reason);
		return null;
	}

	// Keeps packets for at most 3 seconds after creation
	private static class CachedPackets {
		final long createdAt;
		List<byte[]> packets;

		CachedPackets() {
			createdAt = SystemClock.elapsedRealtime();
			packets = new ArrayList<>();
		}

		void addPacket(byte[] packet) {
			if (packets == null || SystemClock.elapsedRealtime() - createdAt >= 3000) {
				packets = null;
				return;
			}

			packets.add(packet);
		}

		List<byte[]> getPackets() {
			return (SystemClock.elapsedRealtime() - createdAt < 3000) ? packets : null;
		}
	}

	private ListenableFuture createInfoQuery(
			Collection<MultiLinkInfoPage> pages,
			RegisterCharacteristicTask.RegistrationResult result
	) {
		MultiLinkInfoParser parser;

		// Flags below 1 mean the device has no RegistrationService, so the legacy characteristic
		// is used.
		if (result.flags < 1 || !useRegistrationService) {
			log.trace("Using legacy characteristic for info query");
			parser = new MultiLinkInfoSync(gatt, pages);

		} else {
			log.trace("Using RegistrationService for info query");
			parser = new MultiLinkInfoReader(gatt, result.serviceUuid, result.characteristicUuid, result.handle, pages);
		}

		return parser.readAllPages();
	}

	private ListenableFuture checkServices(Collection<MultiLinkInfoPage> pages, MultiLinkInfo info) {
		log.trace("Available multi-link services: {}", info.getSupportedServiceIds());

		// No services only counts as a failure when SUPPORTED_PROTOCOLS was one of the requested
		// pages.
		if (!pages.contains(MultiLinkInfoPage.SUPPORTED_PROTOCOLS) || !info.getSupportedServiceIds().isEmpty()) {
			return Futures.immediateFuture(info);
		}

		return Futures.immediateFailedFuture(new MultiLinkException("No supported services."));
	}
}

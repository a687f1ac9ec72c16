/*
 * Runs a device setup attempt over BLE as an ordered queue of setup operations, and reports the
 * outcome to the listeners handed to start. A caller must call start to store the state and
 * listeners before execute, which builds a queue from the subclass's getSetupSteps and registers
 * this object for connection and authentication callbacks. While the queue runs, each callback is
 * forwarded to whichever operation is current. The queue listener turns success or failure into
 * analytics and result-listener calls, and restarts the whole attempt once after a disconnection
 * failure.
 */
package com.garmin.device.pairing.setup;

import android.content.Context;

import app.devicehost.PairingCallback;
import app.devicehost.PairingDeviceCallback;
import app.devicehost.PairingInitializer;
import app.devicehost.ServerDelegate;
import app.pairing3.DeviceSharingBroadcasts;
import pairinganalytics.PairingAnalyticsSender;
import app.pairing2.SetupProgressCallback;

import com.garmin.android.deviceinterface.connection.ConnectionCallback;
import com.garmin.android.deviceinterface.connection.ConnectionEvent;
import com.garmin.android.deviceinterface.connection.ConnectionFailureEvent;
import com.garmin.android.deviceinterface.connection.DisconnectionEvent;
import com.garmin.android.gfdi.AuthRegistry;
import com.garmin.device.pairing.PairingException;
import com.garmin.device.pairing.PairingState;
import com.garmin.device.pairing.SetupFailureType;
import com.garmin.device.pairing.operations.DeviceOperation;
import com.garmin.device.pairing.operations.DeviceOperationQueue;
import com.garmin.device.pairing.setup.operations.HandshakeOperation;
import com.garmin.device.pairing.setup.operations.PairingSetupOperation;
import com.garmin.device.pairing.setup.operations.RegisterOperation;
import com.garmin.device.pairing.setup.operations.RetrieveDeviceXmlOperation;
import com.garmin.device.pairing.setup.operations.SaveDeviceToDbOperation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Centralized location for functionality related to BLE setup
 */
public abstract class BleSetupStrategy implements SetupStarter, PairingCallback {

    final private Logger log = LoggerFactory.getLogger("PAIR#BleSetupStrategy");

    /**
     * Caps automatic restarts after DISCONNECTION failures; restartCount counts them and goes back
     * to 0 whenever a failure is finally reported.
     */
    private static int MAX_AUTO_RESTARTS = 1;
    private int restartCount = 0;
    /**
     * Set once the queue succeeds; after that, execute refuses to run, and nothing shown here
     * clears it.
     */
    private AtomicBoolean successful = new AtomicBoolean();
    
    protected Context context;
    protected PairingState pairingState;
    protected app.pairing2.PairingCallback resultListener;
    protected SetupProgressCallback progressListener;
    protected DeviceOperationQueue.OperationQueueListener operationQueueListener;
    protected DeviceOperationQueue operationQueue; // primary operation queue for this setup attempt
    protected PairingDeviceCallback setupEventSink;
    protected ServerDelegate pairingLogSink;
    private PairingAnalyticsSender analytics;

    /**
     * Null until execute has created a queue; the callback methods below use this to decide which
     * operation receives an event.
     */
    public final PairingSetupOperation getCurrentOperation() {
        if (operationQueue != null) {
            return (PairingSetupOperation) operationQueue.getCurrentOperation();
        } else {
            return null;
        }
    }

    /**
     * Subclasses supply the operations that execute passes, in this order, to the queue.
     */
    public abstract List getSetupSteps();

    /**
     * Each factory builds a new operation from the fields stored by start, so it must not be
     * called before start.
     */
    public PairingSetupOperation createPrimaryOperation() {
        return new HandshakeOperation(context, pairingState, progressListener, resultListener);
    }

    public PairingSetupOperation createSecondaryOperation() {
        return new RegisterOperation(context, pairingState, progressListener, setupEventSink);
    }

    public List<PairingSetupOperation> getOperations() {
        return Collections.singletonList(createSecondaryOperation());
    }

    public PairingSetupOperation createStepOperation() {
        // The 1 is passed through unchanged to the operation.
        return new RetrieveDeviceXmlOperation(context, pairingState, progressListener, setupEventSink, 1);
    }

    public PairingSetupOperation createFinalOperation() {
        return new SaveDeviceToDbOperation(context, pairingState, progressListener, setupEventSink);
    }

    /**
     * Registration depends on the data callback reporting pairing support, while
     * unregisterListener always unregisters.
     */
    private void registerListener() {
        if (PairingInitializer.getDataCallback().isPairingSupported()) {
            PairingInitializer.getGdiAdapter().registerCallback(this);
        }
    }

    private void unregisterListener() {
        PairingInitializer.getGdiAdapter().unregisterCallback(this);
    }

    /**
     * Only stores references and looks up the delegates; no device work happens until execute.
     */
    @Override
    public final void start(final PairingState pairingState, final Context context, final SetupProgressCallback progressListener, final app.pairing2.PairingCallback resultListener) {

        this.pairingState = pairingState;
        this.context = context;
        this.progressListener = progressListener;
        this.resultListener = resultListener;

        this.setupEventSink = PairingInitializer.getDatabaseDelegate();
        this.pairingLogSink = PairingInitializer.getServerDelegate();

        this.analytics = PairingInitializer.getAnalyticsDelegate();
    }
    
    /**
     * Tells the progress listener, cancels the queue and disconnects, then pushes a BAD_BLUETOOTH
     * exception through the queue listener. That exception is not a DISCONNECTION failure, so no
     * restart happens and it reaches resultListener.onPairingError.
     */
    private void handleConnectingFailureBadBluetoothState(String failureMessage) {
        log.debug(".handleConnectingFailureBadBluetoothState()");
        if (progressListener != null) {
            progressListener.onFailure(DeviceSetupProgressEvent.CONNECTING_FAILURE_BAD_BLUETOOTH_STATE, SetupFailureType.BAD_BLUETOOTH, failureMessage);
        }
        cancel(true);
        if (operationQueueListener != null) {
            operationQueueListener.onFailure(new PairingException(SetupFailureType.BAD_BLUETOOTH, failureMessage));
        }
    }

    public void onCancelFlow() {
        log.warn("***** BLE PAIRING CANCEL ***** " + pairingState.getMacAddress());

        log.debug("  >> .onCancelFlow() - sending milestone PAIRING CANCELED to device.");
        // Reports ABORTED with a null failure code before disconnecting, so the device is told
        // about the cancel while still connected.
        PairingInitializer.getGdiAdapter().reportSetupFailure(pairingState.getMacAddress(), SetupFailureType.ABORTED, null);

        // disconnect and remove the invitation
        log.debug("  >> .onCancelFlow() - calling disconnect device, asking GDI to forget the invitation.");
        // cancel(true) below may disconnect again, but only if the queue reports that it was
        // cancelled.
        PairingSetupOperation.disconnectDevice(pairingState, this.progressListener, true);
        cancel(true);
    }

    public void onCompleteFlow() {
        // connectDevice is requested only when no progress listener was given; the paired
        // broadcast is sent in either case.
        if (this.progressListener == null) {
            log.debug(".onCompleteFlow() -- sending milestone PAIRING FINISHED SUCCESS to device.");
            PairingInitializer.getGdiAdapter().connectDevice(pairingState.getMacAddress());
        }
        
        DeviceSharingBroadcasts.sendDevicePairedBroadcastByProductNumber(PairingInitializer.getDataCallback().getAppContext(), pairingState.getUnitId(), pairingState.getPartNumber());
    }

    public void onPairingFailure(PairingException pe) {
        log.error("***** BLE PAIRING FAILURE ***** " + pairingState.getMacAddress(), pe);

        PairingInitializer.getGdiAdapter().reportSetupFailure(pairingState.getMacAddress(), pe.getFailure(), pe.getFailureCode());
        // A disconnect that forgets the invitation happens only for failures the exception judges
        // retryable for this device; no progress listener is passed to it.
        if (pe.isRetryable(pairingState.getDeviceInfo())) {
            PairingSetupOperation.disconnectDevice(pairingState, null, true);
        }
    }

    @Override
    public final void execute() {

        // A second execute after success does nothing, and the listeners get no callback.
        if (successful.get()) {
            log.warn("Attempting to call startDeviceSetup after successful completion");
            return;
        }

        log.info("***** BLE PAIRING START ***** " + pairingState.getMacAddress());

        // Create the operation queue which will run each step
        operationQueue = new DeviceOperationQueue(getSetupSteps(), "PAIR#");

        // Registered before the queue starts so that early connection or authentication events can
        // reach the first operation.
        registerListener();

        // Built after the queue exists but before start, so
        // handleConnectingFailureBadBluetoothState can reach the listener for this attempt.
        this.operationQueueListener = new DeviceOperationQueue.OperationQueueListener() {
            
            @Override
            public void onFailure(Exception e) {
                
                // Unregistered first, so no further events are forwarded to an operation of the
                // failed queue.
                unregisterListener();

                PairingException pe;
                boolean willRetry = false;

                // check for overridden failure type
                if (e instanceof PairingException) {

                    pe = (PairingException) e;

                    // ABORTED and INVALID_UNIT_ID go through the cancel flow, and every other
                    // PairingException goes through onPairingFailure.
                    switch (pe.getFailure()) {
                        case ABORTED:
                        case INVALID_UNIT_ID:
                            onCancelFlow();
                            break;
                        default:
                            onPairingFailure(pe);
                    }

                } else {

                    log.error("***** BLE PAIRING FAILURE ***** " + pairingState.getMacAddress(), e);
                    // Other exceptions are wrapped as OTHER_FATAL only for analytics and the
                    // result listener; they cause no device report or disconnect.
                    pe = new PairingException(SetupFailureType.OTHER_FATAL, e.getMessage());
                }

                // send analytics
                if (analytics != null) {
                    // Copies the unit id into the record before sending, when a record exists.
                    if (pairingState.getDeviceRecord() != null) {
                        pairingState.getDeviceRecord().setDeviceId(pairingState.getUnitId());
                    }
                    analytics.sendPairingAnalytic(pairingState.getDeviceRecord(), pairingState.getDeviceInfo(), pe);
                }
                
                // auto retry disconnection failures
                if (e instanceof PairingException && ((PairingException) e).getFailure() == SetupFailureType.DISCONNECTION) {
                    // Example: the first DISCONNECTION failure finds 0 < 1, sets the count to 1,
                    // waits and restarts; a second one finds 1 < 1 false, reports the error and
                    // resets the count to 0.
                    if (restartCount < MAX_AUTO_RESTARTS) {
                        restartCount += 1;

                        // Give the device 2 sec to breathe.
                        try {
                            // An interrupt only cuts the wait short; the restart still goes ahead.
                            Thread.sleep(2000);
                        } catch (InterruptedException ie){
                        }

                        log.warn("***** BLE PAIRING AUTO-RESTART ***** " + pairingState.getMacAddress());
                        willRetry = true;
                        // Runs inside this callback, and replaces operationQueue and
                        // operationQueueListener with fresh ones for the new attempt.
                        execute();
                    }
                }

                if (!willRetry) {
                    restartCount = 0;

                    // Receives the original PairingException, or the OTHER_FATAL wrapper for any
                    // other exception.
                    resultListener.onPairingError(pe);
                    
                }
            }

            @Override
            public void onOperationFinished(DeviceOperation currentOperation) {
                // not doing anything here
            }

            @Override
            public void onSuccess() {

                // Set first so that any later execute call is refused.
                successful.set(true);

                unregisterListener();

                onCompleteFlow();
                
                // log success
                log.info("***** BLE PAIRING SUCCESS ***** " + pairingState.getMacAddress());

                if (analytics != null){
                    if (pairingState.getDeviceRecord() != null){
                        pairingState.getDeviceRecord().setDeviceId(pairingState.getUnitId());
                    }
                    analytics.sendPairingAnalytic(pairingState.getDeviceRecord(), pairingState.getDeviceInfo(), null);
                }
                
                // Passes true only when the handshake options of the pairing state have level 2.
                resultListener.onPairingStateChanged(pairingState.getHandshakeOptions().level == 2);
            }
        };
        operationQueue.start(this.operationQueueListener);
    }

    @Override
    public final void cancel(boolean forgetInvitation) {

        // These three calls are made in this order on every cancel, whether or not a queue exists,
        // so resultListener must have been set by start.
        resultListener.onPairingStarted();
        resultListener.onPairingFinished();
        resultListener.onPairingCancelled();
        unregisterListener();

        if (operationQueue != null) {
            operationQueue.cancel();

            if (operationQueue.isCancelled()) {
                // The device is disconnected and the invitation forgotten only when the queue
                // confirms the cancel and the caller asked for it.
                if (forgetInvitation) {
                    PairingSetupOperation.disconnectDevice(pairingState, progressListener, true);
                }
            }
        }
    }

    
    // beginning of ConnectionCallback delegate methods
    @Override
    public void onDeviceConnected(ConnectionEvent event) {

        log.debug(event.toString());

        // Connection events reach only an operation that implements ConnectionCallback; otherwise
        // they are dropped after logging.
        PairingSetupOperation setupOperation = getCurrentOperation();
        if (setupOperation instanceof ConnectionCallback) {
            ((ConnectionCallback) (setupOperation)).onDeviceConnected(event);
        }
    }

    @Override
    public void onDeviceConnectingFailure(ConnectionFailureEvent event) {

        log.debug(event.toString());

        // Bad-Bluetooth failures end the whole attempt here and are not forwarded to the
        // operation.
        if (event.isBadBluetoothError()) {
            handleConnectingFailureBadBluetoothState(event.getFailureCode().toString());
            return;
        }

        PairingSetupOperation setupOperation = getCurrentOperation();
        if (setupOperation instanceof ConnectionCallback) {
            ((ConnectionCallback) (setupOperation)).onDeviceConnectingFailure(event);
        }
    }

    @Override
    public void onDeviceDisconnected(DisconnectionEvent event) {

        log.debug(event.toString());

        // Every PairingSetupOperation handles disconnection, so any current operation receives the
        // event.
        PairingSetupOperation setupOperation = getCurrentOperation();
        if (setupOperation != null) {
            setupOperation.onDeviceDisconnected(event);
        }

    }
    // ending of ConnectionCallback delegate methods

    
    // beginning of AuthRegistry.Callback delegate methods
    @Override
    public void onPasskeyRequired(String deviceAddress, int passkey) {

        log.debug("onPasskeyRequired: " + deviceAddress);

        // Passkey and authentication events go only to an operation that implements
        // AuthRegistry.Callback.
        PairingSetupOperation setupOperation = getCurrentOperation();
        if (setupOperation instanceof AuthRegistry.Callback) {
            ((AuthRegistry.Callback) (setupOperation)).onPasskeyRequired(deviceAddress, passkey);
        }
    }

    @Override
    public void onDeviceAuthenticated(String deviceAddress, byte[] firstKey, byte[] secondKey, byte[] thirdKey) {

        log.debug("onDeviceAuthenticated: " + deviceAddress);

        // The three keys are handed to the operation unchanged.
        PairingSetupOperation setupOperation = getCurrentOperation();
        if (setupOperation instanceof AuthRegistry.Callback) {
            ((AuthRegistry.Callback) (setupOperation)).onDeviceAuthenticated(deviceAddress, firstKey, secondKey, thirdKey);
        }
    }
    // ending of AuthRegistry.Callback delegate methods
}

package com.garmin.android.deviceinterface.connection.btc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.garmin.android.deviceinterface.utils.BluetoothUtils;

import java.io.IOException;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Accepts incoming bluetooth classic connections on a background thread. The owner
 * must call the stop method to end the accepting service.
 */
class BluetoothClassicAcceptor {

    /**
     * Delegate that should be notified when searching for device connections.
     */
    public interface AcceptorDelegate {
        /**
         * Notification called when a search fails.
         * @param e the failure
         */
        void onSearchFailed(Exception e);

        /**
         * Called when a new device has connected.
         * @param macAddress the mac address of the connected device
         * @param socket the socket for the connected device
         * @return true if the connection was accepted, false to close the socket
         */
        boolean onDeviceConnected(String macAddress, BluetoothSocket socket);
    }

    /**
     * Discovery name of the Server socket that is registered during connection.
     */
    private static final String DISCOVERY_NAME = "Garmin SPP";

    /**
     * Sync lock.
     */
    private final Object mLock = new byte[0];

    /**
     * Context of the application.
     */
    private final Context mContext;

    /**
     * Logger used for this class.
     */
    private final Logger mLogger;

    /**
     * Tag string used for log output.
     */
    private final String mTag;

    /**
     * UUID with which to connect.
     */
    private final UUID mUuid;

    /**
     * Internal handler for background thread.
     */
    private final HandlerThread handlerThread;

    /**
     * Every accept loop runs on this handler's thread, so awaitConnections never blocks the
     * caller, and two posted loops run one after the other, never together.
     */
    private final Handler mHandler;


    /**
     * True if we are currently waiting for connections, else false.
     */
    private boolean mRunning;

    /**
     * Delegate notified of about device connections.
     */
    private AcceptorDelegate mDelegate;

    /**
     * The listening server socket.
     */
    private BluetoothServerSocket mServerSocket;

    /**
     * Incremented by every start(), so a loop can tell whether it still belongs to the current run.
     */
    private int mGeneration;

    /**
     * Creates a new bluetooth classic acceptor.
     * @param context the context for the manager
     * @param uuid the uuid with which the device will connect
     */
    public BluetoothClassicAcceptor(Context context, UUID uuid) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (uuid == null) {
            throw new IllegalArgumentException("uuid is null");
        }

        mTag = com.garmin.android.deviceinterface.utils.Tag.create("GDI#", "BluetoothClassicAcceptor", this);
        mLogger = LoggerFactory.getLogger(mTag);
        // The application context is kept so the acceptor outlives no shorter-lived context.
        mContext = context.getApplicationContext();
        mUuid = uuid;
        handlerThread = new HandlerThread("BTC_Acceptor_Thread");
        // The thread is started here so start() can post to it straight away.
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Notifies that searching has been stopped for connections.
     */
    public void stop() {
        stop(true);
    }

    /**
     * The loop's own finally passes false. Clearing the queue there would drop the delayed restart
     * it has just posted after a rejection.
     */
    private void stop(boolean removeCallbacks) {
        mLogger.debug("Accepting Connections STOP - "+removeCallbacks);
        if (removeCallbacks) {
            mHandler.removeCallbacksAndMessages(null);
        }
        BluetoothServerSocket socket;
        // The delegate is cleared before the socket is closed. Closing the server socket makes a
        // blocked accept() throw, and with no delegate left that IOException is not reported as a
        // search failure.
        synchronized (mLock) {
            mRunning = false;
            mDelegate = null;
            socket = mServerSocket;
            mServerSocket = null;
        }
        // Closed outside the lock so a slow close cannot hold up getDelegate() or keepRunning() on
        // the handler thread.
        CloseableUtil.closeQuietly(socket);

    }

    /**
     * Notifies that searching has started for connections.
     * @param delegate to notify of device connections
     */
    public void start(AcceptorDelegate delegate) {
        mLogger.debug("BluetoothClassicAcceptor => start() called ");
        if (delegate == null) {
            throw new IllegalArgumentException("delegate is null");
        }

        synchronized (mLock) {
            // A repeated start() while running is a no-op and does not replace the existing
            // delegate.
            if (mRunning) {
                mLogger.trace("Ignoring start() while already running.");
                return;
            }
            mDelegate = delegate;
            mRunning = true;
            mGeneration++;
        }

        // Drops any pending delayed restart so only one accept loop is queued at a time.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(this::awaitConnections);
    }

    /**
     * Opens the server socket and accepts connections until stopped.
     */
    private void awaitConnections() {
        mLogger.debug("BluetoothClassicAcceptor => Accepting Connections START");
        final int generation;
        synchronized (mLock) {
            generation = mGeneration;
        }
        BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter(mContext);
        if (adapter == null) {
            //Bluetooth is not supported on this device
            mLogger.error("Bluetooth not supported on this platform. Aborting search.");

            // Notify the delegate that searching has failed.
            AcceptorDelegate delegate = getDelegate();
            if (delegate != null) delegate.onSearchFailed(new Exception("Bluetooth not supported on this platform"));
            return;
        }
        try {
            mLogger.debug("BluetoothClassicAcceptor => Opening Server Socket");
            // Peers must connect with this same UUID. The service record is registered under
            // DISCOVERY_NAME.
            final BluetoothServerSocket serverSocket = adapter.listenUsingRfcommWithServiceRecord(DISCOVERY_NAME, mUuid);
            // Published under the lock so stop() on another thread can close it and unblock
            // accept().
            synchronized (mLock) {
                mServerSocket = serverSocket;
            }

            // mRunning is rechecked after every accept(), so stop() ends the loop at the next
            // turn.
            while(keepRunning()) {
                //Start the search for new device connections.
                mLogger.debug("BluetoothClassicAcceptor => Calling serverSocket.accept()");
                // Blocks until a peer connects or the server socket is closed.
                BluetoothSocket socket = serverSocket.accept();
                if(socket != null) {
                    //Device is connected here.
                    mLogger.debug("BluetoothClassicAcceptor => BluetoothSocket is obtained  "+socket);

                    AcceptorDelegate delegate = getDelegate();
                    // Runs on the handler thread. A true result hands ownership of the socket to
                    // the delegate, and the loop keeps accepting.
                    if (delegate != null && !delegate.onDeviceConnected(socket.getRemoteDevice().getAddress(), socket)) {
                        //The delegate rejected the device, so close the socket.
                        mLogger.debug("delegate.onDeviceConnected(macAddress, socket) is false closing socket  ---");
                        CloseableUtil.closeQuietly(socket);

                        //Restart accepting after a random backoff time.
                        AcceptorDelegate finalDelegate = delegate;
                        // A rejection ends this loop and schedules a restart 15000 to 20000 ms
                        // later, for example 17500 ms when Math.random() gives 0.5. The finally
                        // block sets mRunning to false first, so the delayed start() is not
                        // ignored.
                        mHandler.postDelayed(() -> start(finalDelegate),15000L
                                + (long) (Math.random() * 5000));
                        return;
                    }
                }else {
                    mLogger.debug("Socket is null , continuing ");
                }
            }
        }catch (IOException | SecurityException e) {
            AcceptorDelegate delegate;
            synchronized (mLock) {
                delegate = generation == mGeneration ? mDelegate : null;
            }
            if (delegate != null) delegate.onSearchFailed(e);
        }finally {
            mLogger.debug("Finally stopping ");
            // false keeps the delayed restart from the rejection path queued.
            synchronized (mLock) {
                if (generation == mGeneration) {
                    stop(false);
                }
            }
        }
    }

    /**
     * @return the current delegate
     */
    private AcceptorDelegate getDelegate() {
        AcceptorDelegate delegate;
        synchronized (mLock) {
            delegate = mDelegate;
        }
        return delegate;
    }

    /**
     * @return true will keep running
     */
    private boolean keepRunning() {
        boolean keepRunning;
        synchronized (mLock) {
            keepRunning = mRunning;
        }
        return keepRunning;
    }

}

package com.garmin.android.deviceinterface;

import android.text.TextUtils;

import com.garmin.device.datatypes.DeviceProfile;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Re-broadcasts GFDI handshake events.
 */
@SuppressWarnings("unused")
public class HandshakeBroadcaster
{
 	private static final String TAG = "HandshakeBroadcaster";
	private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    /**
     * 30 * 1000 = 30000 ms, i.e. 30 seconds.
     */
    public static final int HANDSHAKE_TIMEOUT_MILLISECONDS = 30 * 1000;

    /**
     * Keyed by MAC address; ConcurrentHashMap rejects null keys and values, so registerListener
     * with a null MAC or listener throws NullPointerException.
     */
    private static final ConcurrentHashMap<String, HandshakeListener> sListeners = new ConcurrentHashMap<String, HandshakeListener>();
    /**
     * Consulted only when no listener is registered for the event's MAC address.
     */
    private static final AtomicReference<HandshakeListener> sFallbackListener = new AtomicReference<HandshakeListener>();

    private static final AtomicReference<Timer> sHandshakeWatcher = new AtomicReference<Timer>(null);
    private static final ConcurrentHashMap<String, TimerTask> sHandshakeWatchingTasks = new ConcurrentHashMap<String, TimerTask>();

    public interface HandshakeListener
    {
        void handshakeComplete(DeviceProfile gfdiDevice);
        void handshakeFailed(String macAddress, String reason);
        void handshakeTimeout(String macAddress);
    }

    /**
     * Initializes the Handshake Broadcaster.  This method should be called prior to interacting with it.
     *
     * @return True if the handshake broadcaster was successfully initialized.  False if it was not.
     */
    public static boolean init()
    {
        // Returns true only for the call that installs the Timer, either the first call or the
        // first one after stopHandshakeTimers. Later calls return false.
        if (sHandshakeWatcher.get() != null)
        {
            return false;
        }
        Timer timer = new Timer("GDI_HandshakeWatcher");
        if (!sHandshakeWatcher.compareAndSet(null, timer))
        {
            timer.cancel();
            return false;
        }
        return true;
    }

    /**
     * Notifies HandshakeListeners that a GFDI Device's handshake was completed.
     */
    public static void notifyHandshakeCompleted(DeviceProfile gfdiDevice)
    {
        if(gfdiDevice == null)
        {
            throw new IllegalArgumentException("Device profile required");
        }

        // The timer is stopped before notifying so a timeout cannot also be reported for this
        // completed handshake.
        stopHandshakeTimer(gfdiDevice.getMacAddress());

        HandshakeListener listener = sListeners.get(gfdiDevice.getMacAddress());
        if(listener == null)
        {
            listener = sFallbackListener.get();
        }

        if(listener != null)
        {
            listener.handshakeComplete(gfdiDevice);
        }
        else
        {
			LOGGER.warn("No listener available for notifyHandshakeCompleted " + gfdiDevice.getConnectionId());
        }
    }


    /**
     * Notifies HandshakeListeners that a GFDI Device's handshake failed.
     */
    public static void notifyHandshakeFailure(String macAddress, String because)
    {
        // A null or empty MAC is rejected before any timer or listener work.
        if(TextUtils.isEmpty(macAddress))
        {
            throw new IllegalArgumentException("MAC address is required");
        }

        stopHandshakeTimer(macAddress);

        HandshakeListener listener = sListeners.get(macAddress);
        if(listener == null)
        {
            listener = sFallbackListener.get();
        }

        if(listener != null)
        {
            listener.handshakeFailed(macAddress, because);
        }
        else
        {
			LOGGER.warn("No listener available for notifyHandshakeFailure " + macAddress);
        }
    }

    /**
     * Does not stop the timer itself; the timer task removes its own entry before calling this.
     */
    private static void notifyHandshakeTimeout(String macAddress)
    {
        if(TextUtils.isEmpty(macAddress))
        {
            throw new IllegalArgumentException("MAC address is required");
        }

        HandshakeListener listener = sListeners.get(macAddress);

        if(listener == null)
        {
            listener = sFallbackListener.get();
        }

        if(listener != null)
        {
            listener.handshakeTimeout(macAddress);
        }
        else
        {
			LOGGER.warn("No listener available for handshakeTimeout " + macAddress);
        }
    }

    /**
     * Registers a listener for a specific handshake event.
     *
     * @param macAddress The Remote Device's MAC address.
     * @param listener   The listener for the handshake.
     */
    public static void registerListener(String macAddress, HandshakeListener listener)
    {
        sListeners.put(macAddress, listener);
    }

    /**
     * Register a listener which will be notified for Handshake events of any MAC address without its own listener.
     * This is mutually exclusive with {@link #registerListener(String, HandshakeListener)} in that when
     * complete/failure messages are received for a specific MAC address, only the listener registered for the MAC
     * address will be notified, not the fallback listener. Only ONE fallback can be registered at a time.
     * @param fallbackListener The fallback listener
     */
    public static void setFallbackListener(HandshakeListener fallbackListener)
    {
        sFallbackListener.set(fallbackListener);
    }

    public static void startHandshakeTimer(final String macAddress)
    {
        // A true result means the Timer did not exist yet and has just been created here.
        if (init())
        {
            LOGGER.warn("Handshake timer was not initialized. Has fallback:" + (sFallbackListener.get() != null));
		}

        // Restarting for the same MAC cancels and replaces any pending task.
        stopHandshakeTimer(macAddress);

        TimerTask watchTask = new TimerTask()
        {
            @Override
            public void run()
            {
                if (!TextUtils.isEmpty(macAddress))
                {
                    // The entry is removed before notifying, so a listener that restarts the timer
                    // for this MAC keeps its new task.
                    stopHandshakeTimer(macAddress);
                    notifyHandshakeTimeout(macAddress);
                }
                else
                {
                    // An empty MAC key never reaches a listener; the task only cancels itself.
                    this.cancel();
                }
            }
        };

        sHandshakeWatchingTasks.put(macAddress, watchTask);

        Timer watcher = sHandshakeWatcher.get();
        // If stopHandshakeTimers ran concurrently, the watcher is null and the task stays in the
        // map without ever being scheduled.
        if (watcher != null)
        {
            watcher.schedule(watchTask, HANDSHAKE_TIMEOUT_MILLISECONDS);
        }
    }

    /**
     * Stops an existing handshake timer for a given MAC address.
     *
     * @param macAddress The device MAC address.
     */
    public static void stopHandshakeTimer(String macAddress)
    {
        if (!TextUtils.isEmpty(macAddress))
        {
            TimerTask task = sHandshakeWatchingTasks.remove(macAddress);

            if (task != null)
            {
                task.cancel();
            }
        }
    }

	public static void stopHandshakeTimers()
	{
        // Clearing the reference lets the next init() install a fresh Timer, since a cancelled
        // Timer cannot schedule again.
        Timer watcher = sHandshakeWatcher.getAndSet(null);
        if(watcher != null)
        {
            watcher.cancel();
            watcher.purge();
        }
        // The tasks died with the cancelled Timer, so only the map entries remain to drop.
        sHandshakeWatchingTasks.clear();
	}

    /**
     * Unregisters a listener for a specific handshake event.
     *
     * @param macAddress The Remote Device's MAC address.
     */
    public static void unregisterListener(String macAddress)
    {
        // Later events for this MAC go to the fallback listener, if one is set.
        sListeners.remove(macAddress);
    }
}

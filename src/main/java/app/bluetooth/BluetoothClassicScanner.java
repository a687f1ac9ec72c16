package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.logger.LoggerFacade;

import org.slf4j.Logger;

/**
 * Runs classic discovery in passes. timeoutTask cancels each pass, and the resulting
 * DISCOVERY_FINISHED starts the next pass until five have run. Timeouts run on the main looper.
 */
public final class BluetoothClassicScanner
{
	
    public static int NULL_ADAPTER_ERROR = 5;
    public static int DISABLED_ADAPTER_ERROR = 6;
	public static final Logger log = LoggerFacade.getLogger("BluetoothClassicScanner");
	
    public BluetoothAdapter adapter;
    public final Handler handler;
	
    /**
     * Keyed by address, so each device is reported to the callback once per scan. It is cleared by
     * startScan.
     */
    public final Map foundDevices = new ConcurrentHashMap();
    public int pass;
	
	public final BluetoothClassicScanCallback callback;
	
	public final AtomicBoolean cancelling = new AtomicBoolean();
	public final AtomicBoolean running = new AtomicBoolean(false);
	public boolean receiverRegistered = false;
	
	public BluetoothClassicScanner(BluetoothClassicScanCallback scanCallback)
	{
		if (scanCallback == null)
		{
			throw new IllegalArgumentException("scanCallback is NULL");
		}
		handler = new Handler(Looper.getMainLooper());
		this.callback = scanCallback;
	}
	
	public final void cancelScan()
	{
		if (adapter != null && adapter.isDiscovering())
		{
			log.debug("Cancelling device scanning");
			// This must be set before cancelDiscovery, so the FINISHED broadcast is read as a
			// timed-out pass rather than a premature stop.
			cancelling.set(true);
	    	adapter.cancelDiscovery();
		}
		// The timeout is removed even when the adapter is not discovering, so no stale pass end
		// fires later.
		handler.removeCallbacks(timeoutTask);
		running.set(false);
	}
	
    public final BroadcastReceiver receiver = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context context, Intent intent)
		{
        	String action = intent.getAction();
        	// When discovery starts
        	if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
			{
        		log.debug("ACTION_DISCOVERY_STARTED");
        	}
        	// When discovery finishes
        	else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
			{
       			log.debug("ACTION_DISCOVERY_FINISHED");
	        	if (cancelling.get())
				{
					log.debug("Notifying listeners... pass=" + pass);
            		log.debug("foundDevices=" + foundDevices.values());
					// pass counts finished passes, and reaching 5 ends the scan through stopScan.
					pass = pass + 1;
					if (pass < 5)
					{
	            		// Each pass runs one second longer than the one before. For example pass 1
	            		// runs 4055 ms and pass 4 runs 7055 ms.
	            		int timeout = 3055 + (1000 * pass);
	            		beginDiscovery(timeout);
					}
					else
					{
	            		stopScan(context);
					}
				}
				// We're on premature stop...
				else
				{
					log.warn("Premature stop!");
					// Discovery is restarted without posting a new timeout, so the timeoutTask
					// already pending still ends this pass.
					if (adapter != null && adapter.isEnabled())
					{
						// Because the search is still not completed,
						// an attempt to restart it...
						log.debug("Restarting device discovery");
						adapter.startDiscovery();
					}
				}
        	}
        	else if (BluetoothDevice.ACTION_FOUND.equals(action))
			{
	            // Get the BluetoothDevice object from the Intent
	            BluetoothDevice bt = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            	if (bt != null)
            	{
	            	// We're interested only in bluetooth of classic version.
	            	// Any other BT devices are ignoring...
            		if ((bt.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC ||
			  			 bt.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) &&
						!TextUtils.isEmpty(bt.getAddress()) &&
						!TextUtils.isEmpty(bt.getName()))
					{
						// Already added?
						if (foundDevices.containsKey(bt.getAddress()))
						{
                			// to aid in debugging the 'already added' scenario..
                			log.debug("ACTION_FOUND " + bt + " (DUPLICATE)");
						}
						else
						{
		                	foundDevices.put(bt.getAddress(), bt);
		                	log.debug("ACTION_FOUND " + bt + " (ADDED)");
	            			// Pass found bluetooth to callback...
	            			if (callback != null)
							{
		                    	callback.onDeviceFound(bt);
							}
						}
					}
            		else
					{
						// Just trace logging of ignored device...
	                	log.trace("ACTION_FOUND " + bt);
					}
				}
	        }
		}
	};
	
	public final void registerReceiver(Context context)
	{
		if (context == null)
		{
			throw new IllegalArgumentException("Context is NULL");
		}
		// The flag keeps repeated starts from registering twice. Unregistering a receiver Android
		// does not know throws IllegalArgumentException, so unregister checks the flag too.
		if (!receiverRegistered)
		{
			receiverRegistered = true;
			// Register for discovery start/finish and found-device broadcasts
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			context.registerReceiver(receiver, filter);
		}
	}
	
	public final void unregisterReceiver(Context context)
	{
		if (context == null)
		{
			throw new IllegalArgumentException("Context is NULL");
		}
		if (receiverRegistered)
		{
			context.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
	}

	public void startScan(Context context)
	{
		log.debug("***** START DEVICE SCANNING *****");
		// Pass started callback to listeners...
		if (callback != null)
		{
	    	callback.onScanStarted();
		}
        // Get the default adapter (null if bluetooth is not supported)
        adapter = BluetoothAdapter.getDefaultAdapter();
		pass = 0;
        foundDevices.clear();
        // Register the BroadcastReceiver
		registerReceiver(context);
        long startTime = 3055;
        // A null adapter is reported through onError here before the early return. onScanStarted
        // has already fired by then.
        beginDiscovery(startTime);
        if (adapter == null)
		{
			return;
		}
        // add the bonded devices to the list
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        for (BluetoothDevice bt : bonded)
		{
            log.debug("Bonded device:" + bt);
            // We're interested only in bluetooth of classic version.
        	// Any other BT devices are ignoring...
            if (bt.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC)
			{
                foundDevices.put(bt.getAddress(), bt);
                if (callback != null)
				{
                    callback.onDeviceFound(bt);
				}
			}
		}
	}
	
	// Timeout task
	public final Runnable timeoutTask = new Runnable()
	{

		@Override
        public void run()
        {
    		// Ending a pass keeps the scan running, so the last pass still reports onScanFinished.
    		boolean wasRunning = running.get();
    		cancelScan();
    		running.set(wasRunning);
        }
        
	};
	
	public final void beginDiscovery(long scanPeriod)
	{
		// Don't start bluetooth scanning unless bluetooth is enabled
		if (adapter == null)
		{
			log.error("Bluetooth adapter is NULL");
			if (callback != null)
			{
	    		callback.onError(NULL_ADAPTER_ERROR);
			}
			return;
		}
		// With the adapter disabled, running stays false and no timeout is posted, so no passes
		// follow.
		if (!adapter.isEnabled())
		{
			log.error("Bluetooth adapter is disabled");
			if (callback != null)
			{
	    		callback.onError(DISABLED_ADAPTER_ERROR);
			}
		}
		else
		{
			running.set(true);
			// A negative period falls back to 5555 ms.
			long timeout = scanPeriod < 0 ? 5555L : scanPeriod;
			log.debug("Device scanning starts at " + System.currentTimeMillis());
			cancelling.set(false);
			adapter.startDiscovery();
			handler.postDelayed(timeoutTask, timeout);
		}
	}
	
	// Stop scanning
	public void stopScan(Context context)
	{
		try
		{
			// onScanFinished fires only if running was still true, so repeated stopScan calls only
			// unregister and cancel.
			boolean wasRun = running.compareAndSet(true, false);
			if (wasRun)
			{
				log.debug("Stopping device discovery");
			}
			// Unregister the BroadcastReceiver
			unregisterReceiver(context);
			// Cancel scanning
			cancelScan();
			// Pass finished callback to listeners...
			if (callback != null && wasRun)
			{
				callback.onScanFinished();
			}
			if (wasRun)
			{
				log.debug("***** FINISH DEVICE SCANNING *****");
			}
		}
		catch (Exception ignored)
		{
		}
	}

}

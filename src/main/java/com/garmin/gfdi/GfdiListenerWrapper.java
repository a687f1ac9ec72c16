package com.garmin.gfdi;

public abstract class GfdiListenerWrapper {
    /**
     * Wraps the listener in a safe logger unless it already is one; returns null for a null listener.
     */
    public static final SafeGfdiCustomLogger wrap(GfdiEventListener listener) {
        if (listener == null) {
            return null;
        } else if (listener instanceof SafeGfdiCustomLogger) {
            return (SafeGfdiCustomLogger) listener;
        } else {
            if (listener instanceof ProtobufGfdiListener) {
                return new SafeGfdiCustomProtobufLogger((ProtobufGfdiListener) listener, kotlinx.coroutines.Dispatchers.getDefault());
            }
            return new SafeGfdiCustomLogger(listener, kotlinx.coroutines.Dispatchers.getDefault());
        }

    }
}

package com.garmin.fit;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes a stream with its [Decode] and hands each message to the listeners of its type.
 */
public class MesgBroadcaster {
    private final Decode decode;
    private final ArrayList<j1_2> listeners = new ArrayList<>();

    public MesgBroadcaster(Decode decode) {
        this.decode = decode;
    }

    /** Adds a listener. */
    public void c(j1_2 listener) {
        listeners.add(listener);
    }

    public void run(InputStream in) {
        decode.read(in, this::broadcast);
    }

    private void broadcast(Mesg mesg) {
        for (j1_2 listener : listeners) {
            if (listener instanceof CapabilitiesMesgListener && mesg.num == CapabilitiesMesg.capabilitiesMesg.num) {
                ((CapabilitiesMesgListener) listener).onMesg(new CapabilitiesMesg(mesg));
            }
        }
    }
}

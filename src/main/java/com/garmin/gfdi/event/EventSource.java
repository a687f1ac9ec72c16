/*
 * Abstract base that joins GfdiConnector and MessageReceiver and adds no members of its own.
 */
package com.garmin.gfdi.event;

import com.garmin.gfdi.GfdiConnector;
import com.garmin.gfdi.MessageReceiver;

public abstract class EventSource implements GfdiConnector, MessageReceiver {
}

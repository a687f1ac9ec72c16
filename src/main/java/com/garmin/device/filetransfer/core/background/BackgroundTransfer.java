/*
 * Empty abstract base class; subclasses share the type and nothing else.
 */
package com.garmin.device.filetransfer.core.background;

public abstract class BackgroundTransfer {
}

package com.garmin.android.ancs;

/**
 * An ANCS control-point command or its response, identified by its command byte; dump() traces
 * the parsed message.
 */
public abstract class ANCSCommandMessage extends ANCSMessageBase {
    public final CommandID commandId;

    protected ANCSCommandMessage(CommandID commandId) {
        this.commandId = commandId;
    }

    public abstract void dump();
}

package com.garmin.device.multilink;

import app.functions.ProgressCallback;
import app.kotlin.UnitType;

import com.garmin.util.io.ByteArrayDataSource;
import com.garmin.util.io.DataSource2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public interface MultiLinkServiceAgent {
    ContactSyncBundle getInfo();

    Object sendBytes(byte[] payload, Continuation continuation);

    Object sendStream(DataSource2 data, Continuation continuation);

    // The progress callback may be null
    Object sendStreamWithProgress(DataSource2 data, ProgressCallback progressCallback, Continuation continuation);

    void setListener(MultiLinkListener listener);

    Object closeSession(Continuation continuation);

    public abstract class MultiLinkServiceAgentDefaults {
        /**
         * Passes null as the progress callback. The suspension marker is returned unchanged so the
         * caller suspends; otherwise Unit is returned.
         */
        public static Object sendStreamDefault(MultiLinkServiceAgent agent, DataSource2 data, Continuation continuation) {
            Object result = agent.sendStreamWithProgress(data, null, continuation);
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : UnitType.INSTANCE;
        }

        /**
         * Wraps the bytes in a data source and sends them as a stream, with the same suspension
         * handling.
         */
        public static Object sendBytesDefault(MultiLinkServiceAgent agent, byte[] payload, Continuation continuation) {
            ByteArrayDataSource source = new ByteArrayDataSource(payload);
            Object result = agent.sendStream(source, continuation);
            return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : UnitType.INSTANCE;
        }
    }

}

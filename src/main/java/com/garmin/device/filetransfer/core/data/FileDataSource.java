/*
 * Extends DataSource with a Kotlin-coroutine-style load taking a Continuation, plus closeStream,
 * which may throw IOException.
 */
package com.garmin.device.filetransfer.core.data;

import com.garmin.util.io.DataSource;

import java.io.IOException;

import kotlin.coroutines.Continuation;

public interface FileDataSource extends DataSource {

    Object load(Continuation continuation);

    void closeStream() throws IOException;
}

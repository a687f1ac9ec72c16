package com.garmin.gfdi.file.read;

import kotlin.Pair;

public interface FileChunkReader {
    int getChunkSize();

    int getOffset();

    boolean isComplete();

    /**
     * Reads the next chunk into the caller's buffer and returns a Kotlin Pair.
     */
    Pair readChunk(byte[] buffer);
}

package com.garmin.gfdi.file.read;

import com.garmin.gfdi.file.FileException;

import kotlin.Pair;

public interface FileChunkReader {
    int getChunkSize();

    int getOffset();

    /**
     * Whether more chunks of the file are to come.
     */
    boolean hasMore();

    /**
     * Reads the next chunk of the file from the message's payload; returns the error that ends the
     * transfer (or null) and the response to send.
     */
    Pair<FileException, byte[]> readChunk(byte[] payload);
}

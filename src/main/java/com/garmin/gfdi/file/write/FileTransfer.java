package com.garmin.gfdi.file.write;

import com.garmin.gfdi.file.FileException;

import java.io.IOException;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

public interface FileTransfer {

    int getChunkChecksum(int offset) throws IOException;

    int getFileChecksum() throws IOException;

    /**
     * Kotlin suspend-style signature: the value may arrive through the continuation rather than
     * the return, and int offsets keep files under 2 GiB.
     */
    Object writeChunk(int offset, int count, boolean last, Function2 callback, Continuation continuation) throws FileException, IOException;
}

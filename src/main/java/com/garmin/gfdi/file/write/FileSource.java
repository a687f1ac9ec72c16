package com.garmin.gfdi.file.write;

import java.io.IOException;

public interface FileSource {
    void close();

    /**
     * The size is in bytes, and because it is an int a source must stay under 2 GiB.
     */
    int getSize() throws IOException;

    int readFully(byte[] buffer, int offset, int length) throws IOException;

    void skip(int count) throws IOException;
}

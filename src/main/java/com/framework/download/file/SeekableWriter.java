/*
 * Contract for a writer that can move its file position, write byte ranges, force them to storage
 * and close.
 */
package com.framework.download.file;

import java.io.IOException;

public interface SeekableWriter{

    void write(byte[] data, int position, int count) throws IOException;

    void flush() throws IOException;

    void seek(long offset) throws IOException, IllegalAccessException;

    void close() throws IOException;
}

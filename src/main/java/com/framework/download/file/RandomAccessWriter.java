/*
 * Writes download bytes into a local file at chosen offsets. A RandomAccessFile opened for
 * read-write owns the file pointer, while writes go through a BufferedOutputStream wrapped around
 * a FileOutputStream on the same descriptor, so seek and write share one position. flush pushes
 * buffered bytes out and then syncs the descriptor to storage, and close shuts the stream before
 * the file.
 */
package com.framework.download.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessWriter implements SeekableWriter{

    private final RandomAccessFile file;
    private final FileDescriptor fd;
    private final BufferedOutputStream out;

    private RandomAccessWriter(File file) throws IOException{
        this.file = new RandomAccessFile(file, "rw");
        fd = this.file.getFD();
        // The stream writes at the descriptor's current pointer, so buffered bytes land wherever
        // that pointer is when the buffer passes them on.
        out = new BufferedOutputStream(new FileOutputStream(this.file.getFD()));
    }

    @Override
    public void write(byte[] data, int position, int count) throws IOException{
        out.write(data, position, count);
    }

    @Override
    public void flush() throws IOException{
        // Order matters: sync only covers bytes already handed to the descriptor, so the buffer
        // must be flushed first.
        out.flush();
        fd.sync();
    }

    @Override
    public void close() throws IOException{
        // Closing the stream first writes out any buffered bytes while the file is still open.
        out.close();
        file.close();
    }

    @Override
    public void seek(long offset) throws IOException{
        file.seek(offset);
    }

    /**
     * The constructor is private, so this is the only way to get one; "rw" mode creates the file
     * if it does not exist.
     */
    public static SeekableWriter open(File file) throws IOException{
        return new RandomAccessWriter(file);
    }

}

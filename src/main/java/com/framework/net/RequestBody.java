/*
 * Extends OkHttp's request body with factories for strings, byte arrays, byte ranges and files.
 * Each factory returns an anonymous subclass that reports a fixed content type and a length, and
 * writes its bytes to the sink when asked. String content is encoded first and then sent through
 * the byte path.
 */
package com.framework.net;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public abstract class RequestBody extends okhttp3.RequestBody {
    /**
     * Returns a new request body that transmits {@code content}. If {@code contentType} is non-null
     * and lacks a charset, this will use UTF-8.
     */
    public static RequestBody createFromString(@Nullable MediaType contentType, String content) {
        Charset charset = StandardCharsets.UTF_8;
        // A charset on the content type wins. Only when it has none is UTF-8 used and added to the
        // type; for example, text/plain becomes text/plain; charset=utf-8.
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = StandardCharsets.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        // With a null content type, the body is sent with no type and UTF-8 bytes.
        byte[] bytes = content.getBytes(charset);
        return createFromBytes(contentType, bytes);
    }
    
    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static RequestBody createFromBytes(@Nullable final MediaType contentType, final byte[] content) {
        return createFromRange(contentType, content, 0, content.length);
    }
    
    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static RequestBody createFromRange(@Nullable final MediaType contentType,
            final byte[] content, final int offset, final int byteCount) {
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        // Throws when offset or byteCount fall outside the array, so a bad range fails here rather
        // than during writing.
        Util.checkOffsetAndCount(content.length, offset, byteCount);
        return new RequestBody() {
            @Override
            @Nullable
            public MediaType contentType() {
                return contentType;
            }
            
            @Override
            public long contentLength() {
                return byteCount;
            }
            
            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The array is held by reference, so any change made to it before sending is what
                // gets written.
                sink.write(content, offset, byteCount);
            }
        };
    }
    
    /**
     * Returns a new request body that transmits the content of {@code file}.
     */
    public static RequestBody createFromFile(@Nullable final MediaType contentType, final File file) {
        if (file == null) {
            throw new NullPointerException("file == null");
        }
        
        return new RequestBody() {
            @Override
            @Nullable
            public MediaType contentType() {
                return contentType;
            }
            
            @Override
            public long contentLength() {
                // Read from the file on each call, so it follows later changes to the file; a
                // missing file reports 0.
                return file.length();
            }
            
            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    // A fresh source is opened per write, so the body can be written more than
                    // once; the finally block closes it even when writing fails.
                    source = Okio.source(file);
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }
    
    /**
     * Returns the Content-Type header for this body.
     */
    @Nullable
    public abstract MediaType contentType();
    
    public long contentLength() throws IOException {
        // -1 tells OkHttp the length is unknown; the bodies built by the factories override it.
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;
}

/*
 * Wraps an OkHttp RequestBody so that writing it also emits upload progress. writeTo sends the
 * delegate's bytes through a counting ForwardingSink. Each time the count passes another hundredth
 * of the content length, an IResponse holding a ProgressInfo is pushed to the RxJava emitter.
 * Bytes are counted only once reportProgress is true, and writeTo sets it after a full write.
 */
package com.framework.lib.net.progress;

import com.framework.lib.log.Logger;
import com.framework.lib.net.model.IResponse;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
  private RequestBody requestBody;
  private ObservableEmitter<IResponse> emitter;
  private int responseCode = 200;
  private boolean reportProgress;

  /**
   * Zero means not yet read; the delegate is asked again only while it keeps returning 0.
   */
  private long cachedContentLength = 0;

  private ProgressRequestBody() {
  }

  public ProgressRequestBody(RequestBody requestBody, ObservableEmitter<IResponse> emitter) {
    this.requestBody = requestBody;
    this.emitter = emitter;
  }

  @Override public long contentLength() {
    try {
      if (cachedContentLength == 0) {
        cachedContentLength = requestBody.contentLength();
      }
      return cachedContentLength;
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    // Minus one tells OkHttp that the length is unknown.
    return -1;
  }

  @Override public MediaType contentType() {
    return requestBody.contentType();
  }

  @Override public void writeTo(BufferedSink sink) throws IOException {
    BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
    requestBody.writeTo(bufferedSink);
    bufferedSink.flush();
    reportProgress = true;
  }

  /**
   * Kept on the outer object, so bytes from every later write add to one running total.
   */
  private long bytesWritten = 0;

  private Sink wrapSink(Sink sink) {
    return new ForwardingSink(sink) {
      long lastCount = 0;
      long stepSize;

      @Override
      public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        if (reportProgress) {
          bytesWritten += byteCount;
          // The step is one percent of the length, at least 1. A 50,000-byte body gives steps of
          // 500, so 1,200 bytes written yields curCount 2.
          if (stepSize <= 0) stepSize = Math.max(1, contentLength() / 100);
          long curCount = bytesWritten / stepSize;
          Logger.log(ProgressRequestBody.class.getName(), "mLastCount:" + lastCount + " curCount:" + curCount);
          // Emits only when a new step is crossed, which gives about 100 events over one full
          // length.
          if (lastCount < curCount) {
            lastCount = curCount;
            emitter.onNext(new IResponse(new ProgressInfo(contentLength(), bytesWritten)));
          }
        }
      }
    };
  }
}

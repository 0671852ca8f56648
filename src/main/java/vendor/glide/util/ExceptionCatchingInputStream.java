package vendor.glide.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Wraps an input stream and records read and skip failures instead of throwing them.
 * Instances are pooled.
 */
public class ExceptionCatchingInputStream extends InputStream {

  /**
   * Shared pool of recycled wrappers. Every poll and offer locks on the queue itself, so wrappers
   * can be taken and returned from different threads.
   */
  private static final Queue<ExceptionCatchingInputStream> QUEUE = com.bumptech.glide.util.Util.createQueue(0);

  private InputStream wrapped;
  private IOException exception;

  /**
   * Reuses a pooled wrapper when one is free and otherwise builds a new one. Hand it back with
   * release() when done.
   */
  public static ExceptionCatchingInputStream obtain(InputStream wrapped) {
    ExceptionCatchingInputStream result;
    synchronized (QUEUE) {
      result = QUEUE.poll();
    }
    if (result == null) {
      result = new ExceptionCatchingInputStream();
    }
    result.setInputStream(wrapped);
    return result;
  }

  ExceptionCatchingInputStream() { }

  @Override
  public int available() throws IOException {
    return wrapped.available();
  }

  void setInputStream(InputStream wrapped) {
    this.wrapped = wrapped;
  }

  @Override
  public void close() throws IOException {
    wrapped.close();
  }

  @Override
  public void mark(int readlimit) {
    wrapped.mark(readlimit);
  }

  @Override
  public boolean markSupported() {
    return wrapped.markSupported();
  }

  /**
   * A failed read returns -1, which looks like end of stream. Check getException() afterwards to
   * tell the two apart.
   */
  @Override
  public int read(byte[] buffer) {
    int result = -1;
    try {
      result = wrapped.read(buffer);
    } catch (IOException e) {
      exception = e;
    }
    return result;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) {
    int result = -1;
    try {
      result = wrapped.read(buffer, offset, length);
    } catch (IOException e) {
      exception = e;
    }
    return result;
  }

  @Override
  public synchronized void reset() throws IOException {
    wrapped.reset();
  }

  /**
   * A failed skip reports 0 bytes skipped and records the exception.
   */
  @Override
  public long skip(long byteCount) {
    long result = 0;
    try {
      result = wrapped.skip(byteCount);
    } catch (IOException e) {
      exception = e;
    }
    return result;
  }

  @Override
  public int read() {
    int result = -1;
    try {
      result = wrapped.read();
    } catch (IOException e) {
      exception = e;
    }
    return result;
  }

  public IOException getException() {
    return exception;
  }

  /**
   * Clears the recorded exception and the wrapped stream, then pools this object. The wrapped
   * stream is not closed, and this object must not be used afterwards.
   */
  public void release() {
    exception = null;
    wrapped = null;
    synchronized (QUEUE) {
      QUEUE.offer(this);
    }
  }
}

package b.b.a.h;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Wraps an input stream and records read and skip failures instead of throwing them.
 * Instances are pooled.
 */
public class d_2 extends InputStream {

  /**
   * Shared pool of recycled wrappers. Every poll and offer locks on the queue itself, so wrappers
   * can be taken and returned from different threads.
   */
  private static final Queue<d_2> a = com.bumptech.glide.util.Util.createQueue(0);

  private InputStream b_4;
  private IOException c;

  /**
   * Reuses a pooled wrapper when one is free and otherwise builds a new one. Hand it back with s()
   * when done.
   */
  public static d_2 a(InputStream wrapped) {
    d_2 result;
    synchronized (a) {
      result = a.poll();
    }
    if (result == null) {
      result = new d_2();
    }
    result.b(wrapped);
    return result;
  }

  d_2() { }

  @Override
  public int available() throws IOException {
    return b_4.available();
  }

  void b(InputStream wrapped) {
    this.b_4 = wrapped;
  }

  @Override
  public void close() throws IOException {
    b_4.close();
  }

  @Override
  public void mark(int readlimit) {
    b_4.mark(readlimit);
  }

  @Override
  public boolean markSupported() {
    return b_4.markSupported();
  }

  /**
   * A failed read returns -1, which looks like end of stream. Check r() afterwards to tell the two
   * apart.
   */
  @Override
  public int read(byte[] buffer) {
    int result = -1;
    try {
      result = b_4.read(buffer);
    } catch (IOException e) {
      c = e;
    }
    return result;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) {
    int result = -1;
    try {
      result = b_4.read(buffer, offset, length);
    } catch (IOException e) {
      c = e;
    }
    return result;
  }

  @Override
  public synchronized void reset() throws IOException {
    b_4.reset();
  }

  /**
   * A failed skip reports 0 bytes skipped and records the exception.
   */
  @Override
  public long skip(long byteCount) {
    long result = 0;
    try {
      result = b_4.skip(byteCount);
    } catch (IOException e) {
      c = e;
    }
    return result;
  }

  @Override
  public int read() {
    int result = -1;
    try {
      result = b_4.read();
    } catch (IOException e) {
      c = e;
    }
    return result;
  }

  public IOException r() {
    return c;
  }

  /**
   * Clears the recorded exception and the wrapped stream, then pools this object. The wrapped
   * stream is not closed, and this object must not be used afterwards.
   */
  public void s() {
    c = null;
    b_4 = null;
    synchronized (a) {
      a.offer(this);
    }
  }
}

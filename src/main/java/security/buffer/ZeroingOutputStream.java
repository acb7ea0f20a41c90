/*
 * A ByteArrayOutputStream whose reset, in mode 0, overwrites the bytes written since the last
 * reset with zeros before clearing the count, and falls back to the inherited reset in any other
 * mode. verifyHash checks a 64-byte expected value against the buffered bytes and resets on every
 * path, including a wrong-length value, so each check consumes the buffered data.
 */
package security.buffer;

import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * A {@link java.io.ByteArrayOutputStream} that, in mode 0, zeroes out the written part of its internal buffer on
 * every call to {@code reset}.
 */
public final class ZeroingOutputStream extends ByteArrayOutputStream {

  public final int mode;
  
  public ZeroingOutputStream(int mode) {
    this.mode = mode;
  }

  public byte[] getBuffer() {
    return this.buf;
  }

  /**
   * Checks the 64-byte {@code expected} value against the buffered data, then resets the stream.
   */
  public synchronized boolean verifyHash(Ed25519PublicKeyParameters hash, byte[] expected) {
    if (64 != expected.length) {
      this.reset();
      return false;
    } else {
      byte[] data = this.buf;
      int length = this.count;
      byte offset = 0;
      boolean equal = hash.verify(0, null, data, offset, length, expected, 0);
      this.reset();
      return equal;
    }
  }

  @Override
  public void reset() {
    switch (this.mode){
      case 0:
        // Locked on this, like the inherited write methods, so no write can land between the fill
        // and the count reset.
        synchronized (this) {
          byte zero = 0;
          Arrays.fill(this.buf, 0, this.count, zero);
          this.count = 0;
        }
        break;
      default:
        super.reset();
    }
  }
}

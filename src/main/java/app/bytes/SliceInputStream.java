/*
 * Exposes a slice of a byte array as a SharedInputStream, so positions and sub-streams are counted
 * from the slice start rather than from the array start.
 */
package app.bytes;

import javax.mail.internet.SharedInputStream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class SliceInputStream
  extends ByteArrayInputStream
  implements SharedInputStream
{
  protected int offset = 0;
  
  public SliceInputStream(byte[] bytes)
  {
    super(bytes);
  }
  
  public SliceInputStream(byte[] bytes, int offset, int length)
  {
    super(bytes, offset, length);
    this.offset = offset;
  }
  
  @Override
  public long getPosition()
  {
    // Example: built with offset 4, after 3 bytes are read pos is 7, so the position reported is
    // 3.
    return this.pos - this.offset;
  }
  
  @Override
  public InputStream newStream(long start, long end)
  {
    if (start < 0L) {
      throw new IllegalArgumentException("start < 0");
    }
    // -1 means up to the end of this stream
    long stop = end == -1L ? this.count - this.offset : end;
    // count is the slice end within the array, so with offset 4 and length 10, count is 14 and
    // newStream(2, -1) gives stop 10, a new offset of 6 and a length of 8.
    return new SliceInputStream(this.buf, this.offset + (int)start, (int)(stop - start));
  }
}

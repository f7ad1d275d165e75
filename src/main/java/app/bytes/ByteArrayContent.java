/*
 * Wraps a string as a read-only javax.activation DataSource. The constructor encodes the text
 * once, using the charset named in the MIME content type. Each getInputStream call then returns a
 * new SliceInputStream over those bytes, starting at the first byte, so readers never share a read
 * position.
 */
package app.bytes;

import javax.activation.DataSource;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class ByteArrayContent
  implements DataSource
{
  private byte[] data;
  /**
   * -1 marks the length as not yet known; getInputStream fills it in from data.length on first
   * use.
   */
  private int contentLength = -1;
  private String contentType;
  private String name = "";
  
  public ByteArrayContent(String text, String type)
    throws UnsupportedEncodingException
  {
    String charset = null;
    try
    {
      // A type without a charset parameter, such as plain "text/plain", gives null here, which
      // leads to the default charset below.
      charset = new ContentType(type).getParameter("charset");
    }
    catch (ParseException ignored)
    {
      // an unparsable content type falls back to the default charset
    }
    String javaCharset = MimeUtility.javaCharset(charset);
    // With no Java charset name from the lookup, the platform's default MIME charset is used; a
    // name the JVM does not support makes getBytes throw UnsupportedEncodingException to the
    // caller.
    this.data = text.getBytes(javaCharset == null ? MimeUtility.getDefaultJavaCharset() : javaCharset);
    this.contentType = type;
  }
  
  @Override
  public String getContentType()
  {
    return this.contentType;
  }
  
  @Override
  public InputStream getInputStream()
    throws IOException
  {
    if (this.data == null) {
      throw new IOException("no data");
    }
    if (this.contentLength < 0) {
      this.contentLength = this.data.length;
    }
    return new SliceInputStream(this.data, 0, this.contentLength);
  }
  
  // javax.activation.DataSource asks for it: this content is read-only
  @Override
  public OutputStream getOutputStream()
    throws IOException
  {
    throw new IOException("read-only");
  }
  
  @Override
  public String getName()
  {
    return this.name;
  }
}

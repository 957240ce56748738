package eu.w4.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

/**
 * The wire header and the protocol announcement are read whole even when the socket
 * hands them over a few bytes at a time.
 */
public class MessageHelperTest
{
  @Test
  public void announcementReadAcrossShortReads() throws Exception
  {
    final ByteArrayOutputStream l_sent = new ByteArrayOutputStream();
    MessageHelper.announceProtocol(l_sent, NetworkProtocolName.XML, 1, "abcdefgh");
    // Each read gives at most 5 bytes, so code that expects one read to return the whole header
    // gets only part of it.
    final InputStream l_trickle = new FilterInputStream(new ByteArrayInputStream(l_sent.toByteArray()))
    {
      @Override
      public int read(final byte[] p_buffer, final int p_offset, final int p_length) throws IOException
      {
        // FilterInputStream's read(byte[]) calls this method, so both array forms are capped.
        return super.read(p_buffer, p_offset, Math.min(p_length, 5));
      }
    };
    // The bytes written as an announcement are parsed as a reply, so the test relies on both
    // having the same layout.
    final NetworkProtocol l_reply = MessageHelper.readProtocolAnnouncementReply(l_trickle);
    assertEquals(NetworkProtocolName.XML, l_reply.getName());
    assertEquals(1, l_reply.getVersion());
  }
}

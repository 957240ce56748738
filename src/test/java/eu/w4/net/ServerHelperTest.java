package eu.w4.net;

import static org.junit.jupiter.api.Assertions.assertThrows;

import eu.w4.common.configuration.NetServerConfigurationKey;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A TCP server that cannot listen on its port tells the one that starts it.
 */
public class ServerHelperTest
{
  @Test
  public void tcpStartOnAPortInUseFails() throws Exception
  {
    try (ServerSocket l_inUse = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
    {
      assertThrows(IOException.class, () -> ServerHelper.startTcp(Map.of(NetServerConfigurationKey.TCP_BINDING_ADDRESS, "127.0.0.1",
        NetServerConfigurationKey.TCP_SERVER_PORT, Integer.toString(l_inUse.getLocalPort())), null));
    }
  }
}

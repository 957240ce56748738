/*
 * Talks to the shared test server below the client API: a raw RMI lookup with a hand-built calling
 * context, a TCPServiceHandler invoked with a method of an interface the server does not serve, a
 * bare socket that writes a header and an announcement, and a client configured for W4 over RMI.
 * Each test checks the exact exception type that comes back and, where one is given, its message
 * or service name.
 */
package eu.w4.bpm.w4suite.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import eu.w4.bpm.BPMVersionException;
import eu.w4.bpm.client.BPMClient;
import eu.w4.bpm.client.BPMClientFactory;
import eu.w4.bpm.service.BPMSessionService;
import eu.w4.common.configuration.NetServerConfigurationKey;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.net.MessageHelper;
import eu.w4.net.NetworkProtocol;
import eu.w4.net.NetworkProtocolException;
import eu.w4.net.NetworkProtocolName;
import eu.w4.net.NetworkProtocols;
import eu.w4.net.UnsupportedProtocolException;
import eu.w4.net.handler.implementation.TCPServiceHandler;
import eu.w4.net.rmi.NetworkRMIService;
import eu.w4.net.service.ServiceNotFoundException;
import eu.w4.net.service.implementation.ServiceMethodCallerHelper;

import java.io.OutputStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The rules the network calls rest on: unknown services and methods, protocol
 * announcements and the protocols RMI refuses.
 */
public class NetworkRulesTest
{
  /**
   * Goes through TestServer.start, which starts the server on the first call and later returns the
   * same map, then reads the requested port as an int.
   */
  private static int port(final ServerConfigurationKey p_key) throws Exception
  {
    return ConfigurationHelper.getConfigurationIntValue(TestServer.start(), p_key);
  }

  /** An unknown method is a BPMVersionException on the client, an unknown service a ServiceNotFoundException. */
  @Test
  public void unknownServiceOrMethodReportedAsSuch() throws Exception
  {
    final Map<ServerConfigurationKey, String> l_server = TestServer.start();
    final NetworkRMIService l_remote = (NetworkRMIService) LocateRegistry.getRegistry("127.0.0.1",
      port(NetServerConfigurationKey.RMI_REGISTRY_PORT)).lookup(ConfigurationHelper.getConfigurationStringValue(
      l_server, NetServerConfigurationKey.RMI_SERVICE_NAME));
    // The context names BPMSessionService and a method it lacks, with no parameters; callMethod
    // itself returns a string, and the BPMVersionException appears only when that string is
    // decoded.
    final String l_result = l_remote.callMethod(ServiceMethodCallerHelper.getCallingContextAsString(
      BPMSessionService.class.getName(), "noSuchMethod", new Class<?>[0], new Object[0]));
    assertThrows(BPMVersionException.class,
      () -> ServiceMethodCallerHelper.getCallingResultFromString("noSuchMethod", new Class<?>[0], l_result));

    final TCPServiceHandler l_handler = new TCPServiceHandler("127.0.0.1", port(NetServerConfigurationKey.TCP_SERVER_PORT),
      NetworkProtocolName.W4);
    // Runnable is not a service the server exposes, so the handler fails with
    // ServiceNotFoundException carrying the interface's name.
    final ServiceNotFoundException l_notFound = assertThrows(ServiceNotFoundException.class,
      () -> l_handler.invoke(null, Runnable.class.getMethod("run"), null));
    assertEquals(Runnable.class.getName(), l_notFound.getServiceName());
  }

  /** The server answers the announcement of an unknown protocol with an error the client reports. */
  @Test
  public void unknownProtocolAnnouncementRefused() throws Exception
  {
    try (Socket l_socket = new Socket("127.0.0.1", port(NetServerConfigurationKey.TCP_SERVER_PORT)))
    {
      final OutputStream l_output = l_socket.getOutputStream();
      // The header announces a protocol exchange; the announcement that follows is a zero-filled
      // block of PROTOCOL_ANNOUNCEMENT_SIZE bytes starting with FOO, a name the server does not
      // know.
      MessageHelper.writeHeader(l_output, new NetworkProtocol(NetworkProtocolName.PROTOCOL, 1), "unknown1", 1);
      final byte[] l_announcement = new byte[NetworkProtocols.PROTOCOL_ANNOUNCEMENT_SIZE];
      l_announcement[0] = 'F';
      l_announcement[1] = 'O';
      l_announcement[2] = 'O';
      l_output.write(l_announcement);
      // Reading the reply turns the server's error answer into a NetworkProtocolException with a
      // fixed message.
      final NetworkProtocolException l_refused = assertThrows(NetworkProtocolException.class,
        () -> MessageHelper.readProtocolAnnouncementReply(l_socket.getInputStream()));
      assertEquals("An error occurred on server while trying to get communication protocol", l_refused.getMessage());
    }
  }

  /** RMI carries SERIALIZATION and XML only: a W4 client fails at its first call. */
  @Test
  public void w4RefusedOverRmi() throws Exception
  {
    // Building the client with W4 over RMI does not fail; the refusal comes only with the first
    // remote call.
    final BPMClient l_client = BPMClientFactory.getClient(TestServer.client("rmi", "W4"));
    // A dynamic proxy wraps a checked exception that the interface method does not declare in
    // UndeclaredThrowableException, so the test checks the cause.
    final UndeclaredThrowableException l_refused = assertThrows(UndeclaredThrowableException.class,
      () -> l_client.openSession("alice", "alice"));
    assertInstanceOf(UnsupportedProtocolException.class, l_refused.getCause());
  }
}

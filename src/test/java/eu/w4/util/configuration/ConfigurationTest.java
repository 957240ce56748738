package eu.w4.util.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A setting comes from the w4bpm bundle, which is searched before the system properties;
 * a setting found in neither takes its built-in default.
 */
public class ConfigurationTest
{
  private static final String BUNDLE_KEY = "test.configuration.bundleSetting";

  @Test
  public void bundleThenSystemPropertyThenDefault() throws ConfigurationParameterNotFoundException
  {
    // The bundle also defines this key, so this value must lose to it.
    System.setProperty(BUNDLE_KEY, "fromSystem");
    // This port is not in the bundle, so the system property decides it.
    System.setProperty(DefaultConfigurationParameter.NET_TCP_SERVER_PORT.getName(), "7600");
    try
    {
      // Reloaded so the properties just set are read.
      Configuration.reload();
      assertEquals("fromBundle", Configuration.getValue(BUNDLE_KEY));
      assertEquals("7600", Configuration.getValue(DefaultConfigurationParameter.NET_TCP_SERVER_PORT));
      assertEquals("7507", Configuration.getValue(DefaultConfigurationParameter.NET_RMI_REGISTRY_PORT));
    }
    finally
    {
      System.clearProperty(BUNDLE_KEY);
      System.clearProperty(DefaultConfigurationParameter.NET_TCP_SERVER_PORT.getName());
      // Reloaded again so later tests in the same JVM see neither property.
      Configuration.reload();
    }
  }
}

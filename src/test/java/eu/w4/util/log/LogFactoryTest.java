/*
 * Sets a file handler, a file pattern and a debug level for marshall_io as system properties, then
 * reloads the configuration. It checks that only that section has debug enabled, and that a
 * message logged through Log and another through java.util.logging with a {0} parameter both reach
 * the configured file, the second one with the parameter filled in. The finally block clears the
 * keys and reloads again so that later tests start from the default configuration.
 */
package eu.w4.util.log;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.util.configuration.Configuration;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Once the configuration is reloaded, the loggers take the configured handler, file
 * pattern and per-section level.
 */
public class LogFactoryTest
{
  /**
   * The order matters: handler, file pattern, then section level, as indexed below.
   */
  private static final String[] KEYS = { "bpm.log._global.handler", "bpm.log._global.filepattern", "bpm.log.marshall_io.level" };

  @Test
  public void reloadAppliesHandlerAndSectionLevel(@TempDir final Path p_directory) throws Exception
  {
    final Path l_file = p_directory.resolve("w4bpmapi.log");
    System.setProperty(KEYS[0], "file");
    System.setProperty(KEYS[1], l_file.toString());
    System.setProperty(KEYS[2], "debug");
    try
    {
      Configuration.reload();
      final Log l_marshallIo = LogFactory.getLog(DefaultLogSection.MARSHALL_IO);
      assertTrue(l_marshallIo.isDebugEnabled());
      assertFalse(LogFactory.getLog(DefaultLogSection.JDBC).isDebugEnabled());
      l_marshallIo.info("written to the configured file");
      assertTrue(new String(Files.readAllBytes(l_file)).contains("written to the configured file"));
      // The line written must read "written with a parameter", which shows the handler substituted
      // {0}.
      java.util.logging.Logger.getLogger(DefaultLogSection.MARSHALL_IO.getName()).log(java.util.logging.Level.INFO, "written with {0}", "a parameter");
      assertTrue(new String(Files.readAllBytes(l_file)).contains("written with a parameter"));
    }
    finally
    {
      for (final String l_key : KEYS)
      {
        System.clearProperty(l_key);
      }
      Configuration.reload();
    }
  }
}

/*
 * Redirects standard output into a buffer, runs BPMVersion.main with no arguments and checks that
 * the text names the API version, the release kind and the supported and mandatory versions.
 */
package eu.w4.bpm;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The version printer reports the API version and the supported engine library versions.
 */
public class BPMVersionTest
{
  @Test
  public void mainPrintsVersions()
  {
    // The current stream is kept so that the finally block can restore it even when main throws.
    final PrintStream l_out = System.out;
    final ByteArrayOutputStream l_buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(l_buffer, true));
    try
    {
      BPMVersion.main(new String[0]);
    }
    finally
    {
      System.setOut(l_out);
    }
    final String l_printed = l_buffer.toString();
    assertTrue(l_printed.contains("version: 9.4.0.7"), l_printed);
    assertTrue(l_printed.contains("release is: official."), l_printed);
    assertTrue(l_printed.contains("supported version: 8.0.37.0"), l_printed);
    assertTrue(l_printed.contains("mandatory version: 7.2.13.0"), l_printed);
  }
}

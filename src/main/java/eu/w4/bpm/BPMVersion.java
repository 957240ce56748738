package eu.w4.bpm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class holds current version of package.
 */
public abstract class BPMVersion
{
  /**
   * Whether this is an official release.
   */
  private final static boolean IS_OFFICIAL =

  true;

  /**
   * Provides the full product name.
   */
  private final static String  PRODUCT_FULL_NAME  =
                                                    /*LOCALIZABLE*/"W4 BPM API";

  /**
   * Provides the product name (short).
   */
  private final static String  PRODUCT_NAME       = /*LOCALIZABLE*/"w4bpmapi";

  /**
   * Provides the full version description.
   */

  private final static String  FULL_VERSION =
                                                  "<@(#) w4bpmapi 9.4.0.7 (2016.21) - Java>";
  /**
   * Provides the 'clean' release w4 version name [x|x.y|x.y.z|x.y.z.].
   */
  private final static String  VERSION =
                                                  "9.4.0.7";
  /**
   * Short format for display [xx.y] and not [xx.y.z].
   */
  private final static String  DISPLAY_VERSION    =
                                                  "9.4";

  /**
   * Build default label (beta, alpha, ...)
   */
  private final static String  BETA_BUILD_LABEL =
                                                  "";
  /**
   * Beta build number, empty for non-beta builds
   */
  private final static String  BETA_BUILD_TSTMP =
                                                  "";

  /**
   * JAR versionning
   */
  private final static String JAR_SUPPORTED_VERSION = 
                                                      "0x08002500";
  private final static String JAR_MANDATORY_VERSION = 
                                                      "0x07020D00";
  
  /**
   * @return String the version [x|x.y|x.y.z|x.y.z.] in string format, example
   *         '3.3.0'.<br>
   *         The difference between {@link #getVersion()} and {@link #getFullVersion()}
   *         is that the full version contains more information, for example the year.
   */
  public static String getVersion()
  {
    final String l_version = VERSION;
    return l_version;
  }

  /**
   * @return String the display version [xx.y] in string format, example '05.3'
   */
  public static String getDisplayVersion()
  {
    final String l_displayVersion = DISPLAY_VERSION;
    return l_displayVersion;
  }

  /**
   * @return String the full version in string format.
   *         See also {@link #getVersion()} that returns only the clean version, like '3.2.5'.
   */
  public static String getFullVersion()
  {
    final String l_fullVersion = FULL_VERSION;
    return l_fullVersion;
  }

  /**
   * @return String the beta build number in string format, example
   *         ' (01)' or ' ()' for non-beta builds
   */
  public static String getBetaBuild()
  {
    // With no beta timestamp the result is " ()" and no label is added; the label is prepended
    // only when the timestamp is non-empty.
    String l_buildNumber = " (" + BETA_BUILD_TSTMP + ")";
    if (isBetaBuild())
    {
      l_buildNumber = BETA_BUILD_LABEL + l_buildNumber;
    }
    return (l_buildNumber);
  }

  /**
   * Beta build Test
   *
   * @return true for a beta build
   */
  public static boolean isBetaBuild()
  {
    return (!(BETA_BUILD_TSTMP.equals("")));
  }

  /**
   * Official Build Test
   *
   * @return true for an official build
   */
  public static boolean isOfficial()
  {
    // is this version a commercial version or only a test version?
    return IS_OFFICIAL;
  }

  /**
   * @return String the official name of the product
   */
  public static String getFullName()
  {
    return PRODUCT_FULL_NAME;
  }

  /**
   * @return String the short name of the product
   */
  public static String getName()
  {
    return PRODUCT_NAME;
  }

  /**
   * @return int the version supported within the JAR in decimal format
   */
  public static int getJARSupportedVersion()
  {
    // Integer.decode reads the "0x" prefix as hexadecimal; for example "0x08002500" decodes to
    // 134227200, which versionDecimalToString prints as 8.0.37.0.
    return Integer.decode(JAR_SUPPORTED_VERSION).intValue();
  }

  /**
   * @return int the mandatory version supported within the JAR in decimal format
   */
  public static int getJARMandatoryVersion()
  {
    return Integer.decode(JAR_MANDATORY_VERSION).intValue();
  }

  /**
   * Prints the version information
   */
  public static void main(String[] argv)
  {
    System.out.println(getFullName() + " version: " + getVersion());
    String off = "UNOFFICIAL!";
    if (isOfficial())
    {
      off = "official.";
    }
    System.out.println(getFullName() + " release is: " + off);
    if (isBetaBuild())
    {
      System.out.println(getFullName() + " beta build number: " + getBetaBuild());
    }
    System.out.println(getFullName() + " wfjlib.jar supported version: " + versionDecimalToString(getJARSupportedVersion()));
    System.out.println(getFullName() + " wfjlib.jar mandatory version: " + versionDecimalToString(getJARMandatoryVersion()));
  }

  /**
   * Internal method: converts the version string to quantitative number
   * Formatted as representing an hexadecimal number as follow:
   * (1 byte hexa).(2 bytes hexa)(3 bytes hexa)(4 bytes hexa) = integer
   * or: ([0-127]).([0-255])([0-255])([0-255]).
   *
   *   [7 bits].[8 bits][8 bits][8 bits][8 bits]
   * |          |         |        |         |
   * |__________|_________|________|_________| 32 bits number
   *
   * @param p_version version format: X.Y.Z.W <br> with X [0-127]; Y, Z, W [0-255]
   * @return the version in decimal format
   * @exception BPMRuntimeException when version format is invalid
   */
  public static int getDecimalVersionFromString(String p_version)
  {
    int l_versionNumber = 0;
    boolean l_versionValid = true;

    // Exactly four dot-separated groups of one to three digits are accepted; for example "9.4.0"
    // does not match and throws BPMRuntimeException.
    Pattern l_w4VersionPattern = Pattern.compile("(\\d{1,3}?)[.](\\d{1,3}?)[.](\\d{1,3}?)[.](\\d{1,3}?)");
    Matcher l_matcher = l_w4VersionPattern.matcher(p_version);
    if (l_matcher.matches())
    {
      if (l_matcher.groupCount() == 4)
      {
        // for the first byte we test the range value: number between [0;127] means 7 bits
        int l_number = Integer.parseInt(l_matcher.group(1));
        // The first part is limited to 127 so that shifting it left by 24 keeps the result a
        // positive int.
        if ((l_number < 0) || (l_number > 127))
          l_versionValid = false;

        // for next bytes we test the range value: number between [0;255]
        for (int i = 2; i <= 4; i++)
        {
          l_number = Integer.parseInt(l_matcher.group(i));
          if ((l_number < 0) || (l_number > 255))
            l_versionValid = false;
        }
      }
      else
      {
        l_versionValid = false;
      }
    }
    else // not matching the W4 xx.yy.zz.nn pattern
      l_versionValid = false;

    if (l_versionValid)
    {
      // The match above admits only digits and dots, so this test is always true once the format
      // is valid.
      if (p_version.indexOf("UNRELEASED") <= 0)
      {
        // **** Parse version ****
        // Local variables
        String l_startScan = p_version;
        int l_scanLength = l_startScan.length();
        boolean l_acceptedCharacter = true;
        int l_shift = 24;

        // Compute package N.
        // A valid N might be "X", "X.Y", "X.Y.Z", "X.Y.Z." but not "X.Y.Z.ANYTHING"
        int l_subVersion = 0;
        for (int ii = 0; (l_acceptedCharacter && (l_shift >= 0) && (ii < l_scanLength)); ii++)
        {
          // Get current character in l_startScan
          char l_charAtii = l_startScan.charAt(ii);
          switch (l_charAtii)
          {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
              // Add this digit to subversion
              l_subVersion *= 10;
              l_subVersion += Character.digit(l_charAtii, 10);
              break;
            case '.':
              // Reset subversion and shift to the current byte
              l_versionNumber += (l_subVersion << l_shift);
              l_subVersion = 0;
              l_shift -= 8;
              break;
            default:
              // we stop when excluded character
              l_acceptedCharacter = false;
              break;
          }
        }
        // Add last number
        l_versionNumber += (l_subVersion << l_shift);
      }
    }
    else
    {
      throw new BPMRuntimeException("Error: '" + p_version + "' is not a valid format for W4 version.");
    }

    return l_versionNumber;
  }

  /**
   * Converts the version number to a string
   * Formatted as representing an hexadecimal number as follow
   * 1 byte hexa).(2 bytes hexa)(3 bytes hexa)(4 bytes hexa) = integer
   * or
   * help to display a version which is been formated as explain above
   *
   * @param p_version
   * @exception BPMRuntimeException when version is invalid
   */
  public static String versionDecimalToString(int p_version)
  {
    // Refuse negative value
    if (p_version < 0)
    {
      throw new BPMRuntimeException("Error: '" + p_version + "' is not a valid format for W4 version.");
    }

    // <1st byte>.<2nd.byte>.<3rd byte>.<4th byte>
    String l_strVersion = Integer.toString((p_version & ~0x00FFFFFF) >> 24)  // [00.]00.00.00
                        + "." + Integer.toString((p_version & 0x00FF0000) >> 16) // 00.[00.]00.00
                        + "." + Integer.toString((p_version & 0x0000FF00) >> 8) // 00.00.[00.]00
                        + "." + Integer.toString((p_version & 0x000000FF));  // 00.00.00.[00]

    return (l_strVersion);
  }
}

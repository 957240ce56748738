package eu.w4.util.basic;

import java.util.ArrayList;

/**
 * BasicHelper is a utility class that provides static methods on the basic
 * types: {@link String}. This class cannot be instantiated.
 */
public final class BasicHelper
{

  // constant =================================================================

  /**
   * The file extension char.
   */
  public static final char FILE_EXTENSION_CHAR = '.';

  /**
   * The word value for not found.
   */
  public static final int NOT_FOUND = -1;

  /**
   * The "[" string.
   */
  public static final String ARRAY_BEGIN = "[";

  /**
   * The "]" string.
   */
  public static final String ARRAY_END = "]";

  /**
   * The word value for the empty string.
   */
  public static final String EMPTY_STRING = "";

  /**
   * Retrieve the line separator for the platform.
   */
  public static final String LINE_SEPARATOR = System
    .getProperty("line.separator"); // $NON-NLS1

  /**
   * The "{" string.
   */
  public static final String STRUCT_BEGIN = "{";

  /**
   * The "}" string.
   */
  public static final String STRUCT_END = "}";

  /**
   * The "," string.
   */
  public static final String SEPARATOR = ",";

  /** The String "." */
  public static final String PACKAGE_SEPARATOR = ".";

  /** The String " " */
  public static final String SINGLE_BLANK_STRING = " ";

  /** The String "UTF-8" */
  public static final String UTF8 = "UTF-8"; // $NON-NLS-1$

  /** The exception cause used by default. */
  public static final Exception NO_CAUSE = null;

  // constructor ==============================================================

  /**
   * Construct an instance of {@code BasicHelper}: although it cannot be used as
   * such but this constructor prevents a developer from trying to do otherwise
   * than to use the static methods of this class.
   */
  private BasicHelper()
  {
    // Throwing here also stops instantiation through reflection, not only through the private
    // modifier.
    throw new UnsupportedOperationException("The " + BasicHelper.class.getSimpleName()
                                              + " class is intended for static methods only");
  }

  // public ===================================================================

  /**
   * Check for equality of two object taking care of the possible values of
   * {@code null} for either of the two objects.
   *
   * @param lhs the object used on the left hand side of equality
   * @param rhs the object used on the right hand side of equality
   * @return {@code true} if {@code lhs} and {@code rhs} are both equal or null,
   * {@code false} otherwise.
   */
  public static final boolean areEqual(final Object lhs, final Object rhs)
  {
    final boolean areEqual;

    // Two nulls are equal; a null and a non-null value never are, whichever side holds the null.
    if (lhs == null)
    {
      // left is null, so for equality right has to be too
      areEqual = rhs == null;
    }
    else
    {
      // left isn't null, so we can just rely on its equality check
      areEqual = lhs.equals(rhs);
    }

    return areEqual;
  }

  /**
   * Retrieve the hash code for the given {@code Object}. We take care of null
   * cases: null hash code is 0.
   *
   * @param object the object from which we want the hash code
   * @return the {@code Object} hash code
   */
  public static final int hashCode(final Object object)
  {
    final int hashCode;

    if (object == null)
    {
      // Zero for null keeps equal nulls hashing equally, matching areEqual.
      hashCode = 0;
    }
    else
    {
      hashCode = object.hashCode();
    }

    return hashCode;
  }

  /**
   * Check {@code String} for explicit value. This method throws a
   * NullPointerException or an IllegalArgumentException when the specified
   * {@code String} isn't explicit (null or empty string).
   *
   * @param string the {@code String} to check
   * @param message the message used in the Exception, its value should tell
   * clearly what was checked
   * @return the specified (and also verified) {@code String}
   *
   * @throws NullPointerException if the {@code String} is null
   * @throws IllegalArgumentException if the {@code String} is empty
   */
  public static final String checkIsExplicit(String string, String message)
  {
    if (string == null)
    {
      // Null and empty are told apart by exception type so callers can catch either case
      // separately.
      throw new NullPointerException(message);
    }
    // Only the empty string is refused; a blank string such as " " passes.
    if (string.equals(EMPTY_STRING))
    {
      throw new IllegalArgumentException(message);
    }
    return string;
  }

  /**
   * Determine whether a {@code String} is explicit or not: means {@code null}
   * or empty strings evaluate to {@code false}, other strings to {@code true}.
   *
   * @param string a {@code String}
   * @return {@code true} if the String is explicit, {@code false} otherwise
   */
  public static final boolean isExplicit(final String string)
  {
    // Whitespace-only strings count as explicit here; splitAndTrim trims before calling this.
    return string != null
      && !(string.equals(EMPTY_STRING));
  }

  /**
   * Return the length of the string given as parameter.
   *
   * @return 0 if {@code string} is null,
   * the length of the string otherwise
   *
   */
  public static final int length(final String string)
  {
    final int length;
    if (string == null)
    {
      // Null counts as length 0 so strip can be given a null first or last to remove nothing from
      // that end.
      length = 0;
    }
    else
    {
      length = string.length();
    }
    return length;
  }

  /**
   * Remove as many characters from the beginning and the end of the string as
   * the lengths of {@code first} and {@code last}.
   *
   */
  public static final String strip(final String string,
                                   final String first,
                                   final String last)
  {
    // Only lengths are used; the characters are not checked. For "[a,b]" with "[" and "]" this
    // gives "a,b". A null string, or one shorter than both lengths together, throws.
    return string.substring(length(first), string.length() - length(last));
  }

  /**
   * Split a list of values. Each value in the list is separated by a comma
   * (U+002C). Each value is trimmed to remove unused spaces and empty values
   * are dropped.
   *
   * @param values the list of values to split and to trim
   *
   * @return an array of values splitted and trimmed, {@code null} if
   * {@code values} is {@code null}.
   */
  public static final String[] splitAndTrim(final String[] values)
  {
    // the value to return
    final String[] splittedAndTrimmedStrings;

    // A null input yields null, not an empty array, so callers must still check for null.
    if (values == null)
    {
      splittedAndTrimmedStrings = null;
    }
    else
    {
      // create the list which will be split
      final ArrayList<String> stringList = new ArrayList<String>();
      
      // browse the values to split
      for (final String rawString : values)
      {
        // Null entries are skipped silently instead of failing.
        if (rawString != null)
        {
          // usual split
          final String[] splittedStrings = rawString.split(SEPARATOR);

          // trim whitespace characters and ensure there is no empty values
          for (final String rawSplittedString : splittedStrings)
          {
            final String trimmedString = rawSplittedString.trim();
            if (isExplicit(trimmedString))
            {
              stringList.add(trimmedString);
            }
          }
        }
      }
      // convert the list to array
      splittedAndTrimmedStrings = stringList.toArray(new String[stringList.size()]);
    }

    return splittedAndTrimmedStrings;
  }

}

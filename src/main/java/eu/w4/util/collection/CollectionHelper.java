package eu.w4.util.collection;

import java.util.Collection;
import java.util.Map;

/**
 * CollectionHelper is a utility class that provides static
 * methods on the Collection types: {@code Collection} and
 * {@code Map}. It cannot be instanciated.
 */
public final class CollectionHelper
{

  // constructor ==============================================================

  /**
   * Construct an instance of {@code CollectionHelper}: although it cannot be
   * used as such but this constructor prevents a developer from trying to do
   * otherwise than to use the static methods of this class.
   */
  private CollectionHelper()
  {
    // Blocks instantiation, reflection included.
    throw new UnsupportedOperationException("The " + CollectionHelper.class.getSimpleName()
                                              + " class is intended for static methods only");
  }

  // public ===================================================================

  /**
   * Return the size of the Collection taking care of the value of
   * {@code null} for the Collection. If the Collection is {@code null} then
   * the size is 0, the number of elements otherwise.
   *
   * @param collection the {@code Collection} to compute the size of
   * @return the size of the {@code Collection}
   */
  public static final int size(final Collection collection)
  {
    // Lets callers treat a null collection as empty without a separate null check.
    return collection == null ? 0 : collection.size();
  }

  /**
   * Return the size of the Map taking care of the value of
   * {@code null} for the Map. If the Map is {@code null} then
   * the size is 0, the number of elements otherwise.
   *
   * @param map the {@code Map} to compute the size of
   * @return the size of the {@code Map}
   */
  public static final int size(final Map map)
  {
    return map == null ? 0 : map.size();
  }

  /**
   * Check if a Map contains a specific key taking care of the value of
   * {@code null} for the Map. {@code null} Map is always considered to be
   * empty.
   *
   * @param map the Map to check for key existence.
   * @param key the key to check if the Map contains.
   * @return {@code true} if the Map is not {@code null} and contains the
   * key. {@code false} either if the Map is {@code null} or the Map
   * doesn't contain the key.
   */
  public static final boolean containsKey(final Map map,
                                          final Object key)
  {
    // Whether a null key is allowed depends on the Map implementation; some throw instead of
    // returning false.
    return map == null ? false : map.containsKey(key);
  }

}

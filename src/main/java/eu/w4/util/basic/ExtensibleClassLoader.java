package eu.w4.util.basic;

/**
 * This interface enable to add an additional {@code ClassLoader}. This is
 * particularily useful when we have a {@code ClassLoader} already set (like the
 * system one), but we want to add more class or ressources.
 */
public interface ExtensibleClassLoader
{

  /**
   * Add a new {@code ClassLoader}
   *
   * @param oClassLoader can't be {@code null}
   */
  void add(final ClassLoader oClassLoader);

}

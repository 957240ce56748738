package eu.w4.util.basic;

import java.util.ArrayList;

/**
 * The purpose of this class loader is to be added as the class loader when a
 * class loader cannot be specified on the system class path (endorsed
 * directory) but still needs to access other jar files.
 *
 * This is a very dangerous class loader since its behaviours are driven by the
 * ordered list of class loaders it delegates to. Ensure that this class loader
 * is creates with the most inner system class loader only and doesn't inherit a
 * parent. This class loader is intended to be used after a class loader has
 * been set explicitly.
 */
public class TransverseClassLoader
  extends ClassLoader
  implements ExtensibleClassLoader
{

  // private ==================================================================

  /** The list of class loaders add. */
  private final ArrayList<ClassLoader> _classLoaders;

  // constructor ==============================================================

  /**
   * Construct the class loader. This class loader should not have a parent but
   * delegate to an ordered list of other class loaders.
   *
   * @param parent a parent class loader, can be {@code null}
   */
  public TransverseClassLoader(ClassLoader parent)
  {
    // The parent given here is consulted by loadClass before findClass, so any class it can load
    // hides those in the added loaders.
    super(parent);

    // instantiate the list of class loader add
    _classLoaders = new ArrayList<ClassLoader>();
  }

  /**
   * Return the first class found by the transversed class loaders
   */
  @Override
  protected Class<?> findClass(String name)
    throws ClassNotFoundException
  {
    // the class not found exception to throw
    ClassNotFoundException cnfe = null;

    // browse all the class loaders
    for (ClassLoader classLoader : _classLoaders)
    {
      // Loaders are tried in the order they were added, and the first success wins, so the order
      // of add calls decides which copy of a class is used.
      try
      {
        // give it a try here
        return classLoader.loadClass(name);
      }
      catch (ClassNotFoundException e)
      {
        // we set the exception because it might be the last one
        cnfe = e;
      }
    }

    // no class loader may find the specified class first
    if (cnfe == null)
    {
      // Reached only when no loader was added, since any failed attempt has already set cnfe.
      cnfe = new ClassNotFoundException("The list of transverse class loaders is empty");
    }

    // throw the class not found exception
    throw cnfe;
  }

  /**
   * Add a class loader to the list of transverse class loaders.
   *
   * @param classLoader a class loader to add
   * @throws NullPointerException if adding a {@code null} class loader
   */
  public void add(final ClassLoader classLoader)
  {
    if (classLoader == null)
    {
      throw new NullPointerException("The class loader is null");
    }
    else
    {
      boolean shouldAdd = true;
      // don't add a class loader that was added previously
      for (ClassLoader cl : _classLoaders)
      {
        // Duplicates are found with equals, which for class loaders is normally identity; a
        // repeated loader keeps its first position.
        if (cl.equals(classLoader))
        {
          shouldAdd = false;
          break;
        }
      }

      // add the class loader
      if (shouldAdd)
      {
        _classLoaders.add(classLoader);
      }
    }
  }

}

package eu.w4.util.collection;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The purpose of that class is to transform an {@code Enumeration} into an
 * {@code Iterator} so that it can be used by enhanced loops.
 */
public final class Iteration<E>
  implements Iterator<E>
{

  // private ==================================================================

  /** The {@code Enumeration} to wrap. */
  private final Enumeration<E> _enumeration;

  // constructor ==============================================================

  /**
   * Construct an {@code Iteration} from a {@code Enumeration}.
   *
   * @param enumeration the Enumeration to wrap around
   */
  public Iteration(final Enumeration<E> enumeration)
  {
    // The enumeration is not checked here; a null one fails on the first call to hasNext or next.
    _enumeration = enumeration;
  }

  // public ===================================================================

  /**
   * Returns {@code true} if the iteration has more elements.
   *
   * @return {@code true} if the iteration has more elements
   */
  public boolean hasNext()
  {
    // Every call reads the wrapped enumeration directly, so this iterator can be walked only once
    // and shares its position with any other user of the same enumeration.
    return _enumeration.hasMoreElements();
  }

  /**
   * Returns the next element in the iteration.
   *
   * @return the next element in the iteration
   * @throws  NoSuchElementException iteration has no more elements.
   */
  public E next()
    throws NoSuchElementException
  {
    // NoSuchElementException comes from the enumeration itself once it is exhausted.
    return _enumeration.nextElement();
  }

  /**
   * Unsupported by {@code Enumeration}.
   *
   * @throws UnsupportedOperationException by any calls to this method.
   */
  public void remove()
  {
    // Enumeration has no remove, so removal always fails.
    throw new UnsupportedOperationException("Removal is not supported by enumerations");
  }

}

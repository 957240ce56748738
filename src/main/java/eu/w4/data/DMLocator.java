/*
 * Locates a stored object by native id, external string form and repository.
 */
package eu.w4.data;

public interface DMLocator {

  public abstract String getNativeObjectId();

  public abstract String toExternal();

  public abstract String getRepository();

}

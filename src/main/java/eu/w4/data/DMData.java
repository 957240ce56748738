package eu.w4.data;

/**
 * Exposes a data item's locator and repository.
 */
public interface DMData {

  /**
   * Return Data Locator.
   * 
   * @return DMLocator
   */
  public DMLocator getDataLocator();
  
  /**
   * Return repository.
   * 
   * @return String
   */
  public String getRepository();
  
}

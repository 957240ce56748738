/*
 * Exposes a session's user name and its security principal.
 */
package eu.w4.data.service;

import java.security.Principal;

public interface DMSessionId
{
  public abstract String getUserName();
  
  public abstract Principal getPrincipal();
  
}

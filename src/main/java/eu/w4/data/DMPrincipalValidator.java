/*
 * Decides whether a given Principal is accepted, returning true to accept it.
 */
package eu.w4.data;

import java.security.Principal;

public interface DMPrincipalValidator
{
  public boolean acceptPrincipal(Principal principal);
}

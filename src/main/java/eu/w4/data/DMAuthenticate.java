/*
 * Opens a server session from either a security token or a user name and password. It throws
 * DMAuthenticationRefusedException when refused.
 */
package eu.w4.data;

import eu.w4.data.server.DMServerSession;

public interface DMAuthenticate {
  
  public DMServerSession authenticate(String securityToken) throws DMAuthenticationRefusedException;
  
  public DMServerSession authenticate(String userName, String password) throws DMAuthenticationRefusedException;

}

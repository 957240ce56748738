/*
 * Validator that accepts every principal, including null, without inspecting it.
 */
package eu.w4.data;

import java.security.Principal;

public final class DMAnonymousPrincipalValidator 
    implements DMPrincipalValidator
{
    public boolean acceptPrincipal(Principal principal)
    {
        return true;
    }
}
